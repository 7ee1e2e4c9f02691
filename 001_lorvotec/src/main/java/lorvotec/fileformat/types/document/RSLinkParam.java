/*
 * Represents one link parameter as an immutable record of a parameter name, an id and an
 * RSLinkParamExpr, all required to be non-null. Setters return modified copies instead of
 * mutating, and equality and hashing compare the three fields, delegating the expression to its
 * own eq. For schema-driven access, schemaStructTrav exposes the fields by index 0 to 2. The
 * nested Constr rebuilds an instance field by field in that same order and produces it through
 * dispose only after done.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSLinkParam extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSLinkParam";
    /**
     * Seed that hashCode XORs the offset field hashes into.
     */
    private static final int TYPE_HASH = -86609038;

    /**
     * Cached hash where 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    private final String paramName;
    private final String id;
    private final RSLinkParamExpr expr;

    private RSLinkParam(String paramName, String id, RSLinkParamExpr expr) {
        this.paramName = paramName;
        this.id = id;
        this.expr = expr;
    }

    public static RSLinkParam create(String paramName, String id,
            RSLinkParamExpr expr) {
        // create, the setters and Constr.dispose (through create) are the only callers of the
        // private constructor, and all of them reject null, so every instance holds non-null
        // fields; hashCode relies on this when it calls hashCode on each field directly.
        SchemaException.ensure(paramName != null);
        SchemaException.ensure(id != null);
        SchemaException.ensure(expr != null);
        return new RSLinkParam(paramName, id, expr);
    }

    public String getParamName() {
        return paramName;
    }

    public String getId() {
        return id;
    }

    public RSLinkParamExpr getExpr() {
        return expr;
    }

    /**
     * Returns a new instance with only the name replaced; the receiver and its cached hash stay
     * unchanged.
     */
    public RSLinkParam setParamName(String paramName) {
        SchemaException.ensure(paramName != null);
        return new RSLinkParam(paramName, id, expr);
    }

    public RSLinkParam setId(String id) {
        SchemaException.ensure(id != null);
        return new RSLinkParam(paramName, id, expr);
    }

    public RSLinkParam setExpr(RSLinkParamExpr expr) {
        SchemaException.ensure(expr != null);
        return new RSLinkParam(paramName, id, expr);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RSLinkParam && eq((RSLinkParam)obj);
    }

    /**
     * Reference identity short-circuits; otherwise names and ids compare by String.equals and
     * expressions by RSLinkParamExpr.eq.
     */
    public boolean eq(RSLinkParam obj) {
        if (obj == null) {
            return false;
        }
        else if (this == obj) {
            return true;
        }
        else {
            return eqParamName(this, obj)
                && eqId(this, obj)
                && eqExpr(this, obj);
        }
    }

    private static boolean eqParamName(final RSLinkParam o1, final RSLinkParam o2) {
        final String f1 = o1.getParamName();
        final String f2 = o2.getParamName();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqId(final RSLinkParam o1, final RSLinkParam o2) {
        final String f1 = o1.getId();
        final String f2 = o2.getId();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqExpr(final RSLinkParam o1, final RSLinkParam o2) {
        final RSLinkParamExpr f1 = o1.getExpr();
        final RSLinkParamExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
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

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is offset by a different constant before the XOR, so a name and an
            // id with the same text do not cancel each other out.
            h ^= paramName.hashCode() - 1577489048;
            h ^= id.hashCode() - 1345880469;
            h ^= expr.hashCode() - 606070971;
            // A result of 0 is replaced by TYPE_HASH so the sentinel 0 is never cached and the
            // hash is not recomputed on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        // Indexes follow the order Constr uses when building: 0 is the name, 1 the id, 2 the
        // expression; any other index throws.
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                // The two string fields are wrapped in small anonymous traversers that report
                // themselves as simple values.
                case 0: return new SchemaTraverser() {
                    @Override
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(getParamName());
                    }
                    @Override
                    public boolean schemaIsSimple() {
                        return true;
                    }
                };
                case 1: return new SchemaTraverser() {
                    @Override
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(getId());
                    }
                    @Override
                    public boolean schemaIsSimple() {
                        return true;
                    }
                };
                // The expression is itself a SchemaTraverser, so it is returned directly and
                // traversed as a variant.
                case 2: return getExpr();
                default: throw SchemaException.err();
                }
            }
            @Override
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Builds an RSLinkParam incrementally: each field's sub-constructor is handed out in turn, and
     * its value is collected when the next one is requested or when done is called.
     */
    public static class Constr {

        /**
         * Counts the field constructors handed out so far; the field still being filled is next -
         * 1.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr paramNameConstrOrNull = null;
        private SimpleConstr idConstrOrNull = null;
        private RSLinkParamExpr.Constr exprConstrOrNull = null;
        private String paramNameVal;
        private String idVal;
        private RSLinkParamExpr exprVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finalizes the field whose constructor was handed out last. Trace: the first
                // nextFieldConstr sees next 0, so case -1 does nothing; the second sees next 1 and
                // stores paramNameVal; done, called with next 3, stores exprVal.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1:
                    break;
                    case 0:
                        SchemaException.errN(paramNameConstrOrNull);
                        paramNameVal = paramNameConstrOrNull.dispose().asString();
                        paramNameConstrOrNull = null;
                    break;
                    case 1:
                        SchemaException.errN(idConstrOrNull);
                        idVal = idConstrOrNull.dispose().asString();
                        idConstrOrNull = null;
                    break;
                    case 2:
                        SchemaException.errN(exprConstrOrNull);
                        exprVal = exprConstrOrNull.dispose();
                        exprConstrOrNull = null;
                    break;
                    default: throw SchemaException.err();
                    }

                }

                // Past the third field next++ yields 3 and the default branch throws, so at most
                // three field constructors are handed out.
                @Override public UntypedConstr nextFieldConstr() {
                    disposePrevious();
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
                    default: throw SchemaException.err();
                    }

                }

                @Override public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // No field is optional, so after finalizing the preceding field this always
                // reaches the default branch and throws.
                @Override public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default: throw SchemaException.err();
                    }

                }

                // Requires exactly three fields started and may run only once; it finalizes the
                // last field, the expression.
                @Override public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create re-checks that each collected value is non-null.
         */
        public RSLinkParam dispose() {
            SchemaException.ensure(isDone);
            return create(paramNameVal, idVal, exprVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
