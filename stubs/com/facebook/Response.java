/* Stand-in for the Facebook Android SDK 3.x Response: the object a stand-in Graph request answered, or its error. */
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
	private final JSONObject json;
	private final FacebookRequestError error;

	Response(JSONObject json, FacebookRequestError error) {
		this.json = json;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		return json == null ? null : new GraphObject(json);
	}
}
