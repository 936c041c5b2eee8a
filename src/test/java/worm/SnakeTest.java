/*
 * Runs the worm MIDlet in MicroEmulator without a window and drives it through the same
 * DisplayAccess calls the phone makes: key presses and command actions. All tests share one
 * running MIDlet and run in name order, so each one starts from the screen and settings the one
 * before left. The game works on its own threads, so every check waits through waitFor, which
 * polls a condition for up to ten seconds. Everything printed to System.out is captured, so tones,
 * vibration and SMS text can be asserted.
 */
package worm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Config;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the MIDlet once in MicroEmulator, as the phone does, without a window, and plays each
 * job through its menus and keys.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SnakeTest {
	/**
	 * Kept so restart can start the MIDlet again in the same emulator.
	 */
	private static Common common;
	/**
	 * Tests call reset just before the action they check, so lines printed earlier cannot satisfy
	 * a contains check.
	 */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void startEmulator() {
		// Autoflush makes each println reach printed at once, before a test reads it.
		System.setOut(new PrintStream(printed, true));
		final DisplayComponent component = new NoUiDisplayComponent();
		final InputMethod inputMethod = new J2SEInputMethod();
		EmulatorContext context = new EmulatorContext() {
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return component;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			// Resources are looked up through the running MIDlet's class, so names resolve on the
			// game's own classpath.
			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}
		};
		DeviceEntry entry = new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false);
		Config.loadConfig(entry, context);
		common = new Common(context);
		// The memory RMS keeps records only inside this JVM, which is what job14 relies on across
		// initMIDlet calls. The system class loader means the game's classes are the test's
		// classes, so the tests can read and set Snake's static fields directly.
		common.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system", "worm.Snake")),
				entry, J2SEDevice.class);
		// initMIDlet returns before the game is ready, so setup waits; null lets boardWaiting
		// accept any playground.
		common.initMIDlet(true);
		waitFor("the game canvas with a waiting board", () -> boardWaiting(null));
	}

	/**
	 * Checks the values used when nothing is saved, and the canvas's full command set, compared as
	 * sets so that order does not matter.
	 */
	@Test
	public void job01StartReadsDefaultsAndShowsTheMenu() {
		assertTrue(Snake.welcomeCanvas != null);
		assertEquals("XXX", Snake.nameval);
		assertEquals(0, Snake.scoreval);
		assertEquals(-1, WormText.SAVEDLANGUAGE);
		assertTrue(Snake.vibrator && Snake.sound);
		assertEquals(new HashSet<String>(Arrays.asList("Exit", "Info", "Help", "Back", "Highscore", "Language",
				"New game", "Vibration off", "Sound off")), new HashSet<String>(labels(Snake.canvas)));
	}

	@Test
	public void job02FoodScoresAndTheTenthOpensTheNextLevel() {
		// The worm waits at the centre heading right, so the ten food cells lie in its path.
		newGame();
		Snake.sound = false;
		int x = Playground.WIDTH / 2, y = Playground.HEIGHT / 2;
		for (int i = 1; i <= 10; i++) {
			Playground.setFood(new Point(x + i, y));
		}
		Playground.update();
		Playground level1 = Snake.playground;
		key(Canvas.KEY_NUM5);
		// A different Playground waiting for 5 can only be the next level here.
		waitFor("the level 2 board", () -> boardWaiting(level1));
		// 1 + 2 + ... + 10 on level 1; level 2 has a wall through the middle.
		assertEquals(55, Snake.score);
		assertEquals(Playground.BRICK, Playground.getElement(new Point(x, y)));
	}

	@Test
	public void job02KeysSteerTheWormOneChangeAStep() {
		// Each steer call starts a new game and places one food cell that the worm reaches first
		// only if the keys turned it as expected.
		int x = Playground.WIDTH / 2, y = Playground.HEIGHT / 2;
		// 8 turns down; 4 before the next step is not taken.
		steer(new int[] { Canvas.KEY_NUM8, Canvas.KEY_NUM4 }, new Point(x, y + 1));
		// 1 turns left of the heading, 3 right of it.
		steer(new int[] { Canvas.KEY_NUM1 }, new Point(x, y - 1));
		// From heading (1, 0), turnLeft sets (dy, -dx) = (0, -1), one row up, and turnRight sets
		// (-dy, dx) = (0, 1), one row down.
		steer(new int[] { Canvas.KEY_NUM3 }, new Point(x, y + 1));
		// 4 would reverse the worm onto itself: it goes on.
		steer(new int[] { Canvas.KEY_NUM4 }, new Point(x + 1, y));
	}

	@Test
	public void job03CollisionCostsALifeAndTheLastEndsTheGame() {
		// Vibration and sound are both on, so the first collision must print both the vibrator
		// line and the tone.
		newGame();
		Snake.sound = true;
		Snake.vibrator = true;
		Playground before = Snake.playground;
		printed.reset();
		collide();
		// boardWaiting needs a new Playground object, so this passes once the same level has been
		// rebuilt after losing a life.
		waitFor("the same board again", () -> boardWaiting(before));
		assertEquals(4, Snake.lives);
		assertEquals(Playground.WORM, Playground.getElement(new Point(Playground.WIDTH / 2, Playground.HEIGHT / 2)));
		assertTrue(printed.toString().contains("vibrator: 250 ms"));
		assertTrue(printed.toString().contains("tone: 440 Hz"));

		// With one life left, the next collision ends the game, and the score of the fresh game is
		// still 0.
		Snake.lives = 1;
		collide();
		shown(Snake.GameOver.class);
		assertTrue(text(current()).contains("Game over"));
		assertTrue(text(current()).contains("Your score: 0"));
	}

	@Test
	public void job04ANewHighScoreAsksForTheName() {
		// Adding 100 to the stored best guarantees a record, so the name form appears, along with
		// a 523 Hz tone while sound is on.
		int best = Snake.scoreval;
		Snake.sound = true;
		printed.reset();
		gameOver(best + 100);
		shown(Snake.RecordHighScore.class);
		assertTrue(printed.toString().contains("tone: 523 Hz"));
		command(current(), "Back");
		shown(Snake.GameOver.class);
		// Back must not store anything: after saving, the best score is unchanged.
		Snake.saveRecords();
		assertEquals(best, Snake.scoreval);

		Snake.sound = false;
		gameOver(best + 100);
		shown(Snake.RecordHighScore.class);
		// Item 1 of the form is the name field that the test fills in.
		Form form = (Form) current();
		((TextField) form.get(1)).setString("ABC");
		command(form, "OK");
		shown(Snake.ShowHighScore.class);
		assertTrue(text(current()).contains("Best score: " + (best + 100)));
		assertTrue(text(current()).contains("Name: ABC"));
		command(current(), "OK");
		shown(Snake.GameOver.class);
	}

	@Test
	public void job05GameOverPlaysAgainOrQuits() {
		// Play again must build a new canvas, kept in old to compare against, with fresh lives and
		// score.
		Snake.sound = false;
		gameOver(0);
		shown(Snake.GameOver.class);
		SnakeCanvas old = Snake.canvas;
		command(current(), "Play again");
		waitFor("a fresh game", () -> Snake.canvas != old && boardWaiting(null));
		assertEquals(Snake.INITIAL_LIVES, Snake.lives);
		assertEquals(0, Snake.score);

		gameOver(0);
		shown(Snake.GameOver.class);
		// Quit must save what changed, which clears datatosave, and end the MIDlet; the emulator's
		// Launcher then becomes the current MIDlet, and restart(false) brings the game back for
		// the later tests.
		Snake.datatosave = true;
		command(current(), "Quit");
		assertFalse(Snake.datatosave);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		restart(false);
	}

	@Test
	public void job06HighscoreFromTheMenu() {
		command(Snake.canvas, "Highscore");
		shown(Snake.ShowHighScore.class);
		assertTrue(text(current()).contains("Best score: " + Snake.scoreval));
		assertTrue(text(current()).contains("Name: " + Snake.nameval));
		command(current(), "OK");
		backOnCanvas();
	}

	@Test
	public void job07SmsSendsTheBestScore() {
		// The sent text puts the message, the name and the best score on separate lines, with no
		// space after "Best score:" there, while the form text has one.
		Form sms = smsForm();
		assertTrue(text(sms).contains("Best score: " + Snake.scoreval));
		((TextField) sms.get(1)).setString("0123456");
		((TextField) sms.get(2)).setString("beat this");
		printed.reset();
		command(sms, "Send");
		assertTrue(printed.toString().contains("SMS to 0123456:\n"));
		assertTrue(printed.toString().contains("beat this\nName: " + Snake.nameval + "\nBest score:" + Snake.scoreval));
		assertEquals("SMS sent", ((Alert) shown(Alert.class)).getString());
		command(sms, "Back");
		shown(Snake.ShowHighScore.class);

		// Beating the best score by one leads to the name form; OK keeps the default name, and the
		// SMS form reached from there must show the new best.
		gameOver(Snake.scoreval + 1);
		command(shown(Snake.RecordHighScore.class), "OK");
		command(shown(Snake.ShowHighScore.class), "SMS");
		assertTrue(text(shown(ShowSMSEdit.class)).contains("Best score: " + Snake.scoreval));
	}

	@Test
	public void job07SmsWithoutANumberShowsTheError() {
		Form sms = smsForm();
		// With the number field left empty, SMS.send throws an IOException, which the game must
		// turn into an error alert.
		command(sms, "Send");
		assertEquals("SMS not sent", ((Alert) shown(Alert.class)).getString());
		assertEquals(AlertType.ERROR, ((Alert) current()).getType());
	}

	@Test
	public void job08InfoShowsTheVersion() {
		Snake.sound = true;
		// With sound on, leaving Info through OK plays a 1047 Hz tone.
		command(Snake.canvas, "Info");
		shown(ShowInfo.class);
		assertTrue(text(current()).contains("version 2.01"));
		printed.reset();
		command(current(), "OK");
		assertTrue(printed.toString().contains("tone: 1047 Hz"));
		backOnCanvas();
	}

	@Test
	public void job09HelpShowsTheKeys() {
		command(Snake.canvas, "Help");
		shown(ShowHelp.class);
		assertTrue(text(current()).contains("5: start/pause\n2/4/6/8: move\n1/3: turn left/right"));
		command(current(), "OK");
		backOnCanvas();
	}

	@Test
	public void job10LanguageRelabelsTheMenu() {
		// The list puts the phone-language entry at 0, so the saved choice -1 preselects index 0,
		// and index 2 (Deutsch) stands for language 1.
		command(Snake.canvas, "Language");
		LanguageSelect list = (LanguageSelect) shown(LanguageSelect.class);
		assertEquals(WormText.SAVEDLANGUAGE + 1, list.getSelectedIndex());
		assertEquals("Deutsch", list.getString(2));
		command(list, "Back");
		backOnCanvas();

		// Choosing German must mark the settings for saving and relabel the canvas; English is
		// then chosen again through the German label "Sprache".
		Snake.datatosave = false;
		choose("Language", 2);
		assertTrue(Snake.datatosave);
		assertTrue(labels(Snake.canvas).contains("Neues Spiel"));
		choose("Sprache", 1);
		assertTrue(labels(Snake.canvas).contains("New game"));
	}

	@Test
	public void job11VibrationAndSoundSwitchOffAndOn() {
		// Switching off flips each label to its "on" form, and the next collision must print
		// neither a vibrator line nor a tone.
		Snake.datatosave = false;
		command(Snake.canvas, "Vibration off");
		command(Snake.canvas, "Sound off");
		assertTrue(Snake.datatosave);
		assertTrue(labels(Snake.canvas).containsAll(Arrays.asList("Vibration on", "Sound on")));
		assertFalse(labels(Snake.canvas).contains("Vibration off") || labels(Snake.canvas).contains("Sound off"));
		newGame();
		Playground before = Snake.playground;
		printed.reset();
		collide();
		waitFor("the same board again", () -> boardWaiting(before));
		assertFalse(printed.toString().contains("vibrator") || printed.toString().contains("tone"));

		command(Snake.canvas, "Vibration on");
		command(Snake.canvas, "Sound on");
		assertTrue(Snake.vibrator && Snake.sound);
		assertTrue(labels(Snake.canvas).containsAll(Arrays.asList("Vibration off", "Sound off")));
	}

	@Test
	public void job12NewGameDuringPlayRunsOneFreshGame() {
		newGame();
		// 5 starts the first game before the second newGame, so this checks that a new game
		// replaces a running one.
		key(Canvas.KEY_NUM5);
		Snake.score = 30;
		Snake.lives = 2;
		newGame();
		assertEquals(Snake.INITIAL_LIVES, Snake.lives);
		assertEquals(0, Snake.score);
		key(Canvas.KEY_NUM5);
		// Counts the threads running GameEnging.run: after the new game starts, only one may be
		// left; the next 5 pauses it again.
		waitFor("one engine", () -> engines() == 1);
		key(Canvas.KEY_NUM5);
		backOnCanvas();
	}

	@Test
	public void job13ExitSavesWhatChangedAndEnds() {
		// Exit with unsaved changes must save them, clearing datatosave, and end the MIDlet.
		Snake.datatosave = true;
		command(Snake.canvas, "Exit");
		assertFalse(Snake.datatosave);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		restart(false);
	}

	@Test
	public void job14RecordsAreKeptBetweenStarts() {
		// Changes vibration and language, then exits through the German label "Beenden", because
		// the menu is German by then.
		command(Snake.canvas, "Vibration off");
		choose("Language", 2);
		String name = Snake.nameval;
		int best = Snake.scoreval;
		command(Snake.canvas, "Beenden");
		// restart(true) overwrites the statics, so the expected values can only have come back
		// from the stored records; sound is reset to false, so true here was read back.
		restart(true);
		assertEquals(name, Snake.nameval);
		assertEquals(best, Snake.scoreval);
		assertFalse(Snake.vibrator);
		assertTrue(Snake.sound);
		assertEquals(1, WormText.SAVEDLANGUAGE);
		assertTrue(labels(Snake.canvas).contains("Neues Spiel"));
		// Puts vibration and the phone language back, so the later tests start from the defaults.
		command(Snake.canvas, "Vibration an");
		choose("Sprache", 0);
	}

	@Test
	public void job15PauseHoldsTheWormUntil5() {
		// The first pause comes from 5 and the second from the platform's pauseApp; each
		// waitForAStep after a 5 proves the worm moves again.
		newGame();
		key(Canvas.KEY_NUM5);
		waitForAStep();
		key(Canvas.KEY_NUM5);
		assertHeld();
		key(Canvas.KEY_NUM5);
		waitForAStep();
		MIDletBridge.getMIDletAccess(Snake.getInstance()).pauseApp();
		assertHeld();
		key(Canvas.KEY_NUM5);
		waitForAStep();
		key(Canvas.KEY_NUM5);
	}

	// --- helpers

	/** Starts the MIDlet again; fresh, as after the phone ran something else, with other settings in memory. */
	static void restart(boolean fresh) {
		// Each value is set away from what job14 saves (vibrator true against false, sound false
		// against true, language -1 against 1), so a passing check proves the value was read back.
		if (fresh) {
			Snake.insidegame = false;
			Snake.nameval = null;
			Snake.scoreval = -1;
			Snake.vibrator = true;
			Snake.sound = false;
			WormText.SAVEDLANGUAGE = -1;
		}
		// Captured so the wait needs a Playground built by the new start, not the one left from
		// before.
		Playground before = Snake.playground;
		common.initMIDlet(true);
		waitFor("the game canvas with a waiting board", () -> boardWaiting(before));
	}

	/**
	 * Fires the new-game command with the canvas as its source, whatever screen is showing, and
	 * waits until a different Playground is waiting.
	 */
	static void newGame() {
		Playground before = Snake.playground;
		access().commandAction(Snake.newgameCommand, Snake.canvas);
		waitFor("a new game", () -> boardWaiting(before));
	}

	/** The waiting level 1 worm runs into a worm cell in front of it. */
	static void collide() {
		// The worm heads right from the centre, so x + 1 is the cell its first step enters.
		Playground.setWorm(new Point(Playground.WIDTH / 2 + 1, Playground.HEIGHT / 2), Playground.WORM);
		Playground.update();
		key(Canvas.KEY_NUM5);
	}

	/**
	 * With one life and no food eaten, the collision ends the game with exactly this score.
	 */
	static void gameOver(int score) {
		newGame();
		Snake.score = score;
		Snake.lives = 1;
		collide();
	}

	/** On a new board the worm waits at the centre heading right: the keys, then the food it must reach first. */
	static void steer(int[] keys, Point food) {
		newGame();
		// The keys are pressed while the board still waits, so they change the heading before the
		// first step.
		for (int keyCode : keys) {
			key(keyCode);
		}
		Playground.setFood(food);
		Playground.update();
		key(Canvas.KEY_NUM5);
		// The first food scores 1 (as the 55 in job02 shows, the i-th food scores i), so a score
		// of 1 means this cell was eaten first.
		waitFor("the food eaten", () -> Snake.score == 1);
	}

	static void choose(String menu, int language) {
		command(Snake.canvas, menu);
		LanguageSelect list = (LanguageSelect) shown(LanguageSelect.class);
		// Index 0 follows the phone, 1 is English and 2 Deutsch; SELECT_COMMAND is sent directly,
		// the way a List reports a choice.
		list.setSelectedIndex(language, true);
		access().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list);
		backOnCanvas();
	}

	static Form smsForm() {
		command(Snake.canvas, "Highscore");
		command(shown(Snake.ShowHighScore.class), "SMS");
		return (Form) shown(ShowSMSEdit.class);
	}

	static void waitForAStep() {
		// A snapshot is needed: compared with the live array itself, the field would never differ.
		int[][] before = copy(Playground.field);
		waitFor("a step", () -> !Arrays.deepEquals(before, Playground.field));
	}

	static void assertHeld() {
		// After the pause, 150 ms lets a step already under way finish; the field must then stay
		// unchanged for 400 ms.
		waitFor("a pause", () -> Snake.state == Snake.PAUSED);
		sleep(150);
		int[][] before = copy(Playground.field);
		sleep(400);
		assertTrue(Arrays.deepEquals(before, Playground.field));
	}

	static int[][] copy(int[][] field) {
		int[][] copy = new int[field.length][];
		for (int i = 0; i < field.length; i++) {
			// Each column is cloned separately, because a clone of the outer array alone would
			// share the rows with the live field.
			copy[i] = field[i].clone();
		}
		return copy;
	}

	/** Threads that run a game engine. */
	static int engines() {
		int engines = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement call : stack) {
				// The break counts a thread once, even if its stack holds several run frames.
				if (call.getClassName().equals(GameEnging.class.getName()) && call.getMethodName().equals("run")) {
					engines++;
					break;
				}
			}
		}
		return engines;
	}

	static void key(int keyCode) {
		access().keyPressed(keyCode);
	}

	/**
	 * Fires a command found by its label, as a user would; if the label is missing, for example
	 * because the menu is in another language, the test fails with the label named.
	 */
	static void command(Displayable d, String label) {
		for (Object command : commands(d)) {
			if (((Command) command).getLabel().equals(label)) {
				access().commandAction((Command) command, d);
				return;
			}
		}
		fail(label + " is not on " + d);
	}

	/**
	 * Joins only the StringItem texts and skips TextFields, so the checks see the form's fixed
	 * text; passing anything other than a Form throws ClassCastException.
	 */
	static String text(Displayable d) {
		Form form = (Form) d;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof StringItem) {
				text.append(((StringItem) form.get(i)).getText());
			}
		}
		return text.toString();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static Displayable shown(Class<?> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(current()));
		return current();
	}

	static void backOnCanvas() {
		waitFor("the game canvas", () -> current() == Snake.canvas);
	}

	static DisplayAccess access() {
		// Looked up on every call, so it always goes through whatever Snake.getInstance returns at
		// that moment.
		return MIDletBridge.getMIDletAccess(Snake.getInstance()).getDisplayAccess();
	}

	static Displayable current() {
		return access().getCurrent();
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Polls every 10 ms for up to ten seconds; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what);
			}
			sleep(10);
		}
	}

	/** A new board on the current canvas, its food laid, waiting for 5. */
	static boolean boardWaiting(Playground before) {
		// before is the board to skip, and null skips none; food on the field shows that laying
		// the board has finished.
		if (Snake.playground == null || Snake.playground == before || Snake.state != Snake.PAUSED
				|| current() != Snake.canvas) {
			return false;
		}
		for (int[] column : Playground.field) {
			for (int element : column) {
				if (element == Playground.FOOD) {
					return true;
				}
			}
		}
		return false;
	}

	static List<String> labels(Displayable d) {
		List<String> labels = new ArrayList<String>();
		for (Object command : commands(d)) {
			labels.add(((Command) command).getLabel());
		}
		return labels;
	}

	static Vector commands(Displayable d) {
		try {
			// getCommands is reached through reflection and setAccessible; any failure becomes an
			// AssertionError, so the test fails at this point.
			Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
			getCommands.setAccessible(true);
			return (Vector) getCommands.invoke(d);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
