/*
 * Collects what the YuMe adapters need from the properties map and builds the YuMeAdParams that
 * initialise the SDK. The constructor first rejects platform versions below Froyo, then checks
 * each required entry, throwing IllegalArgumentException for the first one that is missing. Domain
 * and server come from the ASYume section of the ad's JSON data, and all values stay fixed after
 * construction.
 */
package com.evriria.sdk.adapter.asyume;

import android.content.Context;
import android.os.Build;

import com.evriria.sdk.controller.listener.ProviderListener;
import com.evriria.sdk.model.ad.ProviderAd;
import com.yume.android.sdk.YuMeAdParams;
import com.yume.android.sdk.YuMeStorageMode;

import java.util.Properties;

import org.json.JSONException;

public class BaseConfig {
	
	private Context context;
	private ProviderListener providerListener;
	private String domain;
	private String server;
	private YuMeAdParams yuMeAdParams;
	private String controllerId;
	
	public Context getContext() {
		return context;
	}
	
	public ProviderListener getProviderListener() {
		return providerListener;
	}

	public String getControllerId() {
		return controllerId;
	}

	public String getDomain() {
		return domain;
	}
	
	public YuMeAdParams getYuMeAdParams() {
		return yuMeAdParams;
	}

	public BaseConfig(Properties properties) throws JSONException {
		// FROYO is API level 8, matching the message.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			throw new IllegalStateException("YuMe does not support SDK lower than 8");
		}
		
		if(properties.get("context") == null) {
			throw new IllegalArgumentException("properties does not contain context");
		}
		this.context = (Context)properties.get("context");
		
		
		if(properties.get("providerListener") == null) {
			throw new IllegalArgumentException("properties does not contain providerListener");
		}
		this.providerListener = (ProviderListener)properties.get("providerListener");		
		
		if(properties.get("controllerId") == null) {
			throw new IllegalArgumentException("properties does not contain controllerId");
		}
		this.controllerId = (String)properties.get("controllerId");
		
		if(properties.get("providerAd") == null) {
			throw new IllegalArgumentException("properties does not contain providerAd");
		}
		ProviderAd providerAd = (ProviderAd)properties.get("providerAd");
		// JSONObject throws JSONException when the ASYume section or the key is absent; the check
		// below also rejects an empty string.
		domain = providerAd.getData().getJSONObject("ASYume").getString("domain");
		if(domain == null || domain.length()==0) {
			throw new IllegalArgumentException("properties does not contain key 'domain");
		}
		
		server = providerAd.getData().getJSONObject("ASYume").getString("server");
		if(server == null || server.length()==0) {
			throw new IllegalArgumentException("properties does not contain key 'server");
		}
		
		this.yuMeAdParams = new YuMeAdParams();
		
		yuMeAdParams.adServerUrl = this.server;
		yuMeAdParams.domainId = this.domain;
		// These settings are fixed here: storage size, ad and video timeouts, external storage
		// caching and survey support are not taken from the ad data.
		yuMeAdParams.storageSize = 10.0F;
		yuMeAdParams.adTimeout = 8;
		yuMeAdParams.videoTimeout = 8;
		yuMeAdParams.eStorageMode = YuMeStorageMode.EXTERNAL_STORAGE;
		yuMeAdParams.bSupportSurvey = true;
	}
}
