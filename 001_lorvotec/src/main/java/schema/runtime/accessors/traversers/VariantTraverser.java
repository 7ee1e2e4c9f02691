/*
 * Read-side mirror of VariantConstr: the label comes from getVariantName and the payload, when
 * present, from tryGetValue.
 */
package schema.runtime.accessors.traversers;

/**
 * The chosen label of a variant value and its payload.
 */
public abstract class VariantTraverser {

    public abstract String getVariantName();

    /**
     * Null for a label without payload.
     */
    public abstract SchemaTraverser tryGetValue();
}
