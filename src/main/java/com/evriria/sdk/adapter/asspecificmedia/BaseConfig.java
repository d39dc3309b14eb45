/*
 * Holds the values both Vindico adapters need, read from the properties map once at construction
 * and only exposed through getters afterwards. Each required map entry is checked in turn, and a
 * missing one raises IllegalArgumentException naming it; the location id comes from the ad's JSON
 * data rather than from the map itself.
 */
package com.evriria.sdk.adapter.asspecificmedia;

import android.app.Activity;
import android.content.Context;

import com.evriria.sdk.controller.listener.ProviderListener;
import com.evriria.sdk.model.ad.ProviderAd;

import java.util.Properties;

import org.json.JSONException;

public class BaseConfig {
	
	private Context context;
	private ProviderListener providerListener;
	private String locationId;
	private String controllerId;

	public Context getContext() {
		return context;
	}
	
	public ProviderListener getProviderListener() {
		return providerListener;
	}

	public String getLocationId() {
		return locationId;
	}

	public String getControllerId() {
		return controllerId;
	}


	public BaseConfig(Properties properties) throws JSONException {
		if(properties.get("context") == null) {
			throw new IllegalArgumentException("properties does not contain context");
		}
		// The context entry must be an Activity; any other Context type fails this cast with
		// ClassCastException, although the field is typed as Context.
		this.context = (Activity)properties.get("context");	
		
		if(properties.get("providerListener") == null) {
			throw new IllegalArgumentException("properties does not contain providerListener");
		}
		this.providerListener = (ProviderListener)properties.get("providerListener");

		if(properties.get("providerAd") == null) {
			throw new IllegalArgumentException("properties does not contain providerAd");
		}
		ProviderAd providerAd = (ProviderAd)properties.get("providerAd");
		
		// JSONObject throws JSONException if the ASSpecificMedia section or its locationId key is
		// absent; an empty string is rejected below.
		locationId = providerAd.getData().getJSONObject("ASSpecificMedia").getString("locationId");
		if(locationId == null || locationId.length()==0) {
			throw new IllegalArgumentException("properties does not contain key 'locationId");
		}
		
		if(properties.get("controllerId") == null) {
			throw new IllegalArgumentException("properties does not contain key 'controllerId");
		}
		this.controllerId = (String)properties.get("controllerId");		
	}
}
