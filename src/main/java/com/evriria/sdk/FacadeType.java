package com.evriria.sdk;

/**
 * The kinds of ad facades.
 */

public enum FacadeType {
    /**
     * ASAdView returns ADVIEW; ASInterstitial returns INTERSTITIAL.
     */
    ADVIEW, INTERSTITIAL
}
