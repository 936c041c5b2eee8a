/*
 * Language picker list whose first entry stands for the phone's own language and whose other
 * entries map to saved language indexes. Choosing an entry updates WormText and the menus, marks
 * settings for saving, and returns to the screen passed to shows.
 */
package worm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class LanguageSelect extends List implements CommandListener,Backable{
  
  
  private static final Command cmdBack =new Command(WormText.getText(WormText.LANGUAGE,1),Command.BACK,2); 
  private Backable languageselect;
  private Display display;

  public LanguageSelect() {
	  
	  super(WormText.getText(WormText.LANGUAGE,10), IMPLICIT, WormText.getLanguages(),null);
 

	  // List index is SAVEDLANGUAGE + 1, so a saved value of -1 selects the first entry.
	  setSelectedIndex(WormText.SAVEDLANGUAGE+1,true);

	  addCommand(cmdBack);
  }
  
   	
  public void shows( Display disp, Backable go_back){

  	display=disp;
	languageselect=go_back;

	shows();

  }      
  
  public void shows(){

	  display.setCurrent(this);
	  setCommandListener(this);
  }

 

  public void commandAction(Command command, Displayable displayable) {
	  if (command == cmdBack)languageselect.shows();
	  if (command == List.SELECT_COMMAND) {
		  // Index 0 becomes -1, meaning follow the phone language; index 3, for example, stores 2
		  // and uses language 2 directly.
		  WormText.SAVEDLANGUAGE = getSelectedIndex()-1;
		  if (WormText.SAVEDLANGUAGE == -1) {
			  WormText.LANGUAGE = WormText.getPhoneLanguage();
		  }
		  else {
			  WormText.LANGUAGE = WormText.SAVEDLANGUAGE;
		  }
		  	Snake.setMenuLanguage();
     		// Flags the changed language for saving elsewhere.
     		Snake.datatosave = true;
			languageselect.shows();
	  }
  }
}
