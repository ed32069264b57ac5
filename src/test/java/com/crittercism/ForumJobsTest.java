/*
 * Robolectric tests for the feedback forum: the springboard WebView, the paged question list,
 * search, asking, and load errors. Each test starts the app through TestApp against TestServer,
 * whose store log records the requests received. The list is checked as the plain text of its
 * rows, read by shown. Lists are paged at 20 entries under a popular or FAQ section. The
 * pagination test calls buildPaginatedItems directly with generated entries.
 */
package com.crittercism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.evmemex.android.Home;
import com.evmemex.android.TestApp;
import com.evmemex.android.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import crittercism.android.BaseActivity;
import crittercism.android.FeedbackEntry;
import crittercism.android.ListItem;
import crittercism.android.PaginationItem;
import crittercism.android.SectionHeader;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Job 16, the Crittercism forum: the springboard and the question list from the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest
{
	/**
	 * The id that TestApp.start is given in every test.
	 */
	static final String PHONE = "355000000001416";

	/**
	 * The springboard URL holds the app id. Its progress dialog stays up until onPageFinished. A
	 * forum link with type=question opens the question list.
	 */
	@Test
	public void springboardOpensTheForumWithItsSectionsPagesSearchAndAsk() throws Exception
	{
		Home home = TestApp.start(PHONE);
		NewFeedbackSpringboardActivity board = Robolectric.buildActivity(NewFeedbackSpringboardActivity.class,
				new Intent(home, NewFeedbackSpringboardActivity.class)).setup().get();
		ShadowWebView web = shadowOf(webView(board));
		assertEquals("https://api.crittercism.com/mobile/springboard/YOUR_CRITTERCISM_APP_ID?platform=android", web.getLastLoadedUrl());
		assertTrue(NewFeedbackSpringboardActivity.getProgressDialog(board).isShowing());
		web.getWebViewClient().onPageFinished(webView(board), web.getLastLoadedUrl());
		assertFalse(NewFeedbackSpringboardActivity.getProgressDialog(board).isShowing());
		web.getWebViewClient().shouldOverrideUrlLoading(webView(board), "https://api.crittercism.com/mobile/forum/YOUR_CRITTERCISM_APP_ID?type=question");
		NewFeedbackQuestionListActivity forum = TestApp.next(board, NewFeedbackQuestionListActivity.class);
		List<String> rows = loaded(forum);
		assertEquals(View.VISIBLE, forum.searchBox.getVisibility());
		assertEquals(View.GONE, forum.findViewById(48).getVisibility());
		// The first page of 23 questions has 28 rows: the latest header, 2 latest questions, the
		// FAQ header, 20 FAQ questions, then the count, the "Show Final 3" button, the ask row and
		// an empty row.
		assertEquals(List.of("Latest Questions", "Does the app work offline?", "Where do I see the media gallery?",
				"Frequently Asked Questions", "Can I order ahead from the app?"), rows.subList(0, 5));
		assertEquals(List.of("Is there a calendar of events?", "Viewing 1-20 of 23 questions.", "Show Final 3 Questions",
				"Ask a New Question", ""), rows.subList(23, 28));

		// Later pages drop the latest section and show only the remaining 3 FAQ questions,
		// followed by a "Show Previous" button.
		click(forum, "Show Final 3 Questions");
		TestApp.idleUntil(() -> shown(forum).contains("Viewing 21-23 of 23 questions."));
		assertEquals(List.of("Frequently Asked Questions", "Can I favourite menu items?", "Where do I see the media gallery?",
				"Does the app work offline?", "Viewing 21-23 of 23 questions.", "Show Previous 20 Questions", "Ask a New Question", ""),
				shown(forum));
		click(forum, "Show Previous 20 Questions");
		TestApp.idleUntil(() -> shown(forum).contains("Viewing 1-20 of 23 questions."));
		assertEquals(rows, shown(forum));

		// Setting the text triggers a new load. The count "1-3 of 3" counts the FAQ matches; there
		// are 2 latest matches as well.
		forum.searchBox.setText("VIP");
		TestApp.idleUntil(() -> shown(forum).contains("Viewing 1-3 of 3 questions."));
		assertEquals(List.of("Latest Questions", "How do I update my VIP profile?", "Where is my VIP card?",
				"Frequently Asked Questions", "How do I earn VIP points?", "Where is my VIP card?", "How do I update my VIP profile?",
				"Viewing 1-3 of 3 questions.", "Ask a New Question", ""), shown(forum));

		// The new question is first under Latest, the total rises to 24, the search box is
		// cleared, and the server has logged the create request.
		click(forum, "Ask a New Question");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("Can I pay with the app?");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idleUntil(() -> shown(forum).contains("Viewing 1-20 of 24 questions."));
		assertEquals(List.of("Latest Questions", "Can I pay with the app?", "Does the app work offline?"), shown(forum).subList(0, 3));
		assertEquals("", forum.searchBox.getText().toString());
		assertTrue(TestServer.get().getStore().log.contains(
				"Crittercism feedback/create app=YOUR_CRITTERCISM_APP_ID type=question title=Can I pay with the app?"));
	}

	/**
	 * The latest section holds at most 2 entries. The button depends on what is left after the
	 * first 20: nothing for exactly 20, "Show Final Question" for 1 more, "Show Next 20" for 21
	 * more. With 2 latest entries, index 24 is the count and 25 is the button.
	 */
	@Test
	public void pagesOfTwentyEndWithShowFinalOrShowNext() throws Exception
	{
		TestApp.start(PHONE);
		NewFeedbackQuestionListActivity forum = open("question");
		loaded(forum);
		assertEquals(List.of("Latest Questions", "L1", "Frequently Asked Questions", "P1", "Viewing 1-1 of 1 question.",
				"Ask a New Question", ""), labels(forum.buildPaginatedItems(entries("L", 1), entries("P", 1))));
		List<String> twenty = labels(forum.buildPaginatedItems(entries("L", 3), entries("P", 20)));
		assertEquals(List.of("L1", "L2", "Frequently Asked Questions"), twenty.subList(1, 4));
		assertEquals(List.of("P20", "Viewing 1-20 of 20 questions.", "Ask a New Question", ""), twenty.subList(23, 27));
		assertEquals(List.of("Viewing 1-20 of 21 questions.", "Show Final Question"),
				labels(forum.buildPaginatedItems(entries("L", 2), entries("P", 21))).subList(24, 26));
		assertEquals(List.of("Viewing 1-20 of 41 questions.", "Show Next 20 Questions"),
				labels(forum.buildPaginatedItems(entries("L", 2), entries("P", 41))).subList(24, 26));
	}

	/**
	 * The idea type changes every label. When nothing matches, each section gets a "No matches
	 * found." row, and no page button is shown.
	 */
	@Test
	public void ideasForumSearchWithoutMatchShowsEmptySections() throws Exception
	{
		TestApp.start(PHONE);
		NewFeedbackQuestionListActivity forum = open("idea");
		assertEquals(List.of("Latest Ideas", "Show wait times", "Add online ordering", "Most Popular Ideas", "Add online ordering",
				"Show wait times", "Viewing 1-2 of 2 ideas.", "Pitch a New Idea", ""), loaded(forum));
		forum.searchBox.setText("pizza");
		TestApp.idleUntil(() -> shown(forum).contains("Viewing 0 ideas."));
		assertEquals(List.of("Latest Ideas", "No matches found.", "Most Popular Ideas", "No matches found.", "Viewing 0 ideas.",
				"Pitch a New Idea", ""), shown(forum));
	}

	/**
	 * An unknown app id makes the server answer 404. ProgressDialog is itself an AlertDialog, so
	 * the wait skips it. The list (view 41) stays invisible, and the exception report arrives
	 * later, which is why its log line is waited for.
	 */
	@Test
	public void failedLoadShowsTheErrorAndReportsIt() throws Exception
	{
		Home home = TestApp.start(PHONE);
		Crittercism.init(home.getApplicationContext(), "OTHER_APP_ID");
		NewFeedbackQuestionListActivity forum = open("question");
		TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("An error occurred while loading the forum: HTTP 404 from https://api.crittercism.com/feedback/list/OTHER_APP_ID?type=question",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, forum.findViewById(48).getVisibility());
		assertEquals(View.INVISIBLE, forum.findViewById(41).getVisibility());
		List<String> log = TestServer.get().getStore().log;
		TestApp.idleUntil(() -> log.contains("Crittercism handle_exceptions app=OTHER_APP_ID name=java.io.IOException"
				+ " reason=HTTP 404 from https://api.crittercism.com/feedback/list/OTHER_APP_ID?type=question"));
	}

	/**
	 * Without an app id, the springboard shows the error, reports an exception, and its neutral
	 * button finishes the activity.
	 */
	@Test
	public void springboardWithoutAppIdShowsTheErrorAndReportsIt() throws Exception
	{
		Home home = TestApp.start(PHONE);
		Crittercism.init(home.getApplicationContext(), null);
		NewFeedbackSpringboardActivity board = Robolectric.buildActivity(NewFeedbackSpringboardActivity.class,
				new Intent(home, NewFeedbackSpringboardActivity.class)).setup().get();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("An error occurred while loading the Forum Springboard page.  Please contact support@vendor.example to notify us.",
				shadowOf(error).getMessage().toString());
		List<String> log = TestServer.get().getStore().log;
		TestApp.idleUntil(() -> log.contains("Crittercism handle_exceptions app=null name=java.lang.Exception reason=No app id for the forum springboard"));
		error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestApp.idleUntil(board::isFinishing);
	}

	/** The forum as the springboard's link starts it, for one feedback type. */
	static NewFeedbackQuestionListActivity open(String type)
	{
		// The extra holds the feedback type, such as "question" or "idea", which selects the
		// forum.
		Intent forum = new Intent(RuntimeEnvironment.getApplication(), NewFeedbackQuestionListActivity.class);
		forum.putExtra(BaseActivity.EXTRA_FEEDBACK_TYPE, type);
		return Robolectric.buildActivity(NewFeedbackQuestionListActivity.class, forum).setup().get();
	}

	/** n entries titled prefix1..prefixn. */
	static Vector<ListItem> entries(String prefix, int n) throws Exception
	{
		Vector<ListItem> v = new Vector<ListItem>();
		// Both id and title are prefix plus index, so "L" and 3 gives L1, L2, L3.
		for (int i = 1; i <= n; i++)
			v.add(new FeedbackEntry(new JSONObject().put("id", prefix + i).put("title", prefix + i)));
		return v;
	}

	static List<String> labels(Vector<ListItem> items)
	{
		List<String> labels = new ArrayList<String>();
		// Headers and page rows give their label and entries their title; any other ListItem kind
		// would fail the cast.
		for (ListItem item : items)
			labels.add(item instanceof SectionHeader ? ((SectionHeader) item).label
					: item instanceof PaginationItem ? ((PaginationItem) item).label : ((FeedbackEntry) item).title);
		return labels;
	}

	static WebView webView(NewFeedbackSpringboardActivity board)
	{
		// The springboard's content root holds its WebView as the first child.
		return (WebView) ((android.view.ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Waits for the first load to show the list, then its rows. */
	static List<String> loaded(NewFeedbackQuestionListActivity forum)
	{
		// View 41 is the list that shown reads; it becomes visible only after a load succeeds.
		TestApp.idleUntil(() -> forum.findViewById(41).getVisibility() == View.VISIBLE);
		return shown(forum);
	}

	/** The list's rows as the screen shows them (a question's first line). */
	static List<String> shown(NewFeedbackQuestionListActivity forum)
	{
		ListView list = (ListView) forum.findViewById(41);
		List<String> rows = new ArrayList<String>();
		// Each row is built fresh through getView with no view to recycle and must be a TextView.
		// Only the text before the first line break is kept.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString().split("\n")[0]);
		return rows;
	}

	/** Clicks the row that shows label. */
	static void click(NewFeedbackQuestionListActivity forum, String label)
	{
		((ListView) forum.findViewById(41)).performItemClick(null, shown(forum).indexOf(label), 0);
	}
}
