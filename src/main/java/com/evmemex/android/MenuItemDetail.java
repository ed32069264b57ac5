/*
 * Shows one menu item in a horizontal gallery of its sibling items. The isFAVORITE intent extra
 * chooses the data source: the flat MenuFavorites.mMenuItems list, or the type/category/item tree
 * under Menu.mMenuInformation. onCreate wires views, fills text and image for the item at the
 * passed index, then sets button visibility and icons. Each gallery selection rewrites itemIndex
 * and repeats that refresh. The share, video, nutrition and favorite buttons read the item at
 * itemIndex when clicked. The favorite toggle runs its SOAP call on a worker thread and reports
 * back through mHandler on the UI thread.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.mur.ds.MenuItem;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MenuItemDetail extends Activity {
	/**
	 * Bottom bar tab containers that receive the clicks and the layout rules; the ImageView fields
	 * below hold the icons drawn inside them.
	 */
	RelativeLayout homeTab, menuTab, dealsTab,vipTab, moreTab;
	ImageView mHome, mMenu, mMyDeals, mVIP, mMore;
	ImageButton mShare, mNutrition, mBack,  mPlay, mFavorite, mFavorites, mSettings, mBonus;
	SOAPManager mSoapManager = null;
	/**
	 * The gallery cell currently drawn with the selector background. The adapter claims position 0
	 * while this is null, and the selection listener swaps it so one cell stays highlighted.
	 */
	View mSelectedView = null;
	Gallery mMenuGallery = null;
	MenuAdapter mMenuAdapter = null;
	/**
	 * Holds the bonus button; getMenuInformation makes it visible in menu mode only, when the
	 * opened item has bonus text.
	 */
	RelativeLayout MenuDetailScreen = null;
	ListView mItems = null;
	MenuItemAdapter mMenuItemAdapter = null;
	ImageButton menuBonusButton;
	/**
	 * Index into Menu.mMenuInformation.mMenuType, read from the TYPE INDEX extra. Together with
	 * catIndex it is used only when isFAVORITE is false.
	 */
	int typeIndex = 0;
	int catIndex = 0;
	/**
	 * Position of the shown item in whichever list is active. It starts from the ITEM INDEX extra
	 * and is overwritten on every gallery selection, so click handlers and mHandler act on the
	 * current selection, not the item first opened.
	 */
	int itemIndex = 0;
	/**
	 * Sound id 1 is registered with the bonus sound in onCreate and played when the bonus dialog
	 * opens.
	 */
	private SoundManager mSoundManager = null;

	CustomDialog mProgressDialog = new CustomDialog();

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_item_detail);

		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.bonus);

		// Order matters. uiComponentInitialization assigns the gallery, buttons and bonus views
		// that getMenuInformation uses. getMenuInformation sets typeIndex, catIndex and itemIndex,
		// which uiComponentInitialSetup reads to decide button visibility.
		backgroundIntialization();
		uiComponentInitialization();
		getMenuInformation();
		uiComponentInitialSetup();
		// Created last because it is only used inside the favorite button's worker thread, which
		// can start only after a click.
		mSoapManager = new SOAPManager(MenuItemDetail.this);

	}

	/**
	 * Fills the name, price, description, category label and image for the item named by the
	 * intent extras. It binds the gallery to the list that item belongs to and registers the
	 * selection listener that keeps these views matched to later selections.
	 */
	private void getMenuInformation() {
		final ImageView mImageView = (ImageView) findViewById(R.id.image); 
		final TextView mName = (TextView) findViewById(R.id.name);
		final TextView mPrice = (TextView) findViewById(R.id.price);
		final TextView mDesc = (TextView) findViewById(R.id.desc);
		final TextView mProductDetail = (TextView) findViewById(R.id.product_detail);

		// Value 1 gives white text and 0 gives black; any other value keeps the colors from the
		// layout.
		if(CONSTANTS.GLOBAL_FONT_COLOR == 1){
			mName.setTextColor(Color.WHITE);
			mPrice.setTextColor(Color.WHITE);
			mDesc.setTextColor(Color.WHITE);
		} else if(CONSTANTS.GLOBAL_FONT_COLOR == 0){
			mName.setTextColor(Color.BLACK);
			mPrice.setTextColor(Color.BLACK);
			mDesc.setTextColor(Color.BLACK);
		}


		// Favorites mode: the gallery shows the flat favorites list, and the category label comes
		// from each item's own mCategoryName, since one list can hold items of several categories.
		if (getIntent().getExtras().getBoolean("isFAVORITE")) {
			mMenuAdapter = new MenuAdapter(getApplicationContext(),MenuFavorites.mMenuItems);
			mMenuGallery.setAdapter(mMenuAdapter);

			itemIndex = getIntent().getExtras().getInt("ITEM INDEX");
			// Moves the gallery to the opened item. The listener registered at the end of this
			// method refreshes every view for this and each later selection.
			mMenuGallery.setSelection(itemIndex);
			mProductDetail.setText(MenuFavorites.mMenuItems.get(itemIndex).mCategoryName);

			// A null URL hides the image view entirely; otherwise the shared image loader fills
			// mImageView from the URL.
			if (MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL,
						MenuItemDetail.this, mImageView);
			} else {
				mImageView.setVisibility(View.GONE);
			}

			mName.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemName);

			// The price shows only when the string is non-empty and mHidePrice is false. Example:
			// price 4.99 with mHidePrice false displays "$ 4.99"; an empty price or mHidePrice
			// true hides the view.
			if (MenuFavorites.mMenuItems.get(itemIndex).mMenuItemPrice.length() > 0 && !MenuFavorites.mMenuItems.get(itemIndex).mHidePrice) {
				mPrice.setVisibility(View.VISIBLE);
				mPrice.setText("$ " + MenuFavorites.mMenuItems.get(itemIndex).mMenuItemPrice);
			} else {
				mPrice.setVisibility(View.GONE);
			}

			mDesc.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemDesc);
		} else {
			// Menu mode: the three extras address one item as
			// mMenuType[typeIndex].mMenuCategory[catIndex].mMenuItems[itemIndex], and the gallery
			// lists every item of that single category.
			typeIndex = getIntent().getExtras().getInt("TYPE INDEX");
			catIndex = getIntent().getExtras().getInt("CATEGORY INDEX");
			itemIndex = getIntent().getExtras().getInt("ITEM INDEX");

			mMenuAdapter = new MenuAdapter(
					getApplicationContext(),
					Menu.mMenuInformation.mMenuType	.get(typeIndex).mMenuCategory.get(
							catIndex).mMenuItems);
			mMenuGallery.setAdapter(mMenuAdapter);

			mMenuGallery.setSelection(itemIndex);

			mProductDetail.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mName);

			if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory
					.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory
						.get(catIndex).mMenuItems
						.get(itemIndex).mMenuItemURL,
						MenuItemDetail.this, mImageView);
			} else {
				mImageView.setVisibility(View.GONE);
			}

			mName.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory .get(catIndex).mMenuItems.get(itemIndex).mMenuItemName);

			// Same price rule as the favorites branch: a non-empty price that is not hidden, shown
			// with a "$ " prefix.
			if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory
					.get(catIndex).mMenuItems.get(itemIndex).mMenuItemPrice
					.length() > 0
					&& !Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory
							.get(catIndex).mMenuItems.get(itemIndex).mHidePrice) {
				mPrice.setVisibility(View.VISIBLE);
				mPrice.setText("$ "	+ Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory
								.get(catIndex).mMenuItems
								.get(itemIndex).mMenuItemPrice);
			} else {
				mPrice.setVisibility(View.GONE);
			}

			mDesc.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemDesc);
			
			// The bonus button is wired once, based on the opened item's bonus text. At click
			// time, though, the handler reads the item at the current itemIndex, which the gallery
			// may have changed since. Favorites mode leaves MenuDetailScreen untouched.
			if(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mBonusInfoScreenForSharingMenuItems.length() > 0){
					MenuDetailScreen.setVisibility(View.VISIBLE);

					menuBonusButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A translucent full-screen dialog built on the shared alert layout.
							// It cannot be cancelled and its No button is hidden, so Yes is the
							// only way to close it.
							final Dialog dialog = new Dialog(MenuItemDetail.this, android.R.style.Theme_Translucent_NoTitleBar);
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
							title.setText("");
							// Each list and index is checked again before reading, because
							// itemIndex may have moved. Nothing is shown if any index is out of
							// range or the bonus text is empty.
							if(Menu.mMenuInformation.mMenuType != null
									&& Menu.mMenuInformation.mMenuType.size()>typeIndex
									&& Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory != null
									&& Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.size()>catIndex
									&& Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems != null
									&& Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.size()>itemIndex){
								
								String displayText = Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mBonusInfoScreenForSharingMenuItems;
								if(displayText.length()>0)
								{
									// The sound plays just before the dialog appears, and only
									// when there is text to show.
									mSoundManager.playSound(1);
									message.setText(displayText);
									dialog.show();
								}
							}
						}
					});
			}
		}

		// Runs on every gallery selection, including those made with setSelection. It rebuilds
		// every per-item view so the text and buttons match the newly selected item.
		mMenuGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				// Stored first, because the button handlers and mHandler all read itemIndex.
				itemIndex = pos;
				mMenuGallery.setSelected(true);
				mMenuGallery.setSelection(pos);
				// The new cell gets the selector background and the previous one is reset to
				// blank. The inequality check keeps the highlight when the same cell is reported
				// again.
				arg1.setBackgroundResource(R.drawable.selector);

				if (mSelectedView != null && mSelectedView != arg1) {
					mSelectedView.setBackgroundResource(R.drawable.blank);
				}

				mSelectedView = arg1;

				// The favorites branch reads MenuFavorites.mMenuItems directly by gallery
				// position, and also refreshes the category label, since neighbouring favorites
				// can come from different categories.
				if (getIntent().getExtras().getBoolean("isFAVORITE")) {
					mName.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemName);
					mProductDetail.setText(MenuFavorites.mMenuItems.get(itemIndex).mCategoryName);

					if (MenuFavorites.mMenuItems.get(itemIndex).mMenuItemPrice.length()>0 && !MenuFavorites.mMenuItems.get(itemIndex).mHidePrice) {
						mPrice.setVisibility(View.VISIBLE);
						mPrice.setText("$ "+ MenuFavorites.mMenuItems.get(itemIndex).mMenuItemPrice);
					} else {
						mPrice.setVisibility(View.GONE);
					}

					mDesc.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemDesc);

					if (MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL != null) {
						Home.imageLoader.DisplayImage(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL, MenuItemDetail.this, mImageView);
						mImageView.setVisibility(View.VISIBLE);
					} else {
						mImageView.setVisibility(View.GONE);
					}

					// The favorite button shows the remove icon when the item is already a
					// favorite and the add icon otherwise, white for color 1 and black for color
					// 0.
					if (MenuFavorites.mMenuItems.get(itemIndex).isFavorite) {
						if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
							mFavorite.setBackgroundResource(R.drawable.w_delete_frm_fav);
						}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
							mFavorite.setBackgroundResource(R.drawable.b_delete_frm_fav);
						}
					}else {
						if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
							mFavorite.setBackgroundResource(R.drawable.w_add_to_fav);
						}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
							mFavorite.setBackgroundResource(R.drawable.b_add_to_fav);
						}
					}

					if (MenuFavorites.mMenuItems.get(itemIndex).isShareable) {
						mShare.setVisibility(View.VISIBLE);
					}else{
						mShare.setVisibility(View.GONE);
					}

					// A non-empty video URL enables the play button. The string is dereferenced
					// without a null check, so it must be non-null, though it may be empty.
					if (MenuFavorites.mMenuItems.get(itemIndex).mMenuItemVideoURL.length()>0) {
						mPlay.setVisibility(View.VISIBLE);
					}else{
						mPlay.setVisibility(View.GONE);
					}

					// Anchors the text column. With no image but a video, the scroll view sits
					// right of the play button; otherwise it sits right of the image. In both
					// cases it lies between the gallery and the middle view, with 10-pixel top and
					// bottom margins.
					if(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL == null
							&& MenuFavorites.mMenuItems.get(itemIndex).mMenuItemVideoURL.length()>0) {
						ScrollView sv = (ScrollView) findViewById(R.id.rightScrollview);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.RIGHT_OF, R.id.play);
						lp.addRule(RelativeLayout.ABOVE, R.id.middle);
						lp.addRule(RelativeLayout.BELOW, R.id.menu_gallery);
						lp.setMargins(0, 10, 0, 10);
						sv.setLayoutParams(lp);
					} else {
						ScrollView sv = (ScrollView) findViewById(R.id.rightScrollview);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.RIGHT_OF, R.id.image);
						lp.addRule(RelativeLayout.ABOVE, R.id.middle);
						lp.addRule(RelativeLayout.BELOW, R.id.menu_gallery);
						lp.setMargins(0, 10, 0, 10);
						sv.setLayoutParams(lp);
					}

					// The share and play icons are reapplied in the current button color on every
					// selection.
					if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
						mShare.setBackgroundResource(R.drawable.w_share);
					}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
						mShare.setBackgroundResource(R.drawable.b_share);
					}

					if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
						mPlay.setBackgroundResource(R.drawable.w_video_icon);
					}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
						mPlay.setBackgroundResource(R.drawable.b_video_icon);
					}

					// The nutrition button appears only when the item has non-empty nutrition
					// text.
					if(MenuFavorites.mMenuItems.get(itemIndex).mNutritionInfo.length()>0){
						mNutrition.setVisibility(View.VISIBLE);
					}else{
						mNutrition.setVisibility(View.GONE);
					}

				} else {

					// The menu branch leaves mProductDetail alone, because every item in this
					// gallery belongs to the one category set at startup.
					mName.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemName);

					if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get( itemIndex).mMenuItemPrice.length() > 0
							&& !Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mHidePrice) {
						mPrice.setVisibility(View.VISIBLE);
						mPrice.setText("$ "	+ Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemPrice);
					} else {
						mPrice.setVisibility(View.GONE);
					}

					mDesc.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get( catIndex).mMenuItems.get(itemIndex).mMenuItemDesc);
					
					if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL != null) {
						Home.imageLoader.DisplayImage(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL,
								MenuItemDetail.this,
								mImageView);
						mImageView.setVisibility(View.VISIBLE);
					} else {
						mImageView.setVisibility(View.GONE);
					}

					if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemVideoURL.length()>0) {
						mPlay.setVisibility(View.VISIBLE);
					}else{
						mPlay.setVisibility(View.GONE);
					}

					// Same anchoring rule as the favorites branch: right of the play button when
					// there is only a video, otherwise right of the image.
					if ( Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL == null
							&& Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemVideoURL.length()>0) {
						ScrollView sv = (ScrollView) findViewById(R.id.rightScrollview);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.RIGHT_OF, R.id.play);
						lp.addRule(RelativeLayout.ABOVE, R.id.middle);
						lp.addRule(RelativeLayout.BELOW, R.id.menu_gallery);
						lp.setMargins(0, 10, 0, 10);
						sv.setLayoutParams(lp);

					} else {
						ScrollView sv = (ScrollView) findViewById(R.id.rightScrollview);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.RIGHT_OF, R.id.image);
						lp.addRule(RelativeLayout.ABOVE, R.id.middle);
						lp.addRule(RelativeLayout.BELOW, R.id.menu_gallery);
						lp.setMargins(0, 10, 0, 10);
						sv.setLayoutParams(lp);
					}

					if (Menu.mMenuInformation.mMenuType.get(typeIndex)	.mMenuCategory.get(catIndex).mMenuItems.get(
									itemIndex).isFavorite) {
						if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
							mFavorite.setBackgroundResource(R.drawable.w_delete_frm_fav);
						}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
							mFavorite.setBackgroundResource(R.drawable.b_delete_frm_fav);
						}
					}else {
						if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
							mFavorite.setBackgroundResource(R.drawable.w_add_to_fav);
						}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
							mFavorite.setBackgroundResource(R.drawable.b_add_to_fav);
						}
					}

					if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).isShareable) {
						mShare.setVisibility(View.VISIBLE);
					}else{
						mShare.setVisibility(View.GONE);
					}

					if(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(
							itemIndex).mNutritionInfo.length()>0){
						mNutrition.setVisibility(View.VISIBLE);
					}else{
						mNutrition.setVisibility(View.GONE);
					}

					if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
						mShare.setBackgroundResource(R.drawable.w_share);
					}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
						mShare.setBackgroundResource(R.drawable.b_share);
					}

					if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
						mPlay.setBackgroundResource(R.drawable.w_video_icon);
					}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
						mPlay.setBackgroundResource(R.drawable.b_video_icon);
					}
				}

			}

			// Nothing to reset; the views keep showing the last selected item.
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * Sets the root layout background from the splash configuration. Type i uses mBGImage and type
	 * c parses mBGColor; if neither produced a background, the mHomeBG bitmap is used instead.
	 */
	private void backgroundIntialization() {
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if (mHomeLayout != null) {
			boolean isBGSet = false;
			// equalsIgnoreCase accepts either letter case, and mBGType must be non-null here.
			if (Splash.mIntialInformation.mBGType
					.equalsIgnoreCase("i")) {
				if (Splash.mIntialInformation.mBGImage != null) {
					BitmapDrawable imgBg = new BitmapDrawable(
							Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			} else if (Splash.mIntialInformation.mBGType
					.equalsIgnoreCase("c")) {
				// Only strings longer than three characters are parsed, with a "#" prefix added,
				// so FF0000 becomes #FF0000. Color.parseColor throws IllegalArgumentException
				// unless the value after "#" has six or eight hex digits.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color
							.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}

			// The fallback runs whenever the chosen type gave no background, including an
			// unrecognised type or a missing image or color.
			if(!isBGSet)
			{
				if (Splash.mIntialInformation != null
						&& Splash.mIntialInformation.mHomeBG != null) {
					BitmapDrawable newBmp = new BitmapDrawable(
							Splash.mIntialInformation.mHomeBG);
					if (newBmp != null) {
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}
	}

	/**
	 * Looks up every view the activity touches and attaches click handlers. The handlers capture
	 * the fields rather than values, so they read itemIndex and the shared data lists when
	 * clicked.
	 */
	private void uiComponentInitialization() {
		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab = (RelativeLayout) findViewById(R.id.r4);
		moreTab = (RelativeLayout) findViewById(R.id.r5);

		mMenuGallery = (Gallery) findViewById(R.id.menu_gallery);
		MenuDetailScreen= (RelativeLayout) findViewById(R.id.MenuDetailScreen);
		menuBonusButton = (ImageButton) findViewById(R.id.menuBonusButton); 

		mHome = (ImageView) findViewById(R.id.bottom_home);
		// Each tab opens its screen with FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in
		// the task, the activities above it, including this one, are finished.
		homeTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// A validated VIP status opens VIPHome; otherwise the VIP screen opens.
				if (Splash.mIntialInformation.isVIPValidated) {
					Intent mIntent = new Intent(getApplicationContext(),	VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(getApplicationContext(), VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});

		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mFavorites = (ImageButton) findViewById(R.id.favorite);
		mSettings = (ImageButton) findViewById(R.id.settings);

		// In favorites mode the favorites-list button is hidden and settings opens with VIA 102.
		// In menu mode settings is hidden and the button opens the favorites list.
		if(getIntent().getExtras().getBoolean("isFAVORITE")){
			mFavorites.setVisibility(View.GONE);
			mSettings.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent mIntent = new Intent(getApplicationContext(), Settings.class);
					mIntent.putExtra("VIA", 102);
					startActivity(mIntent);
				}
			});
		}else{
			mSettings.setVisibility(View.GONE);
			mFavorites.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent mIntent = new Intent(getApplicationContext(), MenuFavorites.class);
					startActivity(mIntent);
				}
			});
		}

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		mShare = (ImageButton) findViewById(R.id.share);
		// Builds the share extras from the item at itemIndex in the active source. Both modes use
		// the same keys, plus fixed VIA, title and IS MEDIA values.
		mShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),ShareMenu.class);

				if(getIntent().getExtras().getBoolean("isFAVORITE")){
					mIntent.putExtra("COMMENT", MenuFavorites.mMenuItems.get(itemIndex).mMenuItemShareText);
					mIntent.putExtra("IMAGE URL",MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL);
					mIntent.putExtra("SHARE VIA", "MENU");
					mIntent.putExtra("ITEM ID", MenuFavorites.mMenuItems.get(itemIndex).mMenuItemId);
				}else{
					mIntent.putExtra("IMAGE URL",Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL);
					mIntent.putExtra("COMMENT",Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemShareText);
					mIntent.putExtra("SHARE VIA", "MENU");
					mIntent.putExtra("ITEM ID", Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemId);
				}	
				mIntent.putExtra("VIA", 102);
				mIntent.putExtra("TITLE", "Share Menu ");
				mIntent.putExtra("SUB TITLE", "Share Menu");
				mIntent.putExtra("IS MEDIA", false);
				startActivity(mIntent);
			}
		});

		mPlay = (ImageButton) findViewById(R.id.play);
		mPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				String videoUrl;
				if (getIntent().getExtras().getBoolean("isFAVORITE")) {
					videoUrl = MenuFavorites.mMenuItems.get(itemIndex).mMenuItemVideoURL;
				} else {
					videoUrl = Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemVideoURL;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri data = Uri.parse(videoUrl);
				intent.setDataAndType(data, "video/*");
				startActivity(intent);
			}
		});

		mNutrition = (ImageButton) findViewById(R.id.nutrition);
		mNutrition.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), MenuNutrition.class);
				// Passes the current item's nutrition text and its name as the screen title.
				MenuItem item;
				if (getIntent().getExtras().getBoolean("isFAVORITE")) {
					item = MenuFavorites.mMenuItems.get(itemIndex);
				} else {
					item = Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(
								catIndex).mMenuItems.get(itemIndex);
				}
				mIntent.putExtra("NUTRITION", item.mNutritionInfo);
				mIntent.putExtra("TITLE", item.mMenuItemName);
				startActivity(mIntent);
			}
		});

		mFavorite = (ImageButton) findViewById(R.id.fav);
		mFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The progress dialog is shown on the UI thread before the worker starts, and
				// mHandler removes it in both outcomes. Any exception in the worker is caught and
				// turned into message 0, including index or null errors while resolving the item.
				CustomDialog.showProgressDialog(MenuItemDetail.this, "Loading.....please wait.", false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (getIntent().getExtras().getBoolean("isFAVORITE")) {
								// The item's current isFavorite flag picks the call: true deletes
								// and false adds, using the item id and the global credentials and
								// store id.
								if (MenuFavorites.mMenuItems.get(itemIndex).isFavorite) {
									mSoapManager.deleteFromFavorite(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, MenuFavorites.mMenuItems.get(itemIndex).mMenuItemId);
								} else {
									mSoapManager.addToFavorite(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, MenuFavorites.mMenuItems.get(itemIndex).mMenuItemId);
								}
							}else {
								if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).isFavorite) {
									mSoapManager.deleteFromFavorite(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemId);
								}else{
									mSoapManager.addToFavorite(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemId);
								}
							}

							// Message 1 means the SOAP call returned without throwing. View
							// updates happen in mHandler, because this worker thread cannot touch
							// views.
							mHandler.sendEmptyMessage(1);

						}catch(Exception e){
							e.printStackTrace();
							mHandler.sendEmptyMessage(0);
						}
					}
				}).start();
				
			}
		});
	}

	/**
	 * Hides tabs that the splash configuration disables and re-chains the remaining tabs. It then
	 * sets the action buttons for the item at itemIndex and applies the themed icons.
	 */
	private void uiComponentInitialSetup() {
		if (Splash.mIntialInformation.isMenuEnabled) {
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} else {
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

			// With the menu tab hidden, deals, VIP and more are each anchored right of the tab
			// before them, at a width of 100dp. The width is converted to pixels with the display
			// density: at density 2.0 that is 200 pixels, and the cast drops any fraction.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			dealsTab.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}

		if (Splash.mIntialInformation.isVIPEnabled) {
			vipTab.setVisibility(View.VISIBLE);
		} else {
			vipTab.setVisibility(View.GONE);

			// With VIP hidden, menu, deals, VIP and more are re-chained from the home tab. If the
			// menu tab is also disabled, this block runs second and its parameters replace those
			// set above.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			menuTab.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
			dealsTab.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps2);

			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics()),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}

		// Repeats the selection listener's per-item button setup, so the buttons are correct from
		// the first frame for the item given by the intent extras.
		if(getIntent().getExtras().getBoolean("isFAVORITE")){
			if (MenuFavorites.mMenuItems.get(itemIndex).isFavorite) {
				if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
					mFavorite.setBackgroundResource(R.drawable.w_delete_frm_fav);
				}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
					mFavorite.setBackgroundResource(R.drawable.b_delete_frm_fav);
				}
			}else {
				if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
					mFavorite.setBackgroundResource(R.drawable.w_add_to_fav);
				}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
					mFavorite.setBackgroundResource(R.drawable.b_add_to_fav);
				}
			}

			if (MenuFavorites.mMenuItems.get(itemIndex).isShareable) {
				mShare.setVisibility(View.VISIBLE);
			}else{
				mShare.setVisibility(View.GONE);
			}

			if (MenuFavorites.mMenuItems.get(itemIndex).mMenuItemVideoURL.length()>0) {
				mPlay.setVisibility(View.VISIBLE);
			}else{
				mPlay.setVisibility(View.GONE);
			}

			if ( MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL == null
					&& MenuFavorites.mMenuItems.get(itemIndex).mMenuItemVideoURL.length()>0) {
				ScrollView sv = (ScrollView) findViewById(R.id.rightScrollview);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.play);
				lp.addRule(RelativeLayout.ABOVE, R.id.middle);
				lp.addRule(RelativeLayout.BELOW, R.id.menu_gallery);
				lp.setMargins(0, 10, 0, 10);
				sv.setLayoutParams(lp);
			} else {
				ScrollView sv = (ScrollView) findViewById(R.id.rightScrollview);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.image);
				lp.addRule(RelativeLayout.ABOVE, R.id.middle);
				lp.addRule(RelativeLayout.BELOW, R.id.menu_gallery);
				lp.setMargins(0, 10, 0, 10);
				sv.setLayoutParams(lp);
			}

			if(MenuFavorites.mMenuItems.get(itemIndex).mNutritionInfo.length()>0){
				mNutrition.setVisibility(View.VISIBLE);
			}else{
				mNutrition.setVisibility(View.GONE);
			}
		}else{
			if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).isFavorite) {
				if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
					mFavorite.setBackgroundResource(R.drawable.w_delete_frm_fav);
				}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
					mFavorite.setBackgroundResource(R.drawable.b_delete_frm_fav);
				}
			}else {
				if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
					mFavorite.setBackgroundResource(R.drawable.w_add_to_fav);
				}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
					mFavorite.setBackgroundResource(R.drawable.b_add_to_fav);
				}
			}

			if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).isShareable) {
				mShare.setVisibility(View.VISIBLE);
			}else{
				mShare.setVisibility(View.GONE);
			}

			if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemVideoURL.length()>0) {
				mPlay.setVisibility(View.VISIBLE);
			}else{
				mPlay.setVisibility(View.GONE);
			}

			if ( Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL == null
					&& Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemVideoURL.length()>0) {
				ScrollView sv = (ScrollView) findViewById(R.id.rightScrollview);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.play);
				lp.addRule(RelativeLayout.ABOVE, R.id.middle);
				lp.addRule(RelativeLayout.BELOW, R.id.menu_gallery);
				lp.setMargins(0, 10, 0, 10);
				sv.setLayoutParams(lp);
			} else {
				ScrollView sv = (ScrollView) findViewById(R.id.rightScrollview);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.image);
				lp.addRule(RelativeLayout.ABOVE, R.id.middle);
				lp.addRule(RelativeLayout.BELOW, R.id.menu_gallery);
				lp.setMargins(0, 10, 0, 10);
				sv.setLayoutParams(lp);
			}

			if(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mNutritionInfo.length()>0){
				mNutrition.setVisibility(View.VISIBLE);
			}else{
				mNutrition.setVisibility(View.GONE);
			}
		}

		// The header text is the overall menu name from the splash configuration.
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);

		if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
			mShare.setBackgroundResource(R.drawable.w_share);
		}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
			mShare.setBackgroundResource(R.drawable.b_share);
		}

		if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
			mPlay.setBackgroundResource(R.drawable.w_video_icon);
		}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
			mPlay.setBackgroundResource(R.drawable.b_video_icon);
		}

		// The nutrition icon color is set only here; the selection listener reapplies the share
		// and play icons but not this one.
		if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
			mNutrition.setBackgroundResource(R.drawable.w_nutrition);
		}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
			mNutrition.setBackgroundResource(R.drawable.b_nutrition);
		}

	}

	/**
	 * Gallery adapter that keeps a reference to the passed item list. getItem and getItemId both
	 * return the position, so callers work with indices into the same list the activity reads
	 * through itemIndex.
	 */
	class MenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<MenuItem> mMenuCategory;

		public MenuAdapter(Context context, ArrayList<MenuItem> menuCategory) {
			mInflater = LayoutInflater.from(context);
			mMenuCategory = menuCategory;
		}

		@Override
		public int getCount() {
			return mMenuCategory.size();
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
			// A fresh cell is inflated on every call and convertView is not reused, so each cell
			// starts with its layout's default background.
			View view = mInflater.inflate(R.layout.row_gallery, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.title);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.rImage);
			view.setTag(holder);

			// Position 0 is highlighted only while no cell has been selected yet. Setting
			// mSelectedView here lets the selection listener clear this highlight later.
			if (position == 0 && mSelectedView == null) {
				mSelectedView = view;
				view.setBackgroundResource(R.drawable.selector);
			}

			holder.name.setText(mMenuCategory.get(position).mMenuItemName);

			if(CONSTANTS.GLOBAL_FONT_COLOR == 1){
				holder.name.setTextColor(Color.WHITE);
				holder.relativeLayout.setBackgroundResource(R.drawable.w_img_thumbnail_placeholder2);
			} else if(CONSTANTS.GLOBAL_FONT_COLOR == 0){
				holder.name.setTextColor(Color.BLACK);
				holder.relativeLayout.setBackgroundResource(R.drawable.b_img_thumbnail_placeholder2);
			}

			holder.name.setSingleLine(false);

			// With an image URL, the thumbnail is centered and the name is limited to two lines.
			// Without one, the thumbnail frame is hidden and the name is centered in an 80 by 120
			// pixel box with up to three lines.
			if (mMenuCategory.get(position).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(
						mMenuCategory.get(position).mMenuItemURL,
						MenuItemDetail.this, holder.image);
				holder.image.setScaleType(ImageView.ScaleType.CENTER);
				holder.name.setMaxLines(2);
			} else {
				holder.relativeLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(80, 120));
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				holder.name.setMaxLines(3);
				holder.name.setGravity(Gravity.CENTER);
				holder.name.setLayoutParams(layoutParams);
			}

			return view;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
			RelativeLayout relativeLayout;
		}
	}

	/**
	 * List adapter over menu items that reuses convertView, caching its child views in a
	 * ViewHolder stored as the view's tag.
	 */
	class MenuItemAdapter extends BaseAdapter  {
		private LayoutInflater mInflater;
		private ArrayList<MenuItem> mMenuItem = null;

		public MenuItemAdapter(Context context, ArrayList<MenuItem> menuItem) {
			mInflater = LayoutInflater.from(context);
			mMenuItem = menuItem;
		}

		@Override
		public int getCount() {
			return mMenuItem.size();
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
			// Inflate and look up child views only for a new row; a recycled row gets its holder
			// back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(mMenuItem.get(position).mMenuItemName);

			if (mMenuItem.get(position).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(
						mMenuItem.get(position).mMenuItemURL,
						MenuItemDetail.this, holder.image);
				// Visibility is set in both branches, because a recycled row may have been hidden
				// for an earlier item with no URL.
				holder.relativeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.relativeLayout.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView image;  
			RelativeLayout relativeLayout;
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread. what 0
	 * reports a failed favorite call and 1 a completed one.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent mIntent;
			switch (msg.what) {
			// On failure the dialog is removed and a toast shown; the activity stays on this
			// screen.
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(),"Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				try {
					CustomDialog.removeDialog();
					// The message and new icon follow the isFavorite flag read now. True gives the
					// removed message and the add icon; false gives the added message and the
					// remove icon.
					if (getIntent().getExtras().getBoolean("isFAVORITE")) {
						if (MenuFavorites.mMenuItems.get(itemIndex).isFavorite) {
							Toast.makeText(getApplicationContext(), "Item successfully deleted from favorites", Toast.LENGTH_LONG).show();
							if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
								mFavorite.setBackgroundResource(R.drawable.w_add_to_fav);
							}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
								mFavorite.setBackgroundResource(R.drawable.b_add_to_fav);
							}
						}else {
							Toast.makeText(getApplicationContext(),"Item successfully added to favorites", Toast.LENGTH_LONG).show();
							if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
								mFavorite.setBackgroundResource(R.drawable.w_delete_frm_fav);
							}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
								mFavorite.setBackgroundResource(R.drawable.b_delete_frm_fav);
							}
						}
					}else{
						if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).isFavorite) {
							Toast.makeText(getApplicationContext(), "Item successfully deleted from favorites", Toast.LENGTH_LONG).show();
							if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
								mFavorite.setBackgroundResource(R.drawable.w_add_to_fav);
							}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
								mFavorite.setBackgroundResource(R.drawable.b_add_to_fav);
							}
						}else {
							Toast.makeText(getApplicationContext(),"Item successfully added to favorites", Toast.LENGTH_LONG).show();
							if(CONSTANTS.GLOBAL_BUTTON_COLOR == 1){
								mFavorite.setBackgroundResource(R.drawable.w_delete_frm_fav);
							}else if(CONSTANTS.GLOBAL_BUTTON_COLOR == 0){
								mFavorite.setBackgroundResource(R.drawable.b_delete_frm_fav);
							}
						}
					}

					// After a completed call, MenuFavorites opens with CLEAR_TOP, which finishes
					// any activities above an existing MenuFavorites in the task.
					mIntent = new Intent(getApplicationContext(),MenuFavorites.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),"Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

}
