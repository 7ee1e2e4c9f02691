/*
 * One-shot holder for a single SimpleVal. The code that fills a leaf calls done, and the code that
 * reads it calls dispose.
 */
package schema.runtime.accessors.constructors;

import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.err.SchemaException;

/**
 * Holds one leaf value: done stores it once, dispose hands it out.
 */
public final class SimpleConstr extends UntypedConstr {
    private SimpleVal val = null;

    private SimpleConstr() {
    }

    public static SimpleConstr create() {
        return new SimpleConstr();
    }

    public void done(SimpleVal v) {
        // A second done, or a null value, fails this ensure.
        SchemaException.ensure(val == null && v != null);
        val = v;
    }

    public SimpleVal dispose() {
        // dispose before done throws; later calls all return the same value.
        SchemaException.ensure(val != null);
        return val;
    }

    public boolean isSimple() {
        return true;
    }

    public SimpleConstr asSimple() {
        return this;
    }
}
