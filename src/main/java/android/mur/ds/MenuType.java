/*
 * One named menu holding its categories. mMenuImageURL starts null and the category list starts
 * empty.
 */
package android.mur.ds;

import java.util.ArrayList;

public class MenuType {
	public String mMenuName = "";
	public String mMenuImageURL = null;
	public ArrayList<MenuCategory> mMenuCategory = new ArrayList<MenuCategory>();
}
