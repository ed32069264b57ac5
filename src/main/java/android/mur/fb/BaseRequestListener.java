/*
 * Graph API failures of all four kinds end in the same error log under the tag "Facebook", and the
 * request's state object is ignored. A subclass therefore only needs onComplete, and must override
 * one of these to react to that failure.
 */
package android.mur.fb;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * A Graph API request listener that logs the failures; subclasses handle onComplete.
 */
public abstract class BaseRequestListener implements RequestListener
{
	/**
	 * Logging is the only handling here; nothing reaches the screen, so a listener whose caller
	 * waits for a result must override these as well.
	 */
	public void onFacebookError(FacebookError e, Object state)
	{
		Log.e("Facebook", "Request failed", e);
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state)
	{
		Log.e("Facebook", "Request failed", e);
	}

	public void onIOException(IOException e, Object state)
	{
		Log.e("Facebook", "Request failed", e);
	}

	public void onMalformedURLException(MalformedURLException e, Object state)
	{
		Log.e("Facebook", "Request failed", e);
	}
}
