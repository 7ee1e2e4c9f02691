/*
 * Holds one typed value that is written on the AWT dispatch thread. set checks the type and the
 * thread, stores the value and schedules listeners with runLater.
 */
package m2.ocean.model;

import m2.ocean.common.AwtQueue;
import m2.ocean.common.Err;
import m2.ocean.common.ListenerList;

public class SimpleModel extends ModelRW
{
  private final ListenerList listeners = new ListenerList();

  private final Class type;
  /**
   * volatile lets get, which has no thread check, see the latest write from any thread.
   */
  private volatile Object v;

  public SimpleModel(Class type, Object v)
  {
    // Null is allowed only at construction; set rejects it because isInstance(null) is false.
    Err.ensure(type.isInstance(v) || v == null);
    this.type = type;
    this.v = v;
  }

  public SimpleModel(Object v)
  {
    Err.ensure(v != null);
    this.type = v.getClass();
    this.v = v;
  }

  // implements Model
  public final void addListener(Runnable r)
  {
    listeners.addWeak(r);
  }

  // implements ModelRW
  public void set(Object v)
  {
    Err.ensure(type.isInstance(v));
    Err.ensure(AwtQueue.isDispatchThread());
    this.v = v;
    listeners.runLater();
  }

  // implements Model
  public Object get() {
    return v;
  }

  public String toString()
  {
    return super.toString() + "(" + v + ")";
  }
}
