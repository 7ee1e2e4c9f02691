/*
 * Exposes the entry captured by an element traverser: getKey returns its string key and getEntry
 * its value cast to ParamDataType, returned as a SchemaTraverser for further traversal.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class RSQueryValueParamsEntryTraverser extends DictExtKeyElemTraverser {
    private final RSQueryValueParamsElemTraverser elemTrav;

    RSQueryValueParamsEntryTraverser(RSQueryValueParamsElemTraverser elemTrav) {
        this.elemTrav = elemTrav;
    }

    public SchemaTraverser getEntry() {
        ParamDataType next = RSQueryValueParams.castElem(this.elemTrav.entry.value);
        return next;
    }

    public String getKey() {
        return this.elemTrav.entry.key;
    }

}
