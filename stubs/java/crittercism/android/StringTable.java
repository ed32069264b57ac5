/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * the SDK's user-visible strings by number (only those the forum screens ask for).
 */
package crittercism.android;

import java.util.HashMap;
import java.util.Map;

public class StringTable
{
	private static final Map<Integer,String> STRINGS = new HashMap<Integer,String>();

	static
	{
		STRINGS.put(29, "Loading...");
	}

	public static String getString(int id)
	{
		return STRINGS.get(id);
	}
}
