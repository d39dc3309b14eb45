package com.yume.android.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.yume.android.sdk.YuMeException;

import java.util.List;

/**
 * Stand-in for the YuMe Android SDK's YuMeAdView (a DFP banner view; no ad server is contacted):
 * YuMeSDK_LoadDFPAd turns the view into a plain dark placeholder banner naming the banner type,
 * sizes and ad unit it was given.
 */
public class YuMeAdView extends TextView {

	public String domainId;
	public YuMeBannerProvider eBannerProvider;
	public YuMeBannerType eBannerType;
	public Activity activity;
	public List<YuMeAdSize> eAdSizeList;

	public YuMeAdView(Context context) {
		super(context);
	}

	public void YuMeSDK_LoadDFPAd() throws YuMeException {
		setText("YuMe " + eBannerProvider + " " + eBannerType + " " + eAdSizeList + " " + domainId);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
	}
}
