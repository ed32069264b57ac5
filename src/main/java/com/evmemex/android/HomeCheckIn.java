/*
 * Shows a store's check-in progress as a grid of done and pending marks, lets the user check in,
 * and wires a bottom tab bar to other screens. onCreate prepares the sound, location, SOAP client,
 * background and views. onResume then starts a worker thread that fetches check-in data into the
 * static mCheckInInfo and signals mHandler, which fills the title, grid, bonus bar and feedback
 * button on the UI thread. Check-in requests run on their own thread and switch back with
 * runOnUiThread to show dialogs or open the share screen. mCheckInInfo is shared state read by the
 * adapter and by several click listeners, so those depend on a load having succeeded first.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.CheckInInfo;
import android.mur.ds.CheckInInfoOther;
import android.mur.utility.CONSTANTS;
import android.mur.utility.GpsLocation;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class HomeCheckIn extends Activity {

	/**
	 * Replaced on every refresh. Because it is static, it is shared by all instances of this
	 * activity and stays set after one finishes. It is read by the adapter, by mHandler and by the
	 * check-in, feedback and bonus listeners.
	 */
	public static CheckInInfo mCheckInInfo;

	/**
	 * Holds the Lat and Longi values sent with both the load and the check-in requests; they are
	 * read when each request is made and turned into strings by concatenation.
	 */
	GpsLocation myGpsLocation;

	ImageButton mFeedback;
	ImageButton mBack;
	ImageButton mMyCheckIns;
	ImageButton mCheckInNow;
	ImageButton mInfo;
	ImageButton mHowItWorks;

	ImageView mVIP;
	ImageView mHome;
	ImageView mMenu;
	ImageView mMyDeals;
	ImageView mMore;

	RelativeLayout homeLayout, menuLayout, dealsLayout, vipLayout, moreLayout;

	GridView mCheckIns;
	TextView mTitle;

	/**
	 * Looked up in uiComponentInitialization. The bar becomes visible, and the button gets a
	 * listener, only after a load that returns bonus text.
	 */
	ImageButton checkinBonusButton = null;
	SOAPManager mSoapManager = null;
	RelativeLayout checkinBonusBar = null;

	CustomDialog mProgressDialog = new CustomDialog();

	private SoundManager mSoundManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound here before onResume runs refreshCheckinInfo, because mHandler
		// writes to mTitle, mCheckIns, checkinBonusBar and mFeedback when the load completes.
		setContentView(R.layout.check_in);
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		// Sound id 1 is the one played when the bonus button is tapped.
		mSoundManager.addSound(1, R.raw.bonus);
		myGpsLocation = new GpsLocation(HomeCheckIn.this);
		// getlocation is called before getPresentLocation; the resulting Lat and Longi are read
		// later by each request.
		myGpsLocation.getlocation();
		myGpsLocation.getPresentLocation();
		mSoapManager = new SOAPManager(HomeCheckIn.this);
		// Order matters: uiComponentInitialSetup uses the layouts and mMenu that
		// uiComponentInitialization looks up.
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show and on every return to this screen, so the check-in data is
		// fetched again each time.
		refreshCheckinInfo();
	}

	// To refresh check-in info
	public void refreshCheckinInfo() {
		// mHandler removes this dialog in both outcomes, success or failure.
		CustomDialog.showProgressDialog(HomeCheckIn.this, "Loading.please wait.", false);
		new Thread(new Runnable() {
			public void run() {
				try {
					// The network call stays off the UI thread; any exception here, not only IO or
					// parsing, is turned into message 0.
					getCheckInInformation();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	// 0: loading or checking in failed, 1: check-in info loaded
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created as a field initializer while the activity is built on the
			// main thread, so these messages are handled there, which allows the UI updates below.
			// Message 0 shows a toast and closes the screen.
			switch (msg.what) {
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(HomeCheckIn.this.getApplicationContext(),
						"Sorry! Unable to connect to server...Try again",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				try {
					CustomDialog.removeDialog();
					// Setting the title

					if (mCheckInInfo.mCheckInsNeededForReward == 1) {
						// Singular wording is used only for exactly one; zero and larger counts
						// take the plural, e.g. 0 gives "0 More Check-Ins Needed to Earn a
						// Reward".
						mTitle.setText(mCheckInInfo.mCheckInsNeededForReward
								+ " More Check-In Needed to Earn a Reward");
					} else {
						mTitle.setText(mCheckInInfo.mCheckInsNeededForReward
								+ " More Check-Ins Needed to Earn a Reward");
					}

					// One grid cell per check-in slot, done or pending, capped at five columns so
					// larger totals wrap: 3 needed plus 4 done gives 7 cells in 5 columns, i.e.
					// two rows.
					int colCount = mCheckInInfo.mCheckInsNeededForReward
							+ mCheckInInfo.mAmountOfCheckIns;
					if (colCount > 5) {
						mCheckIns.setNumColumns(5);
					} else {
						mCheckIns.setNumColumns(colCount);
					}

					mCheckIns.setGravity(Gravity.CENTER);

					// Only a non-empty bonus text shows the bar; an empty text leaves its
					// visibility as it was. The listener is set again on each refresh, replacing
					// the previous one, and the dialog reads mCheckInInfo when tapped.
					if (mCheckInInfo.mBonusInfoScreenForCheckIn.length() > 0) {
						checkinBonusBar.setVisibility(View.VISIBLE);
						checkinBonusButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										mSoundManager.playSound(1);
										// Showing the dialogue.

										final Dialog dialog = new Dialog(
												HomeCheckIn.this,
												android.R.style.Theme_Translucent_NoTitleBar);
										// The shared alert layout is used here as a one-button
										// message: No is hidden and Yes only dismisses.
										dialog.setContentView(R.layout.alert_dialog);
										dialog.setCancelable(false);

										TextView title = (TextView) dialog
												.findViewById(R.id.tvTitle);
										TextView message = (TextView) dialog
												.findViewById(R.id.tvMessage);

										Button mNo = (Button) dialog
												.findViewById(R.id.btnNo);
										mNo.setVisibility(View.GONE);

										Button mYes = (Button) dialog
												.findViewById(R.id.btnYes);
										mYes.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												dialog.dismiss();
											}
										});
										title.setText("");
										message.setText(mCheckInInfo.mBonusInfoScreenForCheckIn);
										dialog.show();
									}
								});
					}

					// A new adapter is created on each load so that getCount reflects the new
					// totals.
					mCheckIns.setAdapter(new CheckInsAdapter(HomeCheckIn.this));

					// The server's flag decides whether the feedback button is offered at all.
					if (mCheckInInfo.mFeedbackEnabled) {
						mFeedback.setVisibility(View.VISIBLE);
					} else {
						mFeedback.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Any failure while applying the data, for example a missing field, is
					// reported like a connection error and closes the screen.
					Toast.makeText(HomeCheckIn.this.getApplicationContext(),
							"Sorry! Unable to connect to server...Try again",
							Toast.LENGTH_SHORT).show();
					finish();
				}

				break;
			default:
				break;
			}

		}
	};

	/**
	 * Draws one mark per check-in slot, with done check-ins filling the first positions. Items
	 * carry no data of their own, so getItem and getItemId both return the position.
	 */
	class CheckInsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public CheckInsAdapter(Context context) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Example: 2 done and 3 needed give 5 cells.
			return mCheckInInfo.mCheckInsNeededForReward
					+ mCheckInInfo.mAmountOfCheckIns;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need to reinflate it. We only inflate a new View when the
			// view supplied by the GridView is null.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.row_check_in, null);

				// Creates a ViewHolder and stores a reference to the child
				// view we want to bind data to.
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Positions are 0-based, so with 2 done, cells 0 and 1 are enabled and cells 2 to 4
			// are disabled. Both branches set the image because recycled views keep their old
			// background.
			if (position < mCheckInInfo.mAmountOfCheckIns) {
				holder.image.setBackgroundResource(R.drawable.b_check_enabled);
			} else {
				holder.image.setBackgroundResource(R.drawable.b_check_disabled);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView image;
		}
	}

	/**
	 * Runs on the worker thread started by refreshCheckinInfo. It replaces the static mCheckInInfo
	 * and lets IO and parse errors reach that caller, which then sends message 0.
	 */
	private void getCheckInInformation() throws IOException,
			XmlPullParserException {
		mCheckInInfo = mSoapManager.getCheckIns(CONSTANTS.UID, CONSTANTS.PWD,
				CONSTANTS.STORE_ID, "" + myGpsLocation.Lat, ""
						+ myGpsLocation.Longi);

	}

	/**
	 * Chooses the background of the menu layout from Splash.mIntialInformation. Type "i" (any
	 * case) uses mBGImage and type "c" uses mBGColor; if neither is applied, mHomeBG is used as a
	 * fallback.
	 */
	private void backgroundIntialization() {
		// Intialising ui components of back ground
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if (mHomeLayout != null) {
			boolean isBGSet = false;
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				if (Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(
							Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			} else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {
				// The colour text must be longer than three characters and gets a "#" prefix, so
				// "FF0000" becomes "#FF0000". Color.parseColor throws IllegalArgumentException on
				// text it cannot parse.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color
							.parseColor("#"
									+ Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			// Also reached when the type is "i" without an image, "c" with a short colour string,
			// or any other type.
			if (!isBGSet) {
				if (Splash.mIntialInformation != null) {
					if (Splash.mIntialInformation.mHomeBG != null) {
						Drawable newBmp = new BitmapDrawable(
								Splash.mIntialInformation.mHomeBG);
						if (newBmp != null) {
							mHomeLayout.setBackgroundDrawable(newBmp);
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the views and attaches all the click listeners; mTitle and mCheckIns are filled
	 * later by mHandler.
	 */
	private void uiComponentInitialization() {
		mCheckIns = (GridView) findViewById(R.id.checkIns);
		mTitle = (TextView) findViewById(R.id.title);

		// Intialising layout selection
		homeLayout = (RelativeLayout) findViewById(R.id.r1);
		menuLayout = (RelativeLayout) findViewById(R.id.r2);
		dealsLayout = (RelativeLayout) findViewById(R.id.r3);
		vipLayout = (RelativeLayout) findViewById(R.id.r4);
		moreLayout = (RelativeLayout) findViewById(R.id.r5);

		// Intitializing bottom bar buttons
		mHome = (ImageView) findViewById(R.id.bottom_home);
		mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		checkinBonusBar = (RelativeLayout) findViewById(R.id.checkinBonusBar);
		checkinBonusButton = (ImageButton) findViewById(R.id.checkinBonusButton);

		homeLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front
				// and finishes the activities above it, so switching tabs does not keep stacking
				// screens; the other tab listeners do the same.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		// Intitializing main menu
		mMenu = (ImageView) findViewById(R.id.bottom_menu);

		menuLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		// Intitializing my deals
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		// Intitializing my VIP
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The VIP tab opens VIPHome once the user is validated, and VIP otherwise.
				if (Splash.mIntialInformation.isVIPValidated) {
					Intent mIntent = new Intent(getApplicationContext(),
							VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(getApplicationContext(),
							VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});

		// Intitializing more menu
		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		// Intitializing store info / location button
		mInfo = (ImageButton) findViewById(R.id.change_location);
		// The icon and target follow APP_VERSION. Value 2 shows the location icon and opens
		// Locations. Any other value opens Info, with 1 using the info icon and the rest the
		// change-location icon.
		if (CONSTANTS.APP_VERSION == 1) {
			mInfo.setImageResource(R.drawable.btn_info);
		} else if (CONSTANTS.APP_VERSION == 2) {
			mInfo.setImageResource(R.drawable.btn_location);
		} else {
			mInfo.setImageResource(R.drawable.btn_change_loc);
		}

		mInfo.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent;
				if (CONSTANTS.APP_VERSION == 2) {
					mIntent = new Intent(getApplicationContext(), Locations.class);
				} else {
					mIntent = new Intent(getApplicationContext(), Info.class);
				}
				// Both targets receive the same extras: the store id, a title, a "Store" flag and
				// a VIA code of 101.
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("VIA", 101);
				startActivity(mIntent);
			}
		});

		// Intitializing Check in Information's
		mMyCheckIns = (ImageButton) findViewById(R.id.myCheckIns);
		// Only the values 1 and 0 pick a drawable; any other value keeps the background from the
		// layout. Check In Now below keys off GLOBAL_FONT_COLOR instead.
		if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1) {
			mMyCheckIns.setBackgroundResource(R.drawable.w_my_check_in);
		} else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0) {
			mMyCheckIns.setBackgroundResource(R.drawable.b_my_check_in);
		}

		mMyCheckIns.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						HomeMyCheckIn.class);
				startActivity(mIntent);
			}
		});

		// Intitializing Check In Now
		mCheckInNow = (ImageButton) findViewById(R.id.checkInNow);
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
			mCheckInNow.setBackgroundResource(R.drawable.w_check_in_now);
		} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
			mCheckInNow.setBackgroundResource(R.drawable.b_check_in_now);
		}

		mCheckInNow
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The SOAP call runs off the UI thread; unlike refreshCheckinInfo, no
						// progress dialog is shown.
						new Thread(new Runnable() {
							public void run() {
								try {

									final CheckInInfoOther lCheckInInfoOther = mSoapManager.getCheckIn(
											CONSTANTS.UID, CONSTANTS.PWD,
											CONSTANTS.STORE_ID,
											"" + myGpsLocation.Lat, ""
													+ myGpsLocation.Longi);

									Log.d("Checkin Lat/Lon", "" + myGpsLocation.Lat
												+ " / " + myGpsLocation.Longi);

									// Dialogs and activity starts need the UI thread, so the
									// result is handed back there.
									runOnUiThread(new Runnable() {
										public void run() {
											if (lCheckInInfoOther.mCanCheckIn) {

												// This equality reduces to mCheckInsNeededForReward
												// == 1, meaning this check-in completes the reward:
												// with 4 done and 1 needed, 4 == 5 - 1. The counts
												// come from the last load, not from this check-in.
												if (mCheckInInfo.mAmountOfCheckIns == (mCheckInInfo.mAmountOfCheckIns + mCheckInInfo.mCheckInsNeededForReward) - 1)
												{

													// Showing the dialogue.

													final Dialog dialog = new Dialog(
															HomeCheckIn.this,
															android.R.style.Theme_Translucent_NoTitleBar);
													dialog.setContentView(R.layout.alert_dialog);
													dialog.setCancelable(false);

													TextView title = (TextView) dialog
															.findViewById(R.id.tvTitle);
													TextView message = (TextView) dialog
															.findViewById(R.id.tvMessage);

													Button mNo = (Button) dialog
															.findViewById(R.id.btnNo);
													// In the reward dialog, No leads to the share screen
													// with the same extras as an ordinary check-in, and
													// Yes goes to the deals tab.
													mNo.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View arg0) {
															dialog.dismiss();
															Intent mIntent = new Intent(getApplicationContext(),
																	HomeShareCheckIn.class);
															mIntent.putExtra("SHARE TEXT",mCheckInInfo.mCheckInShareText);
															mIntent.putExtra("BONUS TEXT",mCheckInInfo.mBonusInfoScreenForSharingCheckIn);
															startActivity(mIntent);
														}
													});

													Button mYes = (Button) dialog.findViewById(R.id.btnYes);
													mYes.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View arg0) {
															dialog.dismiss();
															Intent mIntent = new Intent(getApplicationContext(),
																	Deals.class);
															mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															startActivity(mIntent);
														}
													});
													title.setText("Congratulations!");
													message.setText("Your reward is waiting for you in the 'My Deals' Section of this app.");
													dialog.show();
												} else {

													// Ordinary check-in: go straight to sharing, passing
													// the loaded share and bonus texts.
													Intent mIntent = new Intent(
															getApplicationContext(),
															HomeShareCheckIn.class);
													mIntent.putExtra("SHARE TEXT",
															mCheckInInfo.mCheckInShareText);
													mIntent.putExtra(
															"BONUS TEXT",
															mCheckInInfo.mBonusInfoScreenForSharingCheckIn);
													startActivity(mIntent);
												}
											} else {

												// Showing the dialogue.

												final Dialog dialog = new Dialog(HomeCheckIn.this,
														android.R.style.Theme_Translucent_NoTitleBar);
												dialog.setContentView(R.layout.alert_dialog);
												dialog.setCancelable(false);

												TextView title = (TextView) dialog
														.findViewById(R.id.tvTitle);
												TextView message = (TextView) dialog
														.findViewById(R.id.tvMessage);

												Button mNo = (Button) dialog
														.findViewById(R.id.btnNo);
												mNo.setVisibility(View.GONE);

												Button mYes = (Button) dialog
														.findViewById(R.id.btnYes);
												mYes.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View arg0) {
														dialog.dismiss();
													}
												});

												title.setText("Sorry!");

												// The server supplies the reason why the check-in
												// was refused.
												message.setText(lCheckInInfoOther.mAlertMessage);

												dialog.show();
											}
										}
									});
								} catch (IOException e) {
									e.printStackTrace();
									// IO and parse failures close this screen through message 0,
									// the same way a failed load does.
									mHandler.sendEmptyMessage(0);
								} catch (XmlPullParserException e) {
									e.printStackTrace();
									mHandler.sendEmptyMessage(0);
								}

								// Logged on the worker thread after the request, whatever its
								// outcome.
								Log.e("SHARE TEXT", "Android"
										+ mCheckInInfo.mCheckInShareText);
							}
						}).start();
					}
				});

		// Intitializing Feedback
		mFeedback = (ImageButton) findViewById(R.id.feedback);
		// Visibility is set later by mHandler from mFeedbackEnabled.
		if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1) {
			mFeedback.setBackgroundResource(R.drawable.w_feedback);
		} else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0) {
			mFeedback.setBackgroundResource(R.drawable.b_feedback);
		}

		mFeedback.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						HomeFeedback.class);
				// The bonus text is read from mCheckInInfo at click time, so it reflects the most
				// recent load.
				mIntent.putExtra(
						"BonusInfoScreenForProvidingFeedback",
						mCheckInInfo.mBonusInfoScreenForProvidingFeedback);
				startActivity(mIntent);
			}
		});

		// Intitializing How It Works
		mHowItWorks = (ImageButton) findViewById(R.id.how_it_works);
		mHowItWorks.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						HowDoesItWorks.class);
				// Uses VIA code 1001, different from the 101 sent by the info button.
				mIntent.putExtra("VIA", 1001);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Hides the menu and VIP tabs according to Splash.mIntialInformation and re-anchors the
	 * remaining tabs left to right, so the hidden tab leaves no gap.
	 */
	private void uiComponentInitialSetup() {
		// overall menu
		if (Splash.mIntialInformation.isMenuEnabled) {
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} else {
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

			// Each tab after home gets a fixed width of 100 dp, converted to pixels for the screen
			// density (150 px at density 1.5), and is placed RIGHT_OF its predecessor: home,
			// deals, VIP, more.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			dealsLayout.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps2);
		}

		// VIP menu enables
		if (Splash.mIntialInformation.isVIPEnabled) {
			vipLayout.setVisibility(View.VISIBLE);
		} else {
			vipLayout.setVisibility(View.GONE);

			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			// This block runs after the menu block, so when both tabs are hidden, its parameters
			// for deals, VIP and more replace the ones set above.
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			menuLayout.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
			dealsLayout.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps2);

			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps3);
		}
		// Overall menu name
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		// The label for the menu tab also comes from the data loaded by Splash.
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}

}
