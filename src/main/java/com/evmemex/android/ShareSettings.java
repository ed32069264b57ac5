/*
 * Builds a settings screen where the user links or unlinks Facebook, Twitter and Foursquare
 * accounts, plus a bottom tab bar that leads to other screens. onCreate loads the layout,
 * registers a sound and opens the named preferences file. It then sets the background, wires the
 * views and sets their starting state, in that order. Each service button is a toggle: with a live
 * session in the shared client held by Splash it logs out and resets the icon and label, otherwise
 * it starts authorization, and the callback updates the icon, label and preferences. After a
 * successful link, getLinkingDealAlert asks the SOAP service for a bonus on a worker thread and
 * shows the result in a dialog on the UI thread.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.ShareInfo;
import android.mur.fb.BaseDialogListener;
import android.mur.fs.FoursquareApp;
import android.mur.twitter.TwitterApp;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import twitter4j.auth.AccessToken;

public class ShareSettings extends Activity {
	
	/**
	 * Permissions requested by the Facebook authorize call when the Facebook button is tapped with
	 * no valid session.
	 */
	static final String[] PERMISSIONS = {"publish_stream", "offline_access"};
	
	/**
	 * Outcome codes for postAsToast; only SUCCESS and FAILED have cases there, so the other values
	 * change nothing.
	 */
	private enum MESSAGE {
		SUCCESS, DUPLICATE, FAILED, CANCELLED
	}

	/**
	 * Source of a postAsToast call; only TWITTER_LOGIN has a case, so a TWITTER_POST call does
	 * nothing.
	 */
	private enum FROM {
		TWITTER_POST, TWITTER_LOGIN
	}

	/**
	 * Bottom-bar tab containers; uiComponentInitialSetup replaces their layout params to chain the
	 * visible tabs when some are hidden.
	 */
	RelativeLayout homeTab;RelativeLayout menuTab;RelativeLayout dealsTab;RelativeLayout vipTab;
	RelativeLayout moreTab;
	
    ImageView mHome, mMenu, mMyDeals, mVIP, mMore, mFB, mTwitter, mFS;
    ImageButton mBack;
    /**
     * Status labels for Facebook, Twitter and Foursquare, in that order.
     */
    TextView mText1, mText2, mText3;
    /**
     * Preferences named by R.string.PREFERENCES_FILE_NAME, holding FBUserName, FSUserName, TWIITER
     * LOGIN and TWIITER NAME; access tokens are written to the default preferences instead.
     */
    SharedPreferences mGlobalSettings=null;
    ShareInfo shareInfo=null;
    /**
     * Stops the Foursquare success callback from running its updates and bonus request twice for
     * one link; cleared on logout and on failure.
     */
    boolean isFoursquareLinked=false;
	ImageButton socialBonusButton=null;
    /**
     * Created last in onCreate; read only by getLinkingDealAlert, which runs from login callbacks
     * after the user taps a button.
     */
    SOAPManager mSoapManager=null;
    
    /**
     * Holds the bonus sound under id 1, played when the social bonus button is tapped.
     */
    private SoundManager mSoundManager=null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.share_settings);
        shareInfo=new ShareInfo();
        mSoundManager=new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.bonus);
        // Opened before the setup calls below because uiComponentInitialSetup reads the stored
        // user names and the Twitter flag from it.
        mGlobalSettings = getSharedPreferences(getResources().getString(R.string.PREFERENCES_FILE_NAME), MODE_PRIVATE);
        backgroundIntialization();
        // Must run before uiComponentInitialSetup, which uses the view fields assigned here.
        uiComponentInitialization();
        uiComponentInitialSetup();
        this.mSoapManager=new SOAPManager(getApplicationContext());
    }
    
    /**
     * Picks the screen background from Splash.mIntialInformation. Type "i" uses mBGImage, and type
     * "c" uses mBGColor with "#" put in front, so "FF8800" becomes "#FF8800". If neither branch
     * set a background, mHomeBG is used, and without it the layout keeps its XML background.
     */
    private void backgroundIntialization() {
		// Set Background
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.home);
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
				// Values of three characters or fewer are skipped; longer ones must parse as a hex
				// colour, or Color.parseColor throws IllegalArgumentException.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			if (!isBGSet) {
				// Fall back to the default home background
				if (Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null) {
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
					if (newBmp != null)
						mHomeLayout.setBackgroundDrawable(newBmp);
				}
			}

		}
	}
    
    /**
     * Finds every view and attaches the click handlers. Label colour follows
     * CONSTANTS.GLOBAL_FONT_COLOR: 1 gives white, 0 gives black, and any other value keeps the
     * layout's colours.
     */
    private void uiComponentInitialization() {
		
    	homeTab = (RelativeLayout) findViewById(R.id.r1);
    	menuTab = (RelativeLayout) findViewById(R.id.r2);
    	dealsTab = (RelativeLayout) findViewById(R.id.r3);
    	vipTab = (RelativeLayout) findViewById(R.id.r4);
    	moreTab = (RelativeLayout) findViewById(R.id.r5);
    	
		mText1 = (TextView) findViewById(R.id.textView1);
		mText2 = (TextView) findViewById(R.id.textView2);
		mText3 = (TextView) findViewById(R.id.textView3);
		socialBonusButton = (ImageButton) findViewById(R.id.socialBonusButton);
		if(CONSTANTS.GLOBAL_FONT_COLOR==1)
		{
			mText1.setTextColor(Color.WHITE);
			mText2.setTextColor(Color.WHITE);
			mText3.setTextColor(Color.WHITE);
		}
		else if(CONSTANTS.GLOBAL_FONT_COLOR==0)
		{
			mText1.setTextColor(Color.BLACK);
			mText2.setTextColor(Color.BLACK);
			mText3.setTextColor(Color.BLACK);
		}
		mFB = (ImageView) findViewById(R.id.fb);
		mFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both dialog buttons go to facebookLogout, whose switch acts only on
				// BUTTON_POSITIVE, so Cancel just closes the dialog.
				if(Splash.authenticatedFacebook.isSessionValid()) {
					new AlertDialog.Builder(ShareSettings.this).setMessage("Confirm Logout...").setPositiveButton("Logout", facebookLogout).setNegativeButton("Cancel", facebookLogout).show();
				}
				else {
					// AuthorizeListener.onComplete then fetches the profile name and switches the
					// button to its logout state.
					Splash.authenticatedFacebook.authorize(ShareSettings.this, PERMISSIONS, new AuthorizeListener());
				}
			}
		});
		
		mTwitter = (ImageView) findViewById(R.id.twitter);
		mTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Twitter counts as linked only when the stored flag is set and the shared client
				// exists; unlinking here clears just the flag, icon and label.
				if(mGlobalSettings.getBoolean("TWIITER LOGIN", false) && Splash.mTwitters!=null){	
					mTwitter.setImageResource(R.drawable.btn_twitter);
		    		SharedPreferences.Editor mEditor=mGlobalSettings.edit();
					mEditor.putBoolean("TWIITER LOGIN", false);
					mEditor.commit();
					mText2.setText("Link this app to your Twitter Account");
				}
				else
				{
					// A new shared client replaces any earlier one; listener and context are set,
					// the old token is cleared, and the result comes back through
					// mTwLoginDialogListener.
					Splash.mTwitters = new TwitterApp("YOUR_TWITTER_CONSUMER_KEY",
							"YOUR_TWITTER_CONSUMER_SECRET");
					Splash.mTwitters.setListener(mTwLoginDialogListener);
					Splash.mTwitters.setContext(ShareSettings.this);
					Splash.mTwitters.resetAccessToken();   
					Splash.mTwitters.authorize();
				}
				
			}
		});
		
		mFS = (ImageView) findViewById(R.id.fs);
		mFS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Splash.mFoursquare.setContext(ShareSettings.this);
				// Starts empty so a missing session counts as unlinked; a token equal to
				// "INVALID", the marker written on logout, also counts as unlinked.
				String fsToken="";
				if(Splash.mFoursquare.mSession!=null)
				{
					fsToken = Splash.mFoursquare.mSession.getAccessToken();
				}
				if(fsToken!=null && fsToken.length()>0 && !fsToken.equalsIgnoreCase("INVALID"))
				{	
					// Logout writes the "INVALID" marker and blanks FSUserName, so the next launch
					// shows the unlinked label.
					Splash.mFoursquare.mAccessToken = "INVALID";
					Splash.mFoursquare.resetToken();
					mFS.setImageResource(R.drawable.btn_fs);
					mText3.setText("Link this app to your Foursquare Account");
					isFoursquareLinked=false;
					SharedPreferences.Editor mEditor=mGlobalSettings.edit();
					mEditor.putString("FSUserName", "");
					mEditor.commit();
				}
				else
				{
					// The listener is set before authorize so the result reaches this screen.
					Splash.mFoursquare.setListener(new FoursquareApp.FsqAuthListener() {

						@Override
						public void onSuccess() {
							if(!isFoursquareLinked){
								mFS.setImageResource(R.drawable.btn_fs_logout);
								SharedPreferences.Editor mEditor=mGlobalSettings.edit();
								mEditor.putString("FSUserName", Splash.mFoursquare.getUserName());
								mEditor.commit();
								mText3.setText("Connected as: "+ Splash.mFoursquare.getUserName());
								// "s" is the code sent to the bonus service for Foursquare
								// (Facebook sends "f", Twitter "t"); the second argument is the
								// service name used in the bonus deal message.
								getLinkingDealAlert("s", "foursquare");
								isFoursquareLinked=true;
							}
						}

						@Override
						public void onFail(String error) {
							Toast.makeText(getApplicationContext(), "Unable to login...please try again.", Toast.LENGTH_LONG).show();
							isFoursquareLinked=false;
							mFS.setImageResource(R.drawable.btn_fs);
						}
					});
					Splash.mFoursquare.authorize();	
						}
				
			}
		});
		
    	mHome = (ImageView) findViewById(R.id.bottom_home);
		// The launching intent must carry extras, since getExtras() is dereferenced directly; VIA
		// values 101 to 105 highlight the home, menu, deals, VIP and more icons.
		if (getIntent().getExtras().getInt("VIA") == 101)
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// CLEAR_TOP finishes any activities above an existing instance of the target, so
				// moving between tabs does not keep stacking screens.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		if (getIntent().getExtras().getInt("VIA") == 102)
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		if (getIntent().getExtras().getInt("VIA") == 103)
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
		dealsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		if (getIntent().getExtras().getInt("VIA") == 104)
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Validated VIP users go to VIPHome, all others to VIP.
				if(Splash.mIntialInformation.isVIPValidated){
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}else{
					Intent mIntent = new Intent(getApplicationContext(), VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});
		
		mMore = (ImageView) findViewById(R.id.bottom_more);
		if (getIntent().getExtras().getInt("VIA") == 105)
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		moreTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
    
    /**
     * Hides disabled tabs and re-chains the rest, shows the bonus button when bonus text exists,
     * and sets each service's icon and label from its current session and the stored names.
     */
    private void uiComponentInitialSetup(){
    	
    	if(Splash.mIntialInformation.isMenuEnabled){
			menuTab.setVisibility(View.VISIBLE);mMenu.setVisibility(View.VISIBLE);
		}else{
			menuTab.setVisibility(View.GONE);mMenu.setVisibility(View.GONE);
			// Each remaining tab gets a fixed width of 100dp converted to pixels (200px at density
			// 2.0) and is placed RIGHT_OF the tab before it, so the hidden menu tab leaves no gap.
			RelativeLayout.LayoutParams rlps =new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			dealsTab.setLayoutParams(rlps);
			RelativeLayout.LayoutParams rlps1 =new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps1);
			RelativeLayout.LayoutParams rlps2 =new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}
		// An empty text leaves the button as the layout declares it and attaches no handler.
		if(Splash.mIntialInformation.mBonusInfoScreenForLinkingSocialMarketing.length()>0){
			socialBonusButton.setVisibility(View.VISIBLE);
			socialBonusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSoundManager.playSound(1);
					final Dialog dialog = new Dialog(ShareSettings.this,android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.alert_dialog);
					dialog.setCancelable(false);
					TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
					TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
					Button mNo = (Button) dialog.findViewById(R.id.btnNo);
					// Only the Yes button is shown, and the dialog is not cancelable, so Yes is
					// the only way to close it.
					mNo.setVisibility(View.GONE);
					Button mYes = (Button) dialog.findViewById(R.id.btnYes);
					mYes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					
					title.setText("");
					message.setText(Splash.mIntialInformation.mBonusInfoScreenForLinkingSocialMarketing);
					dialog.show();
				}
			});
		}
		if(Splash.mIntialInformation.isVIPEnabled){
			vipTab.setVisibility(View.VISIBLE);
		}else{
			vipTab.setVisibility(View.GONE);
			// This block runs after the menu block, so when both flags are off these params
			// replace the ones set there for the deals, VIP and more tabs.
			RelativeLayout.LayoutParams rlps =new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			menuTab.setLayoutParams(rlps);
			RelativeLayout.LayoutParams rlps1 =new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
			dealsTab.setLayoutParams(rlps1);
			RelativeLayout.LayoutParams rlps2 =new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			RelativeLayout.LayoutParams rlps3 =new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}
		
		// FB Settings Initialization
		if(Splash.authenticatedFacebook.isSessionValid()){
			// The Facebook state comes from the shared session; the name comes from the stored
			// FBUserName and is empty if none was saved.
			mFB.setImageResource(R.drawable.btn_fb_logout);
			mText1.setText("Connected as:"+mGlobalSettings.getString("FBUserName", ""));
		}
		else{
			mFB.setImageResource(R.drawable.btn_fb);
			mText1.setText("Link this app to your Facebook Account");
		}
		
		// The context is set before the token is read, matching the button handler.
		Splash.mFoursquare.setContext(this);
		String fsToken="";
		if(Splash.mFoursquare.mSession!=null)
		{
			fsToken = Splash.mFoursquare.mSession.getAccessToken();
		}
		if(fsToken!=null && fsToken.length()>0 && !fsToken.equalsIgnoreCase("INVALID")) {	
			mFS.setImageResource(R.drawable.btn_fs_logout);
			mText3.setText("Connected as: "+mGlobalSettings.getString("FSUserName", ""));
		}
		else {
					mFS.setImageResource(R.drawable.btn_fs);
					mText3.setText("Link this app to your Foursquare Account");
		}
		
		// Twitter Settings Initialization
		if(mGlobalSettings.getBoolean("TWIITER LOGIN", false) && Splash.mTwitters!=null){	
			// After the shared Twitter client is lost (for example when the process restarts), the
			// label shows unlinked even though the flag is still stored.
			mTwitter.setImageResource(R.drawable.btn_twitter_logout);
			mText2.setText("Connected as: "+mGlobalSettings.getString("TWIITER NAME", "Unknown"));
		}
		else {
			mTwitter.setImageResource(R.drawable.btn_twitter);
			mText2.setText("Link this app to your Twitter Account");
		}
		
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		// The menu tab's caption comes from the server-supplied menu name.
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
    }
    
    /**
     * Handles Twitter login results. On SUCCESS it stores the flag and username, shows the label
     * and a toast, and asks for the "t" bonus; on FAILED it restores the link icon. Any other pair
     * does nothing.
     */
    private void postAsToast(FROM twitterPost, MESSAGE success) {
		switch (twitterPost) {
		case TWITTER_LOGIN:
			switch (success) {
			case SUCCESS:
				mTwitter.setImageResource(R.drawable.btn_twitter_logout);
				SharedPreferences.Editor mEditor=mGlobalSettings.edit();
				mEditor.putBoolean("TWIITER LOGIN", true);
				mEditor.putString("TWIITER NAME", Splash.mTwitters.getUsername());
				mEditor.commit();
				// The label reads the name back from the preferences just committed, falling back
				// to "Unknown".
				mText2.setText("Connected as: "+mGlobalSettings.getString("TWIITER NAME", "Unknown"));
				Toast.makeText(this, "Login Successful.", Toast.LENGTH_LONG).show();
				getLinkingDealAlert("t", "twitter");
				break;
			case FAILED:
				mTwitter.setImageResource(R.drawable.btn_twitter);
				Toast.makeText(this, "Login failed.", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}
	}

    /**
     * Both onComplete overloads report SUCCESS; the token overload first saves the token and
     * secret to the default preferences under twitterToken and twitterSecret.
     */
    private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onError(String value) {
			Log.e("Twitter Value: ", value);
			postAsToast(FROM.TWITTER_LOGIN, MESSAGE.FAILED);
		}

		@Override
		public void onComplete(String value) {
			postAsToast(FROM.TWITTER_LOGIN, MESSAGE.SUCCESS);
		}

		@Override
		public void onComplete(String value, AccessToken accesstoken) {
			SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(ShareSettings.this);
			SharedPreferences.Editor ed=sp.edit();
			ed.putString("twitterToken", accesstoken.getToken());
			ed.putString("twitterSecret", accesstoken.getTokenSecret());
			ed.commit();							
			postAsToast(FROM.TWITTER_LOGIN, MESSAGE.SUCCESS);
		}
	};
	
	/**
	 * Logout clears the client's token and expiry, blanks fbAccessToken, fbExpireValue and
	 * FBUserName, then resets the label and icon. If logout throws, the catch prints the trace and
	 * skips every later step, so the screen still shows linked.
	 */
	DialogInterface.OnClickListener facebookLogout = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch(which)
			{
				case DialogInterface.BUTTON_POSITIVE:
				{
					try
					{
						Splash.authenticatedFacebook.logout(ShareSettings.this);
						Splash.authenticatedFacebook.setAccessToken(null);
						Splash.authenticatedFacebook.setAccessExpires(0);
						SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(ShareSettings.this);
						SharedPreferences.Editor ed=sp.edit();
						ed.putString("fbAccessToken", "");
						ed.putString("fbExpireValue", "0");	
						SharedPreferences.Editor mEditor=mGlobalSettings.edit();
						mEditor.putString("FBUserName", "");
						mEditor.commit();
						ed.commit();
						mText1.setText("Link this app to your Facebook Account");
						mFB.setImageResource(R.drawable.btn_fb);
					} 
					catch (MalformedURLException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Facebook authorization listener, receives the callback when
	 * the user has authorized the app
	 */

	public class AuthorizeListener extends BaseDialogListener {
		String mComment = "";

		/**
		 * The "me" request does network I/O, so it runs on a new thread. A reply of "true" or
		 * "false" ends silently with no change. Otherwise the name is stored and the views are
		 * updated through runOnUiThread, since views may only be changed on the UI thread.
		 */
		@Override
		public void onComplete(Bundle values) {
			new Thread(new Runnable() {
				public void run() {
					try {
						String response=Splash.authenticatedFacebook.request("me");
						if(response.equalsIgnoreCase("false") || response.equalsIgnoreCase("true")){
							return;
						}
						
						JSONObject jObject=new JSONObject(response);
						SharedPreferences.Editor mEditor=mGlobalSettings.edit();
						// getString throws JSONException when "name" is absent; the catch prints
						// it and the screen stays unchanged.
						mEditor.putString("FBUserName", jObject.getString("name"));
						mEditor.commit();
						runOnUiThread(new Runnable() {
							public void run() {
								mText1.setText("Connected as: "+mGlobalSettings.getString("FBUserName", ""));
								mFB.setImageResource(R.drawable.btn_fb_logout);
								getLinkingDealAlert("f", "facebook");
							}
						});
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		@Override
		public void onError(DialogError e) {
			super.onError(e);
			// Logs the dialog error after the base listener has handled it.
			Log.e("Facebook Error", "::"+e.toString());
		}

		@Override
		public void onFacebookError(FacebookError e) {
			super.onFacebookError(e);
		}

	}
	
	/**
	 * Asks the SOAP service for a linking bonus on a new thread, using the store credentials and
	 * the means code, then shows one dialog on the UI thread. Points are checked first, then a
	 * deal, then a limit message; if all three are empty nothing is shown. I/O and XML parse
	 * errors are printed and no dialog appears.
	 */
	private void getLinkingDealAlert(final String means, final String msg) {
		new Thread(new Runnable() {
			public void run() {
				try {
					final ShareInfo mShareInfo=mSoapManager.getSocialLinkingDeal(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, means);
					runOnUiThread(new Runnable() {
						public void run() {
							// With VIP enabled, Yes opens VIPHome and No dismisses; otherwise No
							// is hidden and Yes only dismisses. For mBonusPointsIssued "50"
							// without VIP the text reads "You just earned 50 bonus points."
							if(mShareInfo.mBonusPointsIssued.length()>0){
								final Dialog dialog = new Dialog(ShareSettings.this,android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button) dialog.findViewById(R.id.btnNo);
								mNo.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});
								Button mYes = (Button) dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
										if (Splash.mIntialInformation.isVIPEnabled) {
											Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
											mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(mIntent);
										}
									}
								});
				
								title.setText("Congratulations!");
								if (Splash.mIntialInformation.isVIPEnabled) {
									message.setText("You just earned " + mShareInfo.mBonusPointsIssued + " bonus points.Would you like to see your current point balance?");
								} else {
									mNo.setVisibility(View.GONE);
									message.setText("You just earned " + mShareInfo.mBonusPointsIssued + " bonus points.");
								}
								dialog.show();
							}else if(mShareInfo.mBonusDealIssued.length()>0){
								final Dialog dialog = new Dialog(ShareSettings.this,android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button) dialog.findViewById(R.id.btnNo);
								mNo.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								Button mYes = (Button) dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										Intent mIntent = new Intent(getApplicationContext(), Deals.class);
										mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(mIntent);
									}
								});
								title.setText("Congratulations!"); 
								// The deal name appears twice and msg names the service, so
								// linking Facebook reads "... for linking facebook.Would you like
								// to see your ...?".
								message.setText("You just earned a bonus deal !\n" +mShareInfo.mBonusDealIssued+" for linking " + msg+".Would you like to see your "+mShareInfo.mBonusDealIssued+"?");
								dialog.show();
							}else if(mShareInfo.mBonusLimitReachedMessage.length()>0){
								final Dialog dialog = new Dialog(ShareSettings.this,android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button) dialog.findViewById(R.id.btnNo);
								mNo.setVisibility(View.GONE);
								Button mYes = (Button) dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
				
								title.setText("Sorry!");
								message.setText(mShareInfo.mBonusLimitReachedMessage);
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
}
