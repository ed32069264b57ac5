/*
 * Shows the detail screen for one picture or video chosen in the media gallery. It reads the
 * selected item and flags from static fields on MoreMediaGallery and the theme from Splash and
 * CONSTANTS. onCreate paints the background, binds the views and their click handlers, fills in
 * the item, and then adjusts the tab bar and buttons. Clicks start other screens, a video player
 * or a share screen, or they flip the gallery's picture/video flags and reopen the gallery. Intent
 * extras such as VIA, BONUS, COMMENT and IS INFO control highlighting and optional content.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.utility.CONSTANTS;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MoreMediaDetail extends Activity
{
	/**
	 * View fields are assigned in uiComponentInitialization and read by showMediaDetail,
	 * uiComponentInitialSetup and the click handlers, so they are null until that method has run.
	 */
	ImageButton 		mPlay,mShare,mFavorite,mPicturesTab,mVideosTab,mSettings,mInfo,mSharee,mBack,mBonus;
	TextView			mTitle=null,mMediaText=null	;
	
	ImageView			mHome ,mMenu,mMyDeals,mVIP,mMore;
	RelativeLayout 		homeTab,menuTab,dealsTab,vipTab,moreTab,mFollowUs;
	private SoundManager mSoundManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_detail);
		// The order matters. showMediaDetail uses mFollowUs and mMediaText, and
		// uiComponentInitialSetup uses mShare, mPlay and the tabs, so both must run after
		// uiComponentInitialization has found the views.
		backgroundIntialization();
	    uiComponentInitialization();
	    showMediaDetail();
	    uiComponentInitialSetup();
	    mSoundManager = new SoundManager();
	    mSoundManager.initSounds(getBaseContext());
	    // Sound id 1 is the one the bonus button plays. It is registered here, after the listeners
	    // are attached, and is only needed once the user clicks.
	    mSoundManager.addSound(1, R.raw.bonus);
	}
	
	/**
	 * Fills the image, title and description from MoreMediaGallery.mMediaDetail. It also sets the
	 * text colour and the follow-us and media label views.
	 */
	private void showMediaDetail()
	{
		ImageView mImageView = (ImageView) findViewById(R.id.image);
		TextView  mName		 = (TextView) findViewById(R.id.name);
		TextView  mDesc		 = (TextView) findViewById(R.id.desc);
		
		// An item with no bitmap has its image view removed from the layout (GONE), so the text
		// moves up instead of leaving an empty frame.
		if(MoreMediaGallery.mMediaDetail.mBitmap == null)
		{
			mImageView.setVisibility(View.GONE);
		}
		else
		{
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setImageBitmap(MoreMediaGallery.mMediaDetail.mBitmap);
		}
		
		mName.setText(MoreMediaGallery.mMediaDetail.mTitle);
		mDesc.setText(MoreMediaGallery.mMediaDetail.mDesc);
		
		// GLOBAL_FONT_COLOR 1 gives white text and 0 gives black. Any other value keeps the
		// colours from the layout.
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
		{
			mName.setTextColor(Color.WHITE);
			mDesc.setTextColor(Color.WHITE);
		}
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
		{
			mName.setTextColor(Color.BLACK);
			mDesc.setTextColor(Color.BLACK);
		}
		// contentStatus 1 shows the follow-us row. Values 2 and 3 hide it and set the label, and
		// any other value only hides it. onCreate later runs uiComponentInitialSetup, which sets
		// mMediaText again from isPicture.
		if(MoreMediaGallery.contentStatus == 1)
			mFollowUs.setVisibility(View.VISIBLE);
		else
		{
			if(MoreMediaGallery.contentStatus == 2)
			mMediaText.setText("Pictures");
			else if(MoreMediaGallery.contentStatus == 3)
				mMediaText.setText("Videos");
			mFollowUs.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Sets the background of the R.id.menu layout from the splash information. A type "i" uses the
	 * stored image, and a type "c" uses a hex colour. If neither applied, it falls back to
	 * mHomeBG. It does nothing when the layout or the splash information is missing.
	 */
	private void backgroundIntialization()
	{
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if(mHomeLayout != null && Splash.mIntialInformation != null)
		{
			boolean isBGSet = false;
			// The type codes are compared without regard to case, so "I" and "C" also match.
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
				// The colour string has no leading '#', so one is added. For example, "336699"
				// becomes "#336699" for Color.parseColor. Strings of three characters or fewer are
				// skipped, and the fallback below is used instead.
				if(Splash.mIntialInformation.mBGColor.length() > 3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			// isBGSet stays false for an unknown type, a missing image or a short colour, and in
			// each of those cases mHomeBG is used if present.
			if(!isBGSet)
			{
				if(Splash.mIntialInformation != null)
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
	}
	
	/**
	 * Finds every view and attaches the click handlers. getIntent().getExtras() is read
	 * repeatedly, so the activity relies on being started with extras.
	 */
	private void uiComponentInitialization()
	{
		homeTab		=	(RelativeLayout) findViewById(R.id.r1);
		menuTab		=	(RelativeLayout) findViewById(R.id.r2);
		dealsTab	=	(RelativeLayout) findViewById(R.id.r3);
		vipTab		=	(RelativeLayout) findViewById(R.id.r4);
		moreTab		=	(RelativeLayout) findViewById(R.id.r5);
		mFollowUs	=	(RelativeLayout) findViewById(R.id.follow_us);
		
		mMediaText =(TextView)findViewById(R.id.media_text);
		mTitle	  =	(TextView) findViewById(R.id.title);
		
		mHome		=	(ImageView) findViewById(R.id.bottom_home);
		// VIA records which bottom tab led here: 101 home, 102 menu, 103 deals, 104 VIP and 105
		// more. The matching icon gets its highlighted background.
		if(getIntent().getExtras().getInt("VIA") == 101)
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(),Home.class);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing instance of the target screen and
				// closes the screens above it, rather than stacking a new copy.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMenu		=	(ImageView) findViewById(R.id.bottom_menu);
		if(getIntent().getExtras().getInt("VIA") == 102)
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(),Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMyDeals		=	(ImageView) findViewById(R.id.bottom_deals);
		if(getIntent().getExtras().getInt("VIA") == 103)
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
		dealsTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(),Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mVIP		=	(ImageView) findViewById(R.id.bottom_vip);
		if(getIntent().getExtras().getInt("VIA") == 104)
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Reads Splash.mIntialInformation without a null check. Users with a validated VIP
				// status go to VIPHome, and everyone else goes to the VIP screen.
				if(Splash.mIntialInformation.isVIPValidated)
				{
					Intent mIntent = new Intent(getApplicationContext(),VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				else
				{
					Intent mIntent = new Intent(getApplicationContext(),VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});
		
		mMore		=	(ImageView) findViewById(R.id.bottom_more);
		if(getIntent().getExtras().getInt("VIA") == 105)
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		moreTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(),More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mBack		=	(ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		
		mPlay       =   (ImageButton)findViewById(R.id.play);
		if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
			mPlay.setBackgroundResource(R.drawable.w_play_btn);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
			mPlay.setBackgroundResource(R.drawable.b_play_btn);
		
		mPlay.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Log.e("VideoURL", MoreMediaGallery.mMediaDetail.mVideoURL);
				String videoUrl = MoreMediaGallery.mMediaDetail.mVideoURL;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri data = Uri.parse(videoUrl);
				intent.setDataAndType(data, "video/*");
				startActivity(intent);
			}
		});
		
		mBonus      =   (ImageButton)findViewById(R.id.bonus);
		// The bonus button is shown only when the BONUS extra is present and non-empty. Otherwise
		// it keeps its layout visibility and has no listener.
		if(getIntent().getExtras().getString("BONUS")!= null)
		{
			if(getIntent().getExtras().getString("BONUS").length() > 0)
			{
				mBonus.setVisibility(View.VISIBLE);
				mBonus.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// Plays the sound registered as id 1 in onCreate, then shows the BONUS
						// text in a translucent dialog.
						mSoundManager.playSound(1);
						final Dialog dialog = new Dialog(MoreMediaDetail.this,android.R.style.Theme_Translucent_NoTitleBar);
						dialog.setContentView(R.layout.alert_dialog);
						// The dialog cannot be cancelled with back and its No button is hidden, so
						// only Yes closes it.
						dialog.setCancelable(false);
						TextView title 		= (TextView) dialog.findViewById(R.id.tvTitle);
						TextView message 	= (TextView) dialog.findViewById(R.id.tvMessage);
						Button	 mNo		= (Button)   dialog.findViewById(R.id.btnNo);
						mNo.setVisibility(View.GONE);
						Button	 mYes		= (Button)   dialog.findViewById(R.id.btnYes);
						mYes.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View arg0) 
							{
								dialog.dismiss();
							}
						});
						title.setText("");
						message.setText(getIntent().getExtras().getString("BONUS"));
						dialog.show();
					}
				});
			}
		}
		
		mShare       =   (ImageButton)findViewById(R.id.share);
		if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
			mShare.setBackgroundResource(R.drawable.w_share);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
			mShare.setBackgroundResource(R.drawable.b_share);
		mShare.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Builds the ShareMenu request from whichever of isPicture or isVideo is set. If
				// neither is set, only IS MEDIA and VIA are added.
				Intent mIntent = new Intent(getApplicationContext(),ShareMenu.class);
					if(MoreMediaGallery.isPicture)
					{
						mIntent.putExtra("TITLE", "Share Picture");
						mIntent.putExtra("SUB TITLE", "Share This Picture");
						mIntent.putExtra("IMAGE URL", MoreMediaGallery.mMediaDetail.mImageURL);
						mIntent.putExtra("COMMENT", getIntent().getExtras().getString("COMMENT"));
						mIntent.putExtra("SHARE VIA", "PICTURE");
						mIntent.putExtra("ITEM ID", "-100");
					}
					else if(MoreMediaGallery.isVideo)
					{
						mIntent.putExtra("TITLE", "Share Video");
						mIntent.putExtra("SUB TITLE", "Share This Video");
						mIntent.putExtra("VIDEO URL", MoreMediaGallery.mMediaDetail.mVideoURL);
						mIntent.putExtra("COMMENT", getIntent().getExtras().getString("COMMENT")+"\n"+MoreMediaGallery.mMediaDetail.mVideoURL);
						mIntent.putExtra("SHARE VIA", "VIDEO");
						mIntent.putExtra("ITEM ID", "-100");
					}
					mIntent.putExtra("IS MEDIA", true);	
					// VIA is passed on unchanged, so ShareMenu receives the same tab code this
					// screen was opened with.
					mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				    startActivity(mIntent);
			}
		});
		
		// These ImageButtons are found by the ids fb and twitter, but they act as the pictures and
		// videos tabs.
		mPicturesTab = (ImageButton) findViewById(R.id.fb);
		mVideosTab = (ImageButton) findViewById(R.id.twitter);
		
		
		mPicturesTab = (ImageButton) findViewById(R.id.fb);
		mVideosTab = (ImageButton) findViewById(R.id.twitter);
		mPicturesTab.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Does nothing if pictures are already selected. Otherwise it switches the shared
				// flags before reopening the gallery, so the gallery reads the new mode.
				if(!MoreMediaGallery.isPicture)
				{
					MoreMediaGallery.isVideo = false;
					MoreMediaGallery.isPicture = true;
					
					Intent mIntent = new Intent(getApplicationContext(),MoreMediaGallery.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// IS MEDIA DETAIL tells the reopened gallery that the request came from this
					// detail screen.
					mIntent.putExtra("IS MEDIA DETAIL", true);
					startActivity(mIntent);
				}
			}
		});
		
		mVideosTab.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(!MoreMediaGallery.isVideo)
				{
					MoreMediaGallery.isPicture = false;
					MoreMediaGallery.isVideo = true;
					
					Intent mIntent = new Intent(getApplicationContext(),MoreMediaGallery.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.putExtra("IS MEDIA DETAIL", true);
					startActivity(mIntent);
				}
			}
		});
		
		mSettings  = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				Intent mIntent = new Intent(getApplicationContext(),Settings.class);
				// Settings and the info/location screen are always opened with VIA 105, the more
				// tab.
				mIntent.putExtra("VIA", 105);
				startActivity(mIntent);
			}
		});
		
		mInfo  = (ImageButton) findViewById(R.id.change_location);
		// APP_VERSION 1 shows the info icon, and any other version shows the location icon.
		if(CONSTANTS.APP_VERSION == 1)
			mInfo.setImageResource(R.drawable.btn_info);
		else
			mInfo.setImageResource(R.drawable.btn_location);
		mInfo.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				Intent mIntent = null;
				// The click target is chosen separately: version 2 opens Locations, and every
				// other version opens Info. Both get the same store extras.
				if(CONSTANTS.APP_VERSION == 2)
					mIntent	= new Intent(getApplicationContext(),Locations.class);
				else
					mIntent	= new Intent(getApplicationContext(),Info.class);
			    
			    mIntent.putExtra("VIA", 105);
			    mIntent.putExtra("TITLE", "Store Info");
			    mIntent.putExtra("SHOWINFO","Store");
			    mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				startActivity(mIntent);
			}
		});
	}
	
	/**
	 * Adjusts the tab bar and buttons after the views and handlers exist. It hides disabled tabs,
	 * sets share visibility and the title, and sets the pictures/videos tab state.
	 */
	private void uiComponentInitialSetup()
	{
		// Missing splash information counts as enabled, so the menu and VIP tabs show by default.
		if(Splash.mIntialInformation == null || Splash.mIntialInformation.isMenuEnabled)
		{
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			// Each tab is given a width of 100 dp converted to pixels and is chained to the right
			// of the previous visible tab. For example, a display density of 2.0 gives 200 px.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100f,getResources().getDisplayMetrics()),ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
			dealsTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100f,getResources().getDisplayMetrics()),ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
			vipTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100f,getResources().getDisplayMetrics()),ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}
		
		if(Splash.mIntialInformation == null || Splash.mIntialInformation.isVIPEnabled)
		{
			vipTab.setVisibility(View.VISIBLE);
		}
		else
		{
			vipTab.setVisibility(View.GONE);
			
			// This block runs on its own after the menu block. When it runs, its layout params
			// replace any the menu block set on dealsTab and moreTab.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100f,getResources().getDisplayMetrics()),ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeTab.getId());
			menuTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100f,getResources().getDisplayMetrics()),ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF,menuTab.getId());
			dealsTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100f,getResources().getDisplayMetrics()),ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF,dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100f,getResources().getDisplayMetrics()),ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF,vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}
		
		// The share button's visibility follows the item's isSharable flag, whatever handler was
		// attached earlier.
		if(MoreMediaGallery.mMediaDetail.isSharable)
			mShare.setVisibility(View.VISIBLE);
		else
			mShare.setVisibility(View.GONE);
		
		// IS INFO defaults to false when absent, so the title is "More". The Info case also hides
		// follow-us, overriding showMediaDetail.
		if(getIntent().getExtras().getBoolean("IS INFO"))
		{
			mTitle.setText("Info");
			mFollowUs.setVisibility(View.GONE);
		}
		else
			mTitle.setText("More");
		
		// Any state other than isPicture, including isVideo or neither flag, shows the play button
		// and the video tab as active.
		if(MoreMediaGallery.isPicture)
		{
			mPlay.setVisibility(View.GONE);
			mPicturesTab.setBackgroundResource(R.drawable.media_pic_active);
			mVideosTab.setBackgroundResource(R.drawable.media_video_inactive);
			mMediaText.setText("Pictures");
		}
		else
		{
			mPlay.setVisibility(View.VISIBLE);
			mPicturesTab.setBackgroundResource(R.drawable.media_pic_inactive);
			mVideosTab.setBackgroundResource(R.drawable.media_video_active);
			mMediaText.setText("Video");
		}
	}
}
