// Stand-in for the ad service's interstitial: every request loads an ad, and show opens it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener mListener = new AdListener();

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		mListener.onAdLoaded();
	}

	public void show() {
		mListener.onAdOpened();
	}
}
