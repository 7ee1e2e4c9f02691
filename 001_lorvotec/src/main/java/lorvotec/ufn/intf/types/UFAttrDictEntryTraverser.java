/*
 * Wraps one UFAttrDict entry and presents it as a dictionary element with an external key, read
 * through UFAttrDictElemTraverser.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

class UFAttrDictEntryTraverser extends SchemaTraverser {
    private final UFAttrDictTraverser traverser;
    ObjectRecord.Entry entry;
    
    UFAttrDictEntryTraverser(UFAttrDictTraverser traverser) {
        this.traverser = traverser;
        // Each construction consumes one entry from the shared iterator, so check hasNext first.
        entry = (ObjectRecord.Entry) this.traverser.iter.next();
        
    }
    
    public boolean schemaIsDictExtKey() {
        return true;
    }
    
    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
        return new UFAttrDictElemTraverser(this);
    }
    
}
