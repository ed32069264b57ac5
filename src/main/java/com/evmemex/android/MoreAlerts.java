/*
 * Shows a list of alerts fetched from a server, with the screen's shared bottom tab bar and header
 * buttons. onCreate applies a background, finds and wires the views, then adjusts the tab bar
 * before any data arrives. A worker thread fills the static mMessageAlerts list, and its only link
 * back is a message to mHandler, which runs on the main thread. Message 1 binds AlertsAdapter to
 * the list, and message 0 reports failure and closes the screen. The adapter reads the static list
 * on every call, so the list must be filled before the adapter is set.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MessageAlerts;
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

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MoreAlerts extends Activity
{
	/**
	 * Static, so it outlives any one instance of this screen. getMessageAlerts replaces it whole
	 * rather than adding to it. AlertsAdapter reads it directly in getCount and getView.
	 */
	public static ArrayList<MessageAlerts>		mMessageAlerts	= new ArrayList<MessageAlerts>();
	
	/**
	 * These are the tab containers. Clicks are attached to them rather than to the icon views, and
	 * uiComponentInitialSetup replaces their layout params when a tab is hidden.
	 */
	RelativeLayout								homeLayout, menuLayout, dealsLayout, vipLayout;
	
	RelativeLayout								moreLayout		= null;
	
	SOAPManager									mSoapManager	= null;
	
	
	TextView									mNotFound;
	
	AlertsAdapter								mAlertsAdapter	= null;
	
	ListView									mItems			= null;
	
	ImageView									mHome, mMenu, mMyDeals, mVIP, mMore;
	
	ImageButton									mSettings, mInfo, mHowItWorks;
	
	ImageButton									mBack;
	CustomDialog								mProgressDialog	= new CustomDialog();
	
	/**
	 * Built while the activity is constructed, so it belongs to the main thread's looper. View
	 * work posted by the worker thread therefore runs on the main thread. The what codes are 0 for
	 * a failed fetch and 1 for a successful one.
	 */
	Handler	mHandler	= new Handler() {
	                   @Override
	                   public void handleMessage(Message msg) {
	                       super.handleMessage( msg );
	                       switch(msg.what){
		                       case 0:
		                            CustomDialog.removeDialog();
		                            Toast.makeText( getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT ).show();
		                            finish();
							   		break;
	                       case 1:
	                    	   try{
	                            CustomDialog.removeDialog();
	                            // The adapter is created only after the fetch, so its first
	                            // getCount already sees the new list.
	                            mAlertsAdapter = new AlertsAdapter( MoreAlerts.this );
	        					mItems.setAdapter( mAlertsAdapter );
	        					mItems.setDividerHeight( 0 );
	        					// If the server returns zero alerts, the list is hidden and the
	        					// not-found text is shown instead of an empty list.
	        					if( mMessageAlerts.size() == 0 )
	        					{
	        						mItems.setVisibility( View.GONE );
	        						mNotFound.setVisibility( View.VISIBLE );
	        					}
	        					else
	        					{
	        						mItems.setVisibility( View.VISIBLE );
	        						mNotFound.setVisibility( View.GONE );
	        					}
	        					
	                    	   }catch(Exception e){
	                    		   // Any exception while binding the list gets the same message as
	                    		   // a connection failure, and the screen closes.
	                    		   Toast.makeText( getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT ).show();
	                    		   finish();
	                    	   }
	                           break;
	                       }
	                   }
	               };
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.alerts );
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		
		// Shown before the worker starts. Both handler branches remove it, so it is dismissed
		// whether the fetch succeeds or fails.
		CustomDialog.showProgressDialog(MoreAlerts.this,"Loading...please wait.", false);
		// The network call runs off the main thread. Only the handler touches views afterward.
		new Thread( new Runnable() {
			@Override
			public void run()
			{
				try
				{
					getMessageAlerts();
					mHandler.sendEmptyMessage( 1 );
					
				}
				catch( Exception e )
				{
					e.printStackTrace();
					// Any failure, including the IOException and XmlPullParserException that
					// getMessageAlerts declares, becomes message 0.
					mHandler.sendEmptyMessage( 0 );
				}
			}
		} ).start();
		
	}
	
	/**
	 * Runs on the worker thread. It makes a new SOAPManager on each call and swaps in a new list
	 * fetched with the user id, password and store id from CONSTANTS.
	 */
	private void getMessageAlerts() throws IOException,XmlPullParserException
	{
		mSoapManager = new SOAPManager( getApplicationContext() );
		
		mMessageAlerts = mSoapManager.getAlertsMessagesWithPushId( CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID );
	}
	
	/**
	 * Picks a background in a fixed order. Type "i" uses the bitmap if one exists. Type "c" uses
	 * the color string only when it is longer than three characters. If neither sets a background,
	 * mHomeBG is used.
	 */
	private void backgroundIntialization()
	{
		boolean isBGSet = false;
		// If the layout has no view with this id, the whole method does nothing.
		RelativeLayout mHomeLayout = (RelativeLayout)findViewById( R.id.menu );
		if(mHomeLayout!=null)
		{
			if( Splash.mIntialInformation.mBGType.equalsIgnoreCase( "i" ))
			{
				if(Splash.mIntialInformation.mBGImage!=null)
				{
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if(imgBg!=null){
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			}
			else if( Splash.mIntialInformation.mBGType.equalsIgnoreCase( "c"))
			{
				if(Splash.mIntialInformation.mBGColor.length() > 3)
				{
					// A '#' is added before parsing, so "FF0000" becomes "#FF0000". A
					// three-character value such as "FFF" never reaches this line and falls
					// through to mHomeBG.
					mHomeLayout.setBackgroundColor( Color.parseColor( "#"+Splash.mIntialInformation.mBGColor ));
					isBGSet = true;
				}
			}
			
	    	// Runs only when the type-specific branch did not set a background, for example type
	    	// "i" with no bitmap.
	    	if(!isBGSet && Splash.mIntialInformation!=null &&Splash.mIntialInformation.mHomeBG!=null){
	    		Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
	    		if(newBmp!=null){
	    			mHomeLayout.setBackgroundDrawable(newBmp);
	    		}
	    	}
		}
		
	}
	
	/**
	 * Must run before uiComponentInitialSetup, which uses the layouts and mMenu found here.
	 */
	private void uiComponentInitialization()
	{
		homeLayout = (RelativeLayout)findViewById( R.id.r1 );
		menuLayout = (RelativeLayout)findViewById( R.id.r2 );
		dealsLayout = (RelativeLayout)findViewById( R.id.r3 );
		vipLayout = (RelativeLayout)findViewById( R.id.r4 );
		
		
		moreLayout = (RelativeLayout)findViewById( R.id.r5 );

		mNotFound = ( TextView )findViewById( R.id.not_found );
		// 1 means white text and divider, and 0 means black. Any other value keeps the layout's
		// defaults.
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1){
			mNotFound.setTextColor( Color.WHITE );
		}
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0){
			mNotFound.setTextColor( Color.BLACK );
		}
		mItems = ( ListView )findViewById( R.id.items );
		
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1){
			mItems.setDivider( getResources().getDrawable( R.drawable.w_divider ) );
		}
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0){
			mItems.setDivider( getResources().getDrawable( R.drawable.b_divider ) );
		}

		
		// loc is the row position, which is also the index into mMessageAlerts that getView used
		// for that row.
		mItems.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView< ? > arg0, View arg1, int loc, long arg3 )
			{
				Intent temp = new Intent( getApplicationContext(), MoreAlertDetails.class );
				temp.putExtra( "INDEX", loc );
				startActivity( temp );
			}
		} );
		
		mHome = ( ImageView )findViewById( R.id.bottom_home );
		// FLAG_ACTIVITY_CLEAR_TOP makes an instance of the target already in the task come
		// forward, with the activities above it cleared, instead of stacking a new copy. The other
		// tabs open their targets the same way.
		homeLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				Intent mIntent = new Intent( getApplicationContext(), Home.class );
				mIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity( mIntent );
			}
		} );
		
		mMenu = ( ImageView )findViewById( R.id.bottom_menu );
		menuLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				Intent mIntent = new Intent( getApplicationContext(), Menu.class );
				mIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity( mIntent );
			}
		} );
		
		mMyDeals = ( ImageView )findViewById( R.id.bottom_deals );
		dealsLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				Intent mIntent = new Intent( getApplicationContext(), Deals.class );
				mIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity( mIntent );
			}
		} );
		
		mVIP = ( ImageView )findViewById( R.id.bottom_vip );
		vipLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				// The VIP tab opens VIPHome when the user is validated, and VIP otherwise.
				if( Splash.mIntialInformation.isVIPValidated )
				{
					Intent mIntent = new Intent( getApplicationContext(), VIPHome.class );
					mIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					startActivity( mIntent );
				}
				else
				{
					Intent mIntent = new Intent( getApplicationContext(), VIP.class );
					mIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					startActivity( mIntent );
				}
			}
		} );
		
		mMore = ( ImageView )findViewById( R.id.bottom_more );
		// Marks More as the current tab.
		mMore.setBackgroundResource( R.drawable.btm_bar_more_hr );
		moreLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				Intent mIntent = new Intent( getApplicationContext(), More.class );
				mIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity( mIntent );
			}
		} );
		
		mSettings = ( ImageButton )findViewById( R.id.settings );
		mSettings.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				Intent mIntent = new Intent( getApplicationContext(), Settings.class );
				// The "VIA" value sent here is 105, and the how-it-works button sends 106.
				mIntent.putExtra( "VIA", 105 );
				startActivity( mIntent );
			}
		} );
		
		mInfo = ( ImageButton )findViewById( R.id.change_location );
		// Value 1 shows the info icon, and any other value shows the location icon. On click, only
		// value 2 opens Locations, and any other value opens Info.
		if( CONSTANTS.APP_VERSION == 1 )
		{
			mInfo.setImageResource( R.drawable.btn_info );
		}
		else
		{
			mInfo.setImageResource( R.drawable.btn_location );
		}
		mInfo.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				Intent mIntent;
				
				if( CONSTANTS.APP_VERSION == 2 )
				{
					mIntent = new Intent( getApplicationContext(), Locations.class );
				}
				else
				{
					mIntent = new Intent( getApplicationContext(), Info.class );
				}
				
				mIntent.putExtra( "VIA", 105 );
				mIntent.putExtra( "TITLE", "Store Info" );
				mIntent.putExtra( "SHOWINFO", "Store" );
				mIntent.putExtra( "STORE ID", CONSTANTS.STORE_ID );
				startActivity( mIntent );
			}
		} );
		
		mHowItWorks = ( ImageButton )findViewById( R.id.how_it_works );
		mHowItWorks.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				Intent mIntent = new Intent( getApplicationContext(), HowDoesItWorks.class );
				mIntent.putExtra( "VIA", 106 );
				startActivity( mIntent );
			}
		} );
		
		mBack = ( ImageButton )findViewById( R.id.back );
		mBack.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 )
			{
				finish();
			}
		} );
	}
	
	/**
	 * Hides disabled tabs and re-chains the remaining ones, each 100dp wide and RIGHT_OF the one
	 * before. 100dp is converted to pixels with the screen density, so 2.0 density gives 200
	 * pixels. Each new LayoutParams replaces any rules from XML. If both menu and VIP are
	 * disabled, the second block runs last and gives the chain home, menu (gone), deals, vip
	 * (gone), more.
	 */
	private void uiComponentInitialSetup()
	{
		if(Splash.mIntialInformation.isMenuEnabled){
			menuLayout.setVisibility( View.VISIBLE );
			mMenu.setVisibility( View.VISIBLE );
		}else{
			menuLayout.setVisibility( View.GONE );
			mMenu.setVisibility( View.GONE );

			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams( (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule( RelativeLayout.RIGHT_OF,homeLayout.getId());
	        dealsLayout.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule( RelativeLayout.RIGHT_OF,dealsLayout.getId());
	        vipLayout.setLayoutParams(rlps1);
	        
	        RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule( RelativeLayout.RIGHT_OF,vipLayout.getId());
	        moreLayout.setLayoutParams(rlps2);
		}

		if(Splash.mIntialInformation.isVIPEnabled){
			vipLayout.setVisibility( View.VISIBLE );
		}else{
			vipLayout.setVisibility( View.GONE );

			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule( RelativeLayout.RIGHT_OF,homeLayout.getId());
	        menuLayout.setLayoutParams(rlps);
			
	        RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule( RelativeLayout.RIGHT_OF,menuLayout.getId());
	        dealsLayout.setLayoutParams(rlps1);

	        RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule( RelativeLayout.RIGHT_OF,dealsLayout.getId());
	        vipLayout.setLayoutParams(rlps2);
	        
	        RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule( RelativeLayout.RIGHT_OF,vipLayout.getId());
	        moreLayout.setLayoutParams(rlps3);
		}

		TextView mMenuText = (TextView)findViewById( R.id.menu_text );
		// The tab label comes from the downloaded initial information, not from resources.
		mMenuText.setText( Splash.mIntialInformation.mOverallMenuName );
	}
	
	@Override
	protected void onDestroy()
	{
		// Only calls super, so a worker thread still running is not stopped here.
		super.onDestroy();
	}
	
	
	/**
	 * Holds no copy of the data. Every count and row comes from the outer static list at the
	 * moment of the call.
	 */
	class AlertsAdapter extends BaseAdapter
	{
		private LayoutInflater	mInflater;
		
		public AlertsAdapter( Context context )
		{
			mInflater = LayoutInflater.from( context );
		}
		
		public int getCount()
		{
			return mMessageAlerts.size();
		}
		
		/**
		 * Returns the position boxed as an Integer, not the alert itself.
		 */
		public Object getItem( int position )
		{
			return position;
		}
		
		public long getItemId( int position )
		{
			return position;
		}
		
		/**
		 * Reuses rows: it inflates and builds a holder only when convertView is null, and
		 * otherwise takes the holder from the view's tag. Text is set again on every call because
		 * a reused row still shows its old alert.
		 */
		public View getView( int position, View convertView, ViewGroup parent )
		{
			ViewHolder holder;
			
			if( convertView == null )
			{
				convertView = mInflater.inflate( R.layout.row_alerts, null );
				holder = new ViewHolder();
				holder.date = ( TextView )convertView.findViewById( R.id.date );
				holder.title = ( TextView )convertView.findViewById( R.id.title );
				holder.desc = ( TextView )convertView.findViewById( R.id.desc );
				holder.rLayout = ( RelativeLayout )convertView.findViewById( R.id.alertLayout );
				
				convertView.setTag( holder );
			}
			else
			{
				holder = ( ViewHolder )convertView.getTag();
			}
			
			holder.date.setText( mMessageAlerts.get( position ).mDate );
			holder.title.setText( mMessageAlerts.get( position ).mName );
			holder.desc.setText( mMessageAlerts.get( position ).mText );
			
			// The class codes "a", "d" and "p" pick the row background. Any other code leaves the
			// background the inflated or reused row already had.
			if( mMessageAlerts.get( position ).mClass.equalsIgnoreCase( "a" ) )
			{
				holder.rLayout.setBackgroundResource( R.drawable.w_alert_box );
			}
			else if( mMessageAlerts.get( position ).mClass.equalsIgnoreCase( "d" ) )
			{
				holder.rLayout.setBackgroundResource( R.drawable.deal_box );
			}
			else if( mMessageAlerts.get( position ).mClass.equalsIgnoreCase( "p" ) )
			{
				holder.rLayout.setBackgroundResource( R.drawable.promo_box );
			}
			
			return convertView;
		}
		
		/**
		 * Caches a row's views in its tag, so findViewById runs once per inflated row rather than
		 * once per bind.
		 */
		class ViewHolder
		{
			TextView	date, title, desc;
			RelativeLayout	rLayout;
		}
		
		
	}
}
