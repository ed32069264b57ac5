/*
 * Shows a list of gallery pictures or videos, with tabs to switch between them, a bonus-info
 * button and a bottom navigation bar. onCreate styles the screen and wires the views. It then
 * either reuses media data already held by Info (when the VIA extra is "Info") or fetches it over
 * SOAP on a worker thread. Either way the outcome reaches mHandler on the main thread: what 1
 * fills the list according to the intent extras, and what 0 reports a failure and closes the
 * screen. The chosen kind is kept in the static isPicture/isVideo flags, which the adapter, tabs,
 * bonus button and item-click handler all read, and tapping a row stores that item in the static
 * mMediaDetail before MoreMediaDetail is opened.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MediaDetails;
import android.mur.ds.MediaInformation;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MoreMediaGallery extends Activity {

	/**
	 * The list currently shown. MediaAdapter keeps no copy and reads this field on every getCount
	 * and getView, so reassigning it changes what any attached adapter displays.
	 */
	private ArrayList<MediaDetails> mMediaDetails;
	SOAPManager 			mSoapManager = null;
	/**
	 * These flags are static, so they outlive the instance that set them. The IS MEDIA DETAIL path
	 * in mHandler reads them as an earlier instance left them, to choose which list to show again.
	 */
	public static boolean 	isPicture = false;
	public static boolean 	isVideo = false;
	/**
	 * Set only on the default path: 1 when both lists have items, and 2 when they do not. It
	 * becomes 3 when only videos have items, because 2 is written first and then overwritten.
	 */
	public static int		contentStatus = 0;
	/**
	 * Filled either from Info.mMediaInformation or from the SOAP call; it keeps its old value,
	 * null on first load, if that call fails with an exception it catches.
	 */
	MediaInformation 		mMediaInformation = null;
	ImageView				mHome;
	ImageView				mMenu;
	ImageView				mMyDeals;
	ImageView 				mVIP;
	ImageView 				mMore;
	TextView				mMediaText = null;
	ImageButton				mBack;
	ImageButton				mSettings;
	TextView				mTitle = null;
	CustomDialog 			mProgressDialog = new CustomDialog();
	ListView				mMediaList = null;
	MediaAdapter			mMediaAdapter = null;
	ImageButton				mPicturesTab;
	ImageButton				mVideosTab;
	RelativeLayout			homeLayout;
	RelativeLayout			menuLayout;
	RelativeLayout			dealsLayout;
	RelativeLayout			vipLayout;
	RelativeLayout			moreLayout;
	RelativeLayout			mFollowUs;
	ImageButton 			mBonusDollar;
	ImageButton				mBonusDollarActive;
	private SoundManager 	mSoundManager;

	/**
	 * The row picked on the last item click, stored statically before MoreMediaDetail is started.
	 */
	public static MediaDetails mMediaDetail = new MediaDetails();

	/**
	 * Runs on the main thread, so the worker only posts a what code: 1 once data is available, 0
	 * when its runnable threw.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					CustomDialog.removeDialog();
					// There are three layouts. IS INFO picks the list from the IS PICTURE / IS
					// VIDEO extras, IS MEDIA DETAIL picks it from the static flags, and otherwise
					// the screen picks whichever list has content, preferring pictures.
					if(getIntent().getExtras().getBoolean("IS INFO")){

 						mFollowUs.setVisibility(View.GONE);
						mTitle.setText("Media Gallery");

						if(getIntent().getExtras().getBoolean("IS PICTURE")){
							mMediaDetails = mMediaInformation.mPicture;
							mMediaText.setText("Pictures");
							// A new adapter is built only for a non-empty list; the null and empty
							// cases are handled by the toast-and-finish below.
							if(mMediaDetails!=null && mMediaDetails.size()>0)
								mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);

 							mPicturesTab.setBackgroundResource(R.drawable.media_pic_active);
							mVideosTab.setBackgroundResource(R.drawable.media_video_inactive);
							
							// A bonus text of one character or less counts as absent here and
							// leaves the button's visibility unchanged.
							if(mMediaInformation.mBonusInfoScreenForSharingPictures.length()>1)
								mBonusDollarActive.setVisibility(View.VISIBLE);
 							
							isPicture = true;
							isVideo = false;
							
						} else if(getIntent().getExtras().getBoolean("IS VIDEO")){
							mMediaDetails = mMediaInformation.mVideos;
							mMediaText.setText("Videos");
							if(mMediaDetails!=null && mMediaDetails.size()>0)
								mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);

 							mPicturesTab.setBackgroundResource(R.drawable.media_pic_inactive);
							mVideosTab.setBackgroundResource(R.drawable.media_video_active);
											
							if(mMediaInformation.mBonusInfoScreenForSharingVideo.length()>1)
								mBonusDollarActive.setVisibility(View.VISIBLE);
							
							isPicture = false;
							isVideo = true;
 						} 

						// Null and empty lists both end the screen with a toast. If neither extra
						// was true, mMediaDetails keeps its earlier value, which is null on first
						// entry.
						if(mMediaDetails!=null)
						{
							if(mMediaDetails.size()>0)
								mMediaList.setAdapter(mMediaAdapter);
							else
							{
								Toast toast = Toast.makeText(MoreMediaGallery.this,"Media Gallery is empty", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								finish();
							}
						}
						else
						{
							Toast toast = Toast.makeText(MoreMediaGallery.this,"Media Gallery is empty", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							finish();
						}
						
					} else if(getIntent().getExtras().getBoolean("IS MEDIA DETAIL")){

						mFollowUs.setVisibility(View.VISIBLE);
						mTitle.setText("More");

						// If neither static flag is set, mMediaDetails is not assigned here, so on
						// first entry the null check below finishes the screen.
						if(isPicture){

							mMediaDetails = mMediaInformation.mPicture;
							mMediaText.setText("Pictures");
							
							if(mMediaDetails!=null && mMediaDetails.size()>0)
								mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);

							isPicture = true;
							mPicturesTab.setBackgroundResource(R.drawable.media_pic_active);
							mVideosTab.setBackgroundResource(R.drawable.media_video_inactive);	
							
							if(mMediaInformation.mBonusInfoScreenForSharingPictures.length()>1)
								mBonusDollarActive.setVisibility(View.VISIBLE);
 							
						} else if(isVideo){

							mMediaDetails = mMediaInformation.mVideos;
							mMediaText.setText("Videos");	
							
							if(mMediaDetails!=null && mMediaDetails.size()>0)
								mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);

							mPicturesTab.setBackgroundResource(R.drawable.media_pic_inactive);
							mVideosTab.setBackgroundResource(R.drawable.media_video_active);
							isVideo = true;					
							
							if(mMediaInformation.mBonusInfoScreenForSharingVideo.length()>1)
								mBonusDollarActive.setVisibility(View.VISIBLE);
 						}

						if(mMediaDetails!=null)
						{
							if(mMediaDetails.size()>0)
								mMediaList.setAdapter(mMediaAdapter);
							else
							{
								Toast toast = Toast.makeText(MoreMediaGallery.this,"Media Gallery is empty", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								finish();
							}
						}
						else
						{
							Toast toast = Toast.makeText(MoreMediaGallery.this,"Media Gallery is empty", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							finish();
						}						
					} 
					else
					{
						mTitle.setText("More");
						// With both lists non-empty the picture list is shown and follow-us stays
						// visible; in every other case follow-us is hidden.
						if(mMediaInformation.mVideos.size()>0 && mMediaInformation.mPicture.size()>0)
						{
							contentStatus = 1;
							mMediaDetails = mMediaInformation.mPicture;
							mFollowUs.setVisibility(View.VISIBLE);
							if(mMediaDetails!=null && mMediaDetails.size()>0)
								mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);

							isPicture = true;
							isVideo = false;

							if(mMediaInformation.mBonusInfoScreenForSharingPictures.length()>1)
								mBonusDollarActive.setVisibility(View.VISIBLE);
 							
							mPicturesTab.setBackgroundResource(R.drawable.media_pic_active);
							mVideosTab.setBackgroundResource(R.drawable.media_video_inactive);
						}
						else
						{
							contentStatus = 2;
							// Example: 0 pictures and 4 videos gives contentStatus 3 and the video
							// list. With 0 of each, mMediaDetails is not assigned, so on first
							// entry the screen closes with the empty toast.
							if(mMediaInformation.mPicture.size()>0)
							{
								mMediaDetails = mMediaInformation.mPicture;
								mMediaText.setText("Pictures");
								if(mMediaDetails!=null && mMediaDetails.size()>0)
									mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);

								isPicture = true;
								mPicturesTab.setBackgroundResource(R.drawable.media_pic_active);
								mVideosTab.setBackgroundResource(R.drawable.media_video_inactive);
								
								if(mMediaInformation.mBonusInfoScreenForSharingPictures.length()>1)
									mBonusDollarActive.setVisibility(View.VISIBLE);
 							}
							else if(mMediaInformation.mVideos.size()>0)
							{
								contentStatus = 3;
								mMediaDetails = mMediaInformation.mVideos;
								mMediaText.setText("Videos");								
								if(mMediaDetails!=null && mMediaDetails.size()>0)
									mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);

								mPicturesTab.setBackgroundResource(R.drawable.media_pic_inactive);
								mVideosTab.setBackgroundResource(R.drawable.media_video_active);
								
								if(mMediaInformation.mBonusInfoScreenForSharingVideo.length()>1)
									mBonusDollarActive.setVisibility(View.VISIBLE);
 
								isPicture = false;
								isVideo = true;
							}
							
							mFollowUs.setVisibility(View.GONE);
						}

						if(mMediaDetails!=null)
						{
							if(mMediaDetails.size()>0)
								mMediaList.setAdapter(mMediaAdapter);
							else
							{
								Toast toast = Toast.makeText(MoreMediaGallery.this,"Media Gallery is empty", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								finish();
							}
						}
						else
						{
							Toast toast = Toast.makeText(MoreMediaGallery.this,"Media Gallery is empty", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							finish();
						}
					}
				} catch (Exception e) {
					Toast.makeText(MoreMediaGallery.this.getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;

			// Sent when the worker's runnable throws something that getMediaGalleryInformation did
			// not catch itself.
			case 0:
				CustomDialog.removeDialog();
 				Toast.makeText(MoreMediaGallery.this.getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
				finish();
				break;

			}

		}
	};

	/**
	 * The three setup calls must run before either data path, because the handler writes to views
	 * they look up. getIntent().getExtras() is dereferenced without a check, so the activity
	 * requires extras.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_gallery);

        //Sound manager
        this.mSoundManager = new SoundManager();
        // Sound id 1 is the one the bonus button plays.
        this.mSoundManager.initSounds(getBaseContext());
        this.mSoundManager.addSound(1, R.raw.bonus);

		backgroundIntialization();     
         
		uiComponentInitialization();

		uiComponentInitialSetup();        

		// VIA is read here as a String but elsewhere as an int. Bundle.getString returns null for
		// a non-String value, so an int VIA always takes the network path.
		if (getIntent().getExtras().getString("VIA")!=null && getIntent().getExtras().getString("VIA").equals("Info")) {

			mMediaInformation = Info.mMediaInformation;
			// The message is queued rather than handled inline, so it runs after onCreate returns
			// and the main looper picks it up.
			mHandler.sendEmptyMessage(1);

		} else {
			// Both handler cases remove this progress dialog.
			CustomDialog.showProgressDialog(MoreMediaGallery.this,
					"Loading....please wait.", true);
			// The SOAP call blocks, so it runs off the main thread; all UI updates are posted back
			// through mHandler.
			new Thread(new Runnable() {
				public void run() {
					try {
						getMediaGalleryInformation();
						mHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}
				}
			}).start();
		}

	}

	/**
	 * IO and XML parse errors are printed and swallowed, so the worker still sends what 1, and
	 * mMediaInformation keeps its previous value.
	 */
	private void getMediaGalleryInformation() {

		SOAPManager mSoapManager = new SOAPManager(MoreMediaGallery.this);
		try {
			mMediaInformation = mSoapManager.getMediaGallery(CONSTANTS.UID,
					CONSTANTS.PWD, CONSTANTS.STORE_ID);
 		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies the configured background to the layout with id menu. Type "i" uses mBGImage and
	 * type "c" a hex colour. Any other type, a missing image or a colour of three characters or
	 * fewer falls back to mHomeBG.
	 */
	private void backgroundIntialization(){

		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);

		if (mHomeLayout != null) {
			boolean isBGSet = false;
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				if (Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}

			} else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					// The stored colour has no leading #, so one is prepended; for example
					// "FF336699" becomes "#FF336699". Color.parseColor throws
					// IllegalArgumentException for strings it cannot parse.
					mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}

			if (!isBGSet) {

				if(Splash.mIntialInformation!=null && Splash.mIntialInformation.mHomeBG!=null){
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
					if (newBmp != null)
						mHomeLayout.setBackgroundDrawable(newBmp);
				}

			}
		}
	}

	/**
	 * Looks up every view and installs all listeners. mMenu and the other bar views are assigned
	 * here, so uiComponentInitialSetup must run afterwards.
	 */
	private void uiComponentInitialization(){

		homeLayout = (RelativeLayout) findViewById(R.id.r1);
		menuLayout = (RelativeLayout) findViewById(R.id.r2);
		dealsLayout = (RelativeLayout) findViewById(R.id.r3);
		vipLayout = (RelativeLayout) findViewById(R.id.r4);
		moreLayout = (RelativeLayout) findViewById(R.id.r5);
		mFollowUs	= (RelativeLayout) findViewById(R.id.follow_us);

		mMediaList = (ListView) findViewById(R.id.media_list);
 		mMediaText = (TextView) findViewById(R.id.media_text);
		mTitle = (TextView) findViewById(R.id.title);

	  
        mBonusDollarActive = (ImageButton)findViewById(R.id.bonusDollarActive);   
        // Plays the bonus sound, then shows a dialog that cannot be cancelled and whose only
        // visible button dismisses it. The picture text is shown only when the picture tab is
        // active and that text is longer than one character; otherwise the video text is shown,
        // whatever its length.
        mBonusDollarActive.setOnClickListener(new View.OnClickListener() {          
        	public void onClick(View v) {
        	 	mSoundManager.playSound(1);
        	  
         	 	if(isPicture && mMediaInformation.mBonusInfoScreenForSharingPictures.length() > 1) {
         				
	         		final Dialog dialog = new Dialog(MoreMediaGallery.this,android.R.style.Theme_Translucent_NoTitleBar);
			       	dialog.setContentView(R.layout.alert_dialog);
			       	dialog.setCancelable(false);
			    	TextView view = (TextView)dialog.findViewById(R.id.tvTitle);
			    	TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
	
			    	Button mNo = (Button)dialog.findViewById(R.id.btnNo);
	 			    mNo.setVisibility(View.GONE); 
			  	        
			    	Button mYes = (Button)dialog.findViewById(R.id.btnYes);
			    	mYes.setOnClickListener(new View.OnClickListener() {	        			
			    		public void onClick(View arg0) {
	 		        		dialog.dismiss();
			    		}				
			    	});	        	  
	 
			    	message.setText(mMediaInformation.mBonusInfoScreenForSharingPictures);
	         		dialog.show();
         	 	} else {
         	 	 	 
	         		final Dialog dialog = new Dialog(MoreMediaGallery.this,android.R.style.Theme_Translucent_NoTitleBar);
			       	dialog.setContentView(R.layout.alert_dialog);
			       	dialog.setCancelable(false);
			    	TextView view = (TextView)dialog.findViewById(R.id.tvTitle);
			    	TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
	
			    	Button mNo = (Button)dialog.findViewById(R.id.btnNo);
			  	    mNo.setVisibility(View.GONE);  
			  	        
			    	Button mYes = (Button)dialog.findViewById(R.id.btnYes);
			    	mYes.setOnClickListener(new View.OnClickListener() {	        			
			    		public void onClick(View arg0) {
			    		    dialog.dismiss();
			    		}				
			    	});
	
			    	message.setText(mMediaInformation.mBonusInfoScreenForSharingVideo);
			    	dialog.show();
         	    }
    	 
			}
	    }); 

        // GLOBAL_FONT_COLOR 1 selects the white theme assets and 0 the black ones; any other value
        // keeps the layout's own divider.
        if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
 			mMediaList.setDivider(getResources().getDrawable(R.drawable.w_divider));
 		} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
 			mMediaList.setDivider(getResources().getDrawable(R.drawable.b_divider));
 		}

		// pos indexes the picture or video list according to the static flags, checked with
		// isPicture first. The flags must therefore describe the list on screen, or the wrong item
		// or an IndexOutOfBoundsException results.
		mMediaList.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int pos, long arg3) {

				Intent			temp = new Intent(getApplicationContext(),MoreMediaDetail.class);

				if(isPicture){
 				    
					mMediaDetail = mMediaInformation.mPicture.get(pos);
					temp.putExtra("COMMENT",mMediaInformation.mPictureShareText);
					temp.putExtra("BONUS",mMediaInformation.mBonusInfoScreenForSharingPictures);
  
				} else if(isVideo){

					mMediaDetail = mMediaInformation.mVideos.get(pos);
					temp.putExtra("COMMENT",mMediaInformation.mVideoShareText);
					temp.putExtra("BONUS",mMediaInformation.mBonusInfoScreenForSharingVideo);
     
 				}
				// IS INFO is forwarded as given. VIA is forwarded as an int, so a String VIA
				// arrives as 0, the default Bundle.getInt returns.
				if(getIntent().getExtras().getBoolean("IS INFO"))
					temp.putExtra("IS INFO",true);
				else
					temp.putExtra("IS INFO",false);	
				temp.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(temp);

			}
		});  

		//Home
		mHome = (ImageView) findViewById(R.id.bottom_home);
		// VIA codes 101 to 105 mark which bottom-bar tab led here and switch that tab to its
		// highlighted image.
		if(getIntent().getExtras().getInt("VIA")==101) {
		 	mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		}
		
		homeLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing Home in the back stack and finishes
				// the activities above it, this one included.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		//MENU
		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		if(getIntent().getExtras().getInt("VIA")==102)
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);

		menuLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		//My Deals
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		if(getIntent().getExtras().getInt("VIA") == 103)
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);

		dealsLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		//VIP
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		if(getIntent().getExtras().getInt("VIA") == 104)
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);

		vipLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View arg0) {
				// VIP opens VIPHome once the user is validated, and the VIP screen otherwise.
				if(Splash.mIntialInformation.isVIPValidated){
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(getApplicationContext(), VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				
			}
		});

		//MORE
		mMore = (ImageView) findViewById(R.id.bottom_more);
		if(getIntent().getExtras().getInt("VIA")==105)
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);

		moreLayout.setOnClickListener(new OnClickListener() {			
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});


		//Settings
		mSettings = (ImageButton)findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent temp = new Intent(getApplicationContext(),Settings.class);
				// Settings is always opened with VIA 105.
				temp.putExtra("VIA", 105);
				startActivity(temp);

			}
		});


		//Back
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener() {			
			public void onClick(View arg0) {
				finish();
			}
		});

 		// The ids fb and twitter serve here as the pictures and videos tabs.
 		mPicturesTab = (ImageButton)findViewById(R.id.fb);
		mVideosTab = (ImageButton)findViewById(R.id.twitter);

		mPicturesTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPicture = true;
				isVideo = false;
				mMediaDetails = mMediaInformation.mPicture;
 				mPicturesTab.setBackgroundResource(R.drawable.media_pic_active);
				mVideosTab.setBackgroundResource(R.drawable.media_video_inactive);
				
				// When the new list is empty, the previously built adapter is attached again.
				// Because it reads mMediaDetails, it then reports zero rows; if none was ever
				// built, the list gets a null adapter.
				if(mMediaDetails!=null && mMediaDetails.size()>0)
					mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);
				mMediaList.setAdapter(mMediaAdapter);
				
				// Unlike the handler, the tabs also hide the bonus button when the text is one
				// character or shorter.
				if(mMediaInformation.mBonusInfoScreenForSharingPictures.length()>1)
					mBonusDollarActive.setVisibility(View.VISIBLE);
				else
					mBonusDollarActive.setVisibility(View.GONE);
 				
			}							
		});

		mVideosTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPicturesTab.setBackgroundResource(R.drawable.media_pic_inactive);
				mVideosTab.setBackgroundResource(R.drawable.media_video_active);
				mMediaDetails = mMediaInformation.mVideos;
				
				if(mMediaDetails!=null && mMediaDetails.size()>0)
					mMediaAdapter = new MediaAdapter(MoreMediaGallery.this);

				mMediaList.setAdapter(mMediaAdapter);
				
				if(mMediaInformation.mBonusInfoScreenForSharingVideo.length()>1)
					mBonusDollarActive.setVisibility(View.VISIBLE);
				else
					mBonusDollarActive.setVisibility(View.GONE);
  
				isVideo = true;
				isPicture = false;
			}							
		});
		
	}

	/**
	 * Collapses the bottom bar when features are off. Each remaining tab is anchored to the right
	 * of its visible neighbour at a fixed width of 100dp, converted to pixels with the display
	 * density (for example 150 px at density 1.5).
	 */
	private void uiComponentInitialSetup(){

 		if(Splash.mIntialInformation.isMenuEnabled){
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else {

  			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

  			LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
 			dealsLayout.setLayoutParams(rlps);

			android.widget.RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
 			vipLayout.setLayoutParams(rlps1);

			android.widget.RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
 			moreLayout.setLayoutParams(rlps2);

		}


		// This block runs after the menu block, so with both features off its params replace those
		// set above for deals, VIP and more.
		if(Splash.mIntialInformation.isVIPEnabled)
			vipLayout.setVisibility(View.VISIBLE);
		else {

 		    vipLayout.setVisibility(View.GONE);

 		    LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
 			menuLayout.setLayoutParams(rlps);

			android.widget.RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,menuLayout.getId());
 			dealsLayout.setLayoutParams(rlps1);

			android.widget.RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
 			vipLayout.setLayoutParams(rlps2);

			android.widget.RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
 			moreLayout.setLayoutParams(rlps3);

		}

		// The menu tab's label comes from the server-supplied menu name.
		TextView mMenuText = (TextView)findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);

	}

	@Override
	public void onBackPressed() {

  		super.onBackPressed();


	}

	/**
	 * Builds one row per entry of the outer mMediaDetails, reading the outer field and static
	 * flags directly rather than holding its own data.
	 */
	class MediaAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MediaAdapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {

			return mMediaDetails.size();

		}

		public Object getItem(int position) {

			// Returns null for every position; the click handler reads the outer lists by position
			// instead.
			return null;

		}

		public long getItemId(int position) {

			return position;

		}

		/**
		 * Recycles convertView through a ViewHolder tag, so findViewById runs only when a row is
		 * first inflated. Every setting below is made again on each call, because a recycled row
		 * keeps the state of the row it last showed.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();
 				holder.name = (TextView) convertView.findViewById(R.id.title);
 				holder.image = (ImageView) convertView.findViewById(R.id.image);
 				holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rImage);
 				holder.next = (ImageView)convertView.findViewById(R.id.next);
 				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(mMediaDetails.get(position).mTitle);

			if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
 			{
				holder.name.setTextColor(Color.WHITE);
 				holder.next.setBackgroundResource(R.drawable.w_next);
 				holder.rLayout.setBackgroundResource(R.drawable.w_img_thumbnail_placeholder);
			} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
 				holder.next.setBackgroundResource(R.drawable.b_next);
				holder.name.setTextColor(Color.BLACK);
  				holder.rLayout.setBackgroundResource(R.drawable.b_img_thumbnail_placeholder);
			}

			// The frame's final visibility is decided by the image check below, which sets it in
			// both of its branches.
			if(isVideo)
			{
				holder.rLayout.setVisibility(View.GONE);
 			}else{
				holder.rLayout.setVisibility(View.VISIBLE);
			}

			// The thumbnail frame is shown only when an image is available for the row
			if(mMediaDetails.get(position).mImageURL.length()>0 && mMediaDetails.get(position).mBitmap!=null)
			{
				holder.image.setImageBitmap(mMediaDetails.get(position).mBitmap);
				holder.rLayout.setVisibility(View.VISIBLE);
				holder.image.setScaleType(ScaleType.FIT_XY);
  
			}
			else
			{
 				holder.rLayout.setVisibility(View.GONE);
			}

			return convertView;

		}

		/**
		 * Caches a row's child views so a recycled row skips the lookups.
		 */
		class ViewHolder {
			TextView 			name;
 			ImageView 			image;
 			ImageView 			next;
 			RelativeLayout 		rLayout;
		}

	}

}
