package com.evriria.sdk.utils;

import android.content.Context;

public final class DisplayUtils {

	/**
	 * Converts a size in dip to pixels for the context's screen density.
	 */
	public static int convertDipToPixels(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}
