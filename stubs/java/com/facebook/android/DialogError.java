/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android), not the real SDK:
 * the sign-in could not reach Facebook.
 */
package com.facebook.android;

public class DialogError extends Throwable
{
	private static final long serialVersionUID = 1L;

	public DialogError(String message, int errorCode, String failingUrl)
	{
		super(message);
	}
}
