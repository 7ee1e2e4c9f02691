/*
 * Immutable value pairing a non-null EntityRef with a non-null NodeInfoType. Instances come from
 * create, and the setters return copies with one field replaced. Equality goes through each
 * field's eq, and hashCode is computed once from both fields and cached.
 */
package lorvotec.manip.impl.types;

public class NodeInfo implements schema.runtime.datatypes.ImmObject {
    private static final int TYPE_HASH = 1187387888;
    
    /**
     * Hash cache; 0 marks it as not yet computed.
     */
    private int hash = 0;
    private final lorvotec.odl.intf.types.erschema.EntityRef entity;
    private final lorvotec.manip.impl.types.NodeInfoType type;
    
    private NodeInfo(lorvotec.odl.intf.types.erschema.EntityRef entity, lorvotec.manip.impl.types.NodeInfoType type) {
        this.entity = entity;
        this.type = type;
    }
    
    /**
     * Null checks on both arguments let hashCode dereference the fields without guards.
     */
    public static NodeInfo create(lorvotec.odl.intf.types.erschema.EntityRef entity,  lorvotec.manip.impl.types.NodeInfoType type) {
        schema.runtime.err.SchemaException.ensure(entity  != null);
        schema.runtime.err.SchemaException.ensure(type  != null);
        
        return new NodeInfo(entity, type);
    }
    
    public  lorvotec.odl.intf.types.erschema.EntityRef getEntity() { return entity; }
    public  lorvotec.manip.impl.types.NodeInfoType getType() { return type; }
    
    /**
     * Returns a new NodeInfo with the same type; the receiver keeps its entity.
     */
    public  NodeInfo setEntity(lorvotec.odl.intf.types.erschema.EntityRef entity) {
        schema.runtime.err.SchemaException.ensure(entity  != null);
        return new NodeInfo(entity, type);
    }
    public  NodeInfo setType(lorvotec.manip.impl.types.NodeInfoType type) {
        schema.runtime.err.SchemaException.ensure(type  != null);
        return new NodeInfo(entity, type);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof NodeInfo && eq((NodeInfo) obj);
    }
    
    public boolean eq(NodeInfo obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // entity is compared first, and a mismatch there skips the type comparison.
            return  eqEntity(this, obj) && eqType(this, obj);
        }
    }
    private static boolean eqEntity(NodeInfo o1, NodeInfo o2) {
        lorvotec.odl.intf.types.erschema.EntityRef f1 = o1.getEntity();
        lorvotec.odl.intf.types.erschema.EntityRef f2 = o2.getEntity();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqType(NodeInfo o1, NodeInfo o2) {
        lorvotec.manip.impl.types.NodeInfoType f1 = o1.getType();
        lorvotec.manip.impl.types.NodeInfoType f2 = o2.getType();
        // NodeInfoType.eq compares the variant number and then the payload.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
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
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant and XORed into TYPE_HASH. A total of
            // 0 is replaced by TYPE_HASH so the cache is not recomputed on every call.
            h ^= (entity.hashCode() + 1672228147);
            h ^= (type.hashCode() - 605623158);
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
