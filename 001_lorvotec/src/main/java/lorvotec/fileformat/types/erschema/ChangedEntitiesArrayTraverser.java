/*
 * Iterates one ChangedEntities map for the schema runtime and hands out one element traverser per
 * entry; hasNext reflects the shared iterator that those element traversers advance.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

/**
 * Walks the owner's entries in map order. Each next() consumes one entry through the element
 * traverser it creates.
 */
class ChangedEntitiesArrayTraverser extends ArrayTraverser
{
	/**
	 * Package-visible because ChangedEntitiesElemTraverser advances it from its constructor.
	 */
	Iterator iter;
	private final ChangedEntities owner;

	ChangedEntitiesArrayTraverser(ChangedEntities owner)
	{
		this.owner = owner;
		iter = this.owner.map.iterator();
	}

	@Override
	public SchemaTraverser next()
	{
		return new ChangedEntitiesElemTraverser(this);
	}

	@Override
	public boolean hasNext()
	{
		return iter.hasNext();
	}
}
