package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK AdListener: the ad events, each doing nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
