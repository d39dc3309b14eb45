package com.evriria.sdk.adapter;

/**
 * Interstitial extention of {@link Provider}.
 *
 */
public interface InterstitialProvider extends Provider {
	/**
	 * Request a new interstitial.
	 */
	public void requestInterstitial();

}
