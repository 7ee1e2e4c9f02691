/*
 * Immutable value pairing a link name and a destination report path with optional parameter
 * mappings. create and the set methods return new instances. create and the setters for name and
 * dest pass non-null conditions to SchemaException.ensure, while params may be null. Equality
 * compares all three fields, and hashCode is computed once and cached.
 */
package lorvotec.ui.appLogic.portal.repository.impl.types;

import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LinkSpec implements ImmObject {
  
  private static final int TYPE_HASH = 1258812149;
  
  /**
   * Cache for hashCode, where 0 means not yet computed; this is why a computed 0 is stored as
   * TYPE_HASH instead.
   */
  private int hash = 0;
  
  private final String name;
  
  private final ReposedReportPath dest;
  
  private final ParamMappings params;
  
  private LinkSpec(String name, ReposedReportPath dest, ParamMappings params) {
    this.name = name;
    this.dest = dest;
    this.params = params;
  }
  
  public static LinkSpec create(String name, ReposedReportPath dest, ParamMappings paramsOrNull) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(dest != null);
    
    return new LinkSpec(name, dest, paramsOrNull);
  }
  
  public String getName() {
    return this.name;
  }
  
  public ReposedReportPath getDest() {
    return this.dest;
  }
  
  public ParamMappings tryGetParams() {
    return this.params;
  }
  
  public LinkSpec setName(String name) {
    SchemaException.ensure(name != null);
    
    return new LinkSpec(name, this.dest, this.params);
  }
  
  public LinkSpec setDest(ReposedReportPath dest) {
    SchemaException.ensure(dest != null);
    
    return new LinkSpec(this.name, dest, this.params);
  }
  
  /**
   * Unlike the other setters this accepts null, and tryGetParams then returns null.
   */
  public LinkSpec setParams(ParamMappings paramsOrNull) {
    return new LinkSpec(this.name, this.dest, paramsOrNull);
  }
  
  @Override
  public boolean equals(Object obj) {
    // Delegates to eq so that equals and eq agree; a null or non-LinkSpec argument gives false.
    return (obj instanceof LinkSpec) && eq((LinkSpec) obj);
  }
  
  public boolean eq(LinkSpec obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqName(this, obj) && eqDest(this, obj) && eqParams(this, obj);
  }
  
  private static boolean eqName(LinkSpec o1, LinkSpec o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  
  private static boolean eqDest(LinkSpec o1, LinkSpec o2) {
    ReposedReportPath f1 = o1.getDest();
    ReposedReportPath f2 = o2.getDest();
    // Paths are compared with ReposedReportPath.eq, not equals.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqParams(LinkSpec o1, LinkSpec o2) {
    ParamMappings f1 = o1.tryGetParams();
    ParamMappings f2 = o2.tryGetParams();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("dest=");
    out.append(getDest());
    out.append(", ");
    out.append("params=");
    out.append(tryGetParams());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.name.hashCode() - 605825061;
      h ^= this.dest.hashCode() - 606118926;
      // A null params contributes the bare constant, so the null and non-null cases mix in
      // different values.
      h ^= ((this.params == null) ? 1975075542 : this.params.hashCode() + 1975075542);
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
