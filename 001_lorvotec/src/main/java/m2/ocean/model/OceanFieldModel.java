/*
 * Read-only view of one key of the ImmRecord held by the base model.
 */
package m2.ocean.model;

import m2.ocean.datatypes.ImmRecord;

public class OceanFieldModel extends FilterModel
{
  private final String key;

  public OceanFieldModel(Model base, String key)
  {
    super(base);
    this.key = key;
  }

  // implements Model
  public Object get()
  {
    // The base value must be an ImmRecord, or the cast throws ClassCastException.
    return ((ImmRecord)baseModel.get()).get(key);
  }
}
