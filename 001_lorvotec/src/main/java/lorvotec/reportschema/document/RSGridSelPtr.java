/*
 * Holds an immutable grid selection pointer: an int column plus a required RSIterRow. Like the
 * sibling structs, setters return copies, and equality and the cached hash cover both fields.
 * schemaStructTrav exposes col as a simple int at index 0 and row at index 1. Constr fills col
 * through a SimpleConstr and row through RSIterRow.Constr, strictly in that order, followed by
 * done and then dispose.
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

public class RSGridSelPtr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridSelPtr";

    private static final int TYPE_HASH = 1553144891;
    private int hash = 0;

    private final int col;
    private final RSIterRow row;

    private RSGridSelPtr(int col, RSIterRow row) {
        this.col = col;
        this.row = row;
    }

    /**
     * Creates a new instance of RSGridSelPtr.
     */
    public static RSGridSelPtr create(int col, RSIterRow row) {
        SchemaException.ensure(true);
        // Any int is accepted for col, including negatives; only row is checked, and a null row
        // raises SchemaException.
        SchemaException.ensure(row != null);

        return new RSGridSelPtr(col, row);
    }

    public int getCol() { return this.col; }
    public RSIterRow getRow() { return this.row; }

    /**
     * Returns a copy with the column replaced and the same row reference.
     */
    public RSGridSelPtr setCol(int col) {
        SchemaException.ensure(true);
        return new RSGridSelPtr(col, this.row);
    }

    public RSGridSelPtr setRow(RSIterRow row) {
        SchemaException.ensure(row != null);
        return new RSGridSelPtr(this.col, row);
    }

    public boolean equals(Object obj) {
        if (obj instanceof RSGridSelPtr)
            return this.eq((RSGridSelPtr)obj);

        return false;
    }

    /**
     * Compares col by value and row with RSIterRow.eq; identity returns true first.
     */
    public boolean eq(RSGridSelPtr obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return RSGridSelPtr.eqCol(this, obj) &&
               RSGridSelPtr.eqRow(this, obj);
    }

    private static boolean eqCol(RSGridSelPtr self, RSGridSelPtr other) {
        int objSelf = self.getCol();
        int objOther = other.getCol();

        return objSelf == objOther;
    }

    private static boolean eqRow(RSGridSelPtr self, RSGridSelPtr other) {
        RSIterRow objSelf = self.getRow();
        RSIterRow objOther = other.getRow();

        if(objSelf == null) return objOther == null;
        else return objOther != null && objSelf.eq(objOther);
    }

    public String toString() {
        StringBuffer r = new StringBuffer();
        r.append("{");

        r.append("col=");
        r.append(this.getCol());
        r.append(", ");

        r.append("row=");
        r.append(this.getRow());
        r.append("}");

        return r.toString();
    }

    /**
     * Computed once and cached. col plus its offset may overflow and wraps as int arithmetic,
     * which still yields a fixed value for a given col. row is known to be non-null because create
     * checks it. A zero result is stored as TYPE_HASH.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int r = TYPE_HASH;
            r ^= this.col + 1227373104;
            r ^= this.row.hashCode() + 1227387530;

            this.hash = (r == 0) ? TYPE_HASH : r;
        }

        return this.hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int ind) {
                switch(ind) {
                    // col is a primitive, so each call wraps it in a fresh anonymous traverser
                    // that reports itself as simple and yields an int SimpleVal.
                    case 0: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(RSGridSelPtr.this.getCol()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    case 1: return RSGridSelPtr.this.getRow();
                }

                throw SchemaException.err();
            }

            public boolean isDefault(int ind) {
                return false;
            }
        };
    }

    // Structure constructor
    public static class Constr {
        /**
         * next tracks how many fields have been opened. colVal and rowVal hold the finished values
         * that dispose passes on to create.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr colConstrOrNull = null;
        private RSIterRow.Constr rowConstrOrNull = null;

        private int colVal;
        private RSIterRow rowVal;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // For field 0, the SimpleConstr's result is converted with asInt. For field 1, the
                // nested RSIterRow constructor builds the row. The child reference is cleared once
                // its value is stored.
                private void disposePrevious() {
                    switch(next - 1) {
                        case -1: break;
                        case 0:
                            SchemaException.errN(colConstrOrNull);
                            colVal = colConstrOrNull.dispose().asInt();
                            colConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(rowConstrOrNull);
                            rowVal = rowConstrOrNull.dispose();
                            rowConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();

                    // Example: the first call returns a fresh SimpleConstr for col. The second
                    // stores colVal and returns the RSIterRow constructor. A third call throws.
                    switch(next++) {
                        case 0:
                            Constr.this.colConstrOrNull = SimpleConstr.create();
                            return Constr.this.colConstrOrNull;
                        case 1:
                            Constr.this.rowConstrOrNull = RSIterRow.constructor();
                            return Constr.this.rowConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // Both fields are mandatory, so a skip throws after the previous field has been
                // collected.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires both fields to be opened and done not yet called; it then collects row
                // and marks the build finished.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);

                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Fails unless done has run; a null row would still be rejected by create.
         */
        public RSGridSelPtr dispose() {
            SchemaException.ensure(this.isDone);
            return RSGridSelPtr.create(this.colVal,
                                       this.rowVal);
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
