package com.syladex.tinshot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AdServer;
import server.LogServer;

/**
 * Base of the tests: the stand-in log and ad servers run in-process for the whole run, and every
 * test starts Main afresh as a first start of the app, the way the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Game {
	public static LogServer log;
	public static AdServer ads;
	public Main main;

	@Before
	public void startGame() throws Exception {
		if (log == null) {
			log = new LogServer(0);
			ads = new AdServer(0, new File("stubs/ads"));
			System.setProperty("remotelogger.port", "" + log.port());
			System.setProperty("evriria.server", "http://localhost:" + ads.port() + "/as/?key=2");
			System.setProperty("facebook.graph", "stubs/facebook-graph.json");
		}
		Main.createCounter = 0;
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Runs the main looper, with background work going on, until c holds or 5 s have passed. */
	public static boolean until(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return c.getAsBoolean();
	}

	/** The next frame the log server gets whose text contains s, or null after 5 s. */
	public static String frame(String s) throws InterruptedException {
		for (String f; (f = log.next(5000)) != null; ) {
			if (f.contains(s)) return f;
		}
		return null;
	}
}
