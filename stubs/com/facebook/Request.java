/* Stand-in for the Facebook Android SDK 3.x Request and the Graph service behind it: the Graph is
   the JSON file named by the system property facebook.graph, keyed by path, loaded once and kept
   in memory. Requests run on a background thread and call back on the main thread. */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static JSONObject graph;
	private static long lastId = System.currentTimeMillis();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this(session, graphPath, parameters, httpMethod, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static RequestAsyncTask executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, null, response -> {
			GraphObject user = response.getGraphObject();
			callback.onCompleted(user == null ? null : new GraphUser(user.getInnerJSONObject()), response);
		}).executeAsync();
	}

	public static RequestAsyncTask executeGraphPathRequestAsync(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, null, callback).executeAsync();
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Bundle parameters = new Bundle();
		// The real request uploads the bitmap itself; this stub records only its size as a "WxH"
		// string.
		parameters.putString("picture", image.getWidth() + "x" + image.getHeight());
		return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
	}

	public RequestAsyncTask executeAsync() {
		return executeBatchAsync(this);
	}

	public static RequestAsyncTask executeBatchAsync(final Request... requests) {
		// The real RequestAsyncTask is an AsyncTask; here a plain thread starts at once. Callbacks
		// are still posted to the main looper.
		return new RequestAsyncTask(() -> {
			for (Request request : requests) {
				final Response response = request.execute();
				if (request.callback != null)
					new Handler(Looper.getMainLooper()).post(() -> request.callback.onCompleted(response));
			}
		});
	}

	// The graph, loaded on first use; "me/permissions" holds what the user has granted the app.
	static synchronized JSONObject graph() throws Exception {
		if (graph == null) {
			String file = System.getProperty("facebook.graph", "stubs/facebook-graph.json");
			// The graph is read from a local JSON file instead of Facebook's Graph API over the
			// network, as the real Request does.
			graph = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		}
		return graph;
	}

	private Response execute() {
		if (session == null || !session.isOpened())
			return error("no open session");
		synchronized (Request.class) {
			try {
				JSONObject graph = graph();
				if (httpMethod == HttpMethod.GET) {
					JSONObject object = graph.optJSONObject(graphPath);
					return object == null ? error("unknown path " + graphPath) : new Response(new JSONObject(object.toString()), null);
				}
				if (httpMethod == HttpMethod.POST) {
					if (!session.getPermissions().contains("publish_actions"))
						return error("publish_actions not granted");
					JSONObject entry = new JSONObject().put("id", String.valueOf(++lastId));
					for (String key : parameters.keySet())
						entry.put(key, parameters.getString(key));
					if (!graph.has(graphPath))
						graph.put(graphPath, new JSONObject());
					JSONObject object = graph.getJSONObject(graphPath);
					if (!object.has("data"))
						object.put("data", new JSONArray());
					object.getJSONArray("data").put(entry);
					return new Response(new JSONObject().put("id", entry.get("id")), null);
				}
				// A DELETE looks up the path as an id in any "data" array and removes that entry,
				// rather than deleting the object at that path as the real Graph does.
				for (Iterator<String> paths = graph.keys(); paths.hasNext();) {
					JSONObject object = graph.optJSONObject(paths.next());
					JSONArray data = object == null ? null : object.optJSONArray("data");
					for (int i = 0; data != null && i < data.length(); i++) {
						if (graphPath.equals(data.getJSONObject(i).optString("id"))) {
							data.remove(i);
							return new Response(new JSONObject().put("success", true), null);
						}
					}
				}
				return error("unknown id " + graphPath);
			} catch (Exception e) {
				return error(e.toString());
			}
		}
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}
}
