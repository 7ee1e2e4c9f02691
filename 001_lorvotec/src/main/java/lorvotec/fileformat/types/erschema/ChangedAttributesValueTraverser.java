/*
 * Wraps a single attribute string so the schema runtime sees it as a simple value.
 * ChangedAttributesDictKeyTraverser.getEntry creates it with the string already extracted.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;

/**
 * Presents one entry's string as a simple schema value. Each schemaSimpleTrav call creates a new
 * SimpleVal.
 */
class ChangedAttributesValueTraverser extends SchemaTraverser
{
    /**
     * Captured at construction; schemaSimpleTrav reads only this field.
     */
    private final String value;
    private final ChangedAttributesDictKeyTraverser keyTrav;

    ChangedAttributesValueTraverser(ChangedAttributesDictKeyTraverser keyTrav, String value)
    {
        this.keyTrav = keyTrav;
        this.value = value;
    }

    @Override
    public SimpleVal schemaSimpleTrav()
    {
        return SimpleVal.createString(value);
    }

    @Override
    public boolean schemaIsSimple(){ return true; }
}
