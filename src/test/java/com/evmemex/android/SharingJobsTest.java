/*
 * Drives the sharing screens end to end in Robolectric. Each test starts the app for its own phone
 * id through TestApp, taps views, and waits with TestApp.idleUntil for dialogs, toasts or started
 * activities. It then checks both the screen and the lines that the test server's store logs. The
 * server and its log last for the whole JVM, so assertions look for a line with contains rather
 * than at a fixed position, and a distinct phone keeps each test's credit and linking state apart.
 * The helpers at the end wait for the sign-in WebView dialog, follow its links and find the next
 * custom alert.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7, sharing: ShareMenu by e-mail, text, Facebook and Twitter with share credit; ShareSettings links and unlinks accounts. */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest
{
	/**
	 * Set once when the class loads, before any test can open MenuItemDetail.
	 */
	static
	{
		// MenuItemDetail's gallery: see MenuJobsTest
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/**
	 * Expected body of every share of the app itself, by mail, text, Facebook or Twitter; the
	 * Facebook and Twitter log lines embed it verbatim.
	 */
	private static final String APP_TEXT = "I am using the Evmemex Grill app. Get it here:\nhttp://apps.evmemex.example/android";
	/**
	 * Exact message of the credit dialog when a share earns points, including the missing space
	 * after the first sentence, since assertions compare it with equals.
	 */
	private static final String POINTS = "You just earned 5 bonus points.Would you like to see your current point balance?";

	/**
	 * Shares the app four ways from one ShareMenu. The first three earn the credit dialog and the
	 * fourth gets the limit message, while the server logs every share, including the one past the
	 * limit.
	 */
	@Test
	public void aUserSharesTheAppByEachMeansAndEarnsCreditUpToTheLimit() throws Exception
	{
		String phone = "355000000009701";
		Home home = TestApp.start(phone);
		home.findViewById(R.id.shareApp).performClick();
		ShareMenu share = TestApp.next(home, ShareMenu.class);
		assertEquals("Share This App", text(share, R.id.title));
		// The bonus button only explains the offer; Yes answers that dialog before any share is
		// made.
		share.findViewById(R.id.shareBonusButton).performClick();
		assertEquals("Share this app with a friend and earn 5 bonus points.", message(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

		share.findViewById(R.id.email).performClick();
		// Waits for the dialog that the service's answer brings; the mail intent is read
		// afterwards, since both come from the same click.
		Dialog credit = alert(null);
		// The started intent is a chooser, so the ACTION_SEND intent it offers sits in its
		// EXTRA_INTENT extra; reading it also takes it off the queue, so the check after Yes sees
		// only VIPHome.
		Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(APP_TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Congratulations!", title(credit));
		assertEquals(POINTS, message(credit));
		// shared() fills in store 2 and the fixed event value, so only type, means, deal and item
		// vary between these expected lines.
		assertTrue(log().contains(shared(phone, "a", "e", "-100", "-100")));
		credit.findViewById(R.id.btnYes).performClick();
		// Yes on a points dialog opens VIPHome, where the balance is shown.
		assertEquals(VIPHome.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

		share.findViewById(R.id.sms).performClick();
		// Text sharing starts the sms intent directly, with the body in the sms_body extra rather
		// than EXTRA_TEXT.
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals("sms:", sms.getDataString());
		assertEquals(APP_TEXT, sms.getStringExtra("sms_body"));
		// Passing the previous dialog makes alert wait for a new one, since the old credit dialog
		// may still be the latest.
		credit = alert(credit);
		assertEquals(POINTS, message(credit));
		assertTrue(log().contains(shared(phone, "a", "m", "-100", "-100")));
		// Dismissed so it is no longer showing when the next share's dialog is awaited.
		credit.dismiss();

		// Facebook signs in at once, then posts on the wall
		share.findViewById(R.id.facebook).performClick();
		credit = alert(credit);
		assertEquals(POINTS, message(credit));
		// Facebook posts to the fixed test user's feed with the app text as the message.
		assertTrue(log().contains("Facebook me/feed user=100001234567890 message=" + APP_TEXT));
		assertTrue(log().contains(shared(phone, "a", "f", "-100", "-100")));
		credit.dismiss();

		// Twitter asks to sign in first; the fourth share of the app is over the limit
		share.findViewById(R.id.twitter).performClick();
		// signIn(0) follows the first link of the sign-in page, the one that allows access.
		signIn(0);
		credit = alert(credit);
		// The over-limit answer uses the same alert layout, only with another title and message.
		assertEquals("Sorry!", title(credit));
		assertEquals("You have reached the bonus limit for sharing this.", message(credit));
		assertTrue(log().contains("Twitter statuses/update user=evmemex_fan status=" + APP_TEXT));
		// The share is logged even though no credit was given for it.
		assertTrue(log().contains(shared(phone, "a", "t", "-100", "-100")));
	}

	/**
	 * Shares a menu item, a deal, a picture and a video, and checks each share's text, attachment
	 * and the type, means and ids logged.
	 */
	@Test
	public void aMenuItemADealAPictureAndAVideoAreSharedWithWhatTheyAre() throws Exception
	{
		String phone = "355000000009702";
		Home home = TestApp.start(phone);

		// a menu item by e-mail, its picture attached
		home.findViewById(R.id.r2).performClick();
		Menu menu = TestApp.next(home, Menu.class);
		// The menu list is filled by a background load, so the click waits until the list has an
		// adapter.
		TestApp.idleUntil(() -> list(menu, R.id.items).getAdapter() != null);
		// Opens the first category and then its first item.
		list(menu, R.id.items).performItemClick(null, 0, 0);
		MenuCategory category = TestApp.next(menu, MenuCategory.class);
		list(category, R.id.items).performItemClick(null, 0, 0);
		MenuItemDetail item = TestApp.next(category, MenuItemDetail.class);
		item.findViewById(R.id.share).performClick();
		ShareMenu share = TestApp.next(item, ShareMenu.class);
		share.findViewById(R.id.email).performClick();
		Dialog credit = alert(null);
		Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// A menu item's text names the item, and its picture goes along as a JPEG stream.
		assertEquals("I love this at Evmemex Grill: Classic Burger", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/jpeg", mail.getType());
		assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(POINTS, message(credit));
		// Here the logged item is 101, where the app share logged -100.
		assertTrue(log().contains(shared(phone, "m", "e", "-100", "101")));
		credit.dismiss();

		// a deal by text message earns the bonus deal, which Yes shows
		home.findViewById(R.id.r3).performClick();
		Deals deals = TestApp.next(home, Deals.class);
		TestApp.idleUntil(() -> list(deals, R.id.items).getAdapter() != null);
		// getChildAt(1) is the second laid-out row, so the deal shared is the list's second entry.
		list(deals, R.id.items).getChildAt(1).performClick();
		DealsDetail deal = TestApp.next(deals, DealsDetail.class);
		deal.findViewById(R.id.share).performClick();
		share = TestApp.next(deal, ShareMenu.class);
		share.findViewById(R.id.sms).performClick();
		credit = alert(credit);
		assertEquals("You just earned a bonus deal !\nFree Dessert for sharing a deal.Would you like to see your Free Dessert?", message(credit));
		// This share is logged with deal 210 and earns a deal rather than points.
		assertTrue(log().contains(shared(phone, "d", "m", "210", "-100")));
		// The sms click left its intent in the queue; clearing it lets the next read see only what
		// Yes starts.
		shadowOf(share).clearNextStartedActivities();
		credit.findViewById(R.id.btnYes).performClick();
		// Yes on a bonus-deal dialog opens Deals.
		assertEquals(Deals.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

		// the gallery's first picture by e-mail, attached; its first video on Facebook, linked
		home.findViewById(R.id.r5).performClick();
		More more = TestApp.next(home, More.class);
		ListView rows = list(more, R.id.items);
		TestApp.idleUntil(() -> rows.getAdapter() != null);
		// More's rows are inflated from the adapter one by one to find the one titled Media
		// Gallery, which is then clicked with that inflated view.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.title)).getText().toString().equals("Media Gallery"))
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		MoreMediaGallery gallery = TestApp.next(more, MoreMediaGallery.class);
		ListView media = list(gallery, R.id.media_list);
		TestApp.idleUntil(() -> media.getAdapter() != null);
		media.performItemClick(null, 0, 0);
		MoreMediaDetail picture = TestApp.next(gallery, MoreMediaDetail.class);
		picture.findViewById(R.id.share).performClick();
		share = TestApp.next(picture, ShareMenu.class);
		share.findViewById(R.id.email).performClick();
		credit = alert(credit);
		mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Look at this picture from Evmemex Grill!", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Unlike the menu item, no MIME type is asserted here, only that a stream is attached.
		assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(log().contains(shared(phone, "p", "e", "-100", "-100")));
		credit.dismiss();

		// The gallery's twitter view is clicked before the first entry is opened again; the detail
		// shared next is the one whose video URL the Facebook line below carries.
		gallery.findViewById(R.id.twitter).performClick();
		media.performItemClick(null, 0, 0);
		MoreMediaDetail video = TestApp.next(gallery, MoreMediaDetail.class);
		video.findViewById(R.id.share).performClick();
		share = TestApp.next(video, ShareMenu.class);
		share.findViewById(R.id.facebook).performClick();
		credit = alert(credit);
		assertEquals(POINTS, message(credit));
		// For a video, the Facebook post carries the URL both as the link and at the end of the
		// message.
		assertTrue(log().contains("Facebook me/feed user=100001234567890 link=http://media.vendor.example/videos/kitchen_tour.mp4"
				+ " message=Watch this video from Evmemex Grill!\nhttp://media.vendor.example/videos/kitchen_tour.mp4"));
		assertTrue(log().contains(shared(phone, "v", "f", "-100", "-100")));
	}

	/**
	 * Links Facebook, Twitter and Foursquare in turn, each earning its bonus. It then unlinks all
	 * three, reopens the screen, and links Facebook again to see the bonus refused.
	 */
	@Test
	public void shareSettingsLinksAndUnlinksEachAccountWithItsLinkingDealOnce() throws Exception
	{
		String phone = "355000000009703";
		ShareSettings settings = openShareSettings(TestApp.start(phone));
		assertEquals("Link this app to your Facebook Account", text(settings, R.id.textView1));

		// Home's push question is the dialog shown until the sign-in has completed
		Dialog deal = ShadowDialog.getLatestDialog();
		// Facebook links without a sign-in page, while Twitter and Foursquare below each need
		// signIn(0).
		settings.findViewById(R.id.fb).performClick();
		deal = alert(deal);
		assertEquals("You just earned 25 bonus points.Would you like to see your current point balance?", message(deal));
		// The row's label changes to the name of the connected account.
		assertEquals("Connected as: Evmemex Fan", text(settings, R.id.textView1));
		deal.dismiss();

		settings.findViewById(R.id.twitter).performClick();
		signIn(0);
		deal = alert(deal);
		assertEquals("You just earned 25 bonus points.Would you like to see your current point balance?", message(deal));
		assertEquals("Connected as: Evmemex Fan", text(settings, R.id.textView2));
		deal.dismiss();

		settings.findViewById(R.id.fs).performClick();
		signIn(0);
		deal = alert(deal);
		// Foursquare's linking bonus is a deal, not points, so its dialog's Yes goes to Deals.
		assertEquals("You just earned a bonus deal !\nFree Soft Drink for linking foursquare.Would you like to see your Free Soft Drink?", message(deal));
		assertEquals("Connected as: Evmemex Fan", text(settings, R.id.textView3));
		deal.findViewById(R.id.btnYes).performClick();
		assertEquals(Deals.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// One Link line per service, with means f, t and s.
		for (String means : new String[] {"f", "t", "s"})
			assertTrue(log().contains("Link store=2 phone=" + phone + " means=" + means));

		// Only Facebook asks before unlinking, confirmed with the alert's positive button; the
		// other two unlink on the tap.
		settings.findViewById(R.id.fb).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settings.findViewById(R.id.twitter).performClick();
		settings.findViewById(R.id.fs).performClick();
		// The Facebook session is cleared asynchronously, so the screen is rebuilt only once the
		// session is no longer valid.
		TestApp.idleUntil(() -> !Splash.authenticatedFacebook.isSessionValid());
		// A fresh ShareSettings built from the same intent shows the labels as read at creation,
		// not as updated in place.
		ShareSettings reopened = Robolectric.buildActivity(ShareSettings.class, settings.getIntent()).setup().get();
		assertEquals("Link this app to your Facebook Account", text(reopened, R.id.textView1));
		assertEquals("Link this app to your Twitter Account", text(reopened, R.id.textView2));
		assertEquals("Link this app to your Foursquare Account", text(reopened, R.id.textView3));

		// linked again: no second bonus
		reopened.findViewById(R.id.fb).performClick();
		// No sign-in is needed, yet the service answers with the already-earned message.
		deal = alert(deal);
		assertEquals("Sorry!", title(deal));
		assertEquals("You already earned the bonus for linking this account.", message(deal));
	}

	/**
	 * Links Twitter through a share and unlinks it in ShareSettings. It then checks that the next
	 * Twitter share shows the sign-in page again and posts nothing until access is allowed.
	 */
	@Test
	public void afterTwitterIsUnlinkedAShareOnTwitterAsksToSignInAgain() throws Exception
	{
		String phone = "355000000009704";
		Home home = TestApp.start(phone);
		home.findViewById(R.id.shareApp).performClick();
		ShareMenu share = TestApp.next(home, ShareMenu.class);
		share.findViewById(R.id.twitter).performClick();
		// This first sign-in is what makes the account show as connected below.
		signIn(0);
		Dialog credit = alert(null);
		credit.dismiss();

		// ShareSettings is opened from Home while ShareMenu stays built, so the later click still
		// goes to the same share screen.
		ShareSettings settings = openShareSettings(home);
		assertEquals("Connected as: Evmemex Fan", text(settings, R.id.textView2));
		settings.findViewById(R.id.twitter).performClick();
		// Unlinking Twitter needs no confirmation and updates the label at once.
		assertEquals("Link this app to your Twitter Account", text(settings, R.id.textView2));

		// The number of tweets so far; the server log is shared by all tests, so only the
		// difference counts.
		int tweets = tweets();
		share.findViewById(R.id.twitter).performClick();
		// The sign-in dialog appears, and before it is answered the count has not moved.
		signInPage();
		assertEquals(tweets, tweets());
		signIn(0);
		alert(credit);
		assertEquals(tweets + 1, tweets());
	}

	/**
	 * A cancelled Twitter or Foursquare sign-in toasts its own message and links nothing. A share
	 * whose request cannot connect toasts the connection message.
	 */
	@Test
	public void aCancelledSignInOrAnUnreachableServiceShowsAMessage() throws Exception
	{
		String phone = "355000000009705";
		Home home = TestApp.start(phone);
		ShareSettings settings = openShareSettings(home);
		settings.findViewById(R.id.twitter).performClick();
		// signIn(1) follows the second link, the one that cancels.
		signIn(1);
		TestApp.idleUntil(() -> "Login failed.".equals(ShadowToast.getTextOfLatestToast()));
		settings.findViewById(R.id.fs).performClick();
		signIn(1);
		TestApp.idleUntil(() -> "Unable to login...please try again.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Link this app to your Twitter Account", text(settings, R.id.textView2));
		assertEquals("Link this app to your Foursquare Account", text(settings, R.id.textView3));
		// No Link line exists for this phone, from either service.
		assertFalse(log().toString().contains("Link store=2 phone=" + phone));

		home.findViewById(R.id.shareApp).performClick();
		ShareMenu share = TestApp.next(home, ShareMenu.class);
		// Binding port 0 picks a free port, and closing it right away leaves a port with nothing
		// listening.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		try
		{
			// TestServer's proxy selector reads the proxy port for the URI's scheme, so setting
			// both routes every request to the closed port, where it fails to connect.
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
			System.setProperty("https.proxyPort", "" + closed.getLocalPort());
			share.findViewById(R.id.sms).performClick();
			TestApp.idleUntil(() -> "Sorry! Unable to connect to server...Try again".equals(ShadowToast.getTextOfLatestToast()));
		}
		finally
		{
			// get() points the app at the server again and reinstalls the proxy selector, so later
			// tests reach the server even when this one fails.
			TestServer.get();
		}
	}

	/** Home's settings, then Settings' share row. */
	private static ShareSettings openShareSettings(Home home)
	{
		home.findViewById(R.id.settings).performClick();
		Settings settings = TestApp.next(home, Settings.class);
		settings.findViewById(R.id.share).performClick();
		return TestApp.next(settings, ShareSettings.class);
	}

	/** The WebView of the sign-in dialog, once it has loaded the stand-in's page. */
	private static WebView signInPage()
	{
		// A one-element array lets the condition lambda hand back the WebView it found, since a
		// lambda cannot assign a local variable.
		final WebView[] page = new WebView[1];
		// The dialog must be showing and hold a WebView; the tree is searched again on every idle
		// pass until one appears.
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& (page[0] = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())) != null);
		return page[0];
	}

	/** Taps the link-th link of the sign-in page (0 allows, 1 cancels), as the WebView hands it to its client. */
	private static void signIn(int link) throws Exception
	{
		WebView page = signInPage();
		// The page is fetched again through TestApp.load, off the main thread, because the proxy
		// selector throws on network use from the main looper.
		String html = TestApp.load(shadowOf(page).getLastLoadedUrl());
		// Each pass finds the next href after the previous one, starting from index 0. For link 1,
		// the first pass finds the first href and the second pass finds the one after it.
		int at = -1;
		for (int i = 0; i <= link; i++)
			at = html.indexOf("href=\"", at + 1);
		// Skips the six characters of href=" and stops at the closing quote; encoded ampersands
		// become plain ones so the query string reads as a URL.
		String url = html.substring(at + 6, html.indexOf('"', at + 6)).replace("&amp;", "&");
		// Calls the app's WebViewClient directly, as the WebView would when the link is tapped,
		// without loading the URL.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	/**
	 * Searches the view tree depth-first and returns the first WebView found, or null when there
	 * is none.
	 */
	private static WebView webView(View v)
	{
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

	/** The alert dialog shown after previous, once the service has answered. */
	private static Dialog alert(Dialog previous)
	{
		// The dialog must differ from previous, be showing, and use the app's alert layout with a
		// tvTitle; passing null accepts any such dialog.
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Builds the exact line the server logs for a share, with store 2 and event -100 fixed.
	 */
	private static String shared(String phone, String type, String means, String deal, String item)
	{
		return "Share store=2 phone=" + phone + " type=" + type + " means=" + means + " deal=" + deal + " event=-100 item=" + item;
	}

	private static int tweets() throws Exception
	{
		// Counts the Twitter post lines in the server log, for all phones.
		return (int) log().stream().filter(s -> s.startsWith("Twitter statuses/update")).count();
	}

	private static ListView list(Activity a, int id)
	{
		return (ListView) a.findViewById(id);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String title(Dialog d)
	{
		return ((TextView) d.findViewById(R.id.tvTitle)).getText().toString();
	}

	private static String message(Dialog d)
	{
		return ((TextView) d.findViewById(R.id.tvMessage)).getText().toString();
	}

	/**
	 * The server's request log, kept across tests since TestServer starts one server per JVM.
	 */
	private static List<String> log() throws Exception
	{
		return TestServer.get().getStore().log;
	}
}
