/*
 * Holds an immutable pair of entity tails, params, and value tails, vparams, that the schema
 * runtime can read by field index or assemble field by field. create rejects null for either
 * field, and the setters and the builder go through it. The nested Constr opens one field
 * constructor per nextFieldConstr call, params first and vparams second, closing the previous one
 * before each new step. done closes the last constructor after checking that exactly two were
 * opened, and dispose builds the object only after done.
 */
package lorvotec.reportschema.clipboard;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ClipboardDataContext extends SchemaTraverser implements ImmObject {
public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
public static final String TYPE_NAME = "ClipboardDataContext";
private static final int TYPE_HASH = -1376022705;

/**
 * Lazily filled hash; a computed value of 0 is replaced by TYPE_HASH, so 0 only ever means not yet
 * computed.
 */
private int hash = 0;
private final EntityTails params;
private final ValueTails vparams;

private ClipboardDataContext(EntityTails params, ValueTails vparams) {
    this.params = params;
    this.vparams = vparams;
}

public static ClipboardDataContext create(EntityTails params, ValueTails vparams) {
    SchemaException.ensure(params != null);
    SchemaException.ensure(vparams != null);
    return new ClipboardDataContext(params, vparams);
}

public EntityTails getParams() {
    return params;
}

public ValueTails getVparams() {
    return vparams;
}

/**
 * Returns a copy with new params and the same vparams; the original stays as it was.
 */
public ClipboardDataContext setParams(EntityTails params) {
    SchemaException.ensure(params != null);
    return new ClipboardDataContext(params, vparams);
}

public ClipboardDataContext setVparams(ValueTails vparams) {
    SchemaException.ensure(vparams != null);
    return new ClipboardDataContext(params, vparams);
}

public boolean equals(Object obj) {
    return obj instanceof ClipboardDataContext && eq((ClipboardDataContext) obj);
}

public boolean eq(ClipboardDataContext obj) {
    if (obj == null) {
        return false;
    }
    if (this == obj) {
        return true;
    }
    // Compares params first and then vparams, each through its own eq method.
    return eqParams(this, obj) &&
        eqVparams(this, obj);
}

private static boolean eqParams(ClipboardDataContext o1, ClipboardDataContext o2) {
    EntityTails f1 = o1.getParams();
    EntityTails f2 = o2.getParams();
    // Null on both sides is equal and on one side unequal, though create rejects nulls.
    return f1 == null
            ? f2 == null
            : f2 != null && f1.eq(f2);
}

private static boolean eqVparams(ClipboardDataContext o1, ClipboardDataContext o2) {
    ValueTails f1 = o1.getVparams();
    ValueTails f2 = o2.getVparams();
    return f1 == null
            ? f2 == null
            : f2 != null && f1.eq(f2);
}

public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("params=");
    out.append(getParams());
    out.append(", ");
    out.append("vparams=");
    out.append(getVparams());
    out.append("}");
    return out.toString();
}

public int hashCode() {
    if (hash == 0) {
        int h = TYPE_HASH;
        // Each field's hash gets a different fixed offset before the XOR.
        h ^= params.hashCode() + 1975075542;
        h ^= vparams.hashCode() - 1752880596;
        hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
}

public boolean schemaIsStruct() {
    return true;
}

public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        public SchemaTraverser tryGetField(final int fieldIndex) {
            switch (fieldIndex) {
            // Index 0 is params and 1 is vparams, matching the builder's order; other indexes
            // throw.
            case 0: return getParams();
            case 1: return getVparams();
            default: throw SchemaException.err();
            }
        }

        // No field has a default, so every index reports false.
        public boolean isDefault(int fieldIndex) {
            return false;
        }
    };
}

public static class Constr {
    /**
     * Number of field constructors handed out so far; the one at next - 1 is still open.
     */
    private int next = 0;
    private boolean isDone = false;

    private EntityTails.Constr paramsConstrOrNull = null;
    private ValueTails.Constr vparamsConstrOrNull = null;

    private EntityTails paramsVal;
    private ValueTails vparamsVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
        return new StructConstr() {
            // Stores the result of the open field constructor. Example: with next at 2, case 1
            // disposes the vparams constructor into vparamsVal; with next at 0 nothing is open
            // yet.
            private void disposePrevious() {
                switch (next - 1) {
                case -1:
                    break;
                case 0: {
                    SchemaException.errN(paramsConstrOrNull);
                    paramsVal = paramsConstrOrNull.dispose();
                    paramsConstrOrNull = null;
                    break;
                }
                case 1: {
                    SchemaException.errN(vparamsConstrOrNull);
                    vparamsVal = vparamsConstrOrNull.dispose();
                    vparamsConstrOrNull = null;
                    break;
                }
                default:
                    throw SchemaException.err();
                }
            }

            public UntypedConstr nextFieldConstr() {
                disposePrevious();
                // Switches on the index being opened while moving next on to the following field.
                switch (next++) {
                case 0: {
                    paramsConstrOrNull = EntityTails.constructor();
                    return paramsConstrOrNull.asUntyped();
                }
                case 1: {
                    vparamsConstrOrNull = ValueTails.constructor();
                    return vparamsConstrOrNull.asUntyped();
                }
                default:
                    throw SchemaException.err();
                }
            }

            // No optional fields exist, so this throws.
            public void skipNextOptField() {
                disposePrevious();
                switch (next++) {
                default:
                    throw SchemaException.err();
                }
            }

            public void skipNextDefField() {
                throw SchemaException.err();
            }

            // Accepts only one call after both fields were opened; closing the vparams constructor
            // here sets vparamsVal.
            public void done() {
                SchemaException.ensure(!isDone);
                SchemaException.ensure(next == 2);
                disposePrevious();
                isDone = true;
            }
        };
    }

    /**
     * Requires done; create repeats the null checks on both values.
     */
    public ClipboardDataContext dispose() {
        SchemaException.ensure(isDone);
        return ClipboardDataContext.create(paramsVal, vparamsVal);
    }
}

public static final Constr constructor() {
    return new Constr();
}
}
