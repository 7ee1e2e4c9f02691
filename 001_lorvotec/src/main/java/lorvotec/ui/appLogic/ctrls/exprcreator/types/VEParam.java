/*
 * Tagged, immutable choice between an EntityParam (variant 0) and a ValueParam (variant 1), built
 * the same way as StackItem. The factories fix the tag, the is-methods test it, and the as-methods
 * check it before casting. mkEntity and mkValue build the payload from its parts and wrap it in
 * one call. Equality needs the same tag and equal payloads, and the hash is derived from both and
 * cached.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EntityRef;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VEParam implements ImmObject {

  /**
   * Lazily filled cache; zero marks it as empty.
   */
  private int hash = 0;

  private final int variant;
  private final Object value;

  /**
   * Private, so the tag can only come from createEntity or createValue; a null payload is rejected
   * here.
   */
  private VEParam(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static VEParam createEntity(EntityParam value) {
    return new VEParam(0, value);
  }

  public static VEParam createValue(ValueParam value) {
    return new VEParam(1, value);
  }

  public boolean isEntity() {
    return this.variant == 0;
  }

  public EntityParam asEntity() {
    SchemaException.ensure(isEntity());
    return (EntityParam) value;
  }

  public boolean isValue() {
    return this.variant == 1;
  }

  /**
   * Throws via SchemaException.ensure when called on an entity item, so test isValue first.
   */
  public ValueParam asValue() {
    SchemaException.ensure(isValue());
    return (ValueParam) value;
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


  public boolean eq(VEParam obj) {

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
    return obj instanceof VEParam && eq((VEParam) obj);
  }

  private static final int TYPE_HASH = 1068200734;

  public int hashCode() { // cached; a computed zero is replaced by TYPE_HASH
    if (hash == 0) {

      // Seed is 1601 for entity and 1523 for value (1*(1-79)+1601), then XORed with the payload's
      // hash.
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

  public static VEParam mkEntity(String name, String param, EntityRef ref) {
    return VEParam.createEntity(EntityParam.create(name, param, ref));
  }

  /**
   * Shortcut for createValue(ValueParam.create(...)); ValueParam.create rejects a null name, param
   * or type.
   */
  public static VEParam mkValue(String name, String param, DataType type, boolean isList) {
    return VEParam.createValue(ValueParam.create(name, param, type, isList));
  }
}
