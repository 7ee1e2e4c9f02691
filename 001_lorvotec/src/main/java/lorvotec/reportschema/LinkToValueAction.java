/*
 * Immutable pair of a required EnvRefKind and a required EnvIdent. The factory and the setters
 * check for null, and each setter returns a new instance. Equality compares the fields one by one,
 * and the hash is cached. The offsets for ref and ident in its hash are the same constants
 * LinkToAction uses for its ref and ident, while TYPE_HASH differs.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRefKind;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LinkToValueAction implements ImmObject {
  private static final int TYPE_HASH = 52148114;

  private int hash = 0;
  private final EnvRefKind ref;
  private final EnvIdent ident;

  private LinkToValueAction(EnvRefKind ref,
		EnvIdent ident) {
    this.ref = ref;
    this.ident = ident;
  }

  public static LinkToValueAction create(EnvRefKind ref,
		EnvIdent ident) {
    SchemaException.ensure(ref != null);
    SchemaException.ensure(ident != null);
    return new LinkToValueAction(ref, ident);
  }

  public EnvRefKind getRef() { return ref; }

  public EnvIdent getIdent() { return ident; }

  /**
   * Returns a new instance with ref replaced; the receiver keeps its old value.
   */
  public LinkToValueAction setRef(EnvRefKind ref) {
    SchemaException.ensure(ref != null);
    return new LinkToValueAction(ref, ident);
  }

  public LinkToValueAction setIdent(EnvIdent ident) {
    SchemaException.ensure(ident != null);
    return new LinkToValueAction(ref, ident);
  }

  public boolean equals(Object obj) {
    return obj instanceof LinkToValueAction && this.eq((LinkToValueAction)obj);
  }

  public boolean eq(LinkToValueAction obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Both parts must match through their eq methods; ident is compared only if ref matches.
    return eqRef(this,obj) &&
	  eqIdent(this,obj);
  }

  private static boolean eqRef(LinkToValueAction o1, LinkToValueAction o2) {
    EnvRefKind f1 = o1.getRef();
    EnvRefKind f2 = o2.getRef();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  private static boolean eqIdent(LinkToValueAction o1, LinkToValueAction o2) {
    EnvIdent f1 = o1.getIdent();
    EnvIdent f2 = o2.getIdent();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ref=");
    out.append(this.getRef());
    out.append(", ");
    out.append("ident=");
    out.append(this.getIdent());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // There is no null guard here because create and the setters have already rejected null for
      // both fields.
      h = h ^ (ref.hashCode() + 1227387203);
      h = h ^ (ident.hashCode() + -1605243232);
      // Zero is the cache's empty marker, so a zero result is stored as TYPE_HASH instead.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
