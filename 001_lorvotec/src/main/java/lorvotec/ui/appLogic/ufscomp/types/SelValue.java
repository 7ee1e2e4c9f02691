/*
 * Immutable description of a selected value: a DataType, whether it is a list, and a
 * SelEntityKind. create rejects a null type or kind, and the setters repeat the check for the
 * field they replace, so both are always non-null. eq compares type, list flag and kind in that
 * order, and hashCode computes once and caches the result.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class SelValue implements ImmObject {

  private static final int TYPE_HASH=1242296663;

  /**
   * Cache for hashCode; 0 means not yet computed.
   */
  private int hash = 0;

  /* ===========  DATA  =========== */

  private final DataType type;
  /**
   * Any boolean is valid; the flag is set only at creation or through setIsList.
   */
  private final boolean isList;
  private final SelEntityKind kind;

  /* ===========  INIT  =========== */

  private SelValue(DataType type, boolean isList, SelEntityKind kind) {
    this.type=type;
    this.isList=isList;
    this.kind=kind;
  }

  public static SelValue create(DataType type, boolean isList, SelEntityKind kind) {
    SchemaException.ensure(type != null);
    SchemaException.ensure(isList==isList);
    SchemaException.ensure(kind != null);
    return new SelValue(type, isList, kind);
  }

  /* ===========  GET  ============ */

  public DataType getType() {
    return this.type;
  }

  public boolean getIsList() {
    return this.isList;
  }

  public SelEntityKind getKind() {
    return this.kind;
  }

  /* ===========  SET  ============ */

  public SelValue setType(DataType type) {
    SchemaException.ensure(type != null);
    return new SelValue(type, this.isList, this.kind);
  }

  /**
   * Returns a copy that differs only in the list flag and reuses type and kind from this instance.
   */
  public SelValue setIsList(boolean isList) {
    SchemaException.ensure(isList==isList);
    return new SelValue(this.type, isList, this.kind);
  }

  public SelValue setKind(SelEntityKind kind) {
    SchemaException.ensure(kind != null);
    return new SelValue(this.type, this.isList, kind);
  }

  /* ===========  EQ  ============= */

  public boolean equals(Object obj) {
    return obj instanceof SelValue && eq((SelValue)obj);
  }

  public boolean eq(SelValue obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    return eqType(this, obj) && eqIsList(this, obj) && eqKind(this, obj);
  }

  private static boolean eqType(SelValue o1, SelValue o2) {
    DataType f1 = o1.getType();
    DataType f2 = o2.getType();
    // Types compare through DataType.eq. The null branches cannot be taken, because create and
    // setType keep type non-null.
    return f1==null? f2==null : f2!=null && f1.eq(f2);
  }

  private static boolean eqIsList(SelValue o1, SelValue o2) {
    boolean f1 = o1.getIsList();
    boolean f2 = o2.getIsList();
    return f1==f2;
  }

  private static boolean eqKind(SelValue o1, SelValue o2) {
    SelEntityKind f1 = o1.getKind();
    SelEntityKind f2 = o2.getKind();
    return f1==null? f2==null : f2!=null && f1.eq(f2);
  }

  /* ============ TEXT ============= */

  public String toString() {
    // Gives {type=..., isList=true, kind=stack(...)} for a list value whose kind is the stack
    // variant.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("type=");
    out.append(getType());
    out.append(", ");
    out.append("isList=");
    out.append(getIsList());
    out.append(", ");
    out.append("kind=");
    out.append(getKind());
    out.append("}");
    return out.toString();
  }

  /* ============ HASH ============= */

     public int hashCode() {
         if (this.hash==0) {
             int h = TYPE_HASH;
             h ^= this.type.hashCode() - 605623158;
             h ^= this.isList ? 1790170680 : -1790170681;
             // Kind is mixed in with the same offset that SelEntity uses for its kind field.
             h ^= this.kind.hashCode() - 605906716;
             // A zero result would leave the cache looking empty, so TYPE_HASH is stored instead.
             this.hash = (h==0 ? TYPE_HASH : h);
         }
         return this.hash;
    }

}
