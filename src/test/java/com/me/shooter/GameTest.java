/*
 * Robolectric tests play the game through the surface. launch() seeds the progress file and the
 * escape marker before Device starts MainActivity, and helpers turn menu and level choices into
 * taps and timed frames. Results are read from the static counters of Menu and FlyObject, the
 * dialog Device reports and the progress file. A level tap counts only after the level menu has
 * shown for 500 ms, so the helpers first spend a 510 ms frame.
 */
package com.me.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.belvenia.gunnstrike.Device;
import com.belvenia.gunnstrike.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each job of the game driven through MainActivity and the Device stand-in, as a user would, then
 * the rules they rest on. Taps are in surface pixels, y down. FlyObject.numEscaped is set to 3 as a
 * marker: starting a level clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private static final int MARK = 3;
	private final Device device = new Device();
	/**
	 * The progress file holds, as text, the zero-based index of the highest unlocked level: "1"
	 * opens level 2 and "9" opens level 10.
	 */
	private final File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".data");

	private MainActivity launch(String progress) throws IOException {
		if (progress != null) Files.writeString(data.toPath(), progress);
		FlyObject.numEscaped = MARK;
		return device.launch();
	}

	/** Taps the button of level n (one-based), five a row from x 305, 64 px and 30 apart. */
	private void tapLevel(int n) throws InterruptedException {
		int i = n - 1;
		// Centres are 94 px apart, starting at x 337. Rows are measured y-up (221 for levels 1 to
		// 5, 127 for 6 to 10) and subtracted from 480 for the y-down surface, so level 7 is tapped
		// at (431, 353).
		device.tap(i % 5 * 94 + 337, 480 - ((1 - i / 5) * 94 + 127));
	}

	private void openLevelMenu() throws InterruptedException {
		// This taps Play; the 510 ms frame outlasts the level menu's 500 ms guard, so the next
		// level tap counts.
		device.tap(640, 365);
		device.frames(1, 510);
	}

	private void play(int n) throws InterruptedException {
		openLevelMenu();
		tapLevel(n);
	}

	/** Two shots at the helicopter that starts at x 330, then its blast. */
	private void shootHelicopter() throws InterruptedException {
		device.hold(560, 160, 8);
		device.frames(75, 0);
	}

	/** Counts n kills through FlyObject's own killed(), then lets a frame act on them. */
	private void countKills(int n) throws InterruptedException {
		// Only killed() is used, so an empty atlas is enough; the kills land in the same static
		// tally that the running level checks.
		FlyObject counter = new FlyObject(new TextureAtlas(), "counter");
		for (int i = 0; i < n; i++)
			counter.killed();
		device.frames(1, 0);
	}

	@Test
	public void launchShowsMainMenu() throws Exception {
		launch(null);
		long frame = Gdx.graphics.getFrameId();
		device.frames(1);
		assertTrue(Gdx.app.getApplicationListener() instanceof ShooterGame);
		assertEquals("a frame drew", frame + 1, Gdx.graphics.getFrameId());
		tapLevel(1);
		assertEquals("the main menu has no level buttons", MARK, FlyObject.getNumEscaped());
	}

	@Test
	public void playOpensLevelMenuAndChoosesLevel() throws Exception {
		launch(null);
		play(1);
		assertEquals(0, FlyObject.getNumEscaped());
		assertEquals(0, Menu.getCurrLevel());
	}

	@Test
	public void exitFinishesFromEitherMenu() throws Exception {
		MainActivity activity = launch(null);
		device.tap(655, 68);
		assertTrue(activity.isFinishing());
		activity = device.restart();
		openLevelMenu();
		device.tap(655, 68);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void levelMenuIgnoresQuickAndLockedTaps() throws Exception {
		launch(null);
		// tap() spends about 32 ms in frames, well inside the 500 ms guard, so the level tap is
		// refused.
		device.tap(640, 365);
		tapLevel(1);
		assertEquals("within 500 ms of Play", MARK, FlyObject.getNumEscaped());
		device.frames(1, 510);
		tapLevel(2);
		assertEquals("level 2 is locked", MARK, FlyObject.getNumEscaped());
		device.frames(1, 510);
		tapLevel(1);
		assertEquals(0, FlyObject.getNumEscaped());
	}

	@Test
	public void twoHitsKillAnEnemy() throws Exception {
		launch(null);
		play(1);
		device.hold(560, 160, 1);
		device.frames(75, 2);
		assertEquals("one hit", 0, FlyObject.getNumKilled());
		// the helicopter moved 2 px a frame
		device.hold(712, 160, 1);
		device.frames(75, 0);
		assertEquals(1, FlyObject.getNumKilled());
	}

	@Test
	public void levelCompleteUnlocksAndPlaysNext() throws Exception {
		launch(null);
		play(1);
		shootHelicopter();
		assertEquals("Level Complete | You have successfully unlocked \"Level 2\". Click Ok to play.", device.dialog());
		assertEquals("1", Files.readString(data.toPath()));
		assertTrue(device.ok());
		assertEquals(1, Menu.getCurrLevel());
		assertEquals(0, FlyObject.getNumKilled());
	}

	@Test
	public void fiveEscapesFailAndReplay() throws Exception {
		launch(null);
		play(1);
		// Frames run without sleeping until the fifth escape brings up the failure dialog; 2000
		// bounds the wait.
		for (int i = 0; i < 2000 && device.dialog() == null; i++)
			device.frames(1, 0);
		assertEquals("Level failed | Enemies are all over the city. Try again", device.dialog());
		assertEquals(5, FlyObject.getNumEscaped());
		assertTrue(device.ok());
		assertEquals(0, Menu.getCurrLevel());
		assertEquals(0, FlyObject.getNumEscaped());
	}

	@Test
	public void backReturnsToLevelMenu() throws Exception {
		MainActivity activity = launch(null);
		play(1);
		device.back();
		assertFalse(activity.isFinishing());
		// Level 1 had cleared the marker, so it is set again before the level tap is tried.
		FlyObject.numEscaped = MARK;
		device.frames(1, 510);
		tapLevel(1);
		assertEquals(0, FlyObject.getNumEscaped());
	}

	@Test
	public void progressIsReadAtStart() throws Exception {
		launch("3");
		assertEquals(3, Menu.getMaxLevel());
		Files.writeString(data.toPath(), "three");
		device.restart();
		assertEquals(0, Menu.getMaxLevel());
	}

	@Test
	public void replayingLowerLevelKeepsProgress() throws Exception {
		launch("3");
		play(1);
		shootHelicopter();
		// Progress 3 is above level 1's index, so nothing unlocks, and both the max level and the
		// file stay at 3.
		assertEquals("Level Complete | Level 1 finished. Click OK to play level 2", device.dialog());
		assertEquals(3, Menu.getMaxLevel());
		assertEquals("3", Files.readString(data.toPath()));
	}

	@Test
	public void lastLevelOffersToPlayItAgain() throws Exception {
		launch("9");
		play(10);
		// Progress 9 opens level 10, the last level; 45 kills complete it, and OK replays it at
		// index 9.
		countKills(45);
		assertEquals("Level Complete | Level 10 finished. Click OK to play again", device.dialog());
		assertTrue(device.ok());
		assertEquals(9, Menu.getCurrLevel());
	}

	@Test
	public void levelNeedsFiveKillsPerLevel() throws Exception {
		launch("2");
		play(3);
		// The two counters add to one tally: 9 kills leave no dialog, and the tenth completes
		// level 3.
		countKills(9);
		assertNull(device.dialog());
		countKills(1);
		assertEquals("Level Complete | You have successfully unlocked \"Level 4\". Click Ok to play.", device.dialog());
	}
}
