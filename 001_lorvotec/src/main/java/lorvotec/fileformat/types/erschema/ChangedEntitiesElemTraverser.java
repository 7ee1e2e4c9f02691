/*
 * Represents one array element of a ChangedEntities map. On creation it takes the next entry from
 * the array traverser's iterator, then presents that entry as a dict entry with an external key.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectRecord;

class ChangedEntitiesElemTraverser extends SchemaTraverser
{
	/**
	 * Set once in the constructor; the dict-key traverser reads it for both the key and the nested
	 * map.
	 */
	ObjectRecord.Entry entry;
	private final ChangedEntitiesArrayTraverser arrayTrav;

	ChangedEntitiesElemTraverser(ChangedEntitiesArrayTraverser arrayTrav)
	{
		this.arrayTrav = arrayTrav;
		// Advancing here means each next() call on the array traverser moves past one entry, even
		// if that entry is never read.
		entry = (ObjectRecord.Entry) this.arrayTrav.iter.next();
	}

	@Override
	public boolean schemaIsDictExtKey(){ return true; }

	@Override
	public DictExtKeyElemTraverser schemaDictExtKeyTrav()
	{ return new ChangedEntitiesDictKeyTraverser(this); }
}
