package worm;

import com.siemens.mp.game.Light;
import com.siemens.mp.game.Sound;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Snake extends MIDlet implements Runnable, CommandListener,
		Backable {

	static Playground playground;
	private static Snake instance = null;
	private static Random rand = new Random();
	static Worm worm;

	/**
	 * A non-negative int, the upper 31 bits of a value from the shared generator.
	 */
	static int randomInt() {
		return rand.nextInt() >>> 1;
	}

	static int INITIAL_LENGTH;
	static final int DELAY = 100;

	static int GROWTH_RATE;

	static final int INITIAL_LIVES = 5;
	static final int FOOD_PIECES = 10;

	static final int INIT = 0; // the various states of the game
	static final int WAIT_FOR_KEY = 1;
	static final int IDLE = 2;
	static final int PAUSED = 3;
	static final int PLAY = 4;

	static int state = INIT;

	static boolean gameOver;
	static boolean allEaten; // all food pieces eaten yet?
	static int lives; // lives remaining
	static int score;
	static boolean mayChangeDirection; // whether a keypress is pending

	static boolean newHighScore = false;
	static boolean insidegame = false;
	static boolean datatosave = false;
	static boolean vibrator;
	static boolean sound;
	private static Snake snake;
	static final int STATUS_HEIGHT = 12;
	static int GAME_HEIGHT;
	static int GAME_WIDTH;
	static Display display; // Instance of the display manager for this midlet

	static Sound gameSound = new Sound();
	static final int STOP = 1;
	static final int DIED = 2;
	static final int HIGHSCORE = 3;
	static final int EATEN = 4;

	static int[][] stopSound = { { 1047, 375 }, { 1175, 375 }, { 1047, 375 },
			{ 523, 375 }, { 784, 748 }, { 0, 0 } };

	static int[][] diedSound = { { 440, 10 }, { 467, 10 }, { 440, 10 },
			{ 467, 10 }, { 440, 10 }, { 467, 10 }, { 440, 10 }, { 467, 10 },
			{ 440, 10 }, { 467, 10 }, { 440, 10 }, { 467, 10 }, { 440, 10 },
			{ 467, 10 }, { 440, 10 }, { 467, 10 }, { 440, 10 }, { 467, 10 },
			{ 440, 10 }, { 467, 10 }, { 440, 10 }, { 467, 10 }, { 440, 10 },
			{ 467, 10 }, { 440, 10 }, { 467, 10 }, { 440, 10 }, { 467, 10 },
			{ 440, 10 }, { 467, 10 }, { 0, 0 } };

	static int[][] highscoreSound = { { 523, 150 }, { 659, 150 },
			{ 784, 150 }, { 1047, 72 }, { 0, 220 }, { 784, 150 },
			{ 1047, 600 }, { 0, 0 } };

	static int[][] eatenSound = { { 480, 3 }, { 470, 3 }, { 460, 3 },
			{ 450, 3 }, { 440, 3 }, { 450, 3 }, { 460, 3 }, { 470, 3 },
			{ 480, 3 }, { 0, 0 } };

	ShowInfo showinformation;
	ShowHelp showhelpinfo;
	GameOver gameoverinfo;
	ShowHighScore highscoreinfo;
	LanguageSelect languageselect;

	static String RSname = "Initvalues"; // Recordstore name
	static RecordStore recordscore = null;
	static String nameval;
	static int scoreval;
	static int languageval;
	static byte[] scoredata;
	static byte[] namedata;
	static byte[] languagedata;
	static byte[] vibdata;
	static byte[] sounddata;
	static int nameid = 2;
	static int scoreid = 1;
	static int languageid = 3;
	static int vibid = 4;
	static int soundid = 5;

	static Command exitCommand;
	static Command infoCommand;
	static Command helpCommand;
	static Command backCommand;
	static Command scoreCommand;
	static Command languageCommand;
	static Command newgameCommand;
	static Command vibOffCommand;
	static Command vibOnCommand;
	static Command soundOffCommand;
	static Command soundOnCommand;

	static SnakeCanvas canvas;
	static WelcomeCanvas welcomeCanvas;

	public Snake() {
		instance = this;
	}

	public static void main(String[] args) {
		// Instantiate the Worm game, then start it.
		snake = new Snake();
		snake.startApp();
	}

	static Snake getInstance() {
		return instance;
	}

	static void setMenuLanguage() {

		// Commands are compared by identity in commandAction, so the old instances are removed
		// before new ones replace the static fields. Otherwise stale, untranslated commands would
		// stay on the canvas and match nothing.
		canvas.removeCommand(languageCommand);

		canvas.removeCommand(exitCommand);
		canvas.removeCommand(infoCommand);
		canvas.removeCommand(helpCommand);
		canvas.removeCommand(backCommand);
		canvas.removeCommand(scoreCommand);
		canvas.removeCommand(newgameCommand);
		canvas.removeCommand(vibOffCommand);
		canvas.removeCommand(vibOnCommand);
		canvas.removeCommand(soundOffCommand);
		canvas.removeCommand(soundOnCommand);

		exitCommand = new Command(WormText.getText(WormText.LANGUAGE,
				5), Command.EXIT, 0);
		infoCommand = new Command(WormText.getText(WormText.LANGUAGE,
				4), Command.SCREEN, 4);
		helpCommand = new Command(WormText.getText(WormText.LANGUAGE,
				6), Command.SCREEN, 3);
		backCommand = new Command(WormText.getText(WormText.LANGUAGE,
				1), Command.BACK, 2);
		scoreCommand = new Command(WormText.getText(WormText.LANGUAGE,
				22), Command.SCREEN, 1);
		languageCommand = new Command(WormText.getText(WormText.LANGUAGE,
				10), Command.SCREEN, 5);
		vibOffCommand = new Command(WormText.getText(WormText.LANGUAGE,
				13), Command.BACK, 6);
		vibOnCommand = new Command(WormText.getText(WormText.LANGUAGE,
				14), Command.BACK, 6);
		soundOffCommand = new Command(WormText.getText(WormText.LANGUAGE,
				15), Command.BACK, 7);
		soundOnCommand = new Command(WormText.getText(WormText.LANGUAGE,
				16), Command.BACK, 7);
		newgameCommand = new Command(WormText.getText(WormText.LANGUAGE,
				12), Command.SCREEN, 8);

		canvas.addCommand(exitCommand);
		canvas.addCommand(infoCommand);
		canvas.addCommand(helpCommand);
		canvas.addCommand(backCommand);
		canvas.addCommand(scoreCommand);
		canvas.addCommand(languageCommand);
		canvas.addCommand(newgameCommand);

		// Only one of each on/off pair is on the canvas, chosen by the current setting;
		// commandAction swaps them on each toggle.
		if (vibrator) {
			canvas.addCommand(vibOffCommand);
		} else {
			canvas.addCommand(vibOnCommand);
		}

		if (sound) {
			canvas.addCommand(soundOffCommand);
		} else {
			canvas.addCommand(soundOnCommand);
		}
	}

	public void run() {
		// if the welcome sceen is not shown the welcome screen will be shown
		// and the current highscore loaded
		if (!(insidegame)) {
			Light.setLightOn();
			welcomeCanvas = new WelcomeCanvas();
			welcomeCanvas.buildImage();
			display.setCurrent(welcomeCanvas);
			new InitGame().getRecords();
		}
		// Set the language on the menu elements
		setMenuLanguage();
		// All actions handled from the canvas
		canvas.setCommandListener(this);
		canvas.run(this);
	}

	/** This is called from the canvas if the gamer is dead **/
	public void gameIsOver() {
		// The game-over form is shown first; compareScore may then put the high-score entry form
		// on top of it.
		gameoverinfo = new GameOver(this);
		canvas.serviceRepaints();
		gameoverinfo.shows(display, this);
		gameoverinfo.compareScore(scoreval, score);
		canvas.displayScores();
	}

	/** This is called when the applicationen must close **/
	protected void destroyApp(boolean arg0) {
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
	}

	/** This is called when the applicationen must be paused **/
	protected void pauseApp() {
		// Called when program is to run in the background
		state = PAUSED; // indicate worm is to stop entering input
	}

	/** This is called when the applicationen is started **/
	protected void startApp() {
		// Called when game is to run in the foreground
		display = Display.getDisplay(this); // Instantiate the display manager
		// Create an instance of this class and start thread
		Thread snakeThread = new Thread(this);
		snakeThread.setPriority(Thread.MAX_PRIORITY);

		// Instantiate the menus and play field.
		canvas = new SnakeCanvas();
		display.setCurrent(canvas);
		snakeThread.start(); // Start the thread and run method

	}

	public void shows() {
		display.setCurrent(canvas);
	}

	public void commandAction(Command cmd, Displayable d) {
		if (cmd == exitCommand) {
			// The goodbye screen and save happen only when a setting or score changed since the
			// last save.
			if (datatosave) {
				canvas.displayGoodByeScreen();
				saveRecords();
			}
			destroyApp(false);
		}

		if (cmd == infoCommand) {
			showinformation = new ShowInfo();
			showinformation.shows(display, this);
		}

		if (cmd == helpCommand) {
			showhelpinfo = new ShowHelp();
			showhelpinfo.shows(display, this);
		}

		if (cmd == scoreCommand) {
			highscoreinfo = new ShowHighScore(this);
			highscoreinfo.shows(display, this);
		}

		if (cmd == languageCommand) {
			languageselect = new LanguageSelect();
			languageselect.shows(display, this);
		}

		if (cmd == vibOffCommand) {
			// Toggling a setting marks data for saving; it is written on exit or quit, not
			// immediately.
			vibrator = false;
			datatosave = true;
			canvas.removeCommand(vibOffCommand);
			canvas.addCommand(vibOnCommand);
		}
		if (cmd == vibOnCommand) {
			vibrator = true;
			datatosave = true;
			canvas.removeCommand(vibOnCommand);
			canvas.addCommand(vibOffCommand);
		}

		if (cmd == soundOffCommand) {
			sound = false;
			datatosave = true;
			canvas.removeCommand(soundOffCommand);
			canvas.addCommand(soundOnCommand);
		}
		if (cmd == soundOnCommand) {
			sound = true;
			datatosave = true;
			canvas.removeCommand(soundOnCommand);
			canvas.addCommand(soundOffCommand);
		}

		if (cmd == newgameCommand) {
			// Starting a new game builds a new canvas and a new game thread through startApp.
			startApp();
		}
	}

	// Plays the wanted sound.
	static void playSound(int sound) {

		switch (sound) {
		case STOP:
			play(stopSound);
			break;
		case DIED:
			play(diedSound);
			break;
		case HIGHSCORE:
			play(highscoreSound);
			break;
		case EATEN:
			play(eatenSound);
			break;
		}
	}

	// Read musicarrayen and plays the tunes.
	static void play(int[][] theSound) {
		// Loop through the sounds
		for (int i = 0; theSound[i][1] != 0; i++) {
			// If not a rest
			if ((theSound[i][0]) != 0) {
				// Use the low-level playTone method. A separate thread is
				// not required because playTone initiates asynchronous playback.
				Sound.playTone(theSound[i][0], theSound[i][1]);
			}
			// wait for the tone or rest to finish
			try {
				// Sleeping for the tone's own duration makes the tones play one after another, and
				// the caller blocks for the whole tune. For example, highscoreSound takes 150*3 +
				// 72 + 220 + 150 + 600 = 1492 ms, and diedSound takes 30 * 10 = 300 ms.
				Thread.sleep(theSound[i][1]);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Delete old records and save current records to the recordstore. */
	static void saveRecords() {
		int languagenr = WormText.SAVEDLANGUAGE;
		boolean vibsetting = vibrator;
		boolean soundsetting = sound;
		// The flag is cleared before writing, so it stays cleared even if a store or stream
		// exception is swallowed below.
		datatosave = false;
		int newhighscore;
		// The stored best is replaced only when compareScore flagged a new high score; otherwise
		// the previous best is written back unchanged.
		if (newHighScore) {
			newhighscore = score;
		} else {
			newhighscore = scoreval;
		}

		try {
			String initials = nameval;
			try {
				// With create set to false, a missing store throws RecordStoreNotFoundException
				// and nothing is written. getRecords opens it with create set to true, so it
				// exists once the welcome screen has run.
				recordscore = RecordStore.openRecordStore(RSname, false);
				ByteArrayOutputStream namebstream = new ByteArrayOutputStream();
				DataOutputStream nameout = new DataOutputStream(namebstream);
				ByteArrayOutputStream scorebstream = new ByteArrayOutputStream();
				DataOutputStream scoreout = new DataOutputStream(scorebstream);
				ByteArrayOutputStream languagestream = new ByteArrayOutputStream();
				DataOutputStream languageout = new DataOutputStream(
						languagestream);
				ByteArrayOutputStream vibstream = new ByteArrayOutputStream();
				DataOutputStream vibout = new DataOutputStream(vibstream);
				ByteArrayOutputStream soundstream = new ByteArrayOutputStream();
				DataOutputStream soundout = new DataOutputStream(soundstream);

				/** Write and save data **/
				try {
					// Each record is a leading true flag followed by its value. getRecords skips
					// the flag with readBoolean, so both sides must keep this layout.
					nameout.writeBoolean(true);
					nameout.writeUTF(initials);
					namedata = namebstream.toByteArray();
					scoreout.writeBoolean(true);
					scoreout.writeInt(newhighscore);
					scoredata = scorebstream.toByteArray();
					languageout.writeBoolean(true);
					languageout.writeInt(languagenr);
					languagedata = languagestream.toByteArray();
					vibout.writeBoolean(true);
					vibout.writeBoolean(vibsetting);
					vibdata = vibstream.toByteArray();
					soundout.writeBoolean(true);
					soundout.writeBoolean(soundsetting);
					sounddata = soundstream.toByteArray();

					// The records must be added in this order: score, name, language, vibrator,
					// sound. In a new store, ids start at 1, so they land on 1 to 5, which are the
					// default ids getRecords reads before any save has updated these fields.
					if (recordscore.getNumRecords() == 0) {
						/** If no records are stored **/
						/** Add record to the recordstore and save RecordId **/
						scoreid = recordscore.addRecord(scoredata, 0,
								scoredata.length);
						nameid = recordscore.addRecord(namedata, 0,
								namedata.length);
						languageid = recordscore.addRecord(languagedata, 0,
								languagedata.length);
						vibid = recordscore.addRecord(vibdata, 0,
								vibdata.length);
						soundid = recordscore.addRecord(sounddata, 0,
								sounddata.length);

					} else {
						/** One or more records are stored **/
						/**
						 * The recordstore is closed, the previous stored
						 * records are deleted and the new ones are restored.
						 **/
						recordscore.closeRecordStore();
						// Deleting and recreating the store resets record ids to start at 1 again.
						// That keeps the same id layout as the empty-store branch instead of
						// appending past the old records.
						RecordStore.deleteRecordStore(RSname);
						recordscore = RecordStore.openRecordStore(RSname, true);
						scoreid = recordscore.addRecord(scoredata, 0,
								scoredata.length);
						nameid = recordscore.addRecord(namedata, 0,
								namedata.length);
						languageid = recordscore.addRecord(languagedata, 0,
								languagedata.length);
						vibid = recordscore.addRecord(vibdata, 0,
								vibdata.length);
						soundid = recordscore.addRecord(sounddata, 0,
								sounddata.length);
					}

					// Retrieve data to check if it all the saves are done right

					// Checks the score
					scoredata = recordscore.getRecord(scoreid);
					DataInputStream scorein = new DataInputStream(
							new ByteArrayInputStream(scoredata));
					scorein.readBoolean();
					scoreval = scorein.readInt();

					// Checks the name
					namedata = recordscore.getRecord(nameid);
					DataInputStream namein = new DataInputStream(
							new ByteArrayInputStream(namedata));
					namein.readBoolean();
					nameval = namein.readUTF();

					recordscore.closeRecordStore();
				} catch (IOException ioe) {
				}
			} catch (RecordStoreNotFoundException rsnfe) {
			}
		} catch (RecordStoreException rse) {
		}
	}

	/** This class creates a form object to show the highscore **/
	static class ShowHighScore extends Form implements CommandListener, Backable {
		private final String score;
		private final Command cmdSend;
		private final Command cmdOk;
		private Backable showhighscore;
		private Display display;
		private final Snake outer;
		private GameOver showgameover;

		public ShowHighScore(final Snake outer) {
			super(WormText.getText(WormText.LANGUAGE, 22));

			this.outer = outer;

			// stringbuffers stores name and score in a StringBuffer object
			final StringBuffer scorebuffer = new StringBuffer();

			scorebuffer.append(WormText.getText(WormText.LANGUAGE,
					18));
			scorebuffer.append(" ");
			scorebuffer.append(Integer.toString(scoreval));
			scorebuffer.append("\n");
			scorebuffer.append(WormText.getText(WormText.LANGUAGE,
					28));
			scorebuffer.append(nameval);
			score = scorebuffer.toString();

			cmdSend = new Command("SMS", Command.SCREEN, 0);
			cmdOk = new Command(WormText.getText(WormText.LANGUAGE,
					0), Command.OK, 1);
			super.append(score);
			super.addCommand(cmdSend);
			super.addCommand(cmdOk);
		}

		public void shows(Display d, Backable ls) {
			this.display = d;
			this.showhighscore = ls;
			this.shows();
		}

		public void shows() {
			display.setCurrent(this);
			super.setCommandListener(this);
		}

		public void commandAction(Command cmd, Displayable dis) {

			if (cmd == cmdOk) {
				// After a new high score, OK returns to a fresh game-over form and clears the
				// flag, so the next OK goes back to whatever opened this form.
				if (newHighScore) {
					newHighScore = false;
					showgameover = new GameOver(outer);
					showgameover.shows(display, this);
				} else {
					showhighscore.shows();
				}
			}
			if (cmd == cmdSend) {
				ShowSMSEdit smsedit = new ShowSMSEdit();
				smsedit.shows(display, this);
			}

		}
	}

	/** InitGame get the records **/
	class InitGame {
		// Get user settings
		public void getRecords() {

			try {
				// This one-second pause runs while the welcome canvas set in run is on screen,
				// before the store is read.
				Thread.sleep(1000);
				// Open the recordstore with name RSname
				recordscore = RecordStore.openRecordStore(RSname, true);
				// The number of stored records are checked
				int numberofrecords = recordscore.getNumRecords();
				if (numberofrecords > 0) {
					// If at least one record is already saved
					// the data is retrieved and stored in the variables
					scoredata = recordscore.getRecord(scoreid);
					DataInputStream scorein = new DataInputStream(
							new ByteArrayInputStream(scoredata));
					scorein.readBoolean();
					scoreval = scorein.readInt();
					namedata = recordscore.getRecord(nameid);
					DataInputStream namein = new DataInputStream(
							new ByteArrayInputStream(namedata));
					namein.readBoolean();
					nameval = namein.readUTF();
					languagedata = recordscore.getRecord(languageid);
					DataInputStream languagein = new DataInputStream(
							new ByteArrayInputStream(languagedata));
					languagein.readBoolean();
					WormText.SAVEDLANGUAGE = languagein.readInt();
					vibdata = recordscore.getRecord(vibid);
					DataInputStream vibin = new DataInputStream(
							new ByteArrayInputStream(vibdata));
					vibin.readBoolean();
					vibrator = vibin.readBoolean();
					sounddata = recordscore.getRecord(soundid);
					DataInputStream soundin = new DataInputStream(
							new ByteArrayInputStream(sounddata));
					soundin.readBoolean();
					sound = soundin.readBoolean();
					recordscore.closeRecordStore();
				} else {
					// If no records are stored, default values are set
					nameval = "XXX";
					scoreval = 0;
					WormText.SAVEDLANGUAGE = -1;
					vibrator = true;
					sound = true;
					recordscore.closeRecordStore();
				}
			} catch (RecordStoreException rse) {
			} catch (IOException ie) {
			} catch (InterruptedException execption) {
			}
			// Sets the language based on the current preferences
			if (WormText.SAVEDLANGUAGE == -1) {
				WormText.LANGUAGE = WormText.getPhoneLanguage();
			} else {
				WormText.LANGUAGE = WormText.SAVEDLANGUAGE;
			}

		}
	}

	/**
	 * GameOver creates a object if the gamer hits a wall or looses all lives,
	 * the object is shown as a form
	 */
	static class GameOver extends Form implements CommandListener {
		private final String gameover;
		private final Command playCommand;
		private final Command quitCommand;
		private Backable gameoverinfo;
		private Display display;
		private RecordHighScore recordnewscore;
		private final Snake outer;
		private int appendindex;

		public GameOver(final Snake outer) {
			super("worm");
			this.outer = outer;

			final StringBuffer text = new StringBuffer();
			text.append("\n");
			text.append(WormText.getText(WormText.LANGUAGE, 20));
			text.append("\n");
			text.append("\n");
			text.append(WormText.getText(WormText.LANGUAGE, 21));
			text.append(Integer.toString(score));
			gameover = text.toString();

			playCommand = new Command(WormText.getText(WormText.LANGUAGE,
					7), Command.SCREEN, 1);
			quitCommand = new Command(WormText.getText(WormText.LANGUAGE,
					8), Command.SCREEN, 1);

			appendindex = super.append(gameover);
			super.addCommand(playCommand);
			super.addCommand(quitCommand);
		}

		public void shows(Display d, Backable ls) {
			this.display = d;
			this.gameoverinfo = ls;
			this.shows();
		}

		public void shows() {
			display.setCurrent(this);
			super.setCommandListener(this);
		}

		public void commandAction(Command cmd, Displayable dis) {
			// When quit is pushed, unsaved data is saved before exiting.

			if (cmd == quitCommand) {
				// Both commands are removed first so neither can be pressed again while records
				// are being saved.
				super.removeCommand(playCommand);
				super.removeCommand(quitCommand);
				if (datatosave) {
					// Make sure the gamer sees something happening.
					super.setTitle("Exiting worm");
					// Removes game over text and add processing.
					super.delete(appendindex);
					super.append("\n     Please wait!");
					super.append("     Saving data");
					saveRecords();
				}
				outer.destroyApp(false);
			} else {
				if (cmd == playCommand) {
					outer.startApp();
				}
			}
		}

		private void compareScore(int oldscore, int newscore) {
			// Only a strictly higher score counts, so equalling the stored best does not ask for a
			// name.
			if (newscore > oldscore) {
				newHighScore = true;
				recordnewscore = new RecordHighScore(outer);
				recordnewscore.shows();
			}
		}

	}

	static class RecordHighScore extends Form implements CommandListener,
			Backable {
		private final String text;
		private final String wait;
		private final TextField highscorename;
		private final Command cmdOk;
		private final Command backCommand;
		private final Snake outer;

		public RecordHighScore(final Snake outer) {
			super(WormText.getText(WormText.LANGUAGE, 23));

			this.outer = outer;

			// Load text strings to local variables
			text = WormText.getText(WormText.LANGUAGE,
					19)
					+ Integer.toString(score);

			wait = WormText.getText(WormText.LANGUAGE,
					36);
			// The name field accepts at most 3 characters, matching the default initials "XXX".
			highscorename = new TextField(WormText.getText(WormText.LANGUAGE,
					28), "", 3, TextField.ANY);
			cmdOk = new Command(WormText.getText(WormText.LANGUAGE,
					3), Command.OK, 0);
			backCommand = new Command(WormText.getText(WormText.LANGUAGE,
					1), Command.BACK, 1);

			super.append(text);
			super.append(highscorename);

			super.addCommand(cmdOk);
			super.addCommand(backCommand);

			// newHighScore is already true when compareScore builds this form, so the high-score
			// tune plays here whenever sound is on.
			if (sound && newHighScore) {
				playSound(HIGHSCORE);
			}
		}

		public void shows() {
			// display here is the outer class's static Display, since this form has no field of
			// that name.
			display.setCurrent(this);
			super.setCommandListener(this);
		}

		public void commandAction(Command cmd, Displayable dis) {
			if (cmd == backCommand) {
				// The score is not kept: a later save must not take it as the best.
				newHighScore = false;
				outer.gameoverinfo = new GameOver(outer);
				outer.gameoverinfo.shows(display, this);
			}
			if (cmd == cmdOk) {
				super.removeCommand(cmdOk);
				super.removeCommand(backCommand);
				super.setTitle(wait);
				// The entered name, possibly empty, is stored and becomes the holder of the saved
				// score.
				nameval = highscorename.getString();
				saveRecords();
				outer.highscoreinfo = new ShowHighScore(outer);
				outer.highscoreinfo.shows(display, this);
			}
		}
	}
}
