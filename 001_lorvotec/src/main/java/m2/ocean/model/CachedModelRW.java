/*
 * Read-write wrapper that passes reads and writes straight through, but relays change notices only
 * when the value differs from the last one seen, by identity or, with useEquals, by
 * ScmUtils.equals.
 */
package m2.ocean.model;

import m2.ocean.common.ScmUtils;

public class CachedModelRW extends UpdaterModelRW
{
  private final ModelRW model;
  private final boolean useEquals;

  private Object last;

  public CachedModelRW(ModelRW model, boolean useEquals)
  {
    this.model = model;
    this.useEquals = useEquals;
    last = model.get();
    model.addListener(updater);
  }

  // overrides UpdaterModelRW
  protected void doUpdate()
  {
    Object obj = model.get();
    if (last == obj) return;
    if (useEquals && ScmUtils.equals(last, obj)) return;
    last = obj;
    listeners.runNow();
  }

  /**
   * Any notice the wrapped model raises for this write still passes through the filter in
   * doUpdate.
   */
  public synchronized void set(Object v)
  {
    model.set(v);
  }

  //implements Model
  public synchronized Object get()
  {
    return model.get();
  }

}
