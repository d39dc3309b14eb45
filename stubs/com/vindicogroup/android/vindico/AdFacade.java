package com.vindicogroup.android.vindico;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * Stand-in for the Vindico Android SDK's AdFacade: gives the ad response and renders the ad's
 * HTML payload in a plain full-screen dialog (the context must be an Activity; back closes it and
 * calls the dismiss listener, which may be null).
 */
public class AdFacade {

	private final AdResponse adResponse;

	AdFacade(AdResponse adResponse) {
		this.adResponse = adResponse;
	}

	public AdResponse getAdResponse() {
		return adResponse;
	}

	public void renderAsInterstitial(Context context, DialogInterface.OnDismissListener onDismissListener) {
		WebView webView = new WebView(context);
		webView.loadDataWithBaseURL(null, adResponse.getAd().getPayload(), "text/html", "UTF-8", null);
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(webView);
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
	}
}
