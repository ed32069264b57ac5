/*
 * Holds three text fields, each starting as an empty string rather than null.
 */
package android.mur.ds;

public class BonusDetail {
	public String mBonusDealIssued = "";
	public String mBonusPointsIssued ="";
	public String mBonusLimitReachedMessage = "";
}
