/*
 * Holds one map entry taken from the array traverser's iterator and presents it as a dictionary
 * element with an external key, whose key and value are read through
 * RSQueryValueParamsEntryTraverser.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

class RSQueryValueParamsElemTraverser extends SchemaTraverser {
    ObjectRecord.Entry entry;
    private final RSQueryValueParamsArrayTraverser arrayTrav;
    
    RSQueryValueParamsElemTraverser(RSQueryValueParamsArrayTraverser arrayTrav) {
        this.arrayTrav = arrayTrav;
        // Constructing this traverser is what advances the shared iterator, so every next() call
        // on the array consumes an entry.
        this.entry=(ObjectRecord.Entry)this.arrayTrav.iter.next();
    }

    public boolean schemaIsDictExtKey() {
        return true;
    }
    
    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
        return new RSQueryValueParamsEntryTraverser(this);
    }

}
