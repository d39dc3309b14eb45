/* Stand-in for the Facebook Android SDK 3.x GraphUser: the Graph object of a user. */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getName() {
		return getInnerJSONObject().optString("name");
	}

	public String getId() {
		return getInnerJSONObject().optString("id");
	}
}
