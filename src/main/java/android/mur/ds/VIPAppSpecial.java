/*
 * One app special deal held as text fields defaulting to empty, apart from mShareable, which
 * starts false.
 */
package android.mur.ds;

public class VIPAppSpecial {
	public String mAppSpecial = "";
	public String mDealId = "";
	public String mName = "";
	public String mDesc = "";
	public String mExpDate = "";
	public boolean mShareable = false;
	public String mShareURL = "";
	public String mType = "";
	public String mValidAt = "";
	public String mBonusInfoScreenForRedeemingAppSpecials = "";
	public String mBonusInfoScreenForSharingAppSpecial = "";
}
