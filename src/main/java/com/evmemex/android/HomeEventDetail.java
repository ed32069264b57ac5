/*
 * The event named by the "EVENT ID" extra is fetched on a worker thread and handed to mHandler:
 * message 1 carries the Event, and message 0 reports a failure, which shows a toast and closes the
 * screen. showEvent fills the views and decides which of the share button, the add-to-calendar
 * button and the bonus bar to show. Adding to the calendar builds a system insert intent from the
 * start that getBeginTime and getTimedBegin read from the event's date and time text.
 */
package com.evmemex.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.mur.ds.Event;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeEventDetail extends BaseScreen 
{
	// Detail of one calendar event: image, title, date, time, venue and text; share it or add it to the calendar.
	ImageButton mShare,mAddToCalendar,mBonus;
	TextView mTitle,mDate,mTime,mVenue,mDesc;
	ImageView mImage;
	RelativeLayout mBonusBar;
	/**
	 * Stays null until message 1 arrives; the click handlers read it, which is why their buttons
	 * stay hidden until showEvent.
	 */
	Event mEvent=null;
	SoundManager mSoundManager=null;
	CustomDialog mProgressDialog= new CustomDialog();
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * views.
	 */
	Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 0:
					CustomDialog.removeDialog();
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", 
							Toast.LENGTH_SHORT).show();
					// Without an event there is nothing to show, so the screen closes after the
					// toast.
					finish();
					break;
				case 1:
					CustomDialog.removeDialog();
					// mEvent must be set before showEvent, which reads it throughout.
					mEvent=(Event)msg.obj;
					showEvent();
					break;
			}
		}	
	};

public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.home_event_detail);
	mSoundManager = new SoundManager();
	mSoundManager.initSounds(getBaseContext());
	// Sound id 1 is the one the bonus button plays.
	mSoundManager.addSound(1, R.raw.bonus);
	setUpScreen(getIntent().getExtras().getInt("VIA"));
	uiComponentInitialization();
	// Not cancelable; only a message from the loading thread removes it.
	CustomDialog.showProgressDialog(HomeEventDetail.this, "Loading...please wait.", false);
	new Thread(new Runnable() 
	{							
		@Override
		public void run() 
		{
			try 
			{
				SOAPManager mSoapManager=new SOAPManager(getApplicationContext());
				Event event=mSoapManager.getCalendarEvent(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, 
						getIntent().getExtras().getString("EVENT ID"));
				// Any exception from the call, including a missing extra, is turned into message
				// 0.
				mHandler.sendMessage(mHandler.obtainMessage(1, event));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
		}
	}).start();
}


private void showEvent() 
{
	mTitle.setText(mEvent.mEventTitle);
	mDate.setText(mEvent.mEventDate);
	// The specific time text wins when it is non-empty; otherwise the open-time text is shown.
	// mEventTimeSpecific must not be null here.
	if (mEvent.mEventTimeSpecific.length()>0)
	{
		mTime.setText(mEvent.mEventTimeSpecific);
	}
	else
	{
		mTime.setText(mEvent.mEventTimeOpenText);
	}
	mVenue.setText(mEvent.mEventVenue);
	mDesc.setText(mEvent.mEventBody);
	// With no image URL the image view is removed from the layout instead of leaving an empty gap.
	if (mEvent.mImageURL!=null && mEvent.mImageURL.length()>0)
	{
		mImage.setVisibility(View.VISIBLE);
		Home.imageLoader.DisplayImage(mEvent.mImageURL, this, mImage);
	}
	else
	{
		mImage.setVisibility(View.GONE);
	}
	if (mEvent.mShareable)
	{
		mShare.setVisibility(View.VISIBLE);
	}
	else
	{
		mShare.setVisibility(View.GONE);
	}
	// The calendar handler calls getBeginTime().getTime(), so the button is offered only when the
	// date parses.
	if (getBeginTime()!=null)
	{
		mAddToCalendar.setVisibility(View.VISIBLE);
	}
	else
	{
		mAddToCalendar.setVisibility(View.GONE);
	}
	// The bonus bar appears only for shareable events that have bonus text.
	if (mEvent.mShareable && mEvent.mBonusInfoScreenForSharingEvents.length()>0)
	{
		mBonusBar.setVisibility(View.VISIBLE);
	}
	else
	{
		mBonusBar.setVisibility(View.GONE);
	}
}


/* The event's start at its specific time, or null when that time does not read as one (an all-day event). */
private Date getTimedBegin()
{
	// With "7:30 PM" as the time the first pattern matches, and with "19:30" the second. An empty
	// time leaves only the date and a trailing space, which matches neither, so the method returns
	// null.
	String[] patterns={"M/d/yyyy h:mm a","M/d/yyyy H:mm"};
	for (String pattern : patterns)
	{
		try 
		{
			// Locale.US lets "AM"/"PM" parse whatever the device language is.
			return new SimpleDateFormat(pattern, Locale.US).parse(mEvent.mEventDate+" "+mEvent.mEventTimeSpecific);
		} 
		catch (ParseException e) 
		{
		}
	}
	return null;
}


/* The event's start: its date ("M/D/YYYY") with its time when it has one; null when the date does not read. */
private Date getBeginTime()
{
	Date begin=getTimedBegin();
	if (begin!=null)
	{
		return begin;
	}
	try 
	{
		// A date alone parses to midnight local time, which is used as the all-day start.
		return new SimpleDateFormat("M/d/yyyy", Locale.US).parse(mEvent.mEventDate);
	} 
	catch (ParseException e) 
	{
		return null;
	}
}


private void uiComponentInitialization() 
{
	mTitle=(TextView)findViewById(R.id.title);
	mDate=(TextView)findViewById(R.id.date);
	mTime=(TextView)findViewById(R.id.time);
	mVenue=(TextView)findViewById(R.id.detail);
	mDesc=(TextView)findViewById(R.id.desc);
	mImage=(ImageView)findViewById(R.id.image);
	mBonusBar=(RelativeLayout)findViewById(R.id.calendarBonusBar);
	// 1 means white text and 0 black; any other value keeps the layout's colours.
	if (CONSTANTS.GLOBAL_FONT_COLOR==1)
	{
		mTitle.setTextColor(Color.WHITE);
		mDate.setTextColor(Color.WHITE);
		mTime.setTextColor(Color.WHITE);
		mVenue.setTextColor(Color.WHITE);
		mDesc.setTextColor(Color.WHITE);
	}
	else if (CONSTANTS.GLOBAL_FONT_COLOR==0)
	{
		mTitle.setTextColor(Color.BLACK);
		mDate.setTextColor(Color.BLACK);
		mTime.setTextColor(Color.BLACK);
		mVenue.setTextColor(Color.BLACK);
		mDesc.setTextColor(Color.BLACK);
	}

	mShare=(ImageButton)findViewById(R.id.share);
	if (CONSTANTS.GLOBAL_BUTTON_COLOR==1)
		mShare.setBackgroundResource(R.drawable.w_share);
	else if (CONSTANTS.GLOBAL_BUTTON_COLOR==0)
		mShare.setBackgroundResource(R.drawable.b_share);
	mShare.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent=new Intent(getApplicationContext(), ShareMenu.class);
			mIntent.putExtra("TITLE", "Share Event");
			mIntent.putExtra("SUB TITLE", "Share This Event");
			mIntent.putExtra("COMMENT", mEvent.mEventShareText);
			mIntent.putExtra("IMAGE URL", mEvent.mImageURL);
			mIntent.putExtra("SHARE VIA", "EVENT");
			mIntent.putExtra("EVENT ID", getIntent().getExtras().getString("EVENT ID"));
			mIntent.putExtra("ITEM ID", "-100");
			mIntent.putExtra("IS MEDIA", false);
			mIntent.putExtra("VIA", getIntent().getExtras().getInt("VIA"));
			startActivity(mIntent);
		}
	});

	mAddToCalendar=(ImageButton)findViewById(R.id.calendar);
	if (CONSTANTS.GLOBAL_BUTTON_COLOR==1)
		mAddToCalendar.setBackgroundResource(R.drawable.w_add_to_cal);
	else if (CONSTANTS.GLOBAL_BUTTON_COLOR==0)
		mAddToCalendar.setBackgroundResource(R.drawable.b_add_2_cal);
	mAddToCalendar.setOnClickListener(new OnClickListener() 
	{	
		@Override
		public void onClick(View arg0) 
		{
			Intent mIntent=new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
			// getBeginTime is non-null here because the button is shown only when it is. ALL_DAY
			// is true exactly when no specific time could be read.
			mIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, getBeginTime().getTime());
			mIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, getTimedBegin()==null);
			mIntent.putExtra(CalendarContract.Events.TITLE, mEvent.mEventTitle);
			mIntent.putExtra(CalendarContract.Events.DESCRIPTION, mEvent.mEventBody);
			mIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, mEvent.mEventVenue);
			try 
			{
				// With no app able to handle the insert, startActivity throws
				// ActivityNotFoundException, which becomes a toast.
				startActivity(mIntent);
			} 
			catch (ActivityNotFoundException e) 
			{
				Toast.makeText(getApplicationContext(), "No calendar found on this phone.", Toast.LENGTH_SHORT).show();
			}
		}
	});

	mBonus=(ImageButton)findViewById(R.id.calendarBonusButton);
	mBonus.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View arg0) 
		{
			// Plays the sound loaded as id 1 in onCreate, then shows the bonus text.
			mSoundManager.playSound(1);
			showMessage("", mEvent.mBonusInfoScreenForSharingEvents);
		}
	});

	// Nothing to share or add until the event has loaded.
	mShare.setVisibility(View.GONE);
	mAddToCalendar.setVisibility(View.GONE);
	// The bonus bar is hidden too, since its visibility also depends on the loaded event.
	mBonusBar.setVisibility(View.GONE);
}
}
