/*
 * One message as text fields plus a boxed Boolean flag, which, unlike a primitive boolean, can
 * also hold null.
 */
package android.mur.ds;

public class MessageAlerts {
	public String mDate = "";
	public String mName = "";
	public String mClass = "";
	public String mText = "";
	public Boolean mNewSinceLastSession = false;
	public String mIDSentMessage = "";
}
