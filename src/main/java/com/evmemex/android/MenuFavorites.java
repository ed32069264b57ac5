/*
 * Shows the list of menu items marked as favorites, loaded from a SOAP service, inside a screen
 * with a bottom tab bar. onCreate styles the background, wires the views, shows a progress dialog
 * and starts a worker thread. That thread fetches the whole menu, keeps only the favorite items
 * and builds the adapter, then posts message 1 (success) or 0 (failure) to mHandler, which runs on
 * the UI thread and either attaches the adapter or shows a toast and closes. The static mMenuItems
 * list holds the filtered favorites, and a row tap passes only its position to MenuItemDetail.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MenuItem;
import android.mur.ds.MenuType;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MenuFavorites extends Activity {

	SOAPManager mSoapManager = null;
	/**
	 * Static, so it outlives this activity instance; the worker thread replaces the reference with
	 * the filtered favorites, and the row click listener checks its size.
	 */
	public static ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();

	MenuAdapter mMenuAdapter = null;
	ListView mItems = null;
	ImageButton mBack;

	ImageView mHome;
	RelativeLayout homeTab;

	ImageView mMenu;
	RelativeLayout menuTab;

	ImageView mMyDeals;
	RelativeLayout dealsTab;

	ImageView mVIP;
	RelativeLayout vipTab;

	ImageView mMore;
	RelativeLayout moreTab;

	ImageButton mSettings;

	CustomDialog mProgressDialog = new CustomDialog();

	/**
	 * Created during construction on the UI thread, so it is bound to that thread's looper; the
	 * worker thread only sends it message codes and never touches views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(),
						"Sorry! Unable to connect to server...Try again",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				try {
					CustomDialog.removeDialog();
					// mMenuAdapter was assigned on the worker thread before message 1 was sent, so
					// it is already built here; any exception is treated the same as a connection
					// failure.
					mItems.setAdapter(mMenuAdapter);
				} catch (Exception _e) {
					Toast.makeText(getApplicationContext(),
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);

		// Emptied so that entries left by an earlier instance do not linger while the new list
		// loads.
		mMenuItems.clear();
		backgroundIntialization();
		uiComponentInitialization();

		uiComponentInitialSetup();

		CustomDialog
				.showProgressDialog(this, "Loading....please wait.", false);

		// The network call must stay off the UI thread; any exception, including an XML parse
		// error, becomes message 0.
		new Thread(new Runnable() {
			public void run() {
				try {
					getMenuInformation();
					mHandler.sendEmptyMessage(1);
				} catch (Exception _e) {
					_e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Runs on the worker thread, so it only builds data: it fetches the menu using the credential
	 * and store constants, filters it to favorites and wraps the result in a new adapter; IO and
	 * parse errors go up to the thread's catch.
	 */
	private void getMenuInformation() throws IOException, XmlPullParserException {

		mSoapManager = new SOAPManager(getApplicationContext());

		mMenuItems = updateFavorites(mSoapManager.getMenuInformation(
				CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID).mMenuType);
		mMenuAdapter = new MenuAdapter(getApplicationContext(), mMenuItems);
	}

	/**
	 * Walks all three levels (types, then categories, then items) and collects favorites in
	 * traversal order, stamping each one with its category's name; this changes the source item
	 * objects. Example: type 1 has category "Drinks" with A (favorite) and B, and type 2 has
	 * "Mains" with C (favorite); the result is [A, C], with A tagged "Drinks" and C tagged
	 * "Mains". Empty input gives an empty list.
	 */
	private ArrayList<MenuItem> updateFavorites(ArrayList<MenuType> _allItems) {

		ArrayList<MenuItem> temp = new ArrayList<MenuItem>();
		temp.clear();

		for (int i = 0; i < _allItems.size(); i++) {
			for (int j = 0; j < _allItems.get(i).mMenuCategory.size(); j++) {
				for (int k = 0; k < _allItems.get(i).mMenuCategory.get(j).mMenuItems
						.size(); k++) {
					if (_allItems.get(i).mMenuCategory.get(j).mMenuItems.get(k).isFavorite)
					{
						_allItems.get(i).mMenuCategory.get(j).mMenuItems.get(k).mCategoryName = _allItems
								.get(i).mMenuCategory.get(j).mName;
						temp.add(_allItems.get(i).mMenuCategory.get(j).mMenuItems
								.get(k));
					}
				}
			}
		}

		return temp;

	}

	private void backgroundIntialization() {

		// If the layout has no view with this id, the background is left unchanged.
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		
		if(mHomeLayout != null) {

			boolean isBGSet = false;

			// "i" means an image background and "c" means a color background, compared without
			// regard to case; any other type falls through to the default image below.
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if (Splash.mIntialInformation.mBGImage != null) {

					Drawable imgBg = new BitmapDrawable(
							Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}

			}
			else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				// The color is stored without '#'. For example, "FF0000" becomes "#FF0000" for
				// Color.parseColor, which throws IllegalArgumentException if the text is not a
				// valid color.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
					isBGSet = true;

				}
			}
			
			// Falls back to the home background image when neither branch applied, for example
			// type "c" with a 3-character color such as "FFF", or type "i" with no image.
			if (!isBGSet)
			if (Splash.mIntialInformation != null)
				if (Splash.mIntialInformation.mHomeBG != null) {
					Drawable newBmp = new BitmapDrawable(
							Splash.mIntialInformation.mHomeBG);
					if (newBmp != null) {
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
		}

	}

	private void uiComponentInitialization() {

		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab = (RelativeLayout) findViewById(R.id.r4);
		moreTab = (RelativeLayout) findViewById(R.id.r5);

		mItems = (ListView) findViewById(R.id.items);

		// Value 1 selects the white divider and 0 the black one; any other value keeps the
		// ListView's default divider.
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
			mItems.setDivider(getResources().getDrawable(R.drawable.w_divider));
		else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
			mItems.setDivider(getResources().getDrawable(R.drawable.b_divider));

		mItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> _parent, View _view,
					int _position, long _id) {

				// The row position is the only link to the item, so MenuItemDetail must index into
				// the same favorites order that updateFavorites produced.
				if (mMenuItems.size() != 0) {

					Intent temp = new Intent(
							getApplicationContext(),
							MenuItemDetail.class);
					temp.putExtra("isFAVORITE", true); // opened from favorites
					temp.putExtra("ITEM INDEX", _position);
					startActivity(temp);
				} else {
					Toast.makeText(getApplicationContext(),
							"No item found for this menu.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		mHome = (ImageView) findViewById(R.id.bottom_home);
		homeTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// CLEAR_TOP finishes any activities above an existing Home instance in the task
				// instead of stacking a new copy on top.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		// Only the menu tab icon gets its background replaced here; the other tab icons keep their
		// layout defaults.
		mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				Intent mIntent = new Intent(getApplicationContext(),
						Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				// A validated VIP user goes straight to VIPHome; anyone else is sent to the VIP
				// screen.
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
		moreTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mSettings = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(),
						Settings.class);
				// Passes 102 under the key "VIA". Unlike the tabs, this sets no CLEAR_TOP flag, so
				// this screen stays beneath Settings.
				mIntent.putExtra("VIA", 102);
				startActivity(mIntent);
			}
		});

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				// Back opens Menu with CLEAR_TOP instead of calling finish(), so the screen it
				// returns to does not depend on how this one was reached.
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);

			}
		});

	}

	/**
	 * Hides disabled tabs and re-chains the remaining tabs with RIGHT_OF rules so no gap is left.
	 * When both menu and VIP are disabled, the second block runs last and overwrites the params
	 * that the first block set on deals, vip and more.
	 */
	private void uiComponentInitialSetup() {

		if (Splash.mIntialInformation.isMenuEnabled) {
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} else {
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

			// 100dp is converted to pixels for the current screen, for example 200 px at a density
			// of 2.0; the height wraps the content.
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

		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		// Must run after uiComponentInitialization, because the tab fields used above are looked
		// up there.
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);

	}

	/**
	 * Binds the favorites to rows. It keeps its own reference to the list it was given, so a later
	 * reassignment of the static field does not reach an adapter that already exists.
	 */
	class MenuAdapter extends BaseAdapter {

		private ArrayList<MenuItem> mMenuItems;

		private LayoutInflater mInflater;

		public MenuAdapter(Context _context, ArrayList<MenuItem> _menuItems) {
			mInflater = LayoutInflater.from(_context);
			mMenuItems = _menuItems;
		}

		public int getCount() {
			return mMenuItems.size();
		}

		/**
		 * Returns the position rather than the item; callers that want the MenuItem must look it
		 * up by index.
		 */
		public Object getItem(int _position) {
			return _position;
		}

		public long getItemId(int _position) {
			return _position;
		}

		/**
		 * Rows are recycled, so every branch below sets both the visible and the hidden state;
		 * otherwise a reused row would keep icons or thumbnails from the item it showed before.
		 */
		public View getView(int _position, View _convertView, ViewGroup _parent) {
			ViewHolder holder;
			if (_convertView == null) {
				_convertView = mInflater.inflate(R.layout.row_menu_items, null);

				holder = new ViewHolder();
				holder.name = (TextView) _convertView.findViewById(R.id.title);
				holder.image = (ImageView) _convertView.findViewById(R.id.image);
				holder.video = (ImageView) _convertView.findViewById(R.id.video);
				holder.next = (ImageView) _convertView.findViewById(R.id.next);
				holder.rLayout = (RelativeLayout) _convertView
						.findViewById(R.id.rImage);

				_convertView.setTag(holder);

			} else {
				holder = (ViewHolder) _convertView.getTag();
			}

			holder.name.setText(mMenuItems.get(_position).mMenuItemName);

			// Font color 1 gives white text and icons and 0 gives black; any other value leaves
			// whatever the inflated or recycled row already had.
			if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
				holder.name.setTextColor(Color.WHITE);
				holder.next.setBackgroundResource(R.drawable.w_next);
				holder.rLayout
						.setBackgroundResource(R.drawable.w_img_thumbnail_placeholder);
				holder.video.setBackgroundResource(R.drawable.w_video_icon);
			} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
				holder.next.setBackgroundResource(R.drawable.b_next);
				holder.name.setTextColor(Color.BLACK);
				holder.rLayout
						.setBackgroundResource(R.drawable.b_img_thumbnail_placeholder);
				holder.video.setBackgroundResource(R.drawable.b_video_icon);
			}

			// The button color setting overrides the video icon chosen by the font color just
			// above.
			if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1) {
				holder.video.setBackgroundResource(R.drawable.w_video_icon);
			} else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0) {
				holder.video.setBackgroundResource(R.drawable.b_video_icon);
			}

			// A null image URL hides the whole thumbnail frame; otherwise the shared loader on
			// Home fills holder.image.
			if (mMenuItems.get(_position).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(mMenuItems.get(_position).mMenuItemURL,
						MenuFavorites.this, holder.image);

				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

				holder.rLayout.setVisibility(View.VISIBLE);
				// Both views are made visible again because a recycled row may have had its frame
				// hidden.
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.rLayout.setVisibility(View.GONE);
			}

			// The video URL must be non-null, since its length is read; an empty string hides the
			// video icon.
			if (mMenuItems.get(_position).mMenuItemVideoURL.length() > 0) {
				holder.video.setVisibility(View.VISIBLE);
			} else {
				holder.video.setVisibility(View.GONE);
			}

			return _convertView;
		}

		/**
		 * Caches the row's child views in the row's tag so that recycled rows skip the
		 * findViewById lookups.
		 */
		class ViewHolder {
			TextView name;
			ImageView image, next, video;
			RelativeLayout rLayout;
		}
	}
}
