/*
 * Home screen activity that themes the layout from the static Splash.mIntialInformation and wires
 * every home button and bottom tab to the screen it launches. onCreate runs in a fixed order: open
 * preferences, apply background and logo, bind views and listeners, then show or hide them by the
 * feature flags. On first launch it also shows a push-notification prompt. On APP_VERSION 3 that
 * prompt chains to a location prompt and then to the nearest-store alert. Each prompt choice is
 * committed to the "MUR_settings" preferences, and SaveSettingsAsyncTask then reads those
 * committed values back and sends them to the server through SOAPManager.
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
import android.mur.utility.GpsLocation;
import android.mur.utility.ImageLoader;
import android.mur.utility.NearestStoreLocation;
import android.mur.utility.SOAPManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.urbanairship.push.PushManager;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class Home extends Activity 
{
	
	/**
	 * Private preferences file that holds the one-time prompt flags ("UserLocationAlert",
	 * "StoreLocationAlert") and the push and location settings that SaveSettingsAsyncTask uploads.
	 */
	private static final String SHARED="MUR_settings";
    SharedPreferences sharedPref;
    /**
     * Static, so other classes reach the loader without a Home reference; each onCreate replaces
     * it with a new instance bound to that activity.
     */
    public static ImageLoader imageLoader =null;
    ImageView mVIP, mHome, mMenu, mMyDeals, mMore;
    RelativeLayout homeTab,menuTab,dealsTab,vipTab,moreTab;
    ImageButton mCheckIn, mInfo, mSettings, mCalendar, mCall, mReservation, mOrder, mShareApp, mRegister;
    SOAPManager mSoapManager = null;
    NearestStoreLocation nearestStoreLocation = null;
    GpsLocation myGpsLocation;
    /**
     * One editor shared by onCreate and all dialog handlers; a value written through it is not
     * visible to sharedPref.getBoolean until commit runs.
     */
    SharedPreferences.Editor editor;
   RelativeLayout mRelativeLayout1;
   RelativeLayout mRelativeLayout2;
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // The editor must exist before alertForPushNotification, which writes through it.
        // uiComponentInitialization must run before uiComponentInitialSetup, because the setup
        // reads the view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        sharedPref = getSharedPreferences(SHARED, MODE_PRIVATE);
        editor = sharedPref.edit();
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		nearestStoreLocation = new NearestStoreLocation();
		myGpsLocation=new GpsLocation(this);
		myGpsLocation.getlocation();
		myGpsLocation.getPresentLocation();
		imageLoader=new ImageLoader(this);
		// The key defaults to true, so the prompt appears while the key is absent.
		// alertForPushNotification stores false at once, so later launches skip it.
		if(sharedPref.getBoolean("UserLocationAlert", true))
		   alertForPushNotification();
	    // The prompt's button handlers only run on a later click, after onCreate has returned, so
	    // mSoapManager is already assigned when they start SaveSettingsAsyncTask.
	    mSoapManager = new SOAPManager(getApplicationContext());
		mRelativeLayout1 = (RelativeLayout) findViewById(R.id.row1);										
		mRelativeLayout2 = (RelativeLayout) findViewById(R.id.row_one);
	    // The two rows slide in from opposite sides over 800 ms, using the animations built below.
	    mRelativeLayout1.setAnimation(inFromLeftAnimation());
	    mRelativeLayout2.setAnimation(inFromRightAnimation());
    }
    public void alertForPushNotification()
    {
    	// The flag is committed before the dialog shows, so the prompt does not come back even if
    	// the app closes while it is still open.
    	editor.putBoolean("UserLocationAlert", false);
    	editor.commit();
	    final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);
		// Not cancelable, so the user must press Yes or No and one of the two save paths always
		// runs.
		dialog.setCancelable(false);
		TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
		TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
		Button mNo = (Button) dialog.findViewById(R.id.btnNo);
		mNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				dialog.dismiss();
				// Text and badge push are always set together. The commit must come before
				// execute, because the background task reads the committed preference values, not
				// the editor's pending ones.
				editor.putBoolean("isTextPush", false);
				editor.putBoolean("isBadgePush", false);
				editor.commit();
				PushManager.disablePush();
				new SaveSettingsAsyncTask().execute();
				// Only APP_VERSION 3 continues to the location prompt; other versions end the
				// prompt chain here.
				if(CONSTANTS.APP_VERSION==3)
					alertForUserocation();
			}
		});
		
		Button mYes = (Button) dialog.findViewById(R.id.btnYes);
		mYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				dialog.dismiss();
				editor.putBoolean("isTextPush", true);
				editor.putBoolean("isBadgePush", true);
				editor.commit();
				PushManager.enablePush();
				new SaveSettingsAsyncTask().execute();
				if(CONSTANTS.APP_VERSION==3)
					alertForUserocation();
			}
		});
		title.setText("\"" +Splash.mIntialInformation.mStoreName +"\" Would Like to Send You Push Notifications");
		message.setText("Notifications may include alerts, sounds and icon badges. These can be configured in Settings.");
		dialog.show();
    	
    }
    public void alertForUserocation()
    {
    	// Repeats the store of "UserLocationAlert" false, so this prompt also counts as shown even
    	// when it is reached directly.
    	editor.putBoolean("UserLocationAlert", false);
    	editor.commit();
	    final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
		TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
		Button mNo = (Button) dialog.findViewById(R.id.btnNo);
		mNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				// isUseCurrentLoc is only staged here and is committed with StoreLocationAlert
				// below, just before the upload task reads it.
				editor.putBoolean("isUseCurrentLoc", false);
				dialog.dismiss();
				// getBoolean sees only committed values, so this reads the saved
				// "StoreLocationAlert" (true when absent). The nearest-store alert therefore shows
				// only until the false below has been committed once.
				if(sharedPref.getBoolean("StoreLocationAlert", true))
					nearestStoreLocation.alertForStoreLocation(Home.this);
				editor.putBoolean("StoreLocationAlert", false);
				editor.commit();
				new SaveSettingsAsyncTask().execute();
			}
		});
		
		Button mYes = (Button) dialog.findViewById(R.id.btnYes);
		mYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				// Same sequence as the No button, but it stores true, so the upload sends location
				// use as allowed.
				editor.putBoolean("isUseCurrentLoc", true);
				dialog.dismiss();
				if(sharedPref.getBoolean("StoreLocationAlert", true))
					nearestStoreLocation.alertForStoreLocation(Home.this);
				editor.putBoolean("StoreLocationAlert", false);
				editor.commit();
				new SaveSettingsAsyncTask().execute();
			}
		});
		title.setText("\"" +Splash.mIntialInformation.mStoreName +"\" Would Like to Use Your Current Location!");
		message.setText("You are recommended to allow use of your current location");
		dialog.show();
    }
    @Override
	protected void onResume() 
    {
    	// Re-evaluates the register button on every resume, using the same three-flag condition as
    	// uiComponentInitialSetup. The button then reflects the flags as they stand when the user
    	// returns from another screen.
    	if(Splash.mIntialInformation != null)
		{
			if(Splash.mIntialInformation.isHomeScreenButton_RegisterApp && !Splash.mIntialInformation.isAppRegistered && !Splash.mIntialInformation.isVIPEnabled)
				mRegister.setVisibility(View.VISIBLE);
			else
				mRegister.setVisibility(View.GONE);
		}
    	super.onResume();
	 }
    /**
     * The logo is set only when a home logo bitmap exists. A background bitmap takes precedence
     * over a background colour.
     */
    private void backgroundIntialization()
	{
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.home);
		if(mHomeLayout != null)
		{
			ImageView mLogo = (ImageView) mHomeLayout.findViewById(R.id.logo);
			if(mLogo != null && Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeLogo != null)
			mLogo.setImageBitmap(Splash.mIntialInformation.mHomeLogo);
			
			if(Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null)
			{
				Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
				if(newBmp != null)
					mHomeLayout.setBackgroundDrawable(newBmp);
			}
			else
			{				
			// The colour is used only when mBGColor is longer than 3 characters and no bitmap was
			// given. "#" is prepended for Color.parseColor, so "1A2B3C" becomes "#1A2B3C".
			if(Splash.mIntialInformation != null && Splash.mIntialInformation.mBGColor.length() > 3)
				mHomeLayout.setBackgroundColor(Color.parseColor("#"+ Splash.mIntialInformation.mBGColor));
			}
		}
	}
	/**
	 * Looks up every home button and tab, picks images by CONSTANTS.APP_VERSION and
	 * CONSTANTS.GLOBAL_FONT_COLOR, and attaches a click listener that launches the matching
	 * screen.
	 */
	private void uiComponentInitialization()
	{
		homeTab = (RelativeLayout)findViewById(R.id.r1);
		menuTab = (RelativeLayout)findViewById(R.id.r2);
		dealsTab = (RelativeLayout)findViewById(R.id.r3);
		vipTab = (RelativeLayout)findViewById(R.id.r4);
		moreTab = (RelativeLayout)findViewById(R.id.r5);
		mInfo = (ImageButton) findViewById(R.id.change_location);
		
		
		// Home Page 'i'
		if(CONSTANTS.APP_VERSION==1)
		{
			mInfo.setImageResource(R.drawable.btn_info);
		}
		else
		{
			// Every version except 1 shows the location icon, but only version 2 opens Locations;
			// version 3 shows that icon and still opens Info.
			mInfo.setImageResource(R.drawable.btn_location);
		}
		
		mInfo.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent mIntent = null;
				if(CONSTANTS.APP_VERSION == 2)
					mIntent = new Intent(getApplicationContext(), Locations.class);
				else
					mIntent = new Intent(getApplicationContext(), Info.class);
				// The same four extras are sent whichever of the two target screens is chosen.
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("VIA", 101);
				startActivity(mIntent);	
			}
		});
	
		
		
		mSettings = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent mIntent = new Intent(getApplicationContext(), Settings.class);
				mIntent.putExtra("VIA", 101);
				startActivity(mIntent);
			}
		});
		
		mCheckIn = (ImageButton) findViewById(R.id.checkIn);
		// GLOBAL_FONT_COLOR 1 selects the w_ drawables and 0 selects the b_ ones. Any other value
		// leaves the background defined in the layout, and every themed button below follows this
		// same rule.
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mCheckIn.setBackgroundResource(R.drawable.w_check_in);
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mCheckIn.setBackgroundResource(R.drawable.b_check_in);
	
		mCheckIn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent mIntent = null;
				mIntent = new Intent(getApplicationContext(), HomeCheckIn.class);
				// With CLEAR_TOP, if HomeCheckIn is already in the task, the activities above it
				// are finished and that instance is reused instead of a new copy being stacked.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);	
			}
		});
		
		
		mRegister = (ImageButton) findViewById(R.id.registerYourApp);
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mRegister.setBackgroundResource(R.drawable.w_btn_register_app);
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mRegister.setBackgroundResource(R.drawable.b_btn_register_app);
		
		mRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent temp = new Intent(getApplicationContext(), VIPRegistration.class);
					temp.putExtra("VIA", 101);
					startActivity(temp);
			}
		});
		
		
		mCalendar = (ImageButton) findViewById(R.id.calendar);
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mCalendar.setBackgroundResource(R.drawable.w_calendar);
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mCalendar.setBackgroundResource(R.drawable.b_calendar);
		mCalendar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent mIntent = null;
					mIntent = new Intent(getApplicationContext(), HomeCalendarView.class);
				mIntent.putExtra("VIA", 101);
				startActivity(mIntent);
			}

			
		});
		
		mShareApp = (ImageButton) findViewById(R.id.shareApp);
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mShareApp.setBackgroundResource(R.drawable.w_share_app);
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mShareApp.setBackgroundResource(R.drawable.b_share_app);
		mShareApp.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{				
				Intent mIntent = new Intent(getApplicationContext(), ShareMenu.class);
				mIntent.putExtra("TITLE", "Share This App");
				mIntent.putExtra("SUB TITLE", "");
				mIntent.putExtra("VIA", 101);
				mIntent.putExtra("SHARE VIA", "SHARE APP");
				mIntent.putExtra("IS MEDIA", true);
				mIntent.putExtra("COMMENT", Splash.mIntialInformation.mShareAppMessages + "\n" + Splash.mIntialInformation.mAppDownloadURL);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				
			}
		});
		
		mCall = (ImageButton) findViewById(R.id.call);
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mCall.setBackgroundResource(R.drawable.w_call);
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mCall.setBackgroundResource(R.drawable.b_call);
		mCall.setOnClickListener(new View.OnClickListener() 
		{	
			
			
			@Override
			public void onClick(View view) 
			{
				// The SOAP lookup is a network call, so it runs on a new thread. Its result is
				// posted back with runOnUiThread, because the dialog and Toast must be created on
				// the UI thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							final String phNumber = mSoapManager.getStorePhoneNumber(CONSTANTS.UID,CONSTANTS.PWD, CONSTANTS.STORE_ID);
							runOnUiThread(new Runnable() {
								public void run() {
									// "INVALID" is the value the lookup returns when it has no
									// number; the user then gets a short Toast instead of the dial
									// dialog.
									if(!phNumber.equals("INVALID"))
									{
								    	final Dialog dialog = new Dialog(Home.this,android.R.style.Theme_Translucent_NoTitleBar);
										dialog.setContentView(R.layout.alert_dialog);
										dialog.setCancelable(false);
										TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
										TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
						
										Button mNo = (Button) dialog.findViewById(R.id.btnNo);
										mNo.setBackgroundResource(R.drawable.btn_cancel);
										mNo.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												dialog.dismiss();
											}
										});
						
										Button mYes = (Button) dialog.findViewById(R.id.btnYes);
										mYes.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												// call the store
												Intent temp = new Intent(Intent.ACTION_CALL);
												// ACTION_CALL with a tel: URI places the call
												// straight away instead of opening the dialer. The
												// dial dialog above is the user's only confirmation.
												temp.setData(Uri.parse("tel:" + phNumber));
												startActivity(temp);
												dialog.dismiss();
											}
										});
						
										title.setText("Dial number "+phNumber);
										message.setText("Do you want to dial the number on Screen ?");
										dialog.show();
									}
									else
										Toast.makeText(getApplicationContext(), "Sorry! Unable to retrieve the phone number.", Toast.LENGTH_SHORT).show();
								}
							});
						} catch (IOException e) {
							// On a network or XML parse failure the trace is only printed, and the
							// user sees neither the dialog nor the Toast.
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
		});
		

		mReservation = (ImageButton) findViewById(R.id.reservation);
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mReservation.setBackgroundResource(R.drawable.w_reservations);
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mReservation.setBackgroundResource(R.drawable.b_reservations);
		mReservation.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// Reservation type "o" (any case) opens the in-app Reservation screen with
				// mOpenTableURL. Any other type builds a plain-text email to the reservations
				// address and lets the user pick a mail app through a chooser.
				if(Splash.mStoreInformation.mReservationsType.equalsIgnoreCase("o"))
				{
					Intent temp = new Intent(getApplicationContext(), Reservation.class);
					temp.putExtra("URL", Splash.mStoreInformation.mOpenTableURL);
					temp.putExtra("TITLE", Splash.mStoreInformation.mName);
					temp.putExtra("VIA",101);
					startActivity(temp);
				}
				else
				{
					 Toast.makeText(getApplicationContext(), Splash.mStoreInformation.mReservationsEmail, 2000).show();
					Intent temp = new Intent(Intent.ACTION_SEND);
					temp.setType("text/plain");
					// The address is trimmed so surrounding whitespace from the server does not
					// end up in the recipient field.
					temp.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {Splash.mStoreInformation.mReservationsEmail.trim()});
					temp.putExtra(android.content.Intent.EXTRA_SUBJECT, "Reservations");
					temp.putExtra(android.content.Intent.EXTRA_TEXT,"I would like to make a reservation for:\n\nDate:\nTime:\n# of People:\nYou may call me at");
					startActivity(Intent.createChooser(temp,"Send email..."));
				}
			}
		});
		
		mOrder = (ImageButton) findViewById(R.id.order);
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mOrder.setBackgroundResource(R.drawable.w_order);
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mOrder.setBackgroundResource(R.drawable.b_order);
		mOrder.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent temp = new Intent(getApplicationContext(), Website.class);
				temp.putExtra("URL", Splash.mIntialInformation.mWebsite);
				temp.putExtra("TITLE", "Order");
				startActivity(temp);
			}
		});
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		// Home is the current screen, so its tab gets the btm_bar_home_hr background and its click
		// listener does nothing.
		mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		menuTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);				
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);				
			}
		});
		
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// A validated VIP goes to VIPHome; anyone else goes to the VIP screen.
				if(Splash.mIntialInformation.isVIPValidated)
				{
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class); //vipHome
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);	
				}
				else
				{
					Intent mIntent = new Intent(getApplicationContext(), VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);	
				}
			}
		});
		
		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);				
			}
		});		
	}
	/**
	 * Does nothing when Splash.mIntialInformation is null, which leaves the layout's default
	 * visibility and tab positions. Otherwise each home-screen flag sets its button to VISIBLE or
	 * GONE.
	 */
	private void uiComponentInitialSetup()
	{
		if(Splash.mIntialInformation != null)
		{
			if(Splash.mIntialInformation.isHomeScreenButton_CheckIn)
				mCheckIn.setVisibility(View.VISIBLE);
			else
				mCheckIn.setVisibility(View.GONE);
			
			if(Splash.mIntialInformation.isHomeScreenButton_Calendar)
				mCalendar.setVisibility(View.VISIBLE);
			else
				mCalendar.setVisibility(View.GONE);
			
			if(Splash.mIntialInformation.isHomeScreenButton_ShareApp)
				mShareApp.setVisibility(View.VISIBLE);
			else
				mShareApp.setVisibility(View.GONE);
			
			if(Splash.mIntialInformation.isHomeScreenButton_Call)
				mCall.setVisibility(View.VISIBLE);
			else
				mCall.setVisibility(View.GONE);
			
			if(Splash.mIntialInformation.isHomeScreenButton_Reservations)
				mReservation.setVisibility(View.VISIBLE);
			else
				mReservation.setVisibility(View.GONE);
			
			if(Splash.mIntialInformation.isHomeScreenButton_Order)
				mOrder.setVisibility(View.VISIBLE);
			else
				mOrder.setVisibility(View.GONE);
			
			// Register shows only when its button flag is on, the app is not yet registered, and
			// VIP is disabled.
			if(Splash.mIntialInformation.isHomeScreenButton_RegisterApp && !Splash.mIntialInformation.isAppRegistered && !Splash.mIntialInformation.isVIPEnabled)
				mRegister.setVisibility(View.VISIBLE);
			else
				mRegister.setVisibility(View.GONE);
			
			if(Splash.mIntialInformation.isMenuEnabled)
			{
				menuTab.setVisibility(View.VISIBLE);
				mMenu.setVisibility(View.VISIBLE);
			}
			else
			{
				// The bottom tabs are chained with RIGHT_OF rules. Hiding the menu tab re-anchors
				// deals directly after home, then vip after deals and more after vip, so no empty
				// slot is left.
				menuTab.setVisibility(View.GONE);
				mMenu.setVisibility(View.GONE);
				
				// Each tab is 100 dp wide, converted to pixels and truncated to an int; at a
				// display density of 2.0 that is 200 px.
				RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
				dealsTab.setLayoutParams(rlps);
				
				RelativeLayout.LayoutParams rlps1 =new RelativeLayout.LayoutParams((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
				vipTab.setLayoutParams(rlps1);
				
				RelativeLayout.LayoutParams rlps2 =new RelativeLayout.LayoutParams((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
				moreTab.setLayoutParams(rlps2);
			}
			
			if(Splash.mIntialInformation.isVIPEnabled)
			{
				vipTab.setVisibility(View.VISIBLE);
			}
			else
			{
				// The chain is rebuilt as home, menu, deals, vip, more. This block runs after the
				// menu block, so when both the menu and VIP are off, its parameters replace those
				// set for deals, vip and more above.
				vipTab.setVisibility(View.GONE);
			
				RelativeLayout.LayoutParams rlps =new RelativeLayout.LayoutParams((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
				menuTab.setLayoutParams(rlps);
				
				RelativeLayout.LayoutParams rlps1 =new RelativeLayout.LayoutParams((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
				dealsTab.setLayoutParams(rlps1);
				
				RelativeLayout.LayoutParams rlps2 =new RelativeLayout.LayoutParams((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
				vipTab.setLayoutParams(rlps2);
				
				RelativeLayout.LayoutParams rlps3 =new RelativeLayout.LayoutParams((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
				moreTab.setLayoutParams(rlps3);
			}
			
			// The menu tab label comes from the server-provided overall menu name, not from a
			// fixed string.
			TextView mMenuText = (TextView) findViewById(R.id.menu_text);
			mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
		}
	}
	  private Animation inFromRightAnimation() {

	    	// Starts one parent width to the right and ends at the view's own position; the
	    	// vertical offset stays 0.
	    	Animation inFromRight = new TranslateAnimation(
	    	Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	    	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	    	);
	    	// Lasts 800 ms; the accelerate interpolator makes it start slowly and finish fast.
	    	inFromRight.setDuration(800);
	    	inFromRight.setInterpolator(new AccelerateInterpolator());
	    	return inFromRight;
	    	}
	    	private Animation outToLeftAnimation() {
	    	// Moves from the view's position to one parent width to the left in 500 ms, again with
	    	// no vertical movement.
	    	Animation outtoLeft = new TranslateAnimation(
	    	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
	    	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	    	);
	    	outtoLeft.setDuration(500);
	    	outtoLeft.setInterpolator(new AccelerateInterpolator());
	    	return outtoLeft;
	    	}
	    	private Animation inFromLeftAnimation() {
	    	// Mirror of inFromRightAnimation: starts one parent width to the left and ends at the
	    	// view's own position over 800 ms.
	    	Animation inFromLeft = new TranslateAnimation(
	    	Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	    	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	    	);
	    	inFromLeft.setDuration(800);
	    	inFromLeft.setInterpolator(new AccelerateInterpolator());
	    	return inFromLeft;
	    	} 	
	    	private Animation outToRightAnimation() {
	    	 // Moves from the view's position to one parent width to the right in 500 ms.
	    	 Animation outtoRight = new TranslateAnimation(
	    	 Animation.RELATIVE_TO_PARENT,  +0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
	    	 Animation.RELATIVE_TO_PARENT,   0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	    	 );	    	 
	    	 outtoRight.setDuration(500);
	    	 outtoRight.setInterpolator(new AccelerateInterpolator());
	    	 return outtoRight;
	    	 }	    	
	/**
	 * Uploads the three settings from committed preferences, each defaulting to false when absent,
	 * so it must be started only after the editor has committed. It returns null and nothing reads
	 * a result.
	 */
	private class SaveSettingsAsyncTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			mSoapManager.saveSettings(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID,sharedPref.getBoolean("isTextPush", false),sharedPref.getBoolean("isBadgePush", false),sharedPref.getBoolean("isUseCurrentLoc", false));
			return null;
		}
	}
}
