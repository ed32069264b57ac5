/*
 * Shows the VIP "how to earn bonus points" text on a screen with a five-tab bottom bar and header
 * buttons. onCreate inflates the layout, applies a background from Splash.mIntialInformation,
 * wires the click handlers, then hides and re-chains tabs according to the enabled flags before
 * filling the text from VIPHome.mVipGeneralInfo. Both static objects must already be populated
 * before this activity starts. The nested adapter turns each mMORE label into a list row.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.utility.CONSTANTS;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VIPHowToEarnPoint extends Activity {

	ImageView mHome, mMenu, mMyDeals, mVIP, mMore;
	RelativeLayout homeLayout, menuLayout, dealsLayout, vipLayout, moreLayout;
	/**
	 * Labels rendered by MoreAdapter; the array length is the adapter's row count.
	 */
	String mMORE[] = { "Alert & Messages",
			"Follow us on Facebook & Twitter", "Reservations",
			"Media Gallery", "Email Us", "About this App" };
	ImageButton mSettings, mBack;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_how_to_earn_points);
		backgroundIntialization();
		uiComponentInitialization();
		// Must run after uiComponentInitialization, because it reads the layout fields assigned
		// there; in the reverse order those fields would still be null.
		uiComponentInitialSetup();
		showHowToEarnPoints();
	}

	private void showHowToEarnPoints() {

		TextView mAboutApp = (TextView) findViewById(R.id.about_app);
		mAboutApp.setText(VIPHome.mVipGeneralInfo.mVIPHowToEarnBonusPoints);
		// A flag of 1 gives white text and 0 gives black; any other value keeps the color defined
		// in the layout.
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
			mAboutApp.setTextColor(Color.WHITE);
		} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
			mAboutApp.setTextColor(Color.BLACK);
		}

	}

	private void backgroundIntialization() {

		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if (mHomeLayout != null) {
			// Stays false when the type is neither "i" nor "c", the image is null or the color
			// string is too short, which sends control to the fallback below.
			boolean isBGSet = false;
			// The type is matched ignoring case, so "I" and "C" also select the image and color
			// branches.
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
				// A "#" is prepended, so "FF0000" becomes "#FF0000"; Color.parseColor throws
				// IllegalArgumentException for text it cannot parse.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color
							.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}

			// Fall back to the default home background
			if (!isBGSet) {
				if (Splash.mIntialInformation != null)
					if (Splash.mIntialInformation.mHomeBG != null) {

						Drawable newBmp = new BitmapDrawable(
								Splash.mIntialInformation.mHomeBG);

						if (newBmp != null)

							mHomeLayout.setBackgroundDrawable(newBmp);
					}
			}
		}
	}

	private void uiComponentInitialization() {

		// The five tab containers in bar order: home, menu, deals, VIP, more. Clicks are attached
		// to these containers rather than to the icon views.
		homeLayout = (RelativeLayout) findViewById(R.id.r1);
		menuLayout = (RelativeLayout) findViewById(R.id.r2);
		dealsLayout = (RelativeLayout) findViewById(R.id.r3);
		vipLayout = (RelativeLayout) findViewById(R.id.r4);
		moreLayout = (RelativeLayout) findViewById(R.id.r5);

		mHome = (ImageView) findViewById(R.id.bottom_home);
		homeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// With CLEAR_TOP, if the target activity is already in the task, the activities
				// above it are finished, so tab switches reuse it instead of stacking copies.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		menuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		// The VIP tab is the only one whose icon background is changed here.
		mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						VIPHome.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mSettings = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						Settings.class);
				// Settings receives the integer extra VIA = 104. It has no CLEAR_TOP flag, so it
				// opens above this screen and back returns here.
				mIntent.putExtra("VIA", 104);
				startActivity(mIntent);
			}
		});

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes this screen and returns to whatever activity started it.
				finish();
			}
		});

	}

	private void uiComponentInitialSetup() {

		if (Splash.mIntialInformation.isMenuEnabled) {
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} else {
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

			// Re-chain the remaining bottom bar tabs without the menu tab
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Every moved tab gets a 100dp width converted to pixels, for example 200 px at a
			// density of 2.0. Deals is anchored right of home, VIP right of deals and more right
			// of VIP, closing the gap the hidden menu tab left.
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			dealsLayout.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps2);
		}

		// This runs after the menu block, so when both flags are false its params replace the ones
		// set above for deals and VIP.
		if (Splash.mIntialInformation.isVIPEnabled) {
			vipLayout.setVisibility(View.VISIBLE);
		} else {
			vipLayout.setVisibility(View.GONE);

			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Menu is anchored right of home, then deals, VIP and more each follow the previous
			// tab, with the same 100dp widths.
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			menuLayout.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
			dealsLayout.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps2);

			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
									.getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps3);
		}

		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		// The menu tab label comes from the shared startup info, not from a string resource.
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);

	}

	/**
	 * Binds each mMORE string to the title view of a row_more row.
	 */
	class MoreAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MoreAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mMORE.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position rather than the label; callers needing the text must
			// index mMORE themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A new row is inflated only when there is no recycled view. Its holder is stored in
			// the tag, so findViewById runs once per inflated row.
			if (convertView == null) {

				// With a null parent, the layout params declared on the row's root element are not
				// applied.
				convertView = mInflater.inflate(R.layout.row_more, null);

				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(mMORE[position]);
			return convertView;
		}

		class ViewHolder {
			TextView name;
		}

	}

}
