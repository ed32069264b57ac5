/*
 * Holds an event's id, date and title as text, each defaulting to empty.
 */
package android.mur.ds;

public class CalendarEvent {
	public String mEventId = "";
	public String mEventDate = "";
	public String mEventTitle = "";
}
