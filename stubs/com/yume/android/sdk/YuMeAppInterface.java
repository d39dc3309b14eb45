package com.yume.android.sdk;

import android.content.Context;

/**
 * Stand-in for the YuMe Android SDK's YuMeAppInterface: what the app gives the SDK at
 * YuMeSDK_Init. The stand-in SDK calls only YuMeApp_EventListener, on the main looper.
 */
public interface YuMeAppInterface {

	void YuMeApp_EventListener(YuMeAdBlockType adBlockType, YuMeAdEvent event, String message);

	Context YuMeApp_GetApplicationContext();

	Context YuMeApp_GetActivityContext();

	YuMeParentViewInfo YuMeApp_GetParentViewInfo();
}
