/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * a section title row of the forum list.
 */
package crittercism.android;

public class SectionHeader extends ListItem
{
	public final String label;

	public SectionHeader(String label)
	{
		this.label = label;
	}

	@Override
	public Type getType()
	{
		return Type.SECTION_HEADER;
	}
}
