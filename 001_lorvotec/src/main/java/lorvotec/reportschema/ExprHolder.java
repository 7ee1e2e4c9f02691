/*
 * Tagged union holding either a user format expression (variant 0) or a container reference
 * (variant 1), kept as one Object with an int tag. Instances are built only through the two
 * factories, and the constructor rejects a null payload. The as* accessors check the tag with
 * SchemaException.ensure before casting the payload.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IterRef;

/** Reprezentuje výraz nebo referenci.
  */
public class ExprHolder implements schema.runtime.datatypes.ImmObject {

  private int hash = 0;
  // varianta: 0 = expr, 1 = baseRef
  private final int variant;
  private final Object value;

  private ExprHolder(int variant, Object value) {
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /** Textový výraz zadaný uživatelem.
    */
  public static ExprHolder createExpr(FormatExpr value) {
    return new ExprHolder(0, value);
  }

  /** Referenci na kontejner.
    */
  public static ExprHolder createBaseRef(IterRef value) {
    return new ExprHolder(1, value);
  }

  public boolean isExpr() {
    return variant == 0;
  }

  public FormatExpr asExpr() {
    schema.runtime.err.SchemaException.ensure(isExpr());
    return (FormatExpr) value;
  }

  public boolean isBaseRef() {
    return variant == 1;
  }

  public IterRef asBaseRef() {
    schema.runtime.err.SchemaException.ensure(isBaseRef());
    return (IterRef) value;
  }

  /**
   * Checks only that the tag is one of the two known variants and reads no payload. The factories
   * only ever store 0 or 1.
   */
  public void match() {
    if (isExpr()) {
    } else if (isBaseRef()) {
    } else {
      throw ocean.common.Err.errM(this);
    }
  }

  /**
   * Like match, but it also calls the accessor of the active variant, which runs that accessor's
   * tag check.
   */
  public void matchUnpack() {
    if (isExpr()) {
      asExpr();
    } else if (isBaseRef()) {
      asBaseRef();
    } else {
      throw ocean.common.Err.errM(this);
    }
  }

  public String toString() {
    if (isExpr()) {
      return new StringBuffer("expr").append("(").append(asExpr()).append(")").toString();
    } else if (isBaseRef()) {
      return new StringBuffer("baseRef").append("(").append(asBaseRef()).append(")").toString();
    } else {
      throw schema.runtime.err.SchemaException.err();
    }
  }

  public boolean eq(ExprHolder obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Tags must match, and the payloads are then compared with equals, not with the payload types'
    // eq.
    return
        variant == obj.variant &&
        (value == null ? obj.value == null : (obj.value == null ? false : value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof ExprHolder && eq((ExprHolder) obj);
  }

  private static final int TYPE_HASH = -636140511;

  public int hashCode() {
    if (hash == 0) {
      // Seed from the tag: variant 0 gives 0*(0-79)+1601 = 1601 and variant 1 gives 1*(1-79)+1601
      // = 1523. The seed is then XORed with the payload hash.
      int h = variant * (variant - 79) + 1601;
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      // 0 marks the cache as empty, so a computed 0 is stored as TYPE_HASH instead.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
