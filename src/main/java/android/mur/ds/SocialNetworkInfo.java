/*
 * Holds two social profile URL strings, each starting empty rather than null.
 */
package android.mur.ds;

public class SocialNetworkInfo {
	public String mFacebookURL = "";
	public String mTwitterURL = "";
}
