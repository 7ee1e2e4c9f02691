/*
 * Iterates a RelsSQLMapping's entries for the schema runtime. Every next() wraps one more entry,
 * so hasNext must be checked before it.
 */
package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

/* Array traverser of map */
class RelsSQLMappingArrayTraverser extends ArrayTraverser {
    
    private final RelsSQLMapping owner;
    
    RelsSQLMappingArrayTraverser(RelsSQLMapping owner) {
        this.owner = owner;
        iter = this.owner.map.iterator();
    }
    
    /**
     * Advanced by the RelsSQLMappingEntryTraverser constructor rather than by this class.
     */
    Iterator iter;
    
    public SchemaTraverser next() {
        return new RelsSQLMappingEntryTraverser(this);
    }
    public boolean hasNext() {
        return iter.hasNext();
    }
}
