/*
 * Immutable node that ties an entity type (EntityRef) to an environment reference (EnvRef), a
 * LinkPath and a domain flag. create and the matching setters require the three reference fields
 * to be non-null; domain is a plain boolean. Each setter returns a new instance with one field
 * replaced. eq compares type, envRef, link and then domain, stopping at the first mismatch.
 * hashCode folds the four fields with XOR into a cached value.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityRefNode implements ImmObject {
  public EntityRef getType() {
    return type;
  }
  public EnvRef getEnvRef() {
    return envRef;
  }
  public LinkPath getLink() {
    return link;
  }
  public boolean getDomain() {
    return domain;
  }
  public static EntityRefNode create(
      EntityRef type
    , EnvRef envRef
    , LinkPath link
    , boolean domain
  ) {
    SchemaException.ensure(type != null);
    SchemaException.ensure(envRef != null);
    SchemaException.ensure(link != null);
    SchemaException.ensure(true);
    return new EntityRefNode(
        type
      , envRef
      , link
      , domain
    );
  }
  /**
   * Copies envRef, link and domain unchanged; the receiver keeps its own type and its cached hash.
   */
  public EntityRefNode setType(EntityRef newVal) {
    SchemaException.ensure(newVal != null);
    return new EntityRefNode(
        newVal
      , envRef
      , link
      , domain
    );
  }
  public EntityRefNode setEnvRef(EnvRef newVal) {
    SchemaException.ensure(newVal != null);
    return new EntityRefNode(
        type
      , newVal
      , link
      , domain
    );
  }
  public EntityRefNode setLink(LinkPath newVal) {
    SchemaException.ensure(newVal != null);
    return new EntityRefNode(
        type
      , envRef
      , newVal
      , domain
    );
  }
  /**
   * Flipping domain alone gives a node that is unequal to the original, because eqDomain takes
   * part in eq.
   */
  public EntityRefNode setDomain(boolean newVal) {
    SchemaException.ensure(true);
    return new EntityRefNode(
        type
      , envRef
      , link
      , newVal
    );
  }
  public boolean equals(Object obj) {
    return obj instanceof EntityRefNode && eq((EntityRefNode)obj);
  }
  /**
   * The reference fields are compared with their own eq methods, and domain with ==.
   */
  public boolean eq(EntityRefNode obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqType(this, obj) &&
           eqEnvRef(this, obj) &&
           eqLink(this, obj) &&
           eqDomain(this, obj);
  }
  private static boolean eqType(EntityRefNode o1, EntityRefNode o2) {
    EntityRef f1 = o1.getType();
    EntityRef f2 = o2.getType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqEnvRef(EntityRefNode o1, EntityRefNode o2) {
    EnvRef f1 = o1.getEnvRef();
    EnvRef f2 = o2.getEnvRef();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqLink(EntityRefNode o1, EntityRefNode o2) {
    LinkPath f1 = o1.getLink();
    LinkPath f2 = o2.getLink();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqDomain(EntityRefNode o1, EntityRefNode o2) {
    boolean f1 = o1.getDomain();
    boolean f2 = o2.getDomain();
    return f1 == f2;
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("type=");
    out.append(getType());
    out.append(", ");
    out.append("envRef=");
    out.append(getEnvRef());
    out.append(", ");
    out.append("link=");
    out.append(getLink());
    out.append(", ");
    out.append("domain=");
    out.append(getDomain());
    out.append("}");
    return out.toString();
  }
  /**
   * The offsets differ between fields, so if two fields have the same hashCode x, then x minus one
   * offset and x minus the other are different numbers and their XOR is never zero. Without
   * offsets, x XOR x would cancel to zero. The link offset is the same one EntityRel uses for its
   * link field.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (type.hashCode() - 605623158);
      h ^= (envRef.hashCode() + 1672265142);
      h ^= (link.hashCode() - 605876918);
      // true and false add different constants.
      h ^= domain ? 1644305940 : -1644305941;
      // A zero fold is replaced by TYPE_HASH, so 0 keeps meaning "not computed".
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  private EntityRefNode(
      EntityRef type
    , EnvRef envRef
    , LinkPath link
    , boolean domain
  ) {
    this.type = type;
    this.envRef = envRef;
    this.link = link;
    this.domain = domain;
  }
  private final EntityRef type;
  private final EnvRef envRef;
  private final LinkPath link;
  private final boolean domain;
  /**
   * Cache for hashCode; it stays 0 until the hash is first computed.
   */
  private int hash = 0;
  private static final int TYPE_HASH = 766617522;
}
