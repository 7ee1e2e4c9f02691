/*
 * Variant kind of UntypedConstr, reached through isVariant and asVariant.
 */
package schema.runtime.accessors.constructors;

/**
 * Receives one typedVariantConstr (label with payload) or untypedVariantConstr (label only), then
 * done.
 */
public abstract class VariantConstr extends UntypedConstr {

    /**
     * The returned builder receives the payload of the chosen label.
     */
    public abstract UntypedConstr typedVariantConstr(String label);

    public abstract void untypedVariantConstr(String label);

    public abstract void done();

    public boolean isVariant() {
        return true;
    }

    public VariantConstr asVariant() {
        return this;
    }
}
