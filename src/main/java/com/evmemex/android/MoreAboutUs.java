/*
 * Shows one of two text pages chosen by the TITLE extra. The title becomes the heading. The body
 * is the support text from the startup information in Splash when the title is exactly
 * Help/Support, and the about text for any other title.
 */
package com.evmemex.android;

import android.graphics.Color;
import android.mur.utility.CONSTANTS;
import android.os.Bundle;
import android.widget.TextView;

// "About This App" and "Help/Support" pages of the More tab
public class MoreAboutUs extends BaseScreen
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		setUpScreen(105);

		String title = getIntent().getExtras().getString("TITLE");

		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(title);

		TextView mAboutApp = (TextView) findViewById(R.id.about_app);
		if (title.equals("Help/Support"))
		{
			mAboutApp.setText(Splash.mIntialInformation.mSupport);
		}
		else
		{
			mAboutApp.setText(Splash.mIntialInformation.mAboutThisApp);
		}

		if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
		{
			mAboutApp.setTextColor(Color.WHITE);
		}
		else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
		{
			mAboutApp.setTextColor(Color.BLACK);
		}
	}
}
