/*
 * Read-write base for derived models that keep their own listener list. listen or
 * addListener(updater) subscribes to a source, and each notice calls doUpdate, which by default
 * relays at once.
 */
package m2.ocean.model;

import m2.ocean.common.ListenerList;

public abstract class UpdaterModelRW extends ModelRW
{
  protected final ListenerList listeners = new ListenerList();

  public UpdaterModelRW()
  {
  }

  public void listen(Model base)
  {
    base.addListener(updater);
  }

  // implements ModelRW
  public final void addListener(Runnable r)
  {
    listeners.addWeak(r);
  }

  // events
  protected Runnable updater = new Runnable() {
    public void run() {doUpdate();}
  };

  // subclass responsibility
  protected void doUpdate()
  {
    listeners.runNow();
  }

}
