/*
 * Every share channel ends in updateServerInfo, which makes a blocking SOAP request off the main
 * thread and passes the outcome to mHandler. Code 0 means any failure, code 1 carries the
 * ShareInfo to show, and code 2 carries the attachment fetched for the e-mail button. Handling any
 * of these codes removes the progress dialog that the request started with. Facebook and Twitter
 * sessions are kept in Splash's static objects. A Twitter login started here sets isTweetPending,
 * so the login listener posts the tweet once afterwards. The request sends mShareType and the
 * deal, event and item ids that readExtras fills, so those must be read before any button works.
 */
package com.evmemex.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.mur.ds.ShareInfo;
import android.mur.fb.BaseDialogListener;
import android.mur.fb.BaseRequestListener;
import android.mur.twitter.TwitterApp;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class ShareMenu extends BaseScreen 
{
	// Shares the app, a deal, a menu item, an event, a picture or a video by e-mail, text message,
	// Facebook or Twitter, then asks the server for the share's credit (bonus points, a bonus deal or the limit).
	static final String[] PERMISSIONS = {"publish_stream", "offline_access"};
	/**
	 * Given to twitter4j along with the stored access token for every tweet posted in
	 * postOnTwitter.
	 */
	static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	ImageButton mEmail,mSMS,mFacebook,mTwitter,mBonus;
	TextView mTitle,mSubTitle;
	RelativeLayout mBonusBar;
	SoundManager mSoundManager=null;
	CustomDialog mProgressDialog= new CustomDialog();

	// What is shared, from the caller's extras
	String mComment,mImageURL,mShareType,mShareLabel,mDealId,mEventId,mItemId;
	// Where it was shared last, for the result message
	String mSharedOn="";
	/**
	 * True only while a tweet waits for a Twitter login that this screen started; tweetAfterLogin
	 * or a login error clears it.
	 */
	boolean isTweetPending=false;

	/**
	 * Built as a field while the activity is constructed, so it is bound to the main thread;
	 * worker threads send their results here so the dialogs and toasts are made on that thread.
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
				// msg.obj is the ShareInfo from updateServerInfo; mSharedOn was set before the
				// message was sent, so the success text can name the channel.
				case 1:
					CustomDialog.removeDialog();
					showShareInfo((ShareInfo)msg.obj);
					break;
				// msg.obj is null when there is no image URL; sendEmail then sends plain text.
				case 2:
					CustomDialog.removeDialog();
					sendEmail((Uri)msg.obj);
					break;
			}
		}	
	};

/**
 * readExtras has to run before uiComponentInitialization, which reads mShareType to decide about
 * the bonus bar. Sound 1 is the bonus sound that showShareInfo and the bonus button play.
 */
public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.share_menu);
	mSoundManager = new SoundManager();
	mSoundManager.initSounds(getBaseContext());
	mSoundManager.addSound(1, R.raw.bonus);
	readExtras();
	setUpScreen(getIntent().getIntExtra("VIA", 0));
	uiComponentInitialization();
}


private void readExtras()
{
	// Ids default to "-100" when the caller sent none; the server request sends all three ids in
	// every case.
	mComment=extra("COMMENT", "");
	mImageURL=extra("IMAGE URL", "");
	mDealId=extra("DEAL ID", "-100");
	mEventId=extra("EVENT ID", "-100");
	mItemId=extra("ITEM ID", "-100");
	// Any SHARE VIA value not matched below, including a missing one, counts as sharing the app
	// (type "a").
	String shareVia=extra("SHARE VIA", "SHARE APP");
	if (shareVia.equals("DEAL"))
	{
		mShareType="d";
		mShareLabel="a deal";
	}
	else if (shareVia.equals("MENU"))
	{
		mShareType="m";
		mShareLabel="a menu item";
	}
	else if (shareVia.equals("PICTURE"))
	{
		mShareType="p";
		mShareLabel="a picture";
	}
	else if (shareVia.equals("VIDEO"))
	{
		mShareType="v";
		mShareLabel="a video";
	}
	else if (shareVia.equals("EVENT"))
	{
		mShareType="e";
		mShareLabel="an event";
	}
	else
	{
		mShareType="a";
		mShareLabel="the app";
	}
}


private String extra(String name, String otherwise)
{
	// Only a missing extra falls back to the default; an empty string extra is returned as it is.
	String value=getIntent().getStringExtra(name);
	return value!=null ? value : otherwise;
}


/* Asks the server for the share's credit; runs on a worker thread, the handler shows the answer. */
private void updateServerInfo(String means, String on)
{
	try 
	{
		SOAPManager mSoapManager=new SOAPManager(getApplicationContext());
		ShareInfo mShareInfo=mSoapManager.getSharedData(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, 
				mShareType, means, mDealId, mEventId, mItemId);
		// Set before the message is sent, so the handler reads the channel of this share.
		mSharedOn=on;
		mHandler.sendMessage(mHandler.obtainMessage(1, mShareInfo));
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
		// Any exception, including one from building the SOAPManager, becomes code 0, which
		// dismisses the dialog and shows the retry toast.
		mHandler.sendEmptyMessage(0);
	}
}


private void shareCredit(final String means, final String on)
{
	// Not cancelable; the dialog goes away only when code 0 or 1 reaches mHandler.
	CustomDialog.showProgressDialog(ShareMenu.this, "Loading...please wait.", false);
	new Thread(new Runnable() 
	{
		@Override
		public void run() 
		{
			updateServerInfo(means, on);
		}
	}).start();
}


private void sendEmail(Uri attachment)
{
	// Runs on the main thread from handler code 2. The store name is the subject and the comment
	// is the body.
	Intent mIntent=new Intent(Intent.ACTION_SEND);
	mIntent.putExtra(Intent.EXTRA_SUBJECT, Splash.mIntialInformation.mStoreName);
	mIntent.putExtra(Intent.EXTRA_TEXT, mComment);
	if (attachment!=null)
	{
		mIntent.setType("image/jpeg");
		mIntent.putExtra(Intent.EXTRA_STREAM, attachment);
	}
	else
	{
		mIntent.setType("text/plain");
	}
	startActivity(Intent.createChooser(mIntent, "Send mail..."));
	// The credit is requested as soon as the chooser has been started.
	shareCredit("e", "E-mail");
}


private void postOnFacebook()
{
	// Either PostListener sends code 0, or its call to updateServerInfo sends 0 or 1; the handler
	// removes this dialog in every one of these cases.
	CustomDialog.showProgressDialog(ShareMenu.this, "Posting...please wait.", false);
	Bundle params=new Bundle();
	params.putString("message", mComment);
	if (mImageURL.length()>0)
	{
		params.putString("picture", mImageURL);
	}
	// A video share posts its video URL as the link, next to any picture.
	if (extra("VIDEO URL", "").length()>0)
	{
		params.putString("link", extra("VIDEO URL", ""));
	}
	Splash.mAsyncRunner.request("me/feed", params, "POST", new PostListener(), null);
}


/**
 * mayAuthorize lets one login be started. Example: on the first tap with no stored token, the
 * tweet is marked pending and login starts. After login, tweetAfterLogin calls again with false.
 * If the account still reads as unlinked, a toast is shown and no second login is started, so
 * there is no loop.
 */
private void postOnTwitter(boolean mayAuthorize)
{
	SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(ShareMenu.this);
	final String token=sp.getString("twitterToken", "");
	final String secret=sp.getString("twitterSecret", "");
	// Linked as ShareSettings shows it: unlinking there clears only this flag
	boolean linked=getSharedPreferences(getResources().getString(R.string.PREFERENCES_FILE_NAME), MODE_PRIVATE).getBoolean("TWIITER LOGIN", false);
	// All three are needed: the link flag and both halves of the access token.
	if (!linked || token.length()==0 || secret.length()==0)
	{
		if (mayAuthorize)
		{
			isTweetPending=true;
			Splash.mTwitters.setListener(mTwLoginDialogListener);
			Splash.mTwitters.setContext(ShareMenu.this);
			Splash.mTwitters.resetAccessToken();
			Splash.mTwitters.authorize();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Unable to login...please try again.", Toast.LENGTH_LONG).show();
		}
		return;
	}
	CustomDialog.showProgressDialog(ShareMenu.this, "Posting...please wait.", false);
	new Thread(new Runnable() 
	{
		@Override
		public void run() 
		{
			try 
			{
				// This runs on a worker thread because both the tweet and the credit request that
				// follows use the network. A failure in either one sends code 0.
				Twitter twitter=new TwitterFactory().getInstance();
				twitter.setOAuthConsumer(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET);
				twitter.setOAuthAccessToken(new AccessToken(token, secret));
				twitter.updateStatus(mComment);
				updateServerInfo("t", "Twitter");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
		}
	}).start();
}


/**
 * The cases are checked in this order: bonus points, then a bonus deal, then the limit message,
 * then plain success. The dialog cannot be cancelled, so only its buttons close it.
 */
private void showShareInfo(ShareInfo mShareInfo)
{
	final Dialog dialog = new Dialog(ShareMenu.this, android.R.style.Theme_Translucent_NoTitleBar);
	dialog.setContentView(R.layout.alert_dialog);
	dialog.setCancelable(false);	
	TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
	TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
	Button mNo=(Button)dialog.findViewById(R.id.btnNo);
	mNo.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View arg0)
		{
			dialog.dismiss();
		}
	});
	Button mYes=(Button)dialog.findViewById(R.id.btnYes);
	// With VIP enabled, Yes opens VIPHome. Without VIP, No is hidden and Yes only closes the
	// dialog, because its listener checks the flag again.
	if (mShareInfo.mBonusPointsIssued.length()>0)
	{
		mSoundManager.playSound(1);
		mYes.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				if (Splash.mIntialInformation.isVIPEnabled)
				{
					Intent mIntent=new Intent(getApplicationContext(), VIPHome.class);
					// CLEAR_TOP reuses an existing VIPHome in the task and does not stack a new
					// one on top.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});
		title.setText("Congratulations!");
		if (Splash.mIntialInformation.isVIPEnabled)
		{
			message.setText("You just earned "+mShareInfo.mBonusPointsIssued+" bonus points.Would you like to see your current point balance?");
		}
		else
		{
			mNo.setVisibility(View.GONE);
			message.setText("You just earned "+mShareInfo.mBonusPointsIssued+" bonus points.");
		}
	}
	else if (mShareInfo.mBonusDealIssued.length()>0)
	{
		mSoundManager.playSound(1);
		mYes.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				Intent mIntent=new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		title.setText("Congratulations!");
		message.setText("You just earned a bonus deal !\n"+mShareInfo.mBonusDealIssued+" for sharing "+mShareLabel+".Would you like to see your "+mShareInfo.mBonusDealIssued+"?");
	}
	else
	{
		// Only one button is shown in both of these outcomes, and it only closes the dialog.
		mNo.setVisibility(View.GONE);
		mYes.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		if (mShareInfo.mBonusLimitReachedMessage.length()>0)
		{
			title.setText("Sorry!");
			message.setText(mShareInfo.mBonusLimitReachedMessage);
		}
		else
		{
			title.setText("Success!");
			message.setText("Successfully Shared On "+mSharedOn);
		}
	}
	dialog.show();
}


private void uiComponentInitialization() 
{
	mTitle=(TextView)findViewById(R.id.title);
	mTitle.setText(extra("TITLE", ""));
	mSubTitle=(TextView)findViewById(R.id.text);
	mSubTitle.setText(extra("SUB TITLE", ""));
	// 1 means white text and 0 means black; any other value keeps the colours from the layout.
	if (CONSTANTS.GLOBAL_FONT_COLOR==1)
	{
		mTitle.setTextColor(Color.WHITE);
		mSubTitle.setTextColor(Color.WHITE);
	}
	else if (CONSTANTS.GLOBAL_FONT_COLOR==0)
	{
		mTitle.setTextColor(Color.BLACK);
		mSubTitle.setTextColor(Color.BLACK);
	}

	mEmail=(ImageButton)findViewById(R.id.email);
	mSMS=(ImageButton)findViewById(R.id.sms);
	mFacebook=(ImageButton)findViewById(R.id.facebook);
	mTwitter=(ImageButton)findViewById(R.id.twitter);
	if (CONSTANTS.GLOBAL_BUTTON_COLOR==1)
	{
		mEmail.setBackgroundResource(R.drawable.w_icon_email);
		mSMS.setBackgroundResource(R.drawable.w_icon_textmessage);
		mFacebook.setBackgroundResource(R.drawable.w_icon_facebook);
		mTwitter.setBackgroundResource(R.drawable.w_icon_twitter);
	}
	else if (CONSTANTS.GLOBAL_BUTTON_COLOR==0)
	{
		mEmail.setBackgroundResource(R.drawable.b_icon_email);
		mSMS.setBackgroundResource(R.drawable.b_icon_textmessage);
		mFacebook.setBackgroundResource(R.drawable.b_icon_facebook);
		mTwitter.setBackgroundResource(R.drawable.b_icon_twitter);
	}
	mEmail.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// The picture goes along as an attachment: fetch it first.
			CustomDialog.showProgressDialog(ShareMenu.this, "Loading...please wait.", false);
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Stays null when there is no image URL. The image is downloaded on this
					// worker thread, and the result goes to the handler as code 2.
					Uri attachment=null;
					if (mImageURL.length()>0)
					{
						attachment=new SOAPManager(getApplicationContext()).getImageFromUrl(mImageURL);
					}
					mHandler.sendMessage(mHandler.obtainMessage(2, attachment));
				}
			}).start();
		}
	});
	mSMS.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// An empty "sms:" address lets the user pick the recipient; the body comes in the
			// sms_body extra.
			Intent mIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
			mIntent.putExtra("sms_body", mComment);
			startActivity(mIntent);
			shareCredit("m", "Text Message");
		}
	});
	mFacebook.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// With no valid session, AuthorizeListener posts once authorization completes.
			if (Splash.authenticatedFacebook.isSessionValid())
			{
				postOnFacebook();
			}
			else
			{
				Splash.authenticatedFacebook.authorize(ShareMenu.this, PERMISSIONS, new AuthorizeListener());
			}
		}
	});
	mTwitter.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			postOnTwitter(true);
		}
	});

	mBonusBar=(RelativeLayout)findViewById(R.id.shareBonusBar);
	mBonus=(ImageButton)findViewById(R.id.shareBonusButton);
	// The bonus bar appears only for app shares, and only when the startup information has bonus
	// text for them.
	if (mShareType.equals("a") && Splash.mIntialInformation.mBonusInfoScreenForAppSharing.length()>0)
	{
		mBonusBar.setVisibility(View.VISIBLE);
		mBonus.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				mSoundManager.playSound(1);
				showMessage("", Splash.mIntialInformation.mBonusInfoScreenForAppSharing);
			}
		});
	}
	else
	{
		mBonusBar.setVisibility(View.GONE);
	}
}


private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() 
{
	@Override
	public void onError(String value) 
	{
		// The flag is cleared so that a later login started elsewhere cannot post this tweet.
		// runOnUiThread makes the toast on the main thread, whichever thread calls the listener.
		Log.e("Twitter Value: ", value);
		isTweetPending=false;
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Toast.makeText(getApplicationContext(), "Unable to login...please try again.", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onComplete(String value) 
	{
		tweetAfterLogin();
	}

	@Override
	public void onComplete(String value, AccessToken accesstoken) 
	{
		// Kept as ShareSettings keeps them, so the account stays linked there too.
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(ShareMenu.this);
		SharedPreferences.Editor ed=sp.edit();
		ed.putString("twitterToken", accesstoken.getToken());
		ed.putString("twitterSecret", accesstoken.getTokenSecret());
		ed.commit();
		SharedPreferences.Editor mEditor=getSharedPreferences(getResources().getString(R.string.PREFERENCES_FILE_NAME), MODE_PRIVATE).edit();
		mEditor.putBoolean("TWIITER LOGIN", true);
		mEditor.putString("TWIITER NAME", Splash.mTwitters.getUsername());
		mEditor.commit();
		tweetAfterLogin();
	}
};


/* Posts the waiting tweet once, whichever onComplete the login calls. */
private void tweetAfterLogin()
{
	// Clearing the flag first makes a second onComplete return here. The post runs on the main
	// thread because postOnTwitter shows dialogs and toasts.
	if (!isTweetPending)
	{
		return;
	}
	isTweetPending=false;
	runOnUiThread(new Runnable() 
	{
		@Override
		public void run() 
		{
			postOnTwitter(false);
		}
	});
}


class PostListener extends BaseRequestListener 
{
	public void onComplete(final String response, final Object state) 
	{
		// The Graph API answers a failed post with an "error" object.
		if (response==null || response.contains("\"error\""))
		{
			mHandler.sendEmptyMessage(0);
			return;
		}
		// The credit request runs on the thread that made the callback and reports through
		// mHandler.
		updateServerInfo("f", "Facebook");
	}

	public void onIOException(final IOException e, final Object state) 
	{
		// Each failure callback sends code 0, which also removes the "Posting" dialog.
		mHandler.sendEmptyMessage(0);
	}

	public void onFileNotFoundException(final FileNotFoundException e, final Object state) 
	{
		mHandler.sendEmptyMessage(0);
	}

	public void onMalformedURLException(final MalformedURLException e, final Object state) 
	{
		mHandler.sendEmptyMessage(0);
	}

	public void onFacebookError(final FacebookError e, final Object state) 
	{
		mHandler.sendEmptyMessage(0);
	}
}


public class AuthorizeListener extends BaseDialogListener
{
	public void onComplete(Bundle values) 
	{
		// Posting shows a dialog, so it is moved to the main thread. On authorization errors only
		// a log line is written, since no progress dialog was shown yet.
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				postOnFacebook();
			}
		});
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
