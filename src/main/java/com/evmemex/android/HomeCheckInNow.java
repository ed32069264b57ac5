/*
 * Lists venues near the device and lets the user check in at one on Foursquare or Facebook,
 * optionally with a tip or some share text. onCreate builds the screen, asks for a location fix
 * and loads venues on a worker thread. For the "FS" route the Foursquare client fills mVenues and
 * the handler is messaged; any other route starts a Facebook place search, and its listener later
 * replaces mVenues on the UI thread. Tapping a row sets itemSelected and selectedVenueId, which
 * postCheckIn reads to pick the Foursquare or Facebook path. Each successful post calls
 * updateServerInfo, which reports the share over SOAP and shows a bonus or success dialog.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.ShareInfo;
import android.mur.fb.BaseDialogListener;
import android.mur.fb.BaseRequestListener;
import android.mur.fs.FsqVenue;
import android.mur.utility.CONSTANTS;
import android.mur.utility.GpsLocation;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The intent extras "VIA", "viaClass", "SHARE TEXT" and "IMAGE URL" decide which controls are
 * shown and which posting path runs. Every method here reads getIntent().getExtras() without a
 * null check, so the activity must be started with an extras bundle.
 */
public class HomeCheckInNow extends Activity{
	// This class appears when user wants check-in and connect with Social networks.
	// User can check-in on Foursquare (With or without Tip), Facebook(Only check-in and place).
	// User can post text on their social network accounts along with check-in as well. 
    //Permissions for Login

	static final String[] PERMISSIONS =new String[] {"publish_stream","offline_access","user_checkins","friends_checkins"};
	VenuesAdapter mAdapter;
	ListView mVenueList;
	ImageView mHome,mMenu,mMyDeals,mMore,mVIP;
	EditText mComment;
	ImageButton mCheckIn,mCancel,mBack;
	TextView mShareAppText;
	RelativeLayout mRelativeLayout;
	RelativeLayout navHome, navMenu, navDeals, navVip, navMore;
	/**
	 * Static, so its value outlives this activity instance. It is set true right after the shout
	 * in postOnFoursquare.
	 */
	static Boolean isFSPosted=false;
	GpsLocation myGpsLocation;
	SOAPManager mSoapManager = null;
	/**
	 * Empty until a list row is tapped. While it is empty, the check-in button shows a "Please
	 * select a venue" alert instead of posting.
	 */
	String selectedVenueId ="";
	CustomDialog mProgressDialog = new CustomDialog();
	/**
	 * -1 means no row is chosen. getView shows the selection marker only on the row whose position
	 * equals this value, and the non-FS branch of postCheckIn shows a toast while it is -1.
	 */
	int itemSelected=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_check_in_now);
		// The Facebook flag starts false each time this screen opens. It becomes true only when
		// the user dismisses the Facebook success dialog.
		HomeShareCheckIn.isFBCheckedIn = false;
		// Initialize background of the screen.
		backgroundIntialization();
		// Initialize UI.
		uiComponentInitialization();
		// Auto Intialization as per UI Options.
		uiComponentInitialSetup();
		//Getting GPS Info.
		myGpsLocation = new GpsLocation(HomeCheckInNow.this);
	    // Location is requested before the worker thread starts because getNearbyVenues, getVenues
	    // and the handler all read Lat and Longi. A value of 0 is treated as "no fix".
	    myGpsLocation.getlocation();
	    myGpsLocation.getPresentLocation();
		// This progress dialog is removed by the handler (messages 0 and 1) or by
		// PlaceSearchListener once the Facebook places arrive.
		CustomDialog.showProgressDialog(HomeCheckInNow.this, "Loading...please wait.",false);
		//Getting data from the server.
		final Thread mRunnableImage = new Thread(new Runnable() {
			public void run() {
				try {
					getNearbyVenues();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		mRunnableImage.start();
	}
	
	/**
	 * Picks the venue source from the "VIA" extra. Its own catch turns every failure into message
	 * 0, so in practice the caller's catch is not reached.
	 */
	private void getNearbyVenues() throws IOException, XmlPullParserException
	{
		try{
			// A missing "VIA" extra makes getString return null, and the call on it throws. That
			// lands in the catch below, which sends message 0.
			if(getIntent().getExtras().getString("VIA").equalsIgnoreCase("FS"))
			{
				// Both coordinates must be nonzero. For example, Lat 0 with Longi 12.5 skips the
				// Foursquare request and sends message 0, whose handler shows the GPS toast only
				// when both are 0.
				if(myGpsLocation.Lat!=0&&myGpsLocation.Longi!=0){
					mVenues = Splash.mFoursquare.getNearby(myGpsLocation.Lat,myGpsLocation.Longi,false);
				}
				else
				{
					mHandler.sendEmptyMessage(0);
				}
			}
			else
			{
				// Any "VIA" value other than FS uses the Facebook place search. getVenues ignores
				// the string arguments and reads myGpsLocation directly.
				getVenues(myGpsLocation.Lat+"",myGpsLocation.Longi+"");
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			mHandler.sendEmptyMessage(0);
		}
	}

	/*Adding background on the current screen */
	@SuppressWarnings("deprecation")
	private void backgroundIntialization() {
		// Records whether the configured image or color was applied. If neither was, the default
		// home background from Splash is used instead.
		boolean isBGSet=false;
		RelativeLayout mHomeLayout = (RelativeLayout)findViewById(R.id.menu);
		if(mHomeLayout != null)
		{
			// mBGType is "i" for an image or "c" for a color, compared case-insensitively. In the
			// color branch "#" is prefixed for Color.parseColor, so a stored "FF0000" becomes
			// "#FF0000". Values of three characters or fewer are skipped there and fall through to
			// the default background.
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				//Verifying the Image Information.
				if(Splash.mIntialInformation.mBGImage != null)
				{
					BitmapDrawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					//Image Type
					if(imgBg != null)
					{
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet=true;
					}
				}
			}
			//Checking for the color information.
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")&&Splash.mIntialInformation.mBGColor.length()>3)
			{
				//Color background
				mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
				isBGSet=true;
			}
			
			// Covers an unknown type, a null image and a color value that is too short.
			if(!isBGSet)
			{
				//Set Default
				if(Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null)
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
	
	
	private void uiComponentInitialization()
	{
		navHome = (RelativeLayout)findViewById(R.id.r1);
		navMenu = (RelativeLayout)findViewById(R.id.r2);
		navDeals = (RelativeLayout)findViewById(R.id.r3);
		navVip = (RelativeLayout)findViewById(R.id.r4);
		navMore = (RelativeLayout)findViewById(R.id.r5);
		
		TextView titleCheckIn = (TextView)findViewById(R.id.titleCheckIn);
		mShareAppText = (TextView)findViewById(R.id.shareAppText);
		mComment = (EditText)findViewById(R.id.comment);
		mCheckIn = (ImageButton)findViewById(R.id.checkIn);
		// "viaClass" switches to a pick-only mode: the comment box, the share text and the
		// check-in button are hidden, and tapping a row posts at once (see the row click listener
		// below).
		if(getIntent().getExtras().containsKey("viaClass"))
		{
			mComment.setVisibility(View.GONE);
			mShareAppText.setVisibility(View.GONE);
			titleCheckIn.setText("Select A Venue");
			mCheckIn.setVisibility(View.GONE);
		}
		
		// 1 gives white text and 0 gives black. Any other value leaves the color set in the
		// layout.
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
		{
			mShareAppText.setTextColor(Color.WHITE);
		}
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
		{
			mShareAppText.setTextColor(Color.BLACK);
		}
		
		mVenueList = (ListView)findViewById(R.id.items);
		mVenueList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Tapping row 3, for example, sets itemSelected to 3 and takes the id from
				// mVenues.get(3). A new adapter is set so every visible row redraws its selection
				// marker, and setSelection scrolls back to the tapped row.
				itemSelected = pos;
				selectedVenueId = mVenues.get(itemSelected).id;
				mAdapter = new VenuesAdapter(HomeCheckInNow.this);
				mVenueList.setAdapter(mAdapter);
				mVenueList.setSelection(itemSelected);
				// In pick-only mode there is no check-in button, so the post starts straight from
				// the tap.
				if(getIntent().getExtras().containsKey("viaClass"))
				{
					postCheckIn();
				}
			}

		});
		mRelativeLayout = (RelativeLayout)findViewById(R.id.commentBar);
		
		//Intialization of Bottom Buttons
		//Home Button
		mHome = (ImageView)findViewById(R.id.bottom_home);
		mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		navHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//Intent to Move Home Screen.
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// With CLEAR_TOP, if the target activity is already in the task, the activities
				// above it are finished instead of a second copy being stacked. The other
				// bottom-bar buttons below use the same flag.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		//Menu Button
		mMenu = (ImageView)findViewById(R.id.bottom_menu);
		navMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//Intent to Move Menu Screen.
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		//Deals Button
		mMyDeals = (ImageView)findViewById(R.id.bottom_deals);
		navDeals.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//Intent to Move Deals Screen.
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		//VIP Button
		mVIP = (ImageView)findViewById(R.id.bottom_vip);
		navVip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A validated VIP user goes to VIPHome; everyone else goes to the VIP screen.
				if(Splash.mIntialInformation.isVIPValidated)
				{
					//Intent to Move Vip Home Screen.
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				else
				{
					//Intent to Move VIP Screen.
					Intent mIntent = new Intent(getApplicationContext(), VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});

		//More Button
		mMore = (ImageView)findViewById(R.id.bottom_more);
		navMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//Intent to Move More Screen.
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mCheckIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// postCheckIn runs on the UI thread, so the progress dialog is removed as soon as
				// it returns, even though the Facebook request or authorization it started may
				// still be running.
				if(selectedVenueId!=null&&selectedVenueId.length() > 0)
				{
					CustomDialog.showProgressDialog(HomeCheckInNow.this, "Please wait...",false);
					postCheckIn();
					CustomDialog.removeDialog();
				}
				else
				{
					// The shared alert layout is used as a one-button dialog: No is hidden, and
					// Yes only dismisses it.
					final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.alert_dialog);
					dialog.setCancelable(false);
					TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
					TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
					Button mNo = (Button)dialog.findViewById(R.id.btnNo);
					mNo.setVisibility(View.GONE);
					Button mYes = (Button)dialog.findViewById(R.id.btnYes);
					mYes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					title.setText("Alert");
					message.setText("Please select a venue.");
					dialog.show();
				}

			}
		});

		mCancel = (ImageButton)findViewById(R.id.change_location);
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaves without posting; the selection is not kept.
				finish();
			}
		});
	}



	/**
	 * Marks the Foursquare check-in before the shout and then shouts with the share text. The tip
	 * is added only in tip mode and only when the comment is non-empty. It then reports the share
	 * and shows a success dialog whose Yes button finishes the activity. Only postCheckIn's
	 * non-FS, non-FB branch calls it, in tip mode.
	 */
	private void postOnFSWithTip(String postMsg)
	{
		HomeShareCheckIn.isFSCheckedIn=true;
		Splash.mFoursquare.shout(postMsg,myGpsLocation.Lat,myGpsLocation.Longi,selectedVenueId);
		if(HomeShareCheckIn.isFSTip&&mComment.getText().toString().length()>0)
		{
			Splash.mFoursquare.addTip(selectedVenueId, mComment.getText().toString());
		}
		// Like the other share reports here, it passes -100 for the deal, event and item ids.
		// updateServerInfo shows its own dialog later on the UI thread, which can appear on top of
		// the success dialog shown below.
		updateServerInfo("c","s", "-100", "-100", "-100", "Share Checkin","Foursquare");
		final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
		TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
		Button mNo = (Button)dialog.findViewById(R.id.btnNo);
		mNo.setVisibility(View.GONE);
		Button mYes = (Button)dialog.findViewById(R.id.btnYes);
		mYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		title.setText("Success!");
		message.setText("Successfully Checked-In and left your tip on Foursquare.");
		dialog.show();
	}

	/**
	 * Same steps as postOnFSWithTip, but isFSCheckedIn is set only when the user taps Yes, and the
	 * message depends on the mode.
	 */
	private void postOnFoursquare(String postMsg)
	{
		Splash.mFoursquare.shout(postMsg,myGpsLocation.Lat,myGpsLocation.Longi,selectedVenueId);
		isFSPosted=true;
		if(HomeShareCheckIn.isFSTip&&mComment.getText().toString().length()>0)
		{
			Splash.mFoursquare.addTip(selectedVenueId, mComment.getText().toString());
		}
		updateServerInfo("c","s", "-100", "-100", "-100", "Share Checkin","Foursquare");
		final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
		TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
		Button mNo = (Button)dialog.findViewById(R.id.btnNo);
		mNo.setVisibility(View.GONE);
		Button mYes = (Button)dialog.findViewById(R.id.btnYes);
		mYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				HomeShareCheckIn.isFSCheckedIn=true;
				finish();
			}
		});
		title.setText("Success!");
		// Message precedence: pick-only mode first, then tip mode with a non-empty comment, and
		// otherwise a plain check-in.
		if(getIntent().getExtras().containsKey("viaClass"))
		{
			message.setText("Successfully shared on Foursquare.");
		}
		else if(HomeShareCheckIn.isFSTip&&mComment.getText().toString().length()>0)
		{
			message.setText("Successfully Checked-In and left your tip on Foursquare.");
		}
		else
		{
			message.setText("Successfully Checked-In on Foursquare.");
		}
		dialog.show();
	}

	/**
	 * Routes a check-in by "VIA". For FS it decides between posting and asking for a tip. For FB
	 * it posts, authorizing first if needed. Any other value shouts on Foursquare directly.
	 */
	private void postCheckIn()
	{
		boolean isPost=false;
		String postMsg="";
		// postMsg stays empty unless "SHARE TEXT" was passed. isPost records whether it was
		// present.
		if(getIntent().getExtras().containsKey("SHARE TEXT"))
		{
			postMsg = getIntent().getExtras().getString("SHARE TEXT");
			isPost=true;
		}

		if(getIntent().getExtras().getString("VIA").equalsIgnoreCase("FS"))
		{

			// Posts when (a) there is share text in pick-only mode, (b) tip mode has a non-empty
			// comment, or (c) neither tip mode nor pick-only mode applies. For example, tip mode
			// with an empty comment skips this and reaches the "Please leave any tip" alert.
			// Pick-only mode without share text and without tip mode matches neither branch and
			// does nothing.
			if((isPost&&getIntent().getExtras().containsKey("viaClass"))||(mComment.getText().toString().length()>0&&HomeShareCheckIn.isFSTip)||(!HomeShareCheckIn.isFSTip&&!getIntent().getExtras().containsKey("viaClass")))
			{
				postOnFoursquare(postMsg);

			}
			else if(HomeShareCheckIn.isFSTip)
			{
				final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.alert_dialog);
				dialog.setCancelable(false);
				TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
				TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
				Button mNo = (Button)dialog.findViewById(R.id.btnNo);
				mNo.setVisibility(View.GONE);
				Button mYes = (Button)dialog.findViewById(R.id.btnYes);
				mYes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				title.setText("Oops!");
				message.setText("Please leave any tip.");
				dialog.show();
				
			}
		}
		else
		{
			// Unlike the FS branch, this path checks the row index rather than the venue id.
			if(itemSelected!=-1)
			{
				if(getIntent().getExtras().getString("VIA").equalsIgnoreCase("FB"))
				{
					// Without a valid session, AuthorizeListener.onComplete calls
					// postCheckinOnFacebook after the login succeeds.
					if(!Splash.authenticatedFacebook.isSessionValid())
					{
						Splash.authenticatedFacebook.authorize(this, PERMISSIONS, new AuthorizeListener());
					}
					else
					{
						postCheckinOnFacebook();
					}
				}
				else
				{
					//Foursquare
					if(HomeShareCheckIn.isFSTip)
					{
						// The return stops the plain shout below from running a second time after
						// the tip path has already shouted.
						postOnFSWithTip(postMsg);
						return;
					}
					else
					{
						HomeShareCheckIn.isFSCheckedIn=true;
					}

					// A check-in without a tip: shout, report, then show a success dialog that
					// finishes the activity on Yes.
					Splash.mFoursquare.shout(postMsg,myGpsLocation.Lat,myGpsLocation.Longi,selectedVenueId);
					updateServerInfo("c","s", "-100", "-100", "-100", "Share Checkin","Foursquare");
					final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.alert_dialog);
					dialog.setCancelable(false);
					TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
					TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
					Button mNo = (Button)dialog.findViewById(R.id.btnNo);
					mNo.setVisibility(View.GONE);
					Button mYes = (Button)dialog.findViewById(R.id.btnYes);
					mYes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							finish();
						}
					});
					title.setText("Success!");
					message.setText("Successfully Checked-In on Foursquare.");
					dialog.show();

				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please select a location to check-in", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Shows or hides the bottom-bar items from the server flags and re-chains the remaining items
	 * so no gap is left. Each re-chained item gets a width of 100 dip converted to pixels; at a
	 * density of 2.0 that is 200 px, and the cast drops any fraction. When both menu and VIP are
	 * off, the VIP block runs second, so its layout params for navDeals, navVip and navMore
	 * replace those set in the menu block.
	 */
	private void uiComponentInitialSetup()
	{
		//Update UI as per the server information.
		if(Splash.mIntialInformation.isMenuEnabled)
		{
			navMenu.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}

		else
		{
			navMenu.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			//Updating the Bottom bar as per the screen Information
			LayoutParams rlps = new LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,navHome.getId());
			navDeals.setLayoutParams(rlps);
			LayoutParams rlps1 = new LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,navDeals.getId());
			navVip.setLayoutParams(rlps1);
			LayoutParams rlps2 = new LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,navVip.getId());
			navMore.setLayoutParams(rlps2);

		}
		if(Splash.mIntialInformation.isVIPEnabled)
		{
			navVip.setVisibility(View.VISIBLE);
		}
		else
		{
			navVip.setVisibility(View.GONE);
			LayoutParams rlps = new LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,navHome.getId());
			navMenu.setLayoutParams(rlps);
			LayoutParams rlps1 = new LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,navMenu.getId());
			navDeals.setLayoutParams(rlps1);
			LayoutParams rlps2 = new LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,navDeals.getId());
			navVip.setLayoutParams(rlps2);
			LayoutParams rlps3 = new LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF,navVip.getId());
			navMore.setLayoutParams(rlps3);
		}

		TextView mMenuText = (TextView)findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);

		// In Foursquare tip mode the venue list is hidden and the comment bar is shown. The second
		// background call wins, so the button shows check_in_n_tip.
		if(getIntent().getExtras().getString("VIA").equalsIgnoreCase("FS"))
		{
			if(HomeShareCheckIn.isFSTip)
			{
				mCheckIn.setBackgroundResource(R.drawable.leave_tip);
				mVenueList.setVisibility(View.GONE);
				mRelativeLayout.setVisibility(View.VISIBLE);
				mCheckIn.setBackgroundResource(R.drawable.check_in_n_tip);
				mRelativeLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mCheckIn.setBackgroundResource(R.drawable.check_in);
			}
		}
	}



	/**
	 * Requests places only when the Facebook session is valid and both coordinates are nonzero.
	 * Otherwise nothing is requested, no listener callback arrives, and the list stays as the
	 * handler showed it.
	 */
	private void getVenues(String lat,String lng)
	{
		if(Splash.authenticatedFacebook.isSessionValid()&&myGpsLocation.Lat!=0&&myGpsLocation.Longi!=0){
			getIntent().getExtras().getString("IMAGE URL");
			Bundle params = new Bundle();
			params.putString("type", "place");
			// center is sent as "lat,lng" built from the raw double values, and distance is sent
			// as the string 10000.
			params.putString("center",myGpsLocation.Lat+","+myGpsLocation.Longi);
			params.putString("distance","10000");
			// Runs asynchronously; the response or error is delivered to PlaceSearchListener.
			Splash.mAsyncRunner.request("search", params, "GET", new PlaceSearchListener(), null);
		}
	}
	/**
	 * Sends the feed post and shows the success dialog at once, without waiting for a result,
	 * because postData passes no listener. The message says "status update" when isFBStatus is set
	 * or isFBPlaces is not set. Exceptions from the post or the dialog are only printed by the
	 * inner catch, so the outer toast is reached only by something thrown outside it.
	 */
	private void postCheckinOnFacebook()
	{
		try {
			try{
				postData(getIntent().getExtras().getString("SHARE TEXT"));
				
				final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.alert_dialog);
				dialog.setCancelable(false);
				TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
				TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
				Button mNo = (Button)dialog.findViewById(R.id.btnNo);
				mNo.setVisibility(View.GONE);
				Button mYes = (Button)dialog.findViewById(R.id.btnYes);
				mYes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						HomeShareCheckIn.isFBCheckedIn=true;
						finish();
					}
				});
				title.setText("Success!");
				if(HomeShareCheckIn.isFBStatus||!HomeShareCheckIn.isFBPlaces)
				{
					message.setText("Successfully Check-In and Posted Status Update.");
				}
				else						
				{
					message.setText("Successfully Shared Your Check-In on Facebook.");
				}
				dialog.show();
				
				updateServerInfo("c","f", "-100", "-100", "-100", "Share Checkin","Facebook");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			Log.d("TAG: ", e.toString());
		}
	}
	/**
	 * Posts to me/feed with the comment as the message and the selected venue id as the place. A
	 * picture is added only for a non-empty "IMAGE URL". comment is null when "SHARE TEXT" was not
	 * passed.
	 */
	public void postData(String comment)
	{
		String imgUrl = getIntent().getExtras().getString("IMAGE URL");
		Bundle params = new Bundle();
		params.putString("message",comment);
		params.putString("place",selectedVenueId);
		if(imgUrl !=null && imgUrl.length()>0)
		{
			params.putString("picture",imgUrl);
		}		
		Splash.mAsyncRunner.request("me/feed", params, "POST", null, null);
	}

	/**
	 * Reports a share to the server on a new thread using the stored CONSTANTS credentials, then
	 * shows one dialog on the UI thread. Precedence: bonus points, then bonus deal, then the
	 * bonus-limit message, and otherwise a plain "Successfully Posted On" with the given network
	 * name. IOException and XmlPullParserException are only printed, so no dialog appears on those
	 * failures. msg appears only in the bonus-deal text.
	 */
	private void updateServerInfo(String type,String means,String dealId,String eventId,String itemId,String msg,String on)
	{
		SOAPManager mSoapManager = new SOAPManager(HomeCheckInNow.this);
		new Thread(new Runnable() {
			public void run() {
				try {
					final ShareInfo mShareInfo = mSoapManager.getSharedData(CONSTANTS.UID,CONSTANTS.PWD,CONSTANTS.STORE_ID,type,means,dealId,eventId,itemId);
					// Dialogs must be built on the UI thread, so the result is handed over with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							// This check is done for bonus points distribution.
							if(mShareInfo.mBonusPointsIssued.length() > 0)
							{
								final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button)dialog.findViewById(R.id.btnNo);
								mNo.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								Button mYes = (Button)dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
										if(Splash.mIntialInformation.isVIPEnabled)
										{
											Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
											mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(mIntent);
										}
									}
								});
								title.setText("Congratulations!");
								message.setText("You just earned " + mShareInfo.mBonusPointsIssued+ " bonus points.Would you like to see your current point balance?");
								// With VIP enabled, the dialog asks whether to open VIPHome, and
								// Yes does so. Otherwise No is hidden, the question is dropped,
								// and Yes only dismisses.
								if(Splash.mIntialInformation.isVIPEnabled)
									dialog.show();
								else
								{
									mNo.setVisibility(View.GONE);
									message.setText("You just earned " + mShareInfo.mBonusPointsIssued+ " bonus points.");
									dialog.show();
								}
							}

							//This check is done for bonus deals distribution.
							else if(mShareInfo.mBonusDealIssued.length() > 0)
							{
								final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button)dialog.findViewById(R.id.btnNo);
								mNo.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								Button mYes = (Button)dialog.findViewById(R.id.btnYes);
								// In the bonus-deal dialog, Yes opens the Deals screen and No only
								// dismisses.
								mYes.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
										Intent mIntent = new Intent(getApplicationContext(), Deals.class);
										mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(mIntent);
									}
								});
								title.setText("Congratulations!");
								message.setText("You just earned a bonus deal !\n"+mShareInfo.mBonusDealIssued+" for sharing "+msg+".Would you like to see your deal" +mShareInfo.mBonusDealIssued+"?");
								dialog.show();
							}
							//To check for  Bonus Limit.
							else if(mShareInfo.mBonusLimitReachedMessage.length() > 0)
							{
								final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button)dialog.findViewById(R.id.btnNo);
								mNo.setVisibility(View.GONE);
								Button mYes = (Button)dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								title.setText("Sorry!");
								message.setText(mShareInfo.mBonusLimitReachedMessage);
								dialog.show();
							}
							else
							{
								//Show Message for Post .
								final Dialog dialog = new Dialog(HomeCheckInNow.this,android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button)dialog.findViewById(R.id.btnNo);
								mNo.setVisibility(View.GONE);
								Button mYes = (Button)dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								title.setText("Success!");
								message.setText("Successfully Posted On " + on);
								dialog.show();
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/*MAIN HANDLER*/
	Handler mHandler = new Handler()
	{
		// The handler is created on the main thread, so these cases run there even though the
		// worker thread sends the messages. Message 0 removes the progress dialog, shows a GPS
		// toast when both coordinates are 0 and a server toast otherwise, and always finishes.
		// Message 1 shows the venue list.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
				CustomDialog.removeDialog();
				if(myGpsLocation.Lat==0&&myGpsLocation.Longi==0){
					Toast.makeText(HomeCheckInNow.this, "Unable to get latitude and longitude. Make sure GPS is on. ", 2000).show();
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
				}
				
				finish();
				break;

			case 1:
				try
				{
					CustomDialog.removeDialog();
					mAdapter = new VenuesAdapter(HomeCheckInNow.this);
					mVenueList.setAdapter(mAdapter);
					mVenueList.setVisibility(View.VISIBLE);
					// Even after the list is shown, having no fix at all still ends the screen.
					if(myGpsLocation.Lat==0&&myGpsLocation.Longi==0){
						Toast.makeText(HomeCheckInNow.this, "Unable to get latitude and longitude. Make sure GPS is on. ", 2000).show();
						finish();
					}

				}catch(Exception e)
				{
					// Any exception while the list is being built is reported as a server failure
					// and closes the screen.
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
		}
	};
	/**
	 * Written by the worker thread on the FS route and replaced by PlaceSearchListener on the
	 * Facebook route. The adapter and the row click listener read it by position.
	 */
	ArrayList<FsqVenue> mVenues = new ArrayList<FsqVenue>();
	String[] mMORE = {"Alert & Messages", "Follow us on Facebook & Twitter", "Reservations", "Media Gallery",
			"Email Us", "About this App"};
	/**
	 * Builds each row from mVenues by position. getItem and getItemId both return the position
	 * itself, not the venue. Rows are recycled: a ViewHolder is stored in the view's tag the first
	 * time and reused when convertView is passed back.
	 */
	class VenuesAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public VenuesAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {

			return mVenues.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_my_check_in, null);

				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

				holder.selected=(ImageView)convertView.findViewById(R.id.selected);
				holder.rImage = (RelativeLayout)convertView.findViewById(R.id.rImage);


				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(mVenues.get(position).name);
			// The image area is shown only on the Foursquare route.
			if(getIntent().getExtras().getString("VIA").equalsIgnoreCase("FS"))
			{
				holder.rImage.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.rImage.setVisibility(View.GONE);
			}
			// The placeholder is set as the background, and a venue's icon, when present, is drawn
			// over it. Venues built by PlaceSearchListener get no icon, so they show only the
			// placeholder.
			holder.image.setBackgroundResource(R.drawable.b_img_thumbnail_placeholder);
			if(mVenues.get(position).icon!=null)
			{
				holder.image.setImageBitmap(mVenues.get(position).icon);
			}
			holder.image.setScaleType(ScaleType.FIT_XY);
			// Recycled rows must have the marker reset explicitly, or a reused view would keep the
			// marker from an earlier position.
			if(itemSelected==position)holder.selected.setVisibility(View.VISIBLE);else holder.selected.setVisibility(View.GONE);
			return convertView;
		}


		class ViewHolder {
			TextView name;
			ImageView image,selected;
			RelativeLayout rImage;
		}
	}

	class PlaceSearchListener extends BaseRequestListener {

        /**
         * Parsing and view updates run inside runOnUiThread. Each entry in "data" must have "id",
         * "name" and a "location" object; if any is missing, the JSONException shows the server
         * toast and finishes the activity. A response of {"data":[]} gives n = 0 and shows an
         * empty list.
         */
        public void onComplete(final String response, final Object state) {
        	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<FsqVenue> venues = new ArrayList<FsqVenue>() ;
					try {
						// Places are listed in the "data" array of the search response.
						JSONArray places = ((JSONObject) new JSONTokener(response).nextValue()).getJSONArray("data");
						final int n = places.length();
						if (n > 0) {

							for (int i = 0; i < n; ++i) {

								final JSONObject jgroup = (JSONObject) places
										.get(i);
								FsqVenue ve = new FsqVenue();
								ve.id = jgroup.getString("id");
								ve.name = jgroup.getString("name");
								ve.mFBLocation = jgroup
										.getJSONObject("location");
								venues.add(ve);
							}
						}
						// The list is replaced only after the whole array has parsed, so a failure
						// partway through leaves the earlier mVenues in place.
						mVenues  = venues;
								CustomDialog.removeDialog();
								mAdapter = new VenuesAdapter(HomeCheckInNow.this);
								mVenueList.setAdapter(mAdapter);
								mVenueList.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
						finish();
						e.printStackTrace();
					}
				}
			});
        }

        

        /**
         * Every request error is routed to handler message 0, which shows a toast and finishes the
         * activity.
         */
        public void onIOException(final IOException e, final Object state) {
        	mHandler.sendEmptyMessage(0);
        }

        public void onFileNotFoundException(final FileNotFoundException e, final Object state) {
        	mHandler.sendEmptyMessage(0);
        }

        public void onMalformedURLException(final MalformedURLException e, final Object state) {
        	mHandler.sendEmptyMessage(0);
        }

        public void onFacebookError(final FacebookError e, final Object state) {
        	mHandler.sendEmptyMessage(0);
        }
    }
	
	
	/**
	 * Posts the Facebook check-in once the login dialog completes. A DialogError is logged after
	 * the base handling, and a FacebookError is left to the base class, so neither failure posts
	 * anything or shows the user a message here.
	 */
	public class AuthorizeListener extends BaseDialogListener{
		public void onComplete(Bundle values) {
			postCheckinOnFacebook();
		}

		@Override
		public void onError(DialogError e)
		{
			super.onError(e);
			Log.e("Facebook Error", "::" + e.toString());
		}
		@Override
		public void onFacebookError(FacebookError e)
		{
			super.onFacebookError(e);
		}    
		String mComment="";
	}

}
