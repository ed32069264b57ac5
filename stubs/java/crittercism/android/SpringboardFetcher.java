/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * runs when the springboard has no app id to load: tells Crittercism that the springboard could not
 * load (the springboard's load error, else one saying that no app id was found), through
 * BaseActivity.ExceptionReporter.
 */
package crittercism.android;

import com.crittercism.NewFeedbackSpringboardActivity;

public class SpringboardFetcher implements Runnable
{
	private final NewFeedbackSpringboardActivity activity;

	public SpringboardFetcher(NewFeedbackSpringboardActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		Exception error = NewFeedbackSpringboardActivity.getLoadError(activity);
		if (error == null)
			error = new Exception("No app id for the forum springboard");
		new BaseActivity.ExceptionReporter(error).run();
	}
}
