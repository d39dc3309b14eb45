package com.evriria.sdk.model.fallback;

import com.evriria.sdk.model.ad.AdType;

/**
 * What to try, in order, when a placement has no ad of its own or its ad can't be shown.
 */
public interface Fallback {
	public AdType getAdType();
}
