/*
 * Checks the app's ad wrapper main.myAds the way the game drives it: commands go into
 * main.incomming as code-9 log objects with a JSON body, and the test reads the state of its
 * EvriRia and Admob3 members. Each test starts from the Main that Game has just set up, so a
 * banner has already been requested on entry.
 */
package com.syladex.system;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.evriria.sdk.ASAdView;
import com.syladex.tinshot.GL2JNILib;
import com.syladex.tinshot.Game;
import com.syladex.tinshot.Main;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MyAdsTest extends Game {

	EvriRia e() {
		return main.myAds.evriria;
	}

	/**
	 * The command text is sent as the object's bytes, in the platform's default charset.
	 */
	void cmd(String s) {
		RemoteLogger.LogObject o = new RemoteLogger.LogObject();
		o.code = 9;
		o.buf = s.getBytes();
		main.incomming(o);
	}

	boolean logged(String tag, String s) {
		// True only when some message under tag matches s exactly.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(s));
	}

	@Test // job 1: start banner, its height to the engine, flags on load and on failure
	public void banner() throws Exception {
		assertTrue(e().hasBannerRequested());
		assertSame(main.findViewById(android.R.id.content), e().banner_adView.getParent());
		assertTrue(until(() -> e().banner_loaded));
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// Calling onCreate again loads the banner anew; the engine status must then carry a banner
		// height of 150.
		main.myAds.onCreate();
		assertTrue(until(() -> e().banner_loaded));
		assertTrue(GL2JNILib.status(), GL2JNILib.status().contains("banner 150"));
		assertTrue(e().hasBannerRequested() && !e().hasBannerFailed());
		String u = System.getProperty("evriria.server");
		// An unreachable server; the finally block restores the URL so later tests reach the real
		// one.
		System.setProperty("evriria.server", "http://localhost:1/?");
		try {
			main.myAds.onCreate();
			assertTrue(until(() -> e().hasBannerFailed()));
			// A failed load clears the requested flag and sets the failed one.
			assertFalse(e().hasBannerRequested());
		} finally {
			System.setProperty("evriria.server", u);
		}
	}

	@Test // job 2: EvriRia interstitial loads and shows
	public void inter() throws Exception {
		cmd("{\"test\":{\"inter\":1}}");
		assertTrue(until(() -> e().i_loaded));
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Builds the activity named in the started intent, so the interstitial actually shows and
		// logs.
		Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		assertTrue(until(() -> logged("rooAer", "interstitial shown")));
	}

	@Test // job 3: banner and inter settings, each kept when absent
	public void settings() throws Exception {
		ASAdView b = e().banner_adView;
		cmd("{\"ads\":{\"inter\":\"admob\"}}");
		// An inter-only setting leaves the banner view as it is, while a banner setting replaces
		// the view and detaches the old one.
		assertSame(b, e().banner_adView);
		cmd("{\"ads\":{\"banner\":1}}");
		assertNotSame(b, e().banner_adView);
		assertNull(b.getParent());
		cmd("{\"test\":{\"inter\":1}}");
		Admob3 a = main.myAds.admob;
		assertTrue(until(() -> a.interstitial.isLoaded()));
		cmd("{\"test\":{\"inter\":1}}");
		// The second test command shows the loaded Admob interstitial, which uses it up; the
		// Admob3 object stays the same.
		assertTrue(a == main.myAds.admob && !a.interstitial.isLoaded());
		cmd("{\"ads\":{\"inter\":\"evriria\"}}");
		cmd("{\"test\":{\"inter\":1}}");
		assertTrue(until(() -> e().i_loaded));
	}

	@Test // job 4: Admob3 loads, shows, reloads after close, logs and reloads when not loaded
	public void admob() throws Exception {
		cmd("{\"test\":{\"admob2\":1}}");
		Admob3 a = main.myAds.admob;
		assertTrue(until(() -> a.interstitial.isLoaded()));
		cmd("{\"test\":{\"admob2\":2}}");
		Dialog d = ShadowDialog.getLatestDialog();
		// Showing uses up the interstitial; dismissing the dialog then brings a reload.
		assertTrue(d.isShowing() && !a.interstitial.isLoaded());
		d.dismiss();
		assertTrue(until(() -> a.interstitial.isLoaded()));
		cmd("{\"test\":{\"admob2\":2}}");
		// A second show right after the first finds nothing loaded, so it logs that and reloads.
		cmd("{\"test\":{\"admob2\":2}}");
		assertTrue(logged("ADS3", "interstitial not loaded yet"));
		assertTrue(until(() -> a.interstitial.isLoaded()));
	}

	@Test // job 5: lifecycle with no ads created, and onDestroy kills the banner
	public void lifecycle() throws Exception {
		// A separate Main taken through its whole lifecycle; its banner view stays null.
		Main m = Robolectric.buildActivity(Main.class).setup().pause().resume().pause().stop().destroy().get();
		assertNull(m.myAds.evriria.banner_adView);
		assertTrue(until(() -> e().banner_loaded));
		// onDestroy empties the shared Main's banner view.
		main.myAds.onDestroy();
		assertEquals(0, e().banner_adView.getChildCount());
	}
}
