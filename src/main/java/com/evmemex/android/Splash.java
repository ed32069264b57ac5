/*
 * Starts the app. On the UI thread it creates the Facebook, Twitter and push clients, starts crash
 * reporting, seeds the default "IS RESERVATION" and "REGISTERED" flags, requests the location and
 * shows a progress dialog. A worker thread then runs init, which resolves the store id and loads
 * the initial and store information through SOAPManager into public static fields that other
 * screens, such as Settings, read directly. The worker reports back through mHandler: message 1
 * opens Home, while message 0 shows an error toast and closes the app.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.mur.ds.IntialInformation;
import android.mur.ds.StoreInformation;
import android.mur.fs.FoursquareApp;
import android.mur.twitter.TwitterApp;
import android.mur.utility.CONSTANTS;
import android.mur.utility.GpsLocation;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.urbanairship.push.PushManager;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class Splash extends Activity
{
	SharedPreferences sp=null;
	/**
	 * Set by init on the worker thread. Settings dereferences it without a null check, so screens
	 * depend on init having completed successfully.
	 */
	public static IntialInformation mIntialInformation = null;
	public static Facebook authenticatedFacebook = null;
	public static Bitmap mSplashLogo = null;
	public static TwitterApp mTwitters = null;
	public static FoursquareApp mFoursquare = new FoursquareApp("YOUR_FOURSQUARE_CLIENT_ID", "YOUR_FOURSQUARE_CLIENT_SECRET");
	public static AsyncFacebookRunner mAsyncRunner = null;
	public static StoreInformation mStoreInformation = null;
	GpsLocation myGpsLocation;
	CustomDialog mProgressDialog = null;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		authenticatedFacebook = new Facebook(CONSTANTS.FB_APP_ID,this);
		mAsyncRunner = new AsyncFacebookRunner(authenticatedFacebook);
		
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		
		Crittercism.init(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
		PushManager.init(getApplicationContext(), PushReceiver.class);
		
		// Initialize twitter keys to the object
		mTwitters= new TwitterApp("YOUR_TWITTER_CONSUMER_KEY","YOUR_TWITTER_CONSUMER_SECRET");
		
		ImageView mSplash=(ImageView)findViewById(R.id.splash);
		if (mSplashLogo != null)
		{
			mSplash.setImageBitmap(mSplashLogo);
			mSplash.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		// setting default values for the resevation
		SharedPreferences mGlobalSettings = getSharedPreferences(getResources().getString(R.string.PREFERENCES_FILE_NAME), Activity.MODE_PRIVATE);
		// The default is written only when the key is absent, so a value already saved is never
		// overwritten on later launches.
		if(!mGlobalSettings.contains("IS RESERVATION"))
		{
			SharedPreferences.Editor mEditor=mGlobalSettings.edit();
			mEditor.putBoolean("IS RESERVATION", false);
			mEditor.commit();			
		}
		
		//Checking for global registration stuff
		SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.PREF_FILE_NAME),Activity.MODE_PRIVATE);
		if (!preferences.contains("REGISTERED"))
		{
			SharedPreferences.Editor mEditor = preferences.edit();
			mEditor.putBoolean("REGISTERED", false);
			mEditor.commit();
		}
		
		// Pick up current location here
		myGpsLocation=new GpsLocation(this);
		// Location is requested before the worker starts because init sends myGpsLocation.Lat and
		// Longi to the service.
		myGpsLocation.getlocation();
		myGpsLocation.getPresentLocation();
		
		// Initializing the object
		mProgressDialog = new CustomDialog();
		CustomDialog.showProgressDialog(Splash.this,"Loading...please wait.",false);
		
		// Service calls run off the UI thread. Any exception, including the IOException and
		// XmlPullParserException that init declares, is turned into message 0.
		new Thread(new Runnable()
		{
			public void run() 
			{
				try 
				{
					init();
					mHandler.sendEmptyMessage(1);					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);					
				}				
			}
		}).start();
	}
	
	private void init() throws IOException, XmlPullParserException 
	{
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(Splash.this);
		SharedPreferences.Editor ed=sp.edit();
		SOAPManager mSoapManager=new SOAPManager(this);
		
		//Hard coded tag for app version
		if(CONSTANTS.APP_VERSION == 3)
		{
			// Get last Stored Store ID
			if(sp.getString("StoreId", CONSTANTS.MASTER_ID).equals(CONSTANTS.MASTER_ID))
			{
				// Fetch the nearest store from the service only if no store was previously stored.
				String storeId = mSoapManager.getNearestLocations(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, "" + myGpsLocation.Lat,"" + myGpsLocation.Longi);
				if (storeId.length() > 0)
				{
					CONSTANTS.STORE_ID = storeId;
				}
			}
			else
			{
				CONSTANTS.STORE_ID = sp.getString("StoreId", CONSTANTS.MASTER_ID); 
			}
		}
		
		// These calls must come after STORE_ID is resolved, because they use it for the request.
		mIntialInformation=mSoapManager.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
		mStoreInformation=mSoapManager.getCurrentLocations(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, ""+myGpsLocation.Lat, ""+myGpsLocation.Longi);
		
		// The push registration key is sent only if one has already been saved under "urbanKey".
		if(sp.getString("urbanKey", "").length()>0)
		{
			mSoapManager.SendUrbanAirshipId(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, sp.getString("urbanKey", ""));
		}
		mSoapManager.getSentMessages(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
		// Persists the resolved store id, so the next launch reuses it instead of asking for the
		// nearest store, unless it is still MASTER_ID.
		ed.putString("StoreId",CONSTANTS.STORE_ID);
		ed.commit();
	}	
	
	/**
	 * The handler is created on the UI thread, so handleMessage runs there and can safely remove
	 * the dialog, show toasts and start activities.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			switch(msg.what)
			{
				case 0:
					CustomDialog.removeDialog();
					Toast.makeText(getApplicationContext(),"Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();
					finish();
				break;
				case 1:
					try
					{
						CustomDialog.removeDialog();
						Intent mIntent=new Intent(Splash.this,Home.class);
						// NEW_TASK together with CLEAR_TOP starts Home cleanly, and finish()
						// removes the splash screen so Back does not return to it.
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mIntent);
						finish();
					}
					catch (Exception e) 
					{
						e.printStackTrace();
						CustomDialog.removeDialog();
						Toast.makeText(getApplicationContext(),"Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();
						finish();
					}
				break;
			}
		}
	};
	
}
