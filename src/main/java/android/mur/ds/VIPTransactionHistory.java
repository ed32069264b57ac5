/*
 * One transaction as text fields, with mVoided held as text rather than a boolean, plus a barcode
 * image that starts null.
 */
package android.mur.ds;

import android.graphics.Bitmap;

public class VIPTransactionHistory {
	public String mTransactionId = "";
	public String mTime = "";
	public String mAmount = "";
	public String mType = "";
	public String mPointsEarned = "";
	public String mPointBalance = "";
	public String mVoided = "";
	public String mDateTime = "";
	public Bitmap mBarcodeImage = null;
}
