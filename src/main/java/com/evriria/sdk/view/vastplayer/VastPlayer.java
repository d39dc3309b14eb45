/*
 * The constructor wires the VideoView's prepared, completion and error callbacks to the listener.
 * play() only sets the video URI, so playback starts later, from the prepared callback, and kill()
 * stops it when the owner is torn down.
 */
package com.evriria.sdk.view.vastplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.evriria.sdk.model.ad.VASTAd;

/**
 * Plays a VAST ad's media file in a VideoView held by a FrameLayout, which the caller adds to its
 * view before calling play().
 */
public class VastPlayer {
	private FrameLayout masterFrameLayout;
	private VideoView videoView;
	private VASTAd ad;
	private VastPlayerListener listener;

	public VastPlayer(Context context, VASTAd ad, VastPlayerListener listener) {
		this.ad = ad;
		this.listener = listener;
		masterFrameLayout = new FrameLayout(context);
		masterFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoView = new VideoView(context);
		masterFrameLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// The listener hears onPrepared just before start, so the ad counts as shown when playback
		// begins.
		videoView.setOnPreparedListener(mediaPlayer -> {
			listener.onPrepared();
			videoView.start();
		});
		videoView.setOnCompletionListener(mediaPlayer -> listener.onSuccess());
		// Returning true marks the error handled, so VideoView shows no error dialog and the
		// completion listener does not follow with onSuccess.
		videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
			listener.onFailure("Cannot play the video (error " + what + ")");
			return true;
		});
	}

	public FrameLayout getMasterFrameLayout() {
		return masterFrameLayout;
	}

	public void play() {
		// A null URL, from a VAST document without a media file or one that failed to parse, fails
		// at once inside play().
		if (ad.getMediaFileUrl() == null) {
			listener.onFailure("The VAST ad has no media file");
		} else {
			videoView.setVideoURI(Uri.parse(ad.getMediaFileUrl()));
		}
	}

	public void kill() {
		videoView.stopPlayback();
	}
}
