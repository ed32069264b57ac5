/*
 * Gathers rewards, app specials and check-ins in three lists that each start empty. It also holds
 * a share text and a redeem-button flag that defaults to false.
 */
package android.mur.ds;

import com.evmemex.android.VIPCheckIns;

import java.util.ArrayList;

public class MyDeal {
	public String mAppSpecialShareText = "";
	public boolean mRedeemButtonEnabled = false;
	public ArrayList<VIPAvailableRewards> mRewards = new ArrayList<VIPAvailableRewards>();
	public ArrayList<VIPAppSpecial> mAppSpecials = new ArrayList<VIPAppSpecial>();
	/**
	 * The element type here comes from the com.evmemex.android package, unlike the other two
	 * lists.
	 */
	public ArrayList<VIPCheckIns> mCheckIns = new ArrayList<VIPCheckIns>();
}
