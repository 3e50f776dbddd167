/*
 * Stand-in for the old Google ads SDK's interstitial, with no network: loadAd makes it ready and
 * tells the listener it was received; show() presents and dismisses it at once, and it is no
 * longer ready until the next load.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad
{
	private AdListener mAdListener;
	private boolean mReady;
	private int mShowCount;

	public InterstitialAd(final Activity pActivity, final String pAdUnitId)
	{
	}

	public void setAdListener(final AdListener pAdListener)
	{
		this.mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest)
	{
		this.mReady = true;
		if (this.mAdListener != null)
		{
			this.mAdListener.onReceiveAd(this);
		}
	}

	public boolean isReady()
	{
		return this.mReady;
	}

	public int getShowCount()
	{
		return this.mShowCount;
	}

	public void show()
	{
		if (!this.mReady)
		{
			return;
		}
		this.mReady = false;
		this.mShowCount++;
		if (this.mAdListener != null)
		{
			this.mAdListener.onPresentScreen(this);
			this.mAdListener.onDismissScreen(this);
		}
	}
}
