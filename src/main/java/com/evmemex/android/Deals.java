package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MyDeal;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.mur.utility.SeparatedListAdapter;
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

public class Deals extends Activity 
{
	// The user's deals: app specials, check-in rewards and VIP rewards. DealsDetail reads them from here.
	public static MyDeal temp = null;

	ImageButton mSettings,mInfo;
	ImageView mHome,mMenu,mMyDeals,mVIP,mMore;
	RelativeLayout homeTab,menuTab,dealsTab,vipTab,moreTab;
	ListView mItems;
	SeparatedListAdapter mAdapter;
	CustomDialog mProgressDialog= new CustomDialog();
	Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 0:
					CustomDialog.removeDialog();
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", 
							Toast.LENGTH_SHORT).show();					
					break;
				case 1:
					CustomDialog.removeDialog();
					temp=(MyDeal)msg.obj;
					showDeals();
					break;
			}
		}	
	};

public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.deals);
	backgroundIntialization();
	uiComponentInitialization();
	uiComponentInitialSetup();
}

@Override
protected void onResume() 
{
	super.onResume();
	// Deals change when one is redeemed: load them each time the tab shows.
	CustomDialog.showProgressDialog(Deals.this, "Loading...please wait.", false);
	new Thread(new Runnable() 
	{							
		@Override
		public void run() 
		{
			try 
			{
				SOAPManager mSoapManager=new SOAPManager(getApplicationContext());
				MyDeal deals=mSoapManager.getMyDeals(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
				mHandler.sendMessage(mHandler.obtainMessage(1, deals));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
		}
	}).start();
}


private void showDeals() 
{
	mAdapter=new SeparatedListAdapter(this);
	if (temp.mAppSpecials.size()>0)
	{
		mAdapter.addSection("App Specials", new DealAdapter(this, 1));
	}
	if (temp.mCheckIns.size()>0)
	{
		mAdapter.addSection("CheckIn Rewards", new DealAdapter(this, 2));
	}
	if (temp.mRewards.size()>0)
	{
		mAdapter.addSection("VIP Rewards", new DealAdapter(this, 0));
	}
	mItems.setAdapter(mAdapter);
	mItems.setEmptyView(findViewById(R.id.not_found));
}


private void backgroundIntialization() 
{
	RelativeLayout mHomeLayout=(RelativeLayout)findViewById(R.id.menu);
	if (mHomeLayout!=null)
	{
		boolean isBGSet=false;
		if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
		{
			if (Splash.mIntialInformation.mBGImage!=null)
			{
				Drawable imgBg=new BitmapDrawable(Splash.mIntialInformation.mBGImage);				
				mHomeLayout.setBackgroundDrawable(imgBg);
				isBGSet=true;
			}
		}
		else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
		{
			if (Splash.mIntialInformation.mBGColor.length()>3)
			{
				mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
				isBGSet=true;
			}
		}
		if (!isBGSet && Splash.mIntialInformation.mHomeBG!=null)
		{
			mHomeLayout.setBackgroundDrawable(new BitmapDrawable(Splash.mIntialInformation.mHomeBG));
		}						
	}
}


private void uiComponentInitialization() 
{
	homeTab =(RelativeLayout)findViewById(R.id.r1);
	menuTab=(RelativeLayout)findViewById(R.id.r2);
	dealsTab=(RelativeLayout)findViewById(R.id.r3);
	vipTab=(RelativeLayout)findViewById(R.id.r4);
	moreTab=(RelativeLayout)findViewById(R.id.r5);
	mItems=(ListView)findViewById(R.id.items);

	mHome=(ImageView)findViewById(R.id.bottom_home);
	homeTab.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent=new Intent(getApplicationContext(), Home.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}
	});

	mMenu=(ImageView)findViewById(R.id.bottom_menu);
	menuTab.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent=new Intent(getApplicationContext(), Menu.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(mIntent);
		}
	});

	mMyDeals=(ImageView)findViewById(R.id.bottom_deals);
	mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
	dealsTab.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
		}
	});

	mVIP=(ImageView)findViewById(R.id.bottom_vip);
	vipTab.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent;
			if (Splash.mIntialInformation.isVIPValidated)
			{
				mIntent=new Intent(getApplicationContext(), VIPHome.class);
			}
			else
			{
				mIntent=new Intent(getApplicationContext(), VIP.class);
			}
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(mIntent);
		}
	});

	mMore=(ImageView)findViewById(R.id.bottom_more);
	moreTab.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent=new Intent(getApplicationContext(), More.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(mIntent);
		}
	});

	mSettings=(ImageButton)findViewById(R.id.settings);
	mSettings.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent=new Intent(getApplicationContext(), Settings.class);
			mIntent.putExtra("VIA", 103);
			startActivity(mIntent);
		}
	});

	mInfo=(ImageButton)findViewById(R.id.change_location);
	if (CONSTANTS.APP_VERSION==1)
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
			Intent mIntent=null;
			if (CONSTANTS.APP_VERSION==2)
			{
				 mIntent=new Intent(getApplicationContext(), Locations.class);
			}
			else 
			{
				 mIntent=new Intent(getApplicationContext(), Info.class);
			}
			mIntent.putExtra("STORE ID",CONSTANTS.STORE_ID);
			mIntent.putExtra("TITLE", "Store Info");
			mIntent.putExtra("SHOWINFO", "Store");
			mIntent.putExtra("VIA", 103);
			startActivity(mIntent);
		}
	});

	TextView mNotFound=(TextView)findViewById(R.id.not_found);
	if (CONSTANTS.GLOBAL_FONT_COLOR==1)
	{
		mNotFound.setTextColor(Color.WHITE);
	}
	else if (CONSTANTS.GLOBAL_FONT_COLOR==0)
	{
		mNotFound.setTextColor(Color.BLACK);
	}
}


private void uiComponentInitialSetup() 
{
	if (Splash.mIntialInformation.isMenuEnabled)
	{
		menuTab.setVisibility(View.VISIBLE);
		mMenu.setVisibility(View.VISIBLE);
	}
	else
	{
		menuTab.setVisibility(View.GONE);
		mMenu.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rlps=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
              RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
		dealsTab.setLayoutParams(rlps);
		RelativeLayout.LayoutParams rlps1=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps1.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
		vipTab.setLayoutParams(rlps1);
		RelativeLayout.LayoutParams rlps2=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps2.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
		moreTab.setLayoutParams(rlps2);
	}
	if (Splash.mIntialInformation.isVIPEnabled)
	{
		vipTab.setVisibility(View.VISIBLE);
	}
	else
	{
		vipTab.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rlps=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
              RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
		menuTab.setLayoutParams(rlps);
		RelativeLayout.LayoutParams rlps1=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps1.addRule(RelativeLayout.RIGHT_OF,menuTab.getId());
		dealsTab.setLayoutParams(rlps1);
		RelativeLayout.LayoutParams rlps2=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps2.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
		vipTab.setLayoutParams(rlps2);
		RelativeLayout.LayoutParams rlps3=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps3.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
		moreTab.setLayoutParams(rlps3);
	}
	TextView mMenuText=(TextView)findViewById(R.id.menu_text);
	mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
}


/* One section of the list: 0 VIP rewards, 1 app specials, 2 check-in rewards (the "DEALS" codes of DealsDetail) */
class DealAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private int mDeals;

	public DealAdapter(Context context, int deals) 
	{
		mInflater = LayoutInflater.from(context);
		mDeals = deals;
	}

	public int getCount() 
	{
		if (mDeals==0)
			return temp.mRewards.size();
		else if (mDeals==1)
			return temp.mAppSpecials.size();
		return temp.mCheckIns.size();
	}

	public Object getItem(int position) 
	{
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.row_deals, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		if (mDeals==0)
		{
			holder.name.setText(temp.mRewards.get(position).mOffer);
			holder.time.setText("Sent Date: "+temp.mRewards.get(position).mSentDate);
		}
		else if (mDeals==1)
		{
			holder.name.setText(temp.mAppSpecials.get(position).mName);
			holder.time.setText("Expires At: "+temp.mAppSpecials.get(position).mExpDate);
		}
		else
		{
			holder.name.setText(temp.mCheckIns.get(position).mName);
			holder.time.setText("Expires At: "+temp.mCheckIns.get(position).mExpDate);
		}
		if (CONSTANTS.GLOBAL_FONT_COLOR==1)
		{
			holder.name.setTextColor(Color.WHITE);
			holder.time.setTextColor(Color.WHITE);
		}
		else if (CONSTANTS.GLOBAL_FONT_COLOR==0)
		{
			holder.name.setTextColor(Color.BLACK);
			holder.time.setTextColor(Color.BLACK);
		}
		convertView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent mIntent=new Intent(getApplicationContext(), DealsDetail.class);
				mIntent.putExtra("DEALS", mDeals);
				mIntent.putExtra("INDEX", position);
				startActivity(mIntent);
			}
		});
		return convertView;
	}

	class ViewHolder 
	{
		TextView name,time;
	}
}
}
