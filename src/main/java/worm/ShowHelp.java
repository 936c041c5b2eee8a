/*
 * Help form listing the game's keys in the current language. shows(display, back) stores where to
 * return to and displays the form, and OK goes back there.
 */
package worm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class ShowHelp extends Form implements CommandListener,Backable {
  
  /**
   * Static but rebuilt by each constructor, so it follows the language in effect at construction.
   */
  private static String help	= "";
  
  private static final Command cmdOk =new Command(WormText.getText(WormText.LANGUAGE,0),Command.OK,0);
  private Backable showhelp;
  private Display display;

  public ShowHelp() {
	  super(WormText.getText(WormText.LANGUAGE,6));

	  help =  "\n5: " + WormText.getText(WormText.LANGUAGE,25)
	  	+ "\n2/4/6/8: " + WormText.getText(WormText.LANGUAGE,26)
		+ "\n1/3: " + WormText.getText(WormText.LANGUAGE,27);

	  append(help);

	  addCommand(cmdOk);
  }
  
					
  /**
   * Must run before the no-argument shows, which is the only one that uses display.
   */
  public void shows( Display disp, Backable go_back){

	  	display=disp;
		showhelp=go_back;

	  	shows();

	  }      
  
  public void shows(){

	  display.setCurrent(this);
	  setCommandListener(this);
  }


  public void commandAction(Command command, Displayable displayable) {
	  if (command == cmdOk)showhelp.shows();
  }
}
