package com.yume.android.sdk;

/**
 * Stand-in for the YuMe Android SDK's YuMeParentViewInfo: position and size of the view an ad
 * plays in, in pixels.
 */
public class YuMeParentViewInfo {
	public int width;
	public int height;
	public int left;
	public int top;
	public int statusBarAndTitleBarHeight;
}
