package com.vindicogroup.android.vindico;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vindico.common.AdType;

/**
 * Stand-in for the Vindico Android SDK's ad request (no ad server is contacted): getAd answers on
 * the main looper, with onAdUnavailable for a blank location id, else with onAdAvailable and an
 * ad whose payload is a small HTML page naming the location id and the ad type.
 */
public class Vindico {

	public interface IAdListener {
		void onAdAvailable(AdFacade adFacade);

		void onAdUnavailable();

		void onError(Exception exception);
	}

	public void getAd(Context context, String locationId, AdType adType, IAdListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if(locationId.trim().isEmpty()) {
				listener.onAdUnavailable();
			} else {
				listener.onAdAvailable(new AdFacade(new AdResponse(new Ad("<html><body style=\"background:#000;color:#fff;text-align:center\"><h1>Vindico "
						+ adType + " ad</h1><p>location " + TextUtils.htmlEncode(locationId) + "</p></body></html>"))));
			}
		});
	}
}
