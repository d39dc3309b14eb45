package com.evriria.sdk.model.ad;

import org.json.JSONObject;

/**
 * A fallback ad from another network: the zone names the adapter, the data holds its settings.
 */
public class ProviderAd implements Ad {
	private String zone;
	private JSONObject data;

	public ProviderAd(String zone, JSONObject data) {
		this.zone = zone;
		this.data = data;
	}

	public String getZone() {
		return this.zone;
	}

	public JSONObject getData() {
		return this.data;
	}

	@Override
	public AdType getAdType() {
		return AdType.PROVIDER;
	}
}
