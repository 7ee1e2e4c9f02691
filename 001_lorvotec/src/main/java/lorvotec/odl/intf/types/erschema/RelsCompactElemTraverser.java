/*
 * Gives the schema runtime the key and the value of the single entry captured by its owning entry
 * traverser. The value is cast to RelCompact and returned as a traverser itself.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

/* key and value traverser for a map entry */
class RelsCompactElemTraverser extends DictExtKeyElemTraverser {
    
    private final RelsCompactEntryTraverser owner;
    
    RelsCompactElemTraverser(RelsCompactEntryTraverser owner) {
        this.owner = owner;
    }
    
    public SchemaTraverser getEntry() {
        RelCompact next = 
            RelsCompact.castElem(this.owner.entry.value);
        return next;
    }
    public String getKey() {
        return this.owner.entry.key;
    }
}
