package com.yume.android.sdk.banner;

/**
 * Stand-in for the YuMe Android SDK's banner sizes.
 */
public enum YuMeAdSize {
	SMART_BANNER
}
