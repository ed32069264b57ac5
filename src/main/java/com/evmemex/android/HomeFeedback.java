/*
 * Drives the screen where a visitor rates a store visit and sends that rating to the server. On
 * creation it styles the page from the splash-screen settings and wires the bottom tabs and
 * buttons. It then reads the device location and asks the server for store details on a worker
 * thread, while a progress dialog blocks the screen until a Handler message closes it. The Finish
 * button posts the slider value as a rating, then calls updateServerInfo, which reports the share
 * and shows a dialog that depends on what reward the server returns.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.ShareInfo;
import android.mur.utility.CONSTANTS;
import android.mur.utility.GpsLocation;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class HomeFeedback extends Activity {
	ImageView mHome, mMenu, mMyDeals, mVIP, mMore, mSlider;
	RelativeLayout homeTab,menuTab,dealsTab,vipTab,moreTab;
	ImageButton mBack,mComments,mFinish;
	ImageButton feedbackBonusButton=null;
	/**
	 * Assigned only inside getFeedbackInfo on the loading thread; the Finish handler posts through
	 * this same instance, so it relies on that load having run first.
	 */
	SOAPManager mSoapManager=null;
	GpsLocation myGpsLocation;
	private SoundManager mSoundManager;

	/**
	 * Static, so it is shared by every instance of this screen; it holds the contact email from
	 * the store lookup, written from the worker thread.
	 */
	static	String mEmail;
	
	CustomDialog		mProgressDialog = new CustomDialog();	

	/**
	 * Setup order matters: the bonus sound must be registered before the bonus button can play it,
	 * and the tab views found in uiComponentInitialization must exist before
	 * uiComponentInitialSetup moves them around.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		// Sound id 1 is the one that the feedback bonus button plays later.
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.bonus);
		
		backgroundIntialization();
		
		uiComponentInitialization();
		
		uiComponentInitialSetup();
		
		// Both location calls run before the worker thread starts, because getFeedbackInfo reads
		// this object's Lat and Longi fields.
		myGpsLocation=new GpsLocation(this);
		myGpsLocation.getlocation();
		myGpsLocation.getPresentLocation();
		
		// Not cancelable; it is only removed when mHandler receives message 0 or 1 from the thread
		// below.
		CustomDialog.showProgressDialog(this, "Loading.please wait.", false);
		// Network work runs off the UI thread. Any exception, parse and IO errors included,
		// becomes message 0, which closes the screen.
		new Thread(new Runnable() {	
			public void run() {
				try {
					getFeedbackInfo();
					mHandler.sendEmptyMessage(1);
				}catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				} 
			}
		}).start();	
		
		// The slider runs from 0 to 100; its value is only read when Comments or Finish is tapped,
		// so the listener does nothing.
		SeekBar seekBar=(SeekBar) findViewById(R.id.seekbar);  
		seekBar.setMax(100);  
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}		 
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {	
			}
		});
	}// end of onCreate()
	
	
	
	/**
	 * Passes the coordinates as strings by concatenating them with an empty string, and keeps only
	 * the contact email from the lookup result.
	 */
	private void getFeedbackInfo() throws IOException, XmlPullParserException{		
		mSoapManager = new SOAPManager(getApplicationContext());
		mEmail=mSoapManager.getCurrentLocations(CONSTANTS.UID,CONSTANTS.PWD,CONSTANTS.STORE_ID,""+myGpsLocation.Lat,""+myGpsLocation.Longi).mContactEmail;		
	}
	
	/**
	 * Picks the page background in order: a bitmap when the type is "i", a hex colour when the
	 * type is "c", and otherwise the default home background.
	 */
	private void backgroundIntialization() {
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.home);
		if (mHomeLayout != null) {
			ImageView mLogo = (ImageView) mHomeLayout.findViewById(R.id.logo);
			if (mLogo != null) {
				mLogo.setImageBitmap(Splash.mIntialInformation.mHomeLogo);
			}
			// Stays false when type "i" has no bitmap, or when the colour string has 3 or fewer
			// characters, so that the fallback below runs.
			boolean isBGSet = false;
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) 
			{
				if (Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			} else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c") && Splash.mIntialInformation.mBGColor.length() > 3) {
				// The stored colour has no leading "#", so one is added before parsing; for
				// example "FF0000" becomes "#FF0000".
				mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
				isBGSet = true;
			}

			// Fallback used when neither the image branch nor the colour branch set a background.
			if (!isBGSet) {
				if ((Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null)) {
					Drawable newBmp = new BitmapDrawable(
							Splash.mIntialInformation.mHomeBG);
					if (newBmp != null) {
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}

	}
	
	/**
	 * Finds the views and attaches click handlers: the back button, the optional bonus button, the
	 * five bottom tabs, Comments, Finish and Like. It also themes several images and text colours
	 * from the global colour flags.
	 */
	private void uiComponentInitialization() {
		
		homeTab = (RelativeLayout)findViewById(R.id.r1);
		menuTab = (RelativeLayout)findViewById(R.id.r2);
		dealsTab = (RelativeLayout)findViewById(R.id.r3);
		vipTab = (RelativeLayout)findViewById(R.id.r4);
		moreTab = (RelativeLayout)findViewById(R.id.r5);
		
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}

		});
		
		// The bonus button is shown only when the launching intent carries a non-empty bonus
		// message; otherwise the layout's default visibility is kept.
		feedbackBonusButton=(ImageButton)findViewById(R.id.feedbackBonusButton);
		if(getIntent().hasExtra("BonusInfoScreenForProvidingFeedback"))
		{
			if(getIntent().getStringExtra("BonusInfoScreenForProvidingFeedback")!=null && getIntent().getStringExtra("BonusInfoScreenForProvidingFeedback")!=null && getIntent().getStringExtra("BonusInfoScreenForProvidingFeedback").length()>0)
			{
				feedbackBonusButton.setVisibility(Button.VISIBLE);			
				feedbackBonusButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Plays the sound registered as id 1 in onCreate, then shows the bonus
						// text in a one-button dialog that only closes itself.
						mSoundManager.playSound(1);
						final Dialog dialog = new Dialog(HomeFeedback.this, android.R.style.Theme_Translucent_NoTitleBar);
						dialog.setContentView(R.layout.alert_dialog);
						dialog.setCancelable(false);
						TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
						TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
						Button mNo = (Button)dialog.findViewById(R.id.btnNo);
						mNo.setVisibility(View.GONE);
						Button mYes = (Button)dialog.findViewById(R.id.btnYes);
						mYes.setOnClickListener(new View.OnClickListener() {					
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						title.setText("");
						message.setText(getIntent().getStringExtra("BonusInfoScreenForProvidingFeedback"));
						dialog.show();					
					}
				});
			}
		}
		
		// Home is the highlighted tab on this screen. Each tab starts its activity with
		// FLAG_ACTIVITY_CLEAR_TOP, so an existing copy in the back stack is brought forward
		// instead of stacking a new one.
		mHome = (ImageView) findViewById(R.id.bottom_home);
		mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeTab.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {				
				Intent mIntent = new Intent(getApplicationContext(),Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});	
		
		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		menuTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {				
				Intent mIntent = new Intent(getApplicationContext(),Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// A validated VIP goes straight to VIPHome; anyone else gets the VIP screen.
				if (Splash.mIntialInformation.isVIPValidated) {
					Intent mIntent = new Intent(getApplicationContext(),VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(getApplicationContext(),VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});
		
		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mComments= (ImageButton)findViewById(R.id.comments);
		// A value of 1 selects the white (w_) drawables and 0 the black (b_) ones; any other value
		// leaves the layout's default image in place.
		if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
			mComments.setBackgroundResource(R.drawable.w_comments);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
			mComments.setBackgroundResource(R.drawable.b_comments);
		mComments.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {
				SeekBar seekBar=(SeekBar) findViewById(R.id.seekbar);
				Intent mIntent = new Intent(getApplicationContext(), HomeComments.class);
				// Integer division turns the 0-100 slider into a 0-10 rating: progress 57 sends
				// "5", 100 sends "10", and 9 sends "0".
				mIntent.putExtra("Ratings",""+seekBar.getProgress()/10);
				startActivity(mIntent);
			}
		});
		
		mFinish= (ImageButton)findViewById(R.id.finish);
		if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
			mFinish.setBackgroundResource(R.drawable.w_finish);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
			mFinish.setBackgroundResource(R.drawable.b_finish);
		// Posts the rating on a new thread and then switches back with runOnUiThread, because
		// dialogs and toasts must be created on the UI thread.
		mFinish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {		
				SeekBar seekBar=(SeekBar) findViewById(R.id.seekbar);
				// Captured as a final string on the UI thread before the worker starts, so the
				// worker never touches the SeekBar.
				final String rating = ""+seekBar.getProgress()/10;
				new Thread(new Runnable() {
					public void run() {
						// The comment and extra fields are sent empty; only the rating carries
						// data here.
						final boolean result = mSoapManager.postCheckinFeedback(CONSTANTS.UID, CONSTANTS.PWD,CONSTANTS.STORE_ID, rating,"","");
						runOnUiThread(new Runnable() {
							public void run() {
								if(result){
									// Reports the posted feedback using the "EVENT ID" extra from
									// the launching intent. Its reward dialog comes from a
									// separate thread, so it can appear on top of the thank-you
									// dialog below or after it.
									updateServerInfo("pf","","-100",getIntent().getExtras().getString("EVENT ID")," -100","Post Feedback","Server");
									// Pressing Yes closes this dialog and also finishes the
									// screen.
									final Dialog dialog = new Dialog(HomeFeedback.this, android.R.style.Theme_Translucent_NoTitleBar);
									dialog.setContentView(R.layout.alert_dialog);
									dialog.setCancelable(false);
									TextView title = (TextView)dialog.findViewById(R.id.tvTitle);
									TextView message = (TextView)dialog.findViewById(R.id.tvMessage);
									Button mNo = (Button)dialog.findViewById(R.id.btnNo);
									mNo.setVisibility(View.GONE);
									Button mYes = (Button)dialog.findViewById(R.id.btnYes);
									mYes.setOnClickListener(new View.OnClickListener() {					
										public void onClick(View arg0) {
											dialog.dismiss();
											finish();
										}
									});
									title.setText("THANK YOU!");
									message.setText("Your feedback was delivered.");
									dialog.show();
								} else {
									Toast.makeText(getApplicationContext(),"Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}
		});
		
		findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), HomeLikeUs.class));
			}
		});
		
		mSlider = (ImageView) findViewById(R.id.slider);
		
		if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
			mSlider.setImageResource(R.drawable.w_scale);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
			mSlider.setImageResource(R.drawable.b_scale);
		
		// A font colour flag of 1 gives white text and 0 gives black; other values leave the
		// layout colour unchanged.
		TextView mTitleText = (TextView)findViewById(R.id.titleText);
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mTitleText.setTextColor(Color.WHITE);
		else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mTitleText.setTextColor(Color.BLACK);
		
		// The title text is replaced only when a store name exists; otherwise the layout's own
		// text stays.
		if (Splash.mIntialInformation.mStoreName.length() > 0) {
			mTitleText.setText("Rate your experience with this visit to "+Splash.mIntialInformation.mStoreName);
		}
		
		ImageView mDivider = (ImageView)findViewById(R.id.divider);
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mDivider.setBackgroundResource(R.drawable.w_divider);
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mDivider.setBackgroundResource(R.drawable.b_divider);
	}
	
	/**
	 * Hides the Menu or VIP tab when the splash settings turn it off, and re-anchors the remaining
	 * tabs so that each sits to the right of the previous visible one.
	 */
	private void uiComponentInitialSetup() {
		if (Splash.mIntialInformation.isMenuEnabled) {
            menuTab.setVisibility(RelativeLayout.VISIBLE);
            mMenu.setVisibility(ImageView.VISIBLE);
		} else {
			menuTab.setVisibility(RelativeLayout.GONE);
			mMenu.setVisibility(ImageView.GONE);

			// Each repositioned tab is 100 dp wide, converted to pixels for the current screen and
			// truncated by the cast; at a density of 1.5 that gives 150 px. The chain becomes
			// Home, Deals, VIP, More.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			dealsTab.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}

		// When both tabs are off, this block runs after the menu block and overwrites the params
		// of the menu and deals tabs set there.
		if (Splash.mIntialInformation.isVIPEnabled) {
			vipTab.setVisibility(RelativeLayout.VISIBLE);
		} else {
			vipTab.setVisibility(RelativeLayout.GONE);

			// The chain becomes Home, Menu, Deals, VIP, More; VIP keeps a position, but it is
			// GONE.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			menuTab.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
			dealsTab.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps2);

			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}
		
		// The label under the menu tab uses the name from the splash settings.
		TextView mMenuText = (TextView)findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}	
	
	/**
	 * Receives the result of the loading thread started in onCreate and always closes the progress
	 * dialog first.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Loading failed: the user sees a toast and the screen closes, so it never stays open
			// without store data.
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(),"Sorry! Unable to connect to server...Try again",Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				CustomDialog.removeDialog();						
				break;
			}
		}
	};
	
	/**
	 * Sends the share or event report on a background thread, then shows one dialog chosen by the
	 * server reply. Bonus points are checked first, then a bonus deal, then a limit-reached
	 * message, and otherwise a plain success dialog naming the target in "on". The parameter msg
	 * is used only in the bonus-deal text.
	 */
	private void updateServerInfo(String type, String means, String dealId,String eventId, String itemId, String msg, String on) {
		// Local instance separate from the field, created on the calling thread and used by the
		// worker below.
		SOAPManager mSoapManager = new SOAPManager(this);
		new Thread(new Runnable() {
			public void run() {
				try {
					// All parameters are passed through unchanged. The callback runs on the UI
					// thread because it builds dialogs.
					final ShareInfo mShareInfo = mSoapManager.getSharedData(CONSTANTS.UID,CONSTANTS.PWD, CONSTANTS.STORE_ID, type, means,dealId,eventId,itemId);
					runOnUiThread(new Runnable() {
						public void run() {
							// An empty string means that branch was not issued. For example, if
							// points are "" and the deal is "Free Drink", the deal dialog is
							// shown.
							if (mShareInfo.mBonusPointsIssued.length() > 0) {
								final Dialog dialog = new Dialog(HomeFeedback.this,
										android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView) dialog
										.findViewById(R.id.tvMessage);
								Button mNo = (Button) dialog.findViewById(R.id.btnNo);
								mNo.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								Button mYes = (Button) dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										dialog.dismiss();
										if (Splash.mIntialInformation.isVIPEnabled) {
											Intent mIntent = new Intent(
													getApplicationContext(), VIPHome.class);
											mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(mIntent);
										}
									}
								});
								title.setText("Congratulations!");
								message.setText("You just earned " + mShareInfo.mBonusPointsIssued
										+ " bonus points.Would you like to see your current point balance?");
				
								// With VIP on, both buttons show and Yes opens VIPHome. With VIP
								// off, No is hidden and the question is dropped from the message,
								// so Yes only closes the dialog.
								if (Splash.mIntialInformation.isVIPEnabled)
									dialog.show();
								else {
									mNo.setVisibility(View.GONE);
									message.setText("You just earned " + mShareInfo.mBonusPointsIssued
											+ " bonus points.");
									dialog.show();
								}

							} else if (mShareInfo.mBonusDealIssued.length() > 0) {
								// Yes opens the Deals screen, where the issued deal can be seen,
								// and No just closes the dialog.
								final Dialog dialog = new Dialog(HomeFeedback.this, android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button) dialog.findViewById(R.id.btnNo);
								mNo.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								Button mYes = (Button) dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										dialog.dismiss();
										Intent mIntent = new Intent(getApplicationContext(), Deals.class);
										mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(mIntent);
									}
								});
								title.setText("Congratulations!");
								message.setText("You just earned a bonus deal !\n"+ mShareInfo.mBonusDealIssued +" for sharing "+msg+".Would you like to see your "+ mShareInfo.mBonusDealIssued+"?");
								dialog.show();
							} else if (mShareInfo.mBonusLimitReachedMessage.length() > 0) {
								// One-button dialog that shows the server's limit text word for
								// word.
								final Dialog dialog = new Dialog(HomeFeedback.this,
										android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView) dialog
										.findViewById(R.id.tvMessage);
								Button mNo = (Button) dialog.findViewById(R.id.btnNo);
								mNo.setVisibility(View.GONE);
								Button mYes = (Button) dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});

								title.setText("Sorry!");
								message.setText(mShareInfo.mBonusLimitReachedMessage);
								dialog.show();
							} else {
								// Reached when no reward field is filled; with on set to "Server"
								// the message reads "Successfully Posted On Server".
								final Dialog dialog = new Dialog(HomeFeedback.this, android.R.style.Theme_Translucent_NoTitleBar);
								dialog.setContentView(R.layout.alert_dialog);
								dialog.setCancelable(false);
								TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
								TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
								Button mNo = (Button) dialog.findViewById(R.id.btnNo);
								mNo.setVisibility(View.GONE);
								Button mYes = (Button) dialog.findViewById(R.id.btnYes);
								mYes.setOnClickListener(new View.OnClickListener() {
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
					// Errors are only printed, so a failed report shows no dialog and the user
					// gets no message.
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
}
