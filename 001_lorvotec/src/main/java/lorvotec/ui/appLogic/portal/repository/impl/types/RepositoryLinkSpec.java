/*
 * Immutable link description made of a name, a destination report path and a ReportParamsSpec,
 * with all three required. create and every setter run the non-null checks through
 * SchemaException.ensure and build a new instance. Apart from the hash cache, all fields are
 * final. Equality compares all three fields, using eq for the path and the params, and the hash is
 * computed lazily and cached.
 */
package lorvotec.ui.appLogic.portal.repository.impl.types;

import lorvotec.reportschema.ReportParamsSpec;
import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RepositoryLinkSpec implements ImmObject {
  
  private static final int TYPE_HASH = -305160097;
  
  /**
   * 0 means the hash has not been computed yet.
   */
  private int hash = 0;
  
  private final String name;
  
  private final ReposedReportPath dest;
  
  private final ReportParamsSpec params;
  
  private RepositoryLinkSpec(String name, ReposedReportPath dest, ReportParamsSpec params) {
    this.name = name;
    this.dest = dest;
    this.params = params;
  }
  
  public static RepositoryLinkSpec create(String name, ReposedReportPath dest, ReportParamsSpec params) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(dest != null);
    SchemaException.ensure(params != null);
    
    return new RepositoryLinkSpec(name, dest, params);
  }
  
  public String getName() {
    return this.name;
  }
  
  public ReposedReportPath getDest() {
    return this.dest;
  }
  
  public ReportParamsSpec getParams() {
    return this.params;
  }
  
  public RepositoryLinkSpec setName(String name) {
    SchemaException.ensure(name != null);
    
    return new RepositoryLinkSpec(name, this.dest, this.params);
  }
  
  public RepositoryLinkSpec setDest(ReposedReportPath dest) {
    SchemaException.ensure(dest != null);
    
    return new RepositoryLinkSpec(this.name, dest, this.params);
  }
  
  /**
   * params is required here, so unlike LinkSpec there is no tryGet accessor and no null case.
   */
  public RepositoryLinkSpec setParams(ReportParamsSpec params) {
    SchemaException.ensure(params != null);
    
    return new RepositoryLinkSpec(this.name, this.dest, params);
  }
  
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof RepositoryLinkSpec) && eq((RepositoryLinkSpec) obj);
  }
  
  /**
   * Identity returns true before any field is read, and a null argument is false.
   */
  public boolean eq(RepositoryLinkSpec obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqName(this, obj) && eqDest(this, obj) && eqParams(this, obj);
  }
  
  private static boolean eqName(RepositoryLinkSpec o1, RepositoryLinkSpec o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    // Names use String.equals, while dest and params use their own eq methods.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  
  private static boolean eqDest(RepositoryLinkSpec o1, RepositoryLinkSpec o2) {
    ReposedReportPath f1 = o1.getDest();
    ReposedReportPath f2 = o2.getDest();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqParams(RepositoryLinkSpec o1, RepositoryLinkSpec o2) {
    ReportParamsSpec f1 = o1.getParams();
    ReportParamsSpec f2 = o2.getParams();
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
    out.append(getParams());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.name.hashCode() - 605825061;
      h ^= this.dest.hashCode() - 606118926;
      // Uses the same offsets as LinkSpec for its three fields but a different TYPE_HASH seed, and
      // needs no null branch because params is required.
      h ^= this.params.hashCode() + 1975075542;
      // A computed 0 is stored as TYPE_HASH so the lazy check above does not repeat the work.
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
