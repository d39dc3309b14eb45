package com.syladex.system;

import com.syladex.tinshot.Main;

import org.json.JSONObject;

/**
 * The game's ads: the EvriRia banner, and interstitials through the network the settings choose
 * (EvriRia unless "inter" is "admob").
 */
public class MyAds {

	public Admob3 admob = null;
	EvriRia evriria = new EvriRia();
	// Written by processSettings on the log reader's thread, read on the UI thread.
	volatile String inter = "evriria";

	// Created in Main's field initializer, before the activity exists: nothing to do with it yet.
	public MyAds(Main main) {
	}

	public void onCreate() {
		evriria.init();
		evriria.showBanner();
	}

	public void showInterstitial() {
		if (inter.equals("admob")) {
			if (admob == null) {
				admob = new Admob3();
				admob.init();
			}
			admob.showInterstitial();
		} else {
			evriria.showInterstitial();
		}
	}

	public void processSettings(JSONObject o) {
		// showBanner posts its work to the UI thread itself.
		if (o.optInt("banner") == 1) {
			evriria.showBanner();
		}
		inter = o.optString("inter", inter);
	}

	// Neither network's ad objects offer pause or resume.
	public void onPause() {
	}

	public void onResume() {
	}

	// Only the banner has something to release (its views and video player).
	public void onDestroy() {
		if (evriria.banner_adView != null) {
			evriria.banner_adView.kill();
		}
	}

}
