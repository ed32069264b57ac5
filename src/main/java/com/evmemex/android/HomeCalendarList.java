/*
 * Shows the calendar events held in HomeCalendarView.mCalendarEvents as a list grouped by date,
 * with a bottom tab bar for moving to the app's other screens. onCreate runs a fixed order: it
 * inflates the layout, applies the background from Splash.mIntialInformation, finds the views and
 * wires their listeners, rearranges the tab bar for the menu and VIP flags, builds the date
 * sections, and then attaches the adapter and an empty view. Each section header shows the weekday
 * plus the raw date, and its rows come from an EventAdapter. Tapping a row opens HomeEventDetail
 * with the event id, which is read from the row view's id.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.CalendarEvent;
import android.mur.ds.EventDetail;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SeparatedListAdapter;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/** activity to show calendar events in list format */
public class HomeCalendarList extends Activity {
	/**
	 * Created anew on each updateList call, with one section per date group; onCreate attaches it
	 * to mItems.
	 */
	SeparatedListAdapter adapter;
	
	/* UI Component Initilaiztion BEGIN */
	RelativeLayout homeLayout,menuLayout,dealsLayout,vipLayout,moreLayout;
	ImageView mHome, mMenu, mMyDeals, mVIP, mMore;
	ImageButton mMonth, mInfo;
	ImageButton mCalendar, mCall, mCheckIn, mLikeUs, mRegisterApp, mShareApp;
	
	/* UI Component Initilaiztion END */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_list);

		// Must run after setContentView, because findViewById only finds views once the layout is
		// inflated.
		backgroundIntialization();

		// Assigns mItems and the tab layouts, so it must run before uiComponentInitialSetup,
		// updateList and setAdapter, which all use them.
		uiComponentInitialization();
		uiComponentInitialSetup();
		
		// Runs before setAdapter because the adapter is only created inside updateList; if the
		// order were swapped, null would be attached.
		updateList();

		mItems.setAdapter(adapter);

		// The ListView shows this view only when the adapter has no items, for example when there
		// are no events. It is added to the list's parent so it is laid out beside the list.
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("Calender list is empty.");
		emptyView.setVisibility(View.GONE);

		((ViewGroup) mItems.getParent()).addView(emptyView);
		mItems.setEmptyView(emptyView);
	}

	/* FUNCTION CALL ON ACTIVITY CREATION BEGIN */
	private void backgroundIntialization() {
		// The background goes on the R.id.menu view, and nothing happens if that view is missing.
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if (mHomeLayout != null) {
			boolean isBGSet = false;
			// A type of "i" uses the stored bitmap and "c" uses the stored colour text. The colour
			// gets a "#" prefix for Color.parseColor, which throws IllegalArgumentException on a
			// format it doesn't know. Colour text of three characters or fewer is ignored.
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				if (Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			} else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}

			// Falls back to mHomeBG when neither branch set a background, either because the type
			// matched neither branch or because its data was missing or too short.
			if (isBGSet == false) {
				if (Splash.mIntialInformation != null) {
					if (Splash.mIntialInformation.mHomeBG != null) {
						Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
						if (newBmp != null)
							mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}
	}

	/** initialziaze all component */
	private void uiComponentInitialization() {
		homeLayout=(RelativeLayout)findViewById(R.id.r1);
		menuLayout=(RelativeLayout)findViewById(R.id.r2);
		dealsLayout=(RelativeLayout)findViewById(R.id.r3);
		vipLayout=(RelativeLayout)findViewById(R.id.r4);
		moreLayout=(RelativeLayout)findViewById(R.id.r5);
		mItems = (ListView) findViewById(R.id.items);

		mHome = (ImageView) findViewById(R.id.bottom_home);
		mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		// Each tab starts its screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the
		// task is reused and the activities above it are closed, instead of another copy being
		// stacked.
		homeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		menuLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		vipLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The VIP tab goes to VIPHome once VIP is validated, and to VIP otherwise.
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
		moreLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMonth = (ImageButton) findViewById(R.id.month);
		// Both the month button and the change_location button just finish this activity, which
		// returns to whatever launched it.
		mMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		mInfo = (ImageButton) findViewById(R.id.change_location);
		mInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/** do initial UI setup */
	private void uiComponentInitialSetup() {
		// When the menu is disabled, its tab is hidden and the deals, vip and more tabs are
		// chained again with RIGHT_OF rules to close the gap. Each tab is 100dp wide, converted to
		// pixels, so a density of 2.0 gives 200px, and the int cast drops any fraction.
		if(Splash.mIntialInformation.isMenuEnabled){
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}else{
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
			dealsLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
			vipLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
			moreLayout.setLayoutParams(rlps);
		}
		
		// When VIP is disabled, the whole chain after home is rebuilt. This replaces any params
		// the menu branch set, and puts menuLayout back directly to the right of home.
		if(Splash.mIntialInformation.isVIPEnabled){
			vipLayout.setVisibility(View.VISIBLE);
		}else{
			// vipLayout stays hidden, but it still gets params because moreLayout anchors RIGHT_OF
			// it.
			vipLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,homeLayout.getId());
			menuLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,menuLayout.getId());
			dealsLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,dealsLayout.getId());
			vipLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams(
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF,vipLayout.getId());
			moreLayout.setLayoutParams(rlps);
		}
		
		// The label on the menu tab comes from the shared startup information.
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);

	}
	/* FUNCTION CALL END */

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * One EventDetail per run of equal dates, in list order; updateList rebuilds it from scratch.
	 */
	ArrayList<EventDetail> mLists = new ArrayList<EventDetail>();
	ListView mItems = null;

	/** groups the calendar events by date into list sections */
	private void updateList() {
		mLists.clear();
		
		// Never compared on the first pass, because the first branch requires i != 0.
		String predate = "PRE";

		adapter = new SeparatedListAdapter(this);
		EventDetail section = null;
		// Only neighbouring events with the same date, compared case-insensitively, are merged.
		// For dates A, A, B: i=0 creates section A, i=1 appends to it, and i=2 stores A and starts
		// B, which is stored after the loop. If A, B, A were not sorted, they would give three
		// sections.
		for (int i = 0; i < HomeCalendarView.mCalendarEvents.size(); i++) {
			String curdate = HomeCalendarView.mCalendarEvents.get(i).mEventDate;
			if (i != 0 && predate.equalsIgnoreCase(curdate) == false) {
				mLists.add(section);
				predate = curdate;
				section = new EventDetail();
				// The header is the weekday name, a space, then the raw date. The date is split on
				// "/" as month/day/year, so index 2 is the year, index 0 the month and index 1 the
				// day. A part that isn't numeric throws NumberFormatException.
				section.mEventDate = "" + getDayName(Integer.parseInt(curdate.split("/")[2]), Integer.parseInt(curdate.split("/")[0]), Integer.parseInt(curdate.split("/")[1])) + " " + curdate;
				section.mEvents.add(HomeCalendarView.mCalendarEvents.get(i));
			} else {
				if (section == null) {
					section = new EventDetail();
					predate = curdate;
					section.mEventDate = "" + getDayName(Integer.parseInt(curdate.split("/")[2]), Integer.parseInt(curdate.split("/")[0]), Integer.parseInt(curdate.split("/")[1])) + " " + curdate;
				}
				section.mEvents.add(HomeCalendarView.mCalendarEvents.get(i));
			}
		}

		// Stores the last open section. With no events, section is still null, and the null check
		// below skips it, leaving the adapter empty.
		mLists.add(section);

		for (int i = 0; i < mLists.size(); i++) {
			if (mLists.get(i) != null) {
				Log.e("DATE", mLists.get(i).mEventDate);
				// Each section gets its own EventAdapter over that section's event list.
				EventAdapter eventAdapter = new EventAdapter(this, mLists.get(i).mEvents);
				adapter.addSection(mLists.get(i).mEventDate, eventAdapter);
			}
		}
	}

	/** adpater class */
	class EventAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<CalendarEvent> mEvents;

		public EventAdapter(Context context, ArrayList<CalendarEvent> events) {
			mInflater = LayoutInflater.from(context);
			mEvents = events;
		}

		public int getCount() {
			return mEvents.size();
		}

		/**
		 * Returns the position rather than the event; rows read mEvents directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern: a row is inflated, bound and given its click listener only
			// once, and later reused as convertView. The listener reads the event id from
			// v.getId() at click time, and getView sets that id on every call from mEventId, which
			// must be integer text. This is why recycled rows open the right event.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_calendar, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent temp = new Intent(getApplicationContext(), HomeEventDetail.class);
						temp.putExtra("EVENT ID", "" + v.getId());
						// Requires the intent that launched this activity to carry extras, because
						// "VIA" is read from them and passed on.
						temp.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
						startActivity(temp);
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// the row's id carries the event id read by the click listener
			convertView.setId(Integer.parseInt(mEvents.get(position).mEventId));

			holder.name.setText(mEvents.get(position).mEventTitle);
			// A value of 1 gives white text and 0 gives black; any other value leaves the colour
			// as it was, which on a reused row is its previous colour.
			if (CONSTANTS.GLOBAL_FONT_COLOR == 1) {
				holder.name.setTextColor(Color.WHITE);
			} else if (CONSTANTS.GLOBAL_FONT_COLOR == 0) {
				holder.name.setTextColor(Color.BLACK);
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
		}
	}

	/** function to get day name */
	public String getDayName(int year, int month, int day) {
		// Takes a 1-based month and converts it to the 0-based Calendar month.
		// Calendar.getInstance is lenient by default, so an out-of-range day rolls over, for
		// example month 1 day 32 becomes February 1.
		String dayName = "";
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(year, month - 1, day);
		mCalendar.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the default branch is not
		// reached for any date Calendar accepts.
		switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			dayName = "Sunday";
			break;
		case 2:
			dayName = "Monday";
			break;
		case 3:
			dayName = "Tuesday";
			break;
		case 4:
			dayName = "Wednesday";
			break;
		case 5:
			dayName = "Thursday";
			break;
		case 6:
			dayName = "Friday";
			break;
		case 7:
			dayName = "Saturday";
			break;
		default:
			dayName = "Invalid day of week ";
			break;
		}
		return dayName;
	}
}
