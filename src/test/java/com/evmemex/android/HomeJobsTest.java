/*
 * Starts the app under Robolectric against the test server and checks the Home screen and the
 * store pages reached from it. These cover buttons, tabs, call and share, the first-run prompts
 * and the settings they save, registration for a store without VIP, and store info with its map,
 * media, website and reservation. Store 2 is the Austin store and store 3 the Denver one;
 * TestApp.start opens on store 2, while startAt names the store. Tests that edit the server's
 * store data in place put the value back in a finally block, so later tests see the shared data
 * unchanged. The text helpers are also used by FeedbackJobsTest and LocationsJobsTest.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.mur.utility.CONSTANTS;
import android.mur.utility.MyItemizedOverlay;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import standin.Store;

/** Jobs 2 (Home) and 3 (store info: Info, Website, Reservation, FindUs), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest
{
	/**
	 * Base phone number; tests that save settings append a digit so their server records stay
	 * apart.
	 */
	private static final String PHONE = "355000000000801";

	/**
	 * Checks that the logo and background were set as bitmaps and the listed buttons are visible,
	 * then that each button leads where it should.
	 */
	@Test
	public void homeShowsTheStoresDataAndItsButtonsOpenTheirPages() throws Exception
	{
		Home home = TestApp.start(PHONE);
		assertTrue(((ImageView) home.findViewById(R.id.logo)).getDrawable() instanceof BitmapDrawable);
		assertTrue(home.findViewById(R.id.home).getBackground() instanceof BitmapDrawable);
		// r3 and r5 are left out of this visibility check, though they are clicked below.
		for (int id : new int[] { R.id.checkIn, R.id.calendar, R.id.shareApp, R.id.call, R.id.reservation, R.id.order, R.id.r2, R.id.r4 })
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		// a VIP store: registering is done through VIP
		assertEquals(View.GONE, home.findViewById(R.id.registerYourApp).getVisibility());

		// The dial dialog appears after background work, so the test idles until the title starts
		// with the dial text before reading it. Yes then starts an ACTION_CALL intent with a tel:
		// URI of the same number.
		home.findViewById(R.id.call).performClick();
		TestApp.idleUntil(() -> text(ShadowDialog.getLatestDialog(), R.id.tvTitle).startsWith("Dial number"));
		Dialog dial = ShadowDialog.getLatestDialog();
		assertEquals("Dial number 512-555-0122", text(dial, R.id.tvTitle));
		dial.findViewById(R.id.btnYes).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:512-555-0122", call.getDataString());

		// Reservation, Order and Share each open an app screen, and the test checks its title plus
		// its loaded URL or COMMENT extra.
		home.findViewById(R.id.reservation).performClick();
		Reservation reservation = TestApp.next(home, Reservation.class);
		assertEquals("Evmemex Grill Austin", text(reservation, R.id.title));
		assertEquals("http://www.opentable.example/evmemex-austin", shadowOf((WebView) reservation.findViewById(R.id.webview)).getLastLoadedUrl());

		home.findViewById(R.id.order).performClick();
		Website order = TestApp.next(home, Website.class);
		assertEquals("Order", text(order, R.id.title));
		assertEquals("http://order.evmemex.example", shadowOf((WebView) order.findViewById(R.id.webview)).getLastLoadedUrl());

		home.findViewById(R.id.shareApp).performClick();
		ShareMenu share = TestApp.next(home, ShareMenu.class);
		assertEquals("Share This App", text(share, R.id.title));
		assertEquals("I am using the Evmemex Grill app. Get it here:\nhttp://apps.evmemex.example/android",
				share.getIntent().getStringExtra("COMMENT"));

		// The tabs are checked only by the class of the started activity; none of those screens is
		// built.
		home.findViewById(R.id.r2).performClick();
		assertEquals(Menu.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.r3).performClick();
		assertEquals(Deals.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.r4).performClick();
		assertEquals(VIP.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.r5).performClick();
		assertEquals(More.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Starting on store 3 with a new phone, both prompts carry the Denver name. Each Yes saves
	 * under the key settings 3 plus phone, and the single push answer sets both the text and the
	 * badge flags. The location answer then leads to an offer of the nearest store, Austin, and
	 * taking it restarts through Splash to Home on store 2.
	 */
	@Test
	public void firstRunPromptsSaveTheAnswersAndOfferTheNearestStore() throws Exception
	{
		String phone = PHONE + "1";
		// Denver was chosen before; the device is in Austin
		Home home = TestApp.startAt("3", phone);
		Dialog push = ShadowDialog.getLatestDialog();
		assertEquals("\"Evmemex Grill Denver\" Would Like to Send You Push Notifications", text(push, R.id.tvTitle));
		push.findViewById(R.id.btnYes).performClick();
		Map<String,String> saved = server().map("settings 3 " + phone);
		TestApp.idleUntil(() -> "true".equals(saved.get("acceptPushTextNotifications")));
		assertEquals("true", saved.get("acceptPushBadgeNotifications"));

		Dialog location = ShadowDialog.getLatestDialog();
		assertEquals("\"Evmemex Grill Denver\" Would Like to Use Your Current Location!", text(location, R.id.tvTitle));
		location.findViewById(R.id.btnYes).performClick();
		TestApp.idleUntil(() -> "true".equals(saved.get("allowCurrentLocation")));

		TestApp.idleUntil(() -> "Nearest Location".equals(text(ShadowDialog.getLatestDialog(), R.id.tvTitle)));
		Dialog nearest = ShadowDialog.getLatestDialog();
		assertTrue(text(nearest, R.id.tvMessage).startsWith("The location nearest to you is Evmemex Grill Austin, 200 Congress Avenue."));
		nearest.findViewById(R.id.btnYes).performClick();
		Splash splash = TestApp.next(home, Splash.class);
		// Dialogs shown so far are counted before the new Home is built, so an unchanged count
		// afterwards shows that this Home raised no prompt.
		int shown = ShadowDialog.getShownDialogs().size();
		TestApp.next(splash, Home.class);
		assertEquals("2", CONSTANTS.STORE_ID);
		assertEquals("Evmemex Grill Austin", Splash.mIntialInformation.mStoreName);
		// asked on the first run only
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * The first dialog after start is the push prompt and the next is the location prompt. No to
	 * both stores false for the two push flags and the location flag under settings 2 plus phone.
	 */
	@Test
	public void noToThePromptsTurnsPushOffAndSavesItOff() throws Exception
	{
		String phone = PHONE + "2";
		Home home = TestApp.start(phone);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
		Dialog location = ShadowDialog.getLatestDialog();
		assertTrue(text(location, R.id.tvTitle).endsWith("Would Like to Use Your Current Location!"));
		location.findViewById(R.id.btnNo).performClick();
		// one save for each answer
		TestApp.idleUntil(() -> saves(phone) == 2);
		Map<String,String> saved = server().map("settings 2 " + phone);
		assertEquals("false", saved.get("acceptPushTextNotifications"));
		assertEquals("false", saved.get("acceptPushBadgeNotifications"));
		assertEquals("false", saved.get("allowCurrentLocation"));
		// no push registration, so the next start sends no id
		TestApp.start(phone);
		assertFalse(SettingsPushJobsTest.optedIn(phone));
	}

	@Test
	public void registerShowsForAStoreWithoutVIPAndOpensRegistration() throws Exception
	{
		// The flag is changed in the server's initial section for store 2 before Home starts, so
		// Home is built as for a store without VIP. The finally block restores true for the other
		// tests.
		Element vipEnabled = (Element) server().section("2", "initial").getElementsByTagName("VIPEnabled").item(0);
		vipEnabled.setTextContent("false");
		try
		{
			Home home = TestApp.start(PHONE);
			assertEquals(View.VISIBLE, home.findViewById(R.id.registerYourApp).getVisibility());
			// The registration screen is only started, not built, and its intent carries a VIA
			// extra of 101.
			home.findViewById(R.id.registerYourApp).performClick();
			Intent register = shadowOf(home).getNextStartedActivity();
			assertEquals(VIPRegistration.class.getName(), register.getComponent().getClassName());
			assertEquals(101, register.getIntExtra("VIA", 0));
		}
		finally
		{
			vipEnabled.setTextContent("true");
		}
	}

	/**
	 * The phone number is blanked only after Home has started, yet the click still toasts instead
	 * of opening the dial dialog, so the number is looked up when the button is clicked.
	 */
	@Test
	public void callWithoutANumberFromTheServiceSaysSo() throws Exception
	{
		Home home = TestApp.start(PHONE);
		Element phone = (Element) server().store("2").getElementsByTagName("Phone").item(0);
		phone.setTextContent("");
		try
		{
			// The toast count is taken before the click, so the wait ends on a new toast and not
			// on one left from earlier.
			int toasts = ShadowToast.shownToastCount();
			home.findViewById(R.id.call).performClick();
			TestApp.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("Sorry! Unable to retrieve the phone number.", ShadowToast.getTextOfLatestToast());
			// text returns an empty string when there is no dialog, so this holds both when none
			// was shown and when the latest one is some other dialog.
			assertFalse(text(ShadowDialog.getLatestDialog(), R.id.tvTitle).startsWith("Dial number"));
		}
		finally
		{
			phone.setTextContent("512-555-0122");
		}
	}

	/**
	 * Home is built anew with the start data cleared and must still open; its background is then
	 * left unset instead of holding a bitmap.
	 */
	@Test
	public void homeOpensWithoutTheStartsInformation() throws Exception
	{
		Home home = TestApp.start(PHONE);
		Splash.mIntialInformation = null; // the process was restored without Splash
		Home restored = Robolectric.buildActivity(Home.class, new Intent(home, Home.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
		assertNull(restored.findViewById(R.id.home).getBackground());
	}

	/**
	 * Info of the current store fills its fields after loading, so the test idles until the name
	 * is non-empty. The views with ids price and desc hold the address block with the email and
	 * the hours line.
	 */
	@Test
	public void storeInfoShowsTheStoreAndFindUsGivesDirections() throws Exception
	{
		Home home = TestApp.start(PHONE);
		home.findViewById(R.id.change_location).performClick();
		Info info = TestApp.next(home, Info.class);
		TestApp.idleUntil(() -> text(info, R.id.name).length() > 0);
		assertEquals("Store Info", text(info, R.id.title));
		assertEquals("Evmemex Grill Austin", text(info, R.id.name));
		assertEquals("200 Congress Avenue\nAustin, TX 78701\naustin@evmemex.example", text(info, R.id.price));
		assertEquals("Hours: Daily 11am-10pm", text(info, R.id.desc));
		assertEquals(View.VISIBLE, info.findViewById(R.id.find_location).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.rLayout4).getVisibility());

		info.findViewById(R.id.find_us).performClick();
		FindUs findUs = TestApp.next(info, FindUs.class);
		MapView map = (MapView) findUs.findViewById(R.id.mMapView);
		// Latitudes are in millionths of a degree: 30267200 is 30.2672, the same store latitude
		// that appears as daddr in the directions URL below.
		assertEquals(30267200, map.getMapCenter().getLatitudeE6());
		// Overlay 0 is the device location overlay and overlay 1 holds the store's marker, whose
		// snippet joins the address and the phone number.
		assertTrue(map.getOverlays().get(0) instanceof MyLocationOverlay);
		MyItemizedOverlay marker = (MyItemizedOverlay) map.getOverlays().get(1);
		assertEquals("Evmemex Grill Austin", marker.getItem(0).getTitle());
		assertEquals("200 Congress Avenue\nAustin, TX 78701\n512-555-0122", marker.getItem(0).getSnippet());

		// Directions go out as a VIEW intent on a maps URL from saddr 30.27,-97.74 to the store's
		// daddr.
		findUs.findViewById(R.id.direction).performClick();
		Intent directions = shadowOf(findUs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?f=d&saddr=30.27,-97.74&daddr=30.2672,-97.7431", directions.getDataString());
	}

	/**
	 * Each screen loads after it starts; a set adapter, or non-empty about text, marks the load
	 * before anything is read. The gallery then counts two pictures and one video.
	 */
	@Test
	public void storeInfoOpensPicturesVideosAboutWebsiteAndReservation() throws Exception
	{
		Home home = TestApp.start(PHONE);
		home.findViewById(R.id.change_location).performClick();
		Info info = TestApp.next(home, Info.class);
		TestApp.idleUntil(() -> text(info, R.id.name).length() > 0);

		info.findViewById(R.id.pics).performClick();
		MoreMediaGallery pictures = TestApp.next(info, MoreMediaGallery.class);
		TestApp.idleUntil(() -> ((ListView) pictures.findViewById(R.id.media_list)).getAdapter() != null);
		assertEquals("Pictures", text(pictures, R.id.media_text));
		assertEquals(2, ((ListView) pictures.findViewById(R.id.media_list)).getAdapter().getCount());

		info.findViewById(R.id.video).performClick();
		MoreMediaGallery videos = TestApp.next(info, MoreMediaGallery.class);
		TestApp.idleUntil(() -> ((ListView) videos.findViewById(R.id.media_list)).getAdapter() != null);
		assertEquals("Videos", text(videos, R.id.media_text));
		assertEquals(1, ((ListView) videos.findViewById(R.id.media_list)).getAdapter().getCount());

		info.findViewById(R.id.info).performClick();
		MoreAboutStore about = TestApp.next(info, MoreAboutStore.class);
		TestApp.idleUntil(() -> text(about, R.id.about_app).length() > 0);
		assertTrue(text(about, R.id.about_app).startsWith("The Evmemex Grill app"));

		info.findViewById(R.id.website).performClick();
		Website website = TestApp.next(info, Website.class);
		assertEquals("Website", text(website, R.id.title));
		assertEquals("http://austin.evmemex.example", shadowOf((WebView) website.findViewById(R.id.webview)).getLastLoadedUrl());

		info.findViewById(R.id.reservation).performClick();
		Reservation reservation = TestApp.next(info, Reservation.class);
		assertEquals("http://www.opentable.example/evmemex-austin", shadowOf((WebView) reservation.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/**
	 * For store 3, the reservation buttons on Home and on its Info screen both start a chooser
	 * around an email to the Denver reservations address.
	 */
	@Test
	public void reservationGoesByEmailWhenTheStoreTakesNoOnlineBooking() throws Exception
	{
		Home home = TestApp.startAt("3", PHONE);
		home.findViewById(R.id.reservation).performClick();
		assertEmail("reservations.denver@evmemex.example", shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.change_location).performClick();
		Info info = TestApp.next(home, Info.class);
		TestApp.idleUntil(() -> text(info, R.id.name).length() > 0);
		assertEquals("Evmemex Grill Denver", text(info, R.id.name));
		info.findViewById(R.id.reservation).performClick();
		assertEmail("reservations.denver@evmemex.example", shadowOf(info).getNextStartedActivity());
	}

	/**
	 * Unwraps the chooser's EXTRA_INTENT and checks that it is a SEND to the given first recipient
	 * with the Reservations subject.
	 */
	private static void assertEmail(String to, Intent chooser)
	{
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(to, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Reservations", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/**
	 * Counts the server's SaveSettings lines for this phone on store 2. The trailing space keeps a
	 * longer phone that begins with this one, such as PHONE plus a digit, from being counted.
	 */
	private static long saves(String phone)
	{
		return server().log.stream().filter(l -> l.startsWith("SaveSettings store=2 phone=" + phone + " ")).count();
	}

	/**
	 * Wraps the checked exception from TestServer.get so the store can be reached from helpers
	 * that declare none, such as saves, which runs inside an idle condition.
	 */
	static Store server()
	{
		try
		{
			return TestServer.get().getStore();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns an empty string when there is no dialog yet or it lacks the view, so polling
	 * conditions can call startsWith or equals before the dialog appears without a null check.
	 */
	static String text(Dialog d, int id)
	{
		View v = d == null ? null : d.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}
}
