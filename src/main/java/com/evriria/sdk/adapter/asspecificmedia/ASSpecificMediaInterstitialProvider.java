/*
 * Requests a video ad from the Vindico SDK for the configured location and, when one is available,
 * lets the SDK render it as an interstitial over the configured context. Each getInstance call
 * builds a new provider with its own BaseConfig. The listener hears an attempt first, then either
 * a failure (error or no ad) or an impression after rendering starts.
 */
package com.evriria.sdk.adapter.asspecificmedia;

import com.evriria.sdk.adapter.InterstitialProvider;
import com.evriria.sdk.adapter.Provider;
import com.vindico.common.AdType;
import com.vindicogroup.android.vindico.AdFacade;
import com.vindicogroup.android.vindico.Vindico;

import java.util.Properties;

import org.json.JSONException;

public class ASSpecificMediaInterstitialProvider implements InterstitialProvider {

	private BaseConfig baseConfig;
	
	public ASSpecificMediaInterstitialProvider(Properties properties) throws JSONException {
		baseConfig = new BaseConfig(properties);
	}
	
	public static Provider getInstance(Properties properties) throws JSONException {
		return new ASSpecificMediaInterstitialProvider(properties);
	}
	
	@Override
	public void requestInterstitial() {

		Vindico v = new Vindico();
		baseConfig.getProviderListener().onProviderAttempt();
		v.getAd(baseConfig.getContext(), baseConfig.getLocationId(), AdType.Video, new Vindico.IAdListener() {
			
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
				// The impression is reported as soon as this call returns, with null passed as its
				// second argument.
				adfacade.renderAsInterstitial(baseConfig.getContext(), null);
				baseConfig.getProviderListener().onProviderImpression();
			}
		});
	}
}
