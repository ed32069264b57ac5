/*
 * Drives the More tab and every screen its list opens, checking lists, dialogs, started intents
 * and the service's request log. Rows are found by their title through clickRow, so only the first
 * test depends on the list's order. Several tests edit the service's stored XML sections, taking
 * out pictures, emptying alerts and media, switching VIPEnabled off or blanking TwitterURL. Each
 * puts them back in a finally block, so later tests read the original data. Screens whose intent
 * was only recorded are built by start from that intent, since Robolectric does not launch them.
 */
package com.evmemex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import standin.Store;

/** Job 13, More: the More list from the store's data, alerts, the media gallery, follow us, about and help, e-mail, calendar, share and register. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest
{
	@Test
	public void aUserReadsAnAlertWhichTheServiceMarksOpened() throws Exception
	{
		More more = openMore("355000000001301");
		// With VIP enabled, "Register Your App" is absent and the eight rows come in this order.
		assertEquals(Arrays.asList("Alert & Messages", "Calendar", "Follow us on Facebook & Twitter", "Media Gallery",
				"Share Your App", "Email Us", "About this App", "Help/Support"), rows(more.findViewById(R.id.items)));

		clickRow(more.findViewById(R.id.items), "Alert & Messages");
		MoreAlerts alerts = TestApp.next(more, MoreAlerts.class);
		ListView list = loaded(alerts, R.id.items);
		// Row 1's view is made once and passed to the click, so the clicked view is the one whose
		// fields were checked.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2/5/2012", text(row, R.id.date));
		assertEquals("New patio", text(row, R.id.title));

		Set<String> opened = store().set("openedAlerts");
		// Removing 511 from the opened set lets the test see the detail screen report that alert
		// as opened again.
		opened.remove("511");
		list.performItemClick(row, 1, 1);
		MoreAlertDetails detail = TestApp.next(alerts, MoreAlertDetails.class);
		assertEquals("Promo", text(detail, R.id.product_detail));
		// the layout's date line, bold name and body
		assertEquals("2/5/2012", text(detail, R.id.title));
		assertEquals("New patio", text(detail, R.id.desc));
		assertEquals("Our Austin patio is open, come and sit in the sun.", text(detail, R.id.time));
		// The opened mark is sent after the detail shows, so the test waits for the set to regain
		// 511.
		TestApp.idleUntil(() -> opened.contains("511"));

		// how_it_works on the alerts list opens an info screen with the alerts text.
		alerts.findViewById(R.id.how_it_works).performClick();
		HowDoesItWorks info = TestApp.next(alerts, HowDoesItWorks.class);
		assertEquals("Alerts and messages from your Evmemex Grill: deals, promotions and news.", text(info, R.id.about_app));
	}

	@Test
	public void aUserSeesPicturesAndVideosSharesAPictureAndPlaysAVideo() throws Exception
	{
		String phone = "355000000001302";
		More more = openMore(phone);
		clickRow(more.findViewById(R.id.items), "Media Gallery");
		MoreMediaGallery gallery = TestApp.next(more, MoreMediaGallery.class);
		ListView pictures = loaded(gallery, R.id.media_list);
		assertEquals(Arrays.asList("Our dining room", "The grill"), rows(pictures));
		// The gallery's bonus button opens the same dialog text as the picture detail's bonus
		// button below.
		gallery.findViewById(R.id.bonusDollarActive).performClick();
		assertEquals("Share a picture and earn 5 bonus points.", message(ShadowDialog.getLatestDialog()));

		// Row 1 is "The grill", a picture, so the detail shows the image and hides play.
		pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
		MoreMediaDetail picture = TestApp.next(gallery, MoreMediaDetail.class);
		assertEquals("The grill", text(picture, R.id.name));
		assertEquals("Everything cooked over oak.", text(picture, R.id.desc));
		assertEquals(View.VISIBLE, picture.findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, picture.findViewById(R.id.play).getVisibility());
		picture.findViewById(R.id.bonus).performClick();
		assertEquals("Share a picture and earn 5 bonus points.", message(ShadowDialog.getLatestDialog()));

		picture.findViewById(R.id.share).performClick();
		ShareMenu share = TestApp.next(picture, ShareMenu.class);
		// The picture's address reaches the share menu as the "IMAGE URL" extra.
		assertEquals("http://media.vendor.example/images/grill.png", share.getIntent().getStringExtra("IMAGE URL"));
		share.findViewById(R.id.sms).performClick();
		List<String> log = log();
		// The share is logged after sending, so the wait polls the log for the exact line with
		// this phone.
		TestApp.idleUntil(() -> log.contains("Share store=2 phone=" + phone + " type=p means=m deal=-100 event=-100 item=-100"));

		// On a picture detail, the view with id twitter opens the gallery again, now listing the
		// videos.
		picture.findViewById(R.id.twitter).performClick();
		MoreMediaGallery videos = TestApp.next(picture, MoreMediaGallery.class);
		ListView list = loaded(videos, R.id.media_list);
		assertEquals(Arrays.asList("Kitchen tour"), rows(list));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MoreMediaDetail video = TestApp.next(videos, MoreMediaDetail.class);
		assertEquals("A minute in our kitchen.", text(video, R.id.desc));
		video.findViewById(R.id.play).performClick();
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://media.vendor.example/videos/kitchen_tour.mp4", play.getDataString());
		assertEquals("video/*", play.getType());

		video.findViewById(R.id.change_location).performClick();
		Info info = TestApp.next(video, Info.class);
		// The wait also ends if Info finishes, so a failed load reaches the assertion instead of
		// waiting on.
		TestApp.idleUntil(() -> text(info, R.id.name).length() > 0 || info.isFinishing());
		assertEquals("Evmemex Grill Austin", text(info, R.id.name));

		// the process restored without the splash screen's data
		Splash.mIntialInformation = null;
		// Rebuilt from the same intent with the static field cleared, the video detail still shows
		// its description.
		MoreMediaDetail restored = Robolectric.buildActivity(MoreMediaDetail.class, video.getIntent()).setup().get();
		assertEquals("A minute in our kitchen.", text(restored, R.id.desc));
	}

	@Test
	public void aGalleryOfOnlyVideosOpensTheVideoTappedAfterPicturesWereShown() throws Exception
	{
		More more = openMore("355000000001308");
		clickRow(more.findViewById(R.id.items), "Media Gallery");
		// The first open shows pictures, so the later open is the second, made after pictures were
		// shown.
		loaded(TestApp.next(more, MoreMediaGallery.class), R.id.media_list);
		Element media = store().section("2", "media");
		List<Node> pictures = new ArrayList<Node>();
		// getElementsByTagName returns a live list, so taking item 0 each time removes every
		// picture until none is left.
		while (media.getElementsByTagName("picture").getLength() > 0)
			pictures.add(media.removeChild(media.getElementsByTagName("picture").item(0)));
		try
		{
			clickRow(more.findViewById(R.id.items), "Media Gallery");
			MoreMediaGallery videos = TestApp.next(more, MoreMediaGallery.class);
			// With no pictures, the gallery lists videos only, and row 0 is the kitchen tour.
			ListView list = loaded(videos, R.id.media_list);
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			assertEquals("A minute in our kitchen.", text(TestApp.next(videos, MoreMediaDetail.class), R.id.desc));
		}
		finally
		{
			for (Node n : pictures)
				media.insertBefore(n, media.getElementsByTagName("video").item(0));
		}
	}

	@Test
	public void theListsOtherRowsFollowUsAboutHelpEmailCalendarAndShareTheApp() throws Exception
	{
		String phone = "355000000001303";
		More more = openMore(phone);
		ListView items = more.findViewById(R.id.items);

		MoreFollowUs follow = (MoreFollowUs) open(more, items, "Follow us on Facebook & Twitter");
		WebView page = follow.findViewById(R.id.webview);
		// Follow us loads the Facebook page first, and the twitter button switches the same web
		// view.
		assertEquals("http://www.facebook.com/evmemexgrill", shadowOf(page).getLastLoadedUrl());
		follow.findViewById(R.id.twitter).performClick();
		assertEquals("http://twitter.com/evmemexgrill", shadowOf(page).getLastLoadedUrl());

		Activity about = open(more, items, "About this App");
		assertEquals("The Evmemex Grill app: our menu, deals, VIP rewards, events and check-ins, in your pocket.", text(about, R.id.about_app));
		Activity help = open(more, items, "Help/Support");
		assertEquals("Help/Support", text(help, R.id.title));
		assertEquals("Questions about the app? Write to support@evmemex.example.", text(help, R.id.about_app));

		clickRow(items, "Email Us");
		// The started intent is a chooser, and the mail intent with the store's address sits in
		// its EXTRA_INTENT.
		Intent mail = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"austin@evmemex.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Send Us Mail!", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		clickRow(items, "Calendar");
		Intent calendar = shadowOf(more).getNextStartedActivity();
		assertEquals(HomeCalendarView.class.getName(), calendar.getComponent().getClassName());
		// The calendar screen is started with VIA 105, the same value the Register screen gets
		// below.
		assertEquals(105, calendar.getIntExtra("VIA", 0));

		ShareMenu share = (ShareMenu) open(more, items, "Share Your App");
		// The share text and app link reach ShareMenu as the "COMMENT" extra.
		assertEquals("I am using the Evmemex Grill app. Get it here:\nhttp://apps.evmemex.example/android", share.getIntent().getStringExtra("COMMENT"));
		share.findViewById(R.id.email).performClick();
		List<String> log = log();
		// Sharing the app by e-mail logs type a and means e, against type p and means m for the
		// picture shared by SMS.
		TestApp.idleUntil(() -> log.contains("Share store=2 phone=" + phone + " type=a means=e deal=-100 event=-100 item=-100"));
	}

	@Test
	public void aStoreWithoutVIPListsRegisterWhichRegistersThePhone() throws Exception
	{
		String phone = "355000000001304";
		// VIPEnabled sits in store 2's initial section, and false there makes the More list offer
		// "Register Your App".
		Element vipEnabled = (Element) store().section("2", "initial").getElementsByTagName("VIPEnabled").item(0);
		vipEnabled.setTextContent("false");
		try
		{
			More more = openMore(phone);
			VIPRegistration register = (VIPRegistration) open(more, more.findViewById(R.id.items), "Register Your App");
			assertEquals(105, register.getIntent().getIntExtra("VIA", 0));
			// Waits for the screen's loading dialog to close, so the fields are filled only after
			// it has loaded.
			TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			((EditText) register.findViewById(R.id.fname)).setText("Ana");
			((EditText) register.findViewById(R.id.lname)).setText("Reyes");
			((EditText) register.findViewById(R.id.first)).setText("512");
			((EditText) register.findViewById(R.id.middle)).setText("555");
			((EditText) register.findViewById(R.id.last)).setText("0199");
			((EditText) register.findViewById(R.id.email)).setText("ana.reyes@mail.example");
			// The form is submitted with the name, the three phone parts and the e-mail set above.
			register.findViewById(R.id.submit).performClick();
			TestApp.idleUntil(() -> register.isFinishing());
			assertEquals("Thanks for registeration !", ShadowToast.getTextOfLatestToast());
			// Only the prefix is matched, since the rest of the logged line holds the form's
			// values.
			assertTrue(log().stream().anyMatch(s -> s.startsWith("Register store=2 phone=" + phone + " ")));

			// a registered phone is no more offered to register
			assertFalse(rows(openMore(phone).findViewById(R.id.items)).contains("Register Your App"));
		}
		finally
		{
			// Turning VIP back on restores the list the other tests expect.
			vipEnabled.setTextContent("true");
		}
	}

	@Test
	public void followUsOffersOnlyThePagesTheStoreHas() throws Exception
	{
		Element twitter = (Element) store().section("2", "socialMarketing").getElementsByTagName("TwitterURL").item(0);
		// A blank TwitterURL leaves only the Facebook page, so the row is titled without Twitter.
		twitter.setTextContent("");
		try
		{
			More more = openMore("355000000001305");
			MoreFollowUs follow = (MoreFollowUs) open(more, more.findViewById(R.id.items), "Follow us on Facebook");
			assertEquals(View.GONE, follow.findViewById(R.id.twitter).getVisibility());
			assertEquals("http://www.facebook.com/evmemexgrill", shadowOf((WebView) follow.findViewById(R.id.webview)).getLastLoadedUrl());
		}
		finally
		{
			twitter.setTextContent("http://twitter.com/evmemexgrill");
		}
	}

	@Test
	public void noAlertsOrMediaSayEmpty() throws Exception
	{
		More more = openMore("355000000001306");
		// Both sections are emptied of all their child nodes, which are kept to be put back
		// afterwards.
		List<Node> messages = empty(store().section("2", "alerts"));
		List<Node> media = empty(store().section("2", "media"));
		try
		{
			clickRow(more.findViewById(R.id.items), "Alert & Messages");
			MoreAlerts alerts = TestApp.next(more, MoreAlerts.class);
			loaded(alerts, R.id.items);
			// An empty alert list hides the list and shows the not_found view instead.
			assertEquals(View.VISIBLE, alerts.findViewById(R.id.not_found).getVisibility());
			assertEquals(View.GONE, alerts.findViewById(R.id.items).getVisibility());

			clickRow(more.findViewById(R.id.items), "Media Gallery");
			MoreMediaGallery gallery = TestApp.next(more, MoreMediaGallery.class);
			// An empty gallery closes itself after its toast, unlike the alerts screen, which
			// stays open.
			TestApp.idleUntil(() -> gallery.isFinishing());
			assertEquals("Media Gallery is empty", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			// Appending in saved order rebuilds each section as it was.
			refill(store().section("2", "alerts"), messages);
			refill(store().section("2", "media"), media);
		}
	}

	@Test
	public void anUnreachableServiceClosesTheScreensWithItsMessage() throws Exception
	{
		Home home = TestApp.start("355000000001307");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// Both proxy ports point at a port nothing listens on, for every screen below.
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		System.setProperty("https.proxyPort", "" + closed.getLocalPort());
		try
		{
			closesUnreachable(new Intent(home, More.class));
			closesUnreachable(new Intent(home, MoreAlerts.class));
			// Built directly, the gallery is given the VIA and IS MEDIA DETAIL extras along with
			// its intent.
			closesUnreachable(new Intent(home, MoreMediaGallery.class).putExtra("VIA", 105).putExtra("IS MEDIA DETAIL", false));
		}
		finally
		{
			TestServer.get();
		}
	}

	private static void closesUnreachable(Intent intent) throws Exception
	{
		// Clears the previous screen's toast, so each assertion reads the screen just started.
		ShadowToast.reset();
		Activity a = start(intent);
		TestApp.idleUntil(() -> a.isFinishing());
		assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
	}

	/** The More tab from the app's start, once its list has loaded. */
	private static More openMore(String phone) throws Exception
	{
		Home home = TestApp.start(phone);
		// r5 on Home opens the More tab.
		home.findViewById(R.id.r5).performClick();
		More more = TestApp.next(home, More.class);
		loaded(more, R.id.items);
		return more;
	}

	private static ListView loaded(Activity a, int id)
	{
		ListView list = a.findViewById(id);
		// The list's adapter is set only after its data arrives, so callers read rows only after
		// this wait.
		TestApp.idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** Clicks the row of that title and starts the screen it opens. */
	private static Activity open(Activity from, ListView list, String title) throws Exception
	{
		clickRow(list, title);
		// Robolectric only records the started intent, so the screen is built here from that
		// intent.
		return start(shadowOf(from).getNextStartedActivity());
	}

	private static Activity start(Intent intent) throws Exception
	{
		// The class is loaded from the intent's component name, so any screen the intent names can
		// be built.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static void clickRow(ListView list, String title)
	{
		// indexOf gives the first row with that title, and a missing title fails with the title as
		// message.
		int pos = rows(list).indexOf(title);
		assertTrue(title, pos >= 0);
		// Position and id are passed the same value, so the screen's handler gets the row
		// whichever it reads.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	private static List<String> rows(ListView list)
	{
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list), R.id.title));
		return rows;
	}

	private static List<Node> empty(Element section)
	{
		List<Node> children = new ArrayList<Node>();
		// Removing the first child until none is left also takes any text nodes between the
		// elements.
		while (section.getFirstChild() != null)
			children.add(section.removeChild(section.getFirstChild()));
		return children;
	}

	private static void refill(Element section, List<Node> children)
	{
		// Appending keeps the list's order, which empty recorded from first to last.
		for (Node n : children)
			section.appendChild(n);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String message(Dialog d)
	{
		return ((TextView) d.findViewById(R.id.tvMessage)).getText().toString();
	}

	private static Store store() throws Exception
	{
		return TestServer.get().getStore();
	}

	private static List<String> log() throws Exception
	{
		return store().log;
	}
}
