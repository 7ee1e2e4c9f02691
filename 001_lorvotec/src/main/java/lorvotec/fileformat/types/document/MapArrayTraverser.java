package lorvotec.fileformat.types.document;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class MapArrayTraverser extends ArrayTraverser {

    Iterator iter;

    private final RSEntityParams owner;

    MapArrayTraverser(RSEntityParams owner) {
        this.owner = owner;

        this.iter = this.owner.map.iterator();
    }

    /**
    * Fetches the current value.
    */
    public SchemaTraverser next() {
        // Each call consumes one entry, because the MapEntryTraverser constructor advances the
        // shared iterator.
        return new MapEntryTraverser(this);
    }

    /**
    * Tests if the array contains more values.
    * Does not advance the traverser.
    */
    public boolean hasNext() {
        // This call never advances the iterator, so it may be called repeatedly.
        return this.iter.hasNext();
    }
}
