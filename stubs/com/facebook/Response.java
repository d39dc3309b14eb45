/* Stand-in for the Facebook Android SDK 3.x Response: the object a stand-in Graph request answered, or its error. */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

import org.json.JSONArray;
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

	// The entries of the object's "data" array; null when it has none.
	public GraphObjectList<GraphObject> getGraphObjectList() {
		JSONArray data = json == null ? null : json.optJSONArray("data");
		if (data == null)
			return null;
		GraphObjectList<GraphObject> list = new GraphObjectList<GraphObject>();
		for (int i = 0; i < data.length(); i++)
			list.add(new GraphObject(data.optJSONObject(i)));
		return list;
	}
}
