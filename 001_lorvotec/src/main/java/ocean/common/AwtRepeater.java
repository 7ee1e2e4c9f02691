/*
 * Calls a Proc repeatedly through a Swing Timer. After start, the proc runs on the event dispatch
 * thread every timeout milliseconds until stop is called.
 */
package ocean.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class AwtRepeater {

  private final Proc proc;
  private final javax.swing.Timer swingTimer;
  
  public AwtRepeater(int timeout, Proc proc) {
    this.proc = proc;
    swingTimer = new javax.swing.Timer(timeout, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AwtRepeater.this.proc.run();
      }
    });
  }
  
  public void stop() {
    swingTimer.stop();
  }

  public void start() {
    swingTimer.start();
  }
  
}
