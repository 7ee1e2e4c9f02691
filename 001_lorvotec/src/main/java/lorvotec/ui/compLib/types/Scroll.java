/*
 * Records a scroll state as four ints (total, offset, amount and change) in an immutable value.
 * create and the set* methods check none of the values, so negative numbers or an offset larger
 * than total are stored as given. Each setter returns a copy with one field replaced. Equality
 * compares all four fields, and hashCode caches a mix of them.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Scroll implements ImmObject {
  private static final int TYPE_HASH = -1823812883;

  private final int total;

  private final int offset;

  private final int amount;

  private final int change;

  private Scroll(int total, int offset, int amount, int change) {
    this.total = total;
    this.offset = offset;
    this.amount = amount;
    this.change = change;
  }

  public static Scroll create(int total, int offset, int amount, int change) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new Scroll(total, offset, amount, change);
  }

  public int getTotal() {
    return total;
  }

  public int getOffset() {
    return offset;
  }

  public int getAmount() {
    return amount;
  }

  public int getChange() {
    return change;
  }

  public Scroll setTotal(int total) {
    SchemaException.ensure(true);
    return new Scroll(total, offset, amount, change);
  }

  public Scroll setOffset(int offset) {
    SchemaException.ensure(true);
    return new Scroll(total, offset, amount, change);
  }

  public Scroll setAmount(int amount) {
    SchemaException.ensure(true);
    return new Scroll(total, offset, amount, change);
  }

  public Scroll setChange(int change) {
    SchemaException.ensure(true);
    return new Scroll(total, offset, amount, change);
  }

  public boolean equals(Object obj) {
    if (obj instanceof Scroll) {
      return eq((Scroll)obj);
    } else {
      return false;
    }
  }

  public boolean eq(Scroll obj) {
    if (obj == null) {
      return false;
    };
    if (this == obj) {
      return true;
    };
    // All four fields must match; evaluation stops at the first one that differs, starting with
    // total.
    return eqTotal(this, obj) && (eqOffset(this, obj) && (eqAmount(this, obj) && eqChange(this, obj)));
  }

  private static boolean eqTotal(Scroll o1, Scroll o2) {
    int f1 = o1.getTotal();
    int f2 = o2.getTotal();
    return f1 == f2;
  }

  private static boolean eqOffset(Scroll o1, Scroll o2) {
    int f1 = o1.getOffset();
    int f2 = o2.getOffset();
    return f1 == f2;
  }

  private static boolean eqAmount(Scroll o1, Scroll o2) {
    int f1 = o1.getAmount();
    int f2 = o2.getAmount();
    return f1 == f2;
  }

  private static boolean eqChange(Scroll o1, Scroll o2) {
    int f1 = o1.getChange();
    int f2 = o2.getChange();
    return f1 == f2;
  }

  /**
   * For total 100, offset 20, amount 10 and change 0 this prints {total=100, offset=20, amount=10,
   * change=0}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("total=");
    out.append(getTotal());
    out.append(", ");
    out.append("offset=");
    out.append(getOffset());
    out.append(", ");
    out.append("amount=");
    out.append(getAmount());
    out.append(", ");
    out.append("change=");
    out.append(getChange());
    out.append("}");
    return out.toString();
  }

  /**
   * 0 means not yet computed; because the fields are final, a repeated computation returns the
   * same value.
   */
  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field gets its own additive constant before the XOR, so swapping two values, for
      // example offset and amount, generally changes the hash.
      h ^= total - 1594742796;
      h ^= offset + 1950723555;
      h ^= amount + 1556650408;
      h ^= change + 1608867072;
      // A computed zero is replaced by TYPE_HASH so that the cache check above still sees a stored
      // value.
      hash = h == 0 ? TYPE_HASH:h;
    };
    return hash;
  }
}
