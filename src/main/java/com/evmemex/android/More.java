/*
 * Shows the app's "More" screen: a list of extra features and a bottom tab bar for moving between
 * the main sections. onCreate reads the device location, styles the background and wires up the
 * controls, then starts a worker thread. That thread fetches the social links and store details
 * over SOAP and posts 1 on success or 0 on failure to mHandler. On 1 the handler builds mMOREList
 * from the returned data and the Splash.mIntialInformation flags, then attaches a MoreAdapter. Row
 * clicks are routed by the row's text, not its position, because which rows appear changes with
 * those flags.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.SocialNetworkInfo;
import android.mur.ds.StoreInformation;
import android.mur.utility.CONSTANTS;
import android.mur.utility.GpsLocation;
import android.mur.utility.NearestStoreLocation;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity owns the shared state: the background thread fills mSocialNetworkInfo and
 * mStoreInformation, and the main thread reads them in the handler and the click listeners.
 */
public class More extends Activity{
	
	/* UI Components */
	ImageView mHome;
	ImageView mMenu;
	ImageView mMyDeals;
	ImageView mVIP;
	ImageView mMore;
	ImageButton mSettings;
	ImageButton mInfo;
	ListView mItems;
	
	RelativeLayout homeLayout;
	RelativeLayout menuLayout;
	RelativeLayout dealsLayout;
	RelativeLayout vipLayout;
	RelativeLayout moreLayout;
	
	/* Data Structures */
	ArrayList<String> mMOREList;
	/**
	 * Set by getMoreInformation on the worker thread. It stays null if the SOAP call throws, and
	 * the handler checks for that null.
	 */
	SocialNetworkInfo mSocialNetworkInfo = null;
	StoreInformation mStoreInformation = null;
	int listId = 0;
	/* Contact e-mail address */
	String mContactUs;
	
	/*Progress Bar*/
	CustomDialog mProgressDialog = new CustomDialog();
	
	/* Current Location */
	GpsLocation myGpsLocation;

	/* Nearest Store Location */
	NearestStoreLocation nearestStoreLocation = null;
	
	/* Handler for the result of the background load */
	Handler mHandler = new Handler() {
		// Runs on the thread that created the handler, so it can touch views. It gets 0 when
		// getMoreInformation threw out of the worker's try and 1 when it returned normally. Both
		// branches close the progress dialog first.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Any failure to load ends the activity after a toast, so the screen is never left
			// with an empty list.
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				CustomDialog.removeDialog();
				try
				{
					// Both objects stay null when getMoreInformation caught an IOException or
					// XmlPullParserException, so a "success" message can still lead to the error
					// toast.
					if((mSocialNetworkInfo != null) && (mStoreInformation != null))
					{
						// These two flags only decide whether "Register Your App" is added near
						// the end of the list. Both are set under the same condition, not
						// registered and not VIP-validated, whichever way the reservations test
						// goes.
						boolean mMOREFullNotRegistered = false;
						boolean mMORERevisedNotRegistered = false;
						mMOREList = new ArrayList<String>();
						mContactUs = mStoreInformation.mContactEmail;
						
						{
									if(Splash.mIntialInformation.isHomeScreenButton_Reservations)
									{
										if( ! Splash.mIntialInformation.isAppRegistered && ! Splash.mIntialInformation.isVIPValidated)
										{
											// The register item is added at the end of the list
											mMOREFullNotRegistered = true;
										}

										if(! Splash.mIntialInformation.isAppRegistered && Splash.mIntialInformation.isVIPValidated)
										{
										}
									}
									else
									{
										if( ! Splash.mIntialInformation.isAppRegistered && ! Splash.mIntialInformation.isVIPValidated)
										{
											// The register item is added at the end of the list
											mMORERevisedNotRegistered = true;
										}
										if( ! Splash.mIntialInformation.isAppRegistered && ! Splash.mIntialInformation.isVIPValidated)
										{
										}
									}
								
								// Row order is fixed: "Alert & Messages", optional Calendar, one
								// optional Follow row, optional Media Gallery, optional Share,
								// optional Register, then the three rows that always appear.
								mMOREList.add("Alert & Messages");
								if(Splash.mIntialInformation.isCalendarEnabled)
									mMOREList.add("Calendar");
								
								if(mSocialNetworkInfo != null)
								{
									// Picks the Follow label from which URLs are non-empty. For
									// example, "fb-url" with an empty Twitter URL gives "Follow us
									// on Facebook". If both are empty, no Follow row is added.
									if((mSocialNetworkInfo.mFacebookURL.length() > 0) 
											&& (mSocialNetworkInfo.mTwitterURL.length() > 0))
									{
										mMOREList.add("Follow us on Facebook & Twitter");
									}
									else if((mSocialNetworkInfo.mFacebookURL.length() > 0) 
											&& (mSocialNetworkInfo.mTwitterURL.length() <= 0))
									{
										mMOREList.add("Follow us on Facebook");
									}
									else if((mSocialNetworkInfo.mFacebookURL.length() <= 0) 
											&& (mSocialNetworkInfo.mTwitterURL.length() > 0))
									{
										mMOREList.add("Follow us on Twitter");
									}
								}
								
								if(Splash.mIntialInformation.isMediaGalleryEnabled)
									mMOREList.add("Media Gallery");
								
							    if(Splash.mIntialInformation.isShareAppEnabled)
							    	mMOREList.add("Share Your App");
							    
								// Register shows only when VIP is disabled, the app is not
								// registered and VIP is not validated. With VIP disabled,
								// unregistered and unvalidated, and all optional features off, the
								// list is Alert & Messages, Register Your App, Email Us, About
								// this App, Help/Support.
								if(! Splash.mIntialInformation.isVIPEnabled)
								{
									if(mMOREFullNotRegistered || mMORERevisedNotRegistered)
										mMOREList.add("Register Your App");
								}

								mMOREList.add("Email Us");
								mMOREList.add("About this App");
								mMOREList.add("Help/Support");
							
							// The adapter is created only after mMOREList is filled, because
							// getCount and getView read that list directly.
							MoreAdapter mAdapter = new MoreAdapter(More.this);
							mItems.setAdapter(mAdapter);
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();
						finish();
					}
					
				}
			      catch (Exception e) 
					{
			    	  // Covers runtime errors while building the list, such as a null URL or a
			    	  // null Splash.mIntialInformation. The result is the same toast and exit.
			    	  Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();
						finish();
					}
				break;
			}
		}
	};
	
	/* Call When Activity Created */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		/* Nearest Store Location */
		nearestStoreLocation = new NearestStoreLocation();

		/* Current Location */
		myGpsLocation = new GpsLocation(this);
		// The location is read before the worker starts because getMoreInformation sends
		// myGpsLocation.Lat and Longi with the store request.
		myGpsLocation.getlocation();
		myGpsLocation.getPresentLocation();
		
		// uiComponentInitialization must run before uiComponentInitialSetup, because the setup
		// changes the layouts and views that the first call looks up.
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		// This dialog is dismissed in both branches of mHandler, once the worker reports back.
		CustomDialog.showProgressDialog(this, "Loading....please wait.",
				false);
		// The network calls run off the main thread. Results come back only through mHandler
		// messages, and the fields are read after message 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					getMoreInformation();
					mHandler.sendEmptyMessage(1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
		
	}
	
	protected void onResume()
	{
		super.onResume();
	}

	/*Get Social Network And Store Information Through SOAP*/
	private void getMoreInformation()
	{
		/*SOAP Request*/
		SOAPManager mSoapManager = new SOAPManager(this);
		try 
		{
			// Both requests use the same CONSTANTS credentials and store id. If the first one
			// throws, the second is skipped and both fields keep their previous values.
			mSocialNetworkInfo = mSoapManager.getSocialNetworkData(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
			// The coordinates are sent as decimal strings by concatenating them with "".
			mStoreInformation = mSoapManager.getCurrentLocations(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, "" + myGpsLocation.Lat, "" + myGpsLocation.Longi);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			
		} catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		}
		
	}

	private void backgroundIntialization()
	{
		/* Background Initialization */
		RelativeLayout mHomeLayout = (RelativeLayout)findViewById(R.id.menu);

		// The background is applied to the layout with id menu. If that view is missing, the
		// screen keeps its XML background.
		if(mHomeLayout != null)
		{
			boolean isBGSet = false;
			
			// "i" uses the stored bitmap and "c" uses a hex color string. Any other type, or an
			// image or color that could not be applied, falls through to the mHomeBG default
			// below.
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if(Splash.mIntialInformation.mBGImage != null)
				{
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if(imgBg != null)
					{
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			}
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c") && (Splash.mIntialInformation.mBGColor.length() > 3))
			{
				// A "#" is prepended, so a value such as FF0000 becomes #FF0000. Values of three
				// characters or fewer are skipped and fall back to mHomeBG.
				mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
				isBGSet = true;
			}
			
			// This is the fallback when neither the image nor the color branch set a background.
			if((!isBGSet) && (Splash.mIntialInformation != null) && (Splash.mIntialInformation.mHomeBG != null))
			{
				Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
				if(newBmp != null)
				mHomeLayout.setBackgroundDrawable(newBmp);
			}
		}
	}
	
	/*UI COMPONENTS INITIALIZATION*/
	private void uiComponentInitialization()
	{
		/* UI Components Initialization */
		homeLayout = (RelativeLayout)findViewById(R.id.r1);
		menuLayout = (RelativeLayout)findViewById(R.id.r2);
		dealsLayout = (RelativeLayout)findViewById(R.id.r3);
		vipLayout = (RelativeLayout)findViewById(R.id.r4);
		moreLayout = (RelativeLayout)findViewById(R.id.r5);
		mItems = (ListView) findViewById(R.id.items); 
		// GLOBAL_FONT_COLOR 1 selects the white theme and 0 the black theme. Any other value keeps
		// the layout's default divider. getView uses the same switch for row text and arrows.
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1) { mItems.setDivider(getResources().getDrawable(R.drawable.w_divider));} else if(CONSTANTS.GLOBAL_FONT_COLOR == 0) { mItems.setDivider(getResources().getDrawable(R.drawable.b_divider));}
		mItems.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				int casePos = -1;
				// The row's ViewHolder comes from the view tag set in getView. Rows must keep that
				// tag, or this cast and the text lookup fail.
				MoreAdapter.ViewHolder holder = (MoreAdapter.ViewHolder) view.getTag();
				String name = holder.name.getText().toString().trim();
				// Labels map to a case number. contains covers all three Follow variants. Text
				// that matches no label leaves casePos at -1, and the switch then does nothing.
				if(name.equals("Alert & Messages")){ casePos = 0; } 
				else if(name.equals("Calendar")){ casePos = 1; } 
				else if(name.contains("Follow us on")){ casePos = 2; } 
				else if(name.equals("Media Gallery")){ casePos = 3; } 
				else if(name.equals("Reservations")){ casePos = 4; } 
				else if(name.equals("Share Your App")){ casePos = 5; } 
				else if(name.equals("Register Your App")){ casePos = 6; } 
				else if(name.equals("Email Us")){ casePos = 7; } 
				else if(name.equals("About this App")){ casePos = 8; } 
				else if(name.equals("Help/Support")){ casePos = 9; } 
				// Most targets receive VIA 105 as an extra, alongside their own screen-specific
				// extras.
				switch(casePos)
				{
					case 0:
							Intent temp = new Intent(getApplicationContext(), MoreAlerts.class);
							startActivity(temp);
							break;
					case 1:
							temp = new Intent(getApplicationContext(),HomeCalendarView.class);
							temp.putExtra("VIA",105);
							startActivity(temp);
							break;
					case 2:
							temp = new Intent(getApplicationContext(),MoreFollowUs.class);
							temp.putExtra("FACEBOOK",mSocialNetworkInfo.mFacebookURL);
							temp.putExtra("TWITTER",mSocialNetworkInfo.mTwitterURL);
							startActivity(temp);
							break;
					case 3:
							temp = new Intent(getApplicationContext(),MoreMediaGallery.class);
							temp.putExtra("VIA",105);
							temp.putExtra("IS MEDIA DETAIL",false);
							startActivity(temp);
							break;
					case 4:
							// Reservation type "o" opens an in-app page at mOpenTableURL. Any
							// other type opens an email chooser addressed to mContactUs with a
							// reservation template.
							if(mStoreInformation.mReservationsType.equalsIgnoreCase("o"))
							{
								temp = new Intent(getApplicationContext(), Reservation.class);
								temp.putExtra("VIA", 105);
								temp.putExtra("URL", mStoreInformation.mOpenTableURL);
								temp.putExtra("TITLE",mStoreInformation.mName);
								startActivity(temp);
							}
							else
							{
								// ACTION_SEND with text/plain and EXTRA_EMAIL as a one-element
								// array lets the user pick a mail app. The address comes from the
								// store info loaded by the handler.
								Intent mReservation = new Intent(android.content.Intent.ACTION_SEND);
							    mReservation.setType("text/plain");
								mReservation.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mContactUs});
								mReservation.putExtra(android.content.Intent.EXTRA_SUBJECT, "Reservations");
							    mReservation.putExtra(android.content.Intent.EXTRA_TEXT, "I would like to make a reservation for:\n\nDate:\nTime:\n# of People:\nYou may call me at");
							    startActivity(Intent.createChooser(mReservation, "Send mail..."));
							}
							break;
					case 5:
							Intent mIntent = new Intent(getApplicationContext(), ShareMenu.class);
							mIntent.putExtra("TITLE", "Share This App");
							mIntent.putExtra("SUB TITLE", "");
							mIntent.putExtra("VIA", 105);
							mIntent.putExtra("SHARE VIA", "SHARE APP");
							mIntent.putExtra("IS MEDIA", true);
							// The share text is the configured message, then a newline, then the
							// app download URL.
							mIntent.putExtra("COMMENT",Splash.mIntialInformation.mShareAppMessages + "\n" + Splash.mIntialInformation.mAppDownloadURL);	
							mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mIntent);
							break;
					case 6:
							temp = new Intent(getApplicationContext(), VIPRegistration.class);
							temp.putExtra("VIA", 105);
							startActivity(temp);
							break;
					case 7: //Sending Mail To The Contact Us EMail Id
							Intent i = new Intent(android.content.Intent.ACTION_SEND);
						    i.setType("text/plain");
							i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mContactUs});
							i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Send Us Mail!");
						    i.putExtra(android.content.Intent.EXTRA_TEXT, "");
						    startActivity(Intent.createChooser(i, "Send mail..."));
						    break;
					case 8:
						    temp = new Intent(getApplicationContext(),MoreAboutUs.class);
						    temp.putExtra("TITLE", "About This App");
							startActivity(temp);
							break;
					case 9:
							temp = new Intent(getApplicationContext(),MoreAboutUs.class);
							temp.putExtra("TITLE", "Help/Support");
							startActivity(temp);
							break;
				}
			} 
		});
		
		// Each bottom tab opens its section with FLAG_ACTIVITY_CLEAR_TOP. If that activity is
		// already in the task, the activities above it are closed instead of stacking a new copy.
		mHome = (ImageView)findViewById(R.id.bottom_home);
		homeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMenu = (ImageView)findViewById(R.id.bottom_menu);
		menuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mVIP = (ImageView)findViewById(R.id.bottom_vip);
		vipLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The VIP tab goes to VIPHome once the user is VIP-validated, and to the VIP entry
				// screen otherwise.
				if(Splash.mIntialInformation.isVIPValidated)
				{
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class); 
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
		mMore = (ImageView)findViewById(R.id.bottom_more);
		// The More tab is shown highlighted, because this activity is the More section.
		mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mSettings = (ImageButton)findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Intent mIntent  = new Intent(getApplicationContext(),Settings.class);
				mIntent.putExtra("VIA", 105);
				startActivity(mIntent);
			}
		});		
		mInfo = (ImageButton)findViewById(R.id.change_location);
		// The icon is chosen by testing APP_VERSION against 1. The click target below is chosen by
		// testing it against 2: 2 opens Locations and every other value opens Info.
		if(CONSTANTS.APP_VERSION == 1)
			mInfo.setImageResource(R.drawable.btn_info);
		else
			mInfo.setImageResource(R.drawable.btn_location);
		mInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent;
				
				if(CONSTANTS.APP_VERSION == 2)
					mIntent = new Intent(getApplicationContext(),Locations.class);
				else
					mIntent = new Intent(getApplicationContext(),Info.class);
				
				mIntent.putExtra("VIA", 105);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				startActivity(mIntent);
			}
		});
	}
	
	/*INTIAL SETTING FOR VARIOUS DYNAMIC UI COMPONENTS*/
	private void uiComponentInitialSetup()
	{
		/* Disabling Menu */
		if(Splash.mIntialInformation.isMenuEnabled)
		{
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			// With Menu hidden, the remaining tabs are chained left to right from home: deals,
			// then vip, then more. Each is 100dp wide, converted to pixels with the screen
			// density, for example 200px at density 2.0.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
    		dealsLayout.setLayoutParams(rlps);
    		
    		rlps = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
    		vipLayout.setLayoutParams(rlps);
    		
    		rlps = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
    		moreLayout.setLayoutParams(rlps);
		}
		
		if(Splash.mIntialInformation.isVIPEnabled)
		{
			vipLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			vipLayout.setVisibility(View.GONE);
			
			// With VIP hidden, the tabs are re-chained as home, menu, deals, vip, more, each 100dp
			// wide. If Menu was also hidden, these parameters replace the ones set above.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
    		menuLayout.setLayoutParams(rlps);

    		rlps = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF,menuLayout.getId());
    		dealsLayout.setLayoutParams(rlps);
    		
    		rlps = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
    		vipLayout.setLayoutParams(rlps);
    		
    		rlps = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),
    				ViewGroup.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
    		moreLayout.setLayoutParams(rlps);
		}
		
		/*UI COMPONENTS*/
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		// The header text is set from the configured overall menu name.
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}

	/*Custom More Adapter*/
	class MoreAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
	    
	    public MoreAdapter(Context context) {
	        // Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from(context);
	    }
	
	    /**
	     * The number of items in the list is determined by the number of entries
	     * in mMOREList.
	     *
	     * @see android.widget.ListAdapter#getCount()
	     */
	    public int getCount() {
	        // mMOREList must be non-null here. That holds because the adapter is attached only
	        // after the handler builds the list.
	        return mMOREList.size();
	    }
	
	    /**
	     * Returns the index itself as the item.
	     *
	     * @see android.widget.ListAdapter#getItem(int)
	     */
	    public Object getItem(int position) {
	        // Returns the position itself, not the label. Clicks read the label from the row's
	        // TextView instead.
	        return position;
	    }
	
	    /**
	     * Use the array index as a unique id.
	     *
	     * @see android.widget.ListAdapter#getItemId(int)
	     */
	    public long getItemId(int position) {
	        return position;
	    }
	
	    /**
	     * Make a view to hold each row.
	     *
	     * @see android.widget.ListAdapter#getView(int, android.view.View,
	     *      android.view.ViewGroup)
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	
	        // A ViewHolder keeps references to children views to avoid unneccessary calls
	    	// to findViewById() on each row.
	        ViewHolder holder;
	
	        // When convertView is not null, we can reuse it directly, there is no need
	        // to reinflate it. We only inflate a new View when the convertView supplied
	        // by ListView is null.
	        if (convertView == null) {
	        	// Rows are inflated without a parent, and only when the ListView has no recycled
	        	// row to offer.
	        	convertView = mInflater.inflate(R.layout.row_more, null);

	        	// Creates a ViewHolder and store references to the two children views
	            // we want to bind data to.
	            holder = new ViewHolder();
	            holder.name = (TextView) convertView.findViewById(R.id.title);
	            holder.next = (ImageView)convertView.findViewById(R.id.next);
	            // This tag is the ViewHolder that the item click listener reads back to find the
	            // row's label.
	            convertView.setTag(holder);
	        } else {
	            // Get the ViewHolder back to get fast access to the TextViews.
	            holder = (ViewHolder) convertView.getTag();
	        }

	        // Bind the data efficiently with the holder.
	        holder.name.setText(mMOREList.get(position));
	        // The theme is reapplied on every bind, so a recycled row always matches the current
	        // GLOBAL_FONT_COLOR. For values other than 0 or 1, the row keeps the layout's
	        // defaults.
	        if(CONSTANTS.GLOBAL_FONT_COLOR == 1) { holder.name.setTextColor(Color.WHITE); holder.next.setBackgroundResource(R.drawable.w_next);} else if(CONSTANTS.GLOBAL_FONT_COLOR == 0) { holder.next.setBackgroundResource(R.drawable.b_next); holder.name.setTextColor(Color.BLACK); }
	        return convertView;
	    }
	
	    /**
	     * Holds the label view and arrow view of one row, so recycled rows skip findViewById.
	     */
	    class ViewHolder {
	        TextView name;
	        ImageView next;
	    }
	}
}
