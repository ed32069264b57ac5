/*
 * Shows a loyalty-rewards screen that fetches the member's VIP summary from a SOAP service on a
 * worker thread and then fills a reward title, a detail text and a five-entry menu list. onCreate
 * lays out the background and the tab bar, shows a progress dialog and starts the fetch. The
 * thread reports back through mHandler with message 1 on success or 0 on failure. The handler then
 * builds the list adapter and hides or rearranges the bottom tabs from the Splash settings, so
 * that list and tab bar are set up only after the data arrives.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.VIPGeneralInfo;
import android.mur.utility.CONSTANTS;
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

import java.util.ArrayList;

public class VIPHome extends Activity {
	
	/**
	 * Static, so it outlives this instance; the worker thread writes it and the handler reads it
	 * on the main thread.
	 */
	public static VIPGeneralInfo mVipGeneralInfo;
	/**
	 * Drives both the rows shown by MenuAdapter and the position switch in onItemClick, so
	 * reordering entries here changes which screen each row opens.
	 */
	String[] mVIPList = {"Reward Program Info","How To Earn Bonus Points","My Cards" ,"My Account","Reward Status"};
	ArrayList<String> mVIPLists = new ArrayList<String>();
	SOAPManager mSoapManager = null;
	View mSelectedView = null;
	MenuAdapter mMenuAdapter = null;
	ListView mItems = null;
	TextView mRewardTitle, mRewardDetail;

	RelativeLayout homeTab, menuTab, dealsTab,vipTab,moreTab ;
	ImageView mHome,mMenu,mMyDeals,mVIP,mMore;
	ImageButton mBack, mValidate, mSubmit, mEnrollNow, mInfo, mSettings;
	CustomDialog mProgressDialog = new CustomDialog();
	
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.vip_home);

       // The background is set before the tab views are bound; both must finish before the handler
       // can touch them.
       backgroundIntialization();
		
		uiComponentInitialization();	
		
		CustomDialog.showProgressDialog(VIPHome.this, "Loading...please wait.", false);

		// The fetch runs off the main thread; any exception from getGeneralInfo is turned into
		// message 0 so the handler closes the dialog and the screen.
		new Thread(new Runnable() {
			public void run() {
				try {
					getGeneralInfo();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
		
		// Assigning mItems after the thread starts is still in time, because mHandler runs on the
		// main thread and cannot process a message until onCreate has returned.
		mItems =(ListView)findViewById(R.id.items);
		
		// Value 1 selects the white divider and 0 the black one; any other value keeps the
		// ListView's default divider.
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
		{
			mItems.setDivider(getResources().getDrawable(R.drawable.w_divider));
		}
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
		{
			mItems.setDivider(getResources().getDrawable(R.drawable.b_divider));
		}
		
		mItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
			{
				// Positions follow mVIPList order, for example position 2 ("My Cards") opens
				// VIPCard; positions outside 0 to 4 do nothing.
				switch(pos)
				{
					case 0:
						startActivity(new Intent(getApplicationContext(), VIPRewardInfo.class));
						break;
					case 1:
						startActivity(new Intent(getApplicationContext(), VIPHowToEarnPoint.class));
						break;
					case 2:
						startActivity(new Intent(getApplicationContext(), VIPCard.class));
						break;
					case 3:
						startActivity(new Intent(getApplicationContext(), VIPAccount.class));
						break;
					case 4:
						startActivity(new Intent(getApplicationContext(), VIPRewardStatus.class));
						break;
				}
			}
        });
    }
   
   /**
    * Uses the global UID, password and store ID, logs any failure and rethrows it so the calling
    * thread can post the failure message.
    */
   private void getGeneralInfo() throws Exception {
		try {
			SOAPManager mSoapManager = new SOAPManager(VIPHome.this);
			mVipGeneralInfo = mSoapManager.getVIPGeneralInfo(CONSTANTS.UID,
					CONSTANTS.PWD, CONSTANTS.STORE_ID);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

   /**
    * Created as a field with no looper argument, so it is bound to the thread that builds the
    * activity, and its messages run on the UI thread.
    */
   Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Failure path: the dialog is removed, a toast is shown and the activity finishes, so
			// the user goes back rather than seeing an empty screen.
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(),
						"Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			case 1:
				// Any exception here, including a null info object or null field, ends in the same
				// toast and finish as message 0.
				try {
					CustomDialog.removeDialog();
					
					// Each balance field is normalised so that "?" or an empty string shows as
					// "0"; for example a point balance of "?" is displayed as "Current Point
					// Balance: 0".
					if (mVipGeneralInfo.mAvailableVIPRewards
							.equalsIgnoreCase("?")
							|| mVipGeneralInfo.mAvailableVIPRewards.equals("")) {
						mVipGeneralInfo.mAvailableVIPRewards = "0";
					}
					if (mVipGeneralInfo.mAppBonusPointsEarned
							.equalsIgnoreCase("?")
							|| mVipGeneralInfo.mAppBonusPointsEarned.equals("")) {
						mVipGeneralInfo.mAppBonusPointsEarned = "0";
					}
					if (mVipGeneralInfo.mPointBalance.equalsIgnoreCase("?")
							|| mVipGeneralInfo.mPointBalance.equals("")) {
						mVipGeneralInfo.mPointBalance = "0";
					}
					if (mVipGeneralInfo.mStoredValueBalance
							.equalsIgnoreCase("?")
							|| mVipGeneralInfo.mStoredValueBalance.equals("")) {
						mVipGeneralInfo.mStoredValueBalance = "0";
					}

					// When the next-reward count is unknown, the title is hidden and the details
					// use blank-line spacing to fill the space. The field is still overwritten
					// with "1200", but that value is not shown here.
					if (mVipGeneralInfo.mPointsNeededForNextReward.equalsIgnoreCase("?")
							|| mVipGeneralInfo.mPointsNeededForNextReward.equals(""))
					{
						mVipGeneralInfo.mPointsNeededForNextReward = "1200";
						mRewardTitle.setVisibility(View.GONE);
						mRewardDetail.setText("Unredeemed VIP Rewards: "
								+ mVipGeneralInfo.mAvailableVIPRewards + "\n\nApp Bonus Points Earned: "
								+ mVipGeneralInfo.mAppBonusPointsEarned
								+ "\n\nCurrent Point Balance: "
								+ mVipGeneralInfo.mPointBalance
								+ "\n\nCurrent Stored Value Balance: "
								+ mVipGeneralInfo.mStoredValueBalance);
					} else {
						// With a known count, for example "250", the title reads "Only 250 Points
						// Needed To Earn Your Next Reward" and the details use single line breaks.
						mRewardTitle.setText("Only " +mVipGeneralInfo.mPointsNeededForNextReward + " Points Needed To Earn Your Next Reward" );
						mRewardDetail.setText("Unredeemed VIP Rewards: "
								+ mVipGeneralInfo.mAvailableVIPRewards + "\nApp Bonus Points Earned: "
								+ mVipGeneralInfo.mAppBonusPointsEarned
								+ "\nCurrent Point Balance: "
								+ mVipGeneralInfo.mPointBalance
								+ "\nCurrent Stored Value Balance: "
								+ mVipGeneralInfo.mStoredValueBalance);
					}
					// The adapter is attached only after a successful load, so the menu list stays
					// empty while the progress dialog is up.
					mMenuAdapter = new MenuAdapter(VIPHome.this);
					mItems.setAdapter(mMenuAdapter);
					
					// Needs the tab fields bound by uiComponentInitialization and reads
					// Splash.mIntialInformation.
					uiComponentInitialSetup();					
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Sorry! Unable to connect to server...Try again",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
		}
	};
	
	/**
	 * Serves the fixed mVIPList titles as rows; getItem and getItemId both just return the
	 * position.
	 */
	class MenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MenuAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mVIPList.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse that holder and skip the lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.rLayout = (RelativeLayout) convertView
						.findViewById(R.id.rImage);
				holder.next =(ImageView)convertView.findViewById(R.id.next);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(mVIPList[position]);
			// Colours are set on every bind because rows are recycled. With a font-colour value
			// other than 0 or 1, a recycled row keeps whatever colours it already had.
			if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			{
				holder.name.setTextColor(Color.WHITE );
				holder.next.setBackgroundResource(R.drawable.w_next);
			}
			else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			{
				holder.next.setBackgroundResource(R.drawable.b_next);
				holder.name.setTextColor(Color.BLACK);
			}
			// The row layout's image area is always hidden, so menu rows show only the title and
			// the arrow.
			holder.rLayout.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
			RelativeLayout rLayout;
			ImageView next;
		}
	}
   
	/**
	 * Chooses the screen background from Splash settings: type "i" uses the stored bitmap, and
	 * type "c" uses the colour string with "#" prepended. If neither applies, mHomeBG is used. If
	 * the layout or the Splash info is null, nothing is changed.
	 */
	private void backgroundIntialization() {
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		
		boolean isBGSet = false;
		
		if(mHomeLayout !=null && Splash.mIntialInformation != null){
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				if(Splash.mIntialInformation.mBGImage !=null){
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			} else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {
				// Only colour strings longer than three characters are used. Color.parseColor
				// throws IllegalArgumentException on a string it cannot parse, and nothing here
				// catches it.
				if(Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
				
			// The fallback runs when the chosen type gave no background, for example type "i" with
			// a null image or a colour string of three characters or fewer.
			if(!isBGSet){
				if (Splash.mIntialInformation != null) {
					if(Splash.mIntialInformation.mHomeBG !=null){
						Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
						if (newBmp != null) {
							mHomeLayout.setBackgroundDrawable(newBmp);
						}
					}
				}
			}
		}
	}
	
	private void uiComponentInitialization() {
		
		// Binds the five bottom tabs; each tab except VIP opens its screen with
		// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the back stack is reused and the
		// activities above it are cleared.
		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab = (RelativeLayout) findViewById(R.id.r4);
		moreTab = (RelativeLayout) findViewById(R.id.r5);
		

		mRewardTitle = (TextView) findViewById(R.id.reward_title);
		mRewardDetail = (TextView) findViewById(R.id.reward_detail);
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		homeTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMenu= (ImageView) findViewById(R.id.bottom_menu);
		menuTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMyDeals=(ImageView)findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
        mVIP=(ImageView)findViewById(R.id.bottom_vip);;
        // The VIP tab icon is shown in its highlighted state to mark the current screen.
        mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
        // Already on the VIP screen, so the VIP tab does nothing
        vipTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
        mMore=(ImageView)findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mInfo=(ImageButton)findViewById(R.id.change_location);		
		// The icon is the info button only when APP_VERSION is 1. The click handler tests a
		// different value: it opens Locations only for version 2 and Info otherwise.
		if(CONSTANTS.APP_VERSION == 1)
			mInfo.setImageResource(R.drawable.btn_info);
		else
			mInfo.setImageResource(R.drawable.btn_location);
		
		mInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent mIntent;
				if(CONSTANTS.APP_VERSION == 2 )
					mIntent = new Intent(getApplicationContext(),Locations.class);
				else
					mIntent = new Intent(getApplicationContext(),Info.class);
				// The same VIA value 104 is sent to both the store screen and Settings.
				mIntent.putExtra("VIA", 104);
				mIntent.putExtra("TITLE","Store Info");
				mIntent.putExtra("SHOWINFO","Store");
				mIntent.putExtra("STORE ID",CONSTANTS.STORE_ID);
				startActivity(mIntent);
			}
		});
		
		mSettings=(ImageButton)findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent mIntent = new Intent(getApplicationContext(),Settings.class);
				mIntent.putExtra("VIA", 104);
				startActivity(mIntent);
			}
		});
		
	}
	
	
	/**
	 * Hides tabs the Splash settings disable and re-chains the remaining tabs left to right. Each
	 * gets a fixed width of 100dp converted to pixels, for example 200 px at density 2.0, with the
	 * float result cast to int.
	 */
	private void uiComponentInitialSetup() {		
		if(Splash.mIntialInformation.isMenuEnabled) {
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}else{
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			// With the menu tab gone, deals is placed right of home, VIP right of deals and more
			// right of VIP, closing the gap.
			RelativeLayout.LayoutParams rlps= new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			dealsTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1= new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2= new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}
		// This block runs after the menu block, so when VIP is disabled its layout params replace
		// those set above for deals, VIP and more.
		if(Splash.mIntialInformation.isVIPEnabled) {
			vipTab.setVisibility(View.VISIBLE);
		}else {
			vipTab.setVisibility(View.GONE);
			
			// Menu is chained right of home and deals right of menu, and VIP keeps its slot before
			// more even though it is hidden.
			RelativeLayout.LayoutParams rlps= new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			menuTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1= new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
			dealsTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2= new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3= new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}
	}
}
