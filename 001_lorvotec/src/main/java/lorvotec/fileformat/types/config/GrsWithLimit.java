/*
 * Pairs a file path (FSPath) with a DataLimit in an immutable record and exposes it to the schema
 * runtime as a struct of two fields, fileName at index 0 and dataLimit at index 1. Both fields
 * must be non-null: create and both setters check this, and setters return a new record rather
 * than changing this one. The nested Constr fills the fields in that same order through
 * sub-constructors, and dispose builds the record through create once done has been called.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GrsWithLimit extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "GrsWithLimit";
    private static final int TYPE_HASH = -639459667;

    /**
     * Cached hashCode result; 0 marks it as not yet computed.
     */
    private int hash = 0;

    private final FSPath fileName;
    private final DataLimit dataLimit;


    private GrsWithLimit(
        FSPath fileName,
        DataLimit dataLimit
    ) {
        this.fileName = fileName;
        this.dataLimit = dataLimit;
    }

    /**
     * Rejects a null fileName or dataLimit, so records from here, from the setters or from Constr
     * always have both fields.
     */
    public static GrsWithLimit create(
        FSPath fileName,
        DataLimit dataLimit
    ) {
        SchemaException.ensure(fileName != null);
        SchemaException.ensure(dataLimit != null);
        return new GrsWithLimit(
            fileName,
            dataLimit
        );
    }

    public FSPath getFileName() {
        return this.fileName;
    }
    public DataLimit getDataLimit() {
        return this.dataLimit;
    }

    public GrsWithLimit setFileName(FSPath fileName) {
        SchemaException.ensure(fileName != null);
        return new GrsWithLimit(
            fileName,
            this.dataLimit
        );
    }

    public GrsWithLimit setDataLimit(DataLimit dataLimit) {
        SchemaException.ensure(dataLimit != null);
        return new GrsWithLimit(
            this.fileName,
            dataLimit
        );
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof GrsWithLimit) &&
            eq((GrsWithLimit)o);
    }

    /**
     * Compares fileName, then dataLimit, each through its own eq; a null argument is unequal, and
     * the same reference is equal without looking at fields.
     */
    public boolean eq(GrsWithLimit o) {
        if(o == null) {
            return false;
        }
        if(this == o) {
            return true;
        }
        return
            eqFileName(this, o) &&
            eqDataLimit(this, o);
    }

    private static boolean eqFileName(GrsWithLimit o1, GrsWithLimit o2) {
        FSPath f1 = o1.getFileName();
        FSPath f2 = o2.getFileName();
        // Handles nulls symmetrically: both null is equal, and exactly one null is unequal.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqDataLimit(GrsWithLimit o1, GrsWithLimit o2) {
        DataLimit f1 = o1.getDataLimit();
        DataLimit f2 = o2.getDataLimit();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        // Yields text like {fileName=..., dataLimit=...}, built from the nested values' toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("fileName=");
        out.append(this.getFileName());
        out.append(", ");
        out.append("dataLimit=");
        out.append(this.getDataLimit());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // Computed once, which is valid because both fields are final; each field hash gets a
        // fixed offset and is XORed into the type seed.
        if(hash == 0) {
            int h = TYPE_HASH;
            h ^= (this.fileName.hashCode() + 2059860855);
            h ^= (this.dataLimit.hashCode() + 382474977);
            // A mix of exactly 0 is replaced by TYPE_HASH so the cached value never equals the
            // zero sentinel.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

            // Index 0 is fileName and index 1 is dataLimit; other indices throw.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case 0:
                        return GrsWithLimit.this.getFileName();
                    case 1:
                        return GrsWithLimit.this.getDataLimit();
                    default:
                        throw SchemaException.err();
                }
            }

            // Neither field has a default, so both always count as present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    public static class Constr {
        /**
         * Count of fields handed out so far; next - 1 is the field whose sub-constructor is still
         * open.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Open sub-constructor for fileName or dataLimit; at most one is non-null at a time, and
         * each is cleared once its value is extracted.
         */
        private FSPath.Constr fileNameConstrOrNull = null;
        private DataLimit.Constr dataLimitConstrOrNull = null;
        private FSPath fileNameVal;
        private DataLimit dataLimitVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Extracts the value of the field handed out last: nothing when next is 0,
                // fileName when next is 1, dataLimit when next is 2.
                private void disposePrevious() {
                    switch(Constr.this.next - 1) {
                        case -1:
                            break;
                        case 0:
                            SchemaException.errN(Constr.this.fileNameConstrOrNull);
                            Constr.this.fileNameVal = Constr.this.fileNameConstrOrNull.dispose();
                            Constr.this.fileNameConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(Constr.this.dataLimitConstrOrNull);
                            Constr.this.dataLimitVal = Constr.this.dataLimitConstrOrNull.dispose();
                            Constr.this.dataLimitConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Called once per field in order; the first call returns an FSPath constructor and
                // the second a DataLimit constructor, and a third call throws because next has
                // reached 2.
                @Override public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(Constr.this.next++) {
                        case 0:
                            Constr.this.fileNameConstrOrNull = FSPath.constructor();
                            return Constr.this.fileNameConstrOrNull.asUntyped();
                        case 1:
                            Constr.this.dataLimitConstrOrNull = DataLimit.constructor();
                            return Constr.this.dataLimitConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // Neither field is optional, so any skip ends in the exception.
                @Override public void skipNextOptField() {
                    disposePrevious();
                    switch(Constr.this.next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires both fields to have been started; for example, after two
                // nextFieldConstr calls next is 2, and this then extracts dataLimit, which no
                // later call would do.
                @Override public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(Constr.this.next == 2);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Only valid after done; create checks the collected values for null again.
         */
        public GrsWithLimit dispose() {
            SchemaException.ensure(this.isDone);
            return GrsWithLimit.create(
                this.fileNameVal,
                this.dataLimitVal
            );
        }
    }

    /**
     * Returns a fresh builder with next = 0 and no values collected.
     */
    public static final Constr constructor() {
        return new Constr();
    }

}
