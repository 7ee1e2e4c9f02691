/*
 * Represents one key/value pair while an RSQueryValueParams map is traversed. The constructor
 * takes the next entry from the outer traverser's shared iterator, so each call to
 * RSQueryValueParamsTraverser.next consumes one entry. The dict-key view then reads that stored
 * entry.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

class RSQueryValueParamsEntryTraverser extends SchemaTraverser {
	ObjectRecord.Entry entry;
	private final RSQueryValueParamsTraverser outer;
	RSQueryValueParamsEntryTraverser(RSQueryValueParamsTraverser outer) {
		this.outer = outer;
		this.entry = (ObjectRecord.Entry) this.outer.iter.next();
	}
	public boolean schemaIsDictExtKey() { return true; }
	public DictExtKeyElemTraverser schemaDictExtKeyTrav() { 
		return new RSQueryValueParamsKeyValueTraverser(this); 
	}
}
