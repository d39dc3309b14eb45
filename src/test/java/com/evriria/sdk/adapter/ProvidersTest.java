/*
 * Checks the YuMe and specific-media provider adapters through ASInterstitial and ASAdView, using
 * a second AdServer whose answers are fallback lists written to target/ads6 once per run. serve
 * points "evriria.server" at that server before each test, and done restores the previous value
 * and destroys any YuMe activity still alive. Listener events build up in the static string ev as
 * the letters L, F and D. missing calls each provider's getInstance through reflection with one
 * required property removed at a time.
 */
package com.evriria.sdk.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.evriria.sdk.*;
import com.evriria.sdk.adapter.asyume.YuMeActivity;
import com.evriria.sdk.controller.command.ExecutePlacementCommand;
import com.evriria.sdk.model.ad.ProviderAd;
import com.syladex.tinshot.Game;
import com.yume.android.sdk.banner.YuMeAdView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.AdServer;

public class ProvidersTest extends Game {
	static AdServer as;
	/**
	 * Static so the listener and the polling lambdas share one value; serve resets ev to empty
	 * before each test.
	 */
	static String ev, old;
	Intent in;
	List<ActivityController<YuMeActivity>> acts = new ArrayList<>();
	ASInterstitialListener l = new ASInterstitialListener() {
		public void onAdLoaded() { ev += "L"; }
		public void onAdFailed(String m) { ev += "F"; }
		public void onAdShown() {}
		public void onAdClicked() {}
		public void onAdDismissed() { ev += "D"; }
	};

	/**
	 * y builds a fallback entry for the YuMe zone with a domain and a server, and s builds one for
	 * specific media with a location id. Single quotes become double quotes in w.
	 */
	static String y(String d, String s) {
		return "{'zone':'ASYume','data':{'ASYume':{'domain':'" + d + "','server':'" + s + "'}}}";
	}

	static String s(String id) {
		return "{'zone':'ASSpecificMedia','data':{'ASSpecificMedia':{'locationId':'" + id + "'}}}";
	}

	static void w(File d, String p, String... f) throws Exception {
		// Writes p.json holding the given entries, joined by commas, inside a "fallbacks" array.
		Files.writeString(new File(d, p + ".json").toPath(), ("{'fallbacks':[" + String.join(",", f) + "]}").replace('\'', '"'));
	}

	@Before
	public void serve() throws Exception {
		if (as == null) {
			File d = new File("target/ads6");
			d.mkdirs();
			String g = "http://localhost/yume";
			w(d, "yi", y("d1", g));
			// Three YuMe entries that yumeErrors expects to fail, followed by a specific-media
			// entry.
			w(d, "ye", y("", g), y("d", ""), y("d", "x"), s("v"));
			w(d, "yb", y("d", g));
			// A blank location first, then location "b".
			w(d, "sb", s(" "), s("b"));
			w(d, "si", s("v"));
			as = new AdServer(0, d);
		}
		// Saved so done() can put back the value Game set.
		old = System.getProperty("evriria.server");
		System.setProperty("evriria.server", "http://localhost:" + as.port() + "/as/?key=2");
		ev = "";
	}

	@After
	public void done() {
		System.setProperty("evriria.server", old);
		// Skips activities that are already destroyed, so one that a test tore down itself is not
		// destroyed twice.
		for (ActivityController<YuMeActivity> c : acts) if (!c.get().isDestroyed()) c.pause().stop().destroy();
	}

	void inter(String p) {
		ASInterstitial i = new ASInterstitial(main, p);
		i.setInterstitialListener(l);
		i.loadAd();
	}

	YuMeActivity yume(String p) throws Exception {
		inter(p);
		in = null;
		assertTrue(until(() -> {
			Intent n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// String concatenation turns a missing component into "null" instead of throwing.
			if (n != null && ("" + n.getComponent()).contains("YuMe")) in = n;
			return in != null;
		}));
		// setup() takes the activity through create, start and resume; the controller is kept in
		// acts for cleanup in done().
		acts.add(Robolectric.buildActivity(YuMeActivity.class, in).setup());
		return acts.get(acts.size() - 1).get();
	}

	@Test // shown, impression, close, AD_COMPLETED, reattach, back
	public void yumeInterstitial() throws Exception {
		YuMeActivity a = yume("yi");
		// r is the parent of the frame layout; its child 1 is the close control checked below.
		ViewGroup r = (ViewGroup) a.getFrameLayout().getParent();
		assertTrue(until(() -> ev.equals("L")));
		assertEquals("YuMe ad d1 http://localhost/yume", ((TextView) a.getFrameLayout().getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, r.getChildAt(1).getVisibility());
		assertEquals(Color.BLACK, ((ColorDrawable) r.getBackground()).getColor());
		r.getChildAt(1).performClick();
		assertTrue(a.isFinishing() && ev.equals("LD"));
		// The first activity is destroyed before the second load.
		acts.get(0).pause().stop().destroy();
		YuMeActivity b = yume("yi");
		// This one finishes without a click, but its frame layout still holds one child.
		assertTrue(until(b::isFinishing));
		assertEquals(1, b.getFrameLayout().getChildCount());
		b.onBackPressed();
		// ev ends as LDLD, one load and one dismissal for each activity, so the back press adds
		// nothing.
		assertEquals("LDLD", ev);
	}

	@Test // empty domain, empty server, AD_ERROR: next fallback
	public void yumeErrors() throws Exception {
		YuMeActivity a = yume("ye");
		assertTrue(until(() -> ev.equals("L") && a.isFinishing()));
		assertEquals(0, a.getFrameLayout().getChildCount());
	}

	@Test
	public void yumeBanner() throws Exception {
		ASAdView v = new ASAdView(main);
		v.loadAd(main, "yb");
		assertTrue(until(() -> v.getChildCount() > 0));
		YuMeAdView y = (YuMeAdView) v.getChildAt(0);
		// The banner adapter gets the same activity that was passed to loadAd.
		assertSame(main, y.activity);
		assertEquals("YuMe DFP INLINE [SMART_BANNER] /6253334/dfp_example_ad/banner", y.getText().toString());
	}

	@Test // blank location unavailable, next one renders
	public void vindicoBanner() throws Exception {
		ASAdView v = new ASAdView(main);
		v.setAdViewListener(l);
		v.loadAd(main, "sb");
		// After loading stops, ev holds only one L, so the blank location gives no F before "b"
		// renders.
		assertTrue(until(() -> !v.isLoading()));
		assertEquals("L", ev);
		assertTrue(shadowOf((WebView) v.getChildAt(0)).getLastLoadData().data.contains("Display ad</h1><p>location b<"));
	}

	@Test
	public void vindicoInterstitial() throws Exception {
		inter("si");
		assertTrue(until(() -> ev.equals("L")));
		Dialog d = ShadowDialog.getLatestDialog();
		WebView v = (WebView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		// The interstitial loads its page with a base URL, while the banner uses plain loadData.
		assertTrue(d.isShowing() && shadowOf(v).getLastLoadDataWithBaseURL().data.contains("Video ad</h1><p>location v<"));
	}

	@Test
	public void missing() throws Exception {
		ASAdView v = new ASAdView(main);
		for (String a : "asyume.ASYumeBanner asyume.ASYumeInterstitial asspecificmedia.ASSpecificMediaBanner asspecificmedia.ASSpecificMediaInterstitial".split(" "))
			for (String k : "context providerListener providerAd controllerId viewGroup locationId".split(" ")) {
				// Interstitial classes (names ending in "l") take no viewGroup, and YuMe classes
				// take no locationId, so those pairs are skipped.
				if (a.endsWith("l") && k.equals("viewGroup") || a.startsWith("asy") && k.equals("locationId")) continue;
				Properties p = new Properties();
				p.put("context", main);
				p.put("providerListener", new ExecutePlacementCommand(main, null, null, null, null, false));
				p.put("controllerId", "c");
				p.put("viewGroup", v);
				// For the locationId case the key is not among the properties, so the value is
				// left empty here instead of removed.
				p.put("providerAd", new ProviderAd(null, new JSONObject("{'ASYume':{'domain':'d','server':'s'},'ASSpecificMedia':{'locationId':'" + (k.equals("locationId") ? "" : "l") + "'}}")));
				p.remove(k);
				try {
					// getInstance is static, so it is invoked with no receiver; an exception it
					// throws arrives wrapped in InvocationTargetException.
					Class.forName("com.evriria.sdk.adapter." + a + "Provider").getMethod("getInstance", Properties.class).invoke(null, p);
					fail(a + k);
				} catch (InvocationTargetException e) {
					// The message must end with the name of the missing key.
					assertTrue(a + k, e.getCause().getMessage().endsWith(k));
				}
			}
	}
}
