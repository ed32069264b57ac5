/*
 * One named category with its items in a list that starts empty; mImageURL starts null, not empty.
 */
package android.mur.ds;

import java.util.ArrayList;

public class MenuCategory {
	public String mMenuCategory = "";
	public String mName = "";
	public String mImageURL = null;
	public ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();
}
