/*
 * Shows one item picked by the launching intent's "DEALS" extra (0 VIP reward, 1 app special, 2
 * check-in reward) and its "INDEX" into the matching list of the shared Deals.mMyDeal, and lets
 * the user redeem or share it. onCreate loads the redeem sound, paints the background from
 * Splash.mIntialInformation, finds views and wires listeners, lays out the bottom tab bar and then
 * fills in the text. Later steps rely on views and on the sound manager set up by earlier ones. A
 * redeem runs the server call on a worker thread, which stores the result in isDealRedeemed and
 * posts a message to mHandler; mHandler closes the progress dialog and shows the outcome on the UI
 * thread. A small list adapter over mMORE is nested here too.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DealsDetail extends Activity 
{
	ImageButton mBack,mSettings,mInfo,mRedeem,mShare,mBonus;
	TextView mTitle,mDesc,mDate,mProductDetails;
	ImageView mHome,mMenu,mMyDeals,mVIP,mMore;
	RelativeLayout homeTab,menuTab,dealsTab,vipTab,moreTab;
	/**
	 * isDealRedeemed is written by the redeem worker thread just before it posts message 1, and
	 * mHandler reads it when that message arrives.
	 */
	boolean isReedeem=false,isDealRedeemed=false;
	CustomDialog mProgressDialog= new CustomDialog();
	/**
	 * Built in a field initializer, so the Handler binds to the looper of the thread constructing
	 * the activity, the main thread, and handleMessage runs there. what 0 means the redeem call
	 * threw; what 1 means it returned.
	 */
	Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				// Failure path: the progress dialog opened before the worker started is removed
				// before the toast appears.
				case 0:
					CustomDialog.removeDialog();
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", 
							Toast.LENGTH_SHORT).show();					
					break;
				case 1:
					try 
					{
						CustomDialog.removeDialog();
						// Sound 1 is the redeem clip registered in onCreate; it plays whether or
						// not the server accepted the redeem.
						mSoundManager.playSound(1);
						// The three branches differ only in wording and in what OK does. For a
						// DEALS value outside 0 to 2, nothing more is shown after the sound.
						if (getIntent().getExtras().getInt("DEALS")==0)
						{
							final Dialog dialog = new Dialog(DealsDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
							dialog.setContentView(R.layout.alert_dialog);
							dialog.setCancelable(false);	
							TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
							TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
							Button mNo=(Button)dialog.findViewById(R.id.btnNo);
							mNo.setVisibility(View.GONE);
							Button mYes=(Button)dialog.findViewById(R.id.btnYes);
							mYes.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View arg0)
								{
									dialog.dismiss();
									// For VIP rewards and app specials, OK closes the dialog and
									// finishes this activity, returning to the previous screen.
									finish();
								}
							});
							if (isDealRedeemed)
							{
								title.setText("Success!");
								message.setText("Coupon Redeemed.");
							}	
							else
							{
								title.setText("Sorry");
								message.setText("You can't redeem this reward.");
							}							
							dialog.show();
						}
						else if (getIntent().getExtras().getInt("DEALS")==1)
						{
							final Dialog dialog = new Dialog(DealsDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
							dialog.setContentView(R.layout.alert_dialog);
							dialog.setCancelable(false);	
							TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
							TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
							Button mNo=(Button)dialog.findViewById(R.id.btnNo);
							mNo.setVisibility(View.GONE);
							Button mYes=(Button)dialog.findViewById(R.id.btnYes);
							mYes.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View arg0)
								{
									dialog.dismiss();
									finish();
								}
							});
							if (isDealRedeemed)
							{
								title.setText("Success!");
								message.setText("Coupon Redeemed.");
							}	
							else
							{
								title.setText("Sorry");
								message.setText("You can't redeem this deal.");
							}
							dialog.show();
						}
						else if (getIntent().getExtras().getInt("DEALS")==2)
						{
							final Dialog dialog = new Dialog(DealsDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
							dialog.setContentView(R.layout.alert_dialog);
							dialog.setCancelable(false);	
							TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
							TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
							Button mNo=(Button)dialog.findViewById(R.id.btnNo);
							mNo.setVisibility(View.GONE);
							Button mYes=(Button)dialog.findViewById(R.id.btnYes);
							mYes.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View arg0)
								{
									// For check-in rewards OK only dismisses the dialog, so the
									// user stays on this screen.
									dialog.dismiss();
								}
							});
							if (isDealRedeemed)
							{
								title.setText("Congratulations!");
								message.setText("You just earned Special for Redeeming.");
							}
							else
							{
								title.setText("Sorry");
								message.setText("You can't redeem this reward.");
							}
							dialog.show();
						}				
					} 
					catch (Exception e)
					{
						// Any exception while building the result dialog, such as a missing extras
						// bundle, is reported with the same connection toast as message 0.
						Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", 
								Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}	
	};
	
public void onCreate(Bundle savedInstanceState) 
{
    super.onCreate(savedInstanceState);
   	setContentView(R.layout.deals_detail);
   	// The sound manager must exist before uiComponentInitialization, because the bonus button
   	// listeners and mHandler play sound 1 through it.
   	mSoundManager = new SoundManager();
   	mSoundManager.initSounds(getBaseContext());
   	mSoundManager.addSound(1, R.raw.redeem);
   	backgroundIntialization();
   	// uiComponentInitialization must run before uiComponentInitialSetup and showDealDetails,
   	// because both use the tabs, text views and buttons it looks up.
   	uiComponentInitialization();
   	uiComponentInitialSetup();	
   	showDealDetails();
}


/**
 * Fills the title, description, date and product label from the item at INDEX in the list chosen
 * by DEALS, and sets the share and redeem visibility. For a DEALS value outside 0 to 2 the views
 * keep what the layout gives them. An INDEX past the end of the list makes get throw
 * IndexOutOfBoundsException.
 */
private void showDealDetails() 
{
	if (getIntent().getExtras().getInt("DEALS")==1)
	{
		int index=getIntent().getExtras().getInt("INDEX");
		mTitle.setText(Deals.mMyDeal.mAppSpecials.get(index).mName);
		mDesc.setText(Deals.mMyDeal.mAppSpecials.get(index).mDesc);
		mDate.setText("Expires At: "+Deals.mMyDeal.mAppSpecials.get(index).mExpDate);
		mProductDetails.setText("App Specials");
		if (Deals.mMyDeal.mAppSpecials.get(index).mShareable)
		{
			mShare.setVisibility(View.VISIBLE);
		}
		else
		{
			mShare.setVisibility(View.GONE);
		}
		// For app specials, redeem visibility follows the deal-wide mRedeemButtonEnabled flag, not
		// a per-item flag.
		if (Deals.mMyDeal.mRedeemButtonEnabled)
		{
			mRedeem.setVisibility(View.VISIBLE);
		}
		else
		{
			mRedeem.setVisibility(View.GONE);
		}		
	}
	else if (getIntent().getExtras().getInt("DEALS")==2)
	{
		mProductDetails.setText("CheckIn Rewards");
		int index=getIntent().getExtras().getInt("INDEX");
		mTitle.setText(Deals.mMyDeal.mCheckIns.get(index).mName);
		mDesc.setText(Deals.mMyDeal.mCheckIns.get(index).mDesc);
		mDate.setText("Expires At: "+Deals.mMyDeal.mCheckIns.get(index).mExpDate);
		// Share visibility here is taken from mAppSpecials at the same index, guarded by a null
		// check and a size check. When either guard fails, the button keeps its layout visibility.
		if (Deals.mMyDeal!=null)
		{
			if (Deals.mMyDeal.mAppSpecials!=null)
			{
				if (Deals.mMyDeal.mAppSpecials.size()>index)
				{
					if (Deals.mMyDeal.mAppSpecials.get(index).mShareable)
					{
						mShare.setVisibility(View.VISIBLE);
					}
					else
					{
						mShare.setVisibility(View.GONE);
					}
				}
			}
		}
		if (Deals.mMyDeal!=null)
		{
			if (Deals.mMyDeal.mRedeemButtonEnabled)
			{
				mRedeem.setVisibility(View.VISIBLE);
			}
			else
			{
				mRedeem.setVisibility(View.GONE);
			}
		}
	}
	else if (getIntent().getExtras().getInt("DEALS")==0)
	{
		mProductDetails.setText("VIP Rewards");
		int index=getIntent().getExtras().getInt("INDEX");
		// VIP rewards show their promo code as the title and the sent date instead of an expiry
		// date.
		mTitle.setText("Promo Code: "+Deals.mMyDeal.mRewards.get(index).mPromoCode);
		mDesc.setText(Deals.mMyDeal.mRewards.get(index).mOffer);
		mDate.setText("Sent Date: "+Deals.mMyDeal.mRewards.get(index).mSentDate);
		if (Deals.mMyDeal!=null)
		{
			if (Deals.mMyDeal.mAppSpecials!=null)
			{
				if (Deals.mMyDeal.mAppSpecials.size()>index)
				{
					if (Deals.mMyDeal.mAppSpecials.get(index).mShareable)
					{
						mShare.setVisibility(View.VISIBLE);
					}
					else
					{
						mShare.setVisibility(View.GONE);
					}
				}
			}
		}
		// The redeem button stays hidden for VIP rewards whatever mRedeemButtonEnabled says.
		mRedeem.setVisibility(View.GONE);
	}
}


/**
 * Sets the background of the view with id menu from the splash-time settings: mBGType "i" uses
 * mBGImage and "c" uses mBGColor. If neither was applied, mHomeBG is the fallback. Does nothing
 * when the layout has no such view.
 */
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
				if (imgBg!=null)
				{
					mHomeLayout.setBackgroundDrawable(imgBg);
					isBGSet=true;
				}
			}
		}
		else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
		{
			// The colour is stored without a leading '#', so "FF0000" becomes "#FF0000". Strings
			// of three characters or fewer are skipped and fall through to mHomeBG.
			// Color.parseColor throws IllegalArgumentException unless six or eight hex digits
			// follow the '#'.
			if (Splash.mIntialInformation.mBGColor.length()>3)
			{
				mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
				isBGSet=true;
			}
		}
		// Reached when the type is neither "i" nor "c", the image is null, or the colour string is
		// too short.
		if (!isBGSet)
		{
			if (Splash.mIntialInformation!=null)
			{
				if (Splash.mIntialInformation.mHomeBG!=null)
				{
					Drawable newBmp=new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
					if (newBmp!=null)
					{
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}						
	}
}


/**
 * Looks up the views and wires the tab bar, the header buttons, and the redeem, bonus and share
 * buttons. The listeners read INDEX and DEALS from the intent at click time, not when they are set
 * up.
 */
private void uiComponentInitialization() 
{
	homeTab =(RelativeLayout)findViewById(R.id.r1);
	menuTab=(RelativeLayout)findViewById(R.id.r2);
	dealsTab=(RelativeLayout)findViewById(R.id.r3);
	vipTab=(RelativeLayout)findViewById(R.id.r4);
	moreTab=(RelativeLayout)findViewById(R.id.r5);
	mTitle=(TextView)findViewById(R.id.title);
	mDesc=(TextView)findViewById(R.id.desc);
	mDate=(TextView)findViewById(R.id.time);
	mProductDetails=(TextView)findViewById(R.id.product_detail);
		dealBonusButton=(ImageButton)findViewById(R.id.dealBonusButton);
		mHome=(ImageView)findViewById(R.id.bottom_home);
		// Each tab starts its screen with FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in
		// the task, the activities above it, this one included, are finished rather than a new
		// copy being stacked.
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
	// Marks the deals tab as the current one with its highlighted image.
	mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
	dealsTab.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent=new Intent(getApplicationContext(), Deals.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(mIntent);
		}
	});

	mVIP=(ImageView)findViewById(R.id.bottom_vip);
	vipTab.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// Opens VIPHome once isVIPValidated is set, and the VIP screen otherwise.
			if (Splash.mIntialInformation.isVIPValidated)
			{
				Intent mIntent=new Intent(getApplicationContext(), VIPHome.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				startActivity(mIntent);
			}
			else
			{
				Intent mIntent=new Intent(getApplicationContext(), VIP.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				startActivity(mIntent);
			}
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
	// The icon and the target both depend on CONSTANTS.APP_VERSION. Version 2 opens Locations and
	// any other version opens Info, but only version 1 gets the info icon.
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
			// The same extras go to whichever screen was chosen.
			mIntent.putExtra("STORE ID",CONSTANTS.STORE_ID);
			mIntent.putExtra("TITLE", "Store Info");
			mIntent.putExtra("SHOWINFO", "Store");
			mIntent.putExtra("VIA", 103);
			startActivity(mIntent);

		}
	});

	mBack=(ImageButton)findViewById(R.id.back);
	mBack.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			finish();
		}
	});

	mRedeem=(ImageButton)findViewById(R.id.redeem);
	mRedeem.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			// Redeem first asks for confirmation in a non-cancelable dialog that names the store
			// from mStoreName; the cancel button only dismisses it.
			final Dialog dialog = new Dialog(DealsDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.alert_dialog);
			dialog.setCancelable(false);	
			TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
			TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
			Button mNo=(Button)dialog.findViewById(R.id.btnNo);
			mNo.setBackgroundResource(R.drawable.btn_cancel);
			mNo.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View arg0) 
				{
					dialog.dismiss();
				}
			});
			Button mYes=(Button)dialog.findViewById(R.id.btnYes);
			mYes.setBackgroundResource(R.drawable.btn_redeem2);
			mYes.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					dialog.dismiss();
					// The progress dialog stays up until mHandler removes it, in either message
					// branch.
					CustomDialog.showProgressDialog(DealsDetail.this, "Loading...", false);
					// The server call runs off the UI thread. The thread only stores the result
					// and posts a message, since views may be touched only from the main thread.
					new Thread(new Runnable() 
					{							
						@Override
						public void run() 
						{
							try 
							{
								int index=getIntent().getExtras().getInt("INDEX");
								mSoapManager=new SOAPManager(getApplicationContext());
								// VIP rewards are redeemed by promo code; app specials and
								// check-ins by deal id. All three go through the same redeemDeal
								// call with the stored account credentials and store id.
								if (getIntent().getExtras().getInt("DEALS")==0)
								{
									isDealRedeemed=mSoapManager.redeemDeal(CONSTANTS.UID, CONSTANTS.PWD, 
											CONSTANTS.STORE_ID, Deals.mMyDeal.mRewards.get(index).mPromoCode);
								}
								else if (getIntent().getExtras().getInt("DEALS")==1)
								{
									isDealRedeemed=mSoapManager.redeemDeal(CONSTANTS.UID, CONSTANTS.PWD, 
											CONSTANTS.STORE_ID, Deals.mMyDeal.mAppSpecials.get(index).mDealId);
								}
								else if (getIntent().getExtras().getInt("DEALS")==2)
								{
									isDealRedeemed=mSoapManager.redeemDeal(CONSTANTS.UID, CONSTANTS.PWD, 
											CONSTANTS.STORE_ID, Deals.mMyDeal.mCheckIns.get(index).mDealId);
								}
								// Message 1 is sent even when no branch matched, which leaves
								// isDealRedeemed at its previous value.
								mHandler.sendEmptyMessage(1);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
								// Any exception, whether a network error or a bad index, becomes
								// message 0.
								mHandler.sendEmptyMessage(0);
							}
						}
					}).start();
			



				}
			});
			title.setText("Redeem Coupon");
			message.setText("Are you sure you want to redeem this coupon? You should only click redeem if " +
					"you are redeeming the coupon right now at "+Splash.mIntialInformation.mStoreName);
			dialog.show();
		}
	});

	// The bonus button gets at most one text, chosen in this order: app special redeem bonus,
	// check-in redeem bonus, app special share bonus, check-in share bonus. The first non-empty
	// one wins. For example, an app special with an empty redeem bonus but a non-empty share bonus
	// falls to the third branch. If none match, the button keeps its layout visibility.
	int index=getIntent().getExtras().getInt("INDEX");
	if (getIntent().getExtras().getInt("DEALS")==1&&Deals.mMyDeal.mAppSpecials.get(index).mBonusInfoScreenForRedeemingAppSpecials.length()>0)
	{
		dealBonusButton.setVisibility(View.VISIBLE);
		dealBonusButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// Opening the bonus text plays the redeem sound. The dialog has an empty title and
				// a single OK button that only dismisses it.
				mSoundManager.playSound(1);
				final Dialog dialog = new Dialog(DealsDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.alert_dialog);
				dialog.setCancelable(false);	
				TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
				TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
				Button mNo=(Button)dialog.findViewById(R.id.btnNo);
				mNo.setVisibility(View.GONE);
				Button mYes=(Button)dialog.findViewById(R.id.btnYes);
				mYes.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
					}
				});
				title.setText("");
				// INDEX is read from the intent again at click time rather than from the local
				// index captured above.
				message.setText(Deals.mMyDeal.mAppSpecials.get(getIntent().getExtras().getInt("INDEX")).mBonusInfoScreenForRedeemingAppSpecials);
				dialog.show();
			}
		});
	}
	else if (getIntent().getExtras().getInt("DEALS")==2&&Deals.mMyDeal.mCheckIns.get(index).mBonusInfoScreenForRedeemingCheckInSpecials.length()>0)
	{
		dealBonusButton.setVisibility(View.VISIBLE);
		dealBonusButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				mSoundManager.playSound(1);
				final Dialog dialog = new Dialog(DealsDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.alert_dialog);
				dialog.setCancelable(false);	
				TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
				TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
				Button mNo=(Button)dialog.findViewById(R.id.btnNo);
				mNo.setVisibility(View.GONE);
				Button mYes=(Button)dialog.findViewById(R.id.btnYes);
				mYes.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
					}
				});
				title.setText("");
				message.setText(Deals.mMyDeal.mCheckIns.get(getIntent().getExtras().getInt("INDEX")).mBonusInfoScreenForRedeemingCheckInSpecials);
				dialog.show();
			}
		});
	}
	else if (getIntent().getExtras().getInt("DEALS")==1&&Deals.mMyDeal.mAppSpecials.get(index).mBonusInfoScreenForSharingAppSpecial.length()>0)
	{
		dealBonusButton.setVisibility(View.VISIBLE);
		dealBonusButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				mSoundManager.playSound(1);
				final Dialog dialog = new Dialog(DealsDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.alert_dialog);
				dialog.setCancelable(false);	
				TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
				TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
				Button mNo=(Button)dialog.findViewById(R.id.btnNo);
				mNo.setVisibility(View.GONE);
				Button mYes=(Button)dialog.findViewById(R.id.btnYes);
				mYes.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
					}
				});
				title.setText("");
				message.setText(Deals.mMyDeal.mAppSpecials.get(getIntent().getExtras().getInt("INDEX")).mBonusInfoScreenForSharingAppSpecial);
				dialog.show();
			}
		});
	}
	else if (getIntent().getExtras().getInt("DEALS")==2&&Deals.mMyDeal.mCheckIns.get(index).mBonusInfoScreenForSharingAppSpecial.length()>0)
	{
		dealBonusButton.setVisibility(View.VISIBLE);
		dealBonusButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				mSoundManager.playSound(1);
				final Dialog dialog = new Dialog(DealsDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.alert_dialog);
				dialog.setCancelable(false);	
				TextView title=(TextView)dialog.findViewById(R.id.tvTitle);
				TextView message=(TextView)dialog.findViewById(R.id.tvMessage);
				Button mNo=(Button)dialog.findViewById(R.id.btnNo);
				mNo.setVisibility(View.GONE);
				Button mYes=(Button)dialog.findViewById(R.id.btnYes);
				mYes.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
					}
				});
				title.setText("");
				message.setText(Deals.mMyDeal.mCheckIns.get(getIntent().getExtras().getInt("INDEX")).mBonusInfoScreenForSharingAppSpecial);
				dialog.show();
			}
		});
	}
	// mShare is looked up here, before showDealDetails runs, because that method sets its
	// visibility.
	mShare=(ImageButton)findViewById(R.id.share);
	mShare.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent=new Intent(getApplicationContext(), ShareMenu.class);
			int index=getIntent().getExtras().getInt("INDEX");
			mIntent.putExtra("VIA", 103);
			mIntent.putExtra("IMAGE URL", "");
			// App specials share the deal-wide share text plus a newline and the item's share URL.
			// Other categories send the share text alone, or an empty comment when it is null or
			// empty.
			if (getIntent().getExtras().getInt("DEALS")==1)
				mIntent.putExtra("COMMENT", Deals.mMyDeal.mAppSpecialShareText + "\n" + Deals.mMyDeal.mAppSpecials.get(index).mShareURL);		
			else
			{
				if (Deals.mMyDeal.mAppSpecialShareText!=null &&
						Deals.mMyDeal.mAppSpecialShareText.length()>0)
					mIntent.putExtra("COMMENT", Deals.mMyDeal.mAppSpecialShareText);
				else
					mIntent.putExtra("COMMENT", "");
			}
			mIntent.putExtra("TITLE", "My Deals ");
			mIntent.putExtra("SUB TITLE", "Share This Deal");
			mIntent.putExtra("IS MEDIA", false);
			mIntent.putExtra("SHARE VIA", "DEAL");
			// Only app specials pass their own deal id; other categories send the string "0".
			if (getIntent().getExtras().getInt("DEALS")==1)
				mIntent.putExtra("DEAL ID", Deals.mMyDeal.mAppSpecials.get(index).mDealId);
			else
				mIntent.putExtra("DEAL ID", "0");
			startActivity(mIntent);
		}
	});
}


/**
 * Shows or hides the menu and VIP tabs from the splash settings. When one is hidden, the remaining
 * tabs are rechained left to right at 100dp each.
 */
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

		// applyDimension converts 100dp to pixels for the screen density and the cast truncates;
		// for example, 100dp at density 1.5 gives 150 px.
		RelativeLayout.LayoutParams rlps=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
              RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Chain with the menu hidden: home, deals, vip, more, each placed RIGHT_OF the previous
		// tab's id.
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
		// Chain with VIP hidden: home, menu, deals, vip, more. When both menu and VIP are
		// disabled, these params replace the ones set above for the deals, vip and more tabs.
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
	// Labels the menu tab with the configurable overall menu name.
	mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
}

/**
 * Row labels for MoreAdapter; both its item count and its row text come from this array.
 */
String [] mMORE={"Alert & Messages","Follow us on Facebook & Twitter","Reservations","Media Gallery","Email Us","About this App"};
/**
 * Assigned in uiComponentInitialization and null until then.
 */
ImageButton dealBonusButton=null;
/**
 * Replaced with a new SOAPManager by each redeem worker thread.
 */
SOAPManager mSoapManager=null;
private SoundManager mSoundManager;


/**
 * Adapter for a one-column list of the mMORE labels. Items and ids are plain positions, and each
 * row comes from row_more with the label in its title view.
 */
class MoreAdapter extends BaseAdapter
{
   	
   	private LayoutInflater mInflater;
	public MoreAdapter(Context context) 
	{
		// Cache the LayoutInflater to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The number of items in the list is determined by the number of entries
	 * in mMORE.
	 *
	 *  @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() 
	{
		return mMORE.length;
	}

	/**
	 * Since the data comes from an array, just returning the index is
	 * sufficient to get at the data.
	 *
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) 
	{
		return position;
	}

	/*    
	 *  Use the array index as a unique id.
	 *      
	 *         @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Make a view to hold each row.
	 *
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A ViewHolder keeps references to children views to avoid
		// unnecessary calls to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is
		// no need to re-inflate it. We only inflate a new View when the
		// widget supplied by ListView is null.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.row_more, null);

			// Creates a ViewHolder and stores a reference to the child
			// view we want to bind data to.
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.title);

			convertView.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The text is rebound every time, because a recycled row still holds the label of the
		// position it showed before.
		holder.name.setText(mMORE[position]);	
		return convertView;

	}
 	class ViewHolder 
	{
 		TextView name;
	}

}
}
