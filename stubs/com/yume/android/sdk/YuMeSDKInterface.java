package com.yume.android.sdk;

import android.view.ViewGroup;

/**
 * Stand-in for the YuMe Android SDK's YuMeSDKInterface (see YuMeSDKInterfaceImpl for what the
 * stand-in does).
 */
public interface YuMeSDKInterface {

	void YuMeSDK_Init(YuMeAdParams params, YuMeAppInterface appInterface) throws YuMeException;

	void YuMeSDK_SetParentView(ViewGroup parentView);

	void YuMeSDK_InitAd(YuMeAdBlockType adBlockType) throws YuMeException;

	void YuMeSDK_ShowAd(YuMeAdBlockType adBlockType) throws YuMeException;

	void YuMeSDK_StopAd() throws YuMeException;

	void YuMeSDK_DeInit() throws YuMeException;
}
