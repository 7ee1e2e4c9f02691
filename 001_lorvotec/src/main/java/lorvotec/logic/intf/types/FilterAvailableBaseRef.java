/*
 * Holds one filter base reference as a record: an id, an optional entity type, a for-expression,
 * two lists of value-reference expressions and a nested list of further base references of the
 * same kind. Instances are built only through create, which requires every field except the type
 * to be non-null. Each set method copies the other fields into a new instance, so an existing
 * object is not changed after construction. Equality compares all six fields in order, and
 * hashCode XORs their offset hashes into a value cached on first use, so equal objects hash
 * equally.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.ForExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterAvailableBaseRef implements ImmObject {

    /**
     * Seed for hashCode; it is also the value stored when the mixed hash comes out 0, so the cache
     * field never holds 0 once computed.
     */
    private static final int TYPE_HASH = 1975537841;

    /**
     * Lazily computed hash, where 0 means not yet computed; it is not final because hashCode fills
     * it on the first call.
     */
    private       int                             hash;
    private final java.lang.String                id;
    /**
     * May be null: it is the only field that create and the setters leave unchecked, which is why
     * the getter is tryGetType and why eqType and hashCode have null branches.
     */
    private final EntityRef                       type;
    private final ForExpr                                                          forExpr;
    private final lorvotec.logic.intf.types.FilterAvailableVarRefArray               detailExprs;
    private final lorvotec.logic.intf.types.FilterAvailableVarRefArray               headerFooterExprs;
    /**
     * A list of this same record type, so a base reference can hold further base references and
     * form a tree.
     */
    private final lorvotec.logic.intf.types.FilterAvailableBaseRefs                  headerFooterBaseRefs;

    /**
     * Private, so every instance passes through create or a setter, which are the only places the
     * non-null rules are checked.
     */
    private FilterAvailableBaseRef(java.lang.String                id, EntityRef type, ForExpr                                                          forExpr, lorvotec.logic.intf.types.FilterAvailableVarRefArray               detailExprs, lorvotec.logic.intf.types.FilterAvailableVarRefArray               headerFooterExprs, lorvotec.logic.intf.types.FilterAvailableBaseRefs                  headerFooterBaseRefs) {

        this.hash = 0;

        this.id                    = id;
        this.type                  = type;
        this.forExpr               = forExpr;
        this.detailExprs           = detailExprs;
        this.headerFooterExprs     = headerFooterExprs;
        this.headerFooterBaseRefs  = headerFooterBaseRefs;

    }

    /**
     * typeOrNull is the one parameter allowed to be null; for example create("a", null, f,
     * FilterAvailableVarRefArray.EMPTY, FilterAvailableVarRefArray.EMPTY,
     * FilterAvailableBaseRefs.EMPTY) yields a record with no type and empty lists.
     */
    public static FilterAvailableBaseRef create(java.lang.String                id, EntityRef typeOrNull, ForExpr                                                          forExpr, lorvotec.logic.intf.types.FilterAvailableVarRefArray               detailExprs, lorvotec.logic.intf.types.FilterAvailableVarRefArray               headerFooterExprs, lorvotec.logic.intf.types.FilterAvailableBaseRefs                  headerFooterBaseRefs) {
        SchemaException.ensure(id != null);
        SchemaException.ensure(forExpr != null);
        SchemaException.ensure(detailExprs != null);
        SchemaException.ensure(headerFooterExprs != null);
        SchemaException.ensure(headerFooterBaseRefs != null);

        return new FilterAvailableBaseRef(id, typeOrNull, forExpr, detailExprs, headerFooterExprs, headerFooterBaseRefs);

    }

    public java.lang.String                getId(){
        return id;
    }
    public EntityRef                       tryGetType(){
        return type;
    }
    public ForExpr                                                          getForExpr(){
        return forExpr;
    }
    public lorvotec.logic.intf.types.FilterAvailableVarRefArray               getDetailExprs(){
        return detailExprs;
    }
    public lorvotec.logic.intf.types.FilterAvailableVarRefArray               getHeaderFooterExprs(){
        return headerFooterExprs;
    }
    public lorvotec.logic.intf.types.FilterAvailableBaseRefs                  getHeaderFooterBaseRefs(){
        return headerFooterBaseRefs;
    }

    /**
     * Each setter re-checks only the field it replaces, because the other fields were checked when
     * this instance was made, and it returns a fresh object that shares the unchanged field
     * references.
     */
    public FilterAvailableBaseRef setId(java.lang.String id){
        SchemaException.ensure(id != null);
        return new FilterAvailableBaseRef(id, type, forExpr, detailExprs, headerFooterExprs, headerFooterBaseRefs);
    }
    /**
     * Passing null clears the type; no check is made here.
     */
    public FilterAvailableBaseRef setType(EntityRef typeOrNull){
        return new FilterAvailableBaseRef(id, typeOrNull, forExpr, detailExprs, headerFooterExprs, headerFooterBaseRefs);
    }
    public FilterAvailableBaseRef setForExpr(ForExpr forExpr){
        SchemaException.ensure(forExpr != null);
        return new FilterAvailableBaseRef(id, type, forExpr, detailExprs, headerFooterExprs, headerFooterBaseRefs);
    }
    public FilterAvailableBaseRef setDetailExprs(lorvotec.logic.intf.types.FilterAvailableVarRefArray detailExprs){
        SchemaException.ensure(detailExprs != null);
        return new FilterAvailableBaseRef(id, type, forExpr, detailExprs, headerFooterExprs, headerFooterBaseRefs);
    }
    public FilterAvailableBaseRef setHeaderFooterExprs(lorvotec.logic.intf.types.FilterAvailableVarRefArray headerFooterExprs){
        SchemaException.ensure(headerFooterExprs != null);
        return new FilterAvailableBaseRef(id, type, forExpr, detailExprs, headerFooterExprs, headerFooterBaseRefs);
    }
    public FilterAvailableBaseRef setHeaderFooterBaseRefs(lorvotec.logic.intf.types.FilterAvailableBaseRefs headerFooterBaseRefs){
        SchemaException.ensure(headerFooterBaseRefs != null);
        return new FilterAvailableBaseRef(id, type, forExpr, detailExprs, headerFooterExprs, headerFooterBaseRefs);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof FilterAvailableBaseRef && this.eq(((FilterAvailableBaseRef)obj));
    }
    /**
     * Returns false on null and true on identity, then compares fields in order and stops at the
     * first difference.
     */
    public boolean eq(FilterAvailableBaseRef obj) {
        if (obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        return eqId(this, obj) && eqType(this, obj) && eqForExpr(this, obj) && eqDetailExprs(this, obj) && eqHeaderFooterExprs(this, obj) && eqHeaderFooterBaseRefs(this, obj);
    }

    private static boolean eqId(FilterAvailableBaseRef o1, FilterAvailableBaseRef o2) {
        java.lang.String f1 = o1.getId();
        java.lang.String f2 = o2.getId();

        // Uses String.equals, whereas the other helpers call the field type's own eq method.
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqType(FilterAvailableBaseRef o1, FilterAvailableBaseRef o2) {
        EntityRef f1 = o1.tryGetType();
        EntityRef f2 = o2.tryGetType();

        // Two records with no type match on this field, but a null type and a non-null type do
        // not.
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqForExpr(FilterAvailableBaseRef o1, FilterAvailableBaseRef o2) {
        ForExpr f1 = o1.getForExpr();
        ForExpr f2 = o2.getForExpr();

        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqDetailExprs(FilterAvailableBaseRef o1, FilterAvailableBaseRef o2) {
        lorvotec.logic.intf.types.FilterAvailableVarRefArray f1 = o1.getDetailExprs();
        lorvotec.logic.intf.types.FilterAvailableVarRefArray f2 = o2.getDetailExprs();

        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqHeaderFooterExprs(FilterAvailableBaseRef o1, FilterAvailableBaseRef o2) {
        lorvotec.logic.intf.types.FilterAvailableVarRefArray f1 = o1.getHeaderFooterExprs();
        lorvotec.logic.intf.types.FilterAvailableVarRefArray f2 = o2.getHeaderFooterExprs();

        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqHeaderFooterBaseRefs(FilterAvailableBaseRef o1, FilterAvailableBaseRef o2) {
        lorvotec.logic.intf.types.FilterAvailableBaseRefs f1 = o1.getHeaderFooterBaseRefs();
        lorvotec.logic.intf.types.FilterAvailableBaseRefs f2 = o2.getHeaderFooterBaseRefs();

        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Produces text such as {id=a, type=null, forExpr=..., ...}: StringBuffer.append prints a null
     * type as null and renders each nested value through its own toString.
     */
    public java.lang.String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=");
        out.append(getId());
        out.append(", ");
        out.append("type=");
        out.append(tryGetType());
        out.append(", ");
        out.append("forExpr=");
        out.append(getForExpr());
        out.append(", ");
        out.append("detailExprs=");
        out.append(getDetailExprs());
        out.append(", ");
        out.append("headerFooterExprs=");
        out.append(getHeaderFooterExprs());
        out.append(", ");
        out.append("headerFooterBaseRefs=");
        out.append(getHeaderFooterBaseRefs());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed once and cached. Each field's hash gets its own constant before the XOR, so two
     * fields with equal hashes contribute different values. A null type contributes the bare
     * constant -605623158.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= id.hashCode()-1345880469;
            h ^= (type == null ? -605623158 : type.hashCode()-605623158);
            h ^= forExpr.hashCode()+1212681998;
            h ^= detailExprs.hashCode()+1717374973;
            h ^= headerFooterExprs.hashCode()-25720794;
            h ^= headerFooterBaseRefs.hashCode()-1542208343;

            // A mix of exactly 0 is replaced by the seed, because 0 marks an uncomputed hash and
            // would make every later call recompute.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
