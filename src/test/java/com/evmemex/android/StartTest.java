/*
 * Checks the start in Robolectric. TestApp sets the device id and a location near store 2, Splash
 * loads from the test server and opens Home, and the static fields that Splash fills are read
 * back. Other cases check the scheme of every service call, that a store saved in preferences wins
 * over the nearest one, and that a failed connection ends Splash with a toast.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.mur.utility.CONSTANTS;
import android.view.View;

import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1, the start: Splash finds the nearest store, loads it and opens Home with its data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startReachesHomeWithTheNearestStoresData() throws Exception
	{
		Home home = TestApp.start();
		// The location TestApp sets is near this store.
		assertEquals("2", CONSTANTS.STORE_ID);
		assertEquals("Evmemex Grill Austin", Splash.mIntialInformation.mStoreName);
		assertEquals("200 Congress Avenue", Splash.mStoreInformation.mAddress);
		assertEquals(View.VISIBLE, home.findViewById(R.id.reservation).getVisibility());
		assertEquals("Our Menu", ((android.widget.TextView) home.findViewById(R.id.menu_text)).getText().toString());
		// LoadImage scales the 240 px logo down towards its 60 px
		assertEquals(60, Splash.mIntialInformation.mHomeLogo.getWidth());
	}

	@Test
	public void theServiceIsCalledOverTls() throws Exception
	{
		// The URI list is static and shared across tests, so it is cleared first to keep only this
		// start's calls.
		TestServer.requested.clear();
		TestApp.start();
		// Only paths ending in .asmx count as service calls here; other requests are not checked.
		List<URI> calls = TestServer.requested.stream().filter(u -> u.getPath().endsWith(".asmx")).collect(Collectors.toList());
		assertFalse(calls.isEmpty());
		for (URI call : calls)
			assertEquals(call.toString(), "https", call.getScheme());
	}

	@Test
	public void aStoredStoreWinsOverTheNearestOne() throws Exception
	{
		// near Austin, but Denver was chosen before
		TestApp.startAt("3", TestApp.PHONE_ID);
		assertEquals("3", CONSTANTS.STORE_ID);
		assertEquals("Evmemex Grill Denver", Splash.mIntialInformation.mStoreName);
		assertEquals("300 Larimer Street", Splash.mStoreInformation.mAddress);
	}

	@Test
	public void anUnreachableServiceShowsItsMessageAndFinishes() throws Exception
	{
		// Only prepare is called, so Splash is built here, after the proxy is broken, and its
		// failure can be watched.
		TestApp.prepare();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		System.setProperty("https.proxyPort", "" + closed.getLocalPort());
		try
		{
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			TestApp.idleUntil(splash::isFinishing);
			assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
			// Home, or any other screen, was not started.
			assertNull(shadowOf(splash).getNextStartedActivity());
		}
		finally
		{
			// Points the app at the server again for later tests, even when an assertion failed.
			TestServer.get();
		}
	}
}
