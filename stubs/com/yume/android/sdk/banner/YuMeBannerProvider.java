package com.yume.android.sdk.banner;

/**
 * Stand-in for the YuMe Android SDK's banner sources.
 */
public enum YuMeBannerProvider {
	DFP
}
