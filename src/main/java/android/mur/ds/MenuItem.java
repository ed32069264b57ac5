/*
 * Holds one menu item. Its text fields default to empty except mMenuItemURL, which starts null.
 * The price is kept as text, and mHidePrice is stored apart from it.
 */
package android.mur.ds;

public class MenuItem {
	public String mCategoryName = "";
	public String mMenuItem = "";
	public String mMenuItemId = "";
	public String mMenuItemName = "";
	public String mNutritionInfo = "";
	public String mMenuItemURL = null;
	public String mMenuItemDesc = "";
	public String mMenuItemVideoURL = "";
	public String mMenuItemPrice = "";
	public boolean isShareable = false;
	public boolean isFavorite = false;
	public String mBonusInfoScreenForSharingMenuItems = "";
	public String mMenuItemShareText = "";
	public boolean mHidePrice = false;
}
