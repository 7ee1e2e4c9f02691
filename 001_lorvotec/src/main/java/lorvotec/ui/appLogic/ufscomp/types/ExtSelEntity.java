/*
 * Immutable pairing of a SelEntity with the LinkedAttrRefs selected for it. Both must be non-null,
 * and create and each setter check this. A setter builds a new instance carrying the other field
 * over, so the caller must use the return value. Equality compares the entity and the attribute
 * collection with their own eq methods. hashCode combines both hashes once and caches the result.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class ExtSelEntity implements schema.runtime.datatypes.ImmObject {

    private static final int TYPE_HASH = 1787240412;

    /**
     * Cached hash. 0 means not yet computed, and hashCode never stores 0.
     */
    private int hash = 0;

    private final lorvotec.ui.appLogic.ufscomp.types.SelEntity entity;

    /**
     * The attribute collection is held as given. Replacing it goes through setSelectedAttrs, which
     * returns a new ExtSelEntity.
     */
    private final lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs selectedAttrs;

    private ExtSelEntity(lorvotec.ui.appLogic.ufscomp.types.SelEntity entity, lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs selectedAttrs) {
        this.entity = entity;
        this.selectedAttrs = selectedAttrs;
    }

    public static ExtSelEntity create(lorvotec.ui.appLogic.ufscomp.types.SelEntity entity, lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs selectedAttrs) {
        schema.runtime.err.SchemaException.ensure(entity != null);
        schema.runtime.err.SchemaException.ensure(selectedAttrs != null);
        return new ExtSelEntity(entity, selectedAttrs);
    }

    public lorvotec.ui.appLogic.ufscomp.types.SelEntity getEntity() {
        return entity;
    }

    public lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs getSelectedAttrs() {
        return selectedAttrs;
    }

    public ExtSelEntity setEntity(lorvotec.ui.appLogic.ufscomp.types.SelEntity entity) {
        schema.runtime.err.SchemaException.ensure(entity != null);
        return new ExtSelEntity(entity, selectedAttrs);
    }

    /**
     * Returns a copy with the new attribute collection and the same entity; null is rejected.
     */
    public ExtSelEntity setSelectedAttrs(lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs selectedAttrs) {
        schema.runtime.err.SchemaException.ensure(selectedAttrs != null);
        return new ExtSelEntity(entity, selectedAttrs);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExtSelEntity && eq((ExtSelEntity) obj);
    }

    public boolean eq(ExtSelEntity obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Both fields must be equal by eq. The helpers' null branches treat two null fields as
        // equal.
        return eqEntity(this, obj) && eqSelectedAttrs(this, obj);
    }

    private static boolean eqEntity(ExtSelEntity o1, ExtSelEntity o2) {
        final lorvotec.ui.appLogic.ufscomp.types.SelEntity f1 = o1.getEntity();
        final lorvotec.ui.appLogic.ufscomp.types.SelEntity f2 = o2.getEntity();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqSelectedAttrs(ExtSelEntity o1, ExtSelEntity o2) {
        final lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs f1 = o1.getSelectedAttrs();
        final lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs f2 = o2.getSelectedAttrs();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(getEntity());
        out.append(", ");
        out.append("selectedAttrs=");
        // Relies on LinkedAttrRefs.toString for the nested text.
        out.append(getSelectedAttrs());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Computed on the first call only; both fields are final, so the value stays correct.
        if (hash == 0) {
            int h = TYPE_HASH;
            // This entity offset is the same one ExtEntityAttrRef uses for its entity field.
            h ^= (entity.hashCode() + 1672228147);
            h ^= (selectedAttrs.hashCode() - 1534687369);
            // Guards the 0 marker, as in the sibling types.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
