/*
 * Shows the FACEBOOK and TWITTER URLs from the intent extras in one WebView, switched by two
 * buttons. Each button calls showFacebook or showTwitter, which swap the active and inactive
 * button art and load that URL. An empty URL hides its button.
 */
package com.evmemex.android;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

// The store's Facebook and Twitter pages (either may be absent), one at a time in a WebView
public class MoreFollowUs extends BaseScreen
{
	ImageButton mFacebook, mTwitter;
	WebView mWebView;
	String mFacebookURL, mTwitterURL;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_us);

		setUpScreen(105);

		// Both extras are expected as non-null strings, empty when a page is absent, since their
		// lengths are read below.
		mFacebookURL = getIntent().getExtras().getString("FACEBOOK");
		mTwitterURL = getIntent().getExtras().getString("TWITTER");

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());

		mFacebook = (ImageButton) findViewById(R.id.facebook);
		mFacebook.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showFacebook();
			}
		});

		mTwitter = (ImageButton) findViewById(R.id.twitter);
		mTwitter.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showTwitter();
			}
		});

		if (mFacebookURL.length() == 0)
			mFacebook.setVisibility(View.GONE);
		if (mTwitterURL.length() == 0)
			mTwitter.setVisibility(View.GONE);

		// Facebook loads first when it has a URL; otherwise Twitter loads, even if its URL is
		// empty too.
		if (mFacebookURL.length() > 0)
			showFacebook();
		else
			showTwitter();
	}

	private void showFacebook()
	{
		mFacebook.setBackgroundResource(R.drawable.follow_fb_active);
		mTwitter.setBackgroundResource(R.drawable.follow_twitter_inactive);
		mWebView.loadUrl(mFacebookURL);
	}

	private void showTwitter()
	{
		mFacebook.setBackgroundResource(R.drawable.follow_fb_inactive);
		mTwitter.setBackgroundResource(R.drawable.follow_twitter_active);
		mWebView.loadUrl(mTwitterURL);
	}
}
