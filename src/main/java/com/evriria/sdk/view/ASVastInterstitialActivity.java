package com.evriria.sdk.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.evriria.sdk.controller.command.PlacementClickedCommand;
import com.evriria.sdk.controller.command.ShowAdFailureCommand;
import com.evriria.sdk.controller.command.ShowAdSuccessCommand;
import com.evriria.sdk.model.ad.VASTAd;
import com.evriria.sdk.view.component.InterstitialCloseButton;
import com.evriria.sdk.view.vastplayer.VastPlayer;
import com.evriria.sdk.view.vastplayer.VastPlayerListener;

/**
 * Full-screen video ad, started by ShowVASTInterstitialAdCommand. The ad counts as shown once the
 * video starts; a failure is reported and closes the activity. A tap on the video is reported as
 * a click and opens the click-through URL, if the ad has one; the close button or back reports a
 * dismissal and closes.
 */
public class ASVastInterstitialActivity extends ASInterstitialActivity {
	private VASTAd ad;
	private VastPlayer vastPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle payload = getIntent().getBundleExtra("payload");
		ViewLocator.getInstance().registerView(VIEW_ID, this);
		controllerId = payload.getString("controllerId");
		ad = (VASTAd) payload.getSerializable("ad");
		tryToGoFullScreen();
		buildVideoPlayer();
		registerEvents();
		playVideo();
	}

	@Override
	protected void buildVideoPlayer() {
		relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundColor(Color.BLACK);
		vastPlayer = new VastPlayer(this, ad, new VastPlayerListener() {
			@Override
			public void onPrepared() {
				new ShowAdSuccessCommand(controllerId).execute();
			}

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(String errorMessage) {
				new ShowAdFailureCommand(controllerId, errorMessage).execute();
				finish();
			}
		});
		relativeLayout.addView(vastPlayer.getMasterFrameLayout());
		interstitialCloseButton = new InterstitialCloseButton(this);
		relativeLayout.addView(interstitialCloseButton);
		setContentView(relativeLayout);
	}

	@Override
	protected void registerEvents() {
		interstitialCloseButton.setOnClickListener(v -> dismiss());
		if (ad.getClickThroughUrl() != null) {
			vastPlayer.getMasterFrameLayout().setOnClickListener(v -> {
				new PlacementClickedCommand(controllerId).execute();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickThroughUrl())));
			});
		}
	}

	@Override
	protected void playVideo() {
		vastPlayer.play();
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewLocator.getInstance().unregisterView(VIEW_ID);
		vastPlayer.kill();
	}
}
