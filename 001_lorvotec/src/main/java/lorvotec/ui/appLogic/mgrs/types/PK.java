/*
 * An immutable value pairing a column name with a StringInput value and a DataType, all three
 * required non-null. Instances come only from create or from the set methods, each of which checks
 * its argument with SchemaException.ensure and returns a fresh copy with one field replaced,
 * leaving the receiver unchanged. Equality compares the three fields in order, and the hash is
 * computed once on first use and then cached.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// ====== PK: immutable struct ===================================

public class PK implements ImmObject {

  /**
   * The hash is built lazily: each field's hash, shifted by its own constant, is XORed into the
   * type constant. Because 0 marks "not yet computed", a result of 0 is replaced by TYPE_HASH so
   * that it is still cached and not recomputed on every call.
   */
  @Override public int hashCode() {
    if(hash==0) {
      int h = PK.TYPE_HASH;
        h ^= this.colname.hashCode() - 1454170949;
        h ^= this.value.hashCode() - 1593319903;
        h ^= this.type.hashCode() - 605623158;
      hash = h!=0 ? h : PK.TYPE_HASH;
    }
    return hash;
  }
  private static final int TYPE_HASH = 2555;
  private int hash = 0;


  // ====== fields ===========================

  private final String colname;
  private final StringInput value;
  private final DataType type;

  // ====== private constructor ===================================

  private PK(String colname,StringInput value,DataType type) {
    this.colname = colname;
    this.value = value;
    this.type = type;
  }

  // ====== factory methods =======================================================

  public static PK create(String colname,StringInput value,DataType type) {
    // Rejecting nulls here lets the getters, hashCode and toString use the fields without any null
    // checks.
    SchemaException.ensure(colname!=null);
    SchemaException.ensure(value!=null);
    SchemaException.ensure(type!=null);
    return new PK(colname, value, type);
  }

  // ====== getters ================

  public String getColname() {
    return this.colname;
  }

  public StringInput getValue() {
    return this.value;
  }

  public DataType getType() {
    return this.type;
  }

  // ====== setters ===============================

  public PK setColname(String colname) {
    SchemaException.ensure(colname!=null);
    return new PK(colname, this.value, this.type);
  }

  public PK setValue(StringInput value) {
    SchemaException.ensure(value!=null);
    return new PK(this.colname, value, this.type);
  }

  public PK setType(DataType type) {
    SchemaException.ensure(type!=null);
    return new PK(this.colname, this.value, type);
  }

  // ====== equals ================

  public boolean equals(Object obj) {return (obj instanceof PK) && this.eq((PK)obj); }
  /**
   * Null gives false and the same reference gives true before any field is compared; the name is
   * compared with String.equals, while value and type use their own eq methods.
   */
  public boolean eq(PK obj) {
    if(obj==null) {
      return false;
    }
    if(this==obj) {
      return true;
    }
    return PK.eqColname(this, obj) && PK.eqValue(this, obj) && PK.eqType(this, obj);
  }

  private static boolean eqColname(PK o1,PK o2) {
    final String f1 = o1.getColname();
    final String f2 = o2.getColname();
    return (f1==null)? f2==null: f2!=null && f1.equals(f2);
  }

  private static boolean eqValue(PK o1,PK o2) {
    final StringInput f1 = o1.getValue();
    final StringInput f2 = o2.getValue();
    return (f1==null)? f2==null: f2!=null && f1.eq(f2);
  }

  private static boolean eqType(PK o1,PK o2) {
    final DataType f1 = o1.getType();
    final DataType f2 = o2.getType();
    return (f1==null)? f2==null: f2!=null && f1.eq(f2);
  }

  // ====== toString ================

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("colname=");
    out.append(this.getColname());
    out.append(", ");
    out.append("value=");
    out.append(this.getValue());
    out.append(", ");
    out.append("type=");
    out.append(this.getType());
    out.append("}");
    return out.toString();
  }

  // ======== end ==============================================
}
