package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's vibrator: prints what the phone would do.
 */
public class Vibrator {
	public Vibrator() {
	}

	public static void triggerVibrator(int milliseconds) {
		System.out.println("vibrator: " + milliseconds + " ms");
	}
}
