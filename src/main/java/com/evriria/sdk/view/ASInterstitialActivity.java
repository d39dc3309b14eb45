package com.evriria.sdk.view;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evriria.sdk.controller.command.PlacementDismissedCommand;
import com.evriria.sdk.view.component.InterstitialCloseButton;

import java.util.UUID;

/**
 * Base of the full-screen ad activities. Each subclass reads its payload, registers VIEW_ID with
 * ViewLocator, then calls tryToGoFullScreen, buildVideoPlayer, registerEvents and playVideo, in
 * that order. Dismissal is reported by the subclasses, through dismiss(), never by this class on
 * its own.
 */
public abstract class ASInterstitialActivity extends Activity implements View {
	protected final String VIEW_ID = UUID.randomUUID().toString();
	protected String controllerId;
	protected RelativeLayout relativeLayout;
	protected InterstitialCloseButton interstitialCloseButton;

	/**
	 * Hides the title and status bars; must run before setContentView.
	 */
	protected void tryToGoFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Builds relativeLayout with the ad's view and interstitialCloseButton, and sets it as content. */
	protected abstract void buildVideoPlayer();

	protected abstract void registerEvents();

	/** Starts showing the ad. */
	protected abstract void playVideo();

	/** Reports the dismissal and closes; for the subclasses' close button and back. */
	protected void dismiss() {
		new PlacementDismissedCommand(controllerId).execute();
		finish();
	}
}
