package com.syladex.tinshot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host's part for the game under Robolectric. It launches Main, lets the
 * display draw a frame and the main looper run every 100 ms for start.seconds (default 30),
 * launches the app's own activities that the game starts (other intents are printed), and then
 * pauses, stops and destroys Main. start.press=positive|negative presses that button of every
 * alert dialog shown, as a user would. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		ArrayList<ActivityController<? extends Activity>> others = new ArrayList<>();
		String press = System.getProperty("start.press", "");
		long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 30);
		GL2JNIView view = main.get().mView;
		shadowOf(Looper.getMainLooper()).idle();
		view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			view.renderer.onDrawFrame(null);
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent() == null) {
					System.out.println("start: intent " + intent);
				} else {
					Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					others.add(Robolectric.buildActivity(c, intent).setup());
				}
			}
			others.removeIf(a -> a.get().isFinishing() && a.pause().stop().destroy() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && !press.isEmpty()) {
				dialog.getButton(press.equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			}
		}
		main.pause().stop().destroy();
	}
}
