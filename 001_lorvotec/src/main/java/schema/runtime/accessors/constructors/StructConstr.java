/*
 * Struct kind of UntypedConstr, reached through isStruct and asStruct.
 */
package schema.runtime.accessors.constructors;

/**
 * Receives exactly one call of nextFieldConstr, skipNextOptField or skipNextDefField per field, in
 * schema order, then done.
 */
public abstract class StructConstr extends UntypedConstr {

    /**
     * Each call moves past one field, just as the two skip methods do, so the three calls together
     * must cover every field exactly once.
     */
    public abstract UntypedConstr nextFieldConstr();

    /**
     * The next (optional) field is absent.
     */
    public abstract void skipNextOptField();

    /**
     * The next field is absent and takes its default.
     */
    public abstract void skipNextDefField();

    public abstract void done();

    public boolean isStruct() {
        return true;
    }

    public StructConstr asStruct() {
        return this;
    }
}
