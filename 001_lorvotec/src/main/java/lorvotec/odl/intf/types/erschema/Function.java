/*
 * Describes a callable as an immutable pair of FunctionParams and ReturnType, both required, and
 * converts it to and from the schema runtime's struct form. Both fields are schema values
 * themselves, so traversal returns them directly as fields 0 and 1, and Constr delegates each
 * field to that type's own Constr, collecting the finished value when the next step begins.
 * Equality and hashing defer to the field types' eq and hashCode.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Function extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "Function";

    private static final int TYPE_HASH = 1445582840;

    private int hash = 0;
    private final FunctionParams params;
    private final ReturnType returnType;

    /**
     * Unchecked; create and both setters verify non-null arguments before calling it.
     */
    private Function(FunctionParams params, ReturnType returnType) {
        this.params = params;
        this.returnType = returnType;
    }

    public static Function create(FunctionParams params, ReturnType returnType) {
        SchemaException.ensure(params != null);
        SchemaException.ensure(returnType != null);
        return new Function(params, returnType);
    }

    public FunctionParams getParams() {
        return params;
    }

    public ReturnType getReturnType() {
        return returnType;
    }

    /**
     * Returns a new Function with params replaced, leaving the receiver and its cached hash
     * intact.
     */
    public Function setParams(FunctionParams params) {
        SchemaException.ensure(params != null);
        return new Function(params, this.returnType);
    }

    public Function setReturnType(ReturnType returnType) {
        SchemaException.ensure(returnType != null);
        return new Function(this.params, returnType);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Function && eq((Function)obj);
    }

    public boolean eq(Function obj) {

        if (obj == null) {
            return(false);
        }

        if (this == obj) {
            return(true);
        }

        // Compares params first; the return type is checked only if they match.
        return(eqParams(this, obj)
            && eqReturnType(this, obj)
        );

    }

    private static boolean eqParams(Function o1, Function o2) {

        FunctionParams f1;
        FunctionParams f2;

        f1 = o1.getParams();
        f2 = o2.getParams();

        // Null-tolerant on both sides and uses FunctionParams.eq, not equals.
        return(f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2)));

    }

    private static boolean eqReturnType(Function o1, Function o2) {

        ReturnType f1;
        ReturnType f2;

        f1 = o1.getReturnType();
        f2 = o2.getReturnType();

        return(f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2)));

    }

    @Override
    public String toString() {

        StringBuffer out;

        out = new StringBuffer();
        out.append("{");
        out.append("params=");
        out.append(getParams());
        out.append(", ");
        out.append("returnType=");
        out.append(getReturnType());
        out.append("}");

        return(out.toString());

    }

    @Override
    public int hashCode() {

        // Computed once from TYPE_HASH and both field hashes, then cached; the fields are
        // dereferenced directly because create forbids nulls.
        if (hash == 0) {
            int h;
            h = TYPE_HASH;
            h = h ^ (params.hashCode() + 1975075542);
            h = h ^ (returnType.hashCode() - 757249574);
            // Zero is remapped to TYPE_HASH so the cache test above keeps meaning not yet
            // computed.
            hash = (h == 0 ? TYPE_HASH : h);
        }

        return(hash);

    }

    @Override
    public boolean schemaIsStruct() {
        return(true);
    }

    @Override
    public StructTraverser schemaStructTrav() {

        return(new StructTraverser() {

            // Index 0 returns the params and index 1 the return type, each as its own traverser;
            // any other index throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return(getParams());
                    case 1:
                        return(getReturnType());
                    default:
                        throw SchemaException.err();
                }
            }
            // Reports no field as defaulted, whatever the index.
            public boolean isDefault(int fieldIndex) {
                return(false);
            }

        });

    }

    /**
     * Drives field construction in order; next counts fields handed out, and the asUntyped views
     * share this state.
     */
    public static class Constr {

        private Constr() {
        }

        private int next = 0;
        private boolean isDone = false;
        private FunctionParams.Constr paramsConstrOrNull = null;
        private ReturnType.Constr returnTypeConstrOrNull = null;
        private FunctionParams paramsVal;
        private ReturnType returnTypeVal;

        public UntypedConstr asUntyped() {
            return(new StructConstr() {

                private void disposePrevious() {
                    // Collects the value of field next - 1 from its nested Constr. Example: the
                    // second nextFieldConstr starts with next 1, so case 0 stores paramsVal before
                    // the ReturnType constructor is opened; done at next 2 stores returnTypeVal.
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(paramsConstrOrNull);
                            paramsVal = paramsConstrOrNull.dispose();
                            paramsConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(returnTypeConstrOrNull);
                            returnTypeVal = returnTypeConstrOrNull.dispose();
                            returnTypeConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Returns the untyped view of the nested constructor for the caller to fill;
                // disposePrevious later calls that constructor's dispose when the next step
                // begins.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            paramsConstrOrNull = FunctionParams.constructor();
                            return(paramsConstrOrNull.asUntyped());
                        case 1:
                            returnTypeConstrOrNull = ReturnType.constructor();
                            return(returnTypeConstrOrNull.asUntyped());
                        default:
                            throw SchemaException.err();
                    }
                }

                // Always throws after flushing, since the switch has only a default branch.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw(SchemaException.err());
                }

                // Requires both fields handed out and a first call, then stores the return type
                // and marks completion.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }

            });
        }

        /**
         * Only valid after done; create rejects null values.
         */
        public Function dispose() {
            SchemaException.ensure(isDone);
            return(Function.create(
                paramsVal,
                returnTypeVal
            ));
        }

    }

    public static final Constr constructor() {

        return(new Constr());

    }

}
