package com.evriria.sdk.view;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.evriria.sdk.controller.command.PlacementClickedCommand;
import com.evriria.sdk.controller.command.ShowAdSuccessCommand;
import com.evriria.sdk.model.ad.HTMLAd;
import com.evriria.sdk.view.component.ASWebView;
import com.evriria.sdk.view.component.InterstitialCloseButton;

/**
 * Full-screen HTML ad, started by ShowHTMLInterstitialAdCommand. Like ASAdView, it reports the ad
 * shown as soon as the page is handed to the web view. A tapped link is reported as a click and
 * opens in the browser; the close button or back reports a dismissal and closes.
 */
public class ASWebviewInterstitialActivity extends ASInterstitialActivity {
	private HTMLAd ad;
	private ASWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle payload = getIntent().getBundleExtra("payload");
		ViewLocator.getInstance().registerView(VIEW_ID, this);
		controllerId = payload.getString("controllerId");
		ad = (HTMLAd) payload.getSerializable("ad");
		tryToGoFullScreen();
		buildVideoPlayer();
		registerEvents();
		playVideo();
	}

	@Override
	protected void buildVideoPlayer() {
		relativeLayout = new RelativeLayout(this);
		webView = new ASWebView(this) {
			@Override
			protected void onLinkClicked() {
				new PlacementClickedCommand(controllerId).execute();
			}
		};
		relativeLayout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		interstitialCloseButton = new InterstitialCloseButton(this);
		relativeLayout.addView(interstitialCloseButton);
		setContentView(relativeLayout);
	}

	@Override
	protected void registerEvents() {
		interstitialCloseButton.setOnClickListener(v -> dismiss());
	}

	@Override
	protected void playVideo() {
		webView.loadData(ad.getHTML(), "text/html", "UTF-8");
		new ShowAdSuccessCommand(controllerId).execute();
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewLocator.getInstance().unregisterView(VIEW_ID);
	}
}
