/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * "Show ..." row of the forum list: shows the next page of the current search's results.
 */
package crittercism.android;

import android.view.View;
import android.widget.Filterable;

import com.crittercism.NewFeedbackQuestionListActivity;

public class ShowNextListener implements View.OnClickListener
{
	private final NewFeedbackQuestionListActivity activity;

	public ShowNextListener(NewFeedbackQuestionListActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.currentPage++;
		((Filterable) activity.adapter).getFilter().filter(activity.getConstraint());
	}
}
