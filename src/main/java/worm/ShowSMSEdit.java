/*
 * Form for sending the player's score by SMS. It shows the best score, a phone-number field and a
 * free-text message field. Send builds a text from the message, Snake.nameval and Snake.scoreval,
 * sends it with SMS.send, and shows a confirmation or error alert that returns to this form. Back
 * goes to the screen given to shows.
 */
package worm;

import com.siemens.mp.NotAllowedException;
import com.siemens.mp.gsm.SMS;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class ShowSMSEdit extends Form implements CommandListener,Backable {
  
  /**
   * Static, rebuilt on every Send.
   */
  private static String fullText;
  /**
   * Built with each form, so it shows the best score of that moment.
   */
  private final String score		= WormText.getText(WormText.LANGUAGE,34)+Integer.toString(Snake.scoreval)+"\n"
														+WormText.getText(WormText.LANGUAGE,35);
  /**
   * Up to 15 characters, limited to phone-number input.
   */
  private final TextField number = new TextField(WormText.getText(WormText.LANGUAGE,29),"", 15, TextField.PHONENUMBER);

  /**
   * The player's own text, capped at 130 characters; fullText adds header, name and score lines
   * around it.
   */
  private final TextField message = new TextField(WormText.getText(WormText.LANGUAGE,30),"",130,TextField.ANY);
  private static final Command cmdBack =new Command(WormText.getText(WormText.LANGUAGE,1),Command.BACK,2);
  private static final Command cmdSend =new Command(WormText.getText(WormText.LANGUAGE,9),Command.OK,1);
  private Backable showsmsedit;
  private Display display;

  public ShowSMSEdit() {
	  super(WormText.getText(WormText.LANGUAGE,31));
	  append(score);
	  append(number);
	  append(message);
	  addCommand(cmdBack);
	  addCommand(cmdSend);
  }
  
  		
  public void shows( Display disp, Backable go_back){

  	display=disp;
	showsmsedit=go_back;

	shows();

  }      
  
  public void shows(){

	  display.setCurrent(this);
	  setCommandListener(this);
  }


  public void commandAction(Command command, Displayable displayable) {
	  // Back hands control to the screen stored by the two-argument shows.
	  if (command == cmdBack)showsmsedit.shows();
	  if (command == cmdSend ) {
		  
		  // Lines in order: header, message, name line, score line.
		  fullText =  WormText.getText(WormText.LANGUAGE,24)+"\n"+message.getString()+"\n" +
			  		WormText.getText(WormText.LANGUAGE,28)+ Snake.nameval+"\n"+WormText.getText(WormText.LANGUAGE,18)+Integer.toString(Snake.scoreval);
	  	 	 new SendSMS();
		  try {
			  try{
				// SMS.send may throw IOException or NotAllowedException; each is answered with an
				// error alert.
				SMS.send(number.getString(),fullText);
	      		Alert  currentAlert = new Alert(WormText.getText(WormText.LANGUAGE,31)); 
	          	// Success alert stays 3500 ms; the failure alerts below use 35000 ms and 2000 ms.
	          	currentAlert.setTimeout(3500);
	          	currentAlert.setString(WormText.getText(WormText.LANGUAGE,32)); 
	          	currentAlert.setType(AlertType.CONFIRMATION); 
	          	// This local display shadows the field and is obtained from the running MIDlet
	          	// instead.
	          	Display display = Display.getDisplay(Snake.getInstance());
	          	// Passing this as the next screen returns to the form after the alert, keeping the
	          	// entered number and text.
	          	display.setCurrent(currentAlert,this); 
	    
			}
			catch(IOException ex) {
				Alert currentAlert = new Alert(WormText.getText(WormText.LANGUAGE,31)); 
				currentAlert.setTimeout(35000); 
				currentAlert.setString(WormText.getText(WormText.LANGUAGE,33)); 
				currentAlert.setType(AlertType.ERROR); 
				Display display = Display.getDisplay(Snake.getInstance()); 
				display.setCurrent(currentAlert,this);
			}
	  	}
	  	catch (NotAllowedException ex0) {
			Alert currentAlert = new Alert(WormText.getText(WormText.LANGUAGE,31)); 
			currentAlert.setTimeout(2000); 
			currentAlert.setString(WormText.getText(WormText.LANGUAGE,33)); 
			currentAlert.setType(AlertType.ERROR); 
			Display display = Display.getDisplay(Snake.getInstance()); 
			display.setCurrent(currentAlert,this); 
	  	}
	}
  }
}
