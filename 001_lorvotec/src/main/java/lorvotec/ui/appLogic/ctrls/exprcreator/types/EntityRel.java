/*
 * Immutable pairing of a RelLink with the EntityRef it leads to. create and both setters require
 * non-null values and build new instances rather than changing this one. Equality compares link
 * and then toEntity with each type's eq method. hashCode XORs their shifted hashCode values into a
 * cached, nonzero result.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.RelLink;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityRel implements ImmObject {
  public RelLink getLink() {
    return link;
  }
  public EntityRef getToEntity() {
    return toEntity;
  }
  public static EntityRel create(
      RelLink link
    , EntityRef toEntity
  ) {
    SchemaException.ensure(link != null);
    SchemaException.ensure(toEntity != null);
    return new EntityRel(
        link
      , toEntity
    );
  }
  public EntityRel setLink(RelLink newVal) {
    SchemaException.ensure(newVal != null);
    return new EntityRel(
        newVal
      , toEntity
    );
  }
  public EntityRel setToEntity(EntityRef newVal) {
    SchemaException.ensure(newVal != null);
    return new EntityRel(
        link
      , newVal
    );
  }
  public boolean equals(Object obj) {
    return obj instanceof EntityRel && eq((EntityRel)obj);
  }
  /**
   * Returns false for null and true for the same object before any field is compared; link is
   * checked first, so toEntity is compared only when the links match.
   */
  public boolean eq(EntityRel obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqLink(this, obj) &&
           eqToEntity(this, obj);
  }
  private static boolean eqLink(EntityRel o1, EntityRel o2) {
    RelLink f1 = o1.getLink();
    RelLink f2 = o2.getLink();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqToEntity(EntityRel o1, EntityRel o2) {
    EntityRef f1 = o1.getToEntity();
    EntityRef f2 = o2.getToEntity();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("link=");
    out.append(getLink());
    out.append(", ");
    out.append("toEntity=");
    out.append(getToEntity());
    out.append("}");
    return out.toString();
  }
  /**
   * Both fields are non-null by construction, so hashCode is called on them directly. A zero fold
   * is stored as TYPE_HASH, so the cache field's 0 keeps meaning "not yet computed".
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (link.hashCode() - 605876918);
      h ^= (toEntity.hashCode() + 612371342);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  private EntityRel(
      RelLink link
    , EntityRef toEntity
  ) {
    this.link = link;
    this.toEntity = toEntity;
  }
  private final RelLink link;
  private final EntityRef toEntity;
  private int hash = 0;
  private static final int TYPE_HASH = 1263390102;
}
