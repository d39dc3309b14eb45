package com.syladex.system;

// Current display size of Sys01.mainActivity in pixels.

public class SysBack01 {
	public static int getScreenWidth() {
		return Sys01.mainActivity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight() {
		return Sys01.mainActivity.getWindowManager().getDefaultDisplay().getHeight();
	}
}
