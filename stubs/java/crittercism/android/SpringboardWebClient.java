/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * the springboard's web client. Pages of the Crittercism service load in the web view, except a
 * forum link (<base>/mobile/forum/<appId>?type=question|idea), which opens the forum list for that
 * type; other links open outside the app. The progress dialog goes when a page has loaded; a load
 * error shows an error dialog (OK closes the springboard).
 */
package crittercism.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crittercism.NewFeedbackQuestionListActivity;
import com.crittercism.NewFeedbackSpringboardActivity;

public class SpringboardWebClient extends WebViewClient
{
	private final NewFeedbackSpringboardActivity activity;

	public SpringboardWebClient(NewFeedbackSpringboardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Uri uri = Uri.parse(url);
		if (url.startsWith(UrlConfig.getBaseUrl() + "/mobile/forum/"))
		{
			Intent forum = new Intent(activity, NewFeedbackQuestionListActivity.class);
			forum.putExtra(BaseActivity.EXTRA_FEEDBACK_TYPE, uri.getQueryParameter("type"));
			activity.startActivityForResult(forum, 0);
			return true;
		}
		if (url.startsWith(UrlConfig.getBaseUrl() + "/"))
			return false;
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		ProgressDialog progress = NewFeedbackSpringboardActivity.getProgressDialog(activity);
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		onPageFinished(view, failingUrl);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage("An error occurred while loading the Forum Springboard page: " + description)
				.setNeutralButton("OK", new DialogDismissListener(activity))
				.create();
		NewFeedbackSpringboardActivity.setDialog(activity, dialog);
		dialog.show();
	}
}
