package com.vindicogroup.android.vindico;

/**
 * Stand-in for the Vindico Android SDK's ad response: holds the one ad answered.
 */
public class AdResponse {

	private final Ad ad;

	AdResponse(Ad ad) {
		this.ad = ad;
	}

	public Ad getAd() {
		return ad;
	}
}
