/*
 * Stand-in for the old Google ads SDK's ad request: a plain request; there is no network here.
 */
package com.google.ads;

public class AdRequest
{
	public enum ErrorCode
	{
		NO_FILL
	}
}
