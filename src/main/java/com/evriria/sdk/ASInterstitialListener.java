package com.evriria.sdk;

/**
 * Interface definition for a callback to be invoked when an ASInterstitial has been processed.
 * Extends ASAdViewListener with interstitial events.
 */
public interface ASInterstitialListener extends ASAdViewListener{

   /*
     * Called when an interstitial ad is clicked
     */
    void onAdClicked();
    /**
     * Called when the interstitial is closed.
     */
    void onAdDismissed();

    /**
     * Called when the interstitial is displayed.
     */
    void onAdShown();

}
