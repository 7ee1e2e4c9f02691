/*
 * Immutable value pairing a ReposedReportPath with RSQueryArgs. Both are required, which create
 * and each setter check, and each setter returns a new instance instead of changing this one.
 * Equality compares the path first and then the args through their eq methods. hashCode XORs each
 * field's offset hash into TYPE_HASH once and caches the result.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Репозитарная ссылка на отчет, дополненная значениями для параметров
 * запроса.
 * */
public class LinkedReposedReport implements ImmObject {
  private static final int TYPE_HASH = -1631772869;

  /**
   * Cached hash; it stays zero until hashCode first runs.
   */
  private int hash = 0;
  private final ReposedReportPath path;
  private final RSQueryArgs args;

  private LinkedReposedReport(ReposedReportPath path,
		RSQueryArgs args) {
    this.path = path;
    this.args = args;
  }

  public static LinkedReposedReport create(ReposedReportPath path,
		RSQueryArgs args) {
    SchemaException.ensure(path != null);
    SchemaException.ensure(args != null);
    return new LinkedReposedReport(path, args);
  }

  public ReposedReportPath getPath() { return path; }

  public RSQueryArgs getArgs() { return args; }

  /**
   * Replaces only the path and carries args over unchanged into the new instance.
   */
  public LinkedReposedReport setPath(ReposedReportPath path) {
    SchemaException.ensure(path != null);
    return new LinkedReposedReport(path, args);
  }

  public LinkedReposedReport setArgs(RSQueryArgs args) {
    SchemaException.ensure(args != null);
    return new LinkedReposedReport(path, args);
  }

  public boolean equals(Object obj) {
    return obj instanceof LinkedReposedReport && this.eq((LinkedReposedReport)obj);
  }

  public boolean eq(LinkedReposedReport obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqPath(this,obj) &&
	  eqArgs(this,obj);
  }

  /**
   * Two null paths compare equal and a single null does not; otherwise ReposedReportPath.eq
   * decides.
   */
  private static boolean eqPath(LinkedReposedReport o1, LinkedReposedReport o2) {
    ReposedReportPath f1 = o1.getPath();
    ReposedReportPath f2 = o2.getPath();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  private static boolean eqArgs(LinkedReposedReport o1, LinkedReposedReport o2) {
    RSQueryArgs f1 = o1.getArgs();
    RSQueryArgs f2 = o2.getArgs();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  /**
   * Yields {path=..., args=...} from each field's toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("path=");
    out.append(this.getPath());
    out.append(", ");
    out.append("args=");
    out.append(this.getArgs());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The fields are dereferenced without a null check because create and the setters guarantee
      // they are set.
      h = h ^ (path.hashCode() + -605765259);
      h = h ^ (args.hashCode() + -606196179);
      // A zero result is replaced by TYPE_HASH so that the cache, where zero means not computed,
      // stays valid.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
