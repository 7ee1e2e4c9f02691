/*
 * Reads the key and UFAttrArray value of the single map entry that its
 * UFAttrArrayDictEntryTraverser already took from the iterator. Repeated calls return that same
 * entry without advancing iteration.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class UFAttrArrayDictElemTraverser extends DictExtKeyElemTraverser {
    private final UFAttrArrayDictEntryTraverser entryTraverser;
    
    UFAttrArrayDictElemTraverser(UFAttrArrayDictEntryTraverser entryTraverser) {
        this.entryTraverser = entryTraverser;
        
    }
    
    public SchemaTraverser getEntry() {
        final lorvotec.ufn.intf.types.UFAttrArray next = UFAttrArrayDict.castElem(entryTraverser.entry.value);
        return next;
    }

    public String getKey() {
        return entryTraverser.entry.key;
    }
}
