/*
 * Optional wrapper around a ParamsWithArgs, where variant 0 holds a value and variant 1 is none
 * with a null value. Callers test with isValue or isNone before calling asValue, which throws
 * through SchemaException.ensure on the wrong variant. Every none result is one shared constant.
 * Equality and hashing combine the variant with the held value.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParamsWithArgsOption implements ImmObject {
  private static final int TYPE_HASH = -1963257762;
  private int hash = 0;
  /**
   * Single shared none instance; createNone always returns it, so comparing two nones hits the
   * identity shortcut in eq.
   */
  private static final ParamsWithArgsOption CONST_NONE = new ParamsWithArgsOption(1);
  private final int variant;
  private final Object value;
  
  private ParamsWithArgsOption(int variant) {
    super();
    this.variant = variant;
    this.value = null;
  }
  
  /**
   * Rejects a null value, so createValue(null) fails here rather than producing a value variant
   * that holds nothing.
   */
  private ParamsWithArgsOption(int variant, Object value) {
    super();
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static ParamsWithArgsOption createValue(ParamsWithArgs value) {
    return new ParamsWithArgsOption(0, value);
  }
  
  public static ParamsWithArgsOption createNone() {
    return CONST_NONE;
  }
  
  /**
   * Builds the ParamsWithArgs first, so a null part fails inside ParamsWithArgs.create before any
   * option exists.
   */
  public static ParamsWithArgsOption mkValue(EntityParamChangesDict qparams, RSQueryArgs args, ValueParamChangesDict vparams, ArgNamesDict argsToUpdate, ArgNamesDict argsNotToUpdate) {
    return createValue(ParamsWithArgs.create(qparams, args, vparams, argsToUpdate, argsNotToUpdate));
  }
  
  public boolean isValue() {
    return variant == 0;
  }
  
  public ParamsWithArgs asValue() {
    SchemaException.ensure(isValue());
    return (ParamsWithArgs) value;
  }
  
  public boolean isNone() {
    return variant == 1;
  }
  
  /**
   * Checks that this holds a known variant; throws otherwise.
   */
  public void match() {
    if (!isValue() && !isNone()) {
      throw Err.errM(this);
    }
  }
  
  /**
   * Like match, but also reads the held value of the matched variant.
   */
  public void matchUnpack() {
    if (isValue()) {
      asValue();
    } else if (!isNone()) {
      throw Err.errM(this);
    }
  }
  
  public String toString() {
    if (isValue()) {
      return new StringBuffer().append("value(").append(asValue()).append(")").toString();
    } else if (isNone()) {
      return "none";
    } else {
      throw SchemaException.err();
    }
  }
  
  public boolean eq(ParamsWithArgsOption obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value)));
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof ParamsWithArgsOption) && eq((ParamsWithArgsOption) obj);
  }
  
  /**
   * Seeds from the variant: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523. It then XORs in the
   * value's hash, or TYPE_HASH for none. A result of 0 is replaced by TYPE_HASH so the cache check
   * stays valid.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= /* null */TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
