// Stand-in for the Facebook SDK 3.x FacebookRequestError: what a failed request reports. No request
// fails here, so nothing makes one; the category order is the one native code expects.
package com.facebook;

public class FacebookRequestError
{
	public enum Category
	{
		AUTHENTICATION_RETRY,
		AUTHENTICATION_REOPEN_SESSION,
		PERMISSION,
		SERVER,
		THROTTLING,
		OTHER,
		BAD_REQUEST,
		CLIENT
	}

	private int errorCode;
	private int subErrorCode;
	private Category category;
	private String errorMessage;
	private String errorType;

	public int getErrorCode()
	{
		return errorCode;
	}

	public int getSubErrorCode()
	{
		return subErrorCode;
	}

	public Category getCategory()
	{
		return category;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public String getErrorType()
	{
		return errorType;
	}
}
