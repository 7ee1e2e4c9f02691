/*
 * Wraps a model and relays its change notices only when the value read differs from the last one
 * seen, by identity or, with useEquals, also by ScmUtils.equals.
 */
package m2.ocean.model;

import m2.ocean.common.ScmUtils;

public class CachedModel extends UpdaterModel
{
  private final Model model;
  private final boolean useEquals;

  private Object last;

  public CachedModel(Model model, boolean useEquals)
  {
    this.model = model;
    this.useEquals = useEquals;
    last = model.get();
    listen(model);
  }

  // overrides UpdaterModel
  protected void doUpdate()
  {
    Object obj = model.get();
    // The identity test comes first; the equals test is reached only when useEquals is set and the
    // references differ.
    if (last == obj) return;
    if (useEquals && ScmUtils.equals(last, obj)) return;
    last = obj;
    listeners.runNow();
  }

  //implements Model
  public synchronized Object get()
  {
    return model.get();
  }

}
