package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's display light: prints only when the light changes.
 */
public class Light {
	private static Boolean on;

	public static void setLightOn() {
		set(true);
	}

	public static void setLightOff() {
		set(false);
	}

	private static synchronized void set(boolean light) {
		if (on == null || on.booleanValue() != light) {
			on = Boolean.valueOf(light);
			System.out.println("light: " + (light ? "on" : "off"));
		}
	}
}
