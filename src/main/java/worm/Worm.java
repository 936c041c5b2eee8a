package worm;

import java.util.Vector;

/**
 * The worm's cells, tail first. It starts as one cell heading right and grows out to its length
 * as it moves.
 */
class Worm {
  private final int wormID;
  private final Vector cells = new Vector();
  private int dx = 1, dy = 0;
  private int growth;

  Worm(int wormID, Point start, int length) {
    this.wormID = wormID;
    cells.addElement(start);
    Playground.setWorm(start, wormID);
    growth = length - 1;
  }

  /**
   * Moves onto an empty or food cell and returns its code. On a brick or the worm itself it
   * stays and returns that code.
   */
  int checkNextFieldAndMove() {
    Point head = (Point) cells.lastElement();
    Point next = new Point(head.x + dx, head.y + dy);
    int element = Playground.getElement(next);
    if (element == Playground.NONE || element == Playground.FOOD) {
      cells.addElement(next);
      Playground.setWorm(next, wormID);
      if (growth > 0) {
        growth--;
      } else {
        Playground.clearElement((Point) cells.firstElement());
        cells.removeElementAt(0);
      }
    }
    return element;
  }

  void grow(int cells) {
    growth += cells;
  }

  /**
   * A reversal onto itself is ignored.
   */
  void setDirection(int x, int y) {
    if (x != -dx || y != -dy) {
      dx = x;
      dy = y;
    }
  }

  void turnLeft() {
    setDirection(dy, -dx);
  }

  void turnRight() {
    setDirection(-dy, dx);
  }
}
