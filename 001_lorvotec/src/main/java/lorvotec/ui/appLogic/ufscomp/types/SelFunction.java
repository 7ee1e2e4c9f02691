/*
 * Immutable pair of a FunctionRef name and a SelFunctionAttr, which is a field, a table of
 * attributes or none. create and both setters reject null for either part, so every instance holds
 * two non-null values. The setters return new instances, eq compares name and then attr through
 * their eq methods, and the hash is cached after first use.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.FunctionRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class SelFunction implements ImmObject {

  private static final int TYPE_HASH=-1977073102;

  /**
   * Filled lazily by hashCode; 0 means not yet computed.
   */
  private int hash = 0;

  /* ===========  DATA  =========== */

  private final FunctionRef name;
  private final SelFunctionAttr attr;

  /* ===========  INIT  =========== */

  private SelFunction(FunctionRef name, SelFunctionAttr attr) {
    this.name=name;
    this.attr=attr;
  }

  public static SelFunction create(FunctionRef name, SelFunctionAttr attr) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(attr != null);
    return new SelFunction(name, attr);
  }

  /* ===========  GET  ============ */

  public FunctionRef getName() {
    return this.name;
  }

  public SelFunctionAttr getAttr() {
    return this.attr;
  }

  /* ===========  SET  ============ */

  public SelFunction setName(FunctionRef name) {
    SchemaException.ensure(name != null);
    return new SelFunction(name, this.attr);
  }

  public SelFunction setAttr(SelFunctionAttr attr) {
    SchemaException.ensure(attr != null);
    return new SelFunction(this.name, attr);
  }

  /* ===========  EQ  ============= */

  public boolean equals(Object obj) {
    return obj instanceof SelFunction && eq((SelFunction)obj);
  }

  public boolean eq(SelFunction obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    // Name is checked first, and attr only when the names match.
    return eqName(this, obj) && eqAttr(this, obj);
  }

  private static boolean eqName(SelFunction o1, SelFunction o2) {
    FunctionRef f1 = o1.getName();
    FunctionRef f2 = o2.getName();
    return f1==null? f2==null : f2!=null && f1.eq(f2);
  }

  private static boolean eqAttr(SelFunction o1, SelFunction o2) {
    SelFunctionAttr f1 = o1.getAttr();
    SelFunctionAttr f2 = o2.getAttr();
    return f1==null? f2==null : f2!=null && f1.eq(f2);
  }

  /* ============ TEXT ============= */

  public String toString() {
    // Prints as {name=..., attr=...}, with attr in the field(...), table(...) or none form that
    // SelFunctionAttr produces.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("attr=");
    out.append(getAttr());
    out.append("}");
    return out.toString();
  }

  /* ============ HASH ============= */

     public int hashCode() {
         if (this.hash==0) {
             int h = TYPE_HASH;
             // Both parts are dereferenced directly, which relies on create and the setters never
             // storing null.
             h ^= this.name.hashCode() - 605825061;
             h ^= this.attr.hashCode() - 606193855;
             // Storing TYPE_HASH instead of a zero result keeps the cached value from looking
             // uncomputed.
             this.hash = (h==0 ? TYPE_HASH : h);
         }
         return this.hash;
    }

}
