package com.vindicogroup.android.vindico;

/**
 * Stand-in for the Vindico Android SDK's ad: its payload is an HTML page.
 */
public class Ad {

	private final String payload;

	Ad(String payload) {
		this.payload = payload;
	}

	public String getPayload() {
		return payload;
	}
}
