package com.yume.android.sdk;

/**
 * Stand-in for the YuMe Android SDK's YuMeAdEvent: the events reported through
 * YuMeAppInterface.YuMeApp_EventListener. The stand-in SDK reports AD_READY, AD_AND_ASSETS_READY,
 * AD_ERROR, AD_PLAYING and AD_COMPLETED.
 */
public enum YuMeAdEvent {
	AD_READY, AD_AND_ASSETS_READY, AD_NOT_READY, AD_PRESENT, AD_ABSENT, AD_EXPIRED, AD_PLAYING,
	AD_COMPLETED, AD_ERROR
}
