/*
 * Tagged union with two cases: variant 0 (initial) holds an EnvRef, and variant 1 (node) holds an
 * Enters value. The private constructor is reached only through createInitial and createNode, so
 * every instance carries variant 0 or 1 and a non-null payload. Callers test with isInitial or
 * isNode, then read the payload with the matching asX accessor, which rejects the wrong case.
 */
package lorvotec.manip.impl.types;

public class NodeInfoType implements schema.runtime.datatypes.ImmObject {
    private static final int TYPE_HASH = -512776886;
    
    private int hash = 0;
    /**
     * Case tag: 0 for initial and 1 for node, as set by the two factories.
     */
    private final int variant;
    private final Object value;
    
    private NodeInfoType(int variant, Object value) {
        // Rejecting null here covers both factories, so the null branches in eq and hashCode are
        // not reached by instances built through them.
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static NodeInfoType createInitial(lorvotec.odl.intf.types.query.EnvRef value) {
        return new NodeInfoType(0, value);
    }
    public static NodeInfoType createNode(lorvotec.manip.impl.types.Enters value) {
        return new NodeInfoType(1, value);
    }
    
    public boolean isInitial() {
        return variant == 0;
    }
    /**
     * Valid only when isInitial() is true; calling it on a node instance fails the ensure check.
     */
    public lorvotec.odl.intf.types.query.EnvRef asInitial() {
        schema.runtime.err.SchemaException.ensure(isInitial());
        Object obj =  value;
        return (lorvotec.odl.intf.types.query.EnvRef) obj;
    }
    public boolean isNode() {
        return variant == 1;
    }
    public lorvotec.manip.impl.types.Enters asNode() {
        schema.runtime.err.SchemaException.ensure(isNode());
        Object obj =  value;
        return (lorvotec.manip.impl.types.Enters) obj;
    }
    
    // You *MUST* make sure the cases returned always match the cases defined here. Or this will throw.
    public void match() {
        if (isInitial() || isNode()) {
            return;
        }
        // Reached only for a variant other than 0 or 1, which the two factories never produce.
        throw ocean.common.Err.errM(this);
    }
    
    // Like match(), but also unpacks the value of the current case.
    public void matchUnpack() {
        if (isInitial()) {
            asInitial();
        } else if (isNode()) {
            asNode();
        } else {
            throw ocean.common.Err.errM(this);
        }
    }
    
    public String toString() {
        if (isInitial()) {
            return "initial" + "(" + asInitial() + ")";
        } else if (isNode()) {
            return "node" + "(" + asNode() + ")";
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }
    
    public boolean eq(NodeInfoType obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Variants must match, and payloads are compared with equals rather than eq, so payload
        // equality is whatever EnvRef or Enters define for equals.
        return  variant == obj .variant && (value == null ? obj .value == null : obj .value != null && value .equals(obj .value ));
    }
    public boolean equals(Object obj) {
        return obj instanceof NodeInfoType && eq((NodeInfoType) obj);
    }
    public int hashCode() {
        if (hash == 0) {
            // Seeds from the variant number: variant 0 gives 0x641 = 1601, and variant 1 gives 1 *
            // (1 - 79) + 1601 = 1523. The payload hash is then XORed in.
            int h = variant * ( variant - 0x4f) + 0x641;
            if (value != null) {
                h ^= value .hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
