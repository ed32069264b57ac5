/*
 * Point and balance summaries kept as text defaulting to empty, so any numeric comparison must
 * parse them first.
 */
package android.mur.ds;

public class VIPGeneralInfo {
	public String mAvailableVIPRewards = "";
	public String mAppBonusPointsEarned = "";
	public String mPointBalance = "";
	public String mPointsNeededForNextReward = "";
	public String mStoredValueBalance = "";
	public String mVIPAboutPage = "";
	public String mVIPHowToEarnBonusPoints = "";
}
