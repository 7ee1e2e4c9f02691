/*
 * Holds nine independent int counts as one immutable value, one count per argument kind: expr,
 * integer, bool, decimal, string, datetime, listing, field and dataSet. Instances come only from
 * the static create factory or from the set methods. Each set method copies every count into a new
 * object and replaces one of them. No count is range-limited, so negative values are accepted as
 * they are. Equality compares all nine counts by value, and hashCode folds them with XOR into a
 * value that is computed on first use and cached in the one mutable field.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgTypeCounter implements ImmObject {
  public int getExpr() {
    return expr;
  }
  public int getInteger() {
    return integer;
  }
  public int getBool() {
    return bool;
  }
  public int getDecimal() {
    return decimal;
  }
  public int getString() {
    return string;
  }
  public int getDatetime() {
    return datetime;
  }
  public int getListing() {
    return listing;
  }
  public int getField() {
    return field;
  }
  public int getDataSet() {
    return dataSet;
  }
  /**
   * The argument order matches the field order, and all nine are ints, so swapped arguments still
   * compile; callers must pass them by position exactly as listed.
   */
  public static ArgTypeCounter create(
      int expr
    , int integer
    , int bool
    , int decimal
    , int string
    , int datetime
    , int listing
    , int field
    , int dataSet
  ) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , integer
      , bool
      , decimal
      , string
      , datetime
      , listing
      , field
      , dataSet
    );
  }
  /**
   * Each setter returns a new instance with one count replaced and leaves this one unchanged. For
   * example, a counter created with expr 0, then given setExpr(2), yields a new counter with
   * expr=2, while the original still reports 0. The new object starts with hash 0, so its hash is
   * computed again when first asked for.
   */
  public ArgTypeCounter setExpr(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        newVal
      , integer
      , bool
      , decimal
      , string
      , datetime
      , listing
      , field
      , dataSet
    );
  }
  public ArgTypeCounter setInteger(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , newVal
      , bool
      , decimal
      , string
      , datetime
      , listing
      , field
      , dataSet
    );
  }
  public ArgTypeCounter setBool(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , integer
      , newVal
      , decimal
      , string
      , datetime
      , listing
      , field
      , dataSet
    );
  }
  public ArgTypeCounter setDecimal(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , integer
      , bool
      , newVal
      , string
      , datetime
      , listing
      , field
      , dataSet
    );
  }
  public ArgTypeCounter setString(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , integer
      , bool
      , decimal
      , newVal
      , datetime
      , listing
      , field
      , dataSet
    );
  }
  public ArgTypeCounter setDatetime(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , integer
      , bool
      , decimal
      , string
      , newVal
      , listing
      , field
      , dataSet
    );
  }
  public ArgTypeCounter setListing(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , integer
      , bool
      , decimal
      , string
      , datetime
      , newVal
      , field
      , dataSet
    );
  }
  public ArgTypeCounter setField(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , integer
      , bool
      , decimal
      , string
      , datetime
      , listing
      , newVal
      , dataSet
    );
  }
  public ArgTypeCounter setDataSet(int newVal) {
    SchemaException.ensure(true);
    return new ArgTypeCounter(
        expr
      , integer
      , bool
      , decimal
      , string
      , datetime
      , listing
      , field
      , newVal
    );
  }
  /**
   * Returns false for null or for any object that is not an ArgTypeCounter, because instanceof is
   * false for null; otherwise it hands over to eq.
   */
  public boolean equals(Object obj) {
    return obj instanceof ArgTypeCounter && eq((ArgTypeCounter)obj);
  }
  /**
   * Returns true at once for the same object, then compares the nine counts in field order and
   * stops at the first count that differs.
   */
  public boolean eq(ArgTypeCounter obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqExpr(this, obj) &&
           eqInteger(this, obj) &&
           eqBool(this, obj) &&
           eqDecimal(this, obj) &&
           eqString(this, obj) &&
           eqDatetime(this, obj) &&
           eqListing(this, obj) &&
           eqField(this, obj) &&
           eqDataSet(this, obj);
  }
  /**
   * The helpers read through the getters rather than the fields; for ints, == is exact value
   * equality.
   */
  private static boolean eqExpr(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getExpr();
    int f2 = o2.getExpr();
    return f1 == f2;
  }
  private static boolean eqInteger(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getInteger();
    int f2 = o2.getInteger();
    return f1 == f2;
  }
  private static boolean eqBool(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getBool();
    int f2 = o2.getBool();
    return f1 == f2;
  }
  private static boolean eqDecimal(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getDecimal();
    int f2 = o2.getDecimal();
    return f1 == f2;
  }
  private static boolean eqString(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getString();
    int f2 = o2.getString();
    return f1 == f2;
  }
  private static boolean eqDatetime(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getDatetime();
    int f2 = o2.getDatetime();
    return f1 == f2;
  }
  private static boolean eqListing(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getListing();
    int f2 = o2.getListing();
    return f1 == f2;
  }
  private static boolean eqField(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getField();
    int f2 = o2.getField();
    return f1 == f2;
  }
  private static boolean eqDataSet(ArgTypeCounter o1, ArgTypeCounter o2) {
    int f1 = o1.getDataSet();
    int f2 = o2.getDataSet();
    return f1 == f2;
  }
  /**
   * Renders all counts in field order, for example "{expr=1, integer=0, bool=0, decimal=0,
   * string=2, datetime=0, listing=0, field=0, dataSet=0}".
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("expr=");
    out.append(getExpr());
    out.append(", ");
    out.append("integer=");
    out.append(getInteger());
    out.append(", ");
    out.append("bool=");
    out.append(getBool());
    out.append(", ");
    out.append("decimal=");
    out.append(getDecimal());
    out.append(", ");
    out.append("string=");
    out.append(getString());
    out.append(", ");
    out.append("datetime=");
    out.append(getDatetime());
    out.append(", ");
    out.append("listing=");
    out.append(getListing());
    out.append(", ");
    out.append("field=");
    out.append(getField());
    out.append(", ");
    out.append("dataSet=");
    out.append(getDataSet());
    out.append("}");
    return out.toString();
  }
  /**
   * A hash field of zero means the hash has not been computed yet. Each count is shifted by its
   * own constant before the XOR, and int arithmetic wraps without error, so extreme counts never
   * throw here.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (expr - 606070971);
      h ^= (integer - 445619730);
      h ^= (bool - 606169030);
      h ^= (decimal - 861408255);
      h ^= (string + 2078517601);
      h ^= (datetime + 294318283);
      h ^= (listing + 2073271092);
      h ^= (field - 1607864918);
      h ^= (dataSet - 960488184);
      // A fold result of 0 would look the same as the unset marker and would be recomputed on
      // every call, so it is replaced by TYPE_HASH, which is nonzero.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  /**
   * Private, so each instance passes through create or a setter; it only assigns the nine counts.
   */
  private ArgTypeCounter(
      int expr
    , int integer
    , int bool
    , int decimal
    , int string
    , int datetime
    , int listing
    , int field
    , int dataSet
  ) {
    this.expr = expr;
    this.integer = integer;
    this.bool = bool;
    this.decimal = decimal;
    this.string = string;
    this.datetime = datetime;
    this.listing = listing;
    this.field = field;
    this.dataSet = dataSet;
  }
  private final int expr;
  private final int integer;
  private final int bool;
  private final int decimal;
  private final int string;
  private final int datetime;
  private final int listing;
  private final int field;
  private final int dataSet;
  /**
   * Lazily filled cache for hashCode; since the counts are final and the fold is fixed, any thread
   * that computes it gets the same value.
   */
  private int hash = 0;
  private static final int TYPE_HASH = 1878716748;
}
