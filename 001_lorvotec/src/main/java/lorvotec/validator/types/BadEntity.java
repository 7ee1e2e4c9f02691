/*
 * Immutable pair of an optional entity reference and a required link path, built by create and
 * replaced rather than modified by its setters. A null link is rejected with SchemaException while
 * the entity may be null, and equality compares both fields through their own eq methods.
 */
package lorvotec.validator.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Bad entity
 */
public class BadEntity implements ImmObject {
    private BadEntity(EntityRef entity, LinkPath link) {
        this.entity = entity;
        this.link = link;
    }

    /**
     * Rejects a null link so hashCode can call link.hashCode() without a check; a null entity is
     * accepted.
     */
    public static BadEntity create(EntityRef entityOrNull, LinkPath link)
    {
        SchemaException.ensure((link != null));

        return new BadEntity(entityOrNull, link);
    }

    private int hash = 0;

    /**
     * Entity reference
     */
    public EntityRef tryGetEntity() {
         return entity;
    }
    /**
     * Link path
     */
    public LinkPath getLink() {
         return link;
    }

    /**
     * Returns a new instance with an uncomputed hash; this object stays unchanged.
     */
    public BadEntity setEntity(EntityRef entityOrNull) {
        return new BadEntity(entityOrNull, link);

    }
    public BadEntity setLink(LinkPath link) {
        SchemaException.ensure((link != null));
        return new BadEntity(entity, link);

    }

    public boolean equals(Object obj) {
        return obj instanceof BadEntity && eq((BadEntity)obj);
    }
    /**
     * Identity short-circuits before the field comparisons; a mismatch in either field makes the
     * result false.
     */
    public boolean eq(BadEntity obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqEntity(this, obj) &&
            eqLink(this, obj);

    }

    private static boolean eqEntity(BadEntity o1, BadEntity o2) {
        EntityRef f1 = o1.tryGetEntity();
        EntityRef f2 = o2.tryGetEntity();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqLink(BadEntity o1, BadEntity o2) {
        LinkPath f1 = o1.getLink();
        LinkPath f2 = o2.getLink();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(tryGetEntity());
        out.append(", ");
        out.append("link=");
        out.append(getLink());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // A hash of zero means not yet computed; a computed zero is swapped for TYPE_HASH, which
        // is also the starting seed, so later calls reuse the cached value.
        if (hash == 0) {
            int h = -1142385624;
            // A null entity contributes only the constant offset, so no method is called on null.
            h ^= entity == null ? 1672228147 : entity.hashCode() + 1672228147;
            h ^= link.hashCode() -605876918;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    private final EntityRef entity;
    private final LinkPath link;
    private static final int TYPE_HASH = -1142385624;
}
