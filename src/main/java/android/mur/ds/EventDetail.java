/*
 * Groups the calendar events of one day with its day and date text; the list starts empty, not
 * null.
 */
package android.mur.ds;

import java.util.ArrayList;

public class EventDetail {
	public String mEventDay = "";
	public String mEventDate = "";
	public ArrayList<CalendarEvent> mEvents = new ArrayList<CalendarEvent>();
}
