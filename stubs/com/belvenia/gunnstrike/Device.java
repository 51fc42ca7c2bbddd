/*
 * Stand-in for the device under Robolectric: plays the 800x480 screen and the GL thread for
 * MainActivity, which runs otherwise as on Android. Tests drive it through its steps; run alone
 * (mvn -q test -Dtest=Device -Dsteps=FILE) it plays FILE, one step a line:
 * frames N, tap X Y, hold X Y N, back, ok, restart. Touches are in surface pixels, y down.
 */
package com.belvenia.gunnstrike;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.me.shooter.FlyObject;
import com.me.shooter.Menu;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Device {
	/**
	 * Only glGetString answers, with a fixed version; every other GL10 call does nothing and
	 * returns null, where a device's context acts and reports real values.
	 */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) ->
					method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

	private MainActivity activity;
	private AndroidGraphics graphics;

	/** Launches MainActivity and gives it the surface, which runs ShooterGame.create(). */
	public MainActivity launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, 800, 480);
		return activity;
	}

	/** Draws n frames, about 16 ms of real time each, and lets the main thread run after each. */
	public void frames(int n) throws InterruptedException {
		frames(n, 16);
	}

	/** Draws n frames, millis of real time each (0 where the game times nothing). */
	public void frames(int n, long millis) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			Thread.sleep(millis);
			// Frames are drawn on the test thread and only when asked, where a device's GL thread
			// keeps drawing on its own.
			graphics.onDrawFrame(GL);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public void tap(int x, int y) throws InterruptedException {
		hold(x, y, 1);
		frames(1);
	}

	public void hold(int x, int y, int n) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(n);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private AlertDialog showing() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** "TITLE | MESSAGE" of the dialog that shows, or null. */
	public String dialog() {
		AlertDialog dialog = showing();
		return dialog == null ? null : shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage();
	}

	/** Presses the positive button of the dialog that shows; false when none shows. */
	public boolean ok() {
		AlertDialog dialog = showing();
		if (dialog == null) return false;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Finishes the activity and launches a new one; its files are kept. */
	public MainActivity restart() {
		activity.finish();
		return launch();
	}

	public String status() {
		String status = "level=" + Menu.getCurrLevel() + " max=" + Menu.getMaxLevel() + " killed="
				+ FlyObject.getNumKilled() + " escaped=" + FlyObject.getNumEscaped();
		String dialog = dialog();
		if (dialog != null) status += "\ndialog: " + dialog;
		if (activity.isFinishing()) status += "\nfinished";
		return status;
	}

	@Test
	public void play() throws Exception {
		launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
			String[] step = line.replaceAll("#.*", "").trim().split("\\s+");
			switch (step[0]) {
			case "": continue;
			case "frames": frames(Integer.parseInt(step[1])); break;
			case "tap": tap(Integer.parseInt(step[1]), Integer.parseInt(step[2])); break;
			case "hold": hold(Integer.parseInt(step[1]), Integer.parseInt(step[2]), Integer.parseInt(step[3])); break;
			case "back": back(); break;
			case "ok": if (!ok()) System.out.println("no dialog shows"); break;
			case "restart": restart(); break;
			default:
				System.out.println("unknown step, skipped: " + line.trim());
				continue;
			}
			System.out.println("> " + String.join(" ", step) + "\n" + status());
		}
	}
}
