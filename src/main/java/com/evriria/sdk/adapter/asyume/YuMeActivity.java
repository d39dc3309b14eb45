/*
 * Full-screen host for the YuMe interstitial video. onCreate reads the controller id from the
 * launch intent, builds a frame for the SDK's player beneath an initially invisible close button,
 * and then hands itself to the shared ASYumeInterstitialProvider. The provider draws into
 * getFrameLayout and calls showHiddenViews once the ad is ready to play. Pause and destroy are
 * forwarded to the provider so it can stop or tear down the SDK, and both the close button and
 * back press send a PlacementDismissedCommand.
 */
package com.evriria.sdk.adapter.asyume;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evriria.sdk.controller.command.PlacementDismissedCommand;
import com.evriria.sdk.view.ASInterstitialActivity;
import com.evriria.sdk.view.ViewLocator;
import com.evriria.sdk.view.component.InterstitialCloseButton;

public class YuMeActivity extends ASInterstitialActivity {
	
	private FrameLayout frameLayout;
	
	public FrameLayout getFrameLayout() {
		return this.frameLayout;
	}
	
	@Override     
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);        
        Bundle argumentsBundle = getIntent().getExtras().getBundle("payload");
        // Finishing here skips view registration, layout and playback, so the close button and its
        // handler are never set up.
        if (argumentsBundle == null || argumentsBundle.getSerializable("controllerId") == null) {
            Log.d(this.getClass().getName(), "Didn't get a correctly configured payload.  Cannot continue.");
            finish();
        } else {
            ViewLocator.getInstance().registerView(VIEW_ID, this);
            controllerId = argumentsBundle.getString("controllerId");
            super.tryToGoFullScreen();
            buildVideoPlayer();
            registerEvents();
            playVideo();
        }
        
	}

	@Override
	protected void buildVideoPlayer() {		
		relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
		// The background stays transparent and the close button invisible until showHiddenViews
		// runs on the provider's ready event.
		relativeLayout.setBackgroundColor(Color.TRANSPARENT);
		frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		interstitialCloseButton = new InterstitialCloseButton(this); 
		interstitialCloseButton.setVisibility(View.INVISIBLE);
		relativeLayout.addView(frameLayout);
		relativeLayout.addView(interstitialCloseButton);
		setContentView(relativeLayout);
	}

	@Override
	protected void registerEvents() {
		interstitialCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlacementDismissedCommand(controllerId).execute();
                finish();
            }
        });
	}

	/**
	 * getInstance() throws IllegalStateException if the provider was never configured with
	 * properties in this process.
	 */
	@Override
	protected void playVideo() {
		((ASYumeInterstitialProvider)ASYumeInterstitialProvider.getInstance()).onViewReady(this);
	}
	
	@Override
	public void onPause() {
        super.onPause();
        ((ASYumeInterstitialProvider)ASYumeInterstitialProvider.getInstance()).pause();
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		new PlacementDismissedCommand(controllerId).execute();
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		ViewLocator.getInstance().unregisterView(VIEW_ID);
		((ASYumeInterstitialProvider)ASYumeInterstitialProvider.getInstance()).kill();
	}

	public void showHiddenViews() {
		interstitialCloseButton.setVisibility(View.VISIBLE);
		relativeLayout.setBackgroundColor(Color.BLACK);
	}
}
