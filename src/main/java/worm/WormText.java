package worm;

/**
 * The game's words, one row per language: 0 English, 1 German.
 */
class WormText {
	static int LANGUAGE = 0;
	/**
	 * The saved choice. -1 follows the phone's language.
	 */
	static int SAVEDLANGUAGE = -1;

	private static final String[][] texts = {
		{ "OK", "Back", "Lives: ", "OK", "Info", "Exit", "Help", "Play again", "Quit", "Send",
		  "Language", "Score: ", "New game", "Vibration off", "Vibration on", "Sound off",
		  "Sound on", "Goodbye!", "Best score:", "New high score: ", "Game over",
		  "Your score: ", "Highscore", "New highscore!", "My worm high score", "start/pause",
		  "move", "turn left/right", "Name: ", "Phone number", "Message", "SMS", "SMS sent",
		  "SMS not sent", "Best score: ", "Type a phone number and a message.", "Please wait" },
		{ "OK", "Zur\u00fcck", "Leben: ", "OK", "Info", "Beenden", "Hilfe", "Nochmal spielen",
		  "Ende", "Senden", "Sprache", "Punkte: ", "Neues Spiel", "Vibration aus",
		  "Vibration an", "Ton aus", "Ton an", "Auf Wiedersehen!", "Rekord:", "Neuer Rekord: ",
		  "Spiel vorbei", "Deine Punkte: ", "Rekord", "Neuer Rekord!", "Mein worm-Rekord",
		  "Start/Pause", "bewegen", "links/rechts drehen", "Name: ", "Telefonnummer",
		  "Nachricht", "SMS", "SMS gesendet", "SMS nicht gesendet", "Rekord: ",
		  "Telefonnummer und Nachricht eingeben.", "Bitte warten" } };

	/**
	 * Entry 0 follows the phone; the others are the languages in number order.
	 */
	private static final String[][] languages = {
		{ "Phone language", "English", "Deutsch" },
		{ "Telefonsprache", "English", "Deutsch" } };

	static String getText(int language, int index) {
		return texts[language][index];
	}

	static String[] getLanguages() {
		return languages[LANGUAGE];
	}

	/**
	 * German when the phone's locale is German, else English.
	 */
	static int getPhoneLanguage() {
		String locale = System.getProperty("microedition.locale");
		return locale != null && locale.startsWith("de") ? 1 : 0;
	}
}
