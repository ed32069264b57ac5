/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * where the Crittercism service is.
 */
package crittercism.android;

public class UrlConfig
{
	public static String getBaseUrl()
	{
		return "https://api.crittercism.com";
	}
}
