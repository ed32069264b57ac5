package com.evmemex.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as the host would: the stand-in server, a device id and a location fix, then Splash to Home. */
public final class TestApp
{
	public static final String PHONE_ID = "355000000000777";
	// Near the Austin store (store 2)
	public static final double LAT = 30.27, LNG = -97.74;

	/** Points the app at the stand-in server, gives the device its id and fix. */
	public static void prepare() throws Exception
	{
		prepare(PHONE_ID);
	}

	/** The same for a device of its own (the server keeps its state per phone). */
	public static void prepare(String phoneId) throws Exception
	{
		TestServer.get();
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(phoneId);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// A new process has no Foursquare session: Splash.mFoursquare is static and outlives a test
		Splash.mFoursquare.setContext(ctx);
		Splash.mFoursquare.resetToken();
	}

	/** The app's start: Splash loads the store and opens Home, which is returned. */
	public static Home start() throws Exception
	{
		return start(PHONE_ID);
	}

	public static Home start(String phoneId) throws Exception
	{
		prepare(phoneId);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		return next(splash, Home.class);
	}

	/** The start with a default store chosen before (the "StoreId" Locations keeps). */
	public static Home startAt(String storeId, String phoneId) throws Exception
	{
		prepare(phoneId);
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("StoreId", storeId).commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		return next(splash, Home.class);
	}

	/** Idles the main looper until cond holds (worker threads run meanwhile). */
	public static void idleUntil(BooleanSupplier cond)
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try { Thread.sleep(20); } catch (InterruptedException e) { return; }
		}
	}

	/** The text at url, fetched as a WebView loads its page: off the main thread. */
	public static String load(String url) throws Exception
	{
		java.util.concurrent.FutureTask<String> page = new java.util.concurrent.FutureTask<>(() ->
		{
			try (java.io.InputStream in = new java.net.URL(url).openStream())
			{
				return new String(in.readAllBytes(), "UTF-8");
			}
		});
		new Thread(page).start();
		return page.get();
	}

	/** Waits for the activity "from" to start one of class c, and starts it with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> c)
	{
		final Intent[] started = new Intent[1];
		idleUntil(() ->
		{
			Intent i = shadowOf(from).getNextStartedActivity();
			while (i != null && (i.getComponent() == null || !c.getName().equals(i.getComponent().getClassName())))
				i = shadowOf(from).getNextStartedActivity();
			started[0] = i;
			return i != null;
		});
		assertNotNull(started[0]);
		return Robolectric.buildActivity(c, started[0]).setup().get();
	}
}
