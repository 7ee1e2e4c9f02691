/*
 * Base of the constructor kinds, with five isX/asX pairs: a driver tests isX and then casts
 * through asX. The defaults here report false and throw a SchemaException from asX, so a subclass
 * overrides only its own pair.
 */
package schema.runtime.accessors.constructors;

import schema.runtime.err.SchemaException;

/**
 * Push-side builder of a value of unknown kind. Each protocol subclass answers true to its own
 * isX and returns itself from asX; asX of any other kind throws.
 */
public abstract class UntypedConstr {

    public boolean isSimple() {
        return false;
    }

    public SimpleConstr asSimple() {
        // Throws instead of returning null, so a cast to the wrong kind fails at once.
        throw SchemaException.err();
    }

    public boolean isStruct() {
        return false;
    }

    public StructConstr asStruct() {
        throw SchemaException.err();
    }

    public boolean isArray() {
        return false;
    }

    public ArrayConstr asArray() {
        throw SchemaException.err();
    }

    public boolean isVariant() {
        return false;
    }

    public VariantConstr asVariant() {
        throw SchemaException.err();
    }

    public boolean isDictExtKey() {
        return false;
    }

    public DictExtKeyElemConstr asDictExtKey() {
        throw SchemaException.err();
    }
}
