package com.yume.android.sdk;

/**
 * Stand-in for the YuMe Android SDK's YuMeException: thrown by YuMeSDKInterfaceImpl for bad init
 * params and for calls made before YuMeSDK_Init or after YuMeSDK_DeInit.
 */
public class YuMeException extends Exception {

	public YuMeException(String message) {
		super(message);
	}
}
