/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android), not the real SDK:
 * runs a Facebook.request on a worker thread and hands the answer text (or the failure) to the
 * listener on that thread. A null listener means nobody waits for the answer.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner
{
	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb)
	{
		this.fb = fb;
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					String response = fb.request(graphPath, parameters, httpMethod);
					if (listener != null)
						listener.onComplete(response, state);
				}
				catch (FileNotFoundException e)
				{
					if (listener != null)
						listener.onFileNotFoundException(e, state);
				}
				catch (MalformedURLException e)
				{
					if (listener != null)
						listener.onMalformedURLException(e, state);
				}
				catch (IOException e)
				{
					if (listener != null)
						listener.onIOException(e, state);
				}
			}
		}.start();
	}

	public static interface RequestListener
	{
		/** The answer text; called on the worker thread. */
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
