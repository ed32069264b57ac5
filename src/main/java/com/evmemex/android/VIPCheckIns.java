package com.evmemex.android;

/**
 * Data holder for a check-in deal. Every field defaults to an empty string, not null.
 */
public class VIPCheckIns {
	
	public String mAppSpecial = ""; 
	public String mDealId = "";  
	public String mName = "";  
	public String mDesc = "";  
	public String mExpDate = "";  
	public String mValidAt = ""; 
	
	//additional data to deal with chk-in type deal
	public String mBonusInfoScreenForRedeemingCheckInSpecials = "";
	public String mBonusInfoScreenForSharingAppSpecial = "";  

}
