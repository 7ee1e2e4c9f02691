package schema.runtime.accessors.traversers;

/**
 * Fields of a struct value, addressed by their index in schema order.
 */
public abstract class StructTraverser {

    /**
     * Null when the optional field is absent.
     */
    public abstract SchemaTraverser tryGetField(int fieldIndex);

    /**
     * True when the field equals its schema default, so a writer may omit it.
     */
    public abstract boolean isDefault(int fieldIndex);
}
