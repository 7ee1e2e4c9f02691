/*
 * An immutable pair of a relation link and the entity it leads to, used as the payload of both
 * EntityRel variants. create checks that both fields are non-null. setLink and setToEntity check
 * their argument and return a new instance with one field replaced. eq compares both fields
 * through their eq methods. hashCode XORs offset field hashes into a value computed once and
 * cached.
 */
package lorvotec.ui.appLogic.erschema.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.RelLink;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ToEntityRel implements ImmObject {
    private final RelLink link;
    private final EntityRef toEntity;

    /**
     * Performs no checks. create and the setters validate first, so both fields are non-null in
     * every built instance.
     */
    private ToEntityRel(RelLink link, EntityRef toEntity) {
        this.link = link;
        this.toEntity = toEntity;
    }

    public static ToEntityRel create(RelLink link, EntityRef toEntity) {
        SchemaException.ensure(link != null);
        SchemaException.ensure(toEntity != null);
        return new ToEntityRel(link, toEntity);
    }

    public RelLink getLink() {
        return this.link;
    }

    public EntityRef getToEntity() {
        return this.toEntity;
    }

    /**
     * Returns a copy with only the link changed. The target entity is kept as it is.
     */
    public ToEntityRel setLink(RelLink link) {
        SchemaException.ensure(link != null);
        return new ToEntityRel(link, this.toEntity);
    }

    public ToEntityRel setToEntity(EntityRef toEntity) {
        SchemaException.ensure(toEntity != null);
        return new ToEntityRel(this.link, toEntity);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ToEntityRel) &&
                this.eq((ToEntityRel)obj);
    }

    /**
     * Tests identity first, then compares the link and then the target entity, stopping at the
     * first mismatch.
     */
    public boolean eq(ToEntityRel obj) {
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        return eqLink(this, obj) &&
                eqToEntity(this, obj);
    }

    private static boolean eqLink(ToEntityRel o1, ToEntityRel o2) {
        RelLink f1 = o1.getLink();
        RelLink f2 = o2.getLink();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqToEntity(ToEntityRel o1, ToEntityRel o2) {
        EntityRef f1 = o1.getToEntity();
        EntityRef f2 = o2.getToEntity();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    @Override
    public String toString() {
        // Formats as {link=..., toEntity=...}, using each field's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("link=");
        out.append(this.getLink());
        out.append(", ");

        out.append("toEntity=");
        out.append(this.getToEntity());

        out.append("}");

        return out.toString();
    }

    private int hash = 0;
    private static final int TYPE_HASH = 305168731;

    @Override
    public int hashCode() {
        // Computed lazily, starting from TYPE_HASH. Each field's hash is shifted by a fixed offset
        // and then XORed in. The fields are non-null by construction, so no null check is needed.
        if (this.hash == 0) {
            int h = TYPE_HASH;

            h ^= this.link.hashCode() - 605876918;

            h ^= this.toEntity.hashCode() + 612371342;

            // A result of 0 is swapped for TYPE_HASH, so the cached value never equals the 0 that
            // marks "not computed".
            if (h != 0)
                this.hash = h;
            else
                this.hash = TYPE_HASH;
        }

        return this.hash;
    }
}
