package com.yume.android.sdk;

/**
 * Stand-in for the YuMe Android SDK's YuMeAdParams: the init settings. The stand-in SDK reads
 * adServerUrl and domainId only.
 */
public class YuMeAdParams {
	public String adServerUrl;
	public String domainId;
	public float storageSize;
	public int adTimeout;
	public int videoTimeout;
	public YuMeStorageMode eStorageMode;
	public boolean bSupportSurvey;
}
