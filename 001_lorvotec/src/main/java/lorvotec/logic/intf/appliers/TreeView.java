/*
 * Immutable pair of a TreeNodePtr and a TreeViewNodes, both of which create and each setter
 * require to be non-null. The setters return new instances, eq compares the two parts with their
 * own eq methods, and hashCode combines both parts' hashes and caches the result.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TreeView implements ImmObject {

    private final TreeNodePtr nodePtr;
    private final TreeViewNodes nodes;

    private TreeView( TreeNodePtr nodePtr, TreeViewNodes nodes ) {
        this.nodePtr = nodePtr;
        this.nodes = nodes;
    }

    /**
     * Both arguments are required; every instance is built through here or through a setter, and
     * both apply the same checks.
     */
    public static TreeView create( TreeNodePtr nodePtr, TreeViewNodes nodes ) {
        SchemaException.ensure( nodePtr != null );
        SchemaException.ensure( nodes != null );
        return new TreeView( nodePtr, nodes );
    }
    public TreeNodePtr getNodePtr() {
        return this.nodePtr;
    }
    public TreeViewNodes getNodes() {
        return this.nodes;
    }

    /**
     * Returns a copy that keeps the current nodes; this view is left unchanged.
     */
    public TreeView setNodePtr( TreeNodePtr nodePtr ) {
        SchemaException.ensure( nodePtr != null );
        return new TreeView( nodePtr, this.nodes );
    }

    public TreeView setNodes( TreeViewNodes nodes ) {
        SchemaException.ensure( nodes != null );
        return new TreeView( this.nodePtr, nodes );
    }
    
    @Override
    public boolean equals( Object obj ) {
        return obj instanceof TreeView && eq( (TreeView) obj );    
    }

    public boolean eq( TreeView obj ) {
        if( obj == null) {
            return false;
        }
        if( this == obj ) {
            return true;
        }
        return eqNodePtr( this, obj ) && eqNodes( this, obj );
    }
    
    /**
     * Delegates to TreeNodePtr.eq, which compares the backing arrays element by element through
     * ObjectArray.equals.
     */
    private static boolean eqNodePtr( TreeView o1, TreeView o2 ) {
        TreeNodePtr f1 = o1.getNodePtr();
        TreeNodePtr f2 = o2.getNodePtr();
        return f1  == null ? f2 == null : ((f2 != null) && f1.eq( f2 ));
    }
   
    private static boolean eqNodes( TreeView o1, TreeView o2 ) {
        TreeViewNodes f1 = o1.getNodes();
        TreeViewNodes f2 = o2.getNodes();
        return f1  == null ? f2 == null : ((f2 != null) && f1.eq( f2 ));
    }
    
    private static final int TYPE_HASH = 1450870659;
    private int hash = 0;

    @Override
    public String toString() {
        // Each part prints through its own toString, so a pointer holding "a" shows as
        // "{nodePtr=[a], nodes=...}".
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("nodePtr=");
        out.append( getNodePtr() );
        out.append(", ");
        out.append("nodes=");
        out.append( getNodes() );
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // The hash is computed once from both parts and then reused, so it relies on neither part
        // changing after construction.
        if( hash == 0 ) {
            int h = TYPE_HASH;
            h ^= nodePtr.hashCode()-289237444;
            h ^= nodes.hashCode()-1600299167;    
            // A zero result is swapped for TYPE_HASH, because zero in the cache means "not
            // computed".
            hash = (h == 0) ? TYPE_HASH : h;    
        }
        return hash;    
    }
}
