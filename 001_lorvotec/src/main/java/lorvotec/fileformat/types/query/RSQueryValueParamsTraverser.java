/*
 * Walks an RSQueryValueParams map as an array of entries. hasNext asks the map iterator, and next
 * wraps the following entry in a new RSQueryValueParamsEntryTraverser, which advances that
 * iterator itself.
 */
package lorvotec.fileformat.types.query;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class RSQueryValueParamsTraverser extends ArrayTraverser {
	/**
	 * Package-visible because each entry traverser calls next on it.
	 */
	Iterator iter;
	private final RSQueryValueParams params;

	RSQueryValueParamsTraverser(RSQueryValueParams params) {
		this.params = params;
		this.iter = this.params.map.iterator();
	}
	public SchemaTraverser next() { return new RSQueryValueParamsEntryTraverser(this); }
	public boolean hasNext() { return iter.hasNext(); }
}
