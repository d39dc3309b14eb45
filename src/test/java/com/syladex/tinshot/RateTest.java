/*
 * Tests Roo's rating, store and URL calls and the device id that Main keeps, reading the intents
 * started on Robolectric's application and the frames the in-process log server receives. frame
 * waits up to 5 s for a matching frame, so a null means none arrived.
 */
package com.syladex.tinshot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syladex.system.Roo;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RateTest extends Game {
	Roo roo = Roo.shared();

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String store() {
		return "" + next().getData();
	}

	static String page(String id) {
		return "market://details?id=" + id;
	}

	// the layout of a RateActivity started with i: rating, feedback, Send, store
	static ViewGroup rate(Intent i) {
		RateActivity a = Robolectric.buildActivity(RateActivity.class, i).setup().get();
		// The first child of the content frame is the form's layout, whose children in order are
		// rating, feedback, Send and store.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void deviceIdKeptAcrossStarts() throws Exception {
		String id = main.openudid;
		assertNotNull(frame("\"openudid\":\"" + id + "\""));
		assertTrue(ShadowLog.getLogsForTag("ROO").stream().anyMatch(l -> l.msg.equals("openudid: " + id)));
		// Resetting the counter makes the second Main count as a first start again; it must read
		// back the same openudid.
		Main.createCounter = 0;
		assertEquals(id, Robolectric.buildActivity(Main.class).setup().get().openudid);
		assertNotNull(frame(id));
	}

	@Test
	public void rateUs() throws Exception {
		String pkg = main.getPackageName();
		// A rating of 5 on play opens the store page straight away and reports the rating.
		roo.openRateUs("play", 5);
		assertEquals(page(pkg), store());
		assertNotNull(frame("\"rating\":5,"));
		roo.openRateUs("amazon", 3);
		roo.openRateUs(null, 3);
		// Ratings below 5 with amazon or a null store start no activity.
		assertNull(next());
		roo.openRateUs("play", 3);
		Intent i = next();
		assertEquals(RateActivity.class.getName(), i.getComponent().getClassName());
		ViewGroup v = rate(i);
		assertEquals("Rating: 3", ((TextView) v.getChildAt(0)).getText().toString());
		// Send with an empty box only shows a toast.
		v.getChildAt(2).performClick();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		((TextView) v.getChildAt(1)).setText("fun");
		v.getChildAt(2).performClick();
		assertTrue(((android.app.Activity) v.getContext()).isFinishing());
		String f = frame("\"rate\"");
		assertTrue(f, f.contains("\"feedback\":\"fun\"") && f.contains("\"rating\":3"));
		// The Send path opens no store page.
		assertNull(next());
		// A fresh form from the same intent, this time with the store button.
		rate(i).getChildAt(3).performClick();
		assertEquals(page(pkg), store());
		assertTrue(frame("\"rate\"").contains("\"store\":true"));
	}

	@Test
	public void storeAndUrl() throws Exception {
		// The private market field is set through reflection to pick the store; getInstaller must
		// report the same name.
		java.lang.reflect.Field m = Main.class.getDeclaredField("market");
		m.setAccessible(true);
		String[][] c = {{"play", page("x")}, {"samsung", "samsungapps://ProductDetail/x"},
				{"amazon", "http://www.amazon.com/gp/mas/dl/android?p=x"},
				{"web", "https://play.google.com/store/apps/details?id=x"}};
		for (String[] s : c) {
			m.set(main, s[0]);
			roo.roo_OpenMarket("x");
			assertEquals(s[1], store());
			assertEquals(s[0], roo.getInstaller());
		}
		roo.roo_OpenUrl("https://example.com/a");
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://example.com/a", "" + i.getData());
	}

	@Test
	public void readUrl() throws Exception {
		// A 3000-byte body of 'a' characters.
		byte[] b = new byte[3000];
		Arrays.fill(b, (byte) 'a');
		HttpServer s = HttpServer.create(new InetSocketAddress(0), 0);
		s.createContext("/", e -> {
			e.sendResponseHeaders(200, b.length);
			e.getResponseBody().write(b);
			e.close();
		});
		s.start();
		int p = s.getAddress().getPort();
		try {
			assertArrayEquals(b, roo.readUrl("http://localhost:" + p + "/p"));
		} finally {
			s.stop(0);
		}
		// A string that is not a URL gives null, and so does the same address after the server has
		// stopped.
		assertNull(roo.readUrl("nourl"));
		assertNull(roo.readUrl("http://localhost:" + p + "/p"));
	}
}
