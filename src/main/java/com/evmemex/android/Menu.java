/*
 * Shows a list of menu types fetched from a SOAP service, styled with settings from
 * Splash.mIntialInformation and CONSTANTS. onCreate sets the background, binds the views and
 * footer tab listeners, and lays out the tabs. It then shows a progress dialog and starts a worker
 * thread that runs getMenuInformation. On success that method posts returnRes to the UI thread,
 * which removes the dialog and binds a MenuAdapter to the list. On any exception, message 0 goes
 * to mHandler, which removes the dialog, shows a toast and finishes the activity. The fetched data
 * sits in the static mMenuInformation, and tapped rows pass their list position to MenuCategory as
 * an index into it.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MenuInformation;
import android.mur.ds.MenuType;
import android.mur.utility.CONSTANTS;
import android.mur.utility.NearestStoreLocation;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Menu extends Activity {
	/**
	 * Static, so it outlives this activity instance. It is reset to null before each fetch, and
	 * row clicks index its mMenuType by list position, which lines up because the adapter is built
	 * from that same list.
	 */
	public static MenuInformation mMenuInformation = null;
	ImageView				mHome, mMore, mMenu, mMyDeals, mVIP;
	ImageButton				mLikeUs, mShareApp, mRegisterApp, mCall,
			mSettings, mCheckIn, mCalendar, mInfo, mFavorites;
	RelativeLayout homeTab, menuTab, dealsTab, vipTab, moreTab;
	SOAPManager				mSoapManager		= null;
	MenuAdapter				mMenuAdapter		= null;
	ListView				mItems				= null;
	TextView menuTitle = null;
	ArrayList<MenuType> mFavList = new ArrayList<MenuType>();
	/**
	 * Created in onCreate before the worker thread starts; both the success runnable and the
	 * failure handler call removeDialog on it.
	 */
	CustomDialog mProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		nearestStoreLocation = new NearestStoreLocation();
		mFavList.clear();
		// Order matters: uiComponentInitialSetup reads menuTab, mMenu and the other tab fields
		// that uiComponentInitialization assigns, so it must run second.
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		mProgressDialog = new CustomDialog();
		mProgressDialog
				.showProgressDialog(Menu.this, "Loading.....please wait.",
						false);
		// The SOAP call runs off the main thread; its result returns to the UI only through
		// returnRes or mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getMenuInformation();
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/* ## Getting Menu Information from Server. ## */
	private void getMenuInformation() {
		try {
			// Cleared first so that a call that throws leaves this null instead of holding data
			// from an earlier screen.
			mMenuInformation = null;
			mSoapManager = new SOAPManager(getApplicationContext());
			mMenuInformation = mSoapManager.getMenuInformation(CONSTANTS.UID,
					CONSTANTS.PWD, CONSTANTS.STORE_ID);
			// Views may only be touched on the UI thread, so list binding is handed to returnRes
			// there instead of being done on this worker thread.
			runOnUiThread(returnRes);
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception from the service call, whatever its cause, is reported as message 0.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread even when the message is sent from the worker.
	 */
	Handler	mHandler	= new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								// Only code 0 is handled: the dialog is removed, a toast is shown
								// and the activity finishes, returning the user to the previous
								// screen.
								case 0:
									mProgressDialog.removeDialog();
									Toast.makeText(
											getApplicationContext(),
											"Sorry! Unable to connect to server...Try again",
											Toast.LENGTH_SHORT).show();
									finish();
									break;
								}
							}
						};

	/**
	 * Picks the layout background from the splash data: type "i" uses mBGImage, type "c" uses
	 * mBGColor, and anything not set falls back to mHomeBG.
	 */
	private void backgroundIntialization() {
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
			} else if (Splash.mIntialInformation.mBGType
					.equalsIgnoreCase("c")) {
				// The stored colour has no '#', so one is prepended before parsing; for example
				// "FF0000" becomes "#FF0000". A value of three characters or fewer, such as "FFF",
				// is skipped and the mHomeBG fallback applies.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color
							.parseColor("#"
									+ Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			// Also reached when type is "i" with no image, when type is "c" with a short colour,
			// or when the type is any other letter.
			if (!isBGSet) {
				if (Splash.mIntialInformation != null
						&& Splash.mIntialInformation.mHomeBG != null) {
					Bitmap bmp = Splash.mIntialInformation.mHomeBG;
					Drawable newBmp = new BitmapDrawable(bmp);
					if (newBmp != null) {
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}

		}
	}

	/* ## Intialise the UI components of the layout ## */
	private void uiComponentInitialization() {
		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab = (RelativeLayout) findViewById(R.id.r4);
		moreTab = (RelativeLayout) findViewById(R.id.r5);
		mItems = (ListView) findViewById(R.id.items);
		menuTitle = (TextView) findViewById(R.id.menuTitle);
		// A value of 1 selects the w_ drawables and a value of 0 the b_ ones, matching the text
		// colours used in MenuAdapter; any other value leaves the layout's default divider.
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
			mItems.setDivider(getResources().getDrawable(R.drawable.w_divider));
		} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
			mItems.setDivider(getResources().getDrawable(R.drawable.b_divider));
		}
		mItems.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose type has categories open MenuCategory with the position as INDEX and
				// the type's name as TITLE; rows with no categories show an alert instead.
				if (mMenuInformation.mMenuType.get(position).mMenuCategory
						.size() != 0) {
					Intent temp = new Intent(getApplicationContext(),
							MenuCategory.class);
					temp.putExtra("INDEX", position);
					temp.putExtra("TITLE",
							mMenuInformation.mMenuType.get(position).mMenuName);
					startActivity(temp);
				} else {
					// The dialog is not cancelable and its No button is hidden, so Yes is the only
					// way to close it.
					final Dialog dialog = new Dialog(Menu.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.alert_dialog);
					dialog.setCancelable(false);
					TextView title = (TextView) dialog
							.findViewById(R.id.tvTitle);
					TextView message = (TextView) dialog
							.findViewById(R.id.tvMessage);
					Button mNo = (Button) dialog.findViewById(R.id.btnNo);
					mNo.setVisibility(View.GONE);
					Button mYes = (Button) dialog.findViewById(R.id.btnYes);
					mYes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					title.setText("Sorry!");
					message.setText("There is no item related to this category.");
					dialog.show();
				}
			}

		});
		/* ## Footer Navigation Interaction with UI ## */
		mHome = (ImageView) findViewById(R.id.bottom_home);
		homeTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(),
						Home.class);
				// With CLEAR_TOP, if the target is already in the task, the activities above it
				// are finished, so switching tabs does not stack up copies of screens.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		// This screen is the menu tab, so its icon gets the highlighted drawable and its click
		// listener does nothing.
		mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(),
						Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A validated VIP goes straight to VIPHome; otherwise the VIP screen is opened.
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
		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(),
						More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mFavorites = (ImageButton) findViewById(R.id.favorite);
		mFavorites.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(),
						MenuFavorites.class);
				startActivity(mIntent);
			}
		});

		mInfo = (ImageButton) findViewById(R.id.change_location);
		// APP_VERSION 1 shows the info icon and any other value shows the location icon; on click,
		// 2 opens Locations and any other value opens Info.
		if (CONSTANTS.APP_VERSION == 1) {
			mInfo.setImageResource(R.drawable.btn_info);
		} else {
			mInfo.setImageResource(R.drawable.btn_location);
		}
		mInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent;
				if (CONSTANTS.APP_VERSION == 2) {
					mIntent = new Intent(getApplicationContext(),
							Locations.class);
				} else {
					mIntent = new Intent(getApplicationContext(), Info.class);
				}
				// The same four extras go to whichever screen is chosen, including the current
				// STORE_ID.
				mIntent.putExtra("VIA", 102);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				startActivity(mIntent);
			}
		});
	}

	/* ## UI Components Initial Setup ## */
	private void uiComponentInitialSetup() {
		// When a tab is hidden, the tabs after it are re-chained RIGHT_OF the previous one at a
		// fixed 100dp width so no gap is left. For example, with the menu hidden, deals sits right
		// of home, vip right of deals and more right of vip.
		if (Splash.mIntialInformation.isMenuEnabled) {
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} else {
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			dealsTab.setLayoutParams(rlps);
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps1);
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}

		// The VIP check runs after the menu check and rewrites the params of menu, deals, vip and
		// more in order, so its chain is the one that holds when it applies.
		if (Splash.mIntialInformation.isVIPEnabled) {
			vipTab.setVisibility(View.VISIBLE);
		} else {
			vipTab.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			menuTab.setLayoutParams(rlps);
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
			dealsTab.setLayoutParams(rlps1);
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}

		// The footer label and the screen title both show the same overall menu name from the
		// splash data.
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
		menuTitle.setText(Splash.mIntialInformation.mOverallMenuName);
	}

	/**
	 * Adapts the list of menu types; getItem and getItemId both return the position, which the
	 * click listener uses to index mMenuInformation.
	 */
	class MenuAdapter extends BaseAdapter {
		private ArrayList<MenuType>	mMenuType;
		private LayoutInflater		mInflater;

		public MenuAdapter(Context context, ArrayList<MenuType> menuType) {
			mInflater = LayoutInflater.from(context);
			mMenuType = menuType;
		}

		@Override
		public int getCount() {
			return mMenuType.size();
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
			ViewHolder holder;
			// Recycling: a row is inflated only when none is offered, and its child views are
			// cached in a ViewHolder tag so later binds skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.rLayout = (RelativeLayout) convertView
						.findViewById(R.id.rImage);
				holder.next = (ImageView) convertView.findViewById(R.id.next);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.name.setText(mMenuType.get(position).mMenuName);
			// Colours and placeholder drawables are applied on every bind. A recycled row is fully
			// restyled as long as GLOBAL_FONT_COLOR is 0 or 1.
			if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
				holder.name.setTextColor(Color.WHITE);
				holder.next.setBackgroundResource(R.drawable.w_next);
				holder.rLayout.setBackgroundResource(R.drawable.w_img_thumbnail_placeholder);
			} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
				holder.next.setBackgroundResource(R.drawable.b_next);
				holder.name.setTextColor(Color.BLACK);
				holder.rLayout.setBackgroundResource(R.drawable.b_img_thumbnail_placeholder);				
			}
			// The thumbnail frame's visibility is set in both branches because a recycled row may
			// still carry the state from another item. Rows without an image URL hide the frame
			// entirely.
			if (mMenuType.get(position).mMenuImageURL != null) {
				Home.imageLoader.DisplayImage(
						mMenuType.get(position).mMenuImageURL, Menu.this,
						holder.image);
				holder.rLayout.setVisibility(View.VISIBLE);
				holder.image.setScaleType(ScaleType.CENTER);
			} else {
				holder.rLayout.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView		name;
			ImageView		image;
			RelativeLayout	rLayout;
			ImageView		next;
		}
	}

	/**
	 * Runs on the UI thread. Any exception here, including a null mMenuInformation from the
	 * service, is sent down the same failure path as a failed fetch.
	 */
	private Runnable	returnRes			= new Runnable() {
												@Override
												public void run() {
													try {
														mProgressDialog
																.removeDialog();
														mMenuAdapter = new MenuAdapter(
																Menu.this,
																mMenuInformation.mMenuType);
														mItems.setAdapter(mMenuAdapter);
													} catch (Exception e) {
														e.printStackTrace();
														mHandler.sendEmptyMessage(0);
													}
												}
											};

	@Override
	protected void onDestroy() {
		// Detaches the adapter from the list before the activity is torn down, and only when one
		// was ever bound.
		if (mMenuAdapter != null) {
			mItems.setAdapter(null);
		}
		super.onDestroy();
	}
	
	/**
	 * Assigned a new instance at the start of onCreate, before any other setup runs.
	 */
	NearestStoreLocation nearestStoreLocation = null;
}
