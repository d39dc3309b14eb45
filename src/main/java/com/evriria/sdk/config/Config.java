package com.evriria.sdk.config;

import android.content.Context;

import java.util.Properties;

/**
 * Process-wide singleton holding the server URL and the last context passed to
 * getInstance(Context).
 */
public final class Config {
	private Properties properties;
	private static Config instance;
	private static String SERVER_URL = "https://ads.evriria.com/as/?key=2";
	private Context context;

	private static Object monitor = new Object();

	private Config() {
	}

	/**
	 * Builds an instance of this class for this application and sets up its
	 * context
	 * 
	 * @param c the application context, must not be null
	 * @return Config
	 */
	public static Config getInstance(Context c) {
		if (c == null) {
			throw new IllegalArgumentException("Passed context cannot be null");
		}
		// Creation and the context update share one lock, so concurrent callers get one instance
		// and the most recent context wins.
		synchronized (monitor) {
			if (instance == null) {
				instance = new Config();
			}
			instance.setContext(c);
		}
		return instance;
	}

	/**
	 * Unlike the other overload, this leaves the context untouched, so it stays null until a
	 * context is passed.
	 */
	public static Config getInstance() {
		synchronized (monitor) {
			if (instance == null) {
				instance = new Config();
			}
		}
		return instance;
	}

	public void setContext(Context c) {
		context = c;
	}

	public String getServerUrl() {
		return System.getProperty("evriria.server", SERVER_URL);
	}
}
