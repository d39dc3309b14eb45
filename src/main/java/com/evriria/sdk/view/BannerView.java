/*
 * Contract for views that can draw an ad for a given controller id.
 */
package com.evriria.sdk.view;

import com.evriria.sdk.model.ad.Ad;

public interface BannerView extends View {
	public void renderAd(Ad ad, String controllerId);
}
