/*
 * Walks the entries of an RSEntityParams map for the schema runtime and yields one entry traverser
 * per element. The iterator is shared with those traversers, and each one advances it once when
 * created.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class RSEntityParamsArrayTraverser extends ArrayTraverser {
    /**
     * Package-visible so RSEntityParamsEntryTraverser can take the next entry from it.
     */
    java.util.Iterator iter;
    private final RSEntityParams params;

    RSEntityParamsArrayTraverser(RSEntityParams params) {
        this.params = params;
        this.iter = this.params.map.iterator();
    }

    public SchemaTraverser next() {
        return new lorvotec.reportschema.document.RSEntityParamsEntryTraverser(this);
    }

    public boolean hasNext() {
        return iter.hasNext();
    }
}
