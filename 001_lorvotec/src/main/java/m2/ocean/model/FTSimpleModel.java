/*
 * Holds one typed value that may be written from any thread. set checks the type and posts the
 * assignment and the listener run through AwtQueue, while get reads the volatile field directly.
 */
package m2.ocean.model;

import m2.ocean.common.AwtQueue;
import m2.ocean.common.Err;
import m2.ocean.common.ListenerList;

public class FTSimpleModel extends ModelRW
{
  private final ListenerList listeners = new ListenerList();

  private final Class type;
  private volatile Object v;

  public FTSimpleModel(Class type, Object v)
  {
    // Null is accepted only here; the check in set fails for null because isInstance(null) is
    // false.
    Err.ensure(type.isInstance(v) || v == null);
    this.type = type;
    this.v = v;
  }

  public FTSimpleModel(Object v)
  {
    Err.ensure(v != null);
    this.type = v.getClass();
    this.v = v;
  }

  // implements Model
  public void addListener(Runnable r)
  {
    listeners.addWeak(r);
  }

  // implements Model
  public Object get() {
    return v;
  }

  // implements ModelRW
  public void set(final Object value)
  {
    Err.ensure(type.isInstance(value));
    AwtQueue.post(new Runnable() {
      public void run() {
        // Until this posted task runs, get still returns the old value.
        v = value;
        listeners.runLater();
      }
    });
  }

}
