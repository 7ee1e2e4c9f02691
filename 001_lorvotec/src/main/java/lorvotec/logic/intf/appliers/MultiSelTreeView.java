/*
 * Immutable pairing of a TreeNodesPtr with a TreeViewNodes value, both required to be non-null.
 * create and both setters enforce that rule, and the setters return new instances so earlier
 * values stay valid. eq compares both parts through their own eq, and hashCode caches its mixed
 * result.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MultiSelTreeView implements ImmObject {
    
    private static final int TYPE_HASH = -110292220;
    private int hash = 0;
    private final TreeNodesPtr nodesPtr;
    private final TreeViewNodes nodes;
    
    
    private MultiSelTreeView(TreeNodesPtr nodesPtr, TreeViewNodes nodes) {
        this.nodesPtr = nodesPtr;
        this.nodes = nodes;
    }
    
    /**
     * Null checks run before construction, so a null pointer or null node set fails in ensure and
     * no object is made.
     */
    public static MultiSelTreeView create(TreeNodesPtr nodesPtr, TreeViewNodes nodes) {
        SchemaException.ensure(nodesPtr != null);
        SchemaException.ensure(nodes != null);
        return new MultiSelTreeView(nodesPtr, nodes);
    }
    
    public TreeNodesPtr getNodesPtr() {
        return nodesPtr;
    }
    
    public TreeViewNodes getNodes() {
        return nodes;
    }
    
    /**
     * The new view shares the existing nodes object with this one and replaces only the pointer.
     */
    public MultiSelTreeView setNodesPtr(TreeNodesPtr nodesPtr) {
        SchemaException.ensure(nodesPtr != null);
        return new MultiSelTreeView(nodesPtr, nodes);
    }
    
    public MultiSelTreeView setNodes(TreeViewNodes nodes) {
        SchemaException.ensure(nodes != null);
        return new MultiSelTreeView(nodesPtr, nodes);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof MultiSelTreeView && eq((MultiSelTreeView)obj);
    }
    
    /**
     * Checks nodesPtr first, then nodes, stopping at the first difference.
     */
    public boolean eq(MultiSelTreeView obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else
            return eqNodesPtr(this, obj) && eqNodes(this, obj)
            ;
    }
    
    /**
     * Two nulls are equal and a single null is unequal; otherwise the result comes from
     * TreeNodesPtr.eq. eqNodes applies the same rule with TreeViewNodes.eq.
     */
    private static boolean eqNodesPtr(MultiSelTreeView o1, MultiSelTreeView o2) {
        TreeNodesPtr f1= o1.getNodesPtr();
        TreeNodesPtr f2= o2.getNodesPtr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqNodes(MultiSelTreeView o1, MultiSelTreeView o2) {
        TreeViewNodes f1= o1.getNodes();
        TreeViewNodes f2= o2.getNodes();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() 
    {
        StringBuffer out= new StringBuffer();
        out.append("{");
        out.append("nodesPtr"); out.append("="); out.append(getNodesPtr()); out.append(", ");
        out.append("nodes"); out.append("="); out.append(getNodes());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs both parts' hashes, each shifted by its own constant, into TYPE_HASH and caches the
     * result. A zero result is stored as TYPE_HASH so it is not recomputed on every call.
     */
    public int hashCode() 
    {
        if (hash == 0) {
            int h= TYPE_HASH;
            h ^= nodesPtr.hashCode() - 375417907;
            h ^= nodes.hashCode() - 1600299167;
            hash= (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
