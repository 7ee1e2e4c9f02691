/*
 * Exposes the entry captured by its owner as a key and a DataType value, reading owner.entry on
 * each call so both come from the pair the owner took.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.datatypes.DataType;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class RSQueryValueParamsKeyValueTraverser extends DictExtKeyElemTraverser {
	private final RSQueryValueParamsEntryTraverser owner;
	RSQueryValueParamsKeyValueTraverser(RSQueryValueParamsEntryTraverser owner) {
		this.owner = owner;
	}
	public SchemaTraverser getEntry() {
		DataType next = RSQueryValueParams.castElem(owner.entry.value);
		return next;
	}
	public String getKey() { return owner.entry.key; }
}
