package com.evriria.sdk.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide map from view id to View, so commands can find the view an ad is meant for.
 */
public class ViewLocator {
	private static ViewLocator instance = new ViewLocator();
	private Map<String, View> views = new ConcurrentHashMap<String, View>();

	private ViewLocator() {
	}

	public static ViewLocator getInstance() {
		return instance;
	}

	public void registerView(String id, View view) {
		this.views.put(id, view);
	}

	public void unregisterView(String id) {
		this.views.remove(id);
	}

	public View locateView(String id) {
		return this.views.get(id);
	}
}
