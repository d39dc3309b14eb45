package com.syladex.system;

import com.syladex.tinshot.Main;

// Entry points of the native engine (libmain_soft); Main calls onCreate before GL2JNILib loads it.

public class Sys01 {
	static {
		System.loadLibrary("main_soft");
	}

	public static Main mainActivity;

	public static native void onCreate();
	public static native void onStart();
	public static native void onStop();
	public static native void onPause();
	public static native void onResume();
	public static native void initFileDir(String dir);
	public static native void initFile(String apkPath);
	public static native void initDevice();
	public static native void execute(byte[] command);
	public static native void MyAdsSetBannerHeight1(int height);
}
