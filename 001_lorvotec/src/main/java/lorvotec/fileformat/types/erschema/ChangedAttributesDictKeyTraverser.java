/*
 * Gives the key and string value of the entry held by one ChangedAttributesElemTraverser. It reads
 * that traverser's entry field on each call instead of keeping its own copy.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;

/**
 * Exposes one held entry as its key and a string value. Every getEntry call builds a fresh value
 * traverser.
 */
class ChangedAttributesDictKeyTraverser extends DictExtKeyElemTraverser
{
    private final ChangedAttributesElemTraverser elemTrav;

    ChangedAttributesDictKeyTraverser(ChangedAttributesElemTraverser elemTrav)
    {
        this.elemTrav = elemTrav;
    }

    @Override
    public SchemaTraverser getEntry()
    {
        // castElem recovers the String before it is wrapped for the value traverser.
        String next = ChangedAttributes.castElem(elemTrav.entry.value);
        return new ChangedAttributesValueTraverser(this, next);
    }

    @Override
    public String getKey()
    {
        return elemTrav.entry.key;
    }
}
