/*
 * Holds one of two payloads as an immutable tagged value: an EntityRefOption (variant 0) or a
 * DataType (variant 1). The factories set the tag, and isEntity/isValue test it. asEntity/asValue
 * check the tag before casting, so callers test first and then unpack. Equality compares tag and
 * payload, and the hash is computed once and kept in a field.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.EntityRefOption;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StackItem implements ImmObject {

  /**
   * Zero means not yet computed; hashCode fills it on first use.
   */
  private int hash = 0;

  /**
   * 0 for entity and 1 for value, the only two tags the factories produce.
   */
  private final int variant;
  private final Object value;

  private StackItem(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static StackItem createEntity(EntityRefOption value) {
    return new StackItem(0, value);
  }

  public static StackItem createValue(DataType value) {
    return new StackItem(1, value);
  }

  public boolean isEntity() {
    return this.variant == 0;
  }

  /**
   * Fails through SchemaException.ensure when the tag is 1, instead of returning null.
   */
  public EntityRefOption asEntity() {
    SchemaException.ensure(isEntity());
    return (EntityRefOption) value;
  }

  public boolean isValue() {
    return this.variant == 1;
  }

  public DataType asValue() {
    SchemaException.ensure(isValue());
    return (DataType) value;
  }

  public void match() {

    if (isEntity()) {
      return;
    }

    if (isValue()) {
      return;
    }

    throw Err.errM(this);
  }

  public void matchUnpack() {

    if (isEntity()) {
      this.asEntity();
      return;
    }

    if (isValue()) {
      this.asValue();
      return;
    }

    throw Err.errM(this);
  }

  public String toString() {

    if (isEntity()) {
      return "entity(" + asEntity() + ")";
    }

    if (isValue()) {
      return "value(" + asValue() + ")";
    }

    throw SchemaException.err();
  }


  public boolean eq(StackItem obj) {

    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    return
        (this.variant == obj.variant)
            &&
            ((this.value == null) ? (obj.value == null) : ((obj.value != null) && this.value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof StackItem && eq((StackItem) obj);
  }

  private static final int TYPE_HASH = -563393125;

  public int hashCode() { // cached; a computed zero is replaced by TYPE_HASH
    if (hash == 0) {

      // Tag seed: variant 0 gives 0*(0-79)+1601 = 1601 and variant 1 gives 1*(1-79)+1601 = 1523,
      // so equal payloads under different tags start from different values.
      int h = variant * (variant - 79) + 1601;

      if (value != null) {
        h ^= (value).hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
