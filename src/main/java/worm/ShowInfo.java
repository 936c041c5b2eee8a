/*
 * Version-information form. shows(display, back) stores the screen to return to, and OK, after an
 * optional stop tune, goes back to it.
 */
package worm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class ShowInfo extends Form implements CommandListener,Backable {
  
  private static final String version = "\nPorted version 2.01\n7.11.2001\n\n";
  private static final Command cmdOk =new Command(WormText.getText(WormText.LANGUAGE,0),Command.OK,0);
  private Backable showinfo;
  private Display display;

  public ShowInfo() {
	  super("version");
	  append(version);
	  addCommand(cmdOk);
  }
  
  		
  /**
   * Sets display and the return screen; the no-argument shows depends on both.
   */
  public void shows( Display disp, Backable go_back){

  	display=disp;
	showinfo=go_back;

	shows();
  }      
  
  public void shows(){

	  display.setCurrent(this);
	  setCommandListener(this);

  }


  /**
   * Plays the stop tune only when sound is enabled, then returns.
   */
  public void commandAction(Command command, Displayable displayable) {
	  if (command == cmdOk) {
			if (Snake.sound) {
				Snake.playSound(Snake.STOP);
			};
			showinfo.shows();
	  }
  }
}
