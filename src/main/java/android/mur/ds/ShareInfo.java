/*
 * Has the same three empty-string fields as BonusDetail but is a separate, unrelated type.
 */
package android.mur.ds;

public class ShareInfo {
	public String mBonusDealIssued = "";
	public String mBonusPointsIssued ="";
	public String mBonusLimitReachedMessage = "";
}
