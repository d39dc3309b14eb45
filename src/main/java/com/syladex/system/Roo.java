/*
 * Connects the native game layer to the Facebook SDK for login, app requests, feed posts and photo
 * uploads, and also opens store pages and downloads URLs. Each Facebook action first looks at the
 * active Session. If the session is closed and a silent open gives nothing back, the action is
 * saved as a RooTask in openTasks and an interactive login starts. sessionCallback then replays
 * one saved task from the queue that matches each state change. Score posts go through
 * rooFBPostScore0, which posts straight away when publish permission is held or otherwise hands
 * off to rooFBPostScore2 to request that permission first. Results return to native code as JSON
 * strings through the static native methods, and all queues belong to the singleton from shared().
 */
package com.syladex.system;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;
import com.syladex.tinshot.Main;
import com.syladex.tinshot.RateActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Roo {
	/**
	 * rooFBPostScore0 checks for this list and rooFBPostScore2 asks for it; hasPublishPermission
	 * tests the same string separately.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	
	/**
	 * Names the deferred call a RooTask stands for; execute in sessionCallback maps each constant
	 * to the method with the matching name, except e_rooFB_QueryApprequests_WithCallback, which
	 * refreshes app requests and then shows the native requests dialog.
	 */
	enum ECommands
	{
		e_rooFBSendRequest1, 
		e_rooFBPostScreenshot1,
		e_rooFB_QueryApprequests_WithCallback,
		e_rooFBPostScore1,
		e_rooFBPostScore2,
		e_rooFBPostScore0
	}
	
	/**
	 * Inner record of one deferred call, where only the fields its id needs are set: _selectedIds
	 * for send-request, bm for a screenshot, and score, gameType and attemp for score posts.
	 */
	class RooTask
	{	
		ECommands id;
		
		JSONArray _selectedIds;
		
		Bitmap bm;
		
		protected int gameType;

		protected int score;
		
		/**
		 * Counts the interactive logins already started for one score post; rooFBPostScore0 stops
		 * queueing once it reaches 3.
		 */
		protected int attemp;
	}
	
	/**
	 * Replayed one entry at a time when the session reaches CLOSED.
	 */
	ArrayList<RooTask> closeTasks = new ArrayList<RooTask>();
	/**
	 * Filled by the send-request, screenshot, requests-dialog and score paths just before an
	 * interactive login. One entry is drained per opened callback, and the queue is cleared on
	 * CLOSED or CLOSED_LOGIN_FAILED so stale work does not run after a later unrelated login.
	 */
	ArrayList<RooTask> openTasks  = new ArrayList<RooTask>();
	
	/**
	 * Holds the score post that rooFBPostScore2 queues while publish permission is requested; it
	 * runs on OPENED_TOKEN_UPDATED, which the SDK reports once new permissions are granted.
	 */
	ArrayList<RooTask> openTokenUpdatedTasks  = new ArrayList<RooTask>();
	
	/**
	 * Created on the first call to shared() and never replaced afterwards.
	 */
	static Roo g_roo;
	
	/**
	 * Registered by the login paths in this class. The checks are separate ifs, so one call can
	 * match several of them: OPENED_TOKEN_UPDATED also counts as isOpened(), so that state pops
	 * the head of openTasks and the head of openTokenUpdatedTasks. Only the head of a queue runs
	 * per callback, so two queued tasks need two state changes.
	 */
	Session.StatusCallback sessionCallback = new Session.StatusCallback() {
		
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.d("ROO", "Session.StatusCallback");
			if( session.isOpened() )
			{
				Log.d("ROO", "opened 245643");
				FlurryAgent.logEvent("FB opened");
				if( openTasks.size() > 0 )
				{
					RooTask t1 = openTasks.remove(0);
					execute(t1);
				}
			}
			if( state == SessionState.OPENED_TOKEN_UPDATED )
			{
				Log.d("ROO", "token 245643");
				FlurryAgent.logEvent("FB open token");
				if( openTokenUpdatedTasks.size() > 0 )
				{
					RooTask t1 = openTokenUpdatedTasks.remove(0);
					execute(t1);
				}
			}
			if( state == SessionState.CLOSED )
			{
				Log.d("ROO", "close 245643");
				FlurryAgent.logEvent("FB close");
				if( closeTasks.size() > 0 )
				{
					RooTask t1 = closeTasks.remove(0);
					execute(t1);
				}
			}
			// A failed login goes to native code; the next block also drops any pending open
			// tasks.
			if( state == SessionState.CLOSED_LOGIN_FAILED )
			{
				FlurryAgent.logEvent("FB login_fail");
				rooFBEventFailedLogin();
			}
			// On CLOSED the head of closeTasks has already run above; everything still waiting for
			// an open session is dropped here.
			if( state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED )
			{
				Log.d("ROO", "close or fail login clear 245643");
				openTasks.clear();
			}
		}
		
		
		// Ignores a null task and dispatches on id. A replayed e_rooFBPostScore0 carries the
		// attemp that was increased when it was queued, so the retry limit holds across logins.
		private void execute(RooTask t1) {
			if( t1 != null )
			{
				if( t1.id == ECommands.e_rooFBSendRequest1 )
				{
					Log.d("ROO", "exec e_rooFBSendRequest1");
					rooFBSendRequest1(t1._selectedIds);
				}
				else if( t1.id == ECommands.e_rooFBPostScreenshot1 )
				{
					Log.d("ROO", "exec e_rooFBPostScreenshot1");
					rooFBPostScreenshot1(t1.bm);
				}
				else if( t1.id == ECommands.e_rooFB_QueryApprequests_WithCallback )
				{
					Log.d("ROO", "exec e_rooFB_QueryApprequests_WithCallback");
					rooFB_QueryApprequests_WithCallback(
							new Runnable(){

								@Override
								public void run() {
									rooShowDialogRequests1();
								}});
				}				
				else if( t1.id == ECommands.e_rooFBPostScore1)
				{
					Log.d("ROO", "exec e_rooFBPostScore1");
					rooFBPostScore1(t1.score, t1.gameType);
				}
				else if( t1.id == ECommands.e_rooFBPostScore2)
				{
					Log.d("ROO", "exec e_rooFBPostScore2");
					rooFBPostScore2(t1.score, t1.gameType);
				}
				else if( t1.id == ECommands.e_rooFBPostScore0)
				{
					Log.d("ROO", "exec e_rooFBPostScore0");
					rooFBPostScore0(t1.score, t1.gameType, t1.attemp);
				}
			}
		}
	};
	
	
	/**
	 * The queues and sessionCallback live on this instance, so callers must go through shared()
	 * for a queued task to be found again when the session changes.
	 */
	public static Roo shared(){
		if( g_roo == null )
		{
			g_roo = new Roo();
		}
		return g_roo;
	}
	
	/**
	 * Requires only that an active session exists and lists publish_actions; it does not check
	 * that the session is opened.
	 */
	public boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}
	
	/**
	 * allowLoginUI is false, so only a cached token can open the session; it does nothing when the
	 * session is already open. Both branches make the same call.
	 */
	public void silentLogin()
	{
		Session session = Session.getActiveSession();
		if( session == null )
		{
			Session.openActiveSession(Main.m_activity, false, sessionCallback);
		}
		else
		{
			if( !session.isOpened() )
			{
				Session.openActiveSession(Main.m_activity, false, sessionCallback);
			}
		}
	}
	
	/**
	 * Same as silentLogin, but allowLoginUI is true, so the SDK may show its login screen.
	 */
	public void totalLogin()
	{
		Session session = Session.getActiveSession();
		if( session == null )
		{
			Session.openActiveSession(Main.m_activity, true, sessionCallback);
		}
		else
		{
			if( !session.isOpened() )
			{
				Session.openActiveSession(Main.m_activity, true, sessionCallback);
			}
		}
		
	}
	
	
	/**
	 * Opens the session with its own one-off callback instead of sessionCallback, so no queued
	 * task is replayed; once open it fetches the current user and only logs the name and id.
	 */
	void aboutMe()
	{
		Log.d("ROO", "aboutMe");
		Session.openActiveSession(Main.m_activity, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				Log.d("ROO", "call on login");
				if (session.isOpened()) {
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							Log.d("ROO", "onCompleted");
							if( user != null )
							{
								Log.d("ROO", user.getName());
								Log.d("ROO", user.getId());
							}
						}});					
				}
			}});
	}

	
	/**
	 * Parses the string as a JSON array of friend ids and returns at once on bad JSON. An already
	 * open session shows the dialog now, a silent open that returns a session also shows it now,
	 * and otherwise the ids are queued and an interactive login starts.
	 */
	void rooFBSendRequest(String strSelectedIds)
	{
		Log.d("ROO", "rooFBSendRequest");
		
		JSONArray selectedIds = null;
		try {
			selectedIds = new JSONArray(strSelectedIds);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		Session session = Session.getActiveSession();
		if( session != null && session.isOpened() )
		{
			Log.d("ROO", "open 1");
			rooFBSendRequest1(selectedIds);
		}
		else	
		{
			// try autologin
			Session s = Session.openActiveSession(Main.m_activity, false, null);
			// Any non-null session from the silent open is taken as success here.
			if( s != null)
			{
				Log.d("ROO", "open 2");
				rooFBSendRequest1(selectedIds);
			}
			else
			{
				Log.d("ROO", "close 3");
				RooTask t1 = new RooTask();
				t1.id = ECommands.e_rooFBSendRequest1;
				t1._selectedIds = selectedIds;
				openTasks.add(t1);
				
				Session.openActiveSession(Main.m_activity, true, sessionCallback);
			}
		}
	}
	
	/**
	 * Joins the ids with commas into the suggestions list, e.g. ["12","34"] gives "12,34". The
	 * dialog runs against the active session and reports the result in its listener.
	 */
	private void rooFBSendRequest1(JSONArray selectedIds) {
		Log.d("ROO", "rooFBSendRequest1");
		FlurryAgent.logEvent("FB SendRequest");
		
		StringBuilder sb = new StringBuilder();
		
		for( int i = 0; i < selectedIds.length(); i++ )
		{
			String s = selectedIds.optString(i);
			if( s != null )
			{
				if( sb.length() > 0 )
					sb.append(',');
				sb.append(s);
			}
		}
		String suggestions = sb.toString();
		Bundle params = new Bundle();
	    params.putString("message", "Help me unlock a new level and play Tin Shot with me");
	    params.putString("notification_text", "Help me!");
	    params.putString("suggestions", suggestions);
		
		WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(Main.m_activity, Session.getActiveSession(),params );
		builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				Log.d("ROO", "rooFBSendRequest1 onComplete ");
				// On success the result bundle lists recipients as to[0], to[1] and so on. On
				// error a cancel shows a different toast from any other failure.
				if( error == null )
				{
					Log.d("ROO", values.toString());
					JSONArray arr = new JSONArray();
					// Stops at the first missing key, so recipients must be numbered from 0
					// without gaps; with to[0] and to[1] present, arr gets two ids.
					for( int i = 0; ; i++ )
					{
						String s1 = "to[" + i + "]";
						String v = values.getString(s1);
						if( v == null )
						{
							break;
						}
						arr.put(v);
					}
					// A JSONException here is only printed, and log_server still sends whatever o1
					// holds by then.
					JSONObject o1 = new JSONObject();
					try {
						o1.put("cmd", "fb_invite");
						o1.put("data", arr);
						o1.put("sessionId", getSessionId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					log_server(o1);
				}
				else
				{
					if( error instanceof FacebookOperationCanceledException)
						Toast.makeText(Main.m_activity, "Request cancelled", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(Main.m_activity, "Network Error", Toast.LENGTH_SHORT).show();
				}
			}});
		
		WebDialog requestDialog = builder.build();
		requestDialog.show();
	}
	
	/**
	 * Runs on the UI thread. With an open session it sends an async GET to me/friends with name
	 * and installed fields and passes the "data" array as JSON text to friendsNewAppFriends.
	 * Errors, a missing graph object or a missing array are only logged or skipped, and a closed
	 * session is only logged.
	 */
	public void rooFB_QueryFriends()
	{
		Main.m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Log.d("ROO", "rooFB_QueryFriends");
				Session session = Session.getActiveSession();
				if( session != null && session.isOpened() )
				{
					Log.d("ROO", "rooFB_QueryFriends in");
					
					try {				
						Bundle params = new Bundle();
						params.putString("fields", "name,installed");
						
						Request request = new Request(session, "me/friends", params, null, new Request.Callback() {

							@Override
							public void onCompleted(Response response) {
								Log.d("ROO", "rooFB_QueryFriends name, ins onCompleted");
								FacebookRequestError error = response.getError();
								if( error != null )
								{
									Log.d("ROO", "error: " + error.toString());
								}
								else
								{
									GraphObject go = response.getGraphObject();
									if( go != null )
									{
										 JSONArray arr = go.getInnerJSONObject().optJSONArray("data");
										 if( arr != null )
										 {
											 friendsNewAppFriends(arr.toString());
										 }
									}
								}
							}
						});
						RequestAsyncTask status = request.executeAsync();
						Log.d("ROO", "rooFB_QueryFriends 9 "
								+ status.getStatus()
						);
					} catch( Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					Log.d("ROO", "rooFB_QueryFriends not logged in");
				}
			}});
	}
	
	/**
	 * Runs on the caller's thread and never opens a session. When open, it hands the user's full
	 * JSON object to friendsGotMyInfo.
	 */
	public void rooFB_QueryMe()
	{
		Log.d("ROO", "aboutMe");
		Session session = Session.getActiveSession();
		if( session != null && session.isOpened() )
		{
			Request.executeMeRequestAsync(Session.getActiveSession(), new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					Log.d("ROO", "onCompleted");
					if( user != null )
					{
						Log.d("ROO", user.getName());
						Log.d("ROO", user.getId());
						JSONObject o1 = user.getInnerJSONObject();
						friendsGotMyInfo(o1.toString());
					}
				}});
		}
		else
		{
			Log.d("ROO", "aboutMe not logged in");
		}

	}
	
	/**
	 * Works only on an open session. The listing and every DELETE are asynchronous, and the
	 * results of the deletes are never read.
	 */
	public void rooFB_Delete_AppRequests()
	{
		Log.d("ROO", "rooFB_Delete_AppRequests");
		Session session = Session.getActiveSession();
		if( session != null && session.isOpened() )
		{	
			Request.executeGraphPathRequestAsync(Session.getActiveSession(), "me/apprequests", new Request.Callback(){

				@Override
				public void onCompleted(Response response) {
					GraphObject go = response.getGraphObject();
					// The reply is an object holding a "data" array, or an error that deletes
					// nothing. Each app request id gets its own DELETE, sent as a separate
					// one-request batch.
					JSONArray arr = go == null ? null : go.getInnerJSONObject().optJSONArray("data");
					for( int i = 0; arr != null && i < arr.length(); i++ )
					{
						String request_id = arr.optJSONObject(i).optString("id");
						
						Bundle parameters = new Bundle();
						Request request = new Request(Session.getActiveSession(), request_id, parameters, HttpMethod.DELETE);

						Request.executeBatchAsync(request);
					}
				}});
		}
		else
		{
			Log.d("ROO", "rooFB_Delete_AppRequests not logged in");
		}
	}
	
	/**
	 * Runs on the UI thread. On success it passes the whole reply object, not just its "data"
	 * array, to friendsAddEvents when that array exists. It then calls friendsSave and finally r.
	 * On an error neither friendsSave nor r runs.
	 */
	public void rooFB_QueryApprequests_WithCallback(Runnable r)
	{
	    Main.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	Log.d("ROO", "rooFB_QueryApprequests_WithCallback");
				Session session = Session.getActiveSession();
				if( session != null && session.isOpened() )
				{
					Log.d("ROO", "rooFB_QueryApprequests_WithCallback in");
					
					try {
					
						Request request = new Request(session, "me/apprequests", null, null, new Request.Callback() {

							@Override
							public void onCompleted(Response response) {
								Log.d("ROO", "rooFB_QueryApprequests_WithCallback onCompleted");
								FacebookRequestError error = response.getError();
								if( error != null )
								{
									Log.d("ROO", "error: " + error.toString());
								}
								else
								{
									GraphObject gf = response.getGraphObject();
									JSONObject o1 = gf.getInnerJSONObject();
									JSONArray arr = o1.optJSONArray("data");
									if( arr != null )
									{
										friendsAddEvents(o1.toString());
									}
									friendsSave();
									if( r != null)
									{
										r.run();
									}
								}
							}
						});
						RequestAsyncTask status = request.executeAsync();
						Log.d("ROO", "rooFB_QueryApprequests_WithCallback 9 "
								+ status.getStatus()
						);
						
					} catch( Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					Log.d("ROO", "rooFB_QueryApprequests_WithCallback not logged ins");
				}
            }
        });
	}
	
	/**
	 * The same query with no follow-up action.
	 */
	public void rooFB_QueryApprequests()
	{
		rooFB_QueryApprequests_WithCallback(null);
	}
	
	
	/**
	 * Shows the page with no completion listener, so the dialog's result is discarded.
	 */
	public void roo_ShowDialogURL(String url)
	{
		WebDialog dialog = new WebDialog(Main.m_activity, url);
		dialog.show();
	}
	
	public void roo_ShoDialogFromFile(String file)
	{
		Log.d("ROO", "roo_ShoDialogFromFile " + file);
		String fileDir = Main.m_activity.getApplication().getFilesDir().getAbsolutePath();
		
		String url = "file://" + fileDir + "/" + file;
		Log.d("ROO", url);
		
		WebDialog dialog = new WebDialog(Main.m_activity, url);
		dialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if( error == null )
				{
					// delete each unlocked request returned by the dialog
					for( int i = 0; ; i++ )
					{
						final String keyit = "unlock_"+i;
						String r = values.getString(keyit);
						if( r == null )
						{
							break;
						}
						Session session = Session.getActiveSession();
						
						final Request request = new Request(session, r,
					            null, HttpMethod.DELETE);
						Request.executeBatchAsync(request);
					}
				}
				else
				{
					Log.d("ROO", error.toString());
				}
			}});
		dialog.show();
	}
	
	/**
	 * Does not check the session itself; it is reached after rooFBPostScreenshot finds or silently
	 * opens one, or from sessionCallback replay after an open. The outcome is only logged and
	 * counted in Flurry.
	 */
	public void rooFBPostScreenshot1(final Bitmap bm)
	{
		Log.d("ROO", "rooFBPostScreenshot1");
		
    	Main.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	
            	Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), bm, new Request.Callback() {
			        @Override
			        public void onCompleted(Response response) {
			            Log.d("ROO", "rooFBPostScreenshot1 onCompleted");
			            FlurryAgent.logEvent("FB SS.compl");
			            FacebookRequestError error = response.getError();
						if( error != null )
						{
							Log.d("ROO", "error: " + error.toString());
							FlurryAgent.logEvent("FB SS Failed");
							
						}
						else
						{
							FlurryAgent.logEvent("FB SS Posted");
							GraphObject go = response.getGraphObject();
							if( go != null )
							{
								JSONObject o1 = go.getInnerJSONObject();
								if( o1 != null )
								{
									Log.d("ROO", o1.toString());
								}
							}
						}
					}
			    });
			    request.executeAsync();
			    
				Log.d("ROO", "rooFBPostScreenshot1 9");
            	
            }
        });
	}

	/**
	 * Builds an ARGB_8888 bitmap from the pixel array on the caller's thread, so pixels must hold
	 * at least width*height ints; e.g. 320x480 needs 153600. The session check and upload then run
	 * on the UI thread with the same three-way pattern as rooFBSendRequest.
	 */
	public void rooFBPostScreenshot(int[] pixels, int width, int height)
	{
		Log.d("ROO", "rooFBPostScreenshot");
		final Bitmap bm = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		
    	Main.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	FlurryAgent.logEvent("FB SS");
            	Session session = Session.getActiveSession();
        		if( session != null && session.isOpened() )
        		{
        			Log.d("ROO", "open 1");
        			FlurryAgent.logEvent("FB opened");
        			rooFBPostScreenshot1(bm);
        		}
        		else
        		{
        			// try autologin
        			Session s = Session.openActiveSession(Main.m_activity, false, null);
        			if( s != null)
        			{
        				Log.d("ROO", "open 2");
        				FlurryAgent.logEvent("FB autologin");
        				rooFBPostScreenshot1(bm);
        			}
        			else
        			{
        				Log.d("ROO", "close 3");
        				FlurryAgent.logEvent("FB start auth");
        				final RooTask t1 = new RooTask();
        				t1.id = ECommands.e_rooFBPostScreenshot1;
        				t1.bm = bm;
        				openTasks.add(t1);
        				
        				Session.openActiveSession(Main.m_activity, true, sessionCallback);        				
        			}
        		}
            }
        });

	}
	
	/**
	 * Same three-way pattern, but the queued task is e_rooFB_QueryApprequests_WithCallback. After
	 * an interactive login, app requests are refreshed and saved before the native dialog shows,
	 * while the already-open paths show it straight away.
	 */
	public void roo_ShowDialogRequests()
	{
		Log.d("ROO", "roo_ShowDialogRequests");
		FlurryAgent.logEvent("ShowDialogRequests");
		Session session = Session.getActiveSession();
		if( session != null && session.isOpened() )
		{
			Log.d("ROO", "open 1");
			FlurryAgent.logEvent("FB opened");
			rooShowDialogRequests1();
		}
		else
		{
			// try autologin
			Session s = Session.openActiveSession(Main.m_activity, false, null);
			if( s != null)
			{
				Log.d("ROO", "open 2");
				FlurryAgent.logEvent("FB autologin");
				rooShowDialogRequests1();
			}
			else
			{
				Log.d("ROO", "close 3");
				FlurryAgent.logEvent("FB start auth");
				RooTask t1 = new RooTask();
				t1.id = ECommands.e_rooFB_QueryApprequests_WithCallback;
				openTasks.add(t1);
				
				Session.openActiveSession(Main.m_activity, true, sessionCallback);
			}
		}
	}

	/**
	 * These static native methods are implemented in the native library through JNI; Facebook
	 * results reach them as JSON strings.
	 */
	public static native void rooShowDialogRequests1();

	public static native String getSessionId();

	public static native void friendsNewAppFriends(String friends);

	public static native void friendsGotMyInfo(String info);

	public static native void friendsAddEvents(String events);
	
	public static native void rooFBEventFailedLogin();

	public static native void friendsAddEvent(String id, String name,
			String startTime, String endTime, String location, String description);

	public static native String friendsGetEventsJSONP();

	public static native void friendsAddInvitedFriend(String friendId);
	
	public static native void friendsSave();
	
	/**
	 * Returns an empty string, never null, when no session is open.
	 */
	public String rooFB_GetAccessToken()
	{
		Session session = Session.getActiveSession();
		if( session != null && session.isOpened() )
		{	        			
			return session.getAccessToken();
		}
		return "";
	}

	/**
	 * True only when an active session exists and is opened.
	 */
	public boolean rooFB_isConnected()
	{
		boolean connected = false;
		Session session = Session.getActiveSession();
		if( session != null && session.isOpened() )
		{	        			
			connected = true;
		}
		return connected;
	}

	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW for it.
	 */
	public void roo_OpenUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Main.m_activity.startActivity(browserIntent);		
	}
	
	/**
	 * Chooses the store link from the market string given by Main.m_activity.getMarket(). Each
	 * known value gets its own URI, and anything else falls back to the web store page.
	 * FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12, so it is added only on that level or
	 * later; every branch sets NEW_TASK and CLEAR_TOP.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void roo_OpenMarket(String packageName) {
        if( "samsung".equals(Main.m_activity.getMarket()))
        {
            Intent intent = new Intent();
            intent.setData(Uri.parse("samsungapps://ProductDetail/" + packageName));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            Main.m_activity.startActivity(intent);
        }
        else if( "amazon".equals(Main.m_activity.getMarket()))
        {
            Intent intent = new Intent();
            intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            Main.m_activity.startActivity(intent);
        }
        else if( "play".equals(Main.m_activity.getMarket()))
        {
            Intent intent = new Intent();
            intent.setData(Uri.parse("market://details?id=" + packageName));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            Main.m_activity.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent();
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            Main.m_activity.startActivity(intent);
        }       	
	}
	
	/**
	 * Posts a feed story whose name carries the score, e.g. 1200 gives "My score is 1200". It does
	 * nothing when the session is not open. It expects publish permission to be present already;
	 * rooFBPostScore0 checks for it, and the replay from openTokenUpdatedTasks runs after the
	 * grant.
	 */
	public void rooFBPostScore1(int score, int gameType)
	{
		Log.d("ROO", "rooFBPostScore1");
		FlurryAgent.logEvent("FBPostScore1");
		Session session = Session.getActiveSession();
		if( session != null && session.isOpened() )
		{
			try
			{
				Log.d("ROO", "rooFBPostScore1 in");
					Bundle params = new Bundle();
					params.putString("caption", "Frozen Cans");
					params.putString("description", "become a master sniper and bit my score");
					params.putString("name", "My score is " + score);
					params.putString("picture", "https://s3.amazonaws.com/example-assets/games/tinshot/icons/android-frozencans_512.png");
					params.putString("link",  "http://go.example/r?app=frozencans");
					Request request = new Request(session, "me/feed", params, HttpMethod.POST,
							new Request.Callback() {

							@Override
							public void onCompleted(Response response) {
								Log.d("ROO", "rooFBPostScore1 onCompleted");
								FlurryAgent.logEvent("FBPostScore1.comp");
								FacebookRequestError error = response.getError();
								if( error != null )
								{
									Log.d("ROO", "error: " + error.toString());
									FlurryAgent.logEvent("FBPostScore1.error");
								}
								else
								{
									FlurryAgent.logEvent("FBPostScore1.Ok");
									GraphObject gf = response.getGraphObject();
									JSONObject o1 = gf.getInnerJSONObject();
								}
							}
					});
					RequestAsyncTask status = request.executeAsync();
					Log.d("ROO", "rooFBPostScore1 9 "
							+ status.getStatus()
					);

			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Starts the score-post chain with attemp set to 1.
	 */
	public void rooFBPostScore(int score, int gameType)
	{
		rooFBPostScore0(score, gameType, 1);
	}
	
	/**
	 * Runs on the UI thread. An open session posts directly when publish_actions is held, or goes
	 * to rooFBPostScore2 otherwise. A closed session queues a retry with attemp+1 and logs in: a
	 * call with 1 queues 2 and a call with 2 queues 3, but a call with 3 stops. So one post starts
	 * at most two interactive logins.
	 */
	public void rooFBPostScore0(final int score, final int gameType, final int attemp)
	{
		Main.m_activity.runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
            	Log.d("ROO", "rooFBPostScore0 " + attemp);
            	FlurryAgent.logEvent("FBPostScore0 " + attemp);
        		Session session = Session.getActiveSession();
        		if( session != null && session.isOpened() )
        		{
        			Log.d("ROO", "rooFBPostScore0 in");
        			try
        			{
        				if (session.getPermissions().containsAll(PERMISSIONS)) {
        					// has permission, do the feed
        					rooFBPostScore1(score, gameType);
        				} else {
        					// no permission yet, request it first
        					rooFBPostScore2(score, gameType);
        				}
        			} catch( Exception e) {
        				e.printStackTrace();
        			}
        		}
        		else
        		{
        			Log.d("ROO", "rooFBPostScore0 not logged in");
        			FlurryAgent.logEvent("FBPostScore0 no perm");
        			
        			if( attemp < 3 )
        			{
	        			final RooTask t1 = new RooTask();
	    				t1.id = ECommands.e_rooFBPostScore0;
	    				t1.score = score;
	    				t1.gameType = gameType;
	    				t1.attemp  = attemp+1;
	    				openTasks.add(t1);    				
	    				Session.openActiveSession(Main.m_activity, true, sessionCallback);
        			}
        			else
        			{
        				// attempts to do full login exceeded
        				FlurryAgent.logEvent("FBPostScore0 too many attempts");        				
        			}
        		}
			}
		});
	}

	/**
	 * Blocking GET that returns the body bytes, or null for a malformed URL or any IOException,
	 * including the one HttpURLConnection throws for error statuses. Android rejects network use
	 * on the main thread, so callers must use another thread.
	 */
	public byte[] readUrl(String url1)
	{
		Log.d("ROO", "Roo.readUrl " + url1);
		URL url;
		try {
			url = new URL(url1);
		    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		    try {
		        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
		        return readBytes(in);
		    } finally {
		        urlConnection.disconnect();
		    }			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads in 1 KB chunks until read returns -1, e.g. 2500 bytes arrive as 1024, 1024 and 452. It
	 * leaves the stream open for the caller to close.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
	  // this dynamically extends to take the bytes you read
	  ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

	  // this is storage overwritten on each iteration with bytes
	  int bufferSize = 1024;
	  byte[] buffer = new byte[bufferSize];

	  // we need to know how may bytes were read to write them to the byteBuffer
	  int len = 0;
	  while ((len = inputStream.read(buffer)) != -1) {
	    byteBuffer.write(buffer, 0, len);
	  }

	  // and then we can return your byte array.
	  return byteBuffer.toByteArray();
	}
	
	/**
	 * Queues the post on openTokenUpdatedTasks before asking, so the grant callback finds it.
	 * sessionCallback is moved from the current session to the one reopened from cache, so
	 * OPENED_TOKEN_UPDATED reaches it exactly once and does not run twice. Nothing happens when
	 * the session is closed.
	 */
	protected void rooFBPostScore2(int score, int gameType) {
		Log.d("ROO", "rooFBPostScore2");
		FlurryAgent.logEvent("FBPostScore2");
		Session session = Session.getActiveSession();
		if( session != null && session.isOpened() )
		{				
			RooTask t1 = new RooTask();
			t1.id = ECommands.e_rooFBPostScore1;
			t1.score = score;
			t1.gameType = gameType;
			openTokenUpdatedTasks.add(t1);
			session.removeCallback(sessionCallback);
			session = Session.openActiveSessionFromCache(Main.m_activity);
			session.addCallback(sessionCallback);
			session.requestNewPublishPermissions(
			new Session.NewPermissionsRequest(Main.m_activity, PERMISSIONS));
		}
	}

	/**
	 * Sends the JSON as UTF-8 bytes with code 2 through Main.remoteLogger. A null object is
	 * ignored, and any failure is only printed.
	 */
	public void log_server(JSONObject o1)
	{
		if( o1 != null )
		{
			try {
				final String json = o1.toString();
				RemoteLogger.LogObject log = new RemoteLogger.LogObject();
				log.code = 2;
				byte[] buf = json.getBytes("UTF-8");
				log.buf = buf;
				Main.remoteLogger.sendLog(log);				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch( Exception e2 )
			{
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Acts only on the "play" vendor. A rating of 5 opens the store rating page and reports it
	 * through RateActivity.reportRate, while any other rating opens RateActivity with the rating
	 * as an extra. A null or other vendor does nothing.
	 */
	public void openRateUs(String vendor, int rating) {
		if( vendor != null )
		{
			if( vendor.equals("play") )
			{
				if( rating == 5 )
				{
					RateActivity.openRateUrl();
					RateActivity.reportRate(true, "", "", 5, -1);  // rated 5 on play
				}
				else
				{
					Intent i = new Intent(Main.m_activity, RateActivity.class);
					i.putExtra("rating", rating);
					Main.m_activity.startActivity(i);
				}
			}
		}
	}
	
	/**
	 * The same market string that roo_OpenMarket branches on.
	 */
	public String getInstaller()
	{
		return Main.m_activity.getMarket();
	}
	
}
