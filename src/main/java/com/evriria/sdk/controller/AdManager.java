package com.evriria.sdk.controller;

import com.evriria.sdk.controller.listener.ExecutePlacementListener;
import com.evriria.sdk.controller.listener.ShowAdListener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One per placement request. Its id is the controller id that the commands carry; the static
 * methods find the manager by that id and forward the event to its listeners.
 */
public class AdManager {
	private static Map<String, AdManager> managers = new ConcurrentHashMap<String, AdManager>();
	private String id = UUID.randomUUID().toString();
	private ExecutePlacementListener executePlacementListener;
	private ShowAdListener showAdListener;

	public AdManager(ExecutePlacementListener executePlacementListener) {
		this.executePlacementListener = executePlacementListener;
		managers.put(this.id, this);
	}

	public String getId() {
		return this.id;
	}

	public void setShowAdListener(ShowAdListener showAdListener) {
		this.showAdListener = showAdListener;
	}

	public static void executePlacementListenerClicked(String id) {
		managers.get(id).executePlacementListener.onPlacementClicked();
	}

	public static void executePlacementListenerDismissed(String id) {
		managers.get(id).executePlacementListener.onPlacementDismissed();
	}

	public static void showAdListenerSuccess(String id) {
		managers.get(id).showAdListener.onShowAdSuccess();
	}

	public static void showAdListenerFailure(String id, String message) {
		managers.get(id).showAdListener.onShowAdFailure(message);
	}
}
