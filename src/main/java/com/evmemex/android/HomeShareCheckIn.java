/*
 * Lets the user pick how to share a check-in, then hands off to HomeCheckInNow once the chosen
 * network is logged in. onCreate resets the static share flags and builds the views. The checkbox
 * images change those flags, and showChoices redraws them. onResume disables each network button
 * whose flag marks it done. Each network button checks the session kept in Splash; without one, it
 * starts a login whose success callback calls openCheckInNow with VIA "FS" or "FB". A bonus bar
 * appears only when the launching intent carries a non-empty BONUS TEXT.
 */
package com.evmemex.android;

import android.content.Intent;
import android.graphics.Color;
import android.mur.fb.BaseDialogListener;
import android.mur.fs.FoursquareApp;
import android.mur.utility.CONSTANTS;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

public class HomeShareCheckIn extends BaseScreen 
{
	// After a check-in the user can share it: on Foursquare (check in there, with or without a tip)
	// or on Facebook (a status update or a place). HomeCheckInNow does the posting and reads these flags.
	public static boolean isFBCheckedIn=false;
	public static boolean isFSCheckedIn=false;
	public static boolean isFSTip=false;
	public static boolean isFBStatus=true;
	public static boolean isFBPlaces=false;

	/**
	 * Permissions asked of Facebook when the session is not valid; the Facebook button's handler
	 * passes them to authorize.
	 */
	static final String[] PERMISSIONS =new String[] {"publish_stream","offline_access","user_checkins","friends_checkins"};

	ImageButton mFoursquare,mFacebook,mBonus;
	ImageView mFSTip,mFBStatus,mFBPlaces;
	TextView mShareText;
	RelativeLayout mBonusBar;
	/**
	 * Created in onCreate; it holds the bonus sound under index 1, which the bonus button plays.
	 */
	SoundManager mSoundManager=null;

public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.home_share_check_in);
	// The flags are static, so values from an earlier screen would otherwise carry over. The
	// defaults are Facebook status on, with places and the Foursquare tip off.
	isFBCheckedIn=false;
	isFSCheckedIn=false;
	isFSTip=false;
	isFBStatus=true;
	isFBPlaces=false;
	mSoundManager = new SoundManager();
	mSoundManager.initSounds(getBaseContext());
	// playSound looks up the sound by this index, so it must match the 1 passed in the bonus
	// handler.
	mSoundManager.addSound(1, R.raw.bonus);
	setUpScreen(101);
	// Must run after setContentView because it looks up views by id; onResume then relies on
	// mFoursquare and mFacebook being set here.
	uiComponentInitialization();
}

@Override
protected void onResume() 
{
	super.onResume();
	// A network the check-in was shared on is done: one share each.
	mFoursquare.setEnabled(!isFSCheckedIn);
	mFacebook.setEnabled(!isFBCheckedIn);
	// Redraws the checkboxes from the static flags each time the screen comes back to the front.
	showChoices();
}


/**
 * Maps each of the three flags to a ticked or an empty checkbox image. It only reads the flags, so
 * every handler that changes them calls it afterwards.
 */
private void showChoices()
{
	mFSTip.setImageResource(isFSTip ? R.drawable.n_chk_box_with_tick : R.drawable.n_chk_box);
	mFBStatus.setImageResource(isFBStatus ? R.drawable.n_chk_box_with_tick : R.drawable.n_chk_box);
	mFBPlaces.setImageResource(isFBPlaces ? R.drawable.n_chk_box_with_tick : R.drawable.n_chk_box);
}


/**
 * Starts HomeCheckInNow with the network code, the SHARE TEXT extra this screen was started with
 * (null if absent) and an empty IMAGE URL. It runs directly when a session already exists, or from
 * the login success callbacks.
 */
private void openCheckInNow(String via)
{
	Intent mIntent=new Intent(getApplicationContext(), HomeCheckInNow.class);
	mIntent.putExtra("VIA", via);
	mIntent.putExtra("SHARE TEXT", getIntent().getStringExtra("SHARE TEXT"));
	mIntent.putExtra("IMAGE URL", "");
	startActivity(mIntent);
}


private void uiComponentInitialization() 
{
	mShareText=(TextView)findViewById(R.id.shareAppText);
	// Without a SHARE TEXT extra, the text view keeps its layout text.
	if (getIntent().getStringExtra("SHARE TEXT")!=null)
	{
		mShareText.setText(getIntent().getStringExtra("SHARE TEXT"));
	}
	// GLOBAL_FONT_COLOR 1 gives white text and 0 gives black; any other value leaves the layout's
	// colour.
	if (CONSTANTS.GLOBAL_FONT_COLOR==1)
	{
		mShareText.setTextColor(Color.WHITE);
	}
	else if (CONSTANTS.GLOBAL_FONT_COLOR==0)
	{
		mShareText.setTextColor(Color.BLACK);
	}

	mFSTip=(ImageView)findViewById(R.id.fsTip);
	mFSTip.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// The tip is an independent on/off toggle, unlike the two Facebook choices below.
			isFSTip=!isFSTip;
			showChoices();
		}
	});
	mFBStatus=(ImageView)findViewById(R.id.fbStatus);
	mFBStatus.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// Status and places behave as radio choices: a tap on either sets it and clears the
			// other.
			isFBStatus=true;
			isFBPlaces=false;
			showChoices();
		}
	});
	mFBPlaces=(ImageView)findViewById(R.id.fbPlaces);
	mFBPlaces.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			isFBStatus=false;
			isFBPlaces=true;
			showChoices();
		}
	});

	mFoursquare=(ImageButton)findViewById(R.id.foursquare);
	// Button art follows GLOBAL_BUTTON_COLOR the same way: 1 selects the w_ drawable, 0 the b_
	// one, and other values keep the layout background.
	if (CONSTANTS.GLOBAL_BUTTON_COLOR==1)
		mFoursquare.setBackgroundResource(R.drawable.w_icon_foursquare);
	else if (CONSTANTS.GLOBAL_BUTTON_COLOR==0)
		mFoursquare.setBackgroundResource(R.drawable.b_icon_foursquare);
	mFoursquare.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// The Foursquare helper is shared through Splash, so it is given this activity as its
			// context before use.
			Splash.mFoursquare.setContext(HomeShareCheckIn.this);
			// Starts empty so that a missing session falls through to the login branch.
			String fsToken="";
			if (Splash.mFoursquare.mSession!=null)
			{
				fsToken=Splash.mFoursquare.mSession.getAccessToken();
			}
			// A token counts only if it is non-null, non-empty and not the text INVALID in any
			// letter case. For example, a null session leaves "" here and leads to authorize.
			if (fsToken!=null && fsToken.length()>0 && !fsToken.equalsIgnoreCase("INVALID"))
			{
				openCheckInNow("FS");
			}
			else
			{
				// The listener is set before authorize so the outcome reaches this screen. Success
				// goes on to the check-in; failure only shows a toast and leaves the user here.
				Splash.mFoursquare.setListener(new FoursquareApp.FsqAuthListener() 
				{
					@Override
					public void onSuccess() 
					{
						openCheckInNow("FS");
					}

					@Override
					public void onFail(String error) 
					{
						Toast.makeText(getApplicationContext(), "Unable to login...please try again.", Toast.LENGTH_LONG).show();
					}
				});
				Splash.mFoursquare.authorize();
			}
		}
	});

	mFacebook=(ImageButton)findViewById(R.id.facebook);
	if (CONSTANTS.GLOBAL_BUTTON_COLOR==1)
		mFacebook.setBackgroundResource(R.drawable.w_icon_facebook);
	else if (CONSTANTS.GLOBAL_BUTTON_COLOR==0)
		mFacebook.setBackgroundResource(R.drawable.b_icon_facebook);
	mFacebook.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// HomeCheckInNow lists the Facebook places only for a valid session.
			if (Splash.authenticatedFacebook.isSessionValid())
			{
				openCheckInNow("FB");
			}
			else
			{
				// On completion, AuthorizeListener opens the check-in just as a valid session
				// would.
				Splash.authenticatedFacebook.authorize(HomeShareCheckIn.this, PERMISSIONS, new AuthorizeListener());
			}
		}
	});

	mBonusBar=(RelativeLayout)findViewById(R.id.checkinBonusBar);
	mBonus=(ImageButton)findViewById(R.id.checkinBonusButton);
	// Declared final so the click handler below can show it.
	final String bonusText=getIntent().getStringExtra("BONUS TEXT");
	// A null or empty bonus text hides the whole bar. Otherwise the button plays sound 1 and shows
	// the text in a message.
	if (bonusText!=null && bonusText.length()>0)
	{
		mBonusBar.setVisibility(View.VISIBLE);
		mBonus.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				mSoundManager.playSound(1);
				showMessage("", bonusText);
			}
		});
	}
	else
	{
		mBonusBar.setVisibility(View.GONE);
	}
}


/**
 * Receives the Facebook login result: success continues to the check-in with VIA FB. Both error
 * kinds go to the base listener, and dialog errors are also logged; neither error path opens the
 * check-in.
 */
public class AuthorizeListener extends BaseDialogListener
{
	public void onComplete(Bundle values) 
	{
		openCheckInNow("FB");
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
}
}
