/*
 * init builds the interstitial and starts the first load; showInterstitial shows it once loaded,
 * and every close starts the next load so a later call can find one ready.
 */
package com.syladex.system;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One Google Mobile Ads interstitial on Sys01.mainActivity, loaded again after each close.
 */
public class Admob3 {

	static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	InterstitialAd interstitial;

	public void init() {
		// Sys01.mainActivity must be set first, and init must run before showInterstitial, which
		// uses interstitial.
		interstitial = new InterstitialAd(Sys01.mainActivity);
		interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("ADS3","interstitial loaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("ADS3","interstitial failed "+errorCode);
			}

			@Override
			public void onAdOpened() {
				Log.i("ADS3","interstitial opened");
			}

			@Override
			public void onAdClosed() {
				Log.i("ADS3","interstitial closed");
				// A shown interstitial can't be shown again, so a fresh one is requested on each
				// close.
				load();
			}
		});
		load();
	}

	void load() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			Log.i("ADS3","interstitial not loaded yet");
			// Nothing is shown on this call; the request just started may be ready for the next
			// one.
			load();
		}
	}

}
