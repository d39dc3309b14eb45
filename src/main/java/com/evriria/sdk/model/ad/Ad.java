package com.evriria.sdk.model.ad;

import java.io.Serializable;

/**
 * An ad to show; it travels to the interstitial activities inside an Intent.
 */
public interface Ad extends Serializable {
	public AdType getAdType();
}
