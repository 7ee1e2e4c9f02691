/*
 * Presents one map entry as a dictionary element with an external key. Its constructor takes the
 * next entry from the array traverser's iterator, so creating one consumes an element and hasNext
 * should be true beforehand. The key and value are then read through RSEntityParamsKeyTraverser.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

class RSEntityParamsEntryTraverser extends SchemaTraverser {
    ObjectRecord.Entry entry;
    private final lorvotec.reportschema.document.RSEntityParamsArrayTraverser arrayTrav;

    RSEntityParamsEntryTraverser(lorvotec.reportschema.document.RSEntityParamsArrayTraverser arrayTrav) {
        this.arrayTrav = arrayTrav;
        this.entry = (ObjectRecord.Entry)this.arrayTrav.iter.next();
    }

    public boolean schemaIsDictExtKey() {
        return true;
    }

    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
        return new lorvotec.reportschema.document.RSEntityParamsKeyTraverser(this);
    }
}
