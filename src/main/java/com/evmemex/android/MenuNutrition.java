/*
 * Shows one Menu/Nutrition item: the screen title comes from the "TITLE" extra and the item text
 * from the "NUTRITION" extra of the starting intent, over a background picked from the shared
 * Splash.mIntialInformation. onCreate inflates the layout, sets the background, binds views and
 * click listeners, fills in the item text, then hides the Menu or VIP tab when disabled and
 * re-chains the remaining tabs left to right. The bottom tabs start other screens with
 * FLAG_ACTIVITY_CLEAR_TOP, the top buttons open info, location or settings screens, and Back just
 * finishes this activity. When Splash.mIntialInformation is null the XML background is kept and
 * the Menu and VIP tabs stay visible.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.VIPAvailableRewards;
import android.mur.utility.CONSTANTS;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * This is for Displaying the Menu/Nutrition Page and fetch the details based on which is clicked in previous page
 */
public class MenuNutrition extends Activity {
	
	
	//Title of the Menu/Nutrition
	TextView mRewardTitle;
		
	TextView mRewardDetail;
	
	View mSelectedView = null;
	
	/**
	 * Clickable containers of the bottom bar; besides their listeners, uiComponentInitialSetup may
	 * replace their layout params to close gaps left by hidden tabs.
	 */
	RelativeLayout homeTab,menuTab,dealsTab,vipTab,moreTab;		
	
	public VIPAvailableRewards mVIPAvailableRewards;
	
	ImageView mHome,mMenu,mMyDeals,mVIP,mMore;
	
	ImageButton mSubmit;
	
	ImageButton mSettings;
	
	ImageButton mBack,mEnrollNow,mValidate, mInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		//Loading the resources
		setContentView(R.layout.menu_nutrition);
		
		// Order matters: setContentView must come first so findViewById finds the views, and
		// uiComponentInitialization must run before the next two calls because it assigns
		// mRewardTitle and the tab fields they use.
		backgroundIntialization();
		uiComponentInitialization();		
				
		getMenuInformation();
		
		uiComponentInitialSetup(); 
	}	


	
	
	/**
	 * Puts the "NUTRITION" extra into the item title; getExtras() returns null when the intent
	 * carries no extras, so the caller must always supply them.
	 */
	private void getMenuInformation() 
	{
		/*
		 * Displaying the Menu/Nutrition 
		 */
		mRewardTitle.setText(getIntent().getExtras().getString("NUTRITION"));
		
	}
	
	
	private void backgroundIntialization() {

		/* Background initialization */
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		// Does nothing when the layout has no R.id.menu view or the splash data is not loaded, so
		// the XML background stays.
		if (mHomeLayout != null && Splash.mIntialInformation != null) {
			boolean isBGSet = false;
			// Priority: type "i" (any case) with an image uses that image; type "c" with a color
			// string longer than 3 chars uses that color; anything else falls back to mHomeBG
			// below.
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				if (Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(
							Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			} else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")
					&& Splash.mIntialInformation.mBGColor.length() > 3) {
				// The stored color has no leading '#', so it is prefixed: "1A2B3C" becomes
				// "#1A2B3C"; parseColor throws IllegalArgumentException for a string it cannot
				// parse, such as "#12345".
				mHomeLayout.setBackgroundColor(Color
						.parseColor("#"
								+ Splash.mIntialInformation.mBGColor));
				isBGSet = true;
			}

			// Reached when the type matched neither branch or its image or color was missing;
			// without mHomeBG the XML background remains.
			if (!isBGSet) {
				if (Splash.mIntialInformation != null
						&& Splash.mIntialInformation.mHomeBG != null) {
					Drawable newBmp = new BitmapDrawable(
							Splash.mIntialInformation.mHomeBG);
					if (newBmp != null) {
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}

	}
	

	/**
	 * Binds every view and click listener; relies on setContentView having already run, and reads
	 * the "TITLE" extra, so the same extras precondition as getMenuInformation applies.
	 */
	private void uiComponentInitialization() {
		homeTab =  (RelativeLayout) findViewById(R.id.r1);
		menuTab =  (RelativeLayout) findViewById(R.id.r2);
		dealsTab =  (RelativeLayout) findViewById(R.id.r3);
		vipTab =  (RelativeLayout) findViewById(R.id.r4);
		moreTab =  (RelativeLayout) findViewById(R.id.r5);
		
		TextView mTitle = (TextView) findViewById(R.id.title) ;
		mTitle.setText(getIntent().getExtras().getString("TITLE"));
		
		mRewardTitle = (TextView) findViewById(R.id.reward_title) ;
		mRewardDetail = (TextView) findViewById(R.id.reward_detail) ;
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		homeTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With CLEAR_TOP, if Home is already in the task, the activities above it, this
				// one included, are removed instead of stacking another copy; the other tabs use
				// the same flag.
				Intent mIntent = new Intent(getApplicationContext(), Home.class) ;
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent) ;
			}
		});
		
		
		mMenu = (ImageView) findViewById(R.id.bottom_menu);		
		// Of the tab icons, only the menu icon gets a drawable set here, with btm_bar_menu_hr.
		mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr) ;	
		menuTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class) ;
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent) ;
			}
		});
		
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);	
		dealsTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				Intent mIntent = new Intent(getApplicationContext(), Deals.class) ;
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent) ;
			}
		});
		
		mVIP = (ImageView) findViewById(R.id.bottom_vip);		
		vipTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
			
				// Validated VIP users go to VIPHome, all others to the VIP screen.
				if(Splash.mIntialInformation.isVIPValidated) {
					
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class) ;
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent) ;					
					
				} else {
					Intent mIntent = new Intent(getApplicationContext(), VIP.class) ;
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent) ;
				}
				
			}
		});
				
		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				Intent mIntent = new Intent(getApplicationContext(), More.class) ;
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent) ;		
			}
		});
		
		mInfo = (ImageButton) findViewById(R.id.change_location);
		
		// APP_VERSION 1 shows the info icon; any other value shows the location icon.
		if(CONSTANTS.APP_VERSION == 1)
			mInfo.setImageResource(R.drawable.btn_info);
		else
			mInfo.setImageResource(R.drawable.btn_location);
			
		
		mInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent;
				// APP_VERSION 2 opens Locations, any other value opens Info; both get the same
				// four extras, including the store id from CONSTANTS.
				if(CONSTANTS.APP_VERSION == 2) 
					mIntent = new Intent(getApplicationContext(), Locations.class);
				else	
					mIntent = new Intent(getApplicationContext(), Info.class);

				mIntent.putExtra("VIA", 102);				
				mIntent.putExtra("TITLE", "Store Info");		
				mIntent.putExtra("SHOWINFO","Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);			
				startActivity(mIntent);	
			}
		});
		
		mSettings = (ImageButton) findViewById(R.id.settings) ;
		mSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Settings.class) ;
				// Settings gets only the "VIA" value 102, the same value the info button sends.
				mIntent.putExtra("VIA", 102);
				startActivity(mIntent) ;	
			}	
		});
		
		mBack = (ImageButton) findViewById(R.id.back) ;
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishing returns to the screen that started this one, without creating a new
				// activity.
				finish() ;
			}
		});
		
		
	}
	
	/*
	 * Hides the disabled Menu/VIP tabs and lines up the remaining bottom tabs.
	 */
	private void uiComponentInitialSetup() {
		// A null splash object counts as enabled. When disabled, Deals, VIP and More are chained
		// RIGHT_OF home, each 100dp wide; applyDimension converts dp to pixels, e.g. 100dp at
		// density 1.5 gives 150px, truncated by the int cast.
		if (Splash.mIntialInformation == null || Splash.mIntialInformation.isMenuEnabled) {
			menuTab.setVisibility(View.VISIBLE);	
			mMenu.setVisibility(View.VISIBLE) ;			
		} else {
			menuTab.setVisibility(View.GONE);	
			mMenu.setVisibility(View.GONE) ;			
		
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) ,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());	
			dealsTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) ,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());	
			vipTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) ,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());	
			moreTab.setLayoutParams(rlps2);
		}
		
		// Same rule for VIP: the chain becomes Menu after Home, then Deals, VIP, More. If both
		// tabs are disabled this block runs after the Menu block and its params replace the
		// earlier ones for Deals, VIP and More.
		if (Splash.mIntialInformation == null || Splash.mIntialInformation.isVIPEnabled) {
			vipTab.setVisibility(View.VISIBLE);		
			
		} else {
			vipTab.setVisibility(View.GONE);	
			
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) ,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());	
			menuTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) ,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());	
			dealsTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) ,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());	
			vipTab.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) ,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());	
			moreTab.setLayoutParams(rlps3);
		}					
			
			
	}	
	
	
	
}
