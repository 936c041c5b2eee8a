/*
 * Draws the game's name once into an off-screen image, centred in large bold type on white, and
 * paint only copies that image to the screen.
 */
package worm;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The welcome picture: the game's name on a plain background.
 */
class WelcomeCanvas extends Canvas {
  private Image image;

  /**
   * Must run before the first paint, because image stays null until this call.
   */
  void buildImage() {
    image = Image.createImage(getWidth(), getHeight());
    Graphics g = image.getGraphics();
    g.setColor(255,255,255);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0,0,0);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    g.drawString("worm", getWidth() / 2, getHeight() / 2, Graphics.BASELINE|Graphics.HCENTER);
  }

  protected void paint(Graphics g) {
    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
  }
}
