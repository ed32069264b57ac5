/*
 * Shows one screen of explanatory text under a title, with the text chosen by the integer "VIA"
 * extra of the launching intent. onCreate calls three setup steps in a fixed order: background,
 * then view lookup with click listeners, then tab layout. It then colours and fills the text. The
 * text comes from a SOAP call made on a worker thread, or from fields already held by
 * Splash.mIntialInformation or HomeCheckIn.mCheckInInfo. Splash.mIntialInformation is shared state
 * that also supplies the background, the feature flags and the menu label. A bottom tab bar and
 * header buttons start other activities, and most tab starts use FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HowDoesItWorks extends Activity {
	
	TextView mTitle,mAboutApp;
	ImageView mHome,mMyDeals,mMenu,mVIP,mMore;
	/**
	 * Stays null until the worker thread in getAboutAppInformation creates it.
	 */
	SOAPManager mSoapManager=null;
	ImageButton mSettings,mInfo,mBack;
	RelativeLayout homeTab,menuTab,dealsTab,vipTab,moreTab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_it_works);
		// The background goes on the R.id.menu layout, which needs the content view set on the
		// line above.
		backgroundIntialization();
		// This must run before uiComponentInitialSetup and before the code below, because both
		// read the views this step stores in fields.
		uiComponentInitialization();
		uiComponentInitialSetup();
		
		// A value of 1 gives white text and 0 gives black; any other value keeps the colour set in
		// the layout.
		if(CONSTANTS.GLOBAL_FONT_COLOR==1){
			mAboutApp.setTextColor(Color.WHITE);
		} else if(CONSTANTS.GLOBAL_FONT_COLOR==0){
			mAboutApp.setTextColor(Color.BLACK);
		}
		
		// The extra is read again for each branch; a value matching none of the three leaves the
		// layout's default title and text and highlights no tab.
		if(getIntent().getExtras().getInt("VIA")==1001){
			mTitle.setText("Check-Ins");
			// The tab is highlighted by swapping its icon's background for the highlighted
			// drawable.
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
			getAboutCheckIn();
		} else if(getIntent().getExtras().getInt("VIA")==105){
			mTitle.setText("More");
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
			getAboutAppInformation();
		} else if(getIntent().getExtras().getInt("VIA")==106){
			mTitle.setText("More");
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
			getAlertInfoInformation();
		}
	}
	
	// Make more string available in this class array
	String[] mMORE = new String[]{
			"Alert & Messages",
			"Follow us on Facebook & Twitter",
			"Reservations",
			"Media Gallery",
			"Email Us",
			"About this App"
	};
	
	// Adapter class
	class MoreAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MoreAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * @return The number of items in the list is determined by the number of
		 *         entries in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// The row count follows mMORE, so its six entries give six rows.
			return mMORE.length;
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficient to get at the data.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_more,
						null);

				// Creates a ViewHolder and stores a reference to the child
				// view we want to bind data to.
				holder = new ViewHolder();
				// The title view is looked up inside the inflated row, not in the activity.
				holder.name = (TextView) convertView.findViewById(R.id.title);
				
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			
			holder.name.setText(mMORE[position]);
			

			return convertView;
		}

		class ViewHolder {

			TextView name;

		}

	}
	
	
	/**
	 * The SOAP request runs on a new thread, keeping it off the UI thread. The result is posted
	 * back with runOnUiThread, because views may only be changed on the UI thread. If any
	 * exception occurs, the stack trace is printed and the text is left unchanged.
	 */
	private void getAboutAppInformation() {
		new Thread(new Runnable() {
			public void run() {
				try {
					mSoapManager = new SOAPManager(HowDoesItWorks.this);
					final String about = mSoapManager.getAboutApp(CONSTANTS.UID, CONSTANTS.PWD,CONSTANTS.STORE_ID);
					runOnUiThread(new Runnable() {
						public void run() {
							mAboutApp.setText(about);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Reads a string already loaded into Splash.mIntialInformation, so no request is made. Any
	 * exception is printed and the text stays unchanged.
	 */
	private void getAlertInfoInformation() {
		try {
			
			mAboutApp.setText(Splash.mIntialInformation.mInfoScreenForSentMessages);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Fills the text from a field of HomeCheckIn.mCheckInInfo.
	 */
	private void getAboutCheckIn(){
		mAboutApp.setText(HomeCheckIn.mCheckInInfo.mHowCheckInWorks);
		
	}
	
	/**
	 * Picks the background from Splash.mIntialInformation in three steps. Type "i" (in either
	 * case) uses the mBGImage bitmap. Type "c" uses mBGColor as hex, with "#" added in front. If
	 * neither is applied, mHomeBG is used.
	 */
	private void backgroundIntialization(){
		RelativeLayout mHomeLayout=(RelativeLayout)findViewById(R.id.menu);
		Drawable imgBg=null;
		if(mHomeLayout!=null){
			boolean isBGSet=false;
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")){
				if(Splash.mIntialInformation.mBGImage!=null){
					imgBg=new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if(imgBg!=null){
						isBGSet=true;
						mHomeLayout.setBackgroundDrawable(imgBg);
					}
				}
			} else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")){
				// Only values longer than three characters are passed to parseColor; for example,
				// "336699" becomes "#336699".
				if(Splash.mIntialInformation.mBGColor.length()>3){
					isBGSet=true;
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
				}
			}
			
			// The fallback runs when the type matched neither option or when its image or colour
			// was missing.
			if(!isBGSet){
				if(Splash.mIntialInformation!=null){
					
					if(Splash.mIntialInformation.mHomeBG!=null){
						Drawable newBmp= new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
						if(newBmp!=null){
							mHomeLayout.setBackgroundDrawable(newBmp);
						}
					}
				}
			}
			
		}
	}
	
	private void uiComponentInitialization(){
		// Clicks are handled by these container layouts. The ImageView icons are used only for
		// highlighting and for visibility.
		homeTab=(RelativeLayout)findViewById(R.id.r1);
		menuTab=(RelativeLayout)findViewById(R.id.r2);
		dealsTab=(RelativeLayout)findViewById(R.id.r3);
		vipTab=(RelativeLayout)findViewById(R.id.r4);
		moreTab=(RelativeLayout)findViewById(R.id.r5);
		
		mTitle=(TextView)findViewById(R.id.title);
		mAboutApp=(TextView)findViewById(R.id.about_app);
		
		mHome=(ImageView)findViewById(R.id.bottom_home);
		homeTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent=new Intent(getApplicationContext(), Home.class);
				// If the target activity is already in the task, the activities above it are
				// finished and it is brought to the front, so no second copy is stacked.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		
		mMenu=(ImageView)findViewById(R.id.bottom_menu);
		menuTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent=new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMyDeals=(ImageView)findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent=new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mVIP=(ImageView)findViewById(R.id.bottom_vip);
		vipTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// A validated VIP status opens VIPHome; otherwise VIP is opened.
				if(Splash.mIntialInformation.isVIPValidated){
					Intent mIntent=new Intent(getApplicationContext(), VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} else {
					Intent mIntent=new Intent(getApplicationContext(), VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});
		mMore=(ImageView)findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent=new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mSettings=(ImageButton)findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent=new Intent(getApplicationContext(), Settings.class);
				// The "VIA" value is passed on to the next screen.
				mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(mIntent);
			}
		});
		
		mInfo=(ImageButton)findViewById(R.id.change_location);
		// The icon and the click target are chosen by separate checks. The info icon shows only
		// when the version is 1, and the click opens Locations only when it is 2.
		if(CONSTANTS.APP_VERSION==1)
			mInfo.setImageResource(R.drawable.btn_info);
		else 
			mInfo.setImageResource(R.drawable.btn_location);
		
		mInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent;
				if(CONSTANTS.APP_VERSION==2){
					mIntent=new Intent(getApplicationContext(), Locations.class);
					
				} else {
					mIntent=new Intent(getApplicationContext(), Info.class);
					
				}
				// Info and Locations receive the same four extras: the origin value, the store id,
				// a title and a display mode.
				mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				startActivity(mIntent);
			}
		});
		
		mBack=(ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Closes this screen and returns to the previous activity.
				finish();
			}
		});
		
	}
	
	
	/**
	 * Hides disabled tabs and chains the rest left to right with RIGHT_OF rules. Each tab is 100dp
	 * wide, converted to pixels for the screen, so a density of 2.0 gives 200px. When both flags
	 * are false, the VIP block runs second and its params replace those set for the deals, VIP and
	 * more tabs.
	 */
	private void uiComponentInitialSetup(){
		if(Splash.mIntialInformation.isMenuEnabled){
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} else {
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			// With the menu tab hidden, the order becomes home, deals, VIP, more, so deals sits
			// directly right of home.
			RelativeLayout.LayoutParams  rlps=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
			dealsTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams  rlps1=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
			vipTab.setLayoutParams(rlps1);
			RelativeLayout.LayoutParams  rlps2=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}
		
		// With VIP disabled, the chain becomes home, menu, deals, VIP, more, and the VIP tab is
		// hidden with GONE.
		if(Splash.mIntialInformation.isVIPEnabled){
			vipTab.setVisibility(View.VISIBLE);
		} else {
			vipTab.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
			menuTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,menuTab.getId());
			dealsTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams  rlps2=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams  rlps3=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}
		// The menu tab label shows the overall menu name from Splash.mIntialInformation.
		TextView mMenuText=(TextView)findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}
}
