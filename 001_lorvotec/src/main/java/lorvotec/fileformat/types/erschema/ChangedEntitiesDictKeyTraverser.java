/*
 * Gives the key and nested attribute map of the entry held by one ChangedEntitiesElemTraverser. It
 * reads that traverser's entry field each time.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

class ChangedEntitiesDictKeyTraverser extends DictExtKeyElemTraverser
{
    private final ChangedEntitiesElemTraverser elemTrav;

    ChangedEntitiesDictKeyTraverser(ChangedEntitiesElemTraverser elemTrav)
    {
        this.elemTrav = elemTrav;
    }

    @Override
    public SchemaTraverser getEntry()
    {
        // ChangedAttributes is itself a SchemaTraverser, so the value is returned directly,
        // without a wrapper.
        ChangedAttributes next = ChangedEntities.castElem(elemTrav.entry.value);
        return next;
    }

    @Override
    public String getKey()
    {
        // Read from the same entry as getEntry, so the key always matches the nested map returned
        // there.
        return elemTrav.entry.key;
    }
}
