/*
 * Holds one media entry. The URLs default to empty, mBitmap starts null, and the share flag starts
 * false.
 */
package android.mur.ds;

import android.graphics.Bitmap;

public class MediaDetails {
	public String mVideoURL = "";
	public Bitmap mBitmap = null;
	public String mImageURL = "";
	public String mTitle = "";
	public String mDesc = "";
	public boolean isSharable = false;
}
