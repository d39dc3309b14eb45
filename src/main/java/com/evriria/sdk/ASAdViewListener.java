package com.evriria.sdk;

import java.io.Serializable;

/**
 * Interface definition for a callback to be invoked when an ad inside an ASAdView has been processed.
 */
public interface ASAdViewListener extends Serializable {


    /**
     * Called when an ad is loaded
     */

    void onAdLoaded();

    /**
     * Called when an ad fails to load
     * @param errorMessage the error message for the failure event
     */
    void onAdFailed(String errorMessage);
}
