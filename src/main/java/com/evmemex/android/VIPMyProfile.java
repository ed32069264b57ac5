/*
 * An Activity that shows a VIP member's profile as read-only text. onCreate applies a background,
 * finds the views and wires the navigation tabs and buttons. Each onResume shows a progress dialog
 * and starts a worker thread that fetches the registration-field settings and the profile through
 * SOAPManager into two static fields. The thread then posts message 1 (success) or 0 (failure) to
 * mHandler on the main thread. On success the handler fills and colors the text views and calls
 * uiComponentInitialSetup, which hides tabs and rows according to Splash.mIntialInformation and
 * the fetched field settings.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.VIPProfile;
import android.mur.ds.VIPRegistationFields;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.mur.utility.Utils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * Implemented upon VIPMyProfile Activity . 
 */
public class VIPMyProfile extends Activity 
{
 
	/**
	 * The unprefixed views receive profile values in the handler; the mV-prefixed views only have
	 * their text color changed there.
	 */
	TextView mPrefix,mFName,mLName,mStreet1,mStreet2,mCity,mState,mZipCode,mFirst,mMiddle,
			 mLast,mEmail,mBDay,mNumOfPeople,mVPrefix,mVFName,mVLName,mVStreet1,mVStreet2,
			 mVCity,mVState,mVZipCode,mVFirst,mVEmail,mVBDay,mVNumOfPeople;
	/**
	 * Written by the worker thread in getProfileInformation and read on the main thread after
	 * message 1 arrives. Being static, the value outlives this Activity instance and is replaced
	 * on every resume.
	 */
	public static VIPRegistationFields mVipRegistationFields=null;
	public static VIPProfile mVIPProfile=null;
	ImageView mHome,mMenu,mMyDeals,mVIP,mMore;
	ImageButton mBack,mEdit;
	ImageButton mInfo,mSettings;
	RelativeLayout homeTab,menuTab,dealsTab,vipTab,moreTab ;
	SOAPManager mSoapManager=null;
	View mSelectedView=null;
	CustomDialog mProgressDialog = new CustomDialog();
	/**
	 * This field initializer runs while the Activity is constructed on the main thread, so the
	 * no-argument Handler binds to the main looper and handleMessage can touch views safely.
	 * msg.what 0 means a fetch threw; 1 means both fetches returned.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On failure the dialog is closed, a toast is shown and the screen is finished, so the
			// user never sees empty fields.
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(),"Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();	
				finish();
				break;
			case 1:
				try {				
			    CustomDialog.removeDialog();
			    
			    mPrefix.setText(mVIPProfile.mNamePrefix);
			    mFName.setText(mVIPProfile.mFirstName);
			    mLName.setText(mVIPProfile.mLastName);
			    mStreet1.setText(mVIPProfile.mStAddress);
			    mStreet2.setText(mVIPProfile.mStAddress2);
			    mCity.setText(mVIPProfile.mCity);
			    
			    // The regex accepts strings such as "12", "-3" or "4.5". For "5" the state shown
			    // is element 5 of the list from Utils.readUSStatesData. A value such as "4.5"
			    // passes the regex, but Integer.valueOf throws on it, which lands in the catch
			    // below. A null mState also throws there.
			    String state=mVIPProfile.mState;
			    // A numeric state value is an index into the US states table
			    if(mVIPProfile.mState.matches("((-|\\+)?[0-9]+(\\.[0-9]+)?)+"))
			    	state=Utils.readUSStatesData(getResources()).get(Integer.valueOf(mVIPProfile.mState));
			    // A "select" placeholder, in any case, is shown as an empty field rather than as
			    // the word.
			    if(!state.equalsIgnoreCase("select"))
			    	mState.setText(state);
			    else
			    	mState.setText("");
			    mZipCode.setText(mVIPProfile.mZip);
			    mFirst.setText(mVIPProfile.mPhoneNumber1);
			    mEmail.setText(mVIPProfile.mEmailAddress);
			    mBDay.setText(mVIPProfile.mBirthday);
			    mNumOfPeople.setText(mVIPProfile.mNumInHousehold);
			    // A value of 1 selects white text and 0 selects black. Any other value leaves the
			    // colors from the layout untouched.
			    if(CONSTANTS.GLOBAL_FONT_COLOR==1)
			    {
			    	mPrefix.setTextColor(Color.WHITE);
			 	    mFName.setTextColor(Color.WHITE);
			 	    mLName.setTextColor(Color.WHITE);
			 	    mStreet1.setTextColor(Color.WHITE);
			 	    mStreet2.setTextColor(Color.WHITE);
			 	    mCity.setTextColor(Color.WHITE);
			 	    mState.setTextColor(Color.WHITE);
			 	    mZipCode.setTextColor(Color.WHITE);
			 	    mFirst.setTextColor(Color.WHITE);
			 	    mEmail.setTextColor(Color.WHITE);
			 	    mBDay.setTextColor(Color.WHITE);
			 	    mNumOfPeople.setTextColor(Color.WHITE);
			 	    mVPrefix.setTextColor(Color.WHITE);
				    mVFName.setTextColor(Color.WHITE);
				    mVLName.setTextColor(Color.WHITE);
				    mVStreet1.setTextColor(Color.WHITE);
				    mVStreet2.setTextColor(Color.WHITE);
				    mVCity.setTextColor(Color.WHITE);
				    mVState.setTextColor(Color.WHITE);
				    mVZipCode.setTextColor(Color.WHITE);
				    mVFirst.setTextColor(Color.WHITE);
				    mVEmail.setTextColor(Color.WHITE);
				    mVBDay.setTextColor(Color.WHITE);
				    mVNumOfPeople.setTextColor(Color.WHITE);
			    }
			    else if(CONSTANTS.GLOBAL_FONT_COLOR==0)
			    {
			    	mPrefix.setTextColor(Color.BLACK);
			 	    mFName.setTextColor(Color.BLACK);
			 	    mLName.setTextColor(Color.BLACK);
			 	    mStreet1.setTextColor(Color.BLACK);
			 	    mStreet2.setTextColor(Color.BLACK);
			 	    mCity.setTextColor(Color.BLACK);
			 	    mState.setTextColor(Color.BLACK);
			 	    mZipCode.setTextColor(Color.BLACK);
			 	    mFirst.setTextColor(Color.BLACK);
			 	    mEmail.setTextColor(Color.BLACK);
			 	    mBDay.setTextColor(Color.BLACK);
			 	    mNumOfPeople.setTextColor(Color.BLACK);
			 	    mVPrefix.setTextColor(Color.BLACK);
				    mVFName.setTextColor(Color.BLACK);
				    mVLName.setTextColor(Color.BLACK);
				    mVStreet1.setTextColor(Color.BLACK);
				    mVStreet2.setTextColor(Color.BLACK);
				    mVCity.setTextColor(Color.BLACK);
				    mVState.setTextColor(Color.BLACK);
				    mVZipCode.setTextColor(Color.BLACK);
				    mVFirst.setTextColor(Color.BLACK);
				    mVEmail.setTextColor(Color.BLACK);
				    mVBDay.setTextColor(Color.BLACK);
				    mVNumOfPeople.setTextColor(Color.BLACK);
			    }
				// This must run only after the fetch, because it reads mVipRegistationFields.
				// Called earlier, that field could still be null.
				uiComponentInitialSetup();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),"Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();	
					finish();
				}
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_my_profile);
		backgroundIntialization();
		uiComponentInitialization();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// onResume runs again on returning from VIPProfileUpdate or any other screen, so the
		// profile is refetched and the edits show up. The handler removes this dialog in both
		// message cases.
		CustomDialog.showProgressDialog(VIPMyProfile.this, "Loading....please wait.", false);
		// The network calls run off the main thread. Results go back only through mHandler,
		// because views must not be touched from this thread.
		new Thread(new Runnable() {
		public void run() {
			try{
				getProfileInformation();
				// This is reached only if both service calls returned without throwing.
				mHandler.sendEmptyMessage(1);
			}catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
			}}).start();
	}
	/**
	 * Fetches VIP Profile Information with the help of service. 
	 */
	private void getProfileInformation() throws Exception
	{
		try
		{
			// Registration fields are fetched before the profile. If this first call throws, the
			// profile is not requested. If only the second call throws, the fields are updated but
			// the profile keeps its earlier value; the handler then finishes the screen anyway.
			SOAPManager mSoapManager=new SOAPManager(VIPMyProfile.this);
			mVipRegistationFields = 
				mSoapManager.getVIPRegistrationFields(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
			mVIPProfile = 
				mSoapManager.getVIPProfile(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
		}
		catch (Exception e){throw e;}
	}
	/**
	 * These fields start at 0, and mMonth is zero-based, as DatePicker reports it. They seed the
	 * picker and are overwritten on each date selection.
	 */
	private int mYear,mMonth,mDay;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * This callback is invoked for showDialog(DATE_DIALOG_ID). It builds a picker preset to the
	 * last chosen date. Any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog=null;
		switch (id) 
		{
			case DATE_DIALOG_ID:		
				dialog = new DatePickerDialog(this,
					mDateSetListener,mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() 
	{
		// Stores the picked date and immediately reformats it into the birthday view.
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	/**
	 * Month and day are zero-padded, and the month is shifted from zero-based. For example, year
	 * 1990, month 2, day 7 gives "03/07/1990".
	 */
	private void updateDisplay() 
	{
		String mStrDay=new StringBuilder().append(mDay).toString();
    	String mStrMonth=new StringBuilder().append((mMonth + 1)).toString();
    	
    	if(mDay<10)
    		mStrDay="0"+mStrDay;
    	if((mMonth+1)<10)
    		mStrMonth="0"+mStrMonth;
    	mBDay.setText(new StringBuilder().append(mStrMonth)
		.append("/").append(mStrDay).append("/")
		.append(mYear).append(""));
    	
	}
	/**
	 * Sets background based upon the available resource.
	 */
	private void backgroundIntialization()
	{
		// Nothing is set unless both the layout with id menu and Splash.mIntialInformation exist.
		// A type of "i" uses mBGImage, and "c" uses mBGColor as a hex string.
		RelativeLayout mHomeLayout=(RelativeLayout)findViewById(R.id.menu);
		if(mHomeLayout!=null && Splash.mIntialInformation!=null)
		{
			boolean isBGSet=false;
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if(Splash.mIntialInformation.mBGImage!=null)
				{
					Drawable imgBg=new BitmapDrawable(Splash.mIntialInformation.mBGImage); 
					if(imgBg!=null)
					{
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet=true;
					}
				}
			}
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				// A colour string longer than three characters is prefixed with "#", so "FF0000"
				// becomes "#FF0000". Color.parseColor throws IllegalArgumentException on a
				// malformed string, and nothing here catches it.
				if(Splash.mIntialInformation.mBGColor.length()>3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
					isBGSet=true;
				}
			}
		    // mHomeBG is the fallback whenever the chosen type did not set a background, for
		    // example an "i" type with no image or a short colour string.
		    if(!isBGSet)
		    {
		    	if(Splash.mIntialInformation!=null)
		    	{
		    		if(Splash.mIntialInformation.mHomeBG!=null)
		    		{
		    			Drawable newBmp=new BitmapDrawable(Splash.mIntialInformation.mHomeBG);  
		 		    	if(newBmp!=null)
		 		    		mHomeLayout.setBackgroundDrawable(newBmp);
		 		    }
		    	}
		    }
		}
	}
	/**
	 * Initialization of different UI Components
	 */
	private void uiComponentInitialization()
	{
		homeTab=(RelativeLayout)findViewById(R.id.r1);
		menuTab=(RelativeLayout)findViewById(R.id.r2);
		dealsTab=(RelativeLayout)findViewById(R.id.r3);
		vipTab=(RelativeLayout)findViewById(R.id.r4);
		moreTab=(RelativeLayout)findViewById(R.id.r5);
		
		mPrefix = (TextView) findViewById(R.id.prefix);
		mFName = (TextView) findViewById(R.id.fname);
	    mLName= (TextView) findViewById(R.id.lname);
	    mStreet1 = (TextView) findViewById(R.id.street1);
	    mStreet2 = (TextView) findViewById(R.id.street2);
	    mCity = (TextView) findViewById(R.id.city);
	    mState = (TextView) findViewById(R.id.state);
	    mZipCode = (TextView) findViewById(R.id.zip);
	   
	    mFirst = (TextView) findViewById(R.id.first);
	    mMiddle = (TextView) findViewById(R.id.middle);
	    mLast = (TextView) findViewById(R.id.last);
	    
	    mEmail = (TextView) findViewById(R.id.email);
	    mBDay = (TextView) findViewById(R.id.bday);
	    mNumOfPeople = (TextView) findViewById(R.id.people);
	    
	    mVPrefix = (TextView) findViewById(R.id.vnamePrefix);
	    mVFName = (TextView) findViewById(R.id.vfname);
	    mVLName= (TextView) findViewById(R.id.vlname);
	    mVStreet1= (TextView) findViewById(R.id.vstreet1);
	    mVStreet2= (TextView) findViewById(R.id.vstreet2);
	    mVCity= (TextView) findViewById(R.id.vcity);
	    mVState= (TextView) findViewById(R.id.vstate);
	    mVZipCode= (TextView) findViewById(R.id.vzip);
	    mVFirst= (TextView) findViewById(R.id.vfirst);
	    mVEmail= (TextView) findViewById(R.id.vemail);
	    mVBDay= (TextView) findViewById(R.id.vbday);
	    mVNumOfPeople= (TextView) findViewById(R.id.vpeople);
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		// FLAG_ACTIVITY_CLEAR_TOP means that if the target Activity is already in the back stack,
		// the activities above it are finished instead of a second copy being stacked. The same
		// applies to each tab below.
		homeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		menuTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		// The VIP tab icon is switched to its highlighted image to mark the current section.
		mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),VIPHome.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		// The icon depends on APP_VERSION being 1. The click target depends on APP_VERSION being
		// 2, so any other version shows the location icon but opens Info.
		mInfo = (ImageButton) findViewById(R.id.change_location);
		if (CONSTANTS.APP_VERSION == 1) {
			mInfo.setImageResource(R.drawable.btn_info);
		} else {
			mInfo.setImageResource(R.drawable.btn_location);
		}
		mInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				Intent mIntent ;
				if (CONSTANTS.APP_VERSION == 2) {
					 mIntent = new Intent(getApplicationContext(),
							Locations.class);
				}
				else {
				 mIntent = new Intent(getApplicationContext(), 
						Info.class);
				}
			    mIntent.putExtra("VIA", 104);
			    mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO","Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				startActivity(mIntent);
					
				}
		});
		mSettings = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), 
						Settings.class);
				mIntent.putExtra("VIA", 104);
				startActivity(mIntent);
			}
		});
		// This opens VIPProfileUpdate without clearing the stack. When the user comes back,
		// onResume refetches the profile.
		mEdit = (ImageButton) findViewById(R.id.edit);
		mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),VIPProfileUpdate.class);
				startActivity(mIntent);
			}
		});
	}
	/**
	 *Set initial visibility to the UI Components 
	 */
	private void uiComponentInitialSetup()
	{
		// Unlike backgroundIntialization, this reads Splash.mIntialInformation without a null
		// check. Since it runs inside the handler's try, a null here ends in the error toast and
		// finish.
		if (Splash.mIntialInformation.isMenuEnabled)
		{
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} else {
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
            // With the menu tab gone, deals, VIP and more are rechained to the right of home, each
            // 100dp wide. At a display density of 2.0, that is 200 pixels.
            RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
            dealsTab.setLayoutParams(rlps);
            RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
            vipTab.setLayoutParams(rlps1);
            RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
            moreTab.setLayoutParams(rlps2);
		}
		// If VIP is disabled, menu, deals, VIP and more are rechained from home, each 100dp wide.
		// When both the menu and VIP are disabled, this block runs second, and its layout params
		// replace the ones set above.
		if (Splash.mIntialInformation.isVIPEnabled) {
			vipTab.setVisibility(View.VISIBLE);
		} else {
			vipTab.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
            menuTab.setLayoutParams(rlps);
            RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
            dealsTab.setLayoutParams(rlps1);
            RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
            vipTab.setLayoutParams(rlps2);
            RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
            moreTab.setLayoutParams(rlps3);
		}
		
		// Each RelativeLayout is the row that wraps one profile field. Hiding the row removes both
		// its label and its value.
		RelativeLayout rPrefix=(RelativeLayout)findViewById(R.id.rPrefix);
		RelativeLayout rFName=(RelativeLayout)findViewById(R.id.rFName);
		RelativeLayout rLName=(RelativeLayout)findViewById(R.id.rLName);
		RelativeLayout rStreet1=(RelativeLayout)findViewById(R.id.rStreet1);
		RelativeLayout rStreet2=(RelativeLayout)findViewById(R.id.rStreet2);
		RelativeLayout rCity=(RelativeLayout)findViewById(R.id.rCity);
		RelativeLayout rState=(RelativeLayout)findViewById(R.id.rState);
		RelativeLayout rZip=(RelativeLayout)findViewById(R.id.rZip);
		RelativeLayout rPhone=(RelativeLayout)findViewById(R.id.rPhone);
		RelativeLayout rEmail=(RelativeLayout)findViewById(R.id.rEmail);
		RelativeLayout rBDay=(RelativeLayout)findViewById(R.id.rBDay);
		RelativeLayout rNPeople=(RelativeLayout)findViewById(R.id.rNPeople);
		
		// Each flag in the registration settings decides its row. GONE rather than INVISIBLE is
		// used, so hidden rows take no space and the remaining rows close up.
		if(mVipRegistationFields.isNamePrefix)
		 rPrefix.setVisibility(View.VISIBLE);
		else
		 rPrefix.setVisibility(View.GONE);
		
		if(mVipRegistationFields.isFirstName)
		 rFName.setVisibility(View.VISIBLE);
		else
		 rFName.setVisibility(View.GONE);
		
		if(mVipRegistationFields.isLastName)
		 rLName.setVisibility(View.VISIBLE);
		else
		 rLName.setVisibility(View.GONE);
		
		if(mVipRegistationFields.isStAddress)
	 	 rStreet1.setVisibility(View.VISIBLE);
		else
		 rStreet1.setVisibility(View.GONE);
		
		if(mVipRegistationFields.isStAddress2)
		 rStreet2.setVisibility(View.VISIBLE);
		else
		 rStreet2.setVisibility(View.GONE);
		
		if(mVipRegistationFields.isCity)
		 rCity.setVisibility(View.VISIBLE);
		else
		 rCity.setVisibility(View.GONE);
		 
		if(mVipRegistationFields.isState)
		 rState.setVisibility(View.VISIBLE);
		else
		 rState.setVisibility(View.GONE);
		
		if(mVipRegistationFields.isZip)
		 rZip.setVisibility(View.VISIBLE);
		else
		 rZip.setVisibility(View.GONE);
		
		// The phone row covers the value shown in mFirst, which is filled from mPhoneNumber1.
		if(mVipRegistationFields.isPhone)
		 rPhone.setVisibility(View.VISIBLE);
		else
		 rPhone.setVisibility(View.GONE);
		
		if(mVipRegistationFields.isBirthdayMonthDay)
		 rBDay.setVisibility(View.VISIBLE);
		else
		 rBDay.setVisibility(View.GONE);
		
		// isHouseNum controls the row showing mNumInHousehold.
		if(mVipRegistationFields.isHouseNum)
		 rNPeople.setVisibility(View.VISIBLE);
		else
		 rNPeople.setVisibility(View.GONE);
		
		if(mVipRegistationFields.isEmail)
		 rEmail.setVisibility(View.VISIBLE);
		else 
		 rEmail.setVisibility(View.GONE);
	}
}
