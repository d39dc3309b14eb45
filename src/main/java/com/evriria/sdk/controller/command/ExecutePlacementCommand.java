/*
 * execute() registers an AdManager, builds the request URL and starts an HttpTask, whose answer
 * comes back to httpTaskComplete or httpTaskFailure on the calling thread's looper. A parsed ad
 * goes to one of three show commands, chosen by facade and ad type, while the parsed fallbacks
 * wait in a list. Display outcomes return through onShowAdSuccess and onShowAdFailure, and
 * provider outcomes through onProviderImpression and onProviderFailure. Every failure path calls
 * tryNextFallback, which moves one shared index a step per call.
 */
package com.evriria.sdk.controller.command;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.evriria.sdk.FacadeType;
import com.evriria.sdk.adapter.BannerProvider;
import com.evriria.sdk.adapter.InterstitialProvider;
import com.evriria.sdk.config.Config;
import com.evriria.sdk.controller.AdManager;
import com.evriria.sdk.controller.listener.ExecutePlacementListener;
import com.evriria.sdk.controller.listener.ProviderListener;
import com.evriria.sdk.controller.listener.ShowAdListener;
import com.evriria.sdk.http.HttpTask;
import com.evriria.sdk.http.HttpTaskHandler;
import com.evriria.sdk.model.ad.Ad;
import com.evriria.sdk.model.ad.AdType;
import com.evriria.sdk.model.ad.HTMLAd;
import com.evriria.sdk.model.ad.ProviderAd;
import com.evriria.sdk.model.ad.VASTAd;
import com.evriria.sdk.model.fallback.ProviderFallback;
import com.evriria.sdk.view.ViewLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a placement from the ad server and shows its ad. When the answer has no ad, or the ad
 * can't be shown, the answer's provider fallbacks are tried in order until one makes an
 * impression; when none is left the listener gets onPlacementError. execute() must run on a
 * thread with a looper of its own: the server's answer is handled there, and then that looper
 * quits, so the thread ends. Provider adapters are built and asked for an ad on the UI thread,
 * since they add views.
 */
public class ExecutePlacementCommand implements Command, HttpTaskHandler, ShowAdListener, ProviderListener {
	private Context context;
	private FacadeType facadeType;
	private String placementId;
	private ExecutePlacementListener executePlacementListener;
	private String viewId;
	private boolean isTesting;
	/**
	 * Id of the AdManager made in execute(); the show commands and provider adapters get it so
	 * their events find this request.
	 */
	private String controllerId;
	/**
	 * Filled once from the server answer, in its order; nextFallback is the index of the next
	 * entry to try, so each entry is tried at most once.
	 */
	private List<ProviderFallback> fallbacks = new ArrayList<ProviderFallback>();
	private int nextFallback = 0;

	public ExecutePlacementCommand(Context context, FacadeType facadeType, String placementId, ExecutePlacementListener executePlacementListener, String viewId, boolean isTesting) {
		this.context = context;
		this.facadeType = facadeType;
		this.placementId = placementId;
		this.executePlacementListener = executePlacementListener;
		this.viewId = viewId;
		this.isTesting = isTesting;
	}

	@Override
	public void execute() {
		// The AdManager puts itself in a static map under its id, and setShowAdListener(this)
		// routes display outcomes reported under that id back to onShowAdSuccess and
		// onShowAdFailure.
		AdManager adManager = new AdManager(this.executePlacementListener);
		adManager.setShowAdListener(this);
		this.controllerId = adManager.getId();
		// E.g. placement home, an interstitial facade and testing on give the server URL followed
		// by &placement=home&type=interstitial&test=1; every facade other than ADVIEW is sent as
		// interstitial.
		String url = Config.getInstance(this.context).getServerUrl() + "&placement=" + this.placementId
				+ "&type=" + (this.facadeType == FacadeType.ADVIEW ? "adview" : "interstitial");
		if (this.isTesting) {
			url += "&test=1";
		}
		// HttpTask creates its Handler on this thread, so this thread must have a looper for the
		// answer to arrive.
		new HttpTask(url, this).execute();
	}

	@Override
	public void httpTaskComplete(String url, int responseCode, Map<String, List<String>> responseHeaders, String response) {
		// Quitting first ends the looper thread on every return path below; quitSafely still lets
		// messages already due run.
		Looper.myLooper().quitSafely();
		// Any status but 200 ends the request here; fallbacks are never tried, since they only
		// come from the body.
		if (responseCode != 200) {
			this.executePlacementListener.onPlacementError("The ad server answered " + responseCode);
			return;
		}
		Ad ad = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONObject adJson = json.optJSONObject("ad");
			if (adJson != null) {
				// A type other than vast is read as HTML, so it must carry an html key; a missing
				// key throws JSONException.
				ad = adJson.getString("type").equals("vast") ? new VASTAd(adJson.getString("vast")) : new HTMLAd(adJson.getString("html"));
			}
			JSONArray array = json.optJSONArray("fallbacks");
			// A missing fallbacks array leaves the list empty; each entry needs zone and data, or
			// the whole answer is rejected below even if its ad parsed.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject fallback = array.getJSONObject(i);
				this.fallbacks.add(new ProviderFallback(fallback.getString("zone"), fallback.getJSONObject("data")));
			}
		} catch (JSONException e) {
			this.executePlacementListener.onPlacementError("Bad answer from the ad server: " + e.getMessage());
			return;
		}
		// No ad of its own: go straight to the fallbacks, and with none the listener gets No ad
		// available.
		if (ad == null) {
			tryNextFallback();
			return;
		}
		// ADVIEW shows either ad type in the view registered under viewId; interstitials pick the
		// activity by AdType, and each cast matches the class built from the type above.
		if (this.facadeType == FacadeType.ADVIEW) {
			new ShowAdViewAdCommand(ad, this.viewId, this.controllerId).execute();
		} else if (ad.getAdType() == AdType.VAST) {
			new ShowVASTInterstitialAdCommand(this.context, (VASTAd) ad, this.controllerId).execute();
		} else {
			new ShowHTMLInterstitialAdCommand(this.context, (HTMLAd) ad, this.controllerId).execute();
		}
		// Loaded here means handed to a show command; onShowAdSuccess or onShowAdFailure arrives
		// later.
		this.executePlacementListener.onPlacementLoaded();
	}

	@Override
	public void httpTaskFailure(String url, int responseCode) {
		// Without an answer there are no fallbacks, so only an error is reported.
		Looper.myLooper().quitSafely();
		this.executePlacementListener.onPlacementError("Cannot reach the ad server");
	}

	@Override
	public void onShowAdSuccess() {
		this.executePlacementListener.onPlacementShown();
	}

	@Override
	public void onShowAdFailure(String errorMessage) {
		Log.d(this.getClass().getName(), "The ad was not shown: " + errorMessage);
		tryNextFallback();
	}

	@Override
	public void onProviderAttempt() {
		Log.d(this.getClass().getName(), "Provider attempt for placement " + this.placementId);
	}

	@Override
	public void onProviderImpression() {
		// A provider impression ends the search; tryNextFallback is not called from this path.
		this.executePlacementListener.onPlacementLoaded();
	}

	@Override
	public void onProviderFailure() {
		tryNextFallback();
	}

	/**
	 * Builds the adapter named by the next fallback's zone, e.g. zone ASYume gives
	 * com.evriria.sdk.adapter.asyume.ASYumeBannerProvider, and asks it for an ad. An adapter that
	 * throws counts as a failure.
	 */
	private void tryNextFallback() {
		// E.g. with two fallbacks, the first two calls try entries 0 and 1 and the third ends
		// here.
		if (this.nextFallback == this.fallbacks.size()) {
			this.executePlacementListener.onPlacementError("No ad available");
			return;
		}
		// The index moves before the UI work is posted, so a failure reported from that work tries
		// the following entry.
		ProviderAd providerAd = this.fallbacks.get(this.nextFallback++).getAd();
		((Activity) this.context).runOnUiThread(() -> {
			boolean banner = this.facadeType == FacadeType.ADVIEW;
			String zone = providerAd.getZone();
			try {
				Properties properties = new Properties();
				properties.put("context", this.context);
				properties.put("providerListener", this);
				properties.put("providerAd", providerAd);
				properties.put("controllerId", this.controllerId);
				if (banner) {
					// locateView gives null for an unknown viewId, and Properties, being a
					// Hashtable, throws on a null value; the catch below treats that as a provider
					// failure.
					properties.put("viewGroup", ViewLocator.getInstance().locateView(this.viewId));
				}
				Object provider = Class.forName("com.evriria.sdk.adapter." + zone.toLowerCase(Locale.ROOT) + "." + zone + (banner ? "BannerProvider" : "InterstitialProvider"))
						.getMethod("getInstance", Properties.class).invoke(null, properties);
				if (banner) {
					((BannerProvider) provider).requestBanner();
				} else {
					((InterstitialProvider) provider).requestInterstitial();
				}
			} catch (Exception e) {
				// A missing class, a missing getInstance or a wrong provider type also lands here;
				// the retry runs on the UI thread and posts again.
				Log.d(this.getClass().getName(), "Provider " + zone + " failed", e);
				tryNextFallback();
			}
		});
	}
}
