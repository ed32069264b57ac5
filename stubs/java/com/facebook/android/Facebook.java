/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android), not the real SDK.
 * It keeps the session (access token and expiry) and talks to the Graph API at
 * https://graph.facebook.com with real HTTP. authorize() shows no dialog: it signs in the one
 * stand-in user at once by asking the Graph host for a token (GET oauth/access_token with the
 * app id and the permissions) on a thread of its own and hands access_token/expires_in to the
 * listener's onComplete on the main thread.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook
{
	public static final String TOKEN = "access_token";
	public static final String EXPIRES = "expires_in";
	protected static String GRAPH_BASE_URL = "https://graph.facebook.com/";

	private final String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public Facebook(String appId, Context context)
	{
		// No app id check here, unlike the SDK, whose constructor throws IllegalArgumentException
		// on a null app id.
		mAppId = appId;
	}

	/**
	 * Signs in the stand-in user with the given permissions. onComplete gets access_token and
	 * expires_in; onFacebookError gets an error answer of the Graph host; onError a failure to reach it.
	 */
	public void authorize(final Activity activity, String[] permissions, final DialogListener listener)
	{
		final Bundle params = new Bundle();
		params.putString("client_id", mAppId);
		params.putString("scope", TextUtils.join(",", permissions));
		params.putString("type", "user_agent");
		params.putString("redirect_uri", "fbconnect://success");
		final String url = GRAPH_BASE_URL + "oauth/access_token";
		// Off the main thread, as the SDK's sign-in dialog loads its page; the listener hears on the main thread
		new Thread(new Runnable()
		{
			public void run()
			{
				String answer = null;
				IOException failure = null;
				try
				{
					answer = openUrl(url, "GET", params);
				}
				catch (IOException e)
				{
					failure = e;
				}
				final String text = answer;
				final IOException error = failure;
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						completeAuthorize(text, error, url, listener);
					}
				});
			}
		}).start();
	}

	private void completeAuthorize(String answer, IOException failure, String url, DialogListener listener)
	{
		if (failure != null)
		{
			listener.onError(new DialogError(failure.getMessage(), -1, url));
			return;
		}
		try
		{
			JSONObject json = new JSONObject(answer);
			if (json.has("error"))
			{
				JSONObject error = json.getJSONObject("error");
				listener.onFacebookError(new FacebookError(error.optString("message"), error.optString("type"), error.optInt("code")));
				return;
			}
			Bundle values = new Bundle();
			values.putString(TOKEN, json.getString(TOKEN));
			values.putString(EXPIRES, json.getString(EXPIRES));
			setAccessToken(values.getString(TOKEN));
			setAccessExpiresIn(values.getString(EXPIRES));
			if (isSessionValid())
				listener.onComplete(values);
			else
				listener.onFacebookError(new FacebookError("Failed to receive access token."));
		}
		catch (JSONException e)
		{
			listener.onFacebookError(new FacebookError(e.getMessage()));
		}
	}

	/** Ends the session on this device (token and expiry cleared). */
	public String logout(Context context) throws MalformedURLException, IOException
	{
		// The SDK's logout clears cookies and calls auth.expireSession; this stub makes no call
		// and always returns "true".
		setAccessToken(null);
		setAccessExpires(0);
		return "true";
	}

	/** GET of a Graph path; returns the answer text. */
	public String request(String graphPath) throws MalformedURLException, IOException
	{
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * A Graph call: https://graph.facebook.com/<graphPath> with the parameters and the session's
	 * access token, GET as a query, any other method as a POSTed form. Returns the answer text
	 * (an error answer's text too).
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException
	{
		parameters.putString("format", "json");
		if (isSessionValid())
			parameters.putString(TOKEN, getAccessToken());
		return openUrl(GRAPH_BASE_URL + graphPath, httpMethod, parameters);
	}

	public boolean isSessionValid()
	{
		return getAccessToken() != null && (getAccessExpires() == 0 || System.currentTimeMillis() < getAccessExpires());
	}

	public String getAccessToken()
	{
		return mAccessToken;
	}

	public long getAccessExpires()
	{
		return mAccessExpires;
	}

	public void setAccessToken(String token)
	{
		mAccessToken = token;
	}

	public void setAccessExpires(long time)
	{
		mAccessExpires = time;
	}

	/** Seconds from now; "0" means the token does not expire. */
	public void setAccessExpiresIn(String expiresIn)
	{
		if (expiresIn == null)
			return;
		long seconds = Long.parseLong(expiresIn);
		setAccessExpires(seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000);
	}

	private static String openUrl(String url, String method, Bundle params) throws MalformedURLException, IOException
	{
		StringBuilder query = new StringBuilder();
		for (String key : params.keySet())
		{
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
		}
		HttpURLConnection conn;
		if (method.equals("GET"))
		{
			conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
		}
		else
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The SDK posts multipart/form-data here; this stub sends an urlencoded form.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			text.write(buf, 0, n);
		in.close();
		return text.toString("UTF-8");
	}

	public static interface DialogListener
	{
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
