/*
 * Stand-in for the ksoap2-android library (org.ksoap2), not the real library:
 * only the members that SOAPManager uses. The envelope holds the body sent and the body received.
 */
package org.ksoap2;

public class SoapEnvelope
{
	public static final int VER11 = 110;

	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version)
	{
	}
}
