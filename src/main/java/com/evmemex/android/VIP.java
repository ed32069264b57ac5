/*
 * Builds the loyalty-program screen: it paints the background from the shared startup data, wires
 * the five-tab bottom bar and the header buttons, and lets the user either enroll or validate with
 * a phone number or card number. onCreate must find the views in uiComponentInitialization before
 * uiComponentInitialSetup and setTextWatcher run, because both read the fields that step fills.
 * Validation joins the three phone boxes, sends them with the card number through SOAPManager on a
 * worker thread, then returns to the UI thread to close the progress dialog and either open
 * VIPVerifyCode or show a toast. When the enrollment screen, started for a result, reports
 * RESULT_OK, this activity finishes itself.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.HorizontialListView;
import android.mur.ds.MenuItem;
import android.mur.utility.CONSTANTS;
import android.mur.utility.NearestStoreLocation;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class VIP extends Activity {

	ImageButton enrollBonusButton = null;
	SOAPManager mSoapManager = null;
	View mSelectedView = null;
	RelativeLayout enrollBonusBar=null;
	
	HorizontialListView mMenuGallery = null;
	MenuAdapter mMenuAdapter = null;
	
	ListView mItems = null;
	MenuItemAdapter mMenuItemAdapter = null;

	NearestStoreLocation nearestStoreLocation = null;

	/**
	 * Indices into the shared menu data; typeIndex is never reassigned here, so it stays 0.
	 */
	int typeIndex = 0;
	int catIndex = 0;
	int itemIndex = 0;
	
	ImageButton mSettings, mInfo, mBack, mSubmit, mEnrollNow, mValidate;
	
	ImageView mHome, mMenu, mMyDeals, mVIP, mMore;
	
	TextView mTextEnroll;
	
	EditText mFirst, mMiddle, mLast, mCardNumber;
	
	/**
	 * Tab containers of the bottom bar; their click handlers open Home, Menu, Deals, this screen
	 * and More, in that order.
	 */
	RelativeLayout r1, r2, r3, r4, r5;
	
	/**
	 * Holds sound id 1, bound in onCreate to the bonus clip and played when the bonus button is
	 * tapped.
	 */
	private SoundManager mSoundManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout has to be inflated first, since every findViewById below searches it.
		setContentView(R.layout.vip);
		
		nearestStoreLocation = new NearestStoreLocation();
		
		// Sound id 1 is the key playSound(1) uses in the bonus button handler, so these two
		// numbers must stay in step.
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.bonus);
		
		// The order matters: uiComponentInitialSetup reads r2, mMenu, mEnrollNow and mTextEnroll,
		// which are only assigned in uiComponentInitialization.
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		
		// All four entry fields get the same empty-check and Next handling; only the first two
		// also auto-advance.
		setTextWatcher(mFirst);
		setTextWatcher(mMiddle);
		setTextWatcher(mLast);
		setTextWatcher(mCardNumber);
	}
	
	/**
	 * Attaches three listeners to one field: a focus listener and an editor-action listener that
	 * flag a blank field, and a text watcher that moves focus between the phone groups.
	 */
	private void setTextWatcher(final EditText mEditText)
	{
		
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Checks only when focus leaves the field; the text is trimmed, so "   " counts as
				// empty. setError only marks the field and blocks nothing.
				if(!hasFocus){
					
					if(mEditText.getText().toString().trim().equalsIgnoreCase("")==true){
						mEditText.setError("This field can't be left empty!");
					}
				}
			}
		});
		// Keeps IME_ACTION_NEXT as the action id while giving the keyboard key an empty label.
		mEditText.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);

		mEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Every path returns false, so the event is never consumed and the
						// keyboard's default Next handling still moves focus; the error mark is
						// only added on top of it.
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							if(mEditText.getText().toString().trim().equalsIgnoreCase("")==true){
								mEditText.setError("This field can't be left empty!");
							}
							else {
								return false;
							}
						}

						return false;
					}
				});


		mEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {


			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Fields are compared by reference because the same watcher code is installed on all
			// four boxes; mLast and mCardNumber match neither test, so typing there moves nothing.
			public void afterTextChanged(Editable s) {

				Log.e("EditText", "An droid");
				// Move on to the next phone field once three digits are entered
				if (mEditText == mFirst) {
					// Fires only at exactly 3 characters: typing "555" moves on, but pasting
					// "5551" in one go skips straight to 4 and does not advance.
					if (mFirst.getText().toString().length() == 3){
						mMiddle.requestFocus();
						mMiddle.setCursorVisible(true);
					}
				}
				// Same rule for the middle group: its third character moves focus to mLast, where
				// the rest of the number goes.
				if (mEditText == mMiddle) {
					if (mMiddle.getText().toString().length() == 3){
						mLast.requestFocus();
						mLast.setCursorVisible(true);
					}
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getMenuInformation() {
		
		final ImageView mImageView = (ImageView) findViewById(R.id.image);
		final TextView mName = (TextView) findViewById(R.id.name);
		final TextView mPrice = (TextView) findViewById(R.id.price);
		final TextView mDesc = (TextView) findViewById(R.id.desc);
		
		TextView mTitle = (TextView) findViewById(R.id.title);
		TextView mProductDetail = (TextView) findViewById(R.id.product_detail);
	
		if(getIntent().getExtras().getBoolean("isFAVORITE")) 
		{
			mMenuAdapter = new MenuAdapter(getApplicationContext(), MenuFavorites.mMenuItems);
			mMenuGallery.setAdapter(mMenuAdapter);
			
			itemIndex = getIntent().getExtras().getInt("ITEM INDEX");
			mTitle.setText(MenuFavorites.mMenuItems.get(itemIndex).mCategoryName);
			mProductDetail.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemName);
			
			if (MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL, this, mImageView);
			} else {
				mImageView.setVisibility(View.GONE);
			}
			
			mName.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemName);
			if(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemPrice.length()>0)
			{
			mPrice.setText("$ " + MenuFavorites.mMenuItems.get(itemIndex).mMenuItemPrice);
			}else{
				mPrice.setVisibility(View.GONE);
			}

			mDesc.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemDesc);
			
		}
		else
		{
			catIndex = getIntent().getExtras().getInt("CATEGORY INDEX");
			itemIndex = getIntent().getExtras().getInt("ITEM INDEX");

			mMenuAdapter = new MenuAdapter(getApplicationContext(), Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems);
			mMenuGallery.setAdapter(mMenuAdapter);

			mTitle.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuName);
			mProductDetail.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mName);
			
			if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL, this, mImageView);
			} else {
				mImageView.setVisibility(View.GONE);
			}
			
			mName.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemName);
			if(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemPrice.length()>0){
			mPrice.setText("$ " + Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemPrice);
			}else{
				mPrice.setVisibility(View.GONE);
			}
			mDesc.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemDesc);
			
		}
		
		mMenuGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (mSelectedView != view) {
					view.setBackgroundResource(R.drawable.selector);
					mSelectedView.setBackgroundColor(Color.TRANSPARENT);
					mSelectedView = view;
				}
				
				itemIndex = position;
				
				if (getIntent().getExtras().getBoolean("isFAVORITE")) 
				{
					mName.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemName);
					if(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemPrice.length()>0){
					mPrice.setText("$ " + MenuFavorites.mMenuItems.get(itemIndex).mMenuItemPrice);
					}else{ mPrice.setVisibility(View.GONE);}
					mDesc.setText(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemDesc);

					if (MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL != null) {
						Home.imageLoader.DisplayImage(MenuFavorites.mMenuItems.get(itemIndex).mMenuItemURL, VIP.this, mImageView);
					} else {
						mImageView.setVisibility(View.GONE);
					}
				}
				else
				{
					mName.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemName);
					if(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemPrice.length()>0){
					mPrice.setText("$ " + Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemPrice);
					}else{
					mPrice.setVisibility(View.GONE);
					}
					mDesc.setText(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemDesc);
					
					if (Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL != null) {
						Home.imageLoader.DisplayImage(Menu.mMenuInformation.mMenuType.get(typeIndex).mMenuCategory.get(catIndex).mMenuItems.get(itemIndex).mMenuItemURL, VIP.this, mImageView);
					} else {
						mImageView.setVisibility(View.GONE);
					}
				}
				
			}
		});
	}
	
	/**
	 * Gallery adapter over a list of MenuItem rows; getItem and getItemId both return the position
	 * itself, not the MenuItem.
	 */
	class MenuAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<MenuItem> mMenuCategory = null;

		public MenuAdapter(Context context, ArrayList<MenuItem> menuCategory) {

			mInflater = LayoutInflater.from(context);
			mMenuCategory = menuCategory;
		}

		public int getCount() {
			return mMenuCategory.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a row is inflated only when no recycled view is offered,
		 * and its two child views are cached in the tag so recycled rows skip findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_gallery, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row whose position equals itemIndex gets the selector background and is
			// remembered as mSelectedView, the view the gallery click handler un-highlights.
			if (position == itemIndex) {
				mSelectedView = convertView;
				mSelectedView.setBackgroundResource(R.drawable.selector);
			}

			holder.name.setText(mMenuCategory.get(position).mMenuItemName);
			
			// Rows with an image URL show the picture and keep the title on one line; rows without
			// one hide the image and get new layout params that centre the title.
			if (mMenuCategory.get(position).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(mMenuCategory.get(position).mMenuItemURL, VIP.this, holder.image);
				holder.name.setSingleLine(true);
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.GONE);
				
				// The copy built from a fresh WRAP_CONTENT param yields wrap-content params with
				// no rules, to which the two centring rules are added.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				holder.name.setLayoutParams(layoutParams);
			}

			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
		}
	}
	
	/**
	 * List adapter over MenuItem rows using the row_menu_items layout and the same view-holder
	 * caching; unlike MenuAdapter it marks no selected row.
	 */
	class MenuItemAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<MenuItem> mMenuItem = null;

		public MenuItemAdapter(Context context, ArrayList<MenuItem> menuItem) {

			mInflater = LayoutInflater.from(context);
			mMenuItem = menuItem;
		}

		public int getCount() {
			return mMenuItem.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(mMenuItem.get(position).mMenuItemName);

			// Image loading goes through the shared loader from Home; a null URL hides the image
			// view instead.
			if (mMenuItem.get(position).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(mMenuItem.get(position).mMenuItemURL, VIP.this, holder.image);
			} else {
				holder.image.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
		}
	}
	
	/**
	 * Chooses the background for the root layout: type "i" uses the startup bitmap, type "c" uses
	 * a hex colour, and if neither took effect it falls back to the home background bitmap.
	 * Nothing is painted if the layout has no view with that id.
	 */
	private void backgroundIntialization() {

		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		
		if (mHomeLayout != null) {
			boolean isBGSet = false;
			// The type check ignores case, so "I" and "C" are also accepted.
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {

				if (Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}

			} else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {

				// A "#" is prefixed before parsing, e.g. "FF0000" becomes "#FF0000". Strings of 3
				// characters or fewer are skipped, and Color.parseColor throws
				// IllegalArgumentException on text it can't read, such as a 5-digit value.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}

			// Reached when the type is neither "i" nor "c", the bitmap was null, or the colour
			// string was too short.
			if (!isBGSet) {

				if (Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null) {
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);

					if (newBmp != null) {
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}
	}
	
	private void uiComponentInitialization() {

		r1 = (RelativeLayout) findViewById(R.id.r1);
		r2 = (RelativeLayout) findViewById(R.id.r2);
		r3 = (RelativeLayout) findViewById(R.id.r3);
		r4 = (RelativeLayout) findViewById(R.id.r4);
		r5 = (RelativeLayout) findViewById(R.id.r5);
		
		enrollBonusBar=(RelativeLayout)findViewById(R.id.enrollBonusBar);
		enrollBonusButton = (ImageButton) findViewById(R.id.enrollBonusButton);
		
		// The bonus bar is made visible and given its listener only when the bonus text is
		// non-empty; otherwise it keeps the visibility set in the layout.
		if (Splash.mIntialInformation.mBonusInfoScreenForAppRegistration.length() > 0) 
		{
			enrollBonusBar.setVisibility(View.VISIBLE);
			enrollBonusButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					mSoundManager.playSound(1);

					// The dialog can't be cancelled with Back, and its No button is hidden, so Yes
					// is the only way to close it.
					final Dialog dialog = new Dialog(VIP.this, android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.alert_dialog);
					dialog.setCancelable(false);

					TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
					TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
					
					Button mNo=(Button)dialog.findViewById(R.id.btnNo);
					
					mNo.setVisibility(View.GONE);

					Button mYes = (Button) dialog.findViewById(R.id.btnYes);
					mYes.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					// The title is left blank; the bonus text from the startup data is the whole
					// message.
					title.setText("");
					message.setText(Splash.mIntialInformation.mBonusInfoScreenForAppRegistration);
					dialog.show();
				}
			});
			
		} 
		
		TextView mTextNote = (TextView) findViewById(R.id.textNote);
		TextView mTextCardNumber = (TextView) findViewById(R.id.txtCardNumber);
		TextView mTextOr = (TextView) findViewById(R.id.orText);
		TextView mTextPhone = (TextView) findViewById(R.id.phoneText);
		
		mTextEnroll = (TextView) findViewById(R.id.enrollText);
		
		mFirst = (EditText) findViewById(R.id.first);
		mMiddle = (EditText) findViewById(R.id.middle);
		mLast = (EditText) findViewById(R.id.last);
		
		mCardNumber = (EditText) findViewById(R.id.cardNumber);
		
		// 1 selects white labels and 0 black; any other value leaves the colours from the layout.
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
			mTextNote.setTextColor(Color.WHITE);
			mTextCardNumber.setTextColor(Color.WHITE);
			mTextOr.setTextColor(Color.WHITE);
			mTextPhone.setTextColor(Color.WHITE);
			mTextEnroll.setTextColor(Color.WHITE);
		} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
			mTextNote.setTextColor(Color.BLACK);
			mTextCardNumber.setTextColor(Color.BLACK);
			mTextOr.setTextColor(Color.BLACK);
			mTextPhone.setTextColor(Color.BLACK);
			mTextEnroll.setTextColor(Color.BLACK);
		}
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		
		r1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// With FLAG_ACTIVITY_CLEAR_TOP, if Home already runs in this task, the activities
				// above it, this one included, are removed and that instance is reused instead of
				// a new one being stacked.
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(mIntent);
				
			}
		});
		
		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		
		r2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(mIntent);
				
			}
		});
		
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		
		r3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(mIntent);
			
			}
		});
		
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		// The VIP tab image is set to its highlighted drawable, marking it as the current screen.
		mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		
		r4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		mMore = (ImageView) findViewById(R.id.bottom_more);
		
		r5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(mIntent);
				
			}
		});
		
		mInfo = (ImageButton) findViewById(R.id.change_location);
		
		// The icon is chosen by APP_VERSION == 1 and the target activity by APP_VERSION == 2, so
		// version 1 shows the info icon and opens Info, version 2 shows the location icon and
		// opens Locations, and any other value shows the location icon but opens Info.
		if (CONSTANTS.APP_VERSION == 1) {
			mInfo.setImageResource(R.drawable.btn_info);
		} else {
			mInfo.setImageResource(R.drawable.btn_location);
		}
		
		mInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mIntent = null;
				
				if (CONSTANTS.APP_VERSION == 2) {
					mIntent = new Intent(getApplicationContext(), Locations.class);
				} else {
					mIntent = new Intent(getApplicationContext(), Info.class);
				}
				
				// The same VIA value, 104, is also sent from the settings and enrollment buttons
				// on this screen.
				mIntent.putExtra("VIA", 104);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				startActivity(mIntent);
			}
		});
		
		mSettings = (ImageButton) findViewById(R.id.settings);
		
		mSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext(), Settings.class);
				mIntent.putExtra("VIA", 104);
				startActivity(mIntent);
				
			}
		});
		
		mEnrollNow = (ImageButton) findViewById(R.id.enrollment);
		
		// 1 picks the white button image and 0 the black one; any other value keeps the layout's
		// background.
		if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1) {
			mEnrollNow.setBackgroundResource(R.drawable.w_enrollnow);
		} else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0) {
			mEnrollNow.setBackgroundResource(R.drawable.b_enrollnow);
		}
		
		mEnrollNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent(getApplicationContext(), VIPRegistration.class);
				mIntent.putExtra("VIA", 104);
				// Started for a result with request code 24; onActivityResult below looks only at
				// the result code.
				startActivityForResult(mIntent, 24);
				
			}
		});
		
		mValidate = (ImageButton) findViewById(R.id.validate);
		
		if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1) {
			mValidate.setBackgroundResource(R.drawable.w_validate);
		} else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0) {
			mValidate.setBackgroundResource(R.drawable.b_validate);
		}
		
		mValidate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The progress dialog opens first, and each exit path closes it: the empty-input
				// branch, the catch block, and the UI-thread callback after the network call.
				CustomDialog.showProgressDialog(VIP.this, "Validating...", false);

				try {

					// The groups are joined without separators, e.g. "555", "123" and "4567"
					// become "5551234567". Nothing checks digits or length, so one filled group is
					// enough to go on.
					String ph = mFirst.getText().toString()
							+ mMiddle.getText().toString()
							+ mLast.getText().toString();

					String cardNumber = mCardNumber.getText().toString();
					
					// Either value on its own is enough; both are always passed, and the one left
					// blank goes as an empty string.
					if (ph.length() > 0 || cardNumber.length() > 0) {
						
						final SOAPManager mSoapManager = new SOAPManager(VIP.this);
						// The SOAP call runs on its own thread to keep network work off the main
						// thread; if it throws, status stays false and the user sees the failure
						// toast.
						new Thread(new Runnable() {
							public void run() {
								boolean status = false;
								try {
									status = mSoapManager.validateVIP(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, ph, cardNumber);
								} catch (Exception e) {
									e.printStackTrace();
								}
								final boolean validated = status;
								// Dismissing the dialog, starting an activity and showing a toast
								// all touch the UI, so the result is posted back to the main
								// thread.
								runOnUiThread(new Runnable() {
									public void run() {
										CustomDialog.removeDialog();
						
										if (validated) {
											Intent mIntent = new Intent(getApplicationContext(), VIPVerifyCode.class);
											mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
											startActivity(mIntent);
										} else {
											Toast.makeText(getApplicationContext(), "Validation failed...please try again", Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						}).start();
						
					} else {
						// Neither value was entered, so the dialog shown above is closed right
						// away and no request is made.
						Toast.makeText(getApplicationContext(), "Please enter either phone or card number.", Toast.LENGTH_LONG).show();
						CustomDialog.removeDialog();
					}

				} catch (Exception e) {

					CustomDialog.removeDialog();
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Validation failed...please try again", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Adjusts the bottom bar for disabled features: a hidden tab is set to GONE and the tabs after
	 * it are re-chained with RIGHT_OF rules. Each moved tab gets a fixed width of 100dp converted
	 * to pixels, e.g. 200px at density 2.0, with the float result truncated by the int cast.
	 */
	private void uiComponentInitialSetup() {

		if (Splash.mIntialInformation.isMenuEnabled) {
			r2.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} 
		else 
		{
			// With Menu off the chain becomes r1, r3, r4, r5, each new param anchored to the tab
			// on its left.
			r2.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams rlps = null;
			rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r1.getId());
			r3.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = null;
			rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, r3.getId());
			r4.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = null;
			rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, r4.getId());
			r5.setLayoutParams(rlps2);
		
		}

		if (Splash.mIntialInformation.isVIPEnabled) {
			r4.setVisibility(View.VISIBLE);
		} 
		else 
		{
			// With VIP off, r2 through r5 all get new 100dp params anchored in sequence from r1,
			// and r4 stays GONE.
			r4.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams rlps = null;
			rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r1.getId());
			r2.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = null;
			rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, r2.getId());
			r3.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = null;
			rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, r3.getId());
			r4.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3 = null;
			rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, r4.getId());
			r5.setLayoutParams(rlps3);
			
		}

		// The enroll button and its label are shown whatever the feature flags say.
		mEnrollNow.setVisibility(View.VISIBLE);
		mTextEnroll.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Switches on the result code only, so RESULT_OK from any activity started for a result
	 * finishes this screen; every other code just reaches the superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (resultCode) {

		case Activity.RESULT_OK:
			
			finish();
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
