/*
 * Holds an immutable pair of a non-null String prefix and an int ix. create and setPrefix check
 * the prefix for null, while the ix checks are ensure(true) and so place no limit on its value,
 * negatives and zero included. Setters return new instances, equality compares prefix with
 * String.equals and ix numerically, and the hash is cached after first use. For schema traversal
 * both fields are presented as simple values, prefix as a string and ix as an int, and the nested
 * Constr rebuilds an instance from the same two fields in order through SimpleConstr children.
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

public class IdentGenSeed extends SchemaTraverser implements ImmObject {

    // Schema data
    // -----------

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "IdentGenSeed";

    /**
     * Starting value for hashCode, and the value cached instead when the mixed hash is zero.
     */
    private static final int TYPE_HASH = -506403343;

    // Data
    // ----

    private int hash = 0;

    /**
     * Non-null in every instance from create, setPrefix or Constr.dispose; hashCode calls
     * prefix.hashCode() with no null check.
     */
    private final String prefix;

    /**
     * Any int is accepted, with no range check.
     */
    private final int ix;

    // Constructors
    // ------------

    private IdentGenSeed (String prefix, int ix) {
        // No checks here; the public entry points validate before calling this.
        this.prefix = prefix;
        this.ix = ix;
    }

    public static IdentGenSeed create (String prefix, int ix) {
        SchemaException.ensure(prefix != null);
        SchemaException.ensure(true);
        return new IdentGenSeed(prefix, ix);
    }

    // Getters
    // -------

    public String getPrefix () {
        return this.prefix;
    }

    public int getIx () {
        return this.ix;
    }

    // Setters
    // -------

    public IdentGenSeed setPrefix (String prefix) {
        SchemaException.ensure(prefix != null);
        return new IdentGenSeed(prefix, this.ix);
    }

    public IdentGenSeed setIx (int ix) {
        SchemaException.ensure(true);
        return new IdentGenSeed(this.prefix, ix);
    }

    // Equality
    // --------

    @Override
    public boolean equals (Object obj) {
        return obj instanceof IdentGenSeed && eq((IdentGenSeed) obj);
    }

    public boolean eq (IdentGenSeed obj) {

        if (obj == null) return false;
        if (this == obj) return true;
        return eqPrefix(this, obj) && eqIx(this, obj);
    }

    private static boolean eqPrefix (IdentGenSeed o1, IdentGenSeed o2) {

        String f1 = o1.getPrefix();
        String f2 = o2.getPrefix();
        // Two nulls match and a single null does not; otherwise String.equals compares contents,
        // so distinct String objects with the same characters are equal.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqIx (IdentGenSeed o1, IdentGenSeed o2) {

        int f1 = o1.getIx();
        int f2 = o2.getIx();
        return f1 == f2;
    }

    // String representation
    // ---------------------

    @Override
    public String toString() {
        // Prints as {prefix=..., ix=...} with ix in decimal.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("prefix=");out.append(getPrefix());
        out.append(", ");
        out.append("ix=");out.append(getIx());
        out.append("}");
        return out.toString();
    }

    // Hashing
    // -------

    @Override
    public int hashCode () {

        // A cached hash of 0 means not computed yet; if the mix lands on 0 it is stored as
        // TYPE_HASH so later calls still use the cache.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.prefix.hashCode() + 1990392802;
            // ix enters the mix directly, offset by a constant: ix 0 and ix 1 give values one
            // apart before the XOR, and the subtraction wraps on overflow for large negative ix.
            h ^= this.ix - 1345880449;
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

                    // prefix
                    case 0: {

                        // Each access wraps the prefix in a fresh simple-valued traverser; the
                        // getter runs when schemaSimpleTrav is called, and since the object is
                        // immutable the value cannot change in between.
                        return new SchemaTraverser() {

                            @Override
                            public SimpleVal schemaSimpleTrav () {

                                return SimpleVal.createString(getPrefix());
                            }

                            @Override
                            public boolean schemaIsSimple () {

                                return true;
                            }
                        };
                    }
                    // ix
                    case 1: {

                        // The same shape for ix, which is returned as an int SimpleVal.
                        return new SchemaTraverser() {

                            @Override
                            public SimpleVal schemaSimpleTrav () {

                                return SimpleVal.createInt(getIx());
                            }

                            @Override
                            public boolean schemaIsSimple () {

                                return true;
                            }
                        };
                    }

                    // Invalid offset
                    default: {

                        // Indexes other than 0 and 1 throw.
                        throw SchemaException.err();
                    }
                }
            }

            @Override
            public boolean isDefault (int fieldIndex) {

                // Neither field has a default.
                return false;
            }
        };
    }

    // Accessors
    // ---------

    public static class Constr {

        /**
         * next counts fields opened, from 0 to 2; the child for field next - 1 remains open until
         * the next step. ixVal keeps its zero default only until ix is closed, and done requires
         * that to happen.
         */
        private int next = 0;
        private boolean isDone = false;

        /**
         * Child builders for simple values live only while their field is open; closing them
         * converts the result to a String or int through asString or asInt.
         */
        private SimpleConstr prefixConstrOrNull = null;
        private SimpleConstr ixConstrOrNull = null;

        private String prefixVal;
        private int ixVal;

        private Constr () {
        }

        public UntypedConstr asUntyped () {

            return new StructConstr() {

                private void disposePrevious () {

                    // Closes the field opened last: -1 means none yet, 0 reads the prefix as a
                    // string and 1 reads ix as an int; any other value throws.
                    switch (Constr.this.next - 1) {

                        // Before first
                        case -1: {

                            return;
                        }

                        // prefix
                        case 0: {

                            SchemaException.errN(Constr.this.prefixConstrOrNull);
                            Constr.this.prefixVal = Constr.this.prefixConstrOrNull.dispose().asString();
                            Constr.this.prefixConstrOrNull = null;
                            return;
                        }

                        // ix
                        case 1: {

                            SchemaException.errN(Constr.this.ixConstrOrNull);
                            Constr.this.ixVal = Constr.this.ixConstrOrNull.dispose().asInt();
                            Constr.this.ixConstrOrNull = null;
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

                    // Because the previous field is closed here, each SimpleConstr must be fully
                    // set before the next field is requested.
                    disposePrevious();

                    // At next 0 a prefix builder is returned and next becomes 1; at 1 an ix
                    // builder follows and next becomes 2; at 2 ix is closed first, then the
                    // default throws and next ends at 3.
                    switch (Constr.this.next++) {

                        // prefix
                        case 0: {

                            Constr.this.prefixConstrOrNull = SimpleConstr.create();
                            // The SimpleConstr itself is handed back as the UntypedConstr, while
                            // struct-typed children go through asUntyped.
                            return Constr.this.prefixConstrOrNull;
                        }

                        // ix
                        case 1: {

                            Constr.this.ixConstrOrNull = SimpleConstr.create();
                            return Constr.this.ixConstrOrNull;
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

                    // No optional fields exist, so this path always ends in an exception, after
                    // the previous field is closed and next is advanced.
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
                    // Exactly two fields must have been opened; disposePrevious then closes ix,
                    // and isDone is set only if that succeeds.
                    SchemaException.ensure(Constr.this.next == 2);
                    disposePrevious();

                    Constr.this.isDone = true;
                }
            };
        }

        public IdentGenSeed dispose () {

            // Requires done; create repeats the prefix null check on the value read.
            SchemaException.ensure(this.isDone);
            return IdentGenSeed.create(
                this.prefixVal,
                this.ixVal);
        }
    }

    /**
     * Returns a fresh builder with no fields opened.
     */
    public static final Constr constructor () {

        return new Constr();
    }
}
