/*
 * Holds one store's address, contact, hours and reservation settings. Most text starts as "N/A",
 * but mPhone starts empty and the coordinates start as "0".
 */
package android.mur.ds;

import android.graphics.Bitmap;

public class StoreInformation {
	public String mName = "N/A";
	public String mId = "N/A";
	public String mAddress = "N/A";
	public String mAddress2 = "N/A";
	public String mCity = "N/A";
	public String mState = "N/A";
	public String mZip = "N/A";
	/**
	 * The coordinates are text. Double.parseDouble gives 0.0 on a fresh instance, while parsing
	 * any "N/A" field would throw NumberFormatException.
	 */
	public String mLatitude = "0";	
	public String mLongitude = "0";
	public String mDistance = "N/A";
	public String mHasAdditionalLocations = "N/A";
	public String mPhone = "";
	public String mWebsite = "N/A";
	public String mContactEmail = "N/A";
	public String mHours = "N/A";
	public String mReservationsType = "N/A";
	public String mOpenTableURL = "N/A";
	public String mReservationsEmail = "N/A";
	
	public boolean isReservationsEnabled = false;
	public boolean isCallEnabled = false;
	
	/**
	 * Starts null until an image is assigned.
	 */
	public Bitmap mLogo = null;
}
