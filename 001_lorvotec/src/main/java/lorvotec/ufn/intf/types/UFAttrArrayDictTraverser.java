/*
 * Walks a UFAttrArrayDict as a schema array, with one element per map entry in the record's
 * iteration order.
 */
package lorvotec.ufn.intf.types;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class UFAttrArrayDictTraverser extends ArrayTraverser {
    private final UFAttrArrayDict dict;
    Iterator iter;
    
    UFAttrArrayDictTraverser(UFAttrArrayDict dict) {
        this.dict = dict;
        iter = this.dict.map.iterator();
        
    }
    
    /**
     * The new entry traverser pulls the next entry from iter, so call hasNext before each next.
     */
    public SchemaTraverser next() {
        return new UFAttrArrayDictEntryTraverser(this);
    }
    
    public boolean hasNext() {
        return iter.hasNext();
    }
}
