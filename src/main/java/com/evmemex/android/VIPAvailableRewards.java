/*
 * Shows the store's available VIP rewards as a list fetched over SOAP. onCreate applies the
 * background and bottom tab bar, shows a progress dialog and starts a worker thread that fills
 * mVIPAvailableRewards through getAvailableRewards. The worker then posts message 1 on success or
 * 0 on failure to mHandler. mHandler runs on the main thread, closes the dialog and either binds
 * RewardsAdapter and adjusts the tabs, or shows a toast and finishes. The reward list is written
 * by the worker before the message is sent and read afterwards by the adapter on the main thread.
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
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class VIPAvailableRewards extends Activity
{
	SOAPManager mSoapManager=null;
	
	ImageButton mBack,mInfo,mSubmit,mSettings;
	
	TextView mNotFound;
	
	RewardsAdapter mRewardsAdapter=null;
	ListView mItems=null;
	
	RelativeLayout homeTab,menuTab,dealsTab,moreTab,vipTab;
	ImageView mHome,mMenu,mMyDeals,mMore,mVIP;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_available_rewards);
        
        // The background is applied after setContentView because both helpers look up views in the
        // inflated layout.
        backgroundIntialization();
        uiComponentInitialization();
        
        // The dialog stays up until mHandler removes it in either branch, so every outcome of the
        // worker must post exactly one message.
        CustomDialog.showProgressDialog(this, "Loading....please wait.",false);
        new Thread(new Runnable()
        {
			public void run()
			{
				try
				{
					// Runs off the main thread because the SOAP call blocks on the network; it
					// only assigns the list and touches no views.
					getAvailableRewards();
					
					// what=1 means the list was fetched; what=0 below means any exception,
					// including a rethrow from getAvailableRewards.
					mHandler.sendEmptyMessage(1);
				}
				catch(Exception mError)
				{
					mError.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
        
        
        // mItems is assigned after the thread starts but is still set before the handler uses it.
        // onCreate runs on the main thread, so a posted message cannot be handled until onCreate
        // returns.
        mItems=(ListView)findViewById(R.id.items);
        
        // GLOBAL_FONT_COLOR 1 pairs white text with the w_divider divider, and 0 pairs black text
        // with b_divider. Any other value keeps the ListView's default divider.
        if(CONSTANTS.GLOBAL_FONT_COLOR==1)
		{
        	mItems.setDivider(getResources().getDrawable(R.drawable.w_divider));
		}
        else if(CONSTANTS.GLOBAL_FONT_COLOR==0)
		{
        	mItems.setDivider(getResources().getDrawable(R.drawable.b_divider));
		}
    }
    
    CustomDialog mProgressDialog=new CustomDialog();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch views.
     */
    Handler mHandler=new Handler()
	{
		public void handleMessage(Message mMessage)
		{
			super.handleMessage(mMessage);
			
			switch(mMessage.what)
			{
				case 1:
				{
				        try
				        {
					         // The dialog is removed first so a failure later in this block still
					         // leaves no dialog behind before the toast.
					         CustomDialog.removeDialog();
					         					        
					         // The adapter is built only after the fetch, so its getCount sees the
					         // filled list.
					         mRewardsAdapter = new RewardsAdapter(VIPAvailableRewards.this);
							
							 mItems.setAdapter(mRewardsAdapter);
							 mItems.setSelected(false);
											
							 // If the service returned null instead of a list, size() throws here
							 // and the catch below shows the same toast as a failed connection.
							 if(mVIPAvailableRewards.size()==0)
							  {
							    	// With no rewards, the empty list is hidden and the not-found
							    	// text takes its place.
							    	mItems.setVisibility(View.GONE);
							    	mNotFound.setVisibility(View.VISIBLE);
							  }
							  else
							  {
							    	mItems.setVisibility(View.VISIBLE);
							    	mNotFound.setVisibility(View.GONE);
							  }
							
							 // Runs on every successful load to hide the Menu or VIP tab according
							 // to the Splash flags. An exception there is also caught below and
							 // ends the screen.
							 uiComponentInitialSetup();
				        }
					    catch(Exception mError)
					    {
					    	Toast.makeText(getApplicationContext(), "Sorry! "+"Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
							finish();
					    }
						
						break;
				}
				case 0:
				{
					CustomDialog.removeDialog();
					
					Toast.makeText(getApplicationContext(), "Sorry! "+"Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					finish();
					
					break;
				}
			}
		}
	};
	
	/**
	 * Replaced wholesale by the worker's result rather than filled in place. The adapter reads
	 * this field on each call, so it always sees the current list.
	 */
	private ArrayList<android.mur.ds.VIPAvailableRewards> mVIPAvailableRewards=new ArrayList<android.mur.ds.VIPAvailableRewards>();
    private void getAvailableRewards() throws Exception
	 {
    	try
		 {
			 SOAPManager mSoapManager=new SOAPManager(this);
			 
			 // The user id, password and store id come from static CONSTANTS fields, which must
			 // already be set before this screen opens.
			 mVIPAvailableRewards=mSoapManager.getVIPAvailableRewards(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);

		 }
		 catch(Exception mError)
		 {
			 // The error is rethrown so the worker's catch posts message 0.
			 throw mError;
		 }
    }

    /**
     * The screen background is chosen from Splash.mIntialInformation: type "i" uses mBGImage, and
     * type "c" uses mBGColor. If neither was applied, mHomeBG is used as a fallback.
     */
    private void backgroundIntialization()
	 {
			RelativeLayout mHomeLayout = (RelativeLayout)findViewById(R.id.menu);
		    if(mHomeLayout!=null)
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
		    		// Only strings longer than three characters are used, and a leading "#" is
		    		// added, so "FF0000" becomes "#FF0000" for Color.parseColor.
		    		if(Splash.mIntialInformation.mBGColor.length()>3)
		    		{
		    			mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
		    			isBGSet=true;
		    		}
		    	}
		    	
		    	// This fallback also covers type "i" with no bitmap and type "c" with a short
		    	// colour string.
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
    
    private void uiComponentInitialization()
    {
    	mNotFound=(TextView)findViewById(R.id.not_found);
    	if(CONSTANTS.GLOBAL_FONT_COLOR==1)
    	    mNotFound.setTextColor(Color.WHITE);
    	else if(CONSTANTS.GLOBAL_FONT_COLOR==0)
    		mNotFound.setTextColor(Color.BLACK);
    	
    	// The tab ids run r1 home, r2 menu, r3 deals, r4 VIP and r5 more. uiComponentInitialSetup
    	// chains these same fields with RIGHT_OF rules.
    	homeTab=(RelativeLayout)findViewById(R.id.r1);
        menuTab=(RelativeLayout)findViewById(R.id.r2);
        dealsTab=(RelativeLayout)findViewById(R.id.r3);
        vipTab=(RelativeLayout)findViewById(R.id.r4);
        moreTab=(RelativeLayout)findViewById(R.id.r5);
        
        mHome=(ImageView)findViewById(R.id.bottom_home);
        homeTab.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				Intent mIntent=new Intent(getApplicationContext(),Home.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
				// activities above it are closed instead of stacking a new copy.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
        
        mMenu=(ImageView)findViewById(R.id.bottom_menu);
        menuTab.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				Intent mIntent=new Intent(getApplicationContext(),Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
        
        mMyDeals=(ImageView)findViewById(R.id.bottom_deals);
        dealsTab.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
        
        mVIP=(ImageView)findViewById(R.id.bottom_vip);
        // The VIP icon gets its highlighted background to mark the current section; the other tab
        // icons keep their layout defaults.
        mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
        
        vipTab.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				Intent mIntent=new Intent(getApplicationContext(),VIPHome.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
        
        mMore=(ImageView)findViewById(R.id.bottom_more);
        moreTab.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0) 
			{
				Intent mIntent=new Intent(getApplicationContext(),More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
        
    	mInfo=(ImageButton)findViewById(R.id.change_location);
        // APP_VERSION 1 shows the info icon and any other value shows the location icon. The click
        // handler below picks Locations only for version 2 and Info otherwise.
        if(CONSTANTS.APP_VERSION==1)
       	 mInfo.setImageResource(R.drawable.btn_info);
        else
       	 mInfo.setImageResource(R.drawable.btn_location);
        mInfo.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				Intent mIntent=null;
				if(CONSTANTS.APP_VERSION==2)
					mIntent=new Intent(getApplicationContext(),Locations.class);
				else
				   mIntent=new Intent(getApplicationContext(),Info.class);
				
				// The extras give the opened screen the caller code 104, a title, the section to
				// show and the current store id.
				mIntent.putExtra("VIA", 104);
				
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				startActivity(mIntent);
			}
		});
        
        mSettings=(ImageButton)findViewById(R.id.settings);
        mSettings.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				Intent mIntent=new Intent(getApplicationContext(),Settings.class);
				mIntent.putExtra("VIA", 104);
				startActivity(mIntent);
			}
		});
        
        mBack=(ImageButton)findViewById(R.id.back);
        mBack.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				// Back only finishes this activity, returning to whatever is below it in the
				// stack.
				finish();
			}
		});
		
    }
    
    /**
     * When a tab is disabled it is set GONE, and the tabs after it are re-anchored so the bar
     * closes the gap. Each re-anchored tab gets a fixed 100dp width.
     */
    private void uiComponentInitialSetup()
    {
    	if(Splash.mIntialInformation.isMenuEnabled)
		 {
			 menuTab.setVisibility(View.VISIBLE);
			 mMenu.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 menuTab.setVisibility(View.GONE);
			 mMenu.setVisibility(View.GONE);
			 
			 // applyDimension converts 100dp to pixels with the screen density; for example, a
			 // density of 2.0 gives 200px.
			 RelativeLayout.LayoutParams rlps=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			 // Without the menu tab, deals now sits right of home, then VIP right of deals and
			 // more right of VIP.
			 rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
			 dealsTab.setLayoutParams(rlps);
			 
			 RelativeLayout.LayoutParams rlps1=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			 rlps1.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
			 vipTab.setLayoutParams(rlps1);
			 
			 RelativeLayout.LayoutParams rlps2=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			 rlps2.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
			 moreTab.setLayoutParams(rlps2);
		 }
		 
		 if(Splash.mIntialInformation.isVIPEnabled)
		 {
			 vipTab.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 // This block runs after the menu block. When both flags are false, its layout params
			 // replace those set above, anchoring deals right of menuTab.
			 vipTab.setVisibility(View.GONE);
			 
			 RelativeLayout.LayoutParams rlps=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			 rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
			 menuTab.setLayoutParams(rlps);
			 
			 RelativeLayout.LayoutParams rlps1=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			 rlps1.addRule(RelativeLayout.RIGHT_OF,menuTab.getId());
			 dealsTab.setLayoutParams(rlps1);
			 
			 RelativeLayout.LayoutParams rlps2=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			 rlps2.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
			 vipTab.setLayoutParams(rlps2);
			 
			 RelativeLayout.LayoutParams rlps3=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			 rlps3.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
			 moreTab.setLayoutParams(rlps3);
		 }
    }
    
    /**
     * Serves rows straight from the outer mVIPAvailableRewards. getItem and getItemId both return
     * the position, not the reward object.
     */
    class RewardsAdapter extends BaseAdapter
	{
	    private LayoutInflater mInflater;

	    public RewardsAdapter(Context context) 
	    {
	        mInflater = LayoutInflater.from(context);
	    }

	    
	    public int getCount()
	    {
	    	return mVIPAvailableRewards.size();
	    }

	    
	    public Object getItem(int position) 
	    {
	        return position;
	    }

	    
	    public long getItemId(int position) 
	    {
	        return position;
	    }
	    
	   
	    /**
	     * Rows are recycled. Labels, values and colours are set on every call so a reused row
	     * never shows stale data from another position.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {
	    	ViewHolder holder;
	    	if (convertView == null)
	    	{
	            // Reuses the row_account layout. Its fifth value and label pair (bpoint, tbpoint)
	            // is hidden because a reward has only four fields.
	            convertView = mInflater.inflate(R.layout.row_account, null);
	            
	            holder = new ViewHolder();
	            holder.time=(TextView)convertView.findViewById(R.id.time);
	            holder.amount=(TextView)convertView.findViewById(R.id.amount);
	            holder.type=(TextView)convertView.findViewById(R.id.type);
	            holder.epoint=(TextView)convertView.findViewById(R.id.epoint);
	            holder.bpoint=(TextView)convertView.findViewById(R.id.bpoint);
	            holder.bpoint.setVisibility(View.GONE);
	            
	            holder.ttime=(TextView)convertView.findViewById(R.id.ttime);
	            holder.tamount=(TextView)convertView.findViewById(R.id.tamount);
	            holder.ttype=(TextView)convertView.findViewById(R.id.ttype);
	            holder.tepoint=(TextView)convertView.findViewById(R.id.tepoint);
	            holder.tbpoint=(TextView)convertView.findViewById(R.id.tbpoint);
	            holder.tbpoint.setVisibility(View.GONE);
	            convertView.setTag(holder);
	        }
	        else
	        {
	           holder=(ViewHolder)convertView.getTag();
	        }
	    	
	    	  // The t-prefixed views hold the captions and the plain views hold the matching
	    	  // reward values, in the order promo code, sent date, expiry date and offer.
	    	  holder.ttime.setText("Promo Code: ");
		      holder.tamount.setText("Sent Date: ");
		      holder.ttype.setText("Expiry Date: ");
		      holder.tepoint.setText("Offer: ");
	    	
	    	 holder.time.setText(mVIPAvailableRewards.get(position).mPromoCode);
	    	holder.amount.setText(mVIPAvailableRewards.get(position).mSentDate);
	    	holder.type.setText(mVIPAvailableRewards.get(position).mExpDate);
	    	   holder.epoint.setText(mVIPAvailableRewards.get(position).mOffer);
	    	
	    	
	    	  // Text colour follows the same GLOBAL_FONT_COLOR rule as the divider and the
	    	  // not-found text. Other values leave the layout's colours.
	    	  if(CONSTANTS.GLOBAL_FONT_COLOR==1)
	      		{
	      			holder.time.setTextColor(Color.WHITE);
	      			holder.amount.setTextColor(Color.WHITE);
	      			holder.type.setTextColor(Color.WHITE);
	      			holder.epoint.setTextColor(Color.WHITE);
	      			
	      			holder.ttime.setTextColor(Color.WHITE);
	      			holder.tamount.setTextColor(Color.WHITE);
	      			holder.ttype.setTextColor(Color.WHITE);
	      			holder.tepoint.setTextColor(Color.WHITE);
	      		}
	      		else if(CONSTANTS.GLOBAL_FONT_COLOR==0)
	      		{
	      			holder.time.setTextColor(Color.BLACK);
	      			holder.amount.setTextColor(Color.BLACK);
	      			holder.type.setTextColor(Color.BLACK);
	      			holder.epoint.setTextColor(Color.BLACK);
	      			
	      			holder.ttime.setTextColor(Color.BLACK);
	      			holder.tamount.setTextColor(Color.BLACK);
	      			holder.ttype.setTextColor(Color.BLACK);
	      			holder.tepoint.setTextColor(Color.BLACK);
	      		}

		    return convertView;
	    }
	    
	    /**
	     * Stored as the row's tag so findViewById runs only when a row is first inflated, not on
	     * each scroll.
	     */
	    class ViewHolder
	    {
	    	  TextView time;
	  	      TextView amount;
	  	      TextView type;
	  	      TextView epoint;
	  	      TextView bpoint;
	  	      
	  	      TextView ttime;
	  	      TextView tamount;
	  	      TextView ttype;
	  	      TextView tepoint;
	  	      TextView tbpoint;
	    }
	}
}
