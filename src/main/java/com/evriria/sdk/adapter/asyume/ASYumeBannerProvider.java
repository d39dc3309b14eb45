/*
 * Shows a YuMe inline banner loaded through DFP inside the host view group. One shared instance is
 * kept: every getInstance call reconfigures it under a lock with the new properties, so
 * requestBanner uses the context, listener and view group of the latest call. requestBanner builds
 * a new YuMeAdView each time, adds it to the view group before loading, and reports only a load
 * failure to the listener.
 */
package com.evriria.sdk.adapter.asyume;

import android.app.Activity;
import android.view.ViewGroup;

import com.evriria.sdk.adapter.BannerProvider;
import com.evriria.sdk.adapter.Provider;
import com.yume.android.sdk.YuMeException;
import com.yume.android.sdk.banner.YuMeAdSize;
import com.yume.android.sdk.banner.YuMeAdView;
import com.yume.android.sdk.banner.YuMeBannerProvider;
import com.yume.android.sdk.banner.YuMeBannerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;

public class ASYumeBannerProvider implements BannerProvider {

	private BaseConfig baseConfig;
	private ViewGroup viewGroup;
	private static ASYumeBannerProvider instance;
	private static Object monitor = new Object();
	
	private ASYumeBannerProvider() {}
	
	public void configure(Properties properties) throws JSONException {
		baseConfig = new BaseConfig(properties);
		
		if(properties.get("viewGroup") == null) {
			throw new IllegalArgumentException("properties does not contain viewGroup");
		}		
		viewGroup = (ViewGroup)properties.get("viewGroup");
	}
	
	public static Provider getInstance(Properties properties) throws JSONException {		
		synchronized(monitor) {
			if(instance == null) {
				instance = new ASYumeBannerProvider();
			}			
			// Runs even when the instance already exists, replacing its config. If configure
			// throws on a missing viewGroup, baseConfig has already been replaced while viewGroup
			// keeps its old value.
			instance.configure(properties);
		}
		return instance;
	}

	@Override
	public void requestBanner() {
		YuMeAdView yumeView = new YuMeAdView(baseConfig.getContext());
		yumeView.domainId = "/6253334/dfp_example_ad/banner";
		yumeView.eBannerProvider=YuMeBannerProvider.DFP;
		yumeView.eBannerType=YuMeBannerType.INLINE;
		// The context must be an Activity here, although BaseConfig only requires a Context.
		yumeView.activity=(Activity)baseConfig.getContext();
		List<YuMeAdSize> yuMeAdSizeList = new ArrayList<YuMeAdSize>();
		yuMeAdSizeList.add(YuMeAdSize.SMART_BANNER);
		yumeView.eAdSizeList = yuMeAdSizeList;
		viewGroup.addView(yumeView);
		try {
			yumeView.YuMeSDK_LoadDFPAd();
		} catch (YuMeException e) {
			e.printStackTrace();
			baseConfig.getProviderListener().onProviderFailure();
		}
	}
	
}
