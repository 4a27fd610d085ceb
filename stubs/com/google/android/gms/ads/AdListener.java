// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads): the callbacks
// the stand-in AdView and InterstitialAd report to.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
