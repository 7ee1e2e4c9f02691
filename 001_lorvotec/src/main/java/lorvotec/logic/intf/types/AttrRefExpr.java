/*
 * Immutable record describing an attribute reference: an optional id, the AttrExpr that gives the
 * attribute's value, the EntityRef to inspect and the attribute's DataType. create and the setters
 * for the three required fields check their argument is non-null. setId accepts null, just as
 * create accepts idOrNull, so id is the only field that may be absent. Every setter returns a
 * fresh instance with one field replaced. Equality compares all four fields, and the cached hash
 * folds in each field with its own offset.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AttrRefExpr implements ImmObject {
    private final String id; // optional, can be null
    private final AttrExpr attrExpr; // value for attr
    private final EntityRef entity; // entity src to inspect
    private final DataType type; // type of attr
    
    private AttrRefExpr(
            String id,
            AttrExpr attrExpr,
            EntityRef entity,
            DataType type) {
        this.id = id;
        this.attrExpr = attrExpr;
        this.entity = entity;
        this.type = type;
    }
    
    /**
     * idOrNull is stored as given, while the other three arguments must pass their checks before
     * the record is built.
     */
    public static AttrRefExpr create(
            String idOrNull,
            AttrExpr attrExpr,
            EntityRef entity,
            DataType type) {
        SchemaException.ensure(attrExpr != null);
        SchemaException.ensure(entity != null);
        SchemaException.ensure(type != null);
        return new AttrRefExpr(
                idOrNull,
                attrExpr,
                entity,
                type);
    }
    
    /**
     * Returns null when the record was built without an id.
     */
    public String tryGetId() {
        return id;
    }
    
    public AttrExpr getAttrExpr() {
        return attrExpr;
    }
    
    public EntityRef getEntity() {
        return entity;
    }
    
    public DataType getType() {
        return type;
    }
    
    /**
     * Unlike the other setters, this one has no null check, so it can also clear the id.
     */
    public AttrRefExpr setId(String idOrNull) {
        return new AttrRefExpr(
                idOrNull,
                attrExpr,
                entity,
                type);
    }
    
    public AttrRefExpr setAttrExpr(AttrExpr attrExpr) {
         SchemaException.ensure(attrExpr != null);
        return new AttrRefExpr(
                id,
                attrExpr,
                entity,
                type);
    }
    
    public AttrRefExpr setEntity(EntityRef entity) {
         SchemaException.ensure(entity != null);
        return new AttrRefExpr(
                id,
                attrExpr,
                entity,
                type);
    }
    
    public AttrRefExpr setType(DataType type) {
         SchemaException.ensure(type != null);
        return new AttrRefExpr(
                id,
                attrExpr,
                entity,
                type);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttrRefExpr && eq((AttrRefExpr) obj);
    }
    
    /**
     * Fields are compared in declaration order, and evaluation stops at the first mismatch. The id
     * uses String.equals, and the other three fields use their types' eq methods.
     */
    public boolean eq(AttrRefExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqId(this, obj) && eqAttrExpr(this, obj) && eqEntity(this, obj) && eqType(this, obj);
    }
    
    private static boolean eqId(AttrRefExpr o1, AttrRefExpr o2) {
        String f1 = o1.tryGetId();
        String f2 = o2.tryGetId();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    private static boolean eqAttrExpr(AttrRefExpr o1, AttrRefExpr o2) {
        AttrExpr f1 = o1.getAttrExpr();
        AttrExpr f2 = o2.getAttrExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqEntity(AttrRefExpr o1, AttrRefExpr o2) {
        EntityRef f1 = o1.getEntity();
        EntityRef f2 = o2.getEntity();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqType(AttrRefExpr o1, AttrRefExpr o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id");
        out.append("=");
        // A missing id prints as id=null, because StringBuffer.append writes "null" for a null
        // String.
        out.append(tryGetId());
        out.append(", ");
        out.append("attrExpr");
        out.append("=");
        out.append(getAttrExpr());
        out.append(", ");
        out.append("entity");
        out.append("=");
        out.append(getEntity());
        out.append(", ");
        out.append("type");
        out.append("=");
        out.append(getType());
        out.append("}");
        return out.toString();
    }
    
    private int hash = 0;
    
    private static final int TYPE_HASH = -1804080681;
    
    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // A null id contributes the offset -1345880469 on its own. A present id adds its
            // string hash to the same offset before the XOR.
            h ^= id == null ? -1345880469 : id.hashCode() - 1345880469;
            h ^= attrExpr.hashCode() - 945824554;
            h ^= entity.hashCode() + 1672228147;
            h ^= type.hashCode() - 605623158;
            // As in the other types, a zero result is stored as TYPE_HASH so that zero in the
            // cache keeps meaning "not computed".
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
