package worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas: the playground with the status strip under it, drawn off screen on g.
 */
class SnakeCanvas extends Canvas {
  private final Image image;
  private final Graphics g;

  SnakeCanvas() {
    Snake.GAME_WIDTH = getWidth();
    Snake.GAME_HEIGHT = getHeight() - Snake.STATUS_HEIGHT;
    image = Image.createImage(getWidth(), getHeight());
    g = image.getGraphics();
  }

  /**
   * Plays one game with all lives, in the calling thread.
   */
  void run(Snake snake) {
    Snake.lives = Snake.INITIAL_LIVES;
    Snake.score = 0;
    Snake.gameOver = false;
    new GameEnging(g, snake, this).run();
  }

  static void displayStatus() {
    SnakeCanvas canvas = Snake.canvas;
    canvas.clear(Snake.GAME_HEIGHT);
    canvas.g.drawString(WormText.getText(WormText.LANGUAGE,2) + Snake.lives + "   "
        + WormText.getText(WormText.LANGUAGE,11) + Snake.score, 1, Snake.GAME_HEIGHT, Graphics.TOP|Graphics.LEFT);
    canvas.repaint();
    canvas.serviceRepaints();
  }

  /**
   * The final score and the best score, seen when the player comes back to the canvas.
   */
  void displayScores() {
    clear(0);
    g.drawString(WormText.getText(WormText.LANGUAGE,21) + Snake.score, 1, 1, Graphics.TOP|Graphics.LEFT);
    g.drawString(WormText.getText(WormText.LANGUAGE,18) + " " + Snake.scoreval, 1, 1 + g.getFont().getHeight(), Graphics.TOP|Graphics.LEFT);
    repaint();
  }

  void displayGoodByeScreen() {
    clear(0);
    g.drawString(WormText.getText(WormText.LANGUAGE,17), getWidth() / 2, getHeight() / 2, Graphics.BASELINE|Graphics.HCENTER);
    repaint();
    serviceRepaints();
  }

  /**
   * Whitens the image from y down.
   */
  private void clear(int y) {
    g.setColor(255,255,255);
    g.fillRect(0, y, getWidth(), getHeight() - y);
    g.setColor(0,0,0);
  }

  protected void paint(Graphics graphics) {
    graphics.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
  }

  /**
   * 5 starts a waiting board and pauses and resumes. The direction keys make one change a step.
   */
  protected void keyPressed(int keyCode) {
    Worm worm = Snake.worm;
    if (keyCode == KEY_NUM5) {
      if (Snake.state == Snake.PAUSED) {
        Snake.state = Snake.PLAY;
      } else if (Snake.state == Snake.PLAY) {
        Snake.state = Snake.PAUSED;
      }
      return;
    }
    if (!Snake.mayChangeDirection || worm == null) {
      return;
    }
    Snake.mayChangeDirection = false;
    switch (keyCode) {
    case KEY_NUM2: worm.setDirection(0, -1); break;
    case KEY_NUM8: worm.setDirection(0, 1); break;
    case KEY_NUM4: worm.setDirection(-1, 0); break;
    case KEY_NUM6: worm.setDirection(1, 0); break;
    case KEY_NUM1: worm.turnLeft(); break;
    case KEY_NUM3: worm.turnRight(); break;
    default: Snake.mayChangeDirection = true;
    }
  }
}
