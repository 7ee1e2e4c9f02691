/*
 * Holds an immutable pair of an identifier string and an RSQueryVarRef query, both required
 * non-null, and exposes it to the schema runtime as a two-field struct. The setters return new
 * instances, so a value never changes after create. The schema traverser presents field 0 as a
 * simple string and field 1 as the query itself. The nested Constr rebuilds an instance by
 * receiving the same two fields in the same order and passing them to create.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.RSQueryVarRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class VarRef extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "VarRef";

    //----------------------------<fields>----------------------------

    private final String ident;
    private final RSQueryVarRef query;

    //----------------------------</fields>---------------------------

    private VarRef(String ident, RSQueryVarRef query) {
        this.ident = ident;
        this.query = query;
    }

    /**
     * Only way to build an instance from outside; both checks matter because hashCode calls
     * hashCode on each field without testing for null.
     */
    public static VarRef create(String ident, RSQueryVarRef query) {
        SchemaException.ensure(ident != null);
        SchemaException.ensure(query != null);
        return new VarRef(ident, query);
    }

    //----------------------------<getters>---------------------------

    public String getIdent() {
        return this.ident;
    }

    public RSQueryVarRef getQuery() {
        return this.query;
    }

    //----------------------------</getters>--------------------------

    //----------------------------<setters>---------------------------

    public VarRef setIdent(String ident) {
        // Returns a new VarRef with the new identifier and the existing query; the receiver is
        // unchanged.
        SchemaException.ensure(ident != null);
        return new VarRef(ident, query);
    }

    public VarRef setQuery(RSQueryVarRef query) {
        SchemaException.ensure(query != null);
        return new VarRef(ident, query);
    }

    //----------------------------</setters>--------------------------

    //----------------------------<equality>--------------------------

    public boolean equals(Object obj) {
        return obj instanceof VarRef
                && eq((VarRef) obj);
    }

    /**
     * Identity short-circuits, then the identifier is compared with String.equals and the query
     * with its own eq.
     */
    public boolean eq(VarRef obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        return eqIdent(this, obj)
                && eqQuery(this, obj);
    }

    private static boolean eqIdent(VarRef o1, VarRef o2) {
        String f1 = o1.getIdent();
        String f2 = o2.getIdent();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqQuery(VarRef o1, VarRef o2) {
        RSQueryVarRef f1 = o1.getQuery();
        RSQueryVarRef f2 = o2.getQuery();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    //----------------------------</equality>-------------------------

    //----------------------------<toString>--------------------------

    public String toString() {
        // Produces text like {ident=total, query=...}, where the query part is whatever the
        // query's toString returns.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ident=");
        out.append(getIdent());
        out.append(", ");
        out.append("query=");
        out.append(getQuery());
        out.append("}");
        return out.toString();
    }

    //----------------------------</toString>-------------------------

    //----------------------------<hashCode>--------------------------

    private static final int TYPE_HASH = -1739800564;
    /**
     * Cache for hashCode; zero means not yet computed, which works because hashCode never stores
     * zero.
     */
    private int hash = 0;

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field hash is offset by its own constant before being folded in by XOR.
            h ^= (this.ident.hashCode() - 1605243232);
            h ^= (this.query.hashCode() - 1597348488);
            // A zero result would look like an empty cache and be recomputed on every call, so
            // TYPE_HASH is stored instead.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }

    //----------------------------</hashCode>-------------------------

    //----------------------------<schema>----------------------------

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Indices follow declaration order, 0 for ident and 1 for query; any other index
            // throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: {
                        // The identifier is a plain string, so it is wrapped in a one-off
                        // traverser that reports itself simple and yields a string SimpleVal.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(VarRef.this.getIdent());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 1: {
                        return VarRef.this.getQuery();
                    }
                    default:
                        throw SchemaException.err();
                }
            }

            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    //----------------------------</schema>---------------------------

    public static class Constr {

        /**
         * Number of fields opened so far; next - 1 names the field whose sub-constructor is still
         * pending.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Set when a field opens and cleared once disposePrevious moves its result into the
         * matching Val field below.
         */
        private SimpleConstr identConstrOrNull = null;
        private RSQueryVarRef.Constr queryConstrOrNull = null;
        private String identVal;
        private RSQueryVarRef queryVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Finishes the field opened last: at next 1 the identifier constructor is read as
                // a string, at next 2 the query is taken, and at next 0 nothing is pending.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            SchemaException.errN(identConstrOrNull);
                            identVal = identConstrOrNull.dispose().asString();
                            identConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(queryConstrOrNull);
                            queryVal = queryConstrOrNull.dispose();
                            queryConstrOrNull = null;
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                // Closes the pending field before opening the next, so fields are filled strictly
                // in order. The first call opens ident (next becomes 1), the second closes ident
                // and opens query (next becomes 2), and a third closes query and then throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            identConstrOrNull = SimpleConstr.create();
                            return identConstrOrNull;
                        }
                        case 1: {
                            queryConstrOrNull = RSQueryVarRef.constructor();
                            return queryConstrOrNull.asUntyped();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                // No field is optional, so this always throws, after closing the pending field.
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

                // Allowed once, after both fields were opened; closing the query here is what
                // fills queryVal.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create then re-checks both collected values.
         */
        public VarRef dispose() {
            SchemaException.ensure(isDone);
            return VarRef.create(identVal, queryVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
