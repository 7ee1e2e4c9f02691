/*
 * Pairs a non-null String ident with a non-null RSQueryBaseRef query in an immutable value; create
 * and each setter check for null, and setters return new instances. Equality uses String.equals
 * for ident and RSQueryBaseRef.eq for query, and the hash is computed on first use and cached. In
 * schema traversal ident appears as a simple string field and query as its own traverser. The
 * nested Constr mirrors that split, filling ident through a SimpleConstr and query through
 * RSQueryBaseRef's builder, in that order, before done and dispose.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.RSQueryBaseRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class IterRef extends SchemaTraverser implements ImmObject {

    // Schema data
    // -----------

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    /**
     * Names this struct within the shared document schema.
     */
    public static final String TYPE_NAME = "IterRef";

    /**
     * Seeds hashCode and is cached instead of a zero result.
     */
    private static final int TYPE_HASH = -513972677;

    // Data
    // ----

    private int hash = 0;

    /**
     * Both fields are non-null once an instance is built through any public path, and hashCode
     * depends on that.
     */
    private final String ident;

    private final RSQueryBaseRef query;

    // Constructors
    // ------------

    private IterRef (String ident, RSQueryBaseRef query) {
        // Skips validation; its callers are create and the setters, which check first.
        this.ident = ident;
        this.query = query;
    }

    public static IterRef create (String ident, RSQueryBaseRef query) {
        SchemaException.ensure(ident != null);
        SchemaException.ensure(query != null);
        return new IterRef(ident, query);
    }

    // Getters
    // -------

    public String getIdent () {
        return this.ident;
    }

    public RSQueryBaseRef getQuery () {
        return this.query;
    }

    // Setters
    // -------

    public IterRef setIdent (String ident) {
        SchemaException.ensure(ident != null);
        // The kept query was checked when this instance was made, so only the new ident needs the
        // check.
        return new IterRef(ident, this.query);
    }

    public IterRef setQuery (RSQueryBaseRef query) {
        SchemaException.ensure(query != null);
        return new IterRef(this.ident, query);
    }

    // Equality
    // --------

    @Override
    public boolean equals (Object obj) {
        return obj instanceof IterRef && eq((IterRef) obj);
    }

    public boolean eq (IterRef obj) {

        if (obj == null) return false;
        if (this == obj) return true;
        return eqIdent(this, obj) && eqQuery(this, obj);
    }

    private static boolean eqIdent (IterRef o1, IterRef o2) {

        String f1 = o1.getIdent();
        String f2 = o2.getIdent();
        // Null-aware string comparison by content; for real instances neither side is null.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqQuery (IterRef o1, IterRef o2) {

        RSQueryBaseRef f1 = o1.getQuery();
        RSQueryBaseRef f2 = o2.getQuery();
        // Delegates to RSQueryBaseRef.eq under the same null rule as ident.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    // String representation
    // ---------------------

    @Override
    public String toString() {
        // Formats as {ident=..., query=...}, with the query shown through its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ident=");out.append(getIdent());
        out.append(", ");
        out.append("query=");out.append(getQuery());
        out.append("}");
        return out.toString();
    }

    // Hashing
    // -------

    @Override
    public int hashCode () {

        // 0 doubles as the empty-cache marker, which is why a zero mix is stored as TYPE_HASH
        // instead.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is shifted by its own constant before it is XORed in; subtraction
            // overflow wraps as int arithmetic does.
            h ^= this.ident.hashCode() - 1605243232;
            h ^= this.query.hashCode() - 1597348488;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    // Struct traversal
    // ----------------

    @Override
    public boolean schemaIsStruct () {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav () {

        return new StructTraverser() {

            @Override
            public SchemaTraverser tryGetField (int fieldIndex) {

                switch (fieldIndex) {

                    // ident
                    case 0: {

                        // ident is not itself a traverser, so each access wraps it in a fresh
                        // simple-valued one that yields a string SimpleVal.
                        return new SchemaTraverser() {

                            @Override
                            public SimpleVal schemaSimpleTrav () {

                                return SimpleVal.createString(getIdent());
                            }

                            @Override
                            public boolean schemaIsSimple () {

                                return true;
                            }
                        };
                    }
                    // query
                    case 1: {

                        // query is itself a SchemaTraverser and is returned as is.
                        return getQuery();
                    }

                    // Invalid offset
                    default: {

                        // Only indexes 0 and 1 exist.
                        throw SchemaException.err();
                    }
                }
            }

            @Override
            public boolean isDefault (int fieldIndex) {

                // No field is marked as default.
                return false;
            }
        };
    }

    // Accessors
    // ---------

    public static class Constr {

        /**
         * next is the number of fields opened, 0 to 2; field next - 1 stays open in its child
         * builder until the following call closes it.
         */
        private int next = 0;
        private boolean isDone = false;

        /**
         * Two kinds of child: a SimpleConstr for the string and RSQueryBaseRef's own Constr for
         * the nested query; each is set to null once its value is taken.
         */
        private SimpleConstr identConstrOrNull = null;
        private RSQueryBaseRef.Constr queryConstrOrNull = null;

        private String identVal;
        private RSQueryBaseRef queryVal;

        private Constr () {
        }

        public UntypedConstr asUntyped () {

            return new StructConstr() {

                private void disposePrevious () {

                    // Closes the previously opened field: -1 is before ident, 0 takes ident as a
                    // string, 1 takes the finished query; anything else throws.
                    switch (Constr.this.next - 1) {

                        // Before first
                        case -1: {

                            return;
                        }

                        // ident
                        case 0: {

                            SchemaException.errN(Constr.this.identConstrOrNull);
                            Constr.this.identVal = Constr.this.identConstrOrNull.dispose().asString();
                            Constr.this.identConstrOrNull = null;
                            return;
                        }

                        // query
                        case 1: {

                            SchemaException.errN(Constr.this.queryConstrOrNull);
                            Constr.this.queryVal = Constr.this.queryConstrOrNull.dispose();
                            Constr.this.queryConstrOrNull = null;
                            return;
                        }

                        // Past last
                        default: {

                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr () {

                    // The preceding child must be complete by now, since it is closed before the
                    // next builder is handed out.
                    disposePrevious();

                    // Trace: at next 0 an ident builder is returned and next becomes 1; at 1 the
                    // query builder is returned and next becomes 2; at 2 query is closed, then the
                    // default throws with next at 3.
                    switch (Constr.this.next++) {

                        // ident
                        case 0: {

                            Constr.this.identConstrOrNull = SimpleConstr.create();
                            return Constr.this.identConstrOrNull;
                        }

                        // query
                        case 1: {

                            Constr.this.queryConstrOrNull = RSQueryBaseRef.constructor();
                            // The struct-typed child is exposed through its asUntyped view.
                            return Constr.this.queryConstrOrNull.asUntyped();
                        }

                        // Past last
                        default: {

                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextOptField () {

                    disposePrevious();

                    // There are no optional fields, so every call throws once the previous field
                    // is closed and next incremented.
                    switch (Constr.this.next++) {

                        // Past last or offset denotes a non-optional field
                        default: {

                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextDefField () {

                    // All default fields are non-optional
                    throw SchemaException.err();
                }

                @Override
                public void done () {

                    SchemaException.ensure(!Constr.this.isDone);
                    // Both fields must have been opened; closing query here completes the set
                    // before isDone is set.
                    SchemaException.ensure(Constr.this.next == 2);
                    disposePrevious();

                    Constr.this.isDone = true;
                }
            };
        }

        public IterRef dispose () {

            // Requires done; create then repeats the null checks on the values read.
            SchemaException.ensure(this.isDone);
            return IterRef.create(
                this.identVal,
                this.queryVal);
        }
    }

    /**
     * Each build starts from a new builder.
     */
    public static final Constr constructor () {

        return new Constr();
    }
}
