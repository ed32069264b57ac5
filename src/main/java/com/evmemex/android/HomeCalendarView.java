/*
 * Shows a month calendar grid and a list of the events on a tapped day. onCreate sets up the
 * header background and bottom tab bar, shows a progress dialog, and fetches every event on a
 * worker thread through SOAPManager, which reports back through mHandler with message 1 on success
 * and 0 on failure. On success, message 1 builds the month Calendar and the grid adapter and posts
 * calendarUpdater, which passes the day numbers holding events in the shown month to
 * HomeCalendarAdapter. The prev and next buttons move both the Calendar and the one-based
 * currentMonth/currentYear pair, which must stay in step. Tapping a day cell fills mSelectedEvents
 * for EventAdapter, and tapping a row opens the event detail.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.CalendarEvent;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

public class HomeCalendarView extends Activity {

	SOAPManager mSoapManager = null;
	private ListView mItems;
	private TextView mTitle;
	private ImageButton mPrev;
	private ImageButton mNext;
	private ImageButton mList;
	private ImageButton mInfo;
	RelativeLayout homeLayout,menuLayout,dealsLayout,vipLayout,moreLayout;
	ImageView mHome,mMenu,mMyDeals,mVIP,mMore;
	/**
	 * Static, so every instance of this screen shares it and each successful fetch replaces it;
	 * entries hold mEventDate as month/day/year without zero padding, which the filters below rely
	 * on.
	 */
	public static ArrayList<CalendarEvent> mCalendarEvents = null;
	CustomDialog mProgressDialog = new CustomDialog();
	/**
	 * Events on the tapped day, in fetch order; EventAdapter reads this list directly, so row
	 * positions are indexes into it.
	 */
	ArrayList<CalendarEvent> mSelectedEvents = new ArrayList<CalendarEvent>();
	/**
	 * Day-of-month strings for events in currentMonth/currentYear, one per event, so a day with
	 * two events appears twice.
	 */
	ArrayList<String> mMonthlyEvents = new ArrayList<String>();

	public Calendar month;
	public HomeCalendarAdapter adapter;
	public Handler handler;
	public ArrayList<String> items; 
	/**
	 * Grid position of the tapped cell, or -1 when nothing is selected; it is copied into
	 * adapter.setSelected each time calendarUpdater runs.
	 */
	int mPosition=-1;
	/**
	 * One-based month (1 to 12), kept alongside the zero-based Calendar.MONTH of month because
	 * event dates store the month one-based.
	 */
	int currentMonth;
	int currentYear;

	GridView gridview;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		// The dialog stays up until mHandler handles message 0 or 1, both of which remove it.
		CustomDialog.showProgressDialog(HomeCalendarView.this, "Loading.....please wait.",false);
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// Other runtime exceptions land in the catch below and are also reported as
					// failure.
					getCalendarEvents();
				} catch(Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	
		// These lookups run after the worker thread starts, but mHandler runs on this main thread
		// and cannot handle a message until onCreate returns, so gridview and mTitle are set by
		// then.
		gridview = (GridView) findViewById(R.id.gridview);
		mTitle = (TextView) findViewById(R.id.title);
		mNext = (ImageButton) findViewById(R.id.next);
		mPrev = (ImageButton) findViewById(R.id.prev);




		mPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition = -1;
				mSelectedEvents.clear();
				EventAdapter mAdapter = new EventAdapter(HomeCalendarView.this);
				mItems.setAdapter(mAdapter);
				
				// Wraps the one-based month: January (1) drops to 0 and becomes December (12) of
				// the previous year.
				currentMonth -= 1;
				if(currentMonth==0)
				{
					currentMonth = 12;
					currentYear -= 1;
				}
				
				// Mirrors the same step on the zero-based Calendar: at month 0 it jumps to the
				// last month of the previous year, day 1; otherwise it steps the month back and
				// keeps the day field.
				if (month.get(Calendar.MONTH)== month.getActualMinimum(Calendar.MONTH)) {				
					month.set((month.get(Calendar.YEAR)-1),month.getActualMaximum(Calendar.MONTH),1);
				} else {
					month.set(Calendar.MONTH,month.get(Calendar.MONTH)-1);
				}
				// The new empty EventAdapter above clears the day list before the grid is redrawn
				// for the new month.
				refreshCalendar(mPosition);
			}
		});

		mNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mPosition=-1;
				currentMonth += 1;
				
				
				// December (12) rolls to 13, which wraps to January (1) of the next year, matching
				// the Calendar change below.
				if(currentMonth == 13)
				{
					currentMonth = 1;
					currentYear += 1;
				}
				mSelectedEvents.clear();
				EventAdapter mAdapter = new EventAdapter(HomeCalendarView.this);
				mItems.setAdapter(mAdapter);
				if (month.get(Calendar.MONTH)== month.getActualMaximum(Calendar.MONTH)) {				
					month.set((month.get(Calendar.YEAR)+1),month.getActualMinimum(Calendar.MONTH),1);
				} else {
					month.set(Calendar.MONTH,month.get(Calendar.MONTH)+1);
				}
				refreshCalendar(mPosition);
			}
		});

		gridview.setOnItemClickListener(new OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				TextView date = (TextView)v.findViewById(R.id.date);
				// instanceof also rejects a null lookup, and empty text marks a padding cell
				// outside the month, which is ignored.
				if(date instanceof TextView && !date.getText().equals("")) {
					String day = date.getText().toString();
					String currentMonth = DateFormat.format("MM/yyyy",month).toString().split("/")[0];
					// Strips the leading zero so the month matches unpadded event dates: "05"
					// split on "0" gives an empty string and "5", so the key becomes
					// 5/<day>/<year>; "10" contains a zero but is not below 10, so it is kept
					// whole.
					if(currentMonth.contains("0")){
						if(Integer.parseInt(currentMonth)<10){
						currentMonth = currentMonth.split("0")[1];
						}
					}
					String currentYear = DateFormat.format("MM/yyyy",month).toString().split("/")[1];
					String actualDate = currentMonth+"/"+day+"/"+currentYear;
					Log.e("TOTAL Events",""+mCalendarEvents.size());
					Log.e("SELECTED DATE",""+actualDate);
					currentEventList(actualDate);
					Log.e("Selected Events",""+mSelectedEvents.size());
					EventAdapter mAdapter = new EventAdapter(HomeCalendarView.this);
					mItems.setAdapter(mAdapter);
					mPosition = position;
					// Storing the position first lets calendarUpdater pass it to the grid adapter
					// as the highlighted cell.
					refreshCalendar(position);
					
					
				}
			}
		});
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there; the worker thread touches no views
	 * and only sends message 0 or 1 here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
				// A failed fetch closes the screen rather than showing an empty calendar.
				finish();
				break;
			case 1:
				try {
					CustomDialog.removeDialog();
					month = Calendar.getInstance();
					// Calendar months are zero-based, so the +1 turns them into the one-based
					// numbers that event dates use.
					currentMonth = month.get( Calendar.MONTH )+1;
					currentYear  = month.get( Calendar.YEAR );
					// Called directly rather than by the system; the intent argument is not read.
					onNewIntent(getIntent());
					items = new ArrayList<String>();
					adapter = new HomeCalendarAdapter(HomeCalendarView.this, month);
					gridview.setAdapter(adapter);
					handler = new Handler();
					// Posting defers the month's event markers until after this message finishes,
					// when the adapter and gridview are attached.
					handler.post(calendarUpdater);

					mTitle.setText(DateFormat.format("MMMM yyyy", month));

					EventAdapter mAdapter = new EventAdapter(HomeCalendarView.this);
					// GLOBAL_FONT_COLOR 1 selects the white divider and 0 the black one; any other
					// value keeps the list's default divider.
					if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
					{
						mItems.setDivider(getResources().getDrawable(R.drawable.w_divider));
					}
					else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
					{
						mItems.setDivider(getResources().getDrawable(R.drawable.b_divider));
					}		
					mItems.setAdapter(mAdapter);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					finish();
				}
			
				break;
			}
		}
	};
	/**
	 * Runs on the worker thread; it stores the full event list in the static field before
	 * signalling success, so handler case 1 and every filter see the loaded list.
	 */
	private void getCalendarEvents()
	{
		try {
			mSoapManager = new SOAPManager(getApplicationContext());
			mCalendarEvents = mSoapManager.getCalendar(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
			mHandler.sendEmptyMessage(1);
		} catch (IOException e) {
			mHandler.sendEmptyMessage(0);
		} catch (XmlPullParserException e) {
			mHandler.sendEmptyMessage(0);
		}
		
	}

	/**
	 * Rebuilds the grid cells for the current month, then reposts calendarUpdater so the event
	 * markers and selection are recomputed from currentMonth/currentYear.
	 */
	public void refreshCalendar(int pos)
	{
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		handler.post(calendarUpdater); 

		mTitle.setText(DateFormat.format("MMMM yyyy", month));
	}


	@Override
	public void onNewIntent(Intent intent){	  
		String[] dateArr = new StringBuilder().append(month.get(Calendar.YEAR)).append("-").append("" + (month.get(Calendar.MONTH))).append("-").append("" + month.get(Calendar.DATE)).toString().split("-");		
		month.set(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
	}

	/**
	 * This method Set the background
	 */
	private void backgroundIntialization()
	{
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.header);
		if(null != mHomeLayout)
		{
			boolean isBGSet = false;

			// Type "i" uses the background bitmap and "c" a hex colour; when neither applies, the
			// fallback below uses mHomeBG.
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if(null != Splash.mIntialInformation.mBGImage)
				{
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if(null != imgBg)
					{
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			}
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				// The colour text has no "#", so it is prefixed before Color.parseColor; strings
				// of three characters or fewer are skipped and fall through to the fallback.
				if(Splash.mIntialInformation.mBGColor.length() > 3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));				
					isBGSet = true;
				}
			}
			if(!isBGSet)
			{
				if(null != Splash.mIntialInformation && null != Splash.mIntialInformation.mHomeBG){
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
					if(null != newBmp){
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}
	}
	private void uiComponentInitialization()
	{
		/**
		 * This Method use for Initial UI Components Initialization.
		 */

		homeLayout = (RelativeLayout)findViewById(R.id.r1);
		menuLayout = (RelativeLayout)findViewById(R.id.r2);
		dealsLayout = (RelativeLayout)findViewById(R.id.r3);
		vipLayout = (RelativeLayout)findViewById(R.id.r4);
		moreLayout = (RelativeLayout)findViewById(R.id.r5);
		
		
		// Row click opens the detail for mSelectedEvents.get(pos); this holds because
		// EventAdapter's count and rows come from that same list.
		mItems = (ListView) findViewById(R.id.items);
		mItems.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) {
				Intent temp = new Intent(getApplicationContext(), HomeEventDetail.class);
				temp.putExtra("EVENT ID", mSelectedEvents.get(pos).mEventId);
				temp.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(temp);
			}
		});
		mHome = (ImageView)findViewById(R.id.bottom_home);
		// The launching intent must carry extras with a "VIA" int; values 101 to 105 highlight the
		// matching bottom tab, and the same value is passed on to the detail and list screens.
		if(getIntent().getExtras().getInt("VIA") == 101){
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		}
		homeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),Home.class);
				// CLEAR_TOP returns to an existing instance of the target screen in the back
				// stack, removing the screens above it.
				mIntent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView)findViewById(R.id.bottom_menu);
		if(getIntent().getExtras().getInt("VIA") == 102){
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		}
		menuLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),Menu.class);
				mIntent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(mIntent);				
			}
		});

		mMyDeals = (ImageView)findViewById(R.id.bottom_deals);
		if(getIntent().getExtras().getInt("VIA") == 103){
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
		}
		dealsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),Deals.class);
				mIntent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView)findViewById(R.id.bottom_vip);
		if(getIntent().getExtras().getInt("VIA") == 104){
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		}
		vipLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The VIP tab opens VIPHome once the user is validated and the VIP entry screen
				// otherwise.
				if(Splash.mIntialInformation.isVIPValidated)
				{
					Intent mIntent = new Intent(getApplicationContext(),VIPHome.class);
					mIntent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP );
					startActivity(mIntent);
				}else
				{
					Intent mIntent = new Intent(getApplicationContext(),VIP.class);
					mIntent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP );
					startActivity(mIntent);
				}
			}
		});

		mMore = (ImageView)findViewById(R.id.bottom_more);
		if(getIntent().getExtras().getInt("VIA") == 105){
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		}
		moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),More.class);
				mIntent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(mIntent);
			}
		});
		mList = (ImageButton)findViewById(R.id.list);		
		mList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),HomeCalendarList.class);
				mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
				startActivity(mIntent);

			}
		});
		mInfo = (ImageButton)findViewById(R.id.change_location);//Info
		mInfo.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Finishes this screen before starting Home with NEW_TASK and CLEAR_TOP.
				finish();
				Intent mIntent = new Intent(HomeCalendarView.this,Home.class);		
				mIntent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(mIntent);
			}
		});
	}

	private void uiComponentInitialSetup()
	{
		// When a tab is hidden, the remaining tabs are re-chained with RIGHT_OF rules so no gap is
		// left; each gets a width of 100dp converted to pixels with the display metrics.
		if(Splash.mIntialInformation.isMenuEnabled)
		{
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}else
		{
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

			
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
			dealsLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
			vipLayout.setLayoutParams(rlps);

			rlps = new RelativeLayout.LayoutParams(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
			moreLayout.setLayoutParams(rlps);
		}

		if(Splash.mIntialInformation.isVIPEnabled)
		{
			vipLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			vipLayout.setVisibility(View.GONE);
			
			// With VIP hidden, the chain runs home, menu, deals, then more; vipLayout is still
			// given params but stays GONE.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
			menuLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,menuLayout.getId());
			dealsLayout.setLayoutParams(rlps);

			
			rlps = new RelativeLayout.LayoutParams(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
			vipLayout.setLayoutParams(rlps);

			rlps = new RelativeLayout.LayoutParams(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
			moreLayout.setLayoutParams(rlps);
		}

		TextView mMenuText = (TextView)findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}






public Runnable calendarUpdater = new Runnable() {

	@Override
	public void run() {

		try {
			// After the first run items refers to mMonthlyEvents itself, so the adapter holds the
			// list that getEventListforMonths clears and refills.
			items.clear();
			getEventListforMonths(currentMonth,currentYear);
			Log.e("mMonthlyEvents", ""+mMonthlyEvents.size());

			items = mMonthlyEvents;
			adapter.setItems(items);
			// -1 after a month change, or the tapped cell's position after a day tap.
			adapter.setSelected = mPosition;
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Any failure here, such as an event date that cannot be parsed, closes the screen.
			Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
			finish();
		}
	
	}
};


	/**
	 * Each mEventDate is split on "/" as month/day/year; events whose month and year equal the
	 * arguments add their day text. Example: "3/14/<year>" with month 3 adds "14".
	 */
	private void getEventListforMonths(int month,int year)
	{
		Log.e("Month",""+month);
		Log.e("year",""+year);
		mMonthlyEvents.clear();
		for(int i=0; i <mCalendarEvents.size();i++)
		{
			if((Integer.parseInt(mCalendarEvents.get(i).mEventDate.split("/")[0])==(month)) && (Integer.parseInt(mCalendarEvents.get(i).mEventDate.split("/")[2])==(year)))
			{				
				mMonthlyEvents.add(mCalendarEvents.get(i).mEventDate.split("/")[1]);
			}
		}
	}
	class EventAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		/**
		 * Rows come live from mSelectedEvents, so a new adapter is set each time that list
		 * changes.
		 */
		public EventAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mSelectedEvents.size();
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
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_calendar, null);
				// Creates a ViewHolder and stores references to the two children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.next = (ImageView) convertView.findViewById(R.id.next);
				
				
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(mSelectedEvents.get(position).mEventTitle);
			// Font colour 1 draws white text with the white arrow and 0 black with the black
			// arrow; other values leave whatever a recycled row last showed.
			if(CONSTANTS.GLOBAL_FONT_COLOR == 1)
			{
				holder.name.setTextColor(Color.WHITE);
				holder.next.setBackgroundResource(R.drawable.w_next);
			}
			else if(CONSTANTS.GLOBAL_FONT_COLOR == 0)
			{
				holder.next.setBackgroundResource(R.drawable.b_next);
				holder.name.setTextColor(Color.BLACK);
			}
			return convertView;
		}
		
		class ViewHolder {
			TextView name;
			ImageView next;
		}
	}

	/**
	 * Keeps only events whose date string equals the key exactly, so the zero-stripped key from
	 * the grid click must use the same unpadded month/day/year form as the events.
	 */
	private void currentEventList(String date)
	{
		mSelectedEvents.clear();
		for(int i=0; i<mCalendarEvents.size();i++)
		{
			if(mCalendarEvents.get(i).mEventDate.equals(date))
			{
				mSelectedEvents.add(mCalendarEvents.get(i));
			}
		}
	}
}
