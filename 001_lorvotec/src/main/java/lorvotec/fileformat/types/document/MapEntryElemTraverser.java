/*
 * Exposes the key and value of the map entry that the owning MapEntryTraverser took from its
 * iterator, so a schema walker can read each entry of an RSEntityParams as a keyed element.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class MapEntryElemTraverser extends DictExtKeyElemTraverser {

    private final MapEntryTraverser owner;

    MapEntryElemTraverser(MapEntryTraverser owner) {
        this.owner = owner;
    }

    /**
    * Fetches the key.
    */
    public String getKey() {
        return this.owner.entry.key;
    }

    /**
    * Fetches the current value.
    */
    public SchemaTraverser getEntry() {
        // The record stores values untyped, so castElem downcasts the value, and the RSEntityParam
        // itself is returned as the traverser for it.
        RSEntityParam next = RSEntityParams.castElem(this.owner.entry.value);
        return next;
    }
}
