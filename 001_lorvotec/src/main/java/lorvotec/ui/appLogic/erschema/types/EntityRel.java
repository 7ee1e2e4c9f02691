/*
 * A tagged union describing a relation to another entity as either to-many (tag 0) or to-one (tag
 * 1). Both variants carry a ToEntityRel holding the link and the target entity. createToMany and
 * createToOne wrap an existing ToEntityRel. mkToMany and mkToOne first build that ToEntityRel from
 * a link and an entity, so its null checks apply. Callers test isToMany or isToOne before calling
 * the matching accessor, which throws a SchemaException on the wrong tag.
 */
package lorvotec.ui.appLogic.erschema.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.RelLink;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityRel implements ImmObject {
    /**
     * The tag alone carries the cardinality, because both variants store the same payload type.
     */
    private final int variant;
    private final Object value;

    private EntityRel(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static EntityRel createToMany(ToEntityRel value) {
        return new EntityRel(0, value);
    }

    public static EntityRel createToOne(ToEntityRel value) {
        return new EntityRel(1, value);
    }

    /**
     * ToEntityRel.create rejects a null link or target before the tag is applied.
     */
    public static EntityRel mkToMany(RelLink link, EntityRef toEntity) {
        return EntityRel.createToMany(ToEntityRel.create(link, toEntity));
    }

    public static EntityRel mkToOne(RelLink link, EntityRef toEntity) {
        return EntityRel.createToOne(ToEntityRel.create(link, toEntity));
    }


    public boolean isToMany() { return this.variant == 0; }

    /**
     * Both accessors return a ToEntityRel, so the caller must pick the accessor that matches the
     * tag rather than relying on the payload type.
     */
    public ToEntityRel asToMany() {
        SchemaException.ensure(this.isToMany());
        return (ToEntityRel)this.value;
    }

    public boolean isToOne() { return this.variant == 1; }

    public ToEntityRel asToOne() {
        SchemaException.ensure(this.isToOne());
        return (ToEntityRel)this.value;
    }

    /**
     * Only confirms that the tag is one of the two variants and throws through Err.errM otherwise.
     * It has no result.
     */
    public void match() {
        if (this.isToMany())
            return;
        if (this.isToOne())
            return;

        throw Err.errM((Object)this);
    }

    public void matchUnpack() {
        if (this.isToMany()) {
            ToEntityRel value = this.asToMany();
        }
        else if (this.isToOne()) {
            ToEntityRel value = this.asToOne();
        }
        else
            throw Err.errM((Object)this);
    }

    @Override
    public String toString() {
        if (this.isToMany())
            return new StringBuffer().append("toMany(").append(this.asToMany()).append(")").toString();
        if (this.isToOne())
            return new StringBuffer().append("toOne(").append(this.asToOne()).append(")").toString();

        throw SchemaException.err();
    }

    public boolean eq(EntityRel obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        // A to-many and a to-one over the same link and entity are not equal, because the tag is
        // compared before the payload.
        return (this.variant == obj.variant) &&
                ((this.value == null) ? (obj.value == null) : ((obj.value != null) && this.value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof EntityRel) && this.eq((EntityRel)obj);
    }

    private int hash = 0;
    private static final int TYPE_HASH = 1263390102;

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = 0;
            int v_1 = this.variant;
            // The seed is the same as in AttrRefOrValExpr: 1601 for to-many and 1523 for to-one,
            // before XOR with the payload hash. The same ToEntityRel therefore usually hashes
            // differently under the two tags.
            h = (v_1 * (v_1 - 79)) + 1601;
            if (this.value != null)
                h ^= this.value.hashCode();
            else
                h ^= TYPE_HASH;

            // A computed 0 is replaced with TYPE_HASH, because 0 marks "not yet computed".
            if (h != 0)
                this.hash = h;
            else
                this.hash = TYPE_HASH;
        }

        return this.hash;
    }
}
