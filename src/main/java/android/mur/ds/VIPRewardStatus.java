/*
 * Point balance, points still needed and next reward, all held as text defaulting to empty.
 */
package android.mur.ds;

public class VIPRewardStatus {
	public String mPointBalance = "";
	public String mPointsNeededForNextReward = "";
	public String mNextReward = "";
}
