/*
 * Read-side counterpart of UntypedConstr. Callers test a schemaIsX method and then fetch the
 * matching view: for simple values that is the SimpleVal itself, and otherwise a struct, array,
 * variant or dictionary-element traverser. Every default here reports false or throws a
 * SchemaException.
 */
package schema.runtime.accessors.traversers;

import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.err.SchemaException;

/**
 * Lets generic code walk a value without reflection. A subclass overrides the isX/xTrav pair of
 * the kind it is; the defaults say "not this kind" and refuse the traverser.
 */
public abstract class SchemaTraverser {

    public boolean schemaIsSimple() {
        return false;
    }

    public SimpleVal schemaSimpleTrav() {
        // Calling a getter without checking its isX first fails here unless a subclass overrides
        // it.
        throw SchemaException.err();
    }

    public boolean schemaIsStruct() {
        return false;
    }

    public StructTraverser schemaStructTrav() {
        throw SchemaException.err();
    }

    public boolean schemaIsArray() {
        return false;
    }

    public ArrayTraverser schemaArrayTrav() {
        throw SchemaException.err();
    }

    public boolean schemaIsVariant() {
        return false;
    }

    public VariantTraverser schemaVariantTrav() {
        throw SchemaException.err();
    }

    public boolean schemaIsDictExtKey() {
        return false;
    }

    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
        throw SchemaException.err();
    }
}
