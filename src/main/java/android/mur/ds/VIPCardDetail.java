/*
 * Card display data. Balances and dates are text defaulting to empty, while the logo and barcode
 * images start null.
 */
package android.mur.ds;

import android.graphics.Bitmap;

public class VIPCardDetail {
	public String mVIPCardColor = "";
	public String mVIPCardNumber = "";
	public String mVIPFirstName = "";
	public String mVIPLastName = "";
	public String mVIPSignUpDate = "";
	public String mVIPPointBalance = "";
	public Bitmap mVIPCardLogo = null;
	public String mVIPStoredValueBalance = "";
	public String mDateTime = "";
	public Bitmap mBarcodeImage = null;
}
