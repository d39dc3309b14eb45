/* Stand-in for the Facebook Android SDK 3.x Session: login and publish permissions are asked in
   plain dialogs instead of Facebook's login; the opened session is held in memory, and a login
   gets public_profile plus what the user granted the app before. */
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	private static Session active;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public static Session getActiveSession() {
		return active;
	}

	/**
	 * Returns the active session when it is open. Otherwise, with allowLoginUI, shows the login
	 * dialog and returns the new session it will open; without, returns null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (active != null && active.isOpened()) {
			active.addCallback(callback);
			return active;
		}
		if (!allowLoginUI)
			return null;
		final Session session = new Session();
		session.addCallback(callback);
		new AlertDialog.Builder(activity).setTitle("Facebook").setMessage("Log in to Facebook?")
				.setCancelable(false)
				.setPositiveButton("Log in", (dialog, which) -> {
					active = session;
					session.permissions.add("public_profile");
					for (int i = 0; i < granted().length(); i++)
						session.permissions.add(granted().optString(i));
					session.accessToken = UUID.randomUUID().toString();
					session.setState(SessionState.OPENED);
				})
				.setNegativeButton("Cancel", (dialog, which) -> session.setState(SessionState.CLOSED_LOGIN_FAILED))
				.show();
		return session;
	}

	public static Session openActiveSessionFromCache(Context context) {
		return openActiveSession(null, false, null);
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null)
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Allow grants the permissions with a new token, Deny grants nothing; both end in
	 * OPENED_TOKEN_UPDATED.
	 */
	public void requestNewPublishPermissions(final NewPermissionsRequest request) {
		new AlertDialog.Builder(request.activity).setTitle("Facebook")
				.setMessage("Allow this app " + request.permissions + "?")
				.setCancelable(false)
				.setPositiveButton("Allow", (dialog, which) -> {
					for (String p : request.permissions) {
						if (!permissions.contains(p))
							granted().put(p);
					}
					permissions.removeAll(request.permissions);
					permissions.addAll(request.permissions);
					accessToken = UUID.randomUUID().toString();
					setState(SessionState.OPENED_TOKEN_UPDATED);
				})
				.setNegativeButton("Deny", (dialog, which) -> setState(SessionState.OPENED_TOKEN_UPDATED))
				.show();
	}

	// Permissions granted once stay with the user's account, in the graph's "me/permissions".
	private static JSONArray granted() {
		try {
			JSONObject graph = Request.graph();
			if (!graph.has("me/permissions"))
				graph.put("me/permissions", new JSONObject().put("data", new JSONArray()));
			return graph.getJSONObject("me/permissions").getJSONArray("data");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Login here is a dialog, not an activity, so there is no result to take.
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	// Runs on the main thread (dialog buttons); a callback may add or remove callbacks.
	private void setState(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			callback.call(this, newState, null);
	}
}
