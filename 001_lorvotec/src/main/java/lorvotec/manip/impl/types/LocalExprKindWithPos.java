/*
 * Immutable pair of a NewLocalExprKind and an int index, used as the expression payload of
 * LocalExprKindOption. The kind must be non-null, and the index takes any int. Setters return
 * copies, and equality, toString and the cached hash cover both fields.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.NewLocalExprKind;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Values of this type are immutable. */
public class LocalExprKindWithPos implements ImmObject {

  /* VALUE */

  private final NewLocalExprKind localExprKind;
  private final int ix;

  /**
   * Private so every instance passes the non-null check on localExprKind in create or
   * setLocalExprKind.
   */
  private LocalExprKindWithPos(NewLocalExprKind localExprKind, int ix) {
    this.localExprKind = localExprKind;
    this.ix = ix;
  }

  /* USAGE */

  public static LocalExprKindWithPos create(NewLocalExprKind localExprKind, int ix) {
    // The kind must be present; the check after it places no condition on ix.
    SchemaException.ensure(localExprKind != null);
    SchemaException.ensure(true);
    return new LocalExprKindWithPos(localExprKind, ix);
  }
  
  public NewLocalExprKind getLocalExprKind() { return localExprKind; }
  public int getIx() { return ix; }

  /**
   * Copy-on-write; ix carries over.
   */
  public LocalExprKindWithPos setLocalExprKind(NewLocalExprKind localExprKind) {
    SchemaException.ensure(localExprKind != null);
    return new LocalExprKindWithPos(localExprKind, ix);
  }

  public LocalExprKindWithPos setIx(int ix) {
    SchemaException.ensure(true);
    return new LocalExprKindWithPos(localExprKind, ix);
  }

  public boolean equals(Object obj) {
    return obj instanceof LocalExprKindWithPos && eq((LocalExprKindWithPos) obj);
  }

  /**
   * Identity shortcut first, then the kind by NewLocalExprKind.eq and the index numerically.
   */
  public boolean eq(LocalExprKindWithPos obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return
        eqLocalExprKind(this, obj)
        && eqIx(this, obj);
    }
  }

  /**
   * Null-tolerant on both sides, though construction already guarantees a non-null kind.
   */
  private static boolean eqLocalExprKind(LocalExprKindWithPos o1, LocalExprKindWithPos o2) {
    NewLocalExprKind f1 = o1.getLocalExprKind(), f2 = o2.getLocalExprKind();
    return f1 == null ? f2 == null
      : !(f2 == null) && f1.eq(f2);
  }

  private static boolean eqIx(LocalExprKindWithPos o1, LocalExprKindWithPos o2) {
    int f1 = o1.getIx(), f2 = o2.getIx();
    return f1 == f2;
  }

  /**
   * Renders as {localExprKind=..., ix=5}, using the kind's own toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("localExprKind="); out.append(getLocalExprKind()); out.append(", ");
    out.append("ix="); out.append(getIx());
    out.append("}");
    return out.toString();
  }

  /* HASHING */

  private int hash = 0;

  private static final int TYPE_HASH = 1547761018;

  /**
   * Calls localExprKind.hashCode directly, relying on the kind being non-null. A computed 0 is
   * stored as TYPE_HASH so the 0 sentinel in hash keeps meaning "not computed".
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= -2030916508 + localExprKind.hashCode();
      h ^= -1345880449 + ix;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
