/*
 * Runs the settings screen, where three toggles (text push, badge push, use current location) are
 * loaded from the private "MUR_settings" preferences. Each click flips the stored flag, commits
 * it, and starts SaveSettingsAsyncTask, which sends all three flags to the server through
 * SOAPManager. The screen also takes its background, menu label and font colours from
 * Splash.mIntialInformation and CONSTANTS, highlights the bottom-bar tab named by the "VIA" intent
 * extra, and hides the menu or VIP tab when they are disabled. onCreate must open sharedPref and
 * editor before the setup methods, and uiComponentInitialization must run before
 * uiComponentInitialSetup, which uses the tab views it finds.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.utility.CONSTANTS;
import android.mur.utility.NearestStoreLocation;
import android.mur.utility.SOAPManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.urbanairship.push.PushManager;

public class Settings extends Activity
{	
	ImageView mHome,mMenu,mMyDeals,mVIP,mMore;
	TableRow mShare;
	RelativeLayout homeTab, menuTab,dealsTab,vipTab,moreTab;
	ImageButton mBack,mBonus;
	ImageButton settingsBonusButton=null;
	/**
	 * Name of the private preferences file that the toggle handlers write and
	 * SaveSettingsAsyncTask reads, so all of them see the same three flags.
	 */
	private static final String SHARED = "MUR_settings";
	SOAPManager sm = null;
	private SharedPreferences sharedPref;
	/**
	 * One editor is shared by all three click handlers, and each handler commits right after its
	 * putBoolean, so no change waits unsaved.
	 */
	private SharedPreferences.Editor editor;
	private SoundManager mSoundManager = null;
	ToggleButton toggleButtonTextPush,toggleButtonBadgePush;
	ToggleButton toggleButtonCurrentLoc;
	NearestStoreLocation nearestStoreLocation = null;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings);
		
		/******************** Sound ********************/
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.bonus);
		// The sound registered as id 1 plays once when the screen opens, and the bonus button
		// replays the same id.
		mSoundManager.playSound(1);
		
		sm = new SOAPManager(this);
		nearestStoreLocation=new NearestStoreLocation();
		sharedPref = getSharedPreferences(SHARED,MODE_PRIVATE);
		editor = sharedPref.edit();
		
		// The three toggles are looked up before the setup calls because uiComponentInitialization
		// reads their state and attaches their listeners.
		toggleButtonTextPush = (ToggleButton)findViewById(R.id.toggleButtonTextPush);
		toggleButtonBadgePush = (ToggleButton)findViewById(R.id.toggleButtonBadgePush);
		toggleButtonCurrentLoc = (ToggleButton)findViewById(R.id.toggleButton1);
		// The order matters: uiComponentInitialization assigns the tab fields (menuTab, mMenu,
		// homeTab and others) that uiComponentInitialSetup then resizes and hides.
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		
	}
	/**
	 * Picks the root layout's background. Type "i" uses the downloaded bitmap and type "c" uses a
	 * hex colour string. If neither of those applied anything, the mHomeBG bitmap is the fallback.
	 */
	private void backgroundIntialization()
	{
		// apply background
		RelativeLayout mHomeLayout=(RelativeLayout)findViewById(R.id.home);
		if (mHomeLayout != null) 
		{
			boolean isBGSet = false;
			
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if (Splash.mIntialInformation.mBGImage != null)
				{
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					
					if (imgBg != null)
					{
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}

			}
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				// A colour is applied only when the string is longer than 3 characters; for
				// example "FF0000" becomes "#FF0000" for Color.parseColor. A shorter value leaves
				// isBGSet false, so the mHomeBG fallback below is used instead.
				if(Splash.mIntialInformation.mBGColor.length()>3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}

			}
			// Reached when the type matched neither letter or its data was absent, so the screen
			// still gets the home background bitmap if one exists.
			if (!isBGSet)
			{
				if (Splash.mIntialInformation != null)
				{
					if (Splash.mIntialInformation.mHomeBG != null)
					{
						Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
						
						if (newBmp != null)
							mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}
	}
	
	/**
	 * Shows each stored flag on its toggle. A missing key reads as true, so a fresh install shows
	 * all three switched on. The method then wires the click handlers, the bottom-bar navigation
	 * and the back button.
	 */
	private void uiComponentInitialization() {
		if (sharedPref.getBoolean("isTextPush", true)) // is text push selected
		{
			toggleButtonTextPush.setChecked(true); 
		} 
		else 
		{
			toggleButtonTextPush.setChecked(false); 
		}
		if (sharedPref.getBoolean("isBadgePush", true)) // is badge push selected
		{
			toggleButtonBadgePush.setChecked(true); 
		} 
		else 
		{
			toggleButtonBadgePush.setChecked(false); 
		}
		toggleButtonCurrentLoc.setChecked(sharedPref.getBoolean("isUseCurrentLoc", true));
		toggleButtonCurrentLoc.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The new value is the negation of the stored flag (default true), not the
				// button's state. It is committed synchronously so the task started next reads the
				// updated value.
				editor.putBoolean("isUseCurrentLoc", !sharedPref.getBoolean("isUseCurrentLoc", true));
				editor.commit();
				// The task reads all three flags from sharedPref when it runs, so the commit above
				// has to happen first.
				new SaveSettingsAsyncTask().execute();
			}
		});
		toggleButtonTextPush.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Flips the stored text-push flag in the same way the location toggle does,
				// defaulting to true when the key is missing.
				if (sharedPref.getBoolean("isTextPush", true)) // is text push selected
				{
					editor.putBoolean("isTextPush", false);
				} 
				else 
				{
					editor.putBoolean("isTextPush", true);
				}
				editor.commit();
				
				// push for On,On
				if (toggleButtonTextPush.isChecked() && toggleButtonBadgePush.isChecked())
				{
					PushManager.enablePush();
					Log.e("enablePush","enablePush");
				}
				// push for On,Off
				if (toggleButtonTextPush.isChecked() && !toggleButtonBadgePush.isChecked()) 
				{
					PushManager.enablePush();
					Log.e("enablePush","enablePush");
				}			
				// push for Off,On
				if (!toggleButtonTextPush.isChecked() && toggleButtonBadgePush.isChecked()) 
				{
					PushManager.enablePush();
					Log.e("enablePush","enablePush");
				}
				// push for Off,Off
				if (!toggleButtonTextPush.isChecked() && !toggleButtonBadgePush.isChecked()) 
				{
					PushManager.disablePush();
					Log.e("disablePush","disablePush");
				}				
				new SaveSettingsAsyncTask().execute();
			}
		});
		// ===================================
		toggleButtonBadgePush.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Mirrors the text-push handler for the badge flag. The push service is turned off
				// only when both toggles end up unchecked.
				if (sharedPref.getBoolean("isBadgePush", true)) // is badge push selected
				{
					editor.putBoolean("isBadgePush", false);
				} 
				else 
				{
					editor.putBoolean("isBadgePush", true);
				}
				editor.commit();
				
				// push for On,On
				if (toggleButtonTextPush.isChecked() && toggleButtonBadgePush.isChecked()) 
				{
					PushManager.enablePush();
					Log.e("enablePush","enablePush");
				}
				// push for On,Off
				if (toggleButtonTextPush.isChecked() && !toggleButtonBadgePush.isChecked()) 
				{
					PushManager.enablePush();
					Log.e("enablePush","enablePush");
				}
				
				// push for Off,On
				if (!toggleButtonTextPush.isChecked() && toggleButtonBadgePush.isChecked()) 
				{
					PushManager.enablePush();
					Log.e("enablePush","enablePush");
				}
				// push for Off,Off
				if (!toggleButtonTextPush.isChecked() && !toggleButtonBadgePush.isChecked()) 
				{
					PushManager.disablePush();
					Log.e("disablePush","disablePush");
				}

				// Save the settings on the server.
				new SaveSettingsAsyncTask().execute();
			}
		});
		/***************************** Bottom Bar function starts *****************************/
		
		homeTab=(RelativeLayout)findViewById(R.id.r1);	
		menuTab=(RelativeLayout)findViewById(R.id.r2);
		dealsTab=(RelativeLayout)findViewById(R.id.r3);
		vipTab=(RelativeLayout)findViewById(R.id.r4);
		moreTab=(RelativeLayout)findViewById(R.id.r5);
		
		// Share
		mShare=(TableRow)findViewById(R.id.share);
		mShare.setFocusableInTouchMode(true);
		mShare.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),ShareSettings.class);
				mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(mIntent);
			}	
		});
		
		// Home
		mHome=(ImageView)findViewById(R.id.bottom_home);
		// VIA selects which tab shows its highlighted drawable: 101 home, 102 menu, 103 deals, 104
		// VIP, 105 more. Any other value leaves every tab in its normal look. The launching intent
		// must carry extras, because getExtras() is dereferenced directly.
		int mState = getIntent().getExtras().getInt("VIA");
		if (mState == 101) 
		{
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		}

		homeTab.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),Home.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing Home in the back stack is brought
				// forward and the activities above it, including this one, are removed instead of
				// a new copy being stacked.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMenu=(ImageView)findViewById(R.id.bottom_menu);
		if (mState == 102)
		{
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		}
		menuTab.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		// Deals
		mMyDeals=(ImageView)findViewById(R.id.bottom_deals);
		if (mState == 103) 
		{
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
		}
		dealsTab.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0)
			{
				
				Intent mIntent=new Intent(getApplicationContext(),Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				
			}
		});
		
		// VIP
		mVIP=(ImageView)findViewById(R.id.bottom_vip);
		if (mState == 104)
		{
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		}
		vipTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				// The VIP tab goes to VIPHome once the VIP login has been validated, and otherwise
				// to the VIP entry screen.
				if (Splash.mIntialInformation.isVIPValidated) 
				{
					Intent mIntent=new Intent(getApplicationContext(),VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} 
				else 
				{
					Intent mIntent=new Intent(getApplicationContext(),VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});
		
		// More
		mMore=(ImageView)findViewById(R.id.bottom_more);
		
		if (mState == 105) 
		{
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		}
		moreTab.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0)
			{
				Intent mIntent=new Intent(getApplicationContext(),More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mBack=(ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0) 
			{
				// Back only finishes this activity, returning to whichever screen launched it.
				finish();
			}
		});
		/*********************** Bottom Bar function ends ***********************/
	}


	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	
	/*********************************** Save Settings ***********************************/
			
	private class SaveSettingsAsyncTask extends AsyncTask<Void, Void, Void> 
	{

		/**
		 * Runs on the AsyncTask background thread, keeping the SOAPManager call off the UI thread.
		 * It sends the credentials and store id from CONSTANTS together with the three flags. The
		 * flags are read when the task runs, so it sends whatever was last committed, and its
		 * result is ignored.
		 */
		protected Void doInBackground(Void... arg0) 
		{			
			sm.saveSettings(CONSTANTS.UID,CONSTANTS.PWD,CONSTANTS.STORE_ID,
					sharedPref.getBoolean("isTextPush",true),
					sharedPref.getBoolean("isBadgePush",true),
					sharedPref.getBoolean("isUseCurrentLoc",true));
			return null;	
		}
	}
	
	/******************************** UI of BackEnd Stuffs ********************************/
	private void uiComponentInitialSetup()
	{
		settingsBonusButton=(ImageButton)findViewById(R.id.settingsBonusButton);
		if(Splash.mIntialInformation.isMenuEnabled)
		{
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			// With the menu tab gone, deals, VIP and more are re-chained to the right of the
			// previous tab (home, deals, VIP, more), each 100dp wide, so no gap is left. The dp
			// value is converted to pixels with the display metrics; for example, 100dp is 150px
			// at density 1.5.
			RelativeLayout.LayoutParams rlps=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
			dealsTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
			vipTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}
		
		if(Splash.mIntialInformation.isVIPEnabled)
		{
			vipTab.setVisibility(View.VISIBLE);
		}
		else
		{
			// With VIP hidden, the chain is rebuilt as home, menu, deals, VIP, more. Because this
			// block runs after the menu block, when both flags are off these params replace the
			// ones set there, and deals is anchored to menuTab again.
			vipTab.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
			menuTab.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,menuTab.getId());
			dealsTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}
		
		
		
		
		// The bonus button appears only when the bonus text is non-empty. Tapping it replays sound
		// 1 and shows that text in a full-screen translucent dialog.
		if(Splash.mIntialInformation.mBonusInfoScreenForAcceptPushNotification.length()>0)
		{
			settingsBonusButton.setVisibility(View.VISIBLE);
			settingsBonusButton.setOnClickListener(new View.OnClickListener() 
			{			
				public void onClick(View v) 
				{
					mSoundManager.playSound(1);

					final Dialog dialog=new Dialog(Settings.this,android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.alert_dialog);
					// The dialog ignores the back key. Since the No button is hidden, Yes is the
					// only way to dismiss it.
					dialog.setCancelable(false);
	                				
					TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
					TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
					
					Button mYes=(Button)dialog.findViewById(R.id.btnYes);
					Button mNo=(Button)dialog.findViewById(R.id.btnNo);
					mNo.setVisibility(View.GONE);
					mYes.setOnClickListener(new View.OnClickListener() 
	                {
						public void onClick(View arg0) 
			            {
							dialog.dismiss();
						}
					});
	                
					title.setText("");
					message.setText(Splash.mIntialInformation.mBonusInfoScreenForAcceptPushNotification);
					dialog.show();
				}
			});
		}

		
		TextView mMenuText = (TextView)findViewById(R.id.menu_text);
		// The bottom bar's menu label uses the name supplied by the server rather than a fixed
		// string.
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
		
		//Font color
		TextView textPushAlerts = (TextView)findViewById(R.id.textName1);
		TextView textPushBadges = (TextView)findViewById(R.id.textName2);
		TextView textCurrentLocation = (TextView)findViewById(R.id.textName3);
		TextView textSocialNetworks = (TextView)findViewById(R.id.textName4);
		
		//Divider 
		View divider1 = findViewById(R.id.divider1);
		View divider2 = findViewById(R.id.divider2);
		View divider3 = findViewById(R.id.divider3);
		View divider4 = findViewById(R.id.divider4);
		
		ImageView next		=	(ImageView)findViewById(R.id.next);
	
		// GLOBAL_FONT_COLOR 1 gives white text, dividers and arrow, and 0 gives black. Any other
		// value keeps the colours defined in the layout.
		if(CONSTANTS.GLOBAL_FONT_COLOR	==	1)
		{
			textPushBadges.setTextColor(Color.WHITE);
			textCurrentLocation.setTextColor(Color.WHITE);
			textSocialNetworks.setTextColor(Color.WHITE);
			textPushAlerts.setTextColor(Color.WHITE);
			divider1.setBackgroundResource(R.drawable.w_divider);
			divider2.setBackgroundResource(R.drawable.w_divider);
			divider3.setBackgroundResource(R.drawable.w_divider);
			divider4.setBackgroundResource(R.drawable.w_divider);
			next.setImageResource(R.drawable.w_next);
			
		}
		else 	if(CONSTANTS.GLOBAL_FONT_COLOR	==	0)
		{
			textPushBadges.setTextColor(Color.BLACK);
			textCurrentLocation.setTextColor(Color.BLACK);
			textSocialNetworks.setTextColor(Color.BLACK);
			textPushAlerts.setTextColor(Color.BLACK);
			divider1.setBackgroundResource(R.drawable.b_divider);
			divider2.setBackgroundResource(R.drawable.b_divider);
			divider3.setBackgroundResource(R.drawable.b_divider);
			divider4.setBackgroundResource(R.drawable.b_divider);
			next.setImageResource(R.drawable.b_next);
				
		}
		
		
	}
}
