/*
 * Pairs a list of value-reference expressions with a list of base references and an optional
 * entity field as one record. create and the setters require both lists to be non-null but allow
 * the entity to be null. Each setter returns a new instance rather than changing this one.
 * Equality compares the three fields in order; hashCode mixes them once and caches the result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterAvailableFields implements ImmObject {

    /**
     * Seed for hashCode, and also the substitute stored when the mixed hash is 0.
     */
    private static final int TYPE_HASH = 1432148010;

    /**
     * 0 means not yet computed; the field is filled on the first hashCode call.
     */
    private       int                                           hash;
    private final lorvotec.logic.intf.types.FilterAvailableVarRefArray varRefs;
    private final lorvotec.logic.intf.types.FilterAvailableBaseRefs    baseRefs;
    /**
     * Optional, and the only field that may be null, which is why it is read through tryGetEntity.
     */
    private final lorvotec.logic.intf.types.EntityField             entity;

    private FilterAvailableFields(lorvotec.logic.intf.types.FilterAvailableVarRefArray varRefs, lorvotec.logic.intf.types.FilterAvailableBaseRefs    baseRefs, lorvotec.logic.intf.types.EntityField             entity) {

        this.hash = 0;

        this.varRefs  = varRefs;
        this.baseRefs = baseRefs;
        this.entity   = entity;

    }

    /**
     * entityOrNull is unchecked. varRefs and baseRefs must be non-null; for an empty record, pass
     * FilterAvailableVarRefArray.EMPTY and FilterAvailableBaseRefs.EMPTY.
     */
    public static FilterAvailableFields create(lorvotec.logic.intf.types.FilterAvailableVarRefArray varRefs, lorvotec.logic.intf.types.FilterAvailableBaseRefs    baseRefs, lorvotec.logic.intf.types.EntityField             entityOrNull) {
        SchemaException.ensure(varRefs != null);
        SchemaException.ensure(baseRefs != null);

        return new FilterAvailableFields(varRefs, baseRefs, entityOrNull);

    }

    public lorvotec.logic.intf.types.FilterAvailableVarRefArray getVarRefs(){
        return varRefs;
    }
    public lorvotec.logic.intf.types.FilterAvailableBaseRefs    getBaseRefs(){
        return baseRefs;
    }
    public lorvotec.logic.intf.types.EntityField             tryGetEntity(){
        return entity;
    }

    public FilterAvailableFields setVarRefs(lorvotec.logic.intf.types.FilterAvailableVarRefArray varRefs){
        SchemaException.ensure(varRefs != null);
        return new FilterAvailableFields(varRefs, baseRefs, entity);
    }
    public FilterAvailableFields setBaseRefs(lorvotec.logic.intf.types.FilterAvailableBaseRefs baseRefs){
        SchemaException.ensure(baseRefs != null);
        return new FilterAvailableFields(varRefs, baseRefs, entity);
    }
    /**
     * Passing null removes the entity; the two lists are carried over unchanged.
     */
    public FilterAvailableFields setEntity(lorvotec.logic.intf.types.EntityField entityOrNull){
        return new FilterAvailableFields(varRefs, baseRefs, entityOrNull);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof FilterAvailableFields && this.eq(((FilterAvailableFields)obj));
    }
    public boolean eq(FilterAvailableFields obj) {
        if (obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        // Stops at the first field that differs.
        return eqVarRefs(this, obj) && eqBaseRefs(this, obj) && eqEntity(this, obj);
    }

    private static boolean eqVarRefs(FilterAvailableFields o1, FilterAvailableFields o2) {
        lorvotec.logic.intf.types.FilterAvailableVarRefArray f1 = o1.getVarRefs();
        lorvotec.logic.intf.types.FilterAvailableVarRefArray f2 = o2.getVarRefs();

        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqBaseRefs(FilterAvailableFields o1, FilterAvailableFields o2) {
        lorvotec.logic.intf.types.FilterAvailableBaseRefs f1 = o1.getBaseRefs();
        lorvotec.logic.intf.types.FilterAvailableBaseRefs f2 = o2.getBaseRefs();

        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqEntity(FilterAvailableFields o1, FilterAvailableFields o2) {
        lorvotec.logic.intf.types.EntityField f1 = o1.tryGetEntity();
        lorvotec.logic.intf.types.EntityField f2 = o2.tryGetEntity();

        // The lists are checked non-null on every construction path, so only this comparison can
        // meet null. Two records without an entity match on this field.
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Prints like {varRefs=[...], baseRefs=[...], entity=null}.
     */
    public java.lang.String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("varRefs=");
        out.append(getVarRefs());
        out.append(", ");
        out.append("baseRefs=");
        out.append(getBaseRefs());
        out.append(", ");
        out.append("entity=");
        out.append(tryGetEntity());
        out.append("}");
        return out.toString();
    }

    /**
     * Each field hash is offset by its own constant before the XOR. A missing entity contributes
     * the plain constant 1672228147, the same amount as an entity whose hash is 0 (0 +
     * 1672228147).
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
             h ^= varRefs.hashCode()+2127399607;
             h ^= baseRefs.hashCode()+1074018817;
             h ^= (entity == null ? 1672228147 : entity.hashCode()+1672228147);

            // Storing the seed instead of 0 keeps 0 reserved for "not computed", so the cached
            // value is always reused.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
