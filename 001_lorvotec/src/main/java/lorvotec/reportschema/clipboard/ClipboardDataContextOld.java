/*
 * Holds an immutable pair of RSEntityParams and RSQueryValueParams that the schema runtime can
 * read by field index or build field by field through the nested Constr. Unlike the other
 * clipboard structs, the second field, vparams, has a default value, RSQueryValueParams.EMPTY. The
 * traverser reports whether vparams equals that default, and the builder can skip the field so the
 * default is used. create rejects null in either field, and dispose builds through it only after
 * done has checked that both field slots were passed.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ClipboardDataContextOld extends SchemaTraverser implements ImmObject {
public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
public static final String TYPE_NAME = "ClipboardDataContextOld";
private static final int TYPE_HASH = -1924452264;

/**
 * Hash cache; 0 means not computed, and a computed 0 is stored as TYPE_HASH instead.
 */
private int hash = 0;
private final RSEntityParams params;
private final RSQueryValueParams vparams;

private ClipboardDataContextOld(RSEntityParams params, RSQueryValueParams vparams) {
    this.params = params;
    this.vparams = vparams;
}

public static ClipboardDataContextOld create(RSEntityParams params, RSQueryValueParams vparams) {
    SchemaException.ensure(params != null);
    SchemaException.ensure(vparams != null);
    return new ClipboardDataContextOld(params, vparams);
}

public RSEntityParams getParams() {
    return params;
}

public RSQueryValueParams getVparams() {
    return vparams;
}

/**
 * Returns a new instance with the given params and the same vparams.
 */
public ClipboardDataContextOld setParams(RSEntityParams params) {
    SchemaException.ensure(params != null);
    return new ClipboardDataContextOld(params, vparams);
}

public ClipboardDataContextOld setVparams(RSQueryValueParams vparams) {
    SchemaException.ensure(vparams != null);
    return new ClipboardDataContextOld(params, vparams);
}

public boolean equals(Object obj) {
    return obj instanceof ClipboardDataContextOld && eq((ClipboardDataContextOld) obj);
}

public boolean eq(ClipboardDataContextOld obj) {
    if (obj == null) {
        return false;
    }
    if (this == obj) {
        return true;
    }
    // Compares params before vparams, each with its own eq method.
    return eqParams(this, obj) &&
        eqVparams(this, obj);
}

private static boolean eqParams(ClipboardDataContextOld o1, ClipboardDataContextOld o2) {
    RSEntityParams f1 = o1.getParams();
    RSEntityParams f2 = o2.getParams();
    // Treats two nulls as equal and one null as unequal, though create forbids null.
    return f1 == null
            ? f2 == null
            : f2 != null && f1.eq(f2);
}

private static boolean eqVparams(ClipboardDataContextOld o1, ClipboardDataContextOld o2) {
    RSQueryValueParams f1 = o1.getVparams();
    RSQueryValueParams f2 = o2.getVparams();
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
        // Each field's hash is offset by its own constant before being XORed into TYPE_HASH.
        h ^= params.hashCode() + 1975075542;
        h ^= vparams.hashCode() - 1752880596;
        hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
}

/**
 * Value that skipNextDefField assigns to vparams and that isDefault compares against.
 */
private static final RSQueryValueParams DEFAULT_VPARAMS_VALUE = RSQueryValueParams.EMPTY;

public boolean schemaIsStruct() {
    return true;
}

public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        public SchemaTraverser tryGetField(final int fieldIndex) {
            switch (fieldIndex) {
            // Index 0 is params and 1 is vparams, the same order as the builder; other indexes
            // throw.
            case 0: return getParams();
            case 1: return getVparams();
            default: throw SchemaException.err();
            }
        }

        public boolean isDefault(int fieldIndex) {
            switch (fieldIndex) {
            // Compares the current vparams with the default using eq, so an equal but separately
            // built value still counts as default.
            case 1: return DEFAULT_VPARAMS_VALUE == null
                            ? getVparams() == null
                            : getVparams() != null && DEFAULT_VPARAMS_VALUE.eq(getVparams());
            // Index 0, params, has no default.
            default: return false;
            }
        }
    };
}

public static class Constr {
    /**
     * Count of field slots passed so far, opened or skipped; next - 1 is the slot handled last.
     */
    private int next = 0;
    private boolean isDone = false;

    private RSEntityParams.Constr paramsConstrOrNull = null;
    private RSQueryValueParams.Constr vparamsConstrOrNull = null;

    private RSEntityParams paramsVal;
    private RSQueryValueParams vparamsVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
        return new StructConstr() {
            private void disposePrevious() {
                switch (next - 1) {
                case -1:
                    break;
                // Params is never skipped, so its constructor must be present here.
                case 0: {
                    SchemaException.errN(paramsConstrOrNull);
                    paramsVal = paramsConstrOrNull.dispose();
                    paramsConstrOrNull = null;
                    break;
                }
                case 1: {
                    // vparams may have been skipped as a default field
                    if (vparamsConstrOrNull != null) {
                        // Example: after skipNextDefField, next is 2 and vparamsConstrOrNull is
                        // null, so vparamsVal keeps the default instead of being overwritten.
                        vparamsVal = vparamsConstrOrNull.dispose();
                        vparamsConstrOrNull = null;
                    }
                    break;
                }
                default:
                    throw SchemaException.err();
                }
            }

            public UntypedConstr nextFieldConstr() {
                disposePrevious();
                // Reads and then advances next, so case 0 opens params and leaves next at 1.
                switch (next++) {
                case 0: {
                    paramsConstrOrNull = RSEntityParams.constructor();
                    return paramsConstrOrNull.asUntyped();
                }
                case 1: {
                    vparamsConstrOrNull = RSQueryValueParams.constructor();
                    return vparamsConstrOrNull.asUntyped();
                }
                default:
                    throw SchemaException.err();
                }
            }

            // No optional fields, so every call throws.
            public void skipNextOptField() {
                disposePrevious();
                switch (next++) {
                default:
                    throw SchemaException.err();
                }
            }

            // Only vparams, slot 1, may be skipped. Example: after params was opened, next is 1;
            // this closes params, moves next to 2 and sets vparamsVal to the default without
            // opening a constructor.
            public void skipNextDefField() {
                disposePrevious();
                switch (next++) {
                case 1: {
                    vparamsVal = DEFAULT_VPARAMS_VALUE;
                    return;
                }
                default:
                    throw SchemaException.err();
                }
            }

            // Needs both slots passed and only one call; the final disposePrevious closes vparams
            // if it was opened rather than skipped.
            public void done() {
                SchemaException.ensure(!isDone);
                SchemaException.ensure(next == 2);
                disposePrevious();
                isDone = true;
            }
        };
    }

    /**
     * Only after done; create checks both values again for null.
     */
    public ClipboardDataContextOld dispose() {
        SchemaException.ensure(isDone);
        return ClipboardDataContextOld.create(paramsVal, vparamsVal);
    }
}

public static final Constr constructor() {
    return new Constr();
}
}
