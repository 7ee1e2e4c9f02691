/*
 * Holds edits locally and writes them to the wrapped model only when the AwtRepeater fires, so get
 * shows a pending value at once while the base is written after the delay.
 */
package m2.ocean.model;

import m2.ocean.common.AwtRepeater;

public class DelayedModel extends UpdaterModelRW
{
  private final ModelRW model;
  private final AwtRepeater accepter;

  private Object value;

  public DelayedModel(ModelRW model, int delay)
  {
    this.model = model;
    accepter = new AwtRepeater(delay, new Runnable() {
      public void run() {doAccept();}
    });
    value = model.get();
    model.addListener(updater);
  }

  public Object get()
  {
    return value;
  }

  public void set(Object value)
  {
    this.value = value;
    accepter.start();
    listeners.runLater();
  }

  protected void doUpdate()
  {
    // A change in the wrapped model overwrites any value still waiting for the repeater.
    value = model.get();
    listeners.runLater();
  }

  private void doAccept()
  {
    accepter.stop();
    model.set(value);
  }
}
