/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * after a failed forum load or post: hides the progress bar and shows the error in a dialog.
 */
package crittercism.android;

import android.app.AlertDialog;
import android.view.View;

import com.crittercism.NewFeedbackQuestionListActivity;

public class ShowErrorRunnable implements Runnable
{
	private final NewFeedbackQuestionListActivity activity;

	public ShowErrorRunnable(NewFeedbackQuestionListActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.findViewById(48).setVisibility(View.GONE);
		new AlertDialog.Builder(activity)
				.setTitle("Error")
				.setMessage("An error occurred while loading the forum: " + activity.loadError.getMessage())
				.setPositiveButton("OK", null)
				.show();
	}
}
