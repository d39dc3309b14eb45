/* Stand-in for the Facebook Android SDK 3.x FacebookRequestError: why a stand-in Graph request failed. */
package com.facebook;

public class FacebookRequestError {
	private final String message;

	FacebookRequestError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + message;
	}
}
