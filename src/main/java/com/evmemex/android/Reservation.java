package com.evmemex.android;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

// Reservation page (OpenTable URL of the store) in a WebView; Website is the same page in its own layout
public class Reservation extends BaseScreen
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(layout());
		setUpScreen(via());

		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getIntent().getExtras().getString("TITLE"));

		WebView mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getExtras().getString("URL"));
	}

	int layout()
	{
		return R.layout.reservation;
	}

	// tab to highlight: 101 Home, 105 More, absent (0) from Info
	int via()
	{
		return getIntent().getExtras().getInt("VIA");
	}
}
