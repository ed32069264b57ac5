/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * a button row of the forum list (show previous/next page, ask a new question).
 */
package crittercism.android;

import android.view.View;

public class PaginationItem extends ListItem
{
	public String label;
	public View.OnClickListener clickListener;

	public PaginationItem()
	{
		this("");
	}

	public PaginationItem(String label)
	{
		this.label = label;
	}

	@Override
	public Type getType()
	{
		return Type.PAGINATION_ITEM;
	}
}
