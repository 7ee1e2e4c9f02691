/*
 * Describes a function by an ISQName name, an ISParameters value and a datatype string. create
 * rejects null for all three, and each setter returns a new ISFunction with one field swapped, so
 * no field is null in an instance built here. Equality compares name, then parameters, then
 * datatype, handing the first two to their own eq methods.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ISFunction implements ImmObject {

  // DATA
  private final ISQName name;
  private final ISParameters parameters;
  private final String datatype;

  // ACCESS
  private ISFunction(ISQName name, ISParameters parameters, String datatype) {
    this.name = name;
    this.parameters = parameters;
    this.datatype = datatype;
  }
  public static ISFunction create(ISQName name, ISParameters parameters, String datatype) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(parameters != null);
    SchemaException.ensure(datatype != null);
    return new ISFunction(name, parameters, datatype);
  }
  public ISQName getName() {
    return this.name;
  }
  public ISParameters getParameters() {
    return this.parameters;
  }
  public String getDatatype() {
    return this.datatype;
  }
  public ISFunction setName(ISQName name) {
    SchemaException.ensure(name != null);
    return new ISFunction(name, this.parameters, this.datatype);
  }
  public ISFunction setParameters(ISParameters parameters) {
    SchemaException.ensure(parameters != null);
    return new ISFunction(this.name, parameters, this.datatype);
  }
  public ISFunction setDatatype(String datatype) {
    SchemaException.ensure(datatype != null);
    return new ISFunction(this.name, this.parameters, datatype);
  }

  // EQ
  public boolean equals(java.lang.Object obj) {
    return (obj instanceof ISFunction) &&
           eq((ISFunction)obj);
  }
  public boolean eq(ISFunction obj) {
    if (obj==null)
      return false;
    else if (this==obj)
      return true;
    else 
      return eqName(this, obj) &&
             eqParameters(this, obj) &&
             eqDatatype(this, obj);
  }
  private static boolean eqName(ISFunction o1, ISFunction o2) {
    ISQName f1 = o1.getName(); ISQName f2 = o2.getName();
    // Uses ISQName.eq rather than equals; the null branches are not reached for instances built by
    // create or the setters, since those reject null.
    return f1==null? f2==null : (f2==null)? false : f1.eq(f2);
  }
  private static boolean eqParameters(ISFunction o1, ISFunction o2) {
    ISParameters f1 = o1.getParameters(); ISParameters f2 = o2.getParameters();
    return f1==null? f2==null : (f2==null)? false : f1.eq(f2);
  }
  private static boolean eqDatatype(ISFunction o1, ISFunction o2) {
    String f1 = o1.getDatatype(); String f2 = o2.getDatatype();
    return f1==null? f2==null : (f2==null)? false : f1.equals(f2);
  }

  // API
  public java.lang.String toString() {
    // Nests the toString output of the name and the parameters inside braces, with fields
    // separated by ", ".
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", "); 
    out.append("parameters=");
    out.append(getParameters());
    out.append(", "); 
    out.append("datatype=");
    out.append(getDatatype());
    out.append("}");
    return out.toString();
  }
  
  // HASH
  private static final int TYPE_HASH = 290133794;
  private int hash = 0;
  public int hashCode(){
    // Cached on first use; 0 is reserved for not computed, so a zero result becomes TYPE_HASH.
    // Each field's hash is shifted by its own constant before it is XORed in.
    if(this.hash == 0) {
      int h = TYPE_HASH;
      h ^= (name.hashCode()) - 605825061;
      h ^= (parameters.hashCode()) - 1635720390;
      h ^= (datatype.hashCode()) + 290639668;
      this.hash = (h == 0)? TYPE_HASH : h;
    }
    return this.hash;
  }
}
