/*
 * Profile details as text fields that all default to empty. Birthday and household size are text
 * too, so date or numeric use needs parsing.
 */
package android.mur.ds;

public class VIPProfile {
	public String mCardNumber = "";
	public String mNamePrefix = "";
	public String mFirstName = "";
	public String mLastName = "";
	public String mStAddress = "";
	public String mStAddress2 = "";
	public String mCity = "";
	public String mState = "";
	public String mZip = "";
	public String mCountry = "";
	public String mPhoneNumber1 = "";
	public String mEmailAddress = "";
	public String mBirthday = "";
	public String mNumInHousehold = "";
}
