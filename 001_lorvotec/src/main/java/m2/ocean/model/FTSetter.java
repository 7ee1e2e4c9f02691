/*
 * Coalesces set calls from any thread into at most one pending task posted through AwtQueue. The
 * task takes the latest value under the lock and passes it to the wrapped Settable.
 */
package m2.ocean.model;

import m2.ocean.common.AwtQueue;
import m2.ocean.common.Monitor;

public class FTSetter implements Settable
{
  private final Settable model;
  private final Monitor lock = new Monitor();
  private Object value;
  private boolean running;

  public FTSetter(Settable model)
  {
    this.model = model;
  }

  private void awtSet()
  {
    Object newValue;
    synchronized(lock) {
      running = false;
      newValue = value;
      // Cleared so the handed-off object is no longer held here.
      value = null;
    }
    model.set(newValue);
  }

  // implements Settable
  public void set(final Object newValue)
  {
    boolean doRun = false;
    synchronized(lock) {
      value = newValue;
      // running stays true until awtSet clears it, so further sets only replace value and post
      // nothing new.
      if (!running) {
        running = true;
        doRun = true;
      }
    }

    if (doRun) {
      AwtQueue.post(new Runnable() {
        public void run() {awtSet();}
      });
    }
  }
}
