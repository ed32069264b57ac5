/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * "Ask a New Question" / "Pitch a New Idea" row: a dialog takes the text and, on Ask/Pitch,
 * posts it to the forum (BaseActivity.askNewQuestion); empty text is not posted.
 */
package crittercism.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.crittercism.NewFeedbackQuestionListActivity;

public class AskNewQuestionListener implements View.OnClickListener
{
	private final NewFeedbackQuestionListActivity activity;

	public AskNewQuestionListener(NewFeedbackQuestionListActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		final boolean question = activity.feedbackType.equals("question");
		final EditText text = new EditText(activity);
		text.setHint(question ? "Your question" : "Your idea");
		new AlertDialog.Builder(activity)
				.setTitle(question ? "Ask a New Question" : "Pitch a New Idea")
				.setView(text)
				.setPositiveButton(question ? "Ask" : "Pitch", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						String title = text.getText().toString().trim();
						if (title.length() > 0)
							activity.askNewQuestion(title);
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
