/*
 * Exposes the entry captured by an element traverser: getKey gives its string key and getEntry its
 * value cast to EntityRef, returned as a SchemaTraverser so traversal can continue into it.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class RSQueryParamsEntryTraverser extends DictExtKeyElemTraverser {
    private final RSQueryParamsElemTraverser elemTrav;

    RSQueryParamsEntryTraverser(RSQueryParamsElemTraverser elemTrav) {
        this.elemTrav = elemTrav;
    }

    public SchemaTraverser getEntry() {
        EntityRef next = RSQueryParams.castElem(this.elemTrav.entry.value);
        return next;
    }

    public String getKey() {
        return this.elemTrav.entry.key;
    }

}
