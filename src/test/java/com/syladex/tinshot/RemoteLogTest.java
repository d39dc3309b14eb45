/*
 * Checks the app's remote log link by exchanging coded text frames with a log server through
 * `log`, and by watching what the app does in reply: the frames it sends back, the activities it
 * starts, the dialogs it shows and the files it deletes. Before each test, the first frame
 * matching main.openudid is taken from the link, and firstStartSendsLog1 parses it. Code 9 frames
 * carry JSON settings, code 8 frames carry an engine command, and a code 5 frame is answered with
 * an empty code 6 frame. Results that arrive asynchronously are polled with until().
 */
package com.syladex.tinshot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.syladex.system.RemoteLogger;
import com.syladex.system.Roo;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.LogServer;

public class RemoteLogTest extends Game {
	String l1;

	@Before
	public void connected() throws Exception {
		l1 = frame(main.openudid);
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void firstStartSendsLog1() throws Exception {
		// The length of "code 2: " is 8, so substring(8) leaves just the JSON body of the frame.
		JSONObject o = new JSONObject(l1.substring(8));
		assertTrue(l1, l1.startsWith("code 2: ") && o.get("cmd").equals("log1") && o.get("os").equals("android"));
		assertEquals(main.getWindowManager().getDefaultDisplay().getWidth(), o.getInt("display_width"));
		assertEquals(main.getWindowManager().getDefaultDisplay().getHeight(), o.getInt("display_height"));
		assertEquals(main.getPackageName(), o.get("packageName"));
		assertEquals("play", o.get("market"));
		assertEquals("1.0", o.get("version"));
	}

	@Test
	public void pingIsAnsweredAlsoAfterMalformedSettings() throws Exception {
		// Sends malformed settings first, so the ping that follows shows the link keeps answering
		// after a JSON parse failure.
		log.send(9, "{bad");
		log.send(5, "");
		assertEquals("code 6: ", frame("code 6"));
	}

	@Test
	public void engineCommandReachesExecute() throws Exception {
		log.send(8, "roo roo_OpenUrl https://e.x/8");
		// A one-element array is used because the lambda cannot assign a local; it keeps the
		// intent once found.
		Intent[] i = {null};
		// Each poll draws a frame and then looks for a started activity. The short-circuit stops
		// getNextStartedActivity from being consumed again after a hit.
		assertTrue(until(() -> { main.mView.renderer.onDrawFrame(null); return i[0] != null || (i[0] = started()) != null; }));
		assertEquals("https://e.x/8", i[0].getDataString());
	}

	@Test
	public void dialogOkOpensLink() throws Exception {
		log.send(9, "{\"dialog\":{\"title\":\"News\",\"link\":\"https://e.x/n\"}}");
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("News", shadowOf(d).getTitle());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work that the click posted to the main looper before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW + " https://e.x/n", i.getAction() + " " + i.getDataString());
	}

	@Test
	public void sysDeletesFiles() throws Exception {
		File f = new File(main.getFilesDir(), "f");
		assertTrue(f.createNewFile());
		log.send(9, "{\"sys\":{\"deleteAllFiles\":true}}");
		assertTrue(until(() -> !f.exists()));
	}

	@Test
	public void testInterShowsEvriRiaInterstitial() throws Exception {
		log.send(9, "{\"test\":{\"inter\":1}}");
		Intent[] i = {null};
		assertTrue(until(() -> i[0] != null || (i[0] = started()) != null));
		assertTrue(i[0].getComponent().getClassName().endsWith("InterstitialActivity"));
	}

	@Test
	public void adsAndAdmob2() throws Exception {
		// Must start with no dialog, so the dialog awaited below can only come from the admob2
		// commands.
		assertNull(ShadowDialog.getLatestDialog());
		log.send(9, "{\"ads\":{\"inter\":\"admob\"},\"test\":{\"inter\":1}}");
		assertTrue(until(() -> main.myAds.admob != null));
		Object a = main.myAds.admob;
		log.send(9, "{\"test\":{\"admob2\":1}}");
		log.send(9, "{\"test\":{\"admob2\":2}}");
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
		// Both admob2 commands must leave the very same admob instance in place.
		assertSame(a, main.myAds.admob);
	}

	@Test
	public void logServerSendsJson() throws Exception {
		JSONObject o = new JSONObject().put("k", main.openudid);
		// log_server(null) must not put a frame on the link, because the next frame received has
		// to be the one for o.
		Roo.shared().log_server(null);
		Roo.shared().log_server(o);
		assertEquals("code 2: " + o, log.next(5000));
	}

	@Test
	public void runsWithoutServerAndRetries() throws Exception {
		// Opening and then closing a server on port 0 yields a port with no listener, so the fresh
		// RemoteLogger starts with nothing to connect to.
		LogServer s = new LogServer(0);
		s.close();
		RemoteLogger r = Main.remoteLogger;
		System.setProperty("remotelogger.port", "" + s.port());
		try {
			Main.remoteLogger = new RemoteLogger();
			Main.createCounter = 0;
			Robolectric.buildActivity(Main.class).setup();
			// This is done twice. Each round opens a new server on a new port and sends up to 50
			// frames, waiting 100 ms after each, which shows the logger reconnects and follows the
			// changed port.
			for (int k = 0; k < 2; k++) {
				s.close();
				s = new LogServer(0);
				System.setProperty("remotelogger.port", "" + s.port());
				String f = null;
				for (int n = 0; n < 50 && f == null; n++) {
					Roo.shared().log_server(new JSONObject());
					f = s.next(100);
				}
				assertEquals("code 2: {}", f);
			}
		} finally {
			s.close();
			Main.remoteLogger = r;
			System.setProperty("remotelogger.port", "" + log.port());
		}
	}
}
