package worm;

/**
 * A cell of the playground.
 */
class Point {
	int x, y;

	Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
