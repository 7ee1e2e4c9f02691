package m2.ocean.datatypes;

/**
 * A plain holder cell; set replaces the value with no copy or check.
 */
public class ObjectLValue implements LValue {

  private ImmObj value;

  public ObjectLValue() { } // Must be filled by a set()

  public ObjectLValue(ImmObj initValue) { value = initValue; }

  public ImmObj get() { return value; }

  public void set(ImmObj v) { this.value = v; }
}
