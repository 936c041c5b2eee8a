/*
 * Runs the whole game on its own thread, sharing state with the rest of the program mainly through
 * Snake's static fields. For each level it builds a fresh Playground, then places
 * Snake.FOOD_PIECES foods one at a time, moving the worm step by step until it hits something
 * other than an empty cell. A collision costs a life and rebuilds the same level. Eating food adds
 * score and grows the worm, and eating the last one advances the level. The loop stops on game
 * over, calling snake.gameIsOver, or returns quietly once Snake.canvas no longer refers to this
 * engine's canvas.
 */
package worm;

import com.siemens.mp.game.Light;
import com.siemens.mp.game.Vibrator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class GameEnging implements Runnable{
  private Graphics g;
  private Snake snake;
  private Canvas canvas;
  private EatenSound eatSound = new EatenSound();
  
  public GameEnging(Graphics g, Snake snake, Canvas canvas) {
  	
    this.g = g;
    this.snake = snake;
    this.canvas=canvas;
  }

  public void run() {
    // movedOver: 0 = empty field, 1 = food eaten, >= 2 = collision
    int movedOver;
    boolean movedOverEmptyField;
    long currenttime;
    int finished;
    Point food = null;

   	// Raised only after every food of a level is eaten, so it also selects the next Playground
   	// layout and multiplies the score.
   	int level = 1;


   	while (Snake.gameOver == false) {

		Snake.allEaten = false;

     	// A collision breaks out of the food loop with allEaten still false, so this loop rebuilds
     	// the same level; only eating all food reaches level++.
     	while ((Snake.gameOver == false)&&(Snake.allEaten == false)) {
        // Drops the old worm and playground before allocating new ones, so both are not held at
        // once.
        Snake.worm = null;
        Snake.playground = null;
        System.gc();

				Snake.mayChangeDirection = true;
      	Snake.playground = new Playground(level,g);
        Snake.INITIAL_LENGTH = Math.max((Playground.WIDTH * Playground.HEIGHT)/100,1);
        Snake.GROWTH_RATE = Math.max(Snake.INITIAL_LENGTH/2,1);
 				SnakeCanvas.displayStatus();
  
 				// Makes the move loop below wait before the first step until another thread
 				// changes the state.
 				Snake.state = Snake.PAUSED;
			  for(finished=1; finished <= Snake.FOOD_PIECES; finished++) {
      			do 	{
        				// Retries until the cell is NONE in the committed field, so food never
        				// lands on a brick, the worm or earlier food.
        				food = new Point(Snake.randomInt() % (Playground.WIDTH - 2) + 1,Snake.randomInt()% (Playground.HEIGHT - 2) + 1);
       			}
      			while (Playground.getElement(food) != Playground.NONE);
							Playground.setFood(food);

      			Playground.update();

						if ( !Snake.insidegame ) {
							Snake.display.setCurrent(canvas);
							Snake.insidegame = true;
						}

						canvas.repaint();

      			do {
       				// PAUSED holds the game here, yielding, until another thread changes the
       				// state.
       				if(Snake.state == Snake.PAUSED) {
								currenttime = System.currentTimeMillis();
 	        			while (Snake.state == Snake.PAUSED) {

			 					// After 10000 ms paused, the backlight goes off; it is turned back
			 					// on once play resumes.
			 					if(currenttime + 10000 < System.currentTimeMillis()) {
			 						Light.setLightOff();
                }
   	 						Thread.yield();
 	        			}
								Light.setLightOn();
 	      			}
        			// New game replaces the canvas; the replaced engine ends here without game over.
        			if (canvas != Snake.canvas) return;
        			movedOver = Snake.worm.checkNextFieldAndMove();
      	 			// BRICK (2) and WORM (3) both count as a collision here.
      	 			if(movedOver >= Playground.BRICK) {
								Snake.lives--;

        				if(Snake.lives == 0) {
        					Snake.gameOver = true;
        				}
								if(Snake.vibrator) {
									new DeadVibrator();
									Vibrator.triggerVibrator(250);
								}
								if (Snake.sound) { 
									Snake.playSound(Snake.DIED);
								};
								SnakeCanvas.displayStatus();
      			 	}
       			 	Snake.mayChangeDirection = true;
       				Playground.update();
       				canvas.repaint();

 			 	 		// Only an empty cell keeps the move loop going; food or a collision ends
 			 	 		// it.
 			 	 		movedOverEmptyField = movedOver == Playground.NONE;
							// Sleeps after an empty or food step but not after a collision, so the
							// death is handled at once.
							if (movedOver <= Playground.FOOD) {
	      					try {
            			Thread.sleep(Snake.DELAY);
                	} 
        					catch(InterruptedException e){}
      	 				}
        			if (canvas != Snake.canvas) return;
      			}
     			while(movedOverEmptyField);
     			if(movedOver == Playground.FOOD) {
						if(Snake.sound) {
							// The tenth food plays the eating tune here, the others in a new thread.
							if (finished == Snake.FOOD_PIECES) {
								Snake.playSound(Snake.EATEN);
							}
							else {
								eatSound = new EatenSound();
								eatSound.setPriority(Thread.MAX_PRIORITY);
								eatSound.start();
							}
						}	
      			// The n-th food of a level is worth level * n; for example, the third food on
      			// level 2 adds 6.
      			Snake.score += level * finished;
 			 				SnakeCanvas.displayStatus();
       				// After the last food, allEaten ends the inner loop without growing the worm.
       				if(finished == Snake.FOOD_PIECES) {
       	 				Snake.allEaten = true;
      		 		}
        			else {	
        				Snake.worm.grow(Snake.GROWTH_RATE);
        			}
      			}
      			if (movedOver >= Playground.BRICK) break; 
    		}

					// Resets the state before the playground is rebuilt for a retry or the next
					// level.
					Snake.state = Snake.INIT;

				   	Snake.mayChangeDirection = false;

				}

				level ++;

		}
  	
	
		// Reached only through game over; the canvas-change returns above skip it.
		snake.gameIsOver();

	}

}
