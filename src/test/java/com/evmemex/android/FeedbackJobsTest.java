/*
 * Drives the feedback screens under Robolectric and checks what the test server records. The cases
 * are a rating posted from the feedback screen, a comment with a gallery or camera picture posted
 * from the comments screen, a refused empty comment, the like page, and the screen closing when
 * the service cannot be reached. Each test uses its own phone number, so the server log lines it
 * searches for, which carry store, phone and payload, can only come from that test.
 * feedbackFromHome walks Home, Check-In and Feedback to a loaded screen, while commentsScreen
 * opens the comments screen directly with the rating extra. assertPostedWithImage and png serve
 * the picture tests.
 */
package com.evmemex.android;

import static com.evmemex.android.CheckInJobsTest.dialog;
import static com.evmemex.android.CheckInJobsTest.log;
import static com.evmemex.android.CheckInJobsTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11, feedback: rate the visit, a comment with a photo, like us on Facebook. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest
{
	/**
	 * Sets 80 on the bar, which the post logs as rating=8 with image=0 and an empty comment. It
	 * then opens comments from this same feedback screen, so the later post must carry that rating
	 * 8 together with the gallery picture and the text.
	 */
	@Test
	public void ratingAndACommentWithAGalleryPhotoArePosted() throws Exception
	{
		String phone = "355000000001151";
		HomeFeedback feedback = feedbackFromHome(phone);
		assertEquals("Rate your experience with this visit to Evmemex Grill Austin",
				((TextView) feedback.findViewById(R.id.titleText)).getText().toString());
		((SeekBar) feedback.findViewById(R.id.seekbar)).setProgress(80);
		// Finishing without a comment still posts the rating, and a Share line with type=pf is
		// logged beside the PostFeedback line.
		feedback.findViewById(R.id.finish).performClick();
		assertEquals("You just earned 5 bonus points.Would you like to see your current point balance?", message(dialog("Congratulations!")));
		dialog("THANK YOU!");
		assertTrue(log().contains("PostFeedback store=2 phone=" + phone + " rating=8 image=0 comments="));
		assertTrue(log().contains("Share store=2 phone=" + phone + " type=pf"));

		// The comments screen is reached by the button here rather than built by hand, so it gets
		// the chosen rating the way the app passes it.
		feedback.findViewById(R.id.comments).performClick();
		HomeComments comments = TestApp.next(feedback, HomeComments.class);
		// a picture picked through the documents UI (Robolectric's media provider would answer content://media itself)
		Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		byte[] png = png();
		// The shadow content resolver answers this URI with the PNG bytes, so reading the picked
		// picture yields a real image rather than nothing.
		shadowOf(comments.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
		// The camera button raises a choice dialog. Its gallery button starts a chooser for
		// result, and the reply is handed back with the picture URI as its data.
		comments.findViewById(R.id.camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
		IntentForResult pick = shadowOf(comments).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		shadowOf(comments).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		((EditText) comments.findViewById(R.id.comment)).setText("Great brisket");
		comments.findViewById(R.id.finish).performClick();
		// the comment screen's thanks, over the rating's
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
		assertEquals("THANK YOU!", HomeJobsTest.text(ShadowDialog.getLatestDialog(), R.id.tvTitle));
		// The rating checked is 8, set on the feedback screen, not on the comments screen.
		assertPostedWithImage(phone, "8", "Great brisket");
	}

	/**
	 * Opens the comments screen directly with rating 6. The camera returns its picture as a 16 by
	 * 16 bitmap in the data extra instead of a URI, and the post must still log a non-empty image.
	 */
	@Test
	public void aCommentWithACameraPhotoIsPosted() throws Exception
	{
		String phone = "355000000001152";
		TestApp.start(phone);
		HomeComments comments = commentsScreen("6");
		comments.findViewById(R.id.camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		IntentForResult shot = shadowOf(comments).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		shadowOf(comments).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
		((EditText) comments.findViewById(R.id.comment)).setText("Nice patio");
		comments.findViewById(R.id.finish).performClick();
		dialog("THANK YOU!");
		assertPostedWithImage(phone, "6", "Nice patio");
	}

	/**
	 * With no text, finishing only toasts. Because this phone belongs to this test alone, the
	 * absence of any log line naming it shows that nothing at all was sent.
	 */
	@Test
	public void anEmptyCommentIsRefused() throws Exception
	{
		String phone = "355000000001153";
		TestApp.start(phone);
		HomeComments comments = commentsScreen("4");
		comments.findViewById(R.id.finish).performClick();
		assertEquals("Please write something for the feedback", ShadowToast.getTextOfLatestToast());
		assertFalse(log().contains("phone=" + phone));
	}

	/**
	 * Each tab is checked only by the class of the next started activity. HomeLikeUs is built with
	 * no intent and its tab bar still works.
	 */
	@Test
	public void bottomTabsLeaveTheCommentAndLikeUsScreens() throws Exception
	{
		TestApp.start("355000000001156");
		HomeComments comments = commentsScreen("5");
		comments.findViewById(R.id.r5).performClick();
		assertEquals(More.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
		HomeLikeUs likeUs = Robolectric.buildActivity(HomeLikeUs.class).setup().get();
		likeUs.findViewById(R.id.r2).performClick();
		assertEquals(Menu.class.getName(), shadowOf(likeUs).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The like screen loads the external page widget URL, and the service logs a like worth 10
	 * points for this phone. A second round of load callbacks must then leave the main looper with
	 * nothing queued.
	 */
	@Test
	public void likeUsOpensTheFacebookPageAndTheServiceCreditsTheLike() throws Exception
	{
		String phone = "355000000001154";
		HomeFeedback feedback = feedbackFromHome(phone);
		feedback.findViewById(R.id.like).performClick();
		HomeLikeUs likeUs = TestApp.next(feedback, HomeLikeUs.class);
		WebView page = likeUs.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl()
				.startsWith("http://www.facebook.com/connect/connect_to_external_page_widget_loggedin.php"));
		TestApp.idleUntil(() -> log().contains("LikeUs store=2 phone=" + phone + " points=10"));
		// once loaded, the page stays: it is not loaded again
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * With the service unreachable, the feedback screen, started with only its bonus text extra,
	 * finishes itself and toasts the connection message. The finally block runs even when an
	 * assertion fails.
	 */
	@Test
	public void feedbackScreenClosesWhenTheServiceIsUnreachable() throws Exception
	{
		TestApp.start("355000000001155");
		CheckInJobsTest.serviceUnreachable();
		try
		{
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFeedback.class)
					.putExtra("BonusInfoScreenForProvidingFeedback", "Tell us about your visit and earn 5 bonus points.");
			HomeFeedback feedback = Robolectric.buildActivity(HomeFeedback.class, intent).setup().get();
			TestApp.idleUntil(feedback::isFinishing);
			assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			TestServer.get(); // points the app at the server again
		}
	}

	/** Home, Check-In, Feedback: the feedback screen once it has loaded. */
	static HomeFeedback feedbackFromHome(String phone) throws Exception
	{
		Home home = TestApp.start(phone);
		home.findViewById(R.id.checkIn).performClick();
		HomeCheckIn checkIn = TestApp.next(home, HomeCheckIn.class);
		CheckInJobsTest.title(checkIn);
		checkIn.findViewById(R.id.feedback).performClick();
		HomeFeedback feedback = TestApp.next(checkIn, HomeFeedback.class);
		// The latest dialog being hidden is taken as the load having finished; the rating test
		// reads the title right after this returns.
		TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return feedback;
	}

	/** HomeComments as HomeFeedback opens it, with the rating chosen there. */
	static HomeComments commentsScreen(String rating)
	{
		// The rating travels as a string extra named Ratings, and the same value later appears as
		// rating= in the posted log line.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeComments.class).putExtra("Ratings", rating);
		return Robolectric.buildActivity(HomeComments.class, intent).setup().get();
	}

	/**
	 * Encodes a blank 16 by 16 bitmap as PNG at quality 100. Any non-empty encoding serves, since
	 * the check is only that the logged image size is above zero.
	 */
	static byte[] png()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The server took the comment with the rating and a picture (its decoded size in bytes is logged). */
	static void assertPostedWithImage(String phone, String rating, String comment)
	{
		// Phone, rating and comment go in as text around one captured size; find scans the whole
		// log, so the line may sit anywhere in it.
		Matcher posted = Pattern.compile("PostFeedback store=2 phone=" + phone + " rating=" + rating + " image=(\\d+) comments=" + comment).matcher(log());
		// The full log is the failure message, so a mismatch shows what was posted. An image=0
		// line, as a rating-only post writes, fails the size check.
		assertTrue(log(), posted.find() && Integer.parseInt(posted.group(1)) > 0);
	}
}
