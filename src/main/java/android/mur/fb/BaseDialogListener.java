package android.mur.fb;

import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * A Facebook dialog listener that logs errors and ignores a cancel; subclasses handle onComplete.
 */
public abstract class BaseDialogListener implements DialogListener
{
	public void onFacebookError(FacebookError e)
	{
		Log.e("Facebook", "Dialog error", e);
	}

	public void onError(DialogError e)
	{
		Log.e("Facebook", "Dialog error", e);
	}

	public void onCancel()
	{
	}
}
