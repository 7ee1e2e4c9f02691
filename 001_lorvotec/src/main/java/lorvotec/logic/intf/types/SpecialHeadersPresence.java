/*
 * Immutable pair of booleans, firstPageHFPresent and lastPageHFPresent, built by create and
 * changed only through the two setters. Each setter returns a new object with one flag replaced
 * and the other carried over. eq compares both flags one by one and equals adds the class check.
 * hashCode XORs one of two constants per flag into TYPE_HASH and caches the result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SpecialHeadersPresence implements ImmObject {

  public static SpecialHeadersPresence create(
      final boolean firstPageHFPresent, final boolean lastPageHFPresent) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new SpecialHeadersPresence(firstPageHFPresent, lastPageHFPresent);
  }

  public boolean getFirstPageHFPresent() {
    return firstPageHFPresent;
  }

  public boolean getLastPageHFPresent() {
    return lastPageHFPresent;
  }

  /**
   * The parameter shadows the field, so the new object takes the given first flag and this
   * object's last flag.
   */
  public SpecialHeadersPresence setFirstPageHFPresent(final boolean firstPageHFPresent) {
    SchemaException.ensure(true);
    return new SpecialHeadersPresence(firstPageHFPresent, lastPageHFPresent);
  }

  /**
   * Mirror of setFirstPageHFPresent: keeps this object's first flag and takes the given last flag.
   */
  public SpecialHeadersPresence setLastPageHFPresent(final boolean lastPageHFPresent) {
    SchemaException.ensure(true);
    return new SpecialHeadersPresence(firstPageHFPresent, lastPageHFPresent);
  }

  public boolean equals(final Object obj) {
    return (obj instanceof SpecialHeadersPresence) && eq((SpecialHeadersPresence) obj);
  }

  public boolean eq(final SpecialHeadersPresence obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Both comparisons run before they are combined; each is a plain boolean equality.
    final boolean eqFirstPageHFPresent = eqFirstPageHFPresent(this, obj);
    final boolean eqLastPageHFPresent = eqLastPageHFPresent(this, obj);
    return eqFirstPageHFPresent && eqLastPageHFPresent;
  }

  private static boolean eqFirstPageHFPresent(
      final SpecialHeadersPresence o1, final SpecialHeadersPresence o2) {
    final boolean f1 = o1.getFirstPageHFPresent();
    final boolean f2 = o2.getFirstPageHFPresent();
    return f1 == f2;
  }

  private static boolean eqLastPageHFPresent(
      final SpecialHeadersPresence o1, final SpecialHeadersPresence o2) {
    final boolean f1 = o1.getLastPageHFPresent();
    final boolean f2 = o2.getLastPageHFPresent();
    return f1 == f2;
  }

  /**
   * create(true, false) prints as {firstPageHFPresent=true, lastPageHFPresent=false}.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("firstPageHFPresent");
    out.append("=");
    out.append(getFirstPageHFPresent());
    out.append(", ");
    out.append("lastPageHFPresent");
    out.append("=");
    out.append(getLastPageHFPresent());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each flag adds one of two constants depending on its value, so all four flag combinations
      // feed distinct inputs into the hash. A computed zero is swapped for TYPE_HASH because zero
      // marks the cache as empty.
      h = h ^ (firstPageHFPresent ? 704424110 : -704424111);
      h = h ^ (lastPageHFPresent ? 657285608 : -657285609);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private SpecialHeadersPresence(
      final boolean firstPageHFPresent, final boolean lastPageHFPresent) {
    this.firstPageHFPresent = firstPageHFPresent;
    this.lastPageHFPresent = lastPageHFPresent;
  }

  /**
   * Cache for hashCode, with 0 meaning not yet computed.
   */
  private int hash = 0;
  private final boolean firstPageHFPresent;
  private final boolean lastPageHFPresent;
  private static final int TYPE_HASH = 40895688;
}
