package com.evriria.sdk;

/**
 * Interface definition for a callback to be invoked when an ASInterstitial has been processed.
 * Extends ASAdListener with interstitial events.
 */
@Deprecated
public interface ASInterstitialAdListener extends ASAdListener{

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
