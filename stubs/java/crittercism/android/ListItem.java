/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * one row of the forum list.
 */
package crittercism.android;

public abstract class ListItem
{
	public enum Type
	{
		SECTION_HEADER, FEEDBACK_ITEM, PAGINATION_ITEM
	}

	public abstract Type getType();
}
