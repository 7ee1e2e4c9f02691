/*
 * Immutable record of an attribute reference, an optional entity reference and a link path, built
 * by create and changed only by setters that return new copies. The attribute and link must be
 * non-null, enforced with SchemaException.ensure, while the entity may be null. Equality and the
 * cached hash both rely on that split, comparing or mixing all three fields.
 */
package lorvotec.validator.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Bad attribute
 */
public class BadAttr implements ImmObject {
    private BadAttr(AttrRef attr, EntityRef entity, LinkPath link) {
        this.attr = attr;
        this.entity = entity;
        this.link = link;
    }

    /**
     * Rejects a null attr or link with a SchemaException, which is why hashCode can dereference
     * both fields without checks; a null entity is accepted.
     */
    public static BadAttr create(AttrRef attr, EntityRef entityOrNull, LinkPath link)
    {
        SchemaException.ensure((attr != null));
        SchemaException.ensure((link != null));

        return new BadAttr(attr, entityOrNull, link);
    }

    private int hash = 0;

    /**
     * Attribute reference
     */
    public AttrRef getAttr() {
         return attr;
    }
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
     * Each setter leaves this instance unchanged and returns a fresh one whose hash cache starts
     * again at zero.
     */
    public BadAttr setAttr(AttrRef attr) {
        SchemaException.ensure((attr != null));
        return new BadAttr(attr, entity, link);

    }
    public BadAttr setEntity(EntityRef entityOrNull) {
        return new BadAttr(attr, entityOrNull, link);

    }
    public BadAttr setLink(LinkPath link) {
        SchemaException.ensure((link != null));
        return new BadAttr(attr, entity, link);

    }

    public boolean equals(Object obj) {
        return obj instanceof BadAttr && eq((BadAttr)obj);
    }
    /**
     * Compares field by field and stops at the first mismatch; each helper treats two nulls as
     * equal and a single null as unequal.
     */
    public boolean eq(BadAttr obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqAttr(this, obj) &&
            eqEntity(this, obj) &&
            eqLink(this, obj);

    }

    private static boolean eqAttr(BadAttr o1, BadAttr o2) {
        AttrRef f1 = o1.getAttr();
        AttrRef f2 = o2.getAttr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqEntity(BadAttr o1, BadAttr o2) {
        EntityRef f1 = o1.tryGetEntity();
        EntityRef f2 = o2.tryGetEntity();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqLink(BadAttr o1, BadAttr o2) {
        LinkPath f1 = o1.getLink();
        LinkPath f2 = o2.getLink();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("attr=");
        out.append(getAttr());
        out.append(", ");
        out.append("entity=");
        out.append(tryGetEntity());
        out.append(", ");
        out.append("link=");
        out.append(getLink());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // Zero marks the hash as not yet computed, so a result of exactly zero is replaced by
        // TYPE_HASH to keep it cached across calls.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= attr.hashCode() -606193855;
            // Entity is the only field allowed to be null, so a null entity contributes the bare
            // offset instead of calling hashCode.
            h ^= entity == null ? 1672228147 : entity.hashCode() + 1672228147;
            h ^= link.hashCode() -605876918;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    private final AttrRef attr;
    private final EntityRef entity;
    private final LinkPath link;
    private static final int TYPE_HASH = 1317132150;
}
