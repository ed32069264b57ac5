/*
 * Shows the categories of one menu type in a horizontal gallery and the items of the selected
 * category in a list below it, framed by a row of bottom navigation tabs. onCreate sets the layout
 * and applies the background from the splash data. It then wires the listeners, hides or re-chains
 * the tabs, and only then fills both adapters, because getMenuInformation needs mMenuGallery and
 * mItems to be looked up already. The launching intent's "INDEX" extra selects the menu type in
 * Menu.mMenuInformation, and its "TITLE" extra supplies the heading. Picking a gallery entry
 * stores categoryIndex and swaps in a new item adapter; tapping an item sends the type, category
 * and item indexes to MenuItemDetail.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MenuItem;
import android.mur.utility.CONSTANTS;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuCategory extends Activity {
	
	//Bottom tab layouts
	RelativeLayout homeTabLayout, menuTabLayout, dealsTabLayout, vipTabLayout, moreTabLayout;	
	
	//Currently highlighted gallery view
	View mSelectedView = null;
	
	//Gallery and list components
	Gallery mMenuGallery = null;
	/**
	 * Adapter for the category gallery; it shares mSelectedView with the gallery selection
	 * listener to track which entry is highlighted.
	 */
	MenuAdapter mMenuAdapter = null;
	ListView mItems = null;
	MenuItemAdapter mMenuItemAdapter = null;
	
	//Indexes
	int typeIndex = 0;
	/**
	 * Starts at 0 to match the first category that getMenuInformation loads into the list; the
	 * gallery listener updates it and the item click listener reads it.
	 */
	int categoryIndex = 0;
	/**
	 * Set from the tapped list position just before it is sent to MenuItemDetail.
	 */
	int itemIndex = 0;
	
	//Bottom Views
	ImageView mHome, mMenu, mMore, mMyDeals, mVIP;
	
	//Favorites and Back
	ImageButton mFavorites, mBack;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById call in the setup methods
        // below depends on it.
        setContentView(R.layout.menu_category);
        
        backgroundIntialization();
        uiComponentInitialization();
        uiComponentInitialSetup();
        
        // Runs last, because it assigns adapters to the gallery and list views that
        // uiComponentInitialization looks up.
        getMenuInformation();
    }    
    
    /**
     * Fills the title, the gallery with every category of the chosen type, and the list with the
     * items of category 0, so the type needs at least one category or get(0) throws
     * IndexOutOfBoundsException.
     */
    private void getMenuInformation() {
    	TextView mTitle = (TextView) findViewById(R.id.title);
    	mTitle.setText(getIntent().getExtras().getString("TITLE"));
    	
    	mMenuAdapter = new MenuAdapter(getApplicationContext(), Menu.mMenuInformation.mMenuType.get(getIntent().getExtras().getInt("INDEX")).mMenuCategory);
    	mMenuGallery.setAdapter(mMenuAdapter);
        
    	// The category index is fixed at 0 here; later categories are loaded only through the
    	// gallery selection listener.
    	mMenuItemAdapter = new MenuItemAdapter(getApplicationContext(), Menu.mMenuInformation.mMenuType.get(getIntent().getExtras().getInt("INDEX")).mMenuCategory.get(0).mMenuItems);
        mItems.setAdapter(mMenuItemAdapter);
    }
	
    /**
     * Picks the background of the view with id menu from the splash data: type "i" uses the
     * downloaded bitmap and type "c" uses a hex colour, both matched without regard to case. If
     * neither one applies, the home background bitmap is used instead.
     */
    private void backgroundIntialization() {
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if (mHomeLayout != null) {
			boolean isBGSet = false;
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				if (Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			} else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {
				// Strings of three characters or fewer are skipped. A value such as "FF0000"
				// becomes "#FF0000" for Color.parseColor, which throws IllegalArgumentException if
				// the result is not #RRGGBB or #AARRGGBB.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+ Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			
			// Fallback for an unknown type, a missing image or a short colour string; if mHomeBG
			// is also null, the layout keeps its XML background.
			if (!isBGSet && Splash.mIntialInformation != null) {
				if (Splash.mIntialInformation.mHomeBG != null) {
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
					if (newBmp != null) {
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}
    }
    
    /**
     * Looks up the views and attaches every listener: list item taps, gallery selection, the five
     * bottom tabs, favorites and back.
     */
    private void uiComponentInitialization() {
    	//Tabs
		homeTabLayout = (RelativeLayout) findViewById(R.id.r1);
		menuTabLayout = (RelativeLayout) findViewById(R.id.r2);
		dealsTabLayout = (RelativeLayout) findViewById(R.id.r3);
		vipTabLayout = (RelativeLayout) findViewById(R.id.r4);
		moreTabLayout = (RelativeLayout) findViewById(R.id.r5);
		
		mItems = (ListView) findViewById(R.id.items);
		// A value of 1 selects the white-themed drawables and 0 the black ones; any other value
		// leaves the list's default divider in place.
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
			mItems.setDivider(getResources().getDrawable(R.drawable.w_divider));
		} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
			mItems.setDivider(getResources().getDrawable(R.drawable.b_divider));
		}
		// Opens the detail screen for the tapped row and passes the three indexes so that it can
		// find the same item in Menu.mMenuInformation.
		mItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int loc, long arg3) {
				// The type index is read again from the launching intent on every tap rather than
				// cached when the activity starts.
				typeIndex = getIntent().getExtras().getInt("INDEX");
				itemIndex = loc;
				Intent temp = new Intent(getApplicationContext(), MenuItemDetail.class);
				temp.putExtra("isFAVORITE", false);
				temp.putExtra("TITLE", getIntent().getExtras().getString("TITLE"));
				temp.putExtra("TYPE INDEX", typeIndex);
				temp.putExtra("CATEGORY INDEX", categoryIndex);
				temp.putExtra("ITEM INDEX", itemIndex);
				startActivity(temp);
			}
		});
		
		mMenuGallery = (Gallery) findViewById(R.id.menu_gallery);
        mMenuGallery.setFocusableInTouchMode(true);
        // Fires when the gallery selection changes, including the automatic selection of the first
        // entry once the adapter is set.
        mMenuGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, final View arg1, final int loc, long arg3) {
				mMenuGallery.setSelected(true);
				mMenuGallery.setSelection(loc);
				
				// The highlight moves only when a view is already recorded and the new one
				// differs. The first recorded view comes from MenuAdapter.getView at position 0.
				if (mSelectedView != null && mSelectedView != arg1) {
					mSelectedView.setBackgroundResource(R.drawable.blank);
					mSelectedView = arg1;
					mSelectedView.setBackgroundResource(R.drawable.selector);
				}	
				
				// Stored so that a later item tap reports which category the item belongs to.
				categoryIndex = loc;
				
				// A fresh adapter is built for the selected category's items and replaces the
				// list's previous adapter.
				mMenuItemAdapter = new MenuItemAdapter(getApplicationContext(), Menu.mMenuInformation.mMenuType.get(getIntent().getExtras().getInt("INDEX")).mMenuCategory.get(loc).mMenuItems);
				mItems.setAdapter(mMenuItemAdapter);
				mMenuItemAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		mHome = (ImageView) findViewById(R.id.bottom_home);
		homeTabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// With CLEAR_TOP, if Home is already in the task, the activities above it are
				// finished and that instance is brought forward instead of stacking a new one.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		// Marks the menu tab as the current one, since this screen sits under the menu section.
		mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuTabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsTabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipTabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Members who have already been validated go straight to VIPHome; everyone else
				// lands on the VIP screen.
				if (Splash.mIntialInformation.isVIPValidated) {
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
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
		moreTabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mFavorites = (ImageButton) findViewById(R.id.favorite);
		// Started without flags, so the favorites screen is pushed on top and back returns here.
		mFavorites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), MenuFavorites.class);
				startActivity(mIntent);
			}
		});
		
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ends this activity and returns to whichever screen started it.
				finish();
			}
		});
		
    }
    
    /**
     * Hides the menu or VIP tab when the splash data disables it, re-chains the remaining tabs
     * left to right with RIGHT_OF and fixed widths, and sets the menu section label.
     */
    private void uiComponentInitialSetup() {
    	
    	if (Splash.mIntialInformation.isMenuEnabled) {
    		menuTabLayout.setVisibility(RelativeLayout.VISIBLE);
    		mMenu.setVisibility(ImageView.VISIBLE);
    	} else {
    		menuTabLayout.setVisibility(RelativeLayout.GONE);
    		mMenu.setVisibility(ImageView.GONE);
    		
    		// Each tab gets a width of 100 dp converted to pixels, with the fraction cut off by
    		// the cast; at density 1.5 that is 150 px.
    		RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF, homeTabLayout.getId());
    		dealsTabLayout.setLayoutParams(rlps);
    		
    		RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTabLayout.getId());
    		vipTabLayout.setLayoutParams(rlps1);
    		
    		RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rlps2.addRule(RelativeLayout.RIGHT_OF, vipTabLayout.getId());
    		moreTabLayout.setLayoutParams(rlps2);
    	}
    	
    	// If both tabs are disabled, this block runs after the menu block, so its RIGHT_OF chain
    	// is the one that stays in effect.
    	if (Splash.mIntialInformation.isVIPEnabled) {
    		vipTabLayout.setVisibility(RelativeLayout.VISIBLE);
    	} else {
    		vipTabLayout.setVisibility(RelativeLayout.GONE);
    		
    		RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rlps.addRule(RelativeLayout.RIGHT_OF, homeTabLayout.getId());
    		menuTabLayout.setLayoutParams(rlps);
    		
    		RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rlps1.addRule(RelativeLayout.RIGHT_OF, menuTabLayout.getId());
    		dealsTabLayout.setLayoutParams(rlps1);
    		
    		RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTabLayout.getId());
    		vipTabLayout.setLayoutParams(rlps2);
    		
    		RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rlps3.addRule(RelativeLayout.RIGHT_OF, vipTabLayout.getId());
    		moreTabLayout.setLayoutParams(rlps3);
    	}
		
		// The label shows the overall menu name from the splash data rather than the type title
		// from the intent.
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
    }
	
	/**
	 * Supplies one gallery cell per category of the selected type, with an optional thumbnail and
	 * a name.
	 */
	class MenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<android.mur.ds.MenuCategory> mMenuCategory;
		
		public MenuAdapter(Context context, ArrayList<android.mur.ds.MenuCategory> mMenuCategory) {
			this.mInflater = LayoutInflater.from(context);
			this.mMenuCategory = mMenuCategory;
		}
		
		@Override
		public int getCount() {
			return mMenuCategory.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer rather than the category object; the
			// listeners here only use the position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells keep their child views in a ViewHolder tag, so findViewById runs only
			// when a cell is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_gallery, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Seeds the shared highlight with the first cell the first time it is drawn;
			// afterwards only the gallery listener moves it.
			if (position == 0) {
				if (mSelectedView == null) {
					mSelectedView = convertView;
					convertView.setBackgroundResource(R.drawable.selector);
				}
			} 

			holder.name.setText(mMenuCategory.get(position).mName);
			// Text colour and thumbnail frame follow the same 1 = white, 0 = black theme switch as
			// the list divider.
			if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
				holder.name.setTextColor(Color.WHITE);
				holder.rLayout.setBackgroundResource(R.drawable.w_img_thumbnail_placeholder2);
			}
			else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
				holder.name.setTextColor(Color.BLACK);
				holder.rLayout.setBackgroundResource(R.drawable.b_img_thumbnail_placeholder2);
			}
			
			holder.name.setSingleLine(false);
			
			// Categories with an image URL show a centered thumbnail and up to two lines of name.
			// Those without one hide the frame and show up to three lines, centered in an 80 by
			// 120 area.
			if (mMenuCategory.get(position).mImageURL != null) {
				Home.imageLoader.DisplayImage(mMenuCategory.get(position).mImageURL, MenuCategory.this, holder.image);
				holder.image.setScaleType(ImageView.ScaleType.CENTER);
				holder.name.setMaxLines(2);
			} else {
				holder.rLayout.setVisibility(View.GONE);
				// These sizes are raw pixels passed to the LayoutParams constructor, not dp, so
				// the box does not scale with screen density.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(80, 120));
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				holder.name.setMaxLines(3);
				holder.name.setGravity(Gravity.CENTER);
				holder.name.setLayoutParams(layoutParams);
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
			RelativeLayout rLayout;
		}
	}
	
	/**
	 * Supplies one list row per item of the current category: name with optional price, optional
	 * thumbnail, video marker and arrow.
	 */
	class MenuItemAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<MenuItem> mMenuItem = null;
		
		public MenuItemAdapter(Context context, ArrayList<MenuItem> mMenuItems) {
			this.mInflater = LayoutInflater.from(context);
			this.mMenuItem = mMenuItems;
		}

		@Override
		public int getCount() {
			return mMenuItem.size();
		}

		@Override
		public Object getItem(int position) {
			// As in MenuAdapter, the position itself is returned; the click listener uses the
			// position directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.video = (ImageView) convertView.findViewById(R.id.video);
				holder.next = (ImageView) convertView.findViewById(R.id.next);
				holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A price is appended only when it is non-empty and not marked hidden. For example,
			// name "Soup" and price "4.50" gives "Soup\n$ 4.50"; with mHidePrice set it shows only
			// "Soup".
			if (mMenuItem.get(position).mMenuItemPrice.length() > 0) {
				if (mMenuItem.get(position).mHidePrice) {
					holder.name.setText(mMenuItem.get(position).mMenuItemName);
				} else {
					holder.name.setText(mMenuItem.get(position).mMenuItemName + "\n$ " + mMenuItem.get(position).mMenuItemPrice);
				}	
			} else {
				holder.name.setText(mMenuItem.get(position).mMenuItemName);
			}
			
			if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
				holder.name.setTextColor(Color.WHITE);
				holder.next.setBackgroundResource(R.drawable.w_next);
				holder.rLayout.setBackgroundResource(R.drawable.w_img_thumbnail_placeholder);
			} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
				holder.next.setBackgroundResource(R.drawable.b_next);
				holder.name.setTextColor(Color.BLACK);
				holder.rLayout.setBackgroundResource(R.drawable.b_img_thumbnail_placeholder);
			}
			
			// The video icon follows its own button colour setting, separate from the font colour
			// that drives the text and arrow.
			if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1) {
				holder.video.setBackgroundResource(R.drawable.w_video_icon);
			} else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0) {
				holder.video.setBackgroundResource(R.drawable.b_video_icon);
			}
			
			// Visibility is set in both branches because a recycled row may still be hidden from
			// an item that had no image.
			if (mMenuItem.get(position).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(mMenuItem.get(position).mMenuItemURL, MenuCategory.this, holder.image);
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.rLayout.setVisibility(View.VISIBLE);
			} else {
				holder.rLayout.setVisibility(View.GONE);
			}
			
			// The video marker appears only for a non-empty video URL, so mMenuItemVideoURL must
			// not be null.
			if (mMenuItem.get(position).mMenuItemVideoURL.length() > 0) {
				holder.video.setVisibility(View.VISIBLE);
			} else {
				holder.video.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		class ViewHolder {
			TextView name;
			ImageView image;
			ImageView next;
			ImageView video;
			RelativeLayout rLayout;
		}
	}
}
