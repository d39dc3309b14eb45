package com.yume.android.sdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YuMe Android SDK's video ad player (no ad server is contacted). YuMeSDK_Init
 * throws YuMeException for null params or an empty adServerUrl or domainId, else keeps them and
 * the app interface. Every other call but YuMeSDK_SetParentView throws YuMeException before Init
 * or after DeInit (DeInit included). InitAd reports AD_READY then AD_AND_ASSETS_READY; when
 * adServerUrl is not an http(s) URL with a host, the server "can't deliver" and InitAd reports
 * AD_ERROR instead. ShowAd adds a black "YuMe ad" placeholder naming the domainId and adServerUrl
 * to the parent view and reports AD_PLAYING, then AD_COMPLETED 2 s later. StopAd and DeInit drop
 * the events not yet reported. Events are posted on the main looper.
 */
public class YuMeSDKInterfaceImpl implements YuMeSDKInterface {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private YuMeAdParams params;
	private YuMeAppInterface appInterface;
	private ViewGroup parentView;

	@Override
	public void YuMeSDK_Init(YuMeAdParams params, YuMeAppInterface appInterface) throws YuMeException {
		if(params == null || TextUtils.isEmpty(params.adServerUrl) || TextUtils.isEmpty(params.domainId)) {
			throw new YuMeException("YuMeSDK_Init needs params with adServerUrl and domainId");
		}
		this.params = params;
		this.appInterface = appInterface;
	}

	@Override
	public void YuMeSDK_SetParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}

	@Override
	public void YuMeSDK_InitAd(YuMeAdBlockType adBlockType) throws YuMeException {
		checkInit();
		if(params.adServerUrl.matches("https?://[^/\\s]+\\S*")) {
			report(adBlockType, YuMeAdEvent.AD_READY, 0);
			report(adBlockType, YuMeAdEvent.AD_AND_ASSETS_READY, 0);
		} else {
			report(adBlockType, YuMeAdEvent.AD_ERROR, 0);
		}
	}

	@Override
	public void YuMeSDK_ShowAd(YuMeAdBlockType adBlockType) throws YuMeException {
		checkInit();
		TextView ad = new TextView(parentView.getContext());
		ad.setText("YuMe ad " + params.domainId + " " + params.adServerUrl);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.BLACK);
		ad.setGravity(Gravity.CENTER);
		parentView.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		report(adBlockType, YuMeAdEvent.AD_PLAYING, 0);
		report(adBlockType, YuMeAdEvent.AD_COMPLETED, 2000);
	}

	@Override
	public void YuMeSDK_StopAd() throws YuMeException {
		checkInit();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void YuMeSDK_DeInit() throws YuMeException {
		YuMeSDK_StopAd();
		params = null;
	}

	private void checkInit() throws YuMeException {
		if(params == null) {
			throw new YuMeException("YuMe SDK not initialised");
		}
	}

	private void report(YuMeAdBlockType adBlockType, YuMeAdEvent event, long delayMillis) {
		handler.postDelayed(() -> appInterface.YuMeApp_EventListener(adBlockType, event, event.name()), delayMillis);
	}
}
