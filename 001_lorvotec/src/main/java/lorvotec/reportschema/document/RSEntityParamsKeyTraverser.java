/*
 * Reads the entry captured by an RSEntityParamsEntryTraverser: getKey returns its map key, and
 * getEntry returns the stored RSEntityParam, which is itself a struct traverser.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class RSEntityParamsKeyTraverser extends DictExtKeyElemTraverser {
    private final RSEntityParamsEntryTraverser entryTrav;

    RSEntityParamsKeyTraverser(RSEntityParamsEntryTraverser entryTrav) {
        this.entryTrav = entryTrav;
    }

    public SchemaTraverser getEntry() {
        RSEntityParam next = RSEntityParams.castElem(this.entryTrav.entry.value);
        return next;
    }

    public String getKey() {
        return this.entryTrav.entry.key;
    }
}
