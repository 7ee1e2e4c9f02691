/*
 * Presents a single map entry to the schema runtime as key and value, read from the entry its
 * owning entry traverser captured. The value is cast to RelSQLMapping and returned as a traverser.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

/* key and value traverser for a map entry */
class RelsSQLMappingElemTraverser extends DictExtKeyElemTraverser {
    
    private final RelsSQLMappingEntryTraverser owner;
    
    RelsSQLMappingElemTraverser(RelsSQLMappingEntryTraverser owner) {
        this.owner = owner;
    }
    
    public SchemaTraverser getEntry() {
        RelSQLMapping next = 
            RelsSQLMapping.castElem(this.owner.entry.value);
        return next;
    }
    public String getKey() {
        return this.owner.entry.key;
    }
}
