package worm;

/**
 * A screen that another screen returns to.
 */
interface Backable {
	void shows();
}
