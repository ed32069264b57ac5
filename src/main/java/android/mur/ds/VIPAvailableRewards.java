/*
 * One reward's promo code, sent date, expiry date and offer, all held as text.
 */
package android.mur.ds;

public class VIPAvailableRewards {
	public String mPromoCode = "";
	public String mSentDate = "";
	public String mExpDate = "";
	public String mOffer = "";
}
