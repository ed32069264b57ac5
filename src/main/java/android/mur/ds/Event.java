/*
 * Holds one event's details, mostly as text that defaults to empty. mImage and mImageURL both
 * start as null, so readers must check for null before using either.
 */
package android.mur.ds;

import android.graphics.Bitmap;

public class Event {
	public String mEventId = "";
	public String mEventDate = "";
	public String mEventTitle = "";
	public String mEventTimeType = "";
	public String mEventVenue = "";
	public String mEventBody = "";
	public Bitmap mImage  = null;
	public String mImageURL = null;
	public String mBonusInfoScreenForSharingEvents = "";
	public String mEventShareText = "";
	public String mEventTimeSpecific = "";
	public String mEventTimeOpenText = "";
	public boolean mShareable = false;
}
