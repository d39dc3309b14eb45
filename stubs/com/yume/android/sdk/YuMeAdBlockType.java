package com.yume.android.sdk;

/**
 * Stand-in for the YuMe Android SDK's YuMeAdBlockType (the slot an ad plays in).
 */
public enum YuMeAdBlockType {
	PREROLL
}
