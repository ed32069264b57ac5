package android.mur.fs;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * A venue near the user: a Foursquare venue (FoursquareApp.getNearby) or a
 * Facebook place (HomeCheckInNow), shown in the check-in list.
 */
public class FsqVenue
{
	public String id;
	public String name;
	public Bitmap icon;
	public JSONObject mFBLocation;
}
