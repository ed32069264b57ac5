/*
 * Shows one store's details screen: the location, hours, logo and links to media, map, phone,
 * website and reservations. onCreate may first forward to Locations. Otherwise it styles the
 * background, wires the bottom tab bar and action buttons, hides disabled tabs and starts a GPS
 * lookup. A worker thread then fetches the media gallery and store record through SOAPManager and
 * stores the reservation flag in shared preferences. It posts message 1 or 0 to mHandler, which
 * fills the views on the main thread or closes the screen. The click listeners read
 * mStoreInformation and mMediaInformation at click time, so those buttons rely on the load having
 * finished.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MediaInformation;
import android.mur.ds.StoreInformation;
import android.mur.utility.CONSTANTS;
import android.mur.utility.GpsLocation;
import android.mur.utility.SOAPManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Info extends Activity {
	
	/**
	 * Created in onCreate with this activity as its context and used only from the loading thread.
	 */
	SOAPManager mSoapManager = null;
	
	
	ImageButton mBack , mFindLocation;
	
	ImageButton mSettings;
	
	RelativeLayout homeLayout,menuLayout,dealsLayout,vipLayout, moreLayout;
	
	ImageView mHome ,mMenu ,mMyDeals ,mVIP, mMore;
	
	ImageButton mInfo , mPics , mVideo;
	
	ImageView mFindUs , mCallUs , mWebsite , mReservation;
	
	/**
	 * Public and static, so it is replaced on each load of any Info instance; the Pics and Video
	 * listeners check its mPicture and mVideos lists before opening the gallery.
	 */
	public static MediaInformation mMediaInformation = null;
	
	/**
	 * Written by the loading thread and read on the main thread only after message 1 arrives, and
	 * later by the click listeners.
	 */
	StoreInformation mStoreInformation = null;
	
	ImageView mImage;
	
	/**
	 * Its Lat and Longi values are read by the loading thread at request time, whatever the lookup
	 * has produced by then.
	 */
	GpsLocation myGpsLocation;
	
	/**
	 * Shown at the end of onCreate and removed by the handler for both message codes.
	 */
	CustomDialog mProgressDialog = new CustomDialog();
	
	// Message 1: store data loaded, message 0: loading failed
	Handler mHandler  = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
			
				case 1:
					try {
						// The dialog is removed before rendering, so it is gone even if rendering
						// throws below.
						mProgressDialog.removeDialog();
						// showStoreInformation uses buttons looked up in
						// uiComponentInitialization, which onCreate has already run.
						showStoreInformation();
						uiComponentInitialSetup();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
				
				case 0:
					mProgressDialog.removeDialog();
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					finish();
					break;
					
			}
			
		}
		
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		// In a build where STORE_ID equals MASTER_ID, the screen shows store info only when the
		// SHOWINFO extra is present; otherwise it forwards to Locations with the same VIA tab code
		// and finishes. The return keeps the rest of onCreate from running on a finishing
		// activity.
		if(CONSTANTS.STORE_ID == CONSTANTS.MASTER_ID) {
			if(!getIntent().getExtras().containsKey("SHOWINFO")) {
				Intent mIntent = new Intent(getApplicationContext() , Locations.class);
				mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(mIntent);
				finish();
				return;
			}
		}
		
		// Order matters: uiComponentSetup changes the tab layouts that uiComponentInitialization
		// assigns, so initialization must come first.
		mSoapManager = new SOAPManager(Info.this);
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentSetup();
		
		myGpsLocation = new GpsLocation(this);
		// Started before the worker thread so coordinates have a chance to be ready when the store
		// request is built.
		myGpsLocation.getlocation();
		myGpsLocation.getPresentLocation();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
					try {
						// Version 3 asks for the gallery of the store ID passed in the intent;
						// other versions use the configured CONSTANTS.STORE_ID. The store record
						// below always uses the intent's STORE ID.
						if(CONSTANTS.APP_VERSION == 3) {
							mMediaInformation = mSoapManager.getMediaGallery(CONSTANTS.UID, CONSTANTS.PWD, getIntent().getExtras().getString("STORE ID")); 
						} else {
							mMediaInformation = mSoapManager.getMediaGallery(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID); 
						}
						// Coordinates are sent as strings by concatenation, so a latitude of 12.5
						// is sent as "12.5".
						mStoreInformation = mSoapManager.getCurrentLocations(CONSTANTS.UID, CONSTANTS.PWD, getIntent().getExtras().getString("STORE ID") , ""+myGpsLocation.Lat , ""+myGpsLocation.Longi); 
						
						// Saves the store's reservation flag under "IS RESERVATION" in the app's
						// private preferences file; commit writes synchronously, which runs here
						// off the main thread.
						SharedPreferences mGlobalSettings = getSharedPreferences(getResources().getString(R.string.PREFERENCES_FILE_NAME), MODE_PRIVATE);
						
						if(mStoreInformation.isReservationsEnabled) {
							SharedPreferences.Editor mEditor = mGlobalSettings.edit();
							mEditor.putBoolean("IS RESERVATION", true);
							mEditor.commit();
						} else {
							SharedPreferences.Editor mEditor = mGlobalSettings.edit();
							mEditor.putBoolean("IS RESERVATION", false);
							mEditor.commit();
						}
						
						// Sent only after both calls and the preference write have succeeded.
						mHandler.sendEmptyMessage(1);
					
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}
				
			}
		}).start();
		
		// Shown after the thread starts, yet the handler cannot remove it first: posted messages
		// are dispatched by the main looper only after onCreate returns.
		mProgressDialog.showProgressDialog(this, "Loading.....please wait." , false);

		
	}
	
	/**
	 * Fills the name, address, hours and logo views from mStoreInformation and shows the action
	 * buttons; it needs the record loaded and the button fields already assigned.
	 */
	private void showStoreInformation() {
		
		ImageView mImageView = (ImageView)findViewById(R.id.image);
		TextView mName = (TextView)findViewById(R.id.name);
		TextView mPrice = (TextView)findViewById(R.id.price);
		TextView mDesc = (TextView)findViewById(R.id.desc);
		
		// The find-location button shows only in versions 2 and 3, and only when the intent's
		// store ID equals the configured STORE_ID.
		if (CONSTANTS.APP_VERSION == 2 || CONSTANTS.APP_VERSION == 3){
			if(getIntent().getExtras().getString("STORE ID").equals(CONSTANTS.STORE_ID)){
				mFindLocation.setVisibility(View.VISIBLE);
			}else{
				mFindLocation.setVisibility(View.GONE);
			}
			
		}else{
			mFindLocation.setVisibility(View.GONE);
		}
		
		// The description is capped at six lines; the ScrollingMovementMethod set below lets
		// longer hours text scroll inside it.
		mDesc.setMaxLines(6);

		mName.setText(mStoreInformation.mName);
		// The two address lines are joined with no separator, followed by "city, state zip" and
		// then the contact email on its own line; Linkify turns that email into a tappable link.
		mPrice.setText(mStoreInformation.mAddress+
				mStoreInformation.mAddress2+"\n"+
				mStoreInformation.mCity+", "+
				mStoreInformation.mState+" "+
				mStoreInformation.mZip+"\n"+
				mStoreInformation.mContactEmail);
		Linkify.addLinks(mPrice, Linkify.EMAIL_ADDRESSES);
		
		
		// With empty hours the description keeps whatever text the layout gives it.
		if(mStoreInformation.mHours.length() > 0)
		mDesc.setText("Hours: "+mStoreInformation.mHours);
		
		mDesc.setMovementMethod(new ScrollingMovementMethod());
		
	

		if(mStoreInformation.mLogo != null) 
			mImageView.setImageBitmap(mStoreInformation.mLogo);
		
		
		// Font color code 1 means white text and 0 black; any other value leaves the layout's
		// colors.
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1) {
			mName.setTextColor(Color.WHITE);
			mPrice.setTextColor(Color.WHITE);
			mDesc.setTextColor(Color.WHITE);
		} else if(CONSTANTS.GLOBAL_FONT_COLOR == 0) {
			mName.setTextColor(Color.BLACK);
			mPrice.setTextColor(Color.BLACK);
			mDesc.setTextColor(Color.BLACK);
		}
		
		
		// These buttons are made visible only here, after the data has loaded.
		mVideo.setVisibility(View.VISIBLE);
		mPics.setVisibility(View.VISIBLE);
		mInfo.setVisibility(View.VISIBLE);
		mFindUs.setVisibility(View.VISIBLE);
		
		// The website button is hidden for a null or empty URL, so its listener runs only when
		// there is a URL to pass.
		if(mStoreInformation.mWebsite == null || mStoreInformation.mWebsite.length() == 0 ) {
			mWebsite.setVisibility(View.GONE);
		} else {
			mWebsite.setVisibility(View.VISIBLE);
		}
		
		
	
	}

	/**
	 * Sets the background of the R.id.menu layout from the splash data. Type "i" uses mBGImage.
	 * Type "c" uses mBGColor as hex with "#" prepended, so "FF0000" becomes "#FF0000". If neither
	 * sets a background, mHomeBG is used when present.
	 */
	private void backgroundIntialization() {
		
		RelativeLayout mHome = (RelativeLayout)findViewById(R.id.menu);
		Bitmap newBmp = null;
		if(mHome!= null) {
			
			boolean isBGSet = false;
			
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				
				if(Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if(imgBg != null) {
						mHome.setBackgroundDrawable(imgBg);
						isBGSet = true;
				 	} 
				}
				
			} else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {
				// Only color strings longer than three characters are applied; shorter ones fall
				// through to the mHomeBG fallback.
				if(Splash.mIntialInformation.mBGColor.length() > 3 ) {
					mHome.setBackgroundColor(Color.parseColor("#" +Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
				
			if(!isBGSet && Splash.mIntialInformation != null) {
				if(Splash.mIntialInformation.mHomeBG !=null)
				newBmp = Splash.mIntialInformation.mHomeBG;
				if (newBmp != null) {
					Drawable newBmp1 = new BitmapDrawable(newBmp);
					if(newBmp1 != null)
						mHome.setBackgroundDrawable(newBmp1);
				}
			}
		}
		
	
	}
	
	/**
	 * Looks up the header, tab bar and action views and attaches their listeners. Nothing is
	 * loaded yet, so listeners that need store or media data read the fields only when clicked.
	 */
	private void uiComponentInitialization() {
		
		homeLayout = (RelativeLayout)findViewById(R.id.r1);
		menuLayout = (RelativeLayout)findViewById(R.id.r2);
		dealsLayout = (RelativeLayout)findViewById(R.id.r3);
		vipLayout = (RelativeLayout)findViewById(R.id.r4);
		moreLayout = (RelativeLayout)findViewById(R.id.r5);
		
		mFindLocation = (ImageButton)findViewById(R.id.find_location);
		
		// Button color code 1 selects the white drawable and 0 the black one; other values keep
		// the layout's background.
		if (CONSTANTS.GLOBAL_BUTTON_COLOR ==1)
			mFindLocation.setBackgroundResource(R.drawable.w_find_locations);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR ==0)
			mFindLocation.setBackgroundResource(R.drawable.b_find_locations);
		

		
		mFindLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext() , Locations.class);
				mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(mIntent);
			}
		});
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.rLayout9);
		// The header title is replaced only when the caller passed a TITLE extra.
		if(getIntent().getExtras().containsKey("TITLE")) {
			TextView mTitle = (TextView)findViewById(R.id.title);
			mTitle.setText(getIntent().getExtras().getString("TITLE"));
		} 
		
		mSettings = (ImageButton)findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext() , Settings.class);
				mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(mIntent);
				
			}
		});
		
		mBack = (ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mHome = (ImageView)findViewById(R.id.bottom_home);
		// The VIA extra marks which tab is highlighted: 101 home, 102 menu, 103 deals, 104 VIP and
		// 105 more.
		if(getIntent().getExtras().getInt("VIA") == 101) {
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		} 
		homeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext() , Home.class);
				// CLEAR_TOP brings an existing Home instance forward and removes the activities
				// above it, this one included, instead of stacking a new copy.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				
			}
		});
		
		
		mMenu = (ImageView)findViewById(R.id.bottom_menu); 
		if(getIntent().getExtras().getInt("VIA") == 102) {
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		} 
		menuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext() , Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				
			}
		});
		
		
		mMyDeals = (ImageView)findViewById(R.id.bottom_deals);	
		if(getIntent().getExtras().getInt("VIA") == 103) {
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
		} 
		dealsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext(),
						Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				
			}
		});
		
		mVIP = (ImageView)findViewById(R.id.bottom_vip); 
		if(getIntent().getExtras().getInt("VIA") == 104) {
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		} 
		vipLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Validated VIP users go to VIPHome; others go to the VIP screen.
				if(Splash.mIntialInformation.isVIPValidated) {
					Intent mIntent = new Intent(getApplicationContext() , VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(getApplicationContext() , VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				 
			}
		});
		
		mMore = (ImageView)findViewById(R.id.bottom_more);
		if(getIntent().getExtras().getInt("VIA") == 105) {
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		} 
		moreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext() , More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				
			}
		});
		
		mInfo = (ImageButton)findViewById(R.id.info);
		
		if (CONSTANTS.GLOBAL_BUTTON_COLOR ==1)
			mInfo.setBackgroundResource(R.drawable.w_info_icon);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR ==0)
			mInfo.setBackgroundResource(R.drawable.b_info_icon);
		

		
		mInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent mIntent = new Intent(getApplicationContext() , MoreAboutStore.class);
				// Picks the store ID by the same version rule as the media gallery request.
				if(CONSTANTS.APP_VERSION == 3) {
					mIntent.putExtra("STORE ID", getIntent().getExtras().getString("STORE ID")); 
				} else {
					mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID); 
				}
				startActivity(mIntent);
				
			}
		});
		
		mPics = (ImageButton)findViewById(R.id.pics);
		
		if (CONSTANTS.GLOBAL_BUTTON_COLOR ==1)
			mPics.setBackgroundResource(R.drawable.w_pics_icon);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR ==0)
			mPics.setBackgroundResource(R.drawable.b_pics_icon);
		

		
		mPics.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Reads the static gallery loaded by the worker; an empty picture list shows a
				// toast instead of opening the gallery.
				if(mMediaInformation.mPicture.size()>0) {
					
					Intent mIntent = new Intent(getApplicationContext() , MoreMediaGallery.class);
					// Unlike the other screens, which get an int tab code, the gallery receives
					// VIA as the string "Info".
					mIntent.putExtra("IS INFO", true);
					mIntent.putExtra("IS PICTURE", true);
					mIntent.putExtra("IS MEDIA DETAIL", false);
					mIntent.putExtra("VIA", "Info");
					startActivity(mIntent);
					 
				} else {
					Toast.makeText(Info.this, "Images are not available." , 2000).show();
				}
				
			}
		});
		
		mVideo = (ImageButton)findViewById(R.id.video);
		
		if (CONSTANTS.GLOBAL_BUTTON_COLOR ==1)
			mVideo.setBackgroundResource(R.drawable.w_video_icon);
		else if(CONSTANTS.GLOBAL_BUTTON_COLOR ==0)
			mVideo.setBackgroundResource(R.drawable.b_video_icon);
		

		
		mVideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mMediaInformation.mVideos.size()>0) {
					
					Intent mIntent = new Intent(getApplicationContext() , MoreMediaGallery.class);
					mIntent.putExtra("IS INFO", true);
					mIntent.putExtra("IS VIDEO", true);
					mIntent.putExtra("IS MEDIA DETAIL", false);
					mIntent.putExtra("VIA", "Info");
					startActivity(mIntent);
					 
				} else {
					Toast.makeText(Info.this, "Videos are not available." , 2000).show();
				}
			}
		});
		
		mFindUs = (ImageView)findViewById(R.id.find_us);
		
		// The contact icons (find us, call, website, reservation) are themed by the font color
		// code, not the button color code.
		if (CONSTANTS.GLOBAL_FONT_COLOR ==1)
			mFindUs.setImageResource(R.drawable.w_find_us);
		else if(CONSTANTS.GLOBAL_FONT_COLOR ==0)
			mFindUs.setImageResource(R.drawable.b_find_us);
		
		
		mFindUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent temp = new Intent(getApplicationContext() , FindUs.class);
				// Both coordinate strings must be longer than one character before they are
				// parsed. The address passed to FindUs ends with the phone number, while the
				// on-screen block ends with the email.
				if( (mStoreInformation.mLatitude.length() > 1) && (mStoreInformation.mLongitude.length() > 1) ) {
					temp.putExtra("LAT", Double.parseDouble(mStoreInformation.mLatitude));
					temp.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
					temp.putExtra("LNG", Double.parseDouble(mStoreInformation.mLongitude));
					temp.putExtra("NAME", mStoreInformation.mName);
					String address = mStoreInformation.mAddress+mStoreInformation.mAddress2+"\n"+
					mStoreInformation.mCity+", "+mStoreInformation.mState+" "+mStoreInformation.mZip+"\n"+
					mStoreInformation.mPhone;
					temp.putExtra("ADDRESS", address);
					startActivity(temp);
				} else {
					Toast.makeText(Info.this, "Store Lat/Lon not available." , 2000).show();
				}
				
				
			}
		});
		
		mCallUs = (ImageView)findViewById(R.id.call_us);
		
		if (CONSTANTS.GLOBAL_FONT_COLOR ==1)
			mCallUs.setImageResource(R.drawable.w_call_us);
		else if(CONSTANTS.GLOBAL_FONT_COLOR ==0)
			mCallUs.setImageResource(R.drawable.b_call_us);
		
		mCallUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A phone value of "INVALID" means no number is available, and a toast is shown
				// instead of the dialog.
				if(!mStoreInformation.mPhone.equals("INVALID")) {
					final Dialog dialog = new Dialog(Info.this, android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.alert_dialog);
					// Not cancelable, so only the Yes or No buttons close it.
					dialog.setCancelable(false);
					

					TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
					TextView message = (TextView) dialog
							.findViewById(R.id.tvMessage);

					Button mNo = (Button) dialog.findViewById(R.id.btnNo);
					mNo.setBackgroundResource(R.drawable.btn_cancel);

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
							// ACTION_CALL places the call directly rather than opening the dialer;
							// the dialog is dismissed after the call starts.
							Intent temp = new Intent(Intent.ACTION_CALL);
							temp.setData(Uri.parse("tel:"+mStoreInformation.mPhone));
							startActivity(temp);
							dialog.dismiss();
						}
					});
					
					

					title.setText("Dial number "+mStoreInformation.mPhone);
					message.setText("Do you want to dial the number on Screen ?");
					dialog.show();
				} else {
					Toast.makeText(getApplicationContext(), "Sorry! Unable to retrieve the phone number.", Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
		
		mWebsite = (ImageView)findViewById(R.id.website);
		
		if (CONSTANTS.GLOBAL_FONT_COLOR ==1)
			mWebsite.setImageResource(R.drawable.w_website);
		else if(CONSTANTS.GLOBAL_FONT_COLOR ==0)
			mWebsite.setImageResource(R.drawable.b_website);
		
		mWebsite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent temp = new Intent(getApplicationContext() , Website.class);
				temp.putExtra("URL", mStoreInformation.mWebsite);
				temp.putExtra("TITLE", "Website");
				startActivity(temp);
				
			}
		});
		
		mReservation = (ImageView)findViewById(R.id.reservation);
		
		if (CONSTANTS.GLOBAL_FONT_COLOR ==1)
			mReservation.setImageResource(R.drawable.w_reservation);
		else if(CONSTANTS.GLOBAL_FONT_COLOR ==0)
			mReservation.setImageResource(R.drawable.b_reservation);
		
		mReservation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Reservation type "o" opens the Reservation screen with mOpenTableURL and the
				// store name as title. Any other type builds a plain-text email to
				// mReservationsEmail with a fill-in template and lets the user choose the mail
				// app.
				if (mStoreInformation.mReservationsType
						.equalsIgnoreCase("o")) {
					Intent temp = new Intent(getApplicationContext(),
							Reservation.class);
					temp.putExtra("URL", mStoreInformation.mOpenTableURL);
					temp.putExtra("TITLE", mStoreInformation.mName);
					startActivity(temp);
				} else {

					
					Intent emailIntent = new Intent(Intent.ACTION_SEND);


					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { mStoreInformation.mReservationsEmail });

					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reservations");
					emailIntent
							.putExtra(
									android.content.Intent.EXTRA_TEXT,
									"I would like to make a reservation for:\n\nDate:\nTime:\n# of People:\nYou may call me at");
					startActivity(Intent.createChooser(emailIntent,
							"Send mail..."));
				}

			}
		});
	}
	
	/**
	 * Hides the menu or VIP tab according to the splash flags and re-chains the remaining tabs
	 * left to right with RIGHT_OF rules. Each tab gets a fixed 100dp width, converted to pixels
	 * for the device; at density 1.5 that is 150 px.
	 */
	private void uiComponentSetup() {
		
		if(Splash.mIntialInformation.isMenuEnabled) {
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
	
		} else {
			// With the menu hidden, deals follows home, VIP follows deals and more follows VIP.
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			dealsLayout.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps2);
			
			
		}
		

		
		

		if(Splash.mIntialInformation.isVIPEnabled) {
			vipLayout.setVisibility(View.VISIBLE);
		} else {
			// With VIP hidden, the chain becomes home, menu, deals, VIP, more, where the VIP slot
			// is gone.
			vipLayout.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			menuLayout.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
			dealsLayout.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps3);
		}
		
		
	}
	
	/**
	 * Runs only after a successful load. The first and third sections are always shown, the second
	 * follows isCallEnabled and the fourth follows isReservationsEnabled. The menu label comes
	 * from the splash data's overall menu name.
	 */
	private void uiComponentInitialSetup() {
		
		RelativeLayout rLayout2 = (RelativeLayout)findViewById(R.id.rLayout2);
		RelativeLayout rLayout4 = (RelativeLayout)findViewById(R.id.rLayout4);
		RelativeLayout rLayout1 = (RelativeLayout)findViewById(R.id.rLayout1);
		RelativeLayout rLayout3 = (RelativeLayout)findViewById(R.id.rLayout3);
		
		rLayout1.setVisibility(View.VISIBLE);
		rLayout3.setVisibility(View.VISIBLE);
		
		if(mStoreInformation.isCallEnabled) {
			rLayout2.setVisibility(View.VISIBLE);
		} else {
			rLayout2.setVisibility(View.GONE);
		}
		
		if(mStoreInformation.isReservationsEnabled) {
			rLayout4.setVisibility(View.VISIBLE);
		} else {
			rLayout4.setVisibility(View.GONE);
		}
		
		TextView mMenuText = (TextView)findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}

}
