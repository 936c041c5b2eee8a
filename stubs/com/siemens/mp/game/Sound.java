package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's tone generator: prints each tone instead of playing it.
 */
public class Sound {
	public Sound() {
	}

	public static void playTone(int frequency, int milliseconds) {
		System.out.println("tone: " + frequency + " Hz, " + milliseconds + " ms");
	}
}
