/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * a click on a forum row: a button row runs its clickListener, a question/idea opens a dialog
 * with its text, author and votes.
 */
package crittercism.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.crittercism.NewFeedbackQuestionListActivity;

public class FeedbackItemClickListener implements AdapterView.OnItemClickListener
{
	private final NewFeedbackQuestionListActivity activity;

	public FeedbackItemClickListener(NewFeedbackQuestionListActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object item = parent.getItemAtPosition(position);
		if (item instanceof PaginationItem)
		{
			((PaginationItem) item).clickListener.onClick(view);
		}
		else if (item instanceof FeedbackEntry && !((FeedbackEntry) item).isEmpty())
		{
			FeedbackEntry entry = (FeedbackEntry) item;
			new AlertDialog.Builder(activity)
					.setTitle(entry.title)
					.setMessage(entry.text + "\n\n" + entry.author + ", " + entry.votes + (entry.votes == 1 ? " vote" : " votes"))
					.setPositiveButton("OK", null)
					.show();
		}
	}
}
