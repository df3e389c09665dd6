// Stand-in for the Renlanix ad SDK's InterstitialEventListener: told how loading went and when the
// interstitial is shown, closed or clicked.
package com.renlanix.sdk.widget;

public interface InterstitialEventListener
{
	void onLoadingAdFinished(Interstitial interstitial);

	void onLoadingAdFailed();

	void onInterstitialShown();

	void onInterstitialClosed();

	void onNoAdAvailable();

	void onUserClickedAd();
}
