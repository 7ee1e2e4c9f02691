/*
 * Immutable command holding two int values, ix and ixx. The create and set methods accept any int,
 * and each set method returns a new object with the other value copied. Equality compares both
 * ints with ==, and hashCode folds them into TYPE_HASH once and caches the result.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectCondSelCmd implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = -2090124674;
  private final int ix;
  private final int ixx;

  private SelectCondSelCmd(final int ix, final int ixx) {
    this.ix = ix;
    this.ixx = ixx;
  }

  public static SelectCondSelCmd create(final int ix, final int ixx) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new SelectCondSelCmd(ix, ixx);
  }

  public int getIx() {
    return ix;
  }

  public int getIxx() {
    return ixx;
  }

  public SelectCondSelCmd setIx(final int ix) {
    SchemaException.ensure(true);
    return new SelectCondSelCmd(ix, ixx);
  }

  public SelectCondSelCmd setIxx(final int ixx) {
    SchemaException.ensure(true);
    return new SelectCondSelCmd(ix, ixx);
  }

  public boolean equals(Object obj) {
    return obj instanceof SelectCondSelCmd && eq((SelectCondSelCmd) obj);
  }

  public boolean eq(final SelectCondSelCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Both values must match; ixx is checked only after ix is equal.
    return eqIx(this, obj)
            && eqIxx(this, obj);
  }

  private static boolean eqIx(final SelectCondSelCmd o1, final SelectCondSelCmd o2) {
    final int f1 = o1.getIx();
    final int f2 = o2.getIx();

    return f1 == f2;
  }

  private static boolean eqIxx(final SelectCondSelCmd o1, final SelectCondSelCmd o2) {
    final int f1 = o1.getIxx();
    final int f2 = o2.getIxx();

    return f1 == f2;
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ix");
    out.append("=");
    out.append(getIx());
    out.append(", ");
    out.append("ixx");
    out.append("=");
    out.append(getIxx());
    out.append("}");
    return out.toString();
  }

  public  int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // int addition wraps on overflow, so for example ix = Integer.MAX_VALUE still yields a
      // defined hash term instead of failing.
      h ^= ix + -1345880449;
      h ^= ixx + 1227379161;
      // Because 0 marks an unset cache, a zero result is replaced by TYPE_HASH; without this, such
      // an object would recompute its hash on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
