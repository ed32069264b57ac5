/*
 * Root of a three-level tree: menu types hold categories, and categories hold items. The list
 * starts empty.
 */
package android.mur.ds;

import java.util.ArrayList;

public class MenuInformation {
	public ArrayList<MenuType> mMenuType = new ArrayList<MenuType>();
}
