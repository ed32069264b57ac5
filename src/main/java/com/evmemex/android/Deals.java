/*
 * Shows the Deals tab: the user's deals in up to three sections. Each onResume shows the progress
 * dialog and fetches the deals from the web service on a new thread. It then sends mHandler
 * message 1 with the MyDeal, or message 0 on failure. On message 1 the handler stores the result
 * in the static mMyDeal and builds a SeparatedListAdapter with one DealAdapter per non-empty
 * group. The adapters read mMyDeal directly, and a row tap opens DealsDetail with the group code
 * and the row index.
 */
package com.evmemex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.mur.ds.MyDeal;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.mur.utility.SeparatedListAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class Deals extends BaseScreen 
{
	// The user's deals: app specials, check-in rewards and VIP rewards. DealsDetail reads them from here.
	public static MyDeal mMyDeal = null;

	ImageButton mInfo;
	ListView mItems;
	SeparatedListAdapter mAdapter;
	CustomDialog mProgressDialog= new CustomDialog();
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread. what 0
	 * means failure; what 1 means success, with the MyDeal in obj.
	 */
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
					// The static is replaced before the adapters are built, because they read it.
					mMyDeal=(MyDeal)msg.obj;
					showDeals();
					break;
			}
		}	
	};

public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.deals);
	// 103 highlights the Deals tab and is the VIA that Settings receives.
	setUpScreen(103);
	// Must follow setUpScreen, because it replaces the dealsTab listener that setUpScreen sets.
	uiComponentInitialization();
}

@Override
protected void onResume() 
{
	super.onResume();
	// Deals change when one is redeemed: load them each time the tab shows.
	CustomDialog.showProgressDialog(Deals.this, "Loading...please wait.", false);
	// The SOAP call goes over the network, so it runs off the UI thread.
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
				// Any failure, network or parsing, becomes message 0.
				mHandler.sendEmptyMessage(0);
			}
		}
	}).start();
}


private void showDeals() 
{
	// A new adapter on each load, so the list shows exactly the latest result.
	mAdapter=new SeparatedListAdapter(this);
	// The sections run App Specials (code 1), CheckIn Rewards (2), then VIP Rewards (0), and empty
	// groups get no section.
	if (mMyDeal.mAppSpecials.size()>0)
	{
		mAdapter.addSection("App Specials", new DealAdapter(this, 1));
	}
	if (mMyDeal.mCheckIns.size()>0)
	{
		mAdapter.addSection("CheckIn Rewards", new DealAdapter(this, 2));
	}
	if (mMyDeal.mRewards.size()>0)
	{
		mAdapter.addSection("VIP Rewards", new DealAdapter(this, 0));
	}
	mItems.setAdapter(mAdapter);
	// When all three groups are empty, the adapter is empty and the not_found text shows instead.
	mItems.setEmptyView(findViewById(R.id.not_found));
}


private void uiComponentInitialization() 
{
	mItems=(ListView)findViewById(R.id.items);

	// This is the Deals tab: tapping it here does nothing
	dealsTab.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
		}
	});

	mInfo=(ImageButton)findViewById(R.id.change_location);
	// A single-store app (1) shows the info art; any other version shows the location art.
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
			// Only the store-list version (2) opens Locations; versions 1 and 3 open Info.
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
	// Colour 1 gives white, 0 gives black; any other value keeps the layout's colour.
	if (CONSTANTS.GLOBAL_FONT_COLOR==1)
	{
		mNotFound.setTextColor(Color.WHITE);
	}
	else if (CONSTANTS.GLOBAL_FONT_COLOR==0)
	{
		mNotFound.setTextColor(Color.BLACK);
	}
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
		// Code 0 counts rewards, 1 counts app specials, and any other code counts check-ins, the
		// same split getView uses.
		if (mDeals==0)
			return mMyDeal.mRewards.size();
		else if (mDeals==1)
			return mMyDeal.mAppSpecials.size();
		return mMyDeal.mCheckIns.size();
	}

	public Object getItem(int position) 
	{
		// The position itself is the item; rows find their deal by position in mMyDeal.
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// Recycled rows keep their ViewHolder as the tag, so findViewById runs only when a row is
		// first inflated.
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
			holder.name.setText(mMyDeal.mRewards.get(position).mOffer);
			holder.time.setText("Sent Date: "+mMyDeal.mRewards.get(position).mSentDate);
		}
		else if (mDeals==1)
		{
			holder.name.setText(mMyDeal.mAppSpecials.get(position).mName);
			holder.time.setText("Expires At: "+mMyDeal.mAppSpecials.get(position).mExpDate);
		}
		else
		{
			holder.name.setText(mMyDeal.mCheckIns.get(position).mName);
			holder.time.setText("Expires At: "+mMyDeal.mCheckIns.get(position).mExpDate);
		}
		// Set on every bind, because a recycled row keeps whatever colours it had before.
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
		// Replaced on every bind, so a recycled row opens the deal at its current position.
		convertView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent mIntent=new Intent(getApplicationContext(), DealsDetail.class);
				// DealsDetail uses DEALS to pick the group and INDEX to pick the entry within it
				// in mMyDeal.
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
