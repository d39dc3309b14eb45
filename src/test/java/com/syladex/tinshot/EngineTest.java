/*
 * Checks the bridge between Main, its GL view and the native engine in GL2JNILib by reading the
 * engine's status text after lifecycle calls, touches and render callbacks. is asserts that a
 * fragment is present and n parses the counter after a key.
 */
package com.syladex.tinshot;

import static org.junit.Assert.*;

import android.view.Display;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class EngineTest extends Game {
	static void is(String s) {
		assertTrue(GL2JNILib.status(), GL2JNILib.status().contains(s));
	}

	static int n(String k) {
		// (?s) lets .* span newlines in the status text.
		return Integer.parseInt(GL2JNILib.status().replaceAll("(?s).* " + k + " (\\d+) .*", "$1"));
	}

	List<Main.TouchData> touch(int a) {
		PointerCoords p = new PointerCoords(), q = new PointerCoords();
		q.x = 9;
		// A two-pointer event with ids 0 and 7, the second at x 9; 1 << 8 sets the action's
		// pointer index to 1.
		main.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, a | 1 << 8, 2, new int[] {0, 7}, new PointerCoords[] {p, q}, 0, 1, 1, 0, 0, 0, 0));
		return Main.getTouched();
	}

	// Job 1; the host has an FPU, so its cpuinfo line sets SysCPU's bit 1
	@Test
	public void start() {
		Display d = main.getWindowManager().getDefaultDisplay();
		is("device " + d.getWidth() + "x" + d.getHeight() + " files " + main.getFilesDir().getAbsolutePath() + " apk " + main.getApplicationInfo().sourceDir);
		String l = ShadowLog.getLogsForTag("ROO").stream().map(i -> i.msg).collect(Collectors.joining("\n"));
		// The ROO log must run in order: CPU3 1, then a CPU4 flags or Features line, then the
		// state-created line, then fPI 3.14.
		assertTrue(l, l.matches("(?s).*CPU3: 1\nCPU4: (flags|Features)\\s*: .*state created.*fPI: 3.14.*"));
		assertSame(main.mView.getRootView(), main.getWindow().getDecorView());
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).create();
		// create() alone builds no view; start and resume do.
		assertNull(c.get().mView);
		assertNotNull(c.start().resume().get().mView);
	}

	// Job 2: engine state follows the lifecycle, resume re-inits the renderer
	@Test
	public void lifecycle() {
		main.mView.renderer.onSurfaceChanged(null, 10, 20);
		main.mView.renderer.onDrawFrame(null);
		// Setting the size to 1x1 shows when resume re-inits: the status stays 1x1 until the next
		// frame restores the last surface size, 10x20.
		GL2JNILib.init(1, 1);
		main.onPause();
		is("state paused");
		main.onStop();
		is("state stopped");
		main.onStart();
		is("state started");
		main.onResume();
		is("size 1x1 device");
		main.mView.renderer.onDrawFrame(null);
		is("size 10x20 device");
		is("state resumed");
	}

	// Job 3: pointer down/up queued as down/up for its pointer and move for the other, drained
	// once, taken by step
	@Test
	public void touches() {
		Main.getTouched();
		List<Main.TouchData> t = touch(MotionEvent.ACTION_POINTER_DOWN);
		// The down for pointer 7 is queued as a down (0) at x 9, and pointer 0 as a move (2).
		assertTrue(t.size() == 2 && t.get(0).action == 2 && t.get(1).action == 0 && t.get(1).id == 7 && t.get(1).x == 9);
		// One getTouched drains the queue, so the next call gives null.
		assertNull(Main.getTouched());
		t = touch(MotionEvent.ACTION_POINTER_UP);
		assertTrue(t.get(0).action == 2 && t.get(1).action == 1);
		main.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
		int k = n("touches");
		main.mView.renderer.onDrawFrame(null);
		// The queued move is taken by the frame, which raises the touches counter by one.
		assertEquals(k + 1, n("touches"));
		assertNull(Main.getTouched());
	}

	// Job 4: surface change inits with its size, frames step, reinitRenderer re-inits once
	@Test
	public void render() {
		GL2JNIView v = main.mView;
		v.renderer.onSurfaceChanged(null, 30, 40);
		is("size 30x40 device");
		int f = n("frames");
		v.renderer.onDrawFrame(null);
		GL2JNILib.init(1, 1);
		v.renderer.onDrawFrame(null);
		is("size 1x1 device");
		v.reinitRenderer();
		v.renderer.onDrawFrame(null);
		is("size 30x40 device");
		// Three frames were drawn since f was read, and each one counts.
		assertEquals(f + 3, n("frames"));
	}
}
