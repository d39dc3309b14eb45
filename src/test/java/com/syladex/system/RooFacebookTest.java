/*
 * Covers Roo's Facebook calls against the graph JSON file that Game names in "facebook.graph".
 * Login, permission and request prompts appear as AlertDialogs; press clicks a button and drains
 * the main looper so the queued work runs. Results on the engine side are checked through
 * GL2JNILib.status(), a text that the tests search or parse counters out of with n.
 */
package com.syladex.system;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.syladex.tinshot.GL2JNILib;
import com.syladex.tinshot.Game;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RooFacebookTest extends Game {
	Roo r;

	// A new Roo, no active session and the graph file reloaded (the stand-in has no reset).
	@Before
	public void reset() throws Exception {
		Roo.g_roo = null;
		r = Roo.shared();
		for (Field f : new Field[] { Session.class.getDeclaredField("active"), Request.class.getDeclaredField("graph") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	static AlertDialog dlg() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String msg() {
		return "" + shadowOf(dlg()).getMessage();
	}

	static void press(int b) {
		dlg().getButton(b).performClick();
		shadowOf(getMainLooper()).idle();
	}

	static int n(String status, String key) {
		// Takes the digits between " key " and the next space; with no match, parseInt gets the
		// whole status and throws.
		return Integer.parseInt(status.replaceAll(".* " + key + " (\\d+) .*", "$1"));
	}

	static String st() {
		return GL2JNILib.status();
	}

	boolean q(String s) {
		r.rooFB_QueryApprequests();
		return st().contains(s);
	}

	static String get(String p) {
		String[] o = { null };
		// The callback stores the reply's JSON as text; until waits for it, and an interrupt is
		// swallowed, so the result can be null.
		new Request(Session.getActiveSession(), p, null, null, x -> o[0] = "" + x.getGraphObject().getInnerJSONObject()).executeAsync();
		try {
			until(() -> o[0] != null);
		} catch (InterruptedException e) {
		}
		return o[0];
	}

	@Test
	public void login() throws Exception {
		// With no session, a silent login shows no dialog and gives an empty token.
		r.silentLogin();
		assertNull(dlg());
		assertFalse(r.rooFB_isConnected() || r.hasPublishPermission());
		assertEquals("", r.rooFB_GetAccessToken());
		// Two requests are queued before each login prompt. The first round declines and the
		// second accepts; after each press openTasks holds i entries, and only the declined round
		// raises failedLogins.
		for (int i = 0; i < 2; i++) {
			r.rooFBSendRequest("[\"11\"]");
			r.rooFBSendRequest("[\"22\"]");
			r.totalLogin();
			String s = st();
			press(i == 0 ? BUTTON_NEGATIVE : BUTTON_POSITIVE);
			assertEquals(i, r.openTasks.size());
			assertEquals(i == 0, n(st(), "failedLogins") == n(s, "failedLogins") + 1);
			assertEquals(i == 1, r.rooFB_isConnected());
		}
		// Only the first queued request, for 11, reaches the dialog.
		assertTrue(msg(), msg().contains("D=11") && !msg().contains("D=22"));
		assertFalse(r.hasPublishPermission());
		assertEquals(Session.getActiveSession().getAccessToken(), r.rooFB_GetAccessToken());
		assertNotEquals("", r.rooFB_GetAccessToken());
	}

	@Test
	public void invite() throws Exception {
		// A malformed JSON array shows no dialog at all.
		r.rooFBSendRequest("[\"11\",");
		assertNull(dlg());
		r.rooFBSendRequest("[\"11\",\"22\"]");
		press(BUTTON_POSITIVE);
		// The recipients are URL-encoded as to[0] and to[1].
		assertTrue(msg(), msg().contains("to%5B0%5D=11&to%5B1%5D=22"));
		press(BUTTON_POSITIVE);
		// Confirming the request sends an fb_invite frame to the log server with the ids and a
		// session id.
		String f = frame("fb_invite");
		assertTrue(f, f.contains("{\"cmd\":\"fb_invite\",\"data\":[\"11\",\"22\"],\"sessionId\":\""));
		r.rooFBSendRequest("[\"33\"]");
		press(BUTTON_NEGATIVE);
		assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void friendsAndMe() throws Exception {
		// The status from "friends " on must not change while there is no session.
		String s = st().replaceAll(".* friends ", "");
		r.rooFB_QueryFriends();
		r.rooFB_QueryMe();
		shadowOf(getMainLooper()).idle();
		assertEquals(s, st().replaceAll(".* friends ", ""));
		r.totalLogin();
		press(BUTTON_POSITIVE);
		r.rooFB_QueryFriends();
		r.rooFB_QueryMe();
		assertTrue(until(() -> st().contains("friends [{\"id\":\"100002\"") && st().contains("me {\"id\":\"100001\",\"name\":\"Alex Player\"} ")));
	}

	@Test
	public void appRequests() throws Exception {
		String s = st();
		r.roo_ShowDialogRequests();
		press(BUTTON_POSITIVE);
		assertTrue(until(() -> st().contains("events {\"data\":[{\"id\":\"200001\"")));
		assertTrue(until(() -> n(st(), "requestDialogs") == n(s, "requestDialogs") + 1));
		// Exactly one save follows the request dialog.
		assertEquals(n(s, "saves") + 1, n(st(), "saves"));
		assertTrue(r.openTasks.isEmpty());
		r.roo_ShoDialogFromFile("r.html?unlock_0=200001");
		press(BUTTON_POSITIVE);
		assertTrue(until(() -> q("events {\"data\":[{\"id\":\"200002\"")));
		r.rooFB_Delete_AppRequests();
		assertTrue(until(() -> q("events {\"data\":[]}")));
		// An error reply deletes nothing and does not throw.
		Field g = Request.class.getDeclaredField("graph");
		g.setAccessible(true);
		((JSONObject) g.get(null)).remove("me/apprequests");
		r.rooFB_Delete_AppRequests();
		// Waits until no RequestAsyncTask thread remains, so the error reply has been handled.
		assertTrue(until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof RequestAsyncTask)));
		shadowOf(getMainLooper()).idle();
		r.roo_ShowDialogURL("https://example.com/a");
		assertEquals("https://example.com/a", msg());
	}

	@Test
	public void score() throws Exception {
		// rooFBPostScore0 shows no dialog.
		r.rooFBPostScore0(7, 1, 3);
		assertNull(dlg());
		r.rooFBPostScore(120, 1);
		// The first open task reports attemp 2.
		assertEquals(2, r.openTasks.get(0).attemp);
		press(BUTTON_POSITIVE);
		// Login is accepted but publish permission is refused, so an error is logged under ROO.
		press(BUTTON_NEGATIVE);
		assertTrue(until(() -> ShadowLog.getLogsForTag("ROO").stream().anyMatch(l -> l.msg.startsWith("error"))));
		r.rooFBPostScore(121, 1);
		press(BUTTON_POSITIVE);
		assertTrue(r.hasPublishPermission());
		r.rooFBPostScore(122, 1);
		assertTrue(until(() -> get("me/feed").matches(".*My score is 121.*My score is 122.*")));
		// The feed holds 121 and 122 in that order, but not 120, whose permission was refused.
		assertFalse(get("me/feed").contains("is 120"));
	}

	@Test
	public void screenshot() throws Exception {
		r.rooFBPostScore(1, 1);
		press(BUTTON_POSITIVE);
		press(BUTTON_POSITIVE);
		Field f = Session.class.getDeclaredField("active");
		f.setAccessible(true);
		// Clearing the active session makes the screenshot post ask for login again.
		f.set(null, null);
		r.rooFBPostScreenshot(new int[4], 2, 2);
		press(BUTTON_POSITIVE);
		// The photo is described by its width and height, here 2x2.
		assertTrue(until(() -> get("me/photos").contains("2x2")));
	}
}
