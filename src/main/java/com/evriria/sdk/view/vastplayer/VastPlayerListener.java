package com.evriria.sdk.view.vastplayer;

/**
 * Events of a VastPlayer.
 */
public interface VastPlayerListener {
	/** The video is ready and starts playing. */
	public void onPrepared();

	/** The video played to its end. */
	public void onSuccess();

	/** The video can't be played. */
	public void onFailure(String errorMessage);
}
