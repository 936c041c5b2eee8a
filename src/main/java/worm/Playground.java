/*
 * Holds the game grid and draws it. Each cell is an ELEMENT_DIAMETER-pixel square holding NONE,
 * FOOD, BRICK or WORM. Setters write only nextField and record the cell in changesPoints. update
 * then copies just those cells into field, redraws them into the off-screen playGround image and
 * draws that image to the screen Graphics. getElement reads field, so a change is not visible to
 * collision checks until update has run. The constructor lays out the border and the level's walls
 * and creates Snake.worm.
 */
package worm;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Playground {
  static final int ELEMENT_DIAMETER = 3;

  /**
   * Grid size in cells; for example, 101 pixels across gives 33 cells.
   */
  static  int WIDTH  = Snake.GAME_WIDTH / ELEMENT_DIAMETER;
  static  int HEIGHT = Snake.GAME_HEIGHT / ELEMENT_DIAMETER;

  static final int NONE     = 0;
  static final int FOOD     = 1;
  static final int BRICK    = 2;
  /**
   * These values index bitmaps, and WORM is also passed as the worm's ID.
   */
  static final int WORM     = 3;

  /**
   * One image per cell value, drawn by drawElement.
   */
  private final static Image[] bitmaps = new Image[4];
  static int[][] field;
  static int[][] nextField;

  static Image playGround = Image.createImage(Snake.GAME_WIDTH,Snake.GAME_HEIGHT);
  static Graphics buffer = playGround.getGraphics();	
  static Graphics g;

  /**
   * Each setter call takes one slot until update resets numberOfChanges, so at most WIDTH*HEIGHT
   * calls may come between updates, duplicates included.
   */
  static Point[] changesPoints;
  static int numberOfChanges;

  static {
    // One row of bitmap bytes per cell value, in order NONE to WORM, each turned into a 3x3 image
    // below.
    byte[][] init = { {     0,     0,     0  },
    			            {(byte)0xA0,     64,(byte)0xA0  },
          { (byte)0xE0,(byte)0xE0,(byte)0xE0  },
          { (byte)0xE0,(byte)0xA0,(byte)0xE0  } };


    for(int i = NONE; i <= WORM; i++) {
		  bitmaps[i] = com.siemens.mp.ui.Image.createImageFromBitmap(init[i], ELEMENT_DIAMETER, ELEMENT_DIAMETER);
    }
  }

  Playground(int level, Graphics g) {
	  // Assigns the static g, so every static draw method uses the Graphics of the latest
	  // Playground.
	  this.g = g;
	  g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    field     = new int[WIDTH][HEIGHT];
    nextField = new int[WIDTH][HEIGHT];
    Point realCenter, suggestedCenter;
   	for(int i = 0; i < WIDTH; i++) {
      for(int yPos = 0; yPos < HEIGHT; yPos++) {
        field[i][yPos] = NONE;
        nextField[i][yPos] = NONE;
      }
    }
    changesPoints = new Point[WIDTH*HEIGHT];
    numberOfChanges = 0;
    // Rows 0 and HEIGHT-1 are walled first, then columns 0 and WIDTH-1 only for the rows in
    // between, so no corner is recorded twice.
    for(int i = 0; i < WIDTH; i++) {
    	setBrick(new Point(i, 0));
      setBrick(new Point(i, HEIGHT - 1));
    }
    for(int yPos = 1; yPos < HEIGHT - 1; yPos++) {
      setBrick(new Point(0, yPos));
      setBrick(new Point(WIDTH - 1, yPos));
    }
    
    // Each level adds its own walls and picks suggestedCenter, the worm's start, away from them.
    switch(level) {
    case 1:
    	suggestedCenter= new Point(WIDTH / 2, HEIGHT /2);
    	
      break;
    case 2:
      // Horizontal wall across the middle third of the centre row; the worm starts at a quarter
      // height above it.
      for(int i = WIDTH/3; i <= WIDTH*2/3; i++) {
        setBrick(new Point(i, HEIGHT/2));
      }
      suggestedCenter = new Point(WIDTH / 2, HEIGHT /4);
      break;
    case 3:
      // Bricks on every second row of the middle column, leaving gaps to pass through.
      for(int yPos = 2; yPos < HEIGHT - 1; yPos += 2) 
        setBrick(new Point(WIDTH/2, yPos));
      suggestedCenter = new Point(WIDTH / 4, HEIGHT /2);
      break;
    case 4:
      // Interleaved bars: for HEIGHT 30, those at 1/5 and 3/5 of the width cover rows 1 to 19, and
      // those at 2/5 and 4/5 cover rows 29 down to 11.
      for(int yPos = 1; yPos < HEIGHT*2/3; yPos++) {
        setBrick(new Point((WIDTH/5), yPos));
        setBrick(new Point((WIDTH*3/5), yPos));
      }
      for(int yPos = HEIGHT - 1; yPos > HEIGHT/3; yPos--) {
        setBrick(new Point((WIDTH*2/5), yPos));
        setBrick(new Point((WIDTH*4/5), yPos));
      }
     suggestedCenter = new Point(WIDTH / 2, HEIGHT /2);
      break;
    case 5:
      // Square of walls around the centre, with a gap at the middle column and middle row of each
      // side.
      for(int i = WIDTH/3; i <= 2*WIDTH/3; i++) {
        if(i != WIDTH/2) {
          setBrick(new Point(i, HEIGHT/3));
          setBrick(new Point(i, HEIGHT*2/3));
        }
      }
      for(int yPos = HEIGHT/3; yPos <= HEIGHT*2/3; yPos++) {
        if(yPos != HEIGHT/2) {
          setBrick(new Point(WIDTH/3, yPos));
          setBrick(new Point(WIDTH*2/3, yPos));
        }
      }
      suggestedCenter = new Point(WIDTH / 2, HEIGHT /6);
      break;
    case 6:
      // Three horizontal walls with gaps; the worm starts on row 2 above them.
      for(int i = 1; i < WIDTH; i++) {
        if((i != WIDTH/3)&&(i != WIDTH*2/3)) {
          setBrick(new Point(i, HEIGHT/4));
          setBrick(new Point(i, HEIGHT*3/4));
        }
        if(i != WIDTH/2) {
          setBrick(new Point(i, HEIGHT/2));
        }
      }
      suggestedCenter = new Point(WIDTH / 2, 2);
      break;
    default:
      suggestedCenter = new Point(WIDTH / 2, HEIGHT /2);
      
      // Random bricks: for example, level 7 on a 20x20 grid places 21 + 10 = 31, and duplicates
      // overwrite one another.
      for(int i = 0; i < level * 3 + 20 * WIDTH * HEIGHT / 800; i++) {
        do {
          realCenter = new Point(Math.abs(Snake.randomInt()) % (WIDTH - 2) + 1, Math.abs(Snake.randomInt()) % (HEIGHT - 2) + 1);
        } while((realCenter.y == suggestedCenter.y) && (realCenter.x >= suggestedCenter.x) && (realCenter.x <= suggestedCenter.x + 3));
        setBrick(realCenter);
      }
    }

    // For example, a 20x20 grid gives an initial length of 4 and a growth of 2.
    Snake.INITIAL_LENGTH = Math.max((WIDTH * HEIGHT)/100,1);
    Snake.GROWTH_RATE = 	Math.max((Snake.INITIAL_LENGTH)/2,1);

    // The worm must exist before the game loop calls Snake.worm.
    Snake.worm = new Worm(WORM, suggestedCenter, Snake.INITIAL_LENGTH);
   
    // Whitens the image first so that update paints the recorded cells over a blank background.
    clearBuffer();
    
    update();

  }
				public void clearBuffer() {
					int color = g.getColor();
					buffer.setColor(255,255,255);
					buffer.fillRect(0,0,Snake.GAME_WIDTH-1,Snake.GAME_HEIGHT-1);
					buffer.setColor(color);
				}

  private static void setBrick(Point p) {
    nextField[p.x][p.y] = BRICK;
    changesPoints[numberOfChanges++] = p;
  }

  static void setFood(Point p) {
    nextField[p.x][p.y] = FOOD;
    changesPoints[numberOfChanges++] = p;
  }

   static void setWorm(Point p, int wormID) {
    nextField[p.x][p.y] = wormID;
    changesPoints[numberOfChanges++] = p;
  }

  static void clearElement(Point p) {
    nextField[p.x][p.y] = NONE;
    changesPoints[numberOfChanges++] = p;
  }

  /**
   * Returns the committed value, not a pending nextField change.
   */
  static int getElement(Point p) {
    return field[p.x][p.y];
  }

  private static void drawElement(int x, int y) {
	  buffer.drawImage(bitmaps[field[x][y]],x * ELEMENT_DIAMETER,y * ELEMENT_DIAMETER, Graphics.TOP|Graphics.LEFT);
  }

  /**
   * Redraws only the recorded cells, then draws the whole image to the screen.
   */
  static void update() {
    for(int i = 0; i < numberOfChanges; i++) {
      int x = changesPoints[i].x,
          y = changesPoints[i].y;
      field[x][y] = nextField[x][y];
      drawElement(x, y);
    }
    numberOfChanges = 0;
    g.drawImage(playGround,0,0, Graphics.TOP|Graphics.LEFT);
  }

  /**
   * Redraws the image as it is, without committing pending changes.
   */
  static void drawAllElements() {
	  g.drawImage(playGround,0,0, Graphics.TOP|Graphics.LEFT);
  }
}
