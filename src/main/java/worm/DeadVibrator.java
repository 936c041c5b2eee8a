/*
 * Empty Vibrator subclass; the game loop constructs one before each vibration.
 */
package worm;

import com.siemens.mp.game.Vibrator;

class DeadVibrator extends Vibrator {
	public DeadVibrator() {
	}
}
