/*
 * A reduced form of check-in state: an alert text defaulting to empty and a flag defaulting to
 * false.
 */
package android.mur.ds;

public class CheckInInfoOther {
	public String mAlertMessage = "";
	public boolean mCanCheckIn = false;
}
