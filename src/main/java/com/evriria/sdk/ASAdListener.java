package com.evriria.sdk;

/**
 * Interface definition for a callback to be invoked when an ad has been processed.
 */
@Deprecated
public interface ASAdListener {
    /**
     * Called when an ad is loaded
     */
	void onAdLoaded();

    /**
     * Called when an ad fails to load
     * @param errorCode the error code for the failure event
     */
	void onAdFailed(int errorCode);
}
