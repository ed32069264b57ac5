/*
 * Exercises the check-in flow end to end: the progress screen, the reward and share prompts, the
 * Foursquare and Facebook share screens, and the check-in history. Each test starts the app for
 * its own phone, then follows the flow through TestApp.next, finds dialogs by their title text,
 * and checks the lines the server's store recorded through log and logSince. Foursquare sign-in is
 * played by reading the links from the page loaded in the sign-in web view and handing one to the
 * web view's client. Tests that make the service unreachable restore it in a finally block,
 * because the proxy system properties they change outlive the test.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10, check-in: progress, check in now, share the check-in on Foursquare or Facebook, my check-ins, how it works. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest
{
	// The data gives this phone 4 check-ins at Austin: the next one completes a reward. The others start with none.
	static final String FOURTH_VISIT_PHONE = "355000000001101";
	/**
	 * The share screen shows this text, and the Foursquare shout and the Facebook message are both
	 * expected to carry it unchanged.
	 */
	static final String SHARE_TEXT = "I just checked in at Evmemex Grill!";

	@Test
	public void checkInEarnsTheRewardAndIsSharedOnFoursquareWithATip() throws Exception
	{
		Home home = TestApp.start(FOURTH_VISIT_PHONE);
		home.findViewById(R.id.checkIn).performClick();
		HomeCheckIn checkIn = TestApp.next(home, HomeCheckIn.class);
		assertEquals("1 More Check-In Needed to Earn a Reward", title(checkIn));
		// The progress grid is expected to hold five cells, one per check-in toward a reward.
		assertEquals(5, ((GridView) checkIn.findViewById(R.id.checkIns)).getAdapter().getCount());

		checkIn.findViewById(R.id.checkInNow).performClick();
		Dialog reward = dialog("Congratulations!");
		// The reward name appears in the server log entry of the check-in that completes the
		// reward.
		assertTrue(log().contains("CheckIn store=2 phone=" + FOURTH_VISIT_PHONE + " reward=Fifth Visit Fries"));
		// Declining the reward prompt leads on to HomeShareCheckIn, which TestApp.next picks up
		// from checkIn.
		reward.findViewById(R.id.btnNo).performClick();
		HomeShareCheckIn share = TestApp.next(checkIn, HomeShareCheckIn.class);
		assertEquals(SHARE_TEXT, ((TextView) share.findViewById(R.id.shareAppText)).getText().toString());

		share.findViewById(R.id.fsTip).performClick();
		share.findViewById(R.id.foursquare).performClick();
		// Link 0 on the sign-in page is Allow.
		tapFoursquareLink(0); // Allow
		HomeCheckInNow now = TestApp.next(share, HomeCheckInNow.class);
		ListView venues = venues(now);
		assertEquals("Evmemex Grill Austin", row(venues, 1));
		// A null view is passed because only the position matters here; position 1 is the Austin
		// venue read just above.
		venues.performItemClick(null, 1, 1);
		((EditText) now.findViewById(R.id.comment)).setText("Try the brisket");
		now.findViewById(R.id.checkIn).performClick();

		assertEquals("You just earned 10 bonus points.Would you like to see your current point balance?", message(dialog("Congratulations!")));
		assertEquals("Successfully Checked-In and left your tip on Foursquare.", message(dialog("Success!")));
		// This prefix is shared by the two Foursquare requests, so both log checks below must find
		// the same user and venue.
		String venue = "user=4001 venueId=4f1a2b3c4d5e6f7081920a01 ";
		TestApp.idleUntil(() -> log().contains("Foursquare checkins/add " + venue + "shout=" + SHARE_TEXT)
				&& log().contains("Foursquare tips/add " + venue + "text=Try the brisket"));
		assertTrue(log().contains("Share store=2 phone=" + FOURTH_VISIT_PHONE + " type=c means=s"));
	}

	@Test
	public void rewardPromptYesOpensMyDeals() throws Exception
	{
		Home home = TestApp.start("355000000001109"); // 4 check-ins at Austin in the data
		home.findViewById(R.id.checkIn).performClick();
		HomeCheckIn checkIn = TestApp.next(home, HomeCheckIn.class);
		// The returned title is ignored; the call only waits until the progress title is filled
		// before Check In Now is tapped.
		title(checkIn);
		checkIn.findViewById(R.id.checkInNow).performClick();
		Dialog reward = dialog("Congratulations!");
		assertEquals("Your reward is waiting for you in the 'My Deals' Section of this app.", message(reward));
		reward.findViewById(R.id.btnYes).performClick();
		TestApp.next(checkIn, Deals.class);
		assertFalse(reward.isShowing());
	}

	@Test
	public void aCountedCheckInGoesStraightToSharingAndShowsInProgressAndMyCheckIns() throws Exception
	{
		String phone = "355000000001102";
		Home home = TestApp.start(phone);
		home.findViewById(R.id.checkIn).performClick();
		HomeCheckIn checkIn = TestApp.next(home, HomeCheckIn.class);
		assertEquals("5 More Check-Ins Needed to Earn a Reward", title(checkIn));
		checkIn.findViewById(R.id.myCheckIns).performClick();
		// Before any check-in, this phone's history is empty.
		assertEquals(0, myCheckIns(checkIn).getAdapter().getCount());

		checkIn.findViewById(R.id.checkInNow).performClick();
		TestApp.next(checkIn, HomeShareCheckIn.class);
		assertTrue(log().contains("CheckIn store=2 phone=" + phone + " reward="));

		// Home is still the activity under test, so tapping its button again opens a fresh
		// HomeCheckIn with the updated count, 5 down to 4.
		home.findViewById(R.id.checkIn).performClick();
		checkIn = TestApp.next(home, HomeCheckIn.class);
		assertEquals("4 More Check-Ins Needed to Earn a Reward", title(checkIn));
		checkIn.findViewById(R.id.myCheckIns).performClick();
		ListView mine = myCheckIns(checkIn);
		assertEquals(1, mine.getAdapter().getCount());
		// The row has to begin with the store name and today's date in M/d/yyyy form followed by a
		// space; anything after that, such as a time, is not checked.
		assertTrue(row(mine, 0).startsWith("Evmemex Grill Austin " + new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date()) + " "));

		checkIn.findViewById(R.id.how_it_works).performClick();
		HowDoesItWorks how = TestApp.next(checkIn, HowDoesItWorks.class);
		assertEquals("Check-Ins", ((TextView) how.findViewById(R.id.title)).getText().toString());
		assertEquals("Tap Check In Now each time you visit. Every fifth check-in at a store earns you a reward in My Deals.",
				((TextView) how.findViewById(R.id.about_app)).getText().toString());
	}

	@Test
	public void checkInAwayFromTheStoreIsRefusedWithTheServicesMessage() throws Exception
	{
		String phone = "355000000001103";
		Home home = TestApp.start(phone);
		// Coordinates for Denver; the check-in is expected to be refused without a CheckIn log
		// line and without starting another screen.
		setFix(39.74, -104.99); // the user is in Denver now
		home.findViewById(R.id.checkIn).performClick();
		HomeCheckIn checkIn = TestApp.next(home, HomeCheckIn.class);
		title(checkIn);
		checkIn.findViewById(R.id.checkInNow).performClick();
		assertEquals("You need to be at the store to check in.", message(dialog("Sorry!")));
		assertFalse(log().contains("CheckIn store=2 phone=" + phone));
		assertNull(shadowOf(checkIn).getNextStartedActivity());
	}

	@Test
	public void facebookShareRecordsThePostAtTheChosenPlace() throws Exception
	{
		String phone = "355000000001104";
		TestApp.start(phone);
		HomeShareCheckIn share = shareScreen();
		share.findViewById(R.id.fbPlaces).performClick();
		share.findViewById(R.id.facebook).performClick();
		HomeCheckInNow now = TestApp.next(share, HomeCheckInNow.class);
		ListView places = venues(now);
		assertEquals("Evmemex Grill Austin", row(places, 1));
		places.performItemClick(null, 1, 1);
		// The log size is taken before the tap, so logSince(from) looks only at requests made by
		// this check-in.
		int from = serverLog().size();
		now.findViewById(R.id.checkIn).performClick();

		assertEquals("Successfully Shared Your Check-In on Facebook.", message(dialog("Success!")));
		TestApp.idleUntil(() -> log().contains("Share store=2 phone=" + phone + " type=c means=f"));
		TestApp.idleUntil(() -> logSince(from).contains("Facebook me/feed"));
		// Takes the first line from "Facebook me/feed" onward; the assertion below passes that
		// line as its message, so a failure shows what was sent.
		String post = logSince(from).substring(logSince(from).indexOf("Facebook me/feed")).split("\n")[0];
		assertTrue(post, post.contains(" place=110400001") && post.contains(" message=" + SHARE_TEXT));
	}

	@Test
	public void foursquareCheckInNeedsAVenueAndATipWhenATipIsChosen() throws Exception
	{
		String phone = "355000000001105";
		TestApp.start(phone);
		HomeShareCheckIn share = shareScreen();
		share.findViewById(R.id.fsTip).performClick();
		share.findViewById(R.id.foursquare).performClick();
		tapFoursquareLink(0);
		HomeCheckInNow now = TestApp.next(share, HomeCheckInNow.class);
		ListView venues = venues(now);
		now.findViewById(R.id.checkIn).performClick();
		Dialog alert = dialog("Alert");
		assertEquals("Please select a venue.", message(alert));
		alert.findViewById(R.id.btnYes).performClick();
		// Position 0 is chosen this time, so the second refusal is caused only by the empty tip.
		venues.performItemClick(null, 0, 0);
		now.findViewById(R.id.checkIn).performClick();
		assertEquals("Please leave any tip.", message(dialog("Oops!")));
		// No server log line mentions this phone, so neither refusal reached the service.
		assertFalse(log().contains("phone=" + phone));
	}

	@Test
	public void deniedFoursquareSignInStaysOnTheShareScreen() throws Exception
	{
		TestApp.start("355000000001106");
		HomeShareCheckIn share = shareScreen();
		share.findViewById(R.id.foursquare).performClick();
		// Link 1 on the sign-in page is Deny.
		tapFoursquareLink(1); // Deny
		assertEquals("Unable to login...please try again.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	@Test
	public void venuesNeedALocationFix() throws Exception
	{
		TestApp.start("355000000001107");
		Context app = RuntimeEnvironment.getApplication();
		// Setting the GPS fix to null removes any last known location before HomeCheckInNow
		// starts.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		Intent intent = new Intent(app, HomeCheckInNow.class).putExtra("VIA", "FS").putExtra("SHARE TEXT", SHARE_TEXT).putExtra("IMAGE URL", "");
		HomeCheckInNow now = Robolectric.buildActivity(HomeCheckInNow.class, intent).setup().get();
		TestApp.idleUntil(now::isFinishing);
		assertEquals("Unable to get latitude and longitude. Make sure GPS is on. ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkInScreenClosesWhenTheServiceIsUnreachable() throws Exception
	{
		Home home = TestApp.start("355000000001108");
		serviceUnreachable();
		try
		{
			home.findViewById(R.id.checkIn).performClick();
			HomeCheckIn checkIn = TestApp.next(home, HomeCheckIn.class);
			TestApp.idleUntil(checkIn::isFinishing);
			assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			TestServer.get(); // points the app at the server again
		}
	}

	/** The proxy settings point at a closed port: every request of the app fails to connect. */
	static void serviceUnreachable() throws Exception
	{
		try (ServerSocket closed = new ServerSocket(0))
		{
			// The port is read while the socket is open; try-with-resources closes it afterwards,
			// leaving nothing listening there.
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
			System.setProperty("https.proxyPort", "" + closed.getLocalPort());
		}
	}

	/** HomeShareCheckIn as HomeCheckIn opens it after a check-in. */
	static HomeShareCheckIn shareScreen()
	{
		// The extras are the ones this test class chooses to build the share screen directly,
		// skipping a real check-in.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeShareCheckIn.class)
				.putExtra("SHARE TEXT", SHARE_TEXT).putExtra("BONUS TEXT", "Share your check-in and earn 10 bonus points.");
		return Robolectric.buildActivity(HomeShareCheckIn.class, intent).setup().get();
	}

	/** The progress title once the service has answered. */
	static String title(HomeCheckIn checkIn)
	{
		TextView title = checkIn.findViewById(R.id.title);
		TestApp.idleUntil(() -> title.getText().length() > 0);
		return title.getText().toString();
	}

	static ListView myCheckIns(HomeCheckIn checkIn)
	{
		// Picks up the HomeMyCheckIn that the tap on My Check-Ins started, then waits for its list
		// to get an adapter.
		ListView list = TestApp.next(checkIn, HomeMyCheckIn.class).findViewById(R.id.items);
		TestApp.idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** The venue list once places have come. */
	static ListView venues(HomeCheckInNow now)
	{
		ListView list = now.findViewById(R.id.items);
		TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	static String row(ListView list, int position)
	{
		// Builds the row from the adapter with no view to reuse, so rows that the ListView has not
		// laid out can still be read.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
	}

	static void setFix(double lat, double lng)
	{
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		Context app = RuntimeEnvironment.getApplication();
		// The fix is stored as the GPS provider's last known location on the shadow
		// LocationManager.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The open Dialog whose title reads so, once it shows. */
	static Dialog dialog(String title)
	{
		// A one-element array, because the lambda can only capture effectively final locals.
		Dialog[] found = new Dialog[1];
		TestApp.idleUntil(() ->
		{
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Searches newest first and stops at the first match, so the most recent showing
			// dialog with this title wins; dialogs that are dismissed or lack tvTitle are skipped.
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--)
			{
				TextView t = shown.get(i).findViewById(R.id.tvTitle);
				if (shown.get(i).isShowing() && t != null && t.getText().toString().equals(title))
					found[0] = shown.get(i);
			}
			return found[0] != null;
		});
		return found[0];
	}

	static String message(Dialog dialog)
	{
		return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
	}

	/** Everything the stand-in server took, a line each. */
	static String log()
	{
		return logSince(0);
	}

	/** What the server took from its from-th log line on. */
	static String logSince(int from)
	{
		List<String> log = serverLog();
		synchronized (log)
		{
			// The list's own lock is held while the sublist is joined, so the copy does not
			// interleave with other code that locks the same list. The value of from must not
			// exceed the list's size.
			return String.join("\n", log.subList(from, log.size()));
		}
	}

	static List<String> serverLog()
	{
		try
		{
			return TestServer.get().getStore().log;
		}
		catch (Exception e)
		{
			// The checked exception is rethrown as an AssertionError so that log and logSince can
			// be called inside lambdas without a throws clause.
			throw new AssertionError(e);
		}
	}

	/** Foursquare's sign-in page in FoursquareApp's dialog: the user taps its n-th link (0 Allow, 1 Deny). */
	static void tapFoursquareLink(int n) throws Exception
	{
		// The web view is searched for inside the latest dialog's window.
		WebView web = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertNotNull(web);
		// Fetches the page at the web view's last loaded URL and scans its href attributes in page
		// order.
		String page = TestApp.load(shadowOf(web).getLastLoadedUrl());
		Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
		// Calls find n + 1 times to land on the n-th link, counting from 0, and fails if the page
		// has fewer links.
		for (int i = 0; i <= n; i++)
			assertTrue(link.find());
		// The chosen link is handed to the web view's client as if the user had tapped it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
	}

	static WebView webView(View v)
	{
		// A depth-first search that returns the first WebView in child order, or null when the
		// tree has none.
		if (v instanceof WebView)
			return (WebView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				WebView w = webView(((ViewGroup) v).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}
}
