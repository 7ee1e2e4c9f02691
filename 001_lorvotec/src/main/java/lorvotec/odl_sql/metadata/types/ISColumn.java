/*
 * Describes one column as a name, a datatype string, a nullable flag and an optional precision
 * string. Instances come only from create, which rejects a null name or datatype, and each setter
 * returns a new ISColumn with one field replaced. eq compares the four fields in order and stops
 * at the first mismatch; hashCode mixes the same four fields and caches the result.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ISColumn implements ImmObject {

  // DATA
  private final String name;
  private final String datatype;
  private final boolean nullable;
  /**
   * May be null, since create and setPrecision both accept null; tryGetPrecision can therefore
   * return null, and eqPrecision and hashCode handle that case separately.
   */
  private final String precision;

  // ACCESS
  private ISColumn(String name, String datatype, boolean nullable, String precision) {
    this.name = name;
    this.datatype = datatype;
    this.nullable = nullable;
    this.precision = precision;
  }
  public static ISColumn create(String name, String datatype, boolean nullable, String precisionOrNull) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(datatype != null);
    SchemaException.ensure(nullable == true || nullable == false);
    return new ISColumn(name, datatype, nullable, precisionOrNull);
  }
  public String getName() {
    return this.name;
  }
  public String getDatatype() {
    return this.datatype;
  }
  public boolean getNullable() {
    return this.nullable;
  }
  public String tryGetPrecision() {
    return this.precision;
  }
  /**
   * Like the other setters, this copies the remaining three fields unchanged, so setName followed
   * by setDatatype leaves nullable and precision as they were.
   */
  public ISColumn setName(String name) {
    SchemaException.ensure(name != null);
    return new ISColumn(name, this.datatype, this.nullable, this.precision);
  }
  public ISColumn setDatatype(String datatype) {
    SchemaException.ensure(datatype != null);
    return new ISColumn(this.name, datatype, this.nullable, this.precision);
  }
  public ISColumn setNullable(boolean nullable) {
    SchemaException.ensure(nullable == true || nullable == false);
    return new ISColumn(this.name, this.datatype, nullable, this.precision);
  }
  public ISColumn setPrecision(String precisionOrNull) {
    return new ISColumn(this.name, this.datatype, this.nullable, precisionOrNull);
  }

  // EQ
  public boolean equals(java.lang.Object obj) {
    return (obj instanceof ISColumn) &&
           eq((ISColumn)obj);
  }
  public boolean eq(ISColumn obj) {
    if (obj==null)
      return false;
    else if (this==obj)
      return true;
    else 
      return eqName(this, obj) &&
             eqDatatype(this, obj) &&
             eqNullable(this, obj) &&
             eqPrecision(this, obj);
  }
  private static boolean eqName(ISColumn o1, ISColumn o2) {
    String f1 = o1.getName(); String f2 = o2.getName();
    // Null-aware string comparison: two nulls match, a single null never matches, and otherwise
    // String.equals decides.
    return f1==null? f2==null : (f2==null)? false : f1.equals(f2);
  }
  private static boolean eqDatatype(ISColumn o1, ISColumn o2) {
    String f1 = o1.getDatatype(); String f2 = o2.getDatatype();
    return f1==null? f2==null : (f2==null)? false : f1.equals(f2);
  }
  private static boolean eqNullable(ISColumn o1, ISColumn o2) {
    boolean f1 = o1.getNullable(); boolean f2 = o2.getNullable();
    return f1 == f2;
  }
  private static boolean eqPrecision(ISColumn o1, ISColumn o2) {
    String f1 = o1.tryGetPrecision(); String f2 = o2.tryGetPrecision();
    return f1==null? f2==null : (f2==null)? false : f1.equals(f2);
  }

  // API
  public java.lang.String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", "); 
    out.append("datatype=");
    out.append(getDatatype());
    out.append(", "); 
    out.append("nullable=");
    out.append(getNullable());
    out.append(", "); 
    out.append("precision=");
    out.append(tryGetPrecision());
    out.append("}");
    return out.toString();
  }
  
  // HASH
  private static final int TYPE_HASH = 1048494368;
  private int hash = 0;
  public int hashCode(){
    // The hash is computed once and stored; because 0 means not yet computed, a result of exactly
    // 0 is replaced by TYPE_HASH.
    if(this.hash == 0) {
      int h = TYPE_HASH;
      h ^= (name.hashCode()) - 605825061;
      h ^= (datatype.hashCode()) + 290639668;
      h ^= nullable? 889615537 : -889615538;
      // A null precision contributes only the offset, so no method is called on null; name and
      // datatype need no such guard because create and the setters keep them non-null.
      h ^= (precision==null)? -612456146 : (precision.hashCode()) - 612456146;
      this.hash = (h == 0)? TYPE_HASH : h;
    }
    return this.hash;
  }
}
