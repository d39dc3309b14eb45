package com.evriria.sdk.controller.listener;

/**
 * Events of one placement request made by ExecutePlacementCommand.
 */
public interface ExecutePlacementListener {
	public void onPlacementLoaded();

	public void onPlacementShown();

	public void onPlacementClicked();

	public void onPlacementDismissed();

	public void onPlacementError(String message);
}
