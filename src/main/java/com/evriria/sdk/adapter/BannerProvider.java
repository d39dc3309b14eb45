package com.evriria.sdk.adapter;

/**
 * Banner extention of {@link Provider}.
 *
 */
public interface BannerProvider extends Provider {
	/**
	 * Request a new banner.
	 */
	public void requestBanner();

}
