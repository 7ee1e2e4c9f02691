/*
 * Immutable record of three required fields, the paramName and id strings and an RSLinkParamExpr,
 * with value equality, a cached hash and copy-on-write setters that return a new instance. create
 * and each setter reject null, so any record built through them has all three fields set. The
 * schema traversal presents the record as a struct whose field indices 0, 1 and 2 map to
 * paramName, id and expr. The nested Constr follows the same order: the caller requests each
 * field's child constructor in turn with nextFieldConstr, fills it, then calls done, after which
 * dispose builds the record through create.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// document.RSLinkParam
public class RSLinkParam extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSLinkParam";

    // structtrav-interface
    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    // Strings have no traverser of their own, so each is wrapped as a simple
                    // string value.
                    case 0: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(RSLinkParam.this.getParamName());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    case 1: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(RSLinkParam.this.getId());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    // expr is itself a traverser and is returned as is.
                    case 2: return RSLinkParam.this.getExpr();
                    // Any index outside 0–2 throws.
                    default: throw SchemaException.err();
                }
            }
            // No field has a default, so every field is reported as explicitly present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }
    public RSLinkParamExpr getExpr() {
        return expr;
    }
    public String getParamName() {
        return paramName;
    }
    public String getId() {
        return id;
    }

    // constructor
    public static RSLinkParam create(final String paramName, final String id,
            final RSLinkParamExpr expr) {
        SchemaException.ensure(paramName != null);
        SchemaException.ensure(id != null);
        SchemaException.ensure(expr != null);
        return new RSLinkParam(paramName, id, expr);
    }

    // setters
    public RSLinkParam setParamName(final String newVal) {
        SchemaException.ensure(newVal != null);
        // Leaves this instance unchanged and returns a copy with one field replaced; the copy
        // starts with an empty hash cache.
        return new RSLinkParam(
            newVal,
            id,
            expr
        );
    }
    public RSLinkParam setId(final String newVal) {
        SchemaException.ensure(newVal != null);
        return new RSLinkParam(
            paramName,
            newVal,
            expr
        );
    }
    public RSLinkParam setExpr(final RSLinkParamExpr newVal) {
        SchemaException.ensure(newVal != null);
        return new RSLinkParam(
            paramName,
            id,
            newVal
        );
    }

    // equals
    public boolean equals(final Object obj) {
        return obj instanceof RSLinkParam && eq((RSLinkParam) obj);
    }

    // eq
    public boolean eq(final RSLinkParam obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Compares field by field and stops at the first mismatch.
        return (
            eqParamName(this, obj) &&
            eqId(this, obj) &&
            eqExpr(this, obj)
        );
    }

    // eq-paramName
    private static boolean eqParamName(
        final RSLinkParam o1, final RSLinkParam o2
    ) {
        String f1 = o1.getParamName();
        String f2 = o2.getParamName();
        // Handles nulls on either side; for records built through create or a setter both sides
        // are set and this reduces to String.equals.
        return f1 == null ?
            f2 == null :
            f2 != null && f1.equals(f2);
    }

    // eq-id
    private static boolean eqId(
        final RSLinkParam o1, final RSLinkParam o2
    ) {
        String f1 = o1.getId();
        String f2 = o2.getId();
        return f1 == null ?
            f2 == null :
            f2 != null && f1.equals(f2);
    }

    // eq-expr
    private static boolean eqExpr(
        final RSLinkParam o1, final RSLinkParam o2
    ) {
        RSLinkParamExpr f1 = o1.getExpr();
        RSLinkParamExpr f2 = o2.getExpr();
        // expr is compared with its own eq method rather than equals.
        return f1 == null ?
            f2 == null :
            f2 != null && f1.eq(f2);
    }

    // toString
    public String toString() {
        // Example shape: {paramName=p, id=x, expr=...}, with expr rendered by its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("paramName=");
        out.append(getParamName());
        out.append(", ");
        out.append("id=");
        out.append(getId());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append("}");
        return out.toString();
    }

    // hashcode
    public int hashCode() {
        // Computed on first use and cached, with zero meaning not yet computed.
        if (hash == 0) {
            hash = TYPE_HASH;
            // Each field hash is shifted by its own constant before XOR so identical paramName and
            // id strings do not cancel out as a plain XOR would.
            hash ^= paramName.hashCode() - 1577489048;
            hash ^= id.hashCode() - 1345880469;
            hash ^= expr.hashCode() - 606070971;
            // A zero result is replaced by TYPE_HASH so the cache stays effective.
            if (hash == 0) hash = TYPE_HASH;
        }
        return hash;
    }

    // private-constructor
    private RSLinkParam(final String paramName, final String id, final RSLinkParamExpr expr) {
        // No checks here; create and the setters validate their arguments before calling this.
        this.paramName = paramName;
        this.id = id;
        this.expr = expr;
    }

    // struct-data
    private final String paramName;
    private final String id;
    private final RSLinkParamExpr expr;
    private static final int TYPE_HASH = -86609038;
    private int hash = 0;

    // constructor

    static public class Constr {
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // next - 1 is the index of the field handed out last. Trace: first call has
                    // next 0, so case -1 does nothing; the second collects paramName, the third
                    // collects id, and done collects expr once next is 3.
                    switch (next - 1) {
                        case 0:
                            SchemaException.errN(paramNameConstrOrNull);
                            // The child constructor is disposed and cleared so its value is read
                            // exactly once.
                            paramNameVal = paramNameConstrOrNull.dispose().asString();
                            paramNameConstrOrNull = null;
                            return;
                        case 1:
                            SchemaException.errN(idConstrOrNull);
                            idVal = idConstrOrNull.dispose().asString();
                            idConstrOrNull = null;
                            return;
                        case 2:
                            SchemaException.errN(exprConstrOrNull);
                            exprVal = exprConstrOrNull.dispose();
                            exprConstrOrNull = null;
                            return;
                        case -1:
                            return;
                        default:
                            throw SchemaException.err();
                    }
                }
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // next is advanced after choosing the case, so it always names the following
                    // field.
                    switch (next++) {
                        case 0:
                            paramNameConstrOrNull = SimpleConstr.create();
                            return paramNameConstrOrNull;
                        case 1:
                            idConstrOrNull = SimpleConstr.create();
                            return idConstrOrNull;
                        case 2:
                            exprConstrOrNull = RSLinkParamExpr.constructor();
                            return exprConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }
                // All three fields are required, so skipping any field throws, though the
                // previously requested field is still collected first.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    // No field has a default value, so this always throws.
                    throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(! isDone);
                    // All three fields must have been requested before done; disposePrevious then
                    // collects the last one, expr.
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSLinkParam dispose() {
            // Valid only after done; create then checks that all three collected values are
            // non-null.
            SchemaException.ensure(isDone);
            return RSLinkParam.create(
                paramNameVal,
                idVal,
                exprVal
            );
        }

        /**
         * Index of the next field to hand out, 0 to 3, where 3 means every field has been
         * requested.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr paramNameConstrOrNull = null;
        private SimpleConstr idConstrOrNull = null;
        private RSLinkParamExpr.Constr exprConstrOrNull = null;

        /**
         * Filled by disposePrevious as the caller moves on to the next field or calls done.
         */
        private String paramNameVal;
        private String idVal;
        private RSLinkParamExpr exprVal;
    }

    static public final Constr constructor() { return new Constr(); }
}
