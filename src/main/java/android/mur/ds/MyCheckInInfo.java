/*
 * One past check-in's store, date, time and reward, all held as text defaulting to empty.
 */
package android.mur.ds;

public class MyCheckInInfo {
	public String mStore = "";
	public String mDate = "";
	public String mTime = "";
	public String mRewardEarned = "";
}
