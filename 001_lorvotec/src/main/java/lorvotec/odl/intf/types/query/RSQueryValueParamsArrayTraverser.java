/*
 * Walks an RSQueryValueParams map as an array: hasNext checks the shared iterator, and each next()
 * returns an element traverser whose constructor takes exactly one entry from that iterator.
 */
package lorvotec.odl.intf.types.query;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class RSQueryValueParamsArrayTraverser extends ArrayTraverser {
    Iterator iter;
    private final RSQueryValueParams params;

    RSQueryValueParamsArrayTraverser(RSQueryValueParams params) {
        this.params = params;
        iter = this.params.map.iterator();
    }

    public SchemaTraverser next() {
        return new RSQueryValueParamsElemTraverser(this);
    }

    public boolean hasNext() {
        return iter.hasNext();
    }

}
