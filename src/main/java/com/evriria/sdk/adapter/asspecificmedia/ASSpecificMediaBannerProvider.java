/*
 * Adapts the Vindico ad SDK to the banner provider interface. Each getInstance call builds a new
 * provider that reads a host view group and a BaseConfig from the supplied properties, and
 * requestBanner asks the SDK for a display ad for the configured location. The provider listener
 * hears an attempt before the request, then a failure on error or no fill, or an impression once
 * the ad's HTML payload has been handed to the host view for rendering.
 */
package com.evriria.sdk.adapter.asspecificmedia;

import android.view.ViewGroup;

import com.evriria.sdk.ASAdView;
import com.evriria.sdk.adapter.BannerProvider;
import com.evriria.sdk.adapter.Provider;
import com.evriria.sdk.model.ad.HTMLAd;
import com.vindico.common.AdType;
import com.vindicogroup.android.vindico.AdFacade;
import com.vindicogroup.android.vindico.Vindico;

import java.util.Properties;

import org.json.JSONException;

public class ASSpecificMediaBannerProvider implements BannerProvider {

	private BaseConfig baseConfig;
	private ViewGroup viewGroup;	
	
	private ASSpecificMediaBannerProvider(Properties properties) throws JSONException {		
		// The view group is only checked for presence here; it is cast to ASAdView when an ad
		// arrives, so it must be that type by then.
		if (properties.get("viewGroup") == null) {
			throw new IllegalArgumentException("properties does not contain viewGroup");
		}
		this.viewGroup = (ViewGroup)properties.get("viewGroup");
		this.baseConfig = new BaseConfig(properties);		
	}
	
	public static Provider getInstance(Properties properties) throws JSONException {
		return new ASSpecificMediaBannerProvider(properties);
	}
	
	@Override
	public void requestBanner() {

		Vindico v = new Vindico();
		baseConfig.getProviderListener().onProviderAttempt();
		v.getAd(baseConfig.getContext(), baseConfig.getLocationId(), AdType.Display, new Vindico.IAdListener() {
			
			@Override
			public void onError(Exception exception) {
				baseConfig.getProviderListener().onProviderFailure();				
			}
			
			@Override
			public void onAdUnavailable() {
				baseConfig.getProviderListener().onProviderFailure();
			}
			
			@Override
			public void onAdAvailable(AdFacade adfacade) {				
				((ASAdView)viewGroup).renderAd(new HTMLAd(adfacade.getAdResponse().getAd().getPayload()), baseConfig.getControllerId());
				baseConfig.getProviderListener().onProviderImpression();				
			}
		});		
	}
}
