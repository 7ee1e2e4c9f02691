/*
 * Presents a base model as a boolean flag that reads true when the base holds one chosen value.
 * Setting true stores that value, and setting false stores null only when nullable.
 */
package m2.ocean.model;

import m2.ocean.common.Err;
import m2.ocean.common.ScmUtils;

public class BoolModel extends FilterModelRW
{
  private final Object value;
  private final boolean nullable;

  public BoolModel(ModelRW model, Object myv, boolean nullable)
  {
    super(model);
    this.value = myv;
    this.nullable = nullable;
  }

  public BoolModel(ModelRW model, Object myv)
  {
    this(model, myv, false);
  }

  // implements ModelRW
  public Object get()
  {
    return ScmUtils.equals(baseModel.get(), value);
  }

  // implements ModelRW
  public void set(Object v)
  {
    Err.ensure(v instanceof Boolean);
    if (Boolean.TRUE.equals(v)) {
      baseModel.set(value);
    } else if (nullable) {
      baseModel.set(null);
    }
  }


}
