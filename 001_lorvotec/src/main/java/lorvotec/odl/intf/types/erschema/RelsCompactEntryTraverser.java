/*
 * Takes one record entry by advancing the array traverser's shared iterator in its constructor, so
 * creating an instance consumes that entry. It reports itself as a dict node with an external key,
 * and RelsCompactElemTraverser reads the key and value.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

/* Entry of rels map */
class RelsCompactEntryTraverser extends SchemaTraverser {
    
    private final RelsCompactArrayTraverser owner;
    
    RelsCompactEntryTraverser(RelsCompactArrayTraverser owner) {
        this.owner = owner;
        // Calling this on an exhausted iterator throws from Iterator.next.
        this.entry = (ObjectRecord.Entry) this.owner.iter.next();
    }
    
    ObjectRecord.Entry entry;
    
    public boolean schemaIsDictExtKey() {
        return true;
    }
    
    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
        return new RelsCompactElemTraverser(this);
    }
}
