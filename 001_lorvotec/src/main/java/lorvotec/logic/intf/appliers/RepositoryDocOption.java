/*
 * Optional wrapper around a RepositoryDoc, where variant 0 is none and variant 1 holds a value.
 * createNone returns the one shared CONST_NONE instance. createValue and mkValue build a new
 * variant-1 object, and the constructor requires its value to be non-null. Callers test isNone or
 * isValue before asValue, which fails with a SchemaException on none.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.OperationInfo;
import lorvotec.reportschema.repository.ReportRepository;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RepositoryDocOption implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = 624316291;
  /**
   * Shared none instance, built through the one-argument constructor that leaves value null.
   */
  private static final RepositoryDocOption CONST_NONE =
          new RepositoryDocOption(0);
  private final int variant;
  private final Object value;

  private RepositoryDocOption(final int variant) {
    this.variant = variant;
    this.value = null;
  }

  private RepositoryDocOption(final int variant, final Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RepositoryDocOption createNone() {
    return CONST_NONE;
  }

  public static RepositoryDocOption createValue(final RepositoryDoc value) {
    return new RepositoryDocOption(1, value);
  }

  /**
   * Builds the RepositoryDoc first, so a null argument fails in RepositoryDoc.create before any
   * option exists.
   */
  public static RepositoryDocOption mkValue(ReportRepository rep, OperationInfo state, RRepFileState fileState) {
    RepositoryDoc repositoryDoc = RepositoryDoc.create(rep, state, fileState);
    return createValue(repositoryDoc);
  }

  public boolean isNone() {
    return variant == 0;
  }

  public boolean isValue() {
    return variant == 1;
  }

  public RepositoryDoc asValue() {
    SchemaException.ensure(isValue());
    return (RepositoryDoc) value;
  }

  public void match() {
    if (isNone()) {
      return;
    }
    if (isValue()) {
      return;
    }
    // Reached only for a variant other than 0 or 1.
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isNone()) {
      return;
    }
    if (isValue()) {
      final RepositoryDoc unused = asValue();
      return;
    }
    throw Err.errM(this);
  }

  public String toString() {
    if (isNone()) {
      return "none";
    }
    if (isValue()) {
      return new StringBuffer().append("value(").append(asValue()).append(")").toString();
    }
    throw SchemaException.err();
  }

  public boolean eq(final RepositoryDocOption obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Values are compared with equals, which for a RepositoryDoc delegates to its eq.
    return (variant == obj.variant)
            && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof RepositoryDocOption && eq((RepositoryDocOption) obj);
  }

  public  int hashCode() {
    if (hash == 0) {
      // Seeds from the variant: 0*(0-79)+1601 = 1601 for none and 1*(1-79)+1601 = 1523 for a
      // value, so the none hash is 1601 XOR TYPE_HASH.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
