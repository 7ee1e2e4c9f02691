package lorvotec.fileformat.types.document;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

class MapEntryTraverser extends SchemaTraverser {

    ObjectRecord.Entry entry;

    private final MapArrayTraverser owner;

    MapEntryTraverser(MapArrayTraverser owner) {
        this.owner = owner;

        // The entry is captured once at construction, so later next() calls on the owner leave
        // this traverser unchanged.
        this.entry = (ObjectRecord.Entry)this.owner.iter.next();
    }

    /**
    * This type is a dictExtKey type.
    */
    public boolean schemaIsDictExtKey() {
        return true;
    }

    /**
    * Returns a traverser to access the key and value of the current dictExtKey element.
    */
    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
        return new MapEntryElemTraverser(this);
    }
}
