/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * OK on the springboard's error dialog: the dialog goes and the springboard closes.
 */
package crittercism.android;

import android.content.DialogInterface;

import com.crittercism.NewFeedbackSpringboardActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener
{
	private final NewFeedbackSpringboardActivity activity;

	public DialogDismissListener(NewFeedbackSpringboardActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		NewFeedbackSpringboardActivity.setDialog(activity, null);
		activity.finish();
	}
}
