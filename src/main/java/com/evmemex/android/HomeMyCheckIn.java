/*
 * Shows the signed-in user's check-ins for the current store as a list, inside a screen with a
 * themed background, a header and a bottom tab bar. onCreate builds and wires the UI first, then
 * shows a progress dialog and starts a worker thread that fetches the check-ins over SOAP into
 * myCheckInInfos. The worker reports back through mHandler with message 1 on success or 0 on
 * failure. The handler runs on the main thread, so it can dismiss the dialog and either bind
 * MyCheckInsAdapter or show a toast and close the screen. The adapter reads myCheckInInfos
 * directly, so it is only created once the worker has assigned that list.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MyCheckInInfo;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class HomeMyCheckIn extends Activity
{
	RelativeLayout homeLayout, menuLayout, dealsLayout, vipLayout, moreLayout;
	ListView mMyCheckIns;
	MyCheckInsAdapter mAdapter;
	ImageButton mBack, mSettings, mInfo;
	ImageView mHome, mMenu, mMyDeals, mVIP, mMore;
	SOAPManager mSoapManager = null;
	ArrayList<MyCheckInInfo> myCheckInInfos = new ArrayList<MyCheckInInfo>();
	
	CustomDialog mProgressDialog = new CustomDialog();
	/**
	 * A Handler made with no arguments attaches to the Looper of the thread that builds the
	 * activity, which is the main thread. That lets both branches touch views and the dialog
	 * safely from here.
	 */
	Handler	mHandler = new Handler(){
		@Override	
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
	        {
			 // Sent when the fetch threw. The dialog must be removed before finishing, because
			 // nothing else dismisses it.
			 case 0:
				 CustomDialog.removeDialog();
				 Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
                 finish();
            break;
            
			 case 1:
				try {
					CustomDialog.removeDialog();
					
					// The adapter is created here rather than in onCreate, so its first getCount
					// already sees the list that the worker thread filled in.
					mAdapter = new MyCheckInsAdapter(HomeMyCheckIn.this);
					mMyCheckIns.setAdapter(mAdapter);
					
					// The divider follows the same font-colour flag that getView uses for the
					// text. Values other than 0 and 1 keep the ListView's default divider.
					if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
					{
						mMyCheckIns.setDivider(getResources().getDrawable(R.drawable.w_divider));
					}
					else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
					{
						mMyCheckIns.setDivider(getResources().getDrawable(R.drawable.b_divider));
					}
				}
				catch(Exception ex)
				{
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.my_check_ins);
		
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		
		// The dialog is not cancelable and stays up until mHandler receives message 0 or 1.
		CustomDialog.showProgressDialog(this, "Loading...please wait.", false);
		Thread thread = new Thread(new Runnable() {
			public void run()
			{
				try 
				{
					// This is a blocking network call, so it runs off the main thread. Any
					// IOException, parse error or runtime exception routes to message 0.
					getMyCheckInInformation();

					if(mHandler != null)
					{
						mHandler.sendEmptyMessage(1);
					}
					
				} catch (Exception e)
				{
					e.printStackTrace();
					
					if(mHandler != null)
					{
						mHandler.sendEmptyMessage(0);
					}
					else
					{
						CustomDialog.removeDialog();
						Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
                        finish();
					}
				}
			}
		});	 
		thread.start();
	}
	
	/**
	 * Replaces the whole myCheckInInfos list with the result for the stored user ID, password and
	 * store ID. The list is written on the worker thread and only read on the main thread after
	 * message 1 arrives.
	 */
	private void getMyCheckInInformation() throws IOException, XmlPullParserException
	{
		mSoapManager = new SOAPManager(this);
		myCheckInInfos = mSoapManager.getMyCheckIns(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
	}

	/**
	 * Chooses the root background in priority order. Type "i" uses the downloaded image if there
	 * is one. Type "c" uses the colour string with "#" prepended, so "FF8800" becomes "#FF8800".
	 * If neither branch set a background, mHomeBG is used when present; otherwise the layout's own
	 * background stays.
	 */
	private void backgroundIntialization()
	{
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);		
		
		if(mHomeLayout != null)
		{
			boolean isBGSet = false;
			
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
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				// Colour strings of three characters or fewer are skipped and fall through to the
				// mHomeBG fallback instead of reaching Color.parseColor.
				if(Splash.mIntialInformation.mBGColor.length() > 3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			
			if(!isBGSet && Splash.mIntialInformation != null)
			{
				if(Splash.mIntialInformation.mHomeBG != null)
				{
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
					if(newBmp != null)
					{
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}
	}


	/**
	 * Looks up the tab bar, list and header views, and attaches navigation listeners. Each bottom
	 * tab starts its target with FLAG_ACTIVITY_CLEAR_TOP: if that activity is already in the task,
	 * the activities above it, this one included, are finished and it is brought forward instead
	 * of stacking a new copy.
	 */
	private void uiComponentInitialization()
	{
		homeLayout = (RelativeLayout) findViewById(R.id.r1);
		menuLayout = (RelativeLayout) findViewById(R.id.r2);
		dealsLayout = (RelativeLayout) findViewById(R.id.r3);
		vipLayout = (RelativeLayout) findViewById(R.id.r4);
		moreLayout = (RelativeLayout) findViewById(R.id.r5);
		
		mMyCheckIns = (ListView) findViewById(R.id.items);
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		menuLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The VIP tab opens one of two screens, depending on whether VIP was validated
				// when this click happens.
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
		
		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mSettings = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent mIntent = new Intent(getApplicationContext(), Settings.class);
				// The settings screen receives the same "VIA" value that the store-info button
				// sends. Its meaning is decided by the receiving activities.
				mIntent.putExtra("VIA", 101);
				startActivity(mIntent);
			}
		});
		
		mInfo = (ImageButton) findViewById(R.id.change_location);
		// The icon and the click target use different tests. APP_VERSION 1 shows the info icon and
		// opens Info, and 2 shows the location icon and opens Locations. Any other value shows the
		// location icon but opens Info.
		if(CONSTANTS.APP_VERSION == 1)
		{
			mInfo.setImageResource(R.drawable.btn_info);
		}
		else
		{
			mInfo.setImageResource(R.drawable.btn_location);
		}
		mInfo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent mIntent;
				
				if(CONSTANTS.APP_VERSION == 2)
				{
					mIntent = new Intent(getApplicationContext(), Locations.class);
				}
				else
				{
					mIntent = new Intent(getApplicationContext(), Info.class);
				}
				
				mIntent.putExtra("VIA", 101);
				
				// These extra keys are read by the receiving activity, so they must match exactly,
				// including the space in "STORE ID".
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
		        
				startActivity(mIntent);
			}
		});
		
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
	}

	/**
	 * Hides the menu and/or VIP tab according to the startup flags. The remaining tabs are
	 * re-chained with RIGHT_OF rules at a fixed 100dp each, converted to pixels (at density 2.0,
	 * 100dp becomes 200px). Each new LayoutParams replaces the XML params entirely, keeping only
	 * width, height and the single rule.
	 */
	private void uiComponentInitialSetup()
	{
		if(Splash.mIntialInformation.isMenuEnabled)
		{
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			// Re-chain the remaining bottom bar items so no gap is left
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension
					(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			dealsLayout.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension
					(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension
					(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps2);
		}
		
		// If both menu and VIP are disabled, this block runs after the menu block, and its params
		// for deals, VIP and more overwrite the ones set there.
		if(Splash.mIntialInformation.isVIPEnabled)
		{
			vipLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			vipLayout.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension
					(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			menuLayout.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension
					(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
			dealsLayout.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension
					(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension
					(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps3);
		}
		
		// The header title comes from the startup information, not from a string resource.
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}
	
	String[] mMORE = { "Alert & Messages", "Follow us on Facebook & Twitter","Reservations", "Media Gallery", "Email Us", "About this App"};
	/**
	 * Exposes the outer myCheckInInfos list to the ListView. Every call reads the current field,
	 * so a later reassignment of that list shows up only when the list next asks for data, because
	 * notifyDataSetChanged is never called.
	 */
	class MyCheckInsAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public MyCheckInsAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return myCheckInInfos.size();
		}

		/**
		 * Returns the boxed position rather than the MyCheckInInfo, so callers of getItem receive
		 * an Integer.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a row is
		 * first inflated. The row text joins store, date and time with single spaces. The image
		 * area and arrow are hidden on every bind. The text colour is set only for flag values 0
		 * and 1; otherwise a recycled row keeps its earlier colour.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.title);

				holder.image = (ImageView) convertView.findViewById(R.id.image);

				holder.next = (ImageView) convertView.findViewById(R.id.next);

				holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rImage);

				convertView.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(myCheckInInfos.get(position).mStore + " " + myCheckInInfos.get(position).mDate + " " + myCheckInInfos.get(position).mTime);

			holder.rLayout.setVisibility(View.GONE);

			holder.next.setVisibility(View.GONE);
			
			if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			{
				holder.name.setTextColor(Color.WHITE);
			}
			else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			{
				holder.name.setTextColor(Color.BLACK);
			}
			
			return convertView;
		}

		/**
		 * Caches the row's child views so that a recycled row needs no further lookups.
		 */
		class ViewHolder 
		{
			TextView name;
			
			ImageView image;
			
			ImageView next;
			
			RelativeLayout rLayout;
		}
	}
}
