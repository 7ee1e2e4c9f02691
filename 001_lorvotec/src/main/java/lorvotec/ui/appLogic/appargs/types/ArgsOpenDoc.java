/*
 * Immutable record of the inputs for opening a document: a required ArgsOpenUfn, a required
 * ArgsOpenGrs and an optional repository file path. Creation and the setters null-check the
 * required parts and return fresh instances. Equality and the cached hash combine all three
 * fields.
 */
package lorvotec.ui.appLogic.appargs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgsOpenDoc implements ImmObject {
  private static final int TYPE_HASH = 6485713;
  /**
   * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  private final ArgsOpenUfn ufn;
  private final ArgsOpenGrs grs;
  private final java.lang.String repositoryFile/*can be null*/;
  private ArgsOpenDoc(ArgsOpenUfn ufn, ArgsOpenGrs grs, java.lang.String repositoryFile) {
    this.ufn = ufn;
    this.grs = grs;
    this.repositoryFile = repositoryFile;
  }
  /**
   * ufn and grs must be non-null; the repository file may be null, and setRepositoryFile likewise
   * accepts null to clear it.
   */
  public static ArgsOpenDoc create(ArgsOpenUfn ufn, ArgsOpenGrs grs, java.lang.String repositoryFileOrNull) {
    SchemaException.ensure(ufn!=null);
    SchemaException.ensure(grs!=null);
    return new ArgsOpenDoc(ufn, grs, repositoryFileOrNull);
  }
  public ArgsOpenUfn getUfn()  {return ufn;}
  public ArgsOpenGrs getGrs()  {return grs;}
  public java.lang.String tryGetRepositoryFile() {return repositoryFile;}
  public ArgsOpenDoc setUfn(ArgsOpenUfn ufn_) {
    SchemaException.ensure(ufn_!=null);
    return new ArgsOpenDoc(ufn_, grs, repositoryFile);
  }
  public ArgsOpenDoc setGrs(ArgsOpenGrs grs_) {
    SchemaException.ensure(grs_!=null);
    return new ArgsOpenDoc(ufn, grs_, repositoryFile);
  }
  public ArgsOpenDoc setRepositoryFile(java.lang.String repositoryFile_) {
    return new ArgsOpenDoc(ufn, grs, repositoryFile_);
  }
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ArgsOpenDoc) && eq((ArgsOpenDoc)obj);
  }
  public boolean eq(ArgsOpenDoc obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    return eqUfn(this,obj) && eqGrs(this,obj) && eqRepositoryFile(this,obj);
  }
  /**
   * Null-tolerant: a null on one side matches only a null on the other; otherwise the component's
   * own eq decides.
   */
  private static boolean eqUfn(ArgsOpenDoc o1, ArgsOpenDoc o2) {
    ArgsOpenUfn f1 = o1.getUfn();
    ArgsOpenUfn f2 = o2.getUfn();
    return f1==null ? f2==null : f2!=null && f1.eq(f2);
  }
  private static boolean eqGrs(ArgsOpenDoc o1, ArgsOpenDoc o2) {
    ArgsOpenGrs f1 = o1.getGrs();
    ArgsOpenGrs f2 = o2.getGrs();
    return f1==null ? f2==null : f2!=null && f1.eq(f2);
  }
  /**
   * Strings compare by content, and two missing repository files count as equal.
   */
  private static boolean eqRepositoryFile(ArgsOpenDoc o1, ArgsOpenDoc o2) {
    java.lang.String f1 = o1.tryGetRepositoryFile();
    java.lang.String f2 = o2.tryGetRepositoryFile();
    return f1==null ? f2==null : f2!=null && f1.equals(f2);
  }
  /**
   * A missing repository file prints as repositoryFile=null, since StringBuffer appends a null
   * String as that text.
   */
  public java.lang.String toString() {
    java.lang.StringBuffer out = new java.lang.StringBuffer();
    out.append("{");
    out.append("ufn=");
    out.append(getUfn());
    out.append(", ");
    out.append("grs=");
    out.append(getGrs());
    out.append(", ");
    out.append("repositoryFile=");
    out.append(tryGetRepositoryFile());
    out.append("}");
    return out.toString();
  }
  /**
   * Each field's hash is offset by its own constant and XORed into TYPE_HASH, and a null
   * repository file contributes the bare constant. A zero result is stored as TYPE_HASH so the
   * cache test above stays meaningful.
   */
  public int hashCode() {
    if (hash==0) {
      int h = TYPE_HASH;
      h ^= ufn.hashCode() + 1227390125;
      h ^= grs.hashCode() + 1227377048;
      h ^= (repositoryFile==null ? -1884452554 : repositoryFile.hashCode() - 1884452554);
      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
