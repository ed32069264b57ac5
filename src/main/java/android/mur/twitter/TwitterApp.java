package android.mur.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The app's Twitter sign-in over twitter4j: a request token, Twitter's authorization page in a
 * WebView dialog, then the access token and the user's name. The access token is kept in the
 * default preferences as "twitterToken" / "twitterSecret" (ShareSettings stores them from
 * TwDialogListener.onComplete(String, AccessToken)) and read back by setContext.
 */
public class TwitterApp
{
	public static final String CALLBACK_URL = "twitterapp://connect";
	private static final String TAG = "TwitterApp";

	private Twitter mTwitter;
	private Context mContext;
	private TwDialogListener mListener;
	private Handler mHandler;
	private RequestToken mRequestToken;
	private String mUsername = "";

	public interface TwDialogListener
	{
		public void onComplete(String value);
		public void onComplete(String value, AccessToken accessToken);
		public void onError(String value);
	}

	public TwitterApp(String consumerKey, String consumerSecret)
	{
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(consumerKey, consumerSecret);
	}

	public void setContext(Context context)
	{
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String token = sp.getString("twitterToken", "");
		if (token.length() > 0)
			mTwitter.setOAuthAccessToken(new AccessToken(token, sp.getString("twitterSecret", "")));
	}

	public void setListener(TwDialogListener listener)
	{
		mListener = listener;
	}

	public String getUsername()
	{
		return mUsername;
	}

	/** Forgets the access token, here and in the preferences. */
	public void resetAccessToken()
	{
		mTwitter.setOAuthAccessToken(null);
		mUsername = "";
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove("twitterToken").remove("twitterSecret").commit();
	}

	/** Gets a request token, then shows Twitter's authorization page; its redirect to CALLBACK_URL completes the sign-in. */
	public void authorize()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					mHandler.post(new Runnable()
					{
						public void run()
						{
							showLoginDialog(mRequestToken.getAuthorizationURL());
						}
					});
				}
				catch (Exception e)
				{
					fail("Error getting request token", e);
				}
			}
		}.start();
	}

	private void showLoginDialog(String url)
	{
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Twitter");
		WebView webView = new WebView(mContext);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (!url.startsWith(CALLBACK_URL))
					return false;
				dialog.dismiss();
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier != null)
					processVerifier(verifier);
				else
					mListener.onError("Authorization denied");
				return true;
			}
		});
		webView.loadUrl(url);
		dialog.setContentView(webView);
		dialog.show();
	}

	/** Trades the request token and verifier for the access token, then reads the user's name. */
	private void processVerifier(final String verifier)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					final AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					mUsername = mTwitter.verifyCredentials().getName();
					mHandler.post(new Runnable()
					{
						public void run()
						{
							mListener.onComplete(mUsername, accessToken);
						}
					});
				}
				catch (Exception e)
				{
					fail("Error getting access token", e);
				}
			}
		}.start();
	}

	private void fail(final String message, Exception e)
	{
		Log.e(TAG, message, e);
		mHandler.post(new Runnable()
		{
			public void run()
			{
				mListener.onError(message);
			}
		});
	}
}
