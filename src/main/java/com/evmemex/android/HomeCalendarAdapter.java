package com.evmemex.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The cells of a month for the calendar grid (weeks start on Sunday): empty cells up to the
 * first weekday of the month, then one cell a day. Days with events show R.id.date_icon.
 */
public class HomeCalendarAdapter extends BaseAdapter
{
	private Context mContext;
	private Calendar month;	// the activity's calendar, changed by it in place
	private ArrayList<String> items = new ArrayList<String>();
	private String[] days = new String[0];
	// the selected grid position, -1 for none
	public int setSelected = -1;

	public HomeCalendarAdapter(Context c, Calendar monthCalendar)
	{
		mContext = c;
		month = monthCalendar;
		// on the first day, so that moving a month stays in that month and gives its first weekday
		month.set(Calendar.DAY_OF_MONTH, 1);
		refreshDays();
	}

	public void setItems(ArrayList<String> items)
	{
		this.items = items;
	}

	public void refreshDays()
	{
		int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int fillers = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		days = new String[fillers + lastDay];
		for(int i = 0; i < fillers; i++)
			days[i] = "";
		for(int day = 1; day <= lastDay; day++)
			days[fillers + day - 1] = "" + day;
	}

	public int getCount()
	{
		return days.length;
	}

	public Object getItem(int position)
	{
		return days[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if(v == null)
			v = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);

		TextView dayView = (TextView) v.findViewById(R.id.date);
		dayView.setText(days[position]);

		if(days[position].length() == 0)
			v.setBackgroundResource(0);
		else if(position == setSelected)
			v.setBackgroundResource(R.drawable.blue_square);
		else
			v.setBackgroundResource(R.drawable.gray_square);

		ImageView icon = (ImageView) v.findViewById(R.id.date_icon);
		if(days[position].length() > 0 && items != null && items.contains(days[position]))
			icon.setVisibility(View.VISIBLE);
		else
			icon.setVisibility(View.INVISIBLE);
		return v;
	}
}
