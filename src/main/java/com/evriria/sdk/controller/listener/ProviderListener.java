package com.evriria.sdk.controller.listener;

/**
 * Events a provider adapter reports about the fallback it was asked to show.
 */
public interface ProviderListener {
	public void onProviderAttempt();

	public void onProviderImpression();

	public void onProviderFailure();
}
