/*
 * Holds an ad's HTML markup, which the web view activity loads as its page.
 */
package com.evriria.sdk.model.ad;

public class HTMLAd implements Ad {
	private String html;

	public HTMLAd(String html) {
		this.html = html;
	}

	public String getHTML() {
		return this.html;
	}

	@Override
	public AdType getAdType() {
		return AdType.HTML;
	}
}
