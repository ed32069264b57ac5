/*
 * Holds check-in state with public mutable fields. The two counts are ints starting at zero, the
 * flags start false, and every other field is text starting empty.
 */
package android.mur.ds;

public class CheckInInfo {
	public String mAlertMessage = "";
	/**
	 * Nothing in this class relates this count to mCheckInsNeededForReward, so comparing them is
	 * up to the caller.
	 */
	public int mAmountOfCheckIns = 0;
	public int mCheckInsNeededForReward = 0;
	public boolean mFeedbackEnabled = false;
	public String mBonusInfoScreenForProvidingFeedback = "";
	public boolean mCanCheckIn = false;
	public String mHowCheckInWorks = "";
	public String mBonusInfoScreenForRedeemingCheckInSpecials = "";
	public String mCheckInShareText = "";
	public String mBonusInfoScreenForCheckIn = "";
	public String mBonusInfoScreenForSharingCheckIn = "";
}
