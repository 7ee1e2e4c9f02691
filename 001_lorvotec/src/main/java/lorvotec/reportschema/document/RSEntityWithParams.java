/*
 * Immutable struct value pairing an entity string with an RSEntityParams, plus the schema-runtime
 * plumbing to traverse and build it. Instances come from create or from the Constr builder, and
 * the setters return new copies rather than mutating. Equality compares both fields, and the hash
 * is computed lazily and cached. For generic traversal, schemaStructTrav exposes field 0 as a
 * simple string and field 1 as the params object itself. Constr is driven through asUntyped with
 * two nextFieldConstr calls in field order, then done, then dispose; each field's sub-constructor
 * is finalized when the next call arrives.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;

/**
 * <pre>
 * struct RSEntityWithParams {
 *     entity : string
 *     params : RSEntityParams
 * }
 * </pre>
 */
public class RSEntityWithParams extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    public final static schema.runtime.types.Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public final static String TYPE_NAME = "RSEntityWithParams";
    /**
     * Seeds hashCode and also replaces a mixed result of zero.
     */
    private final static int TYPE_HASH = -2115922288;
    /**
     * Zero means "not yet computed"; hashCode never stores zero, so the cached value is not
     * recomputed once set.
     */
    private int hash = 0;
    private final String entity;
    private final RSEntityParams params;

    private RSEntityWithParams(String entity, RSEntityParams params) { this.entity = entity; this.params = params; }
    /** throws SchemaException */
    public static RSEntityWithParams create(String entity, RSEntityParams params) { schema.runtime.err.SchemaException.ensure(entity != null); schema.runtime.err.SchemaException.ensure(params != null); return new RSEntityWithParams(entity, params); }

    public String getEntity() { return entity; }

    public RSEntityParams getParams() { return params; }

    /**
     * Returns a new instance sharing the old params; the receiver is unchanged.
     */
    public RSEntityWithParams setEntity(String entity) { schema.runtime.err.SchemaException.ensure(entity != null); return new RSEntityWithParams(entity, params); }

    public RSEntityWithParams setParams(RSEntityParams params) { schema.runtime.err.SchemaException.ensure(params != null); return new RSEntityWithParams(entity, params); }

    public boolean equals(Object obj) { return (obj instanceof RSEntityWithParams) && eq((RSEntityWithParams)obj); }

    /**
     * A null argument gives false, and an identity match returns early before the field
     * comparisons.
     */
    public boolean eq(RSEntityWithParams obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqEntity(this, obj) && eqParams(this, obj);
    }

    private static boolean eqEntity(RSEntityWithParams o1, RSEntityWithParams o2) {
        String f1 = o1.getEntity();
        String f2 = o2.getEntity();
        // Null-tolerant comparison, although create and the setters never let a null field
        // through.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqParams(RSEntityWithParams o1, RSEntityWithParams o2) {
        RSEntityParams f1 = o1.getParams();
        RSEntityParams f2 = o2.getParams();
        // Params are compared with their own eq rather than equals.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entity=");
        out.append(getEntity());
        out.append(", ");
        out.append("params=");
        out.append(getParams());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs each field's hash, shifted by a fixed offset, into TYPE_HASH. If the mix cancels to
     * zero, TYPE_HASH is stored instead so the zero sentinel stays unambiguous.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (entity.hashCode() + 1672228147);
            h = h ^ (params.hashCode() + 1975075542);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() { return true; }

    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        return new schema.runtime.accessors.traversers.StructTraverser() {
            // Indices follow the struct order in the class comment: 0 is entity and 1 is params;
            // any other index throws.
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() { return schema.runtime.accessors.types.SimpleVal.createString(getEntity()); }
                            public boolean schemaIsSimple() { return true; }
                        };
                    case 1:
                        // Params is returned directly because it is already a SchemaTraverser.
                        return getParams();
                    default:
                        throw schema.runtime.err.SchemaException.err();
                }
            }
            // No field has a default value.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }

    public static class Constr {
        /**
         * next counts fields started so far; isDone is set only by done and gates dispose.
         */
        private int next = 0;
        private boolean isDone = false;
        private schema.runtime.accessors.constructors.SimpleConstr entityConstrOrNull = null;
        private String entityVal;
        private RSEntityParams.Constr paramsConstrOrNull = null;
        private RSEntityParams paramsVal;

        private Constr() {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.StructConstr() {
                private void disposePrevious() {
                    // next-1 is the index of the field whose sub-constructor is still open; -1
                    // means no field has started yet.
                    switch (next-1) {
                        case -1: break;
                        case 0:
                            schema.runtime.err.SchemaException.errN(entityConstrOrNull);
                            // Finalizes the simple constructor and keeps its string result.
                            entityVal = entityConstrOrNull.dispose().asString();
                            entityConstrOrNull = null;
                            break;
                        case 1:
                            schema.runtime.err.SchemaException.errN(paramsConstrOrNull);
                            paramsVal = paramsConstrOrNull.dispose();
                            paramsConstrOrNull = null;
                            break;
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                // Trace: the first call opens entity and sets next to 1; the second call finalizes
                // entity, opens params and sets next to 2.
                public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            entityConstrOrNull = SimpleConstr.create();
                            return entityConstrOrNull;
                        case 1:
                            paramsConstrOrNull = RSEntityParams.constructor();
                            return paramsConstrOrNull.asUntyped();
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                // The struct has no optional fields, so this finalizes the previous field and then
                // always throws.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                public void skipNextDefField() { throw schema.runtime.err.SchemaException.err(); }
                public void done() {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    // Both fields must have been started. disposePrevious then finalizes params,
                    // and a second done fails on the isDone check.
                    schema.runtime.err.SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Only valid after done; create re-checks that both collected values are non-null.
         */
        public RSEntityWithParams dispose() { schema.runtime.err.SchemaException.ensure(isDone); return RSEntityWithParams.create(entityVal, paramsVal); }
    }

    public static final Constr constructor() { return new Constr(); }
}
