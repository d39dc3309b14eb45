/*
 * Links the game to an ad SDK: it creates one interstitial and, on demand, a bottom banner added
 * to the main activity, and tracks each one's progress in flags that the listeners update. init
 * must run before showInterstitial. showBanner does its view work on the UI thread and first
 * removes any previous banner.
 */
package com.syladex.system;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evriria.sdk.ASAdView;
import com.evriria.sdk.ASAdViewListener;
import com.evriria.sdk.ASInterstitial;
import com.evriria.sdk.ASInterstitialListener;
import com.syladex.tinshot.Main;

public class EvriRia {

	/**
	 * Status flags written by the listener callbacks and by showBanner, and read through
	 * hasBannerFailed and hasBannerRequested.
	 */
	boolean i_loaded = false;
	boolean banner_requested = false;
	boolean banner_isClicked = false;
	boolean banner_failed = false;
	boolean banner_loaded = false;
	boolean i_failed;
	ASInterstitial interstitial;
	String banner_pub_id;
	ASAdView 					banner_adView = null;
	
	public void init(){
		
		interstitial = new ASInterstitial(Main.m_activity, "YOUR_EVRIRIA_INTERSTITIAL_PLC");
		interstitial.setInterstitialListener(i_listener);
		
	}
	
	public boolean hasBannerFailed() {
		return banner_failed;
	}

	/**
	 * A failed load clears banner_requested and sets banner_failed, so both getters then report
	 * the request as ended in failure.
	 */
	ASAdViewListener banner_listener = new ASAdViewListener() {
		
		
		@Override
		public void onAdFailed(String errorMessage) {
			Log.i("rooAer","banner onAdFailed");
			banner_failed=true;
			banner_requested=false;
		}
		
		@Override
		public void onAdLoaded() {
			Log.i("rooAer","banner onAdLoaded");
			banner_loaded=true;
			// The height is read only after a successful load, from the view added in showBanner,
			// and is then handed to Sys01.
			int bannerH = banner_adView.getHeight();
			Sys01.MyAdsSetBannerHeight1(bannerH);
		}

	};

	
	ASInterstitialListener i_listener = new ASInterstitialListener() {

		private static final long serialVersionUID = 1L;

		@Override
		public void onAdLoaded() {
			i_loaded = true;
			Log.i("rooAer","interstitial loaded");
		}

		@Override
		public void onAdFailed(String errorMessage) {
			Log.i("rooAer","failed "+errorMessage);
		}

		@Override
		public void onAdShown() {
			Log.i("rooAer","interstitial shown");
		}

		@Override
		public void onAdClicked() {
			Log.i("rooAer","interstitial clicked");
		}

		@Override
		public void onAdDismissed() {
			Log.i("rooAer","interstital dismissed");
		}
	};

	public boolean isReadyInterstitial() {
		return true;
	}

	/**
	 * Relies on init having set interstitial; if called before init, it throws
	 * NullPointerException.
	 */
	public void showInterstitial() {
		interstitial.loadAd();
	}

	
	public boolean hasBannerRequested() {
		return banner_requested;
	}
	public void showBanner() {
		Sys01.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {


				Log.i("rooAer","show");
				// Runs inside the UI-thread task because it removes a view; it also resets
				// banner_requested, which the next lines set again.
				hideBanner();
				
				banner_requested = true;
				banner_failed = false;
				banner_loaded = false;

				Log.i("rooAer","Show SMART ");

				FrameLayout.LayoutParams banner_lparams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

				// A fixed height of 150 pixels replaces the WRAP_CONTENT given above.
				banner_lparams.height = 150;

				banner_lparams.gravity = Gravity.BOTTOM;
				banner_isClicked = false;

				banner_adView = new ASAdView(Sys01.mainActivity);
				banner_adView.setLayoutParams(banner_lparams);
				Sys01.mainActivity.addContentView(banner_adView, banner_lparams);
				banner_adView.setAdViewListener(banner_listener);
				banner_adView.loadAd(Sys01.mainActivity, "YOUR_EVRIRIA_BANNER_PLC");
			
			}
		});
	}

	private void hideBanner() {
		banner_requested = false;
		// The banner shown before is taken out, so a new one does not stack on top of it.
		if (banner_adView != null) {
			((ViewGroup) banner_adView.getParent()).removeView(banner_adView);
		}
	}

}
