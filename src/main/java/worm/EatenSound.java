/*
 * Plays a short tone sequence on its own thread, sleeping after each tone for that tone's duration
 * so the next tone does not cut in early.
 */
package worm;

import com.siemens.mp.game.Sound;

class EatenSound extends Thread {
  static Sound sound=new Sound();
  /**
   * Each row is {frequency, duration}; the {0,0} row ends the loop in run, and a zero frequency
   * would sleep without sounding a tone.
   */
  static int[][] eatenSound={        {480,3},{470,3},{460,3},{450,3},{440,3},
							        {450,3},{460,3},{470,3},{480,3},{0,0}};
  
  public EatenSound() {
     
  }
  public void run(){
    int i;
    for(i=0;eatenSound[i][1]!=0;i++) {
    if(eatenSound[i][0]!=0) {
				 					Sound.playTone(eatenSound[i][0],eatenSound[i][1]);
						} 
		      	 try{
      					Thread.sleep(eatenSound[i][1]);
	     			   }
      	 catch(InterruptedException e){};	
    }
  }
}
