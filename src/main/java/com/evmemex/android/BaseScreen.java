/*
 * Gives each screen built on it the same frame. A subclass calls setUpScreen(via) after
 * setContentView. It paints the root layout's background from Splash.mIntialInformation, wires the
 * five bottom tabs and the optional settings and back buttons, and moves tabs left when the menu
 * or VIP feature is off. The via number, kept in mVia, picks the highlighted tab and is also
 * passed to Settings. showMessage shows a one-button dialog.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// The frame of the screens built on it: the background, the bottom tab bar and the title bar's
// settings and back buttons (each button only where the screen's layout has it)
public abstract class BaseScreen extends Activity
{
	/**
	 * Stays 0, meaning no highlighted tab, until setUpScreen runs.
	 */
	private int mVia = 0;
	// Deals makes its own tab do nothing
	protected RelativeLayout dealsTab;
	private RelativeLayout homeTab, menuTab, vipTab, moreTab;
	private ImageView mHome, mMenu, mMyDeals, mVIP, mMore;

	// Call after setContentView. via: the tab to highlight (101 Home, 102 Menu, 103 Deals, 104 VIP,
	// 105 More, any other none), also the "VIA" the settings button gives Settings
	protected void setUpScreen(int via)
	{
		mVia = via;
		// tabBarSetup reads the tab fields that tabBarInitialization fills, so it must come after
		// it.
		backgroundIntialization();
		tabBarInitialization();
		tabBarSetup();
	}

	private void backgroundIntialization()
	{
		// A screen whose layout has no R.id.menu keeps its own background.
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if (mHomeLayout != null)
		{
			boolean isBGSet = false;
			// "i" uses the image and "c" the colour; any other type falls back to mHomeBG below.
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if (Splash.mIntialInformation.mBGImage != null)
				{
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					mHomeLayout.setBackgroundDrawable(imgBg);
					isBGSet = true;
				}
			}
			else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				// The stored colour has no "#", so "FF0000" becomes "#FF0000"; a value of 3
				// characters or fewer is skipped and falls back to mHomeBG.
				if (Splash.mIntialInformation.mBGColor.length() > 3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}

			// Used when the chosen image or colour was missing, or when the type was unknown.
			if (!isBGSet && Splash.mIntialInformation.mHomeBG != null)
			{
				Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
				mHomeLayout.setBackgroundDrawable(newBmp);
			}
		}
	}

	private void tabBarInitialization()
	{
		// These five tabs and the bottom_* images are not null-checked, so every layout using this
		// frame must have them.
		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab = (RelativeLayout) findViewById(R.id.r4);
		moreTab = (RelativeLayout) findViewById(R.id.r5);

		mHome = (ImageView) findViewById(R.id.bottom_home);
		// Shows the highlighted art for the current tab.
		if (mVia == 101)
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// When Home is already in the task, CLEAR_TOP finishes the activities above it, so
				// tab taps do not stack copies.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		if (mVia == 102)
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		if (mVia == 103)
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
		dealsTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		if (mVia == 104)
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = null;
				// Checked at tap time, so a user who was validated in the meantime goes straight
				// to VIPHome.
				if (Splash.mIntialInformation.isVIPValidated)
					mIntent = new Intent(getApplicationContext(), VIPHome.class);
				else
					mIntent = new Intent(getApplicationContext(), VIP.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMore = (ImageView) findViewById(R.id.bottom_more);
		if (mVia == 105)
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		moreTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		// the sharing screens and the event detail have no settings button, Deals no back button
		ImageButton mSettings = (ImageButton) findViewById(R.id.settings);
		if (mSettings != null)
		{
			mSettings.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent mIntent = new Intent(getApplicationContext(), Settings.class);
					// Settings receives the tab number given to setUpScreen.
					mIntent.putExtra("VIA", mVia);
					startActivity(mIntent);
				}
			});
		}

		ImageButton mBack = (ImageButton) findViewById(R.id.back);
		if (mBack != null)
		{
			mBack.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					finish();
				}
			});
		}

		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		// menu_text is also not null-checked, so every layout must have it.
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}

	private void tabBarSetup()
	{
		if (Splash.mIntialInformation.isMenuEnabled)
		{
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			// With the menu off, each later tab is laid out right of the one before it: Home,
			// Deals, VIP, More.
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

			// New params replace the layout's own, including its width.
			dealsTab.setLayoutParams(tabParams(homeTab));
			vipTab.setLayoutParams(tabParams(dealsTab));
			moreTab.setLayoutParams(tabParams(vipTab));
		}

		if (Splash.mIntialInformation.isVIPEnabled)
		{
			vipTab.setVisibility(View.VISIBLE);
		}
		else
		{
			// This runs after the menu block, so when both features are off, these params replace
			// the ones set there.
			vipTab.setVisibility(View.GONE);

			menuTab.setLayoutParams(tabParams(homeTab));
			dealsTab.setLayoutParams(tabParams(menuTab));
			vipTab.setLayoutParams(tabParams(dealsTab));
			moreTab.setLayoutParams(tabParams(vipTab));
		}
	}

	// 100dip wide tab placed right of the given one
	private RelativeLayout.LayoutParams tabParams(RelativeLayout leftTab)
	{
		// 100dip in pixels: on a display of density 2.0 that is 200px.
		RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Relies on each tab having the id given in the layout.
		rlps.addRule(RelativeLayout.RIGHT_OF, leftTab.getId());
		return rlps;
	}

	// The one-button alert_dialog (bonus info)
	protected void showMessage(String titleText, String messageText)
	{
		// Uses a translucent theme with no title bar, so only the alert_dialog layout shows.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);
		// The back key cannot close it; only the Yes button can.
		dialog.setCancelable(false);
		TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
		TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
		Button mNo=(Button)dialog.findViewById(R.id.btnNo);
		// The No button is hidden, which leaves one button.
		mNo.setVisibility(View.GONE);
		Button mYes=(Button)dialog.findViewById(R.id.btnYes);
		mYes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		title.setText(titleText);
		message.setText(messageText);
		dialog.show();
	}
}
