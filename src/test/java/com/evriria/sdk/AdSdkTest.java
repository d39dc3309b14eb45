/*
 * Drives the SDK's interstitial and banner classes against in-process ad servers and checks the
 * listener callbacks, recorded as space-separated words in ev, plus the views and activities they
 * create. Most tests use the server set up by Game; mine() starts a second AdServer once per run
 * over a temp directory of JSON answers and points "evriria.server" at it, and back() restores the
 * property after each test. The helpers poll through until, so background loading and the main
 * looper can both progress before a check.
 */
package com.evriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.evriria.sdk.config.Config;
import com.evriria.sdk.view.ASVastInterstitialActivity;
import com.evriria.sdk.view.ASWebviewInterstitialActivity;
import com.syladex.tinshot.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import server.AdServer;

public class AdSdkTest extends Game {
	static AdServer mine;
	/**
	 * A StringBuffer, because listener callbacks append to it while has() reads it from the
	 * polling loop.
	 */
	final StringBuffer ev = new StringBuffer();
	final ASInterstitialListener l = new ASInterstitialListener() {
		public void onAdLoaded() { ev.append("loaded "); }
		public void onAdFailed(String m) { ev.append("failed:" + m + " "); }
		public void onAdShown() { ev.append("shown "); }
		public void onAdClicked() { ev.append("clicked "); }
		public void onAdDismissed() { ev.append("dismissed "); }
	};

	void mine() throws Exception {
		if (mine == null) {
			Path d = Files.createTempDirectory("ads");
			// An unterminated fallback entry: callers close it with a location id and "'}}}".
			String sm = "{'zone':'ASSpecificMedia','data':{'ASSpecificMedia':{'locationId':'";
			// Pairs of file name and body. v is a VAST ad with a media file and a click-through,
			// bad is cut-off JSON, none is an empty object, f1 has one fallback with an empty
			// location id, and f2 has an unknown zone, an empty location and then loc7.
			String[] f = { "v", "{'ad':{'type':'vast','vast':'<VAST><MediaFile><![CDATA[ http://m/v.mp4 ]]></MediaFile><ClickThrough>http://c/t</ClickThrough></VAST>'}}",
					"bad", "{'ad':", "none", "{}", "f1", "{'fallbacks':[" + sm + "'}}}]}",
					"f2", "{'fallbacks':[{'zone':'Nope','data':{}}," + sm + "'}}}," + sm + "loc7'}}}]}" };
			// Steps by two over the name/body pairs, and turns single quotes into double quotes so
			// the files hold valid JSON.
			for (int i = 0; i < f.length; i += 2) Files.writeString(d.resolve(f[i] + ".json"), f[i + 1].replace('\'', '"'));
			mine = new AdServer(0, d.toFile());
		}
		// Set on every call, even when the server already exists, because back() resets the
		// property after each test.
		System.setProperty("evriria.server", "http://localhost:" + mine.port() + "/as/?key=2");
	}

	@After
	public void back() {
		// Runs after every test, so a test that switched to mine() does not leave the next one on
		// it; errors() also calls it directly to switch back.
		System.setProperty("evriria.server", "http://localhost:" + ads.port() + "/as/?key=2");
	}

	ASInterstitial inter(String p) {
		ASInterstitial i = new ASInterstitial(main, p);
		i.setInterstitialListener(l);
		i.loadAd();
		return i;
	}

	ASAdView banner(String p) {
		ASAdView v = new ASAdView(main);
		v.setAdViewListener(l);
		v.loadAd(main, p);
		return v;
	}

	boolean has(String s) throws Exception {
		return until(() -> ev.toString().contains(s));
	}

	/**
	 * Clearing ev first makes the match reflect only this load.
	 */
	void fails(String p, String m) throws Exception {
		ev.setLength(0);
		inter(p);
		assertTrue(p + ev, has("failed:" + m));
	}

	Intent started(String s) throws Exception {
		Intent[] r = { null };
		until(() -> {
			// Drains every started intent and keeps the last one whose URI text contains s; the
			// others are dropped.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (i.toUri(0).contains(s)) r[0] = i;
			}
			return r[0] != null;
		});
		return r[0];
	}

	static ViewGroup content(Activity a) {
		// The first child of the content frame, which is the root view the activity set.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static ShadowVideoView video(ViewGroup g) {
		// The video view sits as the first child of the first child.
		return shadowOf((VideoView) ((ViewGroup) g.getChildAt(0)).getChildAt(0));
	}

	static String html(ViewGroup g) {
		return shadowOf((WebView) g.getChildAt(0)).getLastLoadData().data;
	}

	@Test
	public void bannerHtml() throws Exception {
		ASAdView v = banner("YOUR_EVRIRIA_BANNER_PLC");
		assertTrue(has("loaded"));
		assertTrue(html(v).contains("Banner ad"));
	}

	@Test
	public void bannerVast() throws Exception {
		mine();
		ASAdView v = banner("v");
		assertTrue(until(() -> v.getChildCount() > 0));
		ShadowVideoView s = video(v);
		assertEquals("http://m/v.mp4", s.getVideoURIString());
		s.getOnPreparedListener().onPrepared(null);
		assertTrue(has("loaded"));
		// Completion raises no callback, so ev still holds only "loaded ".
		s.getOnCompletionListener().onCompletion(null);
		assertEquals("loaded ", ev.toString());
		s.getOnErrorListener().onError(null, 1, 0);
		// A playback error reports "No ad available" and removes the video from the banner.
		assertTrue(has("failed:No ad available") && v.getChildCount() == 0);
	}

	@Test
	public void interHtml() throws Exception {
		inter("YOUR_EVRIRIA_INTERSTITIAL_PLC");
		assertTrue(has("loaded"));
		Intent i = started("ASWebviewInterstitialActivity");
		Activity a = Robolectric.buildActivity(ASWebviewInterstitialActivity.class, i).setup().get();
		WebView w = (WebView) content(a).getChildAt(0);
		assertTrue(html(content(a)).contains("Interstitial ad"));
		// A link loaded inside the web interstitial must start an ACTION_VIEW intent for that URL.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://x.example/a");
		assertTrue(started("https://x.example/a").getAction().equals(Intent.ACTION_VIEW));
		// Child 1 is the close control. A second activity is then built from the same intent to
		// check that back also finishes it.
		content(a).getChildAt(1).performClick();
		assertTrue(a.isFinishing());
		a = Robolectric.buildActivity(ASWebviewInterstitialActivity.class, i).setup().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals("loaded shown clicked dismissed shown dismissed ", ev.toString());
	}

	@Test
	public void interVast() throws Exception {
		mine();
		inter("v");
		assertTrue(has("loaded"));
		Intent i = started("ASVastInterstitialActivity");
		Activity a = Robolectric.buildActivity(ASVastInterstitialActivity.class, i).setup().get();
		ShadowVideoView s = video(content(a));
		assertEquals("http://m/v.mp4", s.getVideoURIString());
		s.getOnPreparedListener().onPrepared(null);
		content(a).getChildAt(0).performClick();
		assertTrue(started("http://c/t") != null);
		content(a).getChildAt(1).performClick();
		assertTrue(a.isFinishing());
		a = Robolectric.buildActivity(ASVastInterstitialActivity.class, i).setup().get();
		a.onBackPressed();
		// A third activity whose video fails must finish and report the failure.
		video(content(a = Robolectric.buildActivity(ASVastInterstitialActivity.class, i).setup().get())).getOnErrorListener().onError(null, 1, 0);
		assertTrue(a.isFinishing() && has("failed"));
		// "shown" appears only once, after onPrepared on the first activity; the back-pressed one
		// gives a bare "dismissed".
		assertEquals("loaded shown clicked dismissed dismissed failed:No ad available ", ev.toString());
	}

	// Threads waiting in a looper; each request's thread ends once its answer is handled.
	static long loopers() {
		// A thread counts when any of its stack frames is a Looper method whose name contains
		// "loop".
		return Thread.getAllStackTraces().values().stream().filter(t -> Arrays.stream(t).anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().contains("loop"))).count();
	}

	@Test
	public void errors() throws Exception {
		// The baseline is taken before any load, so the last check can see that the request
		// threads have ended.
		long k = loopers();
		System.clearProperty("evriria.server");
		// Without the property the config falls back to an https URL.
		assertTrue(Config.getInstance(main).getServerUrl().startsWith("https://"));
		// Port 1 is used as an address where no server answers.
		System.setProperty("evriria.server", "http://localhost:1/as/?key=2");
		fails("x", "Cannot reach the ad server");
		back();
		// After back(), the shared server answers 404 for a placement it has no file for.
		fails("unknown", "The ad server answered 404");
		mine();
		fails("bad", "Bad answer from the ad server");
		fails("none", "No ad available");
		ev.setLength(0);
		// A second loadAd on the same object while its first request runs must report "Already
		// loading an ad!", for both the interstitial and the banner.
		inter("none").loadAd();
		banner("none").loadAd();
		assertTrue(has("Already loading an ad! failed:Already loading an ad!"));
		// Three parts after the split means two "No ad available" texts, one from each first load,
		// and the looper count must drop back to the baseline.
		assertTrue(until(() -> ev.toString().split("No ad available").length == 3 && loopers() <= k));
	}

	@Test
	public void fallbacks() throws Exception {
		mine();
		ASAdView v = banner("f2");
		assertTrue(has("loaded"));
		// The unknown zone and the empty location are skipped, so loc7 renders.
		assertTrue(html(v).contains("location loc7"));
		ev.setLength(0);
		inter("f2");
		// This interstitial shows as a dialog rather than as a started activity.
		assertTrue(has("loaded") && ShadowDialog.getLatestDialog().isShowing());
		// The only fallback in f1 has an empty location, so nothing can load.
		fails("f1", "No ad available");
	}
}
