/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android), not the real SDK:
 * an error answer of Facebook (the Graph API's "error" object).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private int mErrorCode = 0;
	private String mErrorType;

	public FacebookError(String message)
	{
		super(message);
	}

	public FacebookError(String message, String type, int code)
	{
		super(message);
		mErrorType = type;
		mErrorCode = code;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	public String getErrorType()
	{
		return mErrorType;
	}
}
