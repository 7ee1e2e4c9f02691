/*
 * Base for read-only views over another model; listeners register on the base model.
 */
package m2.ocean.model;

public abstract class FilterModel extends Model
{
  protected final Model baseModel;

  public FilterModel(Model base)
  {
    baseModel = base;
  }

  // overrides Model
  public void addListener(Runnable r)
  {
    baseModel.addListener(r);
  }

}
