/*
 * Shows one place on a map, with its latitude, longitude, name and address taken from intent
 * extras, and offers a directions button and a bottom tab bar for moving to other screens.
 * onCreate loads the layout and the default shared preferences. It then finds the views and
 * attaches click handlers, applies the background and tab visibility from the static data held by
 * Splash, and finally centres the map and adds a marker. Several click handlers read the intent
 * extras again, so the extras must stay present for the activity's lifetime. Location tracking by
 * the overlay is switched on in onResume and off in onPause.
 */
package com.evmemex.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.utility.GpsLocation;
import android.mur.utility.MyItemizedOverlay;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class FindUs extends MapActivity {

	ImageButton mBack;
	ImageButton mDirections;
	RelativeLayout homeLayout;
	RelativeLayout menuLayout;
	RelativeLayout dealsLayout;
	RelativeLayout vipLayout;
	RelativeLayout moreLayout;
	ImageView mHome, mMenu, mMyDeals, mVIP, mMore;
	MapView mMapView = null;
	SharedPreferences sp = null;
	/**
	 * Created only when the UserLocationAlert preference allows it and null otherwise, which is
	 * why onResume and onPause check for null before toggling location updates.
	 */
	private MyLocationOverlay myLocationOverlay;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_us);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		uiComponentInitialization();
		backgroundIntialization();
		// Order matters: uiComponentInitialization must run first, because uiComponentInitialSetup
		// uses the layouts and mMenu it finds and locateMap needs mMapView.
		uiComponentInitialSetup();

		locateMap();

	}

	/**
	 * Centres the map on the LAT and LNG extras at zoom level 15 and adds a marker overlay
	 * labelled with the NAME and ADDRESS extras. The VIA extra is passed to the marker overlay
	 * too.
	 */
	private void locateMap() 
	{
		List<Overlay> overlays = mMapView.getOverlays();
		mMapView.setBuiltInZoomControls(true);

		// The preference defaults to true, so a user who never set it still gets the my-location
		// overlay.
		if(sp.getBoolean("UserLocationAlert", true) == true)
		{
			myLocationOverlay = new MyLocationOverlay(this, mMapView);
			overlays.add(myLocationOverlay);
			myLocationOverlay.enableMyLocation();
		}

		if(myLocationOverlay != null)
			myLocationOverlay.enableMyLocation();
		// GeoPoint takes coordinates in microdegrees
		GeoPoint point = new GeoPoint((int) (getIntent().getExtras().getDouble("LAT") * 1E6),
				(int) (getIntent().getExtras().getDouble("LNG") * 1E6));
		// The int casts above truncate toward zero, so a LAT of 51.5000009 becomes 51500000
		// microdegrees.
		MapController mMapController = mMapView.getController();
		mMapController.setZoom(15);
		mMapController.animateTo(point);

		Drawable drawable = FindUs.this.getResources().getDrawable(R.drawable.marker);
		MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(drawable,mMapView,"-100",getIntent().getExtras().getInt("VIA"));
		OverlayItem overlayItem = new OverlayItem(point, getIntent().getExtras().getString("NAME"), getIntent().getExtras().getString("ADDRESS"));
		itemizedOverlay.addOverlay(overlayItem);
		overlays.add(itemizedOverlay);
		// Forces a redraw so the overlays just added become visible.
		mMapView.invalidate();
	}

	/**
	 * Picks the background of the R.id.menu layout from Splash.mIntialInformation. An mBGType of
	 * "i" uses the stored bitmap, and "c" uses mBGColor as a hex colour; both are compared
	 * case-insensitively. If neither branch set a background, mHomeBG is used when present.
	 */
	private void backgroundIntialization() 
	{
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if(mHomeLayout != null)
		{	
			boolean isBGSet = false;
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if(Splash.mIntialInformation.mBGImage != null)
				{
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if(imgBg != null)
					{
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			}
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				// Colour strings of three characters or fewer are skipped and fall through to the
				// mHomeBG fallback. Otherwise "#" is prepended, so "FF0000" becomes "#FF0000".
				// Color.parseColor throws IllegalArgumentException for text it cannot parse.
				if(Splash.mIntialInformation.mBGColor.length() > 3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			if(isBGSet == false)
			{
				if(Splash.mIntialInformation != null)
				{
					if(Splash.mIntialInformation.mHomeBG != null)
					{
						Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
						if(newBmp != null)
						{
							mHomeLayout.setBackgroundDrawable(newBmp);
						}
					}
				}
			}

		}

	}

	/**
	 * Looks up the views and attaches click handlers. The VIA extra decides which bottom-bar icon
	 * gets its highlighted background: 101 to 105 select home, menu, deals, VIP and more, in that
	 * order.
	 */
	private void uiComponentInitialization() 
	{
		homeLayout = (RelativeLayout) findViewById(R.id.r1);
		menuLayout = (RelativeLayout) findViewById(R.id.r2);
		dealsLayout =  (RelativeLayout) findViewById(R.id.r3);
		vipLayout =  (RelativeLayout) findViewById(R.id.r4);
		moreLayout = (RelativeLayout) findViewById(R.id.r5);
		mMapView = (MapView) this.findViewById(R.id.mMapView);
		mDirections = (ImageButton) findViewById(R.id.direction);
		// Builds a Google Maps directions URL with the current GPS fix as the start and the LAT
		// and LNG extras as the destination. It then hands the URL to whatever app handles
		// ACTION_VIEW for it.
		mDirections.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0) 
			{
				GpsLocation myGpsLocation = new GpsLocation(FindUs.this);
				myGpsLocation.getlocation(); 
				myGpsLocation.getPresentLocation();

				// Lat and Longi are read only after getlocation and getPresentLocation have been
				// called on the same GpsLocation.
				String direction = "http://maps.google.com/maps?f=d&saddr="+myGpsLocation.Lat+","+myGpsLocation.Longi+"&daddr="+getIntent().getExtras().getDouble("LAT")+","+getIntent().getExtras().getDouble("LNG");
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(direction));
				startActivity(intent);
			}
		});

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				finish();
			}
		});

		mHome = (ImageView) findViewById(R.id.bottom_home);
		if(getIntent().getExtras().getInt("VIA") == 101)
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(),Home.class);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing Home instance and closes the
				// activities above it, including this one, instead of stacking another copy.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		if(getIntent().getExtras().getInt("VIA") == 102)
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(),Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals =  (ImageView) findViewById(R.id.bottom_deals);
		if(getIntent().getExtras().getInt("VIA") == 103)
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
		dealsLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(),Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		if(getIntent().getExtras().getInt("VIA") == 104)
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0) 
			{
				// Users with a validated VIP status go straight to VIPHome; everyone else is sent
				// to VIP.
				if(Splash.mIntialInformation.isVIPValidated == true)
				{
					Intent mIntent = new Intent(getApplicationContext(),VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				else
				{
					Intent mIntent = new Intent(getApplicationContext(),VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});

		mMore = (ImageView) findViewById(R.id.bottom_more);
		if(getIntent().getExtras().getInt("VIA") == 105)
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		moreLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(),More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Hides the Menu and VIP tabs when they are disabled, then chains the remaining tabs with
	 * RIGHT_OF rules so the row has no gap. Each tab is set 100dp wide; the pixel width comes from
	 * the display density, so a density of 1.5 gives 150 pixels.
	 */
	private void uiComponentInitialSetup()
	{
		RelativeLayout.LayoutParams rlp;
		/************ Setup Menu ************/
		if(Splash.mIntialInformation.isMenuEnabled)
		{
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			// With menu gone, deals is anchored right of home, VIP right of deals, and more right
			// of VIP.
			rlp = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
			dealsLayout.setLayoutParams(rlp);

			rlp = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
			vipLayout.setLayoutParams(rlp);

			rlp = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
			moreLayout.setLayoutParams(rlp);
		}

		/************ Setup VIP ************/
		if(Splash.mIntialInformation.isVIPEnabled)
		{
			vipLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			vipLayout.setVisibility(View.GONE);
			// This block runs after the menu block. When both tabs are disabled, the parameters
			// set here replace the ones set above for deals, VIP and more.
			rlp = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
			menuLayout.setLayoutParams(rlp);

			rlp = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.RIGHT_OF,menuLayout.getId());
			dealsLayout.setLayoutParams(rlp);

			rlp = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
			vipLayout.setLayoutParams(rlp);

			rlp = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
			moreLayout.setLayoutParams(rlp);
		}

		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		// The text on the menu tab comes from mOverallMenuName.
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}

	/**
	 * MapActivity requires this override; it returns false because this map shows no route.
	 */
	@Override
	protected boolean isRouteDisplayed() 
	{
		return false;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		if(myLocationOverlay != null)
			myLocationOverlay.enableMyLocation();
	}

	@Override
	protected void onPause() 
	{
		// Location updates are stopped before super.onPause so the overlay stops requesting
		// locations while the activity is not in the foreground.
		if(myLocationOverlay != null)
			myLocationOverlay.disableMyLocation();
		super.onPause();
	}

}
