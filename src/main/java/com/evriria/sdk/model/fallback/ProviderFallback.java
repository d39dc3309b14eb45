/*
 * Fallback of the PROVIDER kind that wraps a ProviderAd, built once at construction from a zone
 * name and a JSON object.
 */
package com.evriria.sdk.model.fallback;

import com.evriria.sdk.model.ad.AdType;
import com.evriria.sdk.model.ad.ProviderAd;

import org.json.JSONObject;

public class ProviderFallback implements Fallback {
	private ProviderAd ad;

	public ProviderFallback(String zone, JSONObject json) {
		this.ad = new ProviderAd(zone, json);
	}

	public ProviderAd getAd() {
		return this.ad;
	}

	@Override
	public AdType getAdType() {
		return AdType.PROVIDER;
	}
}
