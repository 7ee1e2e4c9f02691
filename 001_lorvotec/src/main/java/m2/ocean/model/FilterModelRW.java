/*
 * Read-write view that by default passes reads, writes and listener registration straight to the
 * base model. Subclasses override the parts they transform.
 */
package m2.ocean.model;

public abstract class FilterModelRW extends ModelRW
{
  protected final ModelRW baseModel;

  public FilterModelRW(ModelRW base)
  {
    baseModel = base;
  }

  // overrides ModelRW
  public void addListener(Runnable r)
  {
    baseModel.addListener(r);
  }

  // overrides ModelRW
  public Object get()
  {
    return baseModel.get();
  }

  // overrides ModelRW
  public void set(Object value)
  {
    baseModel.set(value);
  }

}
