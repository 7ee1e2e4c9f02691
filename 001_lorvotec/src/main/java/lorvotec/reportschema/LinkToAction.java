/*
 * Immutable value holding four required parts: an EntityRef, an EnvRef, a LinkPath and an
 * EnvIdent. The create factory and each setter reject null. Each setter returns a new instance
 * with one part replaced and leaves the receiver unchanged. Equality compares the four parts in
 * order through their eq methods, and the hash is computed once from all four parts and then
 * cached.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LinkToAction implements ImmObject {
  private static final int TYPE_HASH = -989970741;

  /**
   * Lazily filled cache for hashCode; zero means it has not been computed yet.
   */
  private int hash = 0;
  private final EntityRef ref;
  private final EnvRef envRef;
  private final LinkPath linkPath;
  private final EnvIdent ident;

  /**
   * Performs no checks of its own. The create method and the setters validate before calling it,
   * and that is what keeps every field non-null.
   */
  private LinkToAction(EntityRef ref,
		EnvRef envRef,
		LinkPath linkPath,
		EnvIdent ident) {
    this.ref = ref;
    this.envRef = envRef;
    this.linkPath = linkPath;
    this.ident = ident;
  }

  public static LinkToAction create(EntityRef ref,
		EnvRef envRef,
		LinkPath linkPath,
		EnvIdent ident) {
    SchemaException.ensure(ref != null);
    SchemaException.ensure(envRef != null);
    SchemaException.ensure(linkPath != null);
    SchemaException.ensure(ident != null);
    return new LinkToAction(ref, envRef, linkPath, ident);
  }

  public EntityRef getRef() { return ref; }

  public EnvRef getEnvRef() { return envRef; }

  public LinkPath getLinkPath() { return linkPath; }

  public EnvIdent getIdent() { return ident; }

  public LinkToAction setRef(EntityRef ref) {
    SchemaException.ensure(ref != null);
    return new LinkToAction(ref, envRef, linkPath, ident);
  }

  public LinkToAction setEnvRef(EnvRef envRef) {
    SchemaException.ensure(envRef != null);
    return new LinkToAction(ref, envRef, linkPath, ident);
  }

  public LinkToAction setLinkPath(LinkPath linkPath) {
    SchemaException.ensure(linkPath != null);
    return new LinkToAction(ref, envRef, linkPath, ident);
  }

  public LinkToAction setIdent(EnvIdent ident) {
    SchemaException.ensure(ident != null);
    return new LinkToAction(ref, envRef, linkPath, ident);
  }

  public boolean equals(Object obj) {
    return obj instanceof LinkToAction && this.eq((LinkToAction)obj);
  }

  public boolean eq(LinkToAction obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Short-circuits in field order, so later parts are compared only when the earlier ones match.
    return eqRef(this,obj) &&
	  eqEnvRef(this,obj) &&
	  eqLinkPath(this,obj) &&
	  eqIdent(this,obj);
  }

  /**
   * Null-tolerant comparison of one part: two nulls match, a single null does not, and otherwise
   * the part's own eq decides.
   */
  private static boolean eqRef(LinkToAction o1, LinkToAction o2) {
    EntityRef f1 = o1.getRef();
    EntityRef f2 = o2.getRef();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  private static boolean eqEnvRef(LinkToAction o1, LinkToAction o2) {
    EnvRef f1 = o1.getEnvRef();
    EnvRef f2 = o2.getEnvRef();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  private static boolean eqLinkPath(LinkToAction o1, LinkToAction o2) {
    LinkPath f1 = o1.getLinkPath();
    LinkPath f2 = o2.getLinkPath();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  private static boolean eqIdent(LinkToAction o1, LinkToAction o2) {
    EnvIdent f1 = o1.getIdent();
    EnvIdent f2 = o2.getIdent();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  /**
   * Renders as {ref=..., envRef=..., linkPath=..., ident=...}, using each part's toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ref=");
    out.append(this.getRef());
    out.append(", ");
    out.append("envRef=");
    out.append(this.getEnvRef());
    out.append(", ");
    out.append("linkPath=");
    out.append(this.getLinkPath());
    out.append(", ");
    out.append("ident=");
    out.append(this.getIdent());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each part's hash is offset by its own constant before the XOR, so two parts with the same
      // hash do not cancel each other out. Dereferencing the fields relies on create and the
      // setters having rejected nulls.
      h = h ^ (ref.hashCode() + 1227387203);
      h = h ^ (envRef.hashCode() + 1672265142);
      h = h ^ (linkPath.hashCode() + -305319793);
      h = h ^ (ident.hashCode() + -1605243232);
      // A computed zero is replaced by TYPE_HASH because zero is the cache's empty marker.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
