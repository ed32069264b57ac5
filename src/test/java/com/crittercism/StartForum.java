package com.crittercism;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evmemex.android.TestApp;

import java.util.List;

import crittercism.android.FeedbackEntry;
import crittercism.android.PaginationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forum's start, as the Crittercism SDK opens it in the running app: the springboard, its questions link, then what the list shows. */
@RunWith(RobolectricTestRunner.class)
public class StartForum
{
	@Test
	public void start() throws Exception
	{
		// This runs the app with TestApp.start's default phone rather than a test phone.
		NewFeedbackSpringboardActivity board = Robolectric.buildActivity(NewFeedbackSpringboardActivity.class,
				new Intent(TestApp.start(), NewFeedbackSpringboardActivity.class)).setup().get();
		WebView web = ForumJobsTest.webView(board);
		String url = shadowOf(web).getLastLoadedUrl();
		System.out.println("Springboard: " + url);
		// the host's web view has loaded the page; the user taps its link to the questions
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// The forum link is derived from the springboard URL: /springboard/ becomes /forum/ and
		// platform=android becomes type=question.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.replace("/springboard/", "/forum/").replace("platform=android", "type=question"));
		NewFeedbackQuestionListActivity forum = TestApp.next(board, NewFeedbackQuestionListActivity.class);
		List<String> rows = ForumJobsTest.loaded(forum);
		ListAdapter list = ((ListView) forum.findViewById(41)).getAdapter();
		for (int i = 0; i < rows.size(); i++)
		{
			// Pagination rows print in brackets. Each non-empty header prints with the first entry
			// under it, and the entries themselves are skipped.
			if (list.getItem(i) instanceof PaginationItem)
				System.out.println("  [" + rows.get(i) + "]");
			else if (!(list.getItem(i) instanceof FeedbackEntry) && !rows.get(i).isEmpty())
				System.out.println(rows.get(i) + (list.getItem(i + 1) instanceof FeedbackEntry ? ": " + rows.get(i + 1) + " ..." : ""));
		}
	}
}
