package com.yume.android.sdk;

/**
 * Stand-in for the YuMe Android SDK's YuMeStorageMode (where assets are cached); the stand-in
 * SDK caches nothing.
 */
public enum YuMeStorageMode {
	EXTERNAL_STORAGE
}
