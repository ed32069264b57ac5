/*
 * Signs the user in to Foursquare and calls its API for nearby venues, check-ins and tips.
 * setContext must run before anything else: it creates the main-thread Handler and the FsqSession,
 * and it loads any stored token into mAccessToken. authorize shows the sign-in page, and its
 * WebViewClient passes the redirect's code to fetchAccessToken. On a background thread,
 * fetchAccessToken trades the code for a token, reads the user's name, stores both and tells the
 * FsqAuthListener on the UI thread. Every HTTP call goes through request, which returns the parsed
 * JSON body.
 */
package android.mur.fs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's Foursquare client over Foursquare's v2 API: OAuth2 sign-in in a
 * WebView dialog, the user's name, venues near a point, check-ins and tips.
 */
public class FoursquareApp
{
	public static final String CALLBACK_URL = "myapp://connect";
	private static final String AUTH_URL = "https://foursquare.com/oauth2/authenticate";
	private static final String TOKEN_URL = "https://foursquare.com/oauth2/access_token";
	private static final String API_URL = "https://api.foursquare.com/v2";
	private static final String API_VERSION = "20120601";
	private static final String TAG = "FoursquareApp";

	/**
	 * Built by the first setContext only; later calls keep it and do not reload mAccessToken.
	 */
	public FsqSession mSession = null;
	/**
	 * getNearby and post put this value into every API request, so it must hold a token before
	 * those calls.
	 */
	public String mAccessToken = null;

	private String mClientId;
	private String mClientSecret;
	private Context mContext;
	private FsqAuthListener mListener;
	/**
	 * Bound to the main looper, so FsqAuthListener callbacks posted from worker threads run on the
	 * UI thread.
	 */
	private Handler mHandler;

	public interface FsqAuthListener
	{
		public void onSuccess();
		public void onFail(String error);
	}

	/** The signed-in user's token and name, kept in SharedPreferences. */
	public static class FsqSession
	{
		private SharedPreferences mPrefs;

		FsqSession(Context context)
		{
			// Holds two keys, fsq_accesstoken and fsq_name, which are always written or removed
			// together.
			mPrefs = context.getSharedPreferences("Foursquare", Context.MODE_PRIVATE);
		}

		public String getAccessToken()
		{
			return mPrefs.getString("fsq_accesstoken", null);
		}

		public String getUsername()
		{
			return mPrefs.getString("fsq_name", null);
		}

		void store(String accessToken, String userName)
		{
			mPrefs.edit().putString("fsq_accesstoken", accessToken).putString("fsq_name", userName).commit();
		}

		void reset()
		{
			mPrefs.edit().remove("fsq_accesstoken").remove("fsq_name").commit();
		}
	}

	public FoursquareApp(String clientId, String clientSecret)
	{
		mClientId = clientId;
		mClientSecret = clientSecret;
	}

	public void setContext(Context context)
	{
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
		if (mSession == null)
		{
			// The application context is used, so the preferences outlive the activity that was
			// passed in.
			mSession = new FsqSession(context.getApplicationContext());
			mAccessToken = mSession.getAccessToken();
		}
	}

	public void setListener(FsqAuthListener listener)
	{
		mListener = listener;
	}

	public String getUserName()
	{
		return mSession.getUsername();
	}

	public void resetToken()
	{
		// After this, getUserName returns null and the in-memory token is gone as well.
		mSession.reset();
		mAccessToken = null;
	}

	/** Shows Foursquare's sign-in page; its redirect to CALLBACK_URL?code=.. completes the sign-in. */
	public void authorize()
	{
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Foursquare");
		WebView webView = new WebView(mContext);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning false lets the WebView load every page of the sign-in flow itself.
				if (!url.startsWith(CALLBACK_URL))
					return false;
				dialog.dismiss();
				String code = Uri.parse(url).getQueryParameter("code");
				if (code != null)
					fetchAccessToken(code);
				else
					mListener.onFail(Uri.parse(url).getQueryParameter("error"));
				// Returning true stops the WebView from trying to load the custom scheme.
				return true;
			}
		});
		// The token request in fetchAccessToken sends this same encoded redirect_uri.
		webView.loadUrl(AUTH_URL + "?client_id=" + mClientId + "&response_type=code&redirect_uri=" + Uri.encode(CALLBACK_URL));
		dialog.setContentView(webView);
		dialog.show();
	}

	/** Exchanges the code for a token, then reads the user's name; tells the listener on the UI thread. */
	private void fetchAccessToken(final String code)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// A GET with no body; getString throws when access_token is missing, which
					// ends in the catch below.
					JSONObject token = request(TOKEN_URL + "?client_id=" + mClientId + "&client_secret=" + mClientSecret
							+ "&grant_type=authorization_code&redirect_uri=" + Uri.encode(CALLBACK_URL) + "&code=" + Uri.encode(code), null);
					String accessToken = token.getString("access_token");
					JSONObject user = request(API_URL + "/users/self?oauth_token=" + accessToken + "&v=" + API_VERSION, null)
							.getJSONObject("response").getJSONObject("user");
					// optString gives "" for a missing lastName and trim drops the space, so "Ann"
					// + " " + "" becomes "Ann".
					String name = (user.getString("firstName") + " " + user.optString("lastName")).trim();
					// The name is stored before onSuccess runs, so getUserName already returns it
					// there.
					mSession.store(accessToken, name);
					mAccessToken = accessToken;
					mHandler.post(new Runnable()
					{
						public void run()
						{
							mListener.onSuccess();
						}
					});
				}
				catch (Exception e)
				{
					// A failure in either request or in parsing lands here, and the listener gets
					// one fixed message.
					Log.e(TAG, "Sign-in failed", e);
					mHandler.post(new Runnable()
					{
						public void run()
						{
							mListener.onFail("Failed to get access token");
						}
					});
				}
			}
		}.start();
	}

	/** Venues near lat,lng, without icons (loadIcons is not used). */
	public ArrayList<FsqVenue> getNearby(double lat, double lng, boolean loadIcons) throws Exception
	{
		ArrayList<FsqVenue> venues = new ArrayList<FsqVenue>();
		// Runs on the caller's thread, and HTTP and JSON errors propagate; lat 40.5, lng -3.2
		// gives ll=40.5,-3.2.
		JSONArray items = request(API_URL + "/venues/search?ll=" + lat + "," + lng + "&oauth_token=" + mAccessToken + "&v=" + API_VERSION, null)
				.getJSONObject("response").getJSONArray("venues");
		for (int i = 0; i < items.length(); i++)
		{
			JSONObject item = items.getJSONObject(i);
			FsqVenue venue = new FsqVenue();
			// Only id and name are filled; icon and mFBLocation stay null.
			venue.id = item.getString("id");
			venue.name = item.getString("name");
			venues.add(venue);
		}
		return venues;
	}

	/** Checks in at the venue with the message; the request runs on its own thread. */
	public void shout(String msg, double lat, double lng, String venueId)
	{
		post("/checkins/add", "venueId", venueId, "shout", msg, "ll", lat + "," + lng, "broadcast", "public");
	}

	/** Leaves a tip at the venue; the request runs on its own thread. */
	public void addTip(String venueId, String tip)
	{
		post("/tips/add", "venueId", venueId, "text", tip);
	}

	/** POSTs the form (names and values in turn) with the user's token, on a thread of its own. */
	private void post(final String path, final String... form)
	{
		// The request is fire and forget: failures are only logged, and the caller is never told.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					String body = "oauth_token=" + Uri.encode(mAccessToken) + "&v=" + API_VERSION;
					// form holds name/value pairs, so ("venueId","v1","text","Hi") appends
					// &venueId=v1&text=Hi; an odd count ends in ArrayIndexOutOfBoundsException,
					// which the catch logs.
					for (int i = 0; i < form.length; i += 2)
						body += "&" + form[i] + "=" + Uri.encode(form[i + 1]);
					request(API_URL + path, body);
				}
				catch (Exception e)
				{
					Log.e(TAG, path + " failed", e);
				}
			}
		}.start();
	}

	/** GET (body null) or POST a urlencoded form; the JSON answer. */
	private static JSONObject request(String url, String body) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A null body keeps the connection's default GET.
		if (body != null)
		{
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			// Any status but 200 throws before the body is read, and the message carries the URL
			// and the code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(url + ": HTTP " + conn.getResponseCode());
			try (InputStream in = conn.getInputStream())
			{
				byte[] buffer = new byte[4096];
				// read returns -1 at end of stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0;)
					bytes.write(buffer, 0, n);
			}
		}
		finally
		{
			// Runs on success and on failure alike.
			conn.disconnect();
		}
		// JSONObject throws if the body is not a JSON object.
		return new JSONObject(bytes.toString("UTF-8"));
	}
}
