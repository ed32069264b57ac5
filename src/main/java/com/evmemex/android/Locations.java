/*
 * Shows store locations from a SOAP service both as markers on a Google map and as a scrollable
 * list, under a bottom tab bar that links to other screens. onCreate builds and themes the views,
 * then starts a background thread that fetches stores near the current GPS position. mHandler
 * receives the result on the main thread: code 1 draws the markers and fills the list, code 0
 * reports a failure, and code 5 restarts at Splash after the default store changes. Search text
 * filters mStoreInformations into mSearchedStore, and the adapter, click handlers and map each
 * pick between the two lists by whether that text is empty.
 */
package com.evmemex.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.StoreInformation;
import android.mur.utility.CONSTANTS;
import android.mur.utility.GpsLocation;
import android.mur.utility.MyItemizedOverlay;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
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

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class Locations extends MapActivity {
	ImageButton mSearch, mCancel, mSettings;
	RelativeLayout mSearchBar;
	SOAPManager mSoapManager;
	EditText mSearchText;
	/**
	 * mStoreInformations holds every store returned by the server; mSearchedStore holds the subset
	 * matching the current search text and is rebuilt on each text change.
	 */
	ArrayList<StoreInformation> mStoreInformations,mSearchedStore;
	ListView mLocationList;
	ImageButton mMap,mList,mBack;
	MapView mMapView;
	LocationAdapter  mLocationAdapter;
	MapController mMapController;
	CustomDialog mProgressDialog;
	SharedPreferences sp;
	/**
	 * Shared by locateMap and searchMapView and switched on and off by onResume and onPause; it
	 * stays null while the "UserLocationAlert" preference is off.
	 */
	private MyLocationOverlay myLocationOverlay;
	RelativeLayout homeTab, menuTab, dealsTab, vipTab,moreTab;
	ImageView mMore,mHome,mMenu,mMyDeals,mVIP;
	GpsLocation myGpsLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations);
		
		mCancel = null;
		mSettings = null;
		moreTab = null;
		mMore = null;
		mSoapManager = null;
		mSearchText = null;
		mStoreInformations = new ArrayList<StoreInformation>();
		mSearchedStore = new ArrayList<StoreInformation>();
		mLocationList = null;
		mMapView = null;
		mLocationAdapter = null;
		mMapController = null;
		
		mProgressDialog = new CustomDialog();
		
		sp = null;
		
		// The order matters: uiComponentInitialization looks up views such as menuTab and mMenu
		// that uiComponentInitialSetup then changes, so the setup step must come second.
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		
		// sp is assigned before the loading thread starts, so it is ready when message 1 reaches
		// locateMap, which reads the "UserLocationAlert" flag.
		sp = PreferenceManager.getDefaultSharedPreferences(Locations.this);
		// The GPS position is read here, on the main thread, before the worker starts, because
		// getStoreLocations sends myGpsLocation.Lat and Longi to the server.
		myGpsLocation=new GpsLocation(this);
		myGpsLocation.getlocation();
		myGpsLocation.getPresentLocation();
		
		// The progress dialog stays up until mHandler removes it, whether the load succeeds (1) or
		// fails (0).
		CustomDialog.showProgressDialog(this, "Loading....please wait.", false);
		// The network call runs off the main thread, and the results reach the UI only through
		// mHandler messages; any exception becomes message 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getStoreLocations();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
		
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views even though the messages come from worker threads.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 1 means the store list has loaded, 0 means a request failed, 5 means
			// a new default store's logo has loaded.
			switch (msg.what) {
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
				finish();
				// falls through to restart from the splash screen
				
			case 5:
				CustomDialog.removeDialog();
				
				Intent mIntent = new Intent(Locations.this, Splash.class);
				startActivity(mIntent);
				finish();
				break;
				
			// Success path: the markers are drawn first, then the list gets a fresh adapter and
			// slides in; the end of the slide animation makes the list visible.
			case 1:
				try {
					CustomDialog.removeDialog();
					locateMap();
					
					mLocationAdapter = new LocationAdapter(Locations.this);
					mLocationList.setAdapter(mLocationAdapter);
					mLocationList.setAnimation(inFromRightAnimation());
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					finish();
				}
				
			// After case 1 this default only breaks, so no more work is done.
			default:
				break;
			}
		}
		
	};
	
	

	/**
	 * Draws a marker for each store in mStoreInformations. With the location preference on (its
	 * default is true), it first clears every overlay and adds the my-location overlay; with it
	 * off, the new markers are added on top of any overlays already present. The map then centres
	 * on the last store in the list at zoom 10. If the list is empty, point stays null when it is
	 * passed to animateTo.
	 */
	private void locateMap(){
		List<Overlay> overlays = mMapView.getOverlays();
		if (sp.getBoolean("UserLocationAlert", true) ){
			myLocationOverlay = new MyLocationOverlay(this, mMapView);
			if(overlays.size()>0)
				overlays.clear();
			overlays.add(myLocationOverlay);
			myLocationOverlay.enableMyLocation();
		}

		Drawable drawable = getResources().getDrawable(R.drawable.marker);

		GeoPoint point = null;
		
		Log.e("size", ""+ mStoreInformations.size());

		for(int i=0;i<mStoreInformations.size();i++){

			Log.e("mLatitude", mStoreInformations.get(i).mLatitude);
			Log.e("mLongitude", mStoreInformations.get(i).mLongitude);
			Log.e("mId", mStoreInformations.get(i).mId);
			Log.e("mAddress", mStoreInformations.get(i).mAddress);
			
			
			// GeoPoint takes integer microdegrees, so decimal degrees are multiplied by 1E6 and
			// truncated; for example latitude "40.712776" becomes 40712776. Both fields must parse
			// as doubles, or NumberFormatException propagates to the caller.
			point = new GeoPoint((int)(Double.parseDouble(mStoreInformations.get(i).mLatitude) * 1E6), (int)(Double.parseDouble(mStoreInformations.get(i).mLongitude) * 1E6));

			// Each store gets its own MyItemizedOverlay with one item, carrying its id and the
			// incoming "VIA" extra.
			MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(drawable, mMapView, mStoreInformations.get(i).mId, getIntent().getExtras().getInt("VIA"));

			// The first two address parts are joined with no separator, so "12 Main St" and "Suite
			// 4" become "12 Main StSuite 4". The city, state, zip and phone then follow on new
			// lines.
			String address = mStoreInformations.get(i).mAddress + mStoreInformations.get(i).mAddress2 + "\n" + mStoreInformations.get(i).mCity +
			", " + mStoreInformations.get(i).mState + " " + mStoreInformations.get(i).mZip + "\n" + mStoreInformations.get(i).mPhone;

			OverlayItem overlayItem= new OverlayItem(point,mStoreInformations.get(i).mName,address);

			//Add the marker in the Overlay
			itemizedOverlay.addOverlay(overlayItem);
			overlays.add(itemizedOverlay);
		}
		
		mMapController = mMapView.getController();
		mMapController.setZoom(10);
		mMapController.animateTo(point);
		mMapView.setBuiltInZoomControls(true);		
		mMapView.invalidate();
	}

	/**
	 * Does the same as locateMap for a given list, but always clears the overlays first and reuses
	 * the existing my-location overlay when there is one. searchStore calls it with the filtered
	 * stores.
	 */
	private void searchMapView(ArrayList<StoreInformation> mStores){
		List<Overlay> overlays = mMapView.getOverlays();
		if(overlays.size()>0)
			overlays.clear();
		if (sp.getBoolean("UserLocationAlert", true) ){
			if(myLocationOverlay == null)
				myLocationOverlay = new MyLocationOverlay(this, mMapView);
			overlays.add(myLocationOverlay);
			myLocationOverlay.enableMyLocation();
		}
		
		Drawable drawable = getResources().getDrawable(R.drawable.marker);

		GeoPoint point = null;
		
		Log.e("size", ""+ mStores.size());

		for(int i=0;i<mStores.size();i++){

			Log.e("mLatitude", mStores.get(i).mLatitude);
			Log.e("mLongitude", mStores.get(i).mLongitude);
			Log.e("mId", mStores.get(i).mId);
			Log.e("mAddress", mStores.get(i).mAddress);
			
			
			
			point = new GeoPoint((int)(Double.parseDouble(mStores.get(i).mLatitude) * 1E6), (int)(Double.parseDouble(mStores.get(i).mLongitude) * 1E6));

			MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(drawable, mMapView, mStores.get(i).mId, getIntent().getExtras().getInt("VIA"));

			String address = mStores.get(i).mAddress + mStores.get(i).mAddress2 + "\n" + mStores.get(i).mCity +
			", " + mStores.get(i).mState + " " + mStores.get(i).mZip + "\n" + mStores.get(i).mPhone;

			OverlayItem overlayItem= new OverlayItem(point,mStores.get(i).mName,address);

			//Add the marker in the Overlay
			itemizedOverlay.addOverlay(overlayItem);
			overlays.add(itemizedOverlay);
		}
		mMapController = mMapView.getController();
		mMapController.setZoom(10);
		mMapController.animateTo(point);
		mMapView.setBuiltInZoomControls(true);		
		mMapView.invalidate();
	}
	/**
	 * MapActivity requires this method; returning false reports that no route is drawn on the map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Location updates start again only if an overlay was created, that is, if the preference was
	 * on when the markers were last drawn.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(myLocationOverlay != null)
			myLocationOverlay.enableMyLocation();
	}

	/**
	 * Stops location updates while the activity is not in the foreground, before calling
	 * super.onPause.
	 */
	@Override
	protected void onPause() {
		if(myLocationOverlay != null)
			myLocationOverlay.disableMyLocation();
		super.onPause();
	}

	/**
	 * Runs on the worker thread and replaces mStoreInformations with the server's list for the
	 * current coordinates. Errors are logged and rethrown, so the thread's catch turns them into
	 * message 0.
	 */
	private void getStoreLocations() throws IOException, XmlPullParserException {
		SOAPManager mSoapManager = new  SOAPManager(Locations.this);
		try{
			// The coordinates go to the server as strings made by "" + double, such as "40.71".
			mStoreInformations = mSoapManager.getLocations(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.MASTER_ID, ""+myGpsLocation.Lat, ""+myGpsLocation.Longi);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw e;
		}	
	}

	/**
	 * Binds rows from either mSearchedStore or mStoreInformations, chosen afresh on each call by
	 * whether the search field has text. For that reason the adapter is recreated and set again
	 * every time the text or the view mode changes.
	 */
	class LocationAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		/**
		 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder{
			TextView name, desc;
			ImageView next;
			ImageButton selected;
			RelativeLayout row_item;
		}

		public LocationAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * With search text present, the count is the filtered size, which can be 0 when nothing
		 * matches. An empty field falls back to the full list.
		 */
		@Override
		public int getCount() {

			if(mSearchText.getText().toString().length()>0)
				return mSearchedStore.size();
			else
				return mStoreInformations.size();
		}

		/**
		 * Returns null for every row. Click handlers get their store from the lists by position,
		 * not through this method.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The desc line reads address parts, city and distance, such as "12 Main St Suite 4,
		 * Springfield\n3.2 miles away". The select button shows as checked when the row's id
		 * equals CONSTANTS.STORE_ID, ignoring case.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row is inflated with a null parent, and the holder is stored as its tag for
			// later reuse.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.row_map_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.desc = (TextView) convertView.findViewById(R.id.detail);
				holder.next = (ImageView) convertView.findViewById(R.id.next);
				holder.selected = (ImageButton) convertView.findViewById(R.id.selected);
				holder.row_item = (RelativeLayout) convertView.findViewById(R.id.rowItem);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(mSearchText.getText().toString().length()>0)
			{
				holder.name.setText(mSearchedStore.get(position).mName);
				holder.desc.setText(mSearchedStore.get(position).mAddress + " " + mSearchedStore.get(position).mAddress2 + ", " + mSearchedStore.get(position).mCity + "\n" + mSearchedStore.get(position).mDistance + " miles away");
			}
			else
			{
				holder.name.setText(mStoreInformations.get(position).mName);
				holder.desc.setText(mStoreInformations.get(position).mAddress + " " + mStoreInformations.get(position).mAddress2 + ", " + mStoreInformations.get(position).mCity + "\n" + mStoreInformations.get(position).mDistance + " miles away");
			}			
			// Only font colour values 1 (white) and 0 (black) are handled. Any other value leaves
			// whatever colours a recycled row already had.
			if(CONSTANTS.GLOBAL_FONT_COLOR==1)
			{
				holder.name.setTextColor(Color.WHITE);
				holder.desc.setTextColor(Color.WHITE);
				holder.next.setBackgroundResource(R.drawable.w_next);
			}
			else
				if(CONSTANTS.GLOBAL_FONT_COLOR==0)
				{
					holder.next.setBackgroundResource(R.drawable.b_next);
					holder.name.setTextColor(Color.BLACK);
					holder.desc.setTextColor(Color.BLACK);
				}

			// pos is captured for the row click, which looks up the list again at click time,
			// while rowStore is fixed when the row is bound.
			final int pos = position;
			// the store shown in this row, from the filtered list while searching
			final StoreInformation rowStore = mSearchText.getText().toString().length()>0 ? mSearchedStore.get(position) : mStoreInformations.get(position);
			// The checkbox drawable is set on every bind, because recycled rows may still show a
			// previous store's state.
			if(rowStore.mId.equalsIgnoreCase(CONSTANTS.STORE_ID))
				holder.selected.setBackgroundResource(R.drawable.checkbox_checked);
			else
				holder.selected.setBackgroundResource(R.drawable.checkbox_unchecked);
			
			// Asks for confirmation in a dialog that cannot be dismissed with Back, so the user
			// must tap Yes or No.
			holder.selected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(Locations.this,android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.alert_dialog);
					dialog.setCancelable(false);
					TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
					TextView message	= (TextView) dialog.findViewById(R.id.tvMessage);
					Button mNo = (Button) dialog.findViewById(R.id.btnNo);
					mNo.setBackgroundResource(R.drawable.btn_cancel);
					mNo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					Button mYes = (Button) dialog.findViewById(R.id.btnYes);
					// Confirming makes this row's store the app-wide default and persists it. It
					// then loads that store's logo in the background, and message 5 restarts the
					// app from Splash.
					mYes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							// CONSTANTS.STORE_ID is a shared static that other screens read, and
							// getLogo below uses it.
							CONSTANTS.STORE_ID = rowStore.mId;
							
							SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Locations.this);
							SharedPreferences.Editor ed=sp.edit();
							ed.putString("StoreId", CONSTANTS.STORE_ID);
							// commit() writes synchronously on the main thread, so the "StoreId"
							// preference is saved before the worker starts.
							ed.commit();
							
							CustomDialog.showProgressDialog(Locations.this, "Loading....please wait.", false);							
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										SOAPManager mSoapManager = new SOAPManager(Locations.this);
										Splash.mSplashLogo = mSoapManager.getLogo(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
										// Message 5 removes the progress dialog and relaunches
										// Splash. On failure, message 0 shows a toast and then
										// also reaches the Splash restart.
										mHandler.sendEmptyMessage(5);
									} catch (Exception e) {
										e.printStackTrace();
										mHandler.sendEmptyMessage(0);
									}
								}
							}).start();
						}
					});
					title.setText("Changing Location");
					message.setText("You are about to set this as your default location. Information viewed throughout the app will now be for this location.");
					dialog.show();
				}
			});
			
			// Opens Info for the tapped row's store. Because search state is checked at click
			// time, pos indexes whichever list is active at that moment.
			holder.row_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent temp = new Intent(getApplicationContext(), Info.class);
					if(mSearchText.getText().toString().length()>0)
						temp.putExtra("STORE ID", mSearchedStore.get(pos).mId);
					else
						temp.putExtra("STORE ID", mStoreInformations.get(pos).mId);
					temp.putExtra("TITLE", "Location Info");
					temp.putExtra("SHOWINFO", "Store");
					temp.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
					startActivity(temp);
				}
			});           

			// The default-store button appears only when CONSTANTS.APP_VERSION is 3; otherwise it
			// is GONE and takes no space.
			if (CONSTANTS.APP_VERSION == 3)
				holder.selected.setVisibility(View.VISIBLE);
			else
				holder.selected.setVisibility(View.GONE);

			return convertView;
		}
	}
	

	/**
	 * Applies the splash-screen background to the layout with id menu. Type "i" uses the
	 * downloaded image when one exists. Type "c" uses a hex colour longer than 3 characters, with
	 * "#" added in front ("FF8800" becomes "#FF8800"). Anything else falls back to mHomeBG.
	 */
	private void backgroundIntialization()
	{
		RelativeLayout mHome = (RelativeLayout) findViewById(R.id.menu);
		if(mHome!=null)
		{
			boolean isBGSet = false;
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if(Splash.mIntialInformation.mBGImage != null)
				{
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if(imgBg!=null)
					{
						mHome.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			}
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c") && Splash.mIntialInformation.mBGColor.length() > 3)
			{
				mHome.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
				isBGSet = true;
			}
			
			// The fallback runs whenever neither the image branch nor the colour branch set a
			// background, including type "i" with no image.
			if(!isBGSet)
			{
				if(Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null)
				{
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
					if(newBmp!=null)
						mHome.setBackgroundDrawable(newBmp);
				}
			}
		}
	}
	
	/**
	 * Looks up the views, themes the map and list, and wires every listener: search, cancel, tab
	 * bar, settings, back, and the map/list toggle. The "VIA" extra decides which tab icon is
	 * drawn highlighted.
	 */
	private void uiComponentInitialization()
	{
		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab = (RelativeLayout) findViewById(R.id.r4);
		moreTab = (RelativeLayout) findViewById(R.id.r5);
		
		mLocationList = (ListView) findViewById(R.id.media_list);
		// The map view gets the same three-way background choice that backgroundIntialization
		// applies to the menu layout.
		mMapView = (com.google.android.maps.MapView)findViewById(R.id.mMapView);
		
		boolean isBGSet = false;
		
		if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
		{
			if(Splash.mIntialInformation.mBGImage != null)
			{
				Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
				if(imgBg!=null)
				{
					mMapView.setBackgroundDrawable(imgBg);
					isBGSet = true;
				}
			}
		}
		else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c") && Splash.mIntialInformation.mBGColor.length() > 3)
		{
			mMapView.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
			isBGSet = true;
		}
		
		if(!isBGSet)
		{
			if(Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null)
			{
				Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
				if(newBmp!=null)
					mMapView.setBackgroundDrawable(newBmp);
			}
		}
		// The list divider follows the same font colour flag as the rows: 1 selects the white
		// divider, 0 the black one.
		if(CONSTANTS.GLOBAL_FONT_COLOR==1)
		{
			mLocationList.setDivider(getResources().getDrawable(R.drawable.w_divider));
		}
		else
			if(CONSTANTS.GLOBAL_FONT_COLOR==0)
			{
				mLocationList.setDivider(getResources().getDrawable(R.drawable.b_divider));
			}
		// Row taps can also arrive here. This handler builds the same Info intent as the row click
		// in getView.
		mLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int pos, long id) {

					Intent temp = new Intent(getApplicationContext(), Info.class);
					if(mSearchText.getText().toString().length()>0)
						temp.putExtra("STORE ID", mSearchedStore.get(pos).mId);
					else
						temp.putExtra("STORE ID", mStoreInformations.get(pos).mId);
					temp.putExtra("TITLE", "Location Info");
					temp.putExtra("SHOWINFO", "Store");
					temp.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
					startActivity(temp);
			}
		});

		mSearch = (ImageButton) findViewById(R.id.search);
		mCancel	= (ImageButton) findViewById(R.id.cancel);
		mSearchText = (EditText) findViewById(R.id.txtSearch); 

		// Each keystroke rebuilds mSearchedStore from the full list, redraws the markers through
		// searchStore and resets the adapter, so the list switches to filtered rows at once.
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing first is needed because searchStore only appends; without it, matches
				// from earlier keystrokes would pile up.
				mSearchedStore.clear();
				searchStore(s.toString());
				mLocationAdapter = new LocationAdapter(Locations.this);
				mLocationList.setAdapter(mLocationAdapter);
			}				
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}				
			@Override
			public void afterTextChanged(Editable s) {}
		});		

		mSearchBar = (RelativeLayout) findViewById(R.id.search_bar);
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchBar.setVisibility(View.VISIBLE);
			}
		});

		// Cancel works in two steps: the first tap with text clears it, and the next tap with an
		// empty field hides the bar and the keyboard.
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focus moves to the map before the keyboard is hidden, so the search field no
				// longer holds input focus.
				if(mSearchText.getText().toString().length()==0)				
				{
					mSearchBar.setVisibility(View.GONE);
					mMapView.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
				}
				else
				{
					// setText("") fires onTextChanged with empty text. Every string starts with
					// "", so searchStore matches every store, and locateMap then redraws the full
					// set of markers.
					mSearchText.setText("");
					locateMap();
				}
			}
		});

		mHome = (ImageView) findViewById(R.id.bottom_home);
		// VIA values 101 to 105 mark the originating tab (home, menu, deals, VIP, more), whose
		// icon is swapped for its highlighted drawable.
		if(getIntent().getExtras().getInt("VIA")==101)
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);

		// FLAG_ACTIVITY_CLEAR_TOP makes an existing Home instance come to the front, and the
		// activities above it in the task are closed.
		homeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		if(getIntent().getExtras().getInt("VIA")==102)
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);

		menuTab.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});	

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		if(getIntent().getExtras().getInt("VIA")==103)
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);

		dealsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(mIntent);
			}
		});	

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		if(getIntent().getExtras().getInt("VIA")==104)
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		
		vipTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A validated VIP user goes to VIPHome; anyone else goes to the VIP screen.
				if(Splash.mIntialInformation.isVIPValidated)
				{
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				else
				{
					Intent mIntent = new Intent(getApplicationContext(), VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});
		
		mMore = (ImageView) findViewById(R.id.bottom_more);
		if(getIntent().getExtras().getInt("VIA")==105)
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);

		moreTab.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});	

		// Settings gets the same VIA value, so it can highlight the same tab.
		mSettings = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(getApplicationContext(), Settings.class);
				mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(mIntent);
			}
		});

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mMap = (ImageButton)findViewById(R.id.map);
		mList = (ImageButton)findViewById(R.id.list);
		
		// Map mode swaps the button drawables and slides the list out to the right. When that
		// animation ends, the list's adapter is removed and both views are made visible.
		mMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMap.setBackgroundResource(R.drawable.btn_map_active);
				mList.setBackgroundResource(R.drawable.btn_list_inactive);
				mLocationList.setAnimation(outToRightAnimation());
			}
		});

		// List mode hides the map at once and gives the list a fresh adapter, so it reflects the
		// current search text, then slides it in from the right.
		mList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMap.setBackgroundResource(R.drawable.btn_map_inactive);
				mList.setBackgroundResource(R.drawable.btn_list_active);
				mMapView.setVisibility(View.GONE);
				mLocationList.setAnimation(inFromRightAnimation());
				mLocationAdapter = new LocationAdapter(Locations.this);
				mLocationList.setAdapter(mLocationAdapter);
				mLocationList.setVisibility(View.VISIBLE);	
				
			}
		});
		
	}
	
	/**
	 * Rearranges the tab bar according to the server's feature flags and sets the menu tab's
	 * label. It needs the tab views that uiComponentInitialization looked up.
	 */
	private void uiComponentInitialSetup()
	{
		if(Splash.mIntialInformation.isMenuEnabled)
		{
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			// With the menu tab gone, the remaining tabs are chained to its right starting from
			// home: deals, VIP, more. Each is 100dp wide.
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

			// 100dp becomes pixels for the screen's density; at density 1.5 that is 150px.
			android.widget.RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
					.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			dealsTab.setLayoutParams(rlps);

			android.widget.RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
					.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps1);

			android.widget.RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
					.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}

		if(Splash.mIntialInformation.isVIPEnabled)
		{
			vipTab.setVisibility(View.VISIBLE);
		}
		else
		{
			// With VIP hidden, the tabs are chained again from home: menu, deals, VIP, more. If
			// the menu is also disabled, these params replace those set above.
			vipTab.setVisibility(View.GONE);

			android.widget.RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
					.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			menuTab.setLayoutParams(rlps);

			android.widget.RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
					.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
			dealsTab.setLayoutParams(rlps1);

			android.widget.RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
					.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			
			android.widget.RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
					.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}		

		TextView mMenuText = (TextView)findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}

	/**
	 * Slides a view in from one parent width to the right over 800ms, speeding up as it goes. When
	 * it ends, the list is made visible.
	 */
	private Animation inFromRightAnimation() {
		// RELATIVE_TO_PARENT values are fractions of the parent's size, so +1.0f starts the view
		// exactly one parent width to the right.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  +1.0f, 
				Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f
		);
		inFromRight.setDuration(800);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		inFromRight.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {		
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mLocationList.setVisibility(View.VISIBLE);
			}
		});
		return inFromRight;
	}

	/**
	 * Slides a view out to the left over 500ms. When it ends, the map is hidden and the list gets
	 * a new adapter along with the slide-in animation.
	 */
	private Animation  outToLeftAnimation() {
		Animation  outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  -1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f
		);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());	
		outtoLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mMapView.setVisibility(View.GONE);
				mLocationList.setAnimation(inFromRightAnimation());
				mLocationAdapter = new LocationAdapter(Locations.this);
				mLocationList.setAdapter(mLocationAdapter);
			}
		});
		return outtoLeft;
	}

	/**
	 * Slides a view in from the left over 800ms. When it ends, the map is shown.
	 */
	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  -1.0f, 
				Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f
		);
		inFromLeft.setDuration(800);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		inFromLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mMapView.setVisibility(View.VISIBLE);
			}
		});
		return inFromLeft;
	}

	/**
	 * Slides a view out to the right over 500ms. It is used by the map button, whose handler
	 * relies on this animation's end callback to show the map.
	 */
	private Animation outToRightAnimation() {
		Animation  outtoRight = new TranslateAnimation(	
				Animation.RELATIVE_TO_PARENT,  0.0f, 
				Animation.RELATIVE_TO_PARENT,  +1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f
		);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		outtoRight.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {				
			}
			// Exceptions raised while resetting the views are only logged, so the animation
			// callback itself never throws.
			@Override
			public void onAnimationEnd(Animation animation) {	
				try{
					mLocationList.setAdapter(null);
					mLocationList.setVisibility(View.VISIBLE);
					mMapView.setVisibility(View.VISIBLE);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});

		return outtoRight;
	}
	
	/**
	 * Appends to mSearchedStore every store whose city, zip or state starts with text. The match
	 * is case-sensitive, so "Spr" matches "Springfield" but not "springfield". The caller must
	 * clear mSearchedStore first.
	 */
	private void searchStore(String text){
		for(int i=0;i<mStoreInformations.size();i++){
			if(mStoreInformations.get(i).mCity.startsWith(text) || 
					mStoreInformations.get(i).mZip.startsWith(text) ||
					mStoreInformations.get(i).mState.startsWith(text)) {
				mSearchedStore.add(mStoreInformations.get(i));
			}
		}
		
		GeoPoint point = null; 
		// The map is redrawn only when at least one store matches. With no matches, the previous
		// markers stay on the map while the list shows no rows.
		if(mSearchedStore.size()>0){
			Log.e("size()", mSearchedStore.size()+"");
			Log.e("Lat", mSearchedStore.get(0).mLatitude);
			Log.e("Lng", mSearchedStore.get(0).mLongitude);
			point = new GeoPoint((int)(Double.parseDouble(mSearchedStore.get(0).mLatitude) * 1E6), (int)(Double.parseDouble(mSearchedStore.get(0).mLongitude) * 1E6));
			searchMapView(mSearchedStore);
		}
	}
	
}
