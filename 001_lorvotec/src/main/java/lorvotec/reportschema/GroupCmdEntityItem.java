/*
 * Immutable pair of a link path leading to an entity and a reference to an attribute, both
 * required to be non-null. create and the setters check the incoming value, and a setter copies
 * the other field into a new instance. Equality compares both fields with their eq methods, and
 * the hash mixes both with separate offsets and is cached.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.query.LinkPath;

/** Položka navigačního příkazu - entita.
  */
public class GroupCmdEntityItem implements schema.runtime.datatypes.ImmObject {

  /**
   * Cached hash, where 0 means not yet computed.
   */
  private int hash = 0;
  /** Cesta k entitě.
    */
  private final LinkPath linkPath;

  /** Reference na atribut.
    */
  private final AttrRef attr;

  private GroupCmdEntityItem(LinkPath linkPath, AttrRef attr) {
    this.linkPath = linkPath;
    this.attr = attr;
  }

  /**
   * Both arguments must be non-null. hashCode relies on this, since it calls hashCode on both
   * fields without a null test.
   */
  public static GroupCmdEntityItem create(LinkPath linkPath, AttrRef attr) {
    schema.runtime.err.SchemaException.ensure(linkPath != null);
    schema.runtime.err.SchemaException.ensure(attr != null);
    return new GroupCmdEntityItem(linkPath, attr);
  }

  /** Cesta k entitě.
    */
  public LinkPath getLinkPath() {
    return linkPath;
  }

  /** Reference na atribut.
    */
  public AttrRef getAttr() {
    return attr;
  }

  /** Nastav hodnotu položky.
    */
  public GroupCmdEntityItem setLinkPath(LinkPath linkPath) {
    // Only the new link path is checked; attr comes from this instance and was checked when it was
    // built.
    schema.runtime.err.SchemaException.ensure(linkPath != null);
    return new GroupCmdEntityItem(linkPath, attr);
  }

  /** Nastav hodnotu položky.
    */
  public GroupCmdEntityItem setAttr(AttrRef attr) {
    schema.runtime.err.SchemaException.ensure(attr != null);
    return new GroupCmdEntityItem(linkPath, attr);
  }

  public boolean equals(Object obj) {
    return obj instanceof GroupCmdEntityItem && eq((GroupCmdEntityItem) obj);
  }

  public boolean eq(GroupCmdEntityItem obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // linkPath is compared first, and attr is compared only if the paths are equal.
    return
        eqLinkPath(this, obj) &&
        eqAttr(this, obj);
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqLinkPath(GroupCmdEntityItem o1, GroupCmdEntityItem o2) {
    final LinkPath f1 = o1.getLinkPath();
    final LinkPath f2 = o2.getLinkPath();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqAttr(GroupCmdEntityItem o1, GroupCmdEntityItem o2) {
    final AttrRef f1 = o1.getAttr();
    final AttrRef f2 = o2.getAttr();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  /**
   * Produces text of the form {linkPath=..., attr=...}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");

    out.append("linkPath");
    out.append("=");
    out.append(getLinkPath());
    out.append(", ");

    out.append("attr");
    out.append("=");
    out.append(getAttr());

    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = 458588753;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field gets its own offset before the XOR, so the two contributions stay distinct even
      // when the field hashes coincide.
      h ^= linkPath.hashCode() - 305319793;
      h ^= attr.hashCode() - 606193855;
      // A computed 0 is stored as TYPE_HASH so that the cache never looks empty after the first
      // call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
