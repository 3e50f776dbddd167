/*
 * Stand-in for the old Google ads SDK's ad listener.
 */
package com.google.ads;

public interface AdListener
{
	public void onReceiveAd(Ad pAd);

	public void onFailedToReceiveAd(Ad pAd, AdRequest.ErrorCode pErrorCode);

	public void onPresentScreen(Ad pAd);

	public void onDismissScreen(Ad pAd);

	public void onLeaveApplication(Ad pAd);
}
