/*
 * Holds an immutable record of one column: an SQL column name, a DataType and an SQL type string,
 * all three required to be non-null. The record offers value equality with a cached hash. It also
 * offers a traversal view as a three-field struct, in which the two strings appear as simple
 * string values and the DataType as its own traverser. A nested Constr fills the fields in the
 * fixed order sqlColumn, erType, sqlType from child constructors and builds the record only after
 * done. Setters return new instances.
 */
package lorvotec.odl.intf.types.erschema;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PKColumn extends SchemaTraverser implements ImmObject {
    private PKColumn(String sqlColumn_, DataType erType_, String sqlType_) {
        sqlColumn = sqlColumn_;
        erType = erType_;
        sqlType = sqlType_;
    }

    /**
     * All three values are checked through SchemaException.ensure, so every instance has non-null
     * fields and hashCode can use them directly.
     */
    public static PKColumn create(String sqlColumn_, DataType erType_, String sqlType_) {
        SchemaException.ensure(sqlColumn_ != null);
        SchemaException.ensure(erType_ != null);
        SchemaException.ensure(sqlType_ != null);
        return new PKColumn(sqlColumn_, erType_, sqlType_);
    }

    public String getSqlColumn() {
        return sqlColumn;
    }

    public DataType getErType() {
        return erType;
    }

    public String getSqlType() {
        return sqlType;
    }

    /**
     * Copy-on-write: only sqlColumn changes, and the two other fields are shared with this
     * instance.
     */
    public PKColumn setSqlColumn(String sqlColumn_) {
        SchemaException.ensure(sqlColumn_ != null);
        return new PKColumn(sqlColumn_, erType, sqlType);
    }

    public PKColumn setErType(DataType erType_) {
        SchemaException.ensure(erType_ != null);
        return new PKColumn(sqlColumn, erType_, sqlType);
    }

    public PKColumn setSqlType(String sqlType_) {
        SchemaException.ensure(sqlType_ != null);
        return new PKColumn(sqlColumn, erType, sqlType_);
    }

    public boolean equals(Object obj) {
        return obj instanceof PKColumn && eq((PKColumn)obj);
    }

    /**
     * Fields are compared in declaration order and the comparison stops at the first mismatch. The
     * strings use String.equals, so the comparison is case-sensitive; the DataType uses its own
     * eq.
     */
    public boolean eq(PKColumn obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqSqlColumn(this, obj) && eqErType(this, obj) && eqSqlType(this, obj);
    }

    /**
     * Two nulls are equal and one null is unequal; otherwise the strings must match exactly.
     */
    private static boolean eqSqlColumn(PKColumn o1, PKColumn o2) {
        String f1 = o1.getSqlColumn();
        String f2 = o2.getSqlColumn();
        if (f1 == null) {
            return f2 == null;
        }
        else {
            return f2 != null && f1.equals(f2);
        }
    }

    private static boolean eqErType(PKColumn o1, PKColumn o2) {
        DataType f1 = o1.getErType();
        DataType f2 = o2.getErType();
        if (f1 == null) {
            return f2 == null;
        }
        else {
            return f2 != null && f1.eq(f2);
        }
    }

    private static boolean eqSqlType(PKColumn o1, PKColumn o2) {
        String f1 = o1.getSqlType();
        String f2 = o2.getSqlType();
        if (f1 == null) {
            return f2 == null;
        }
        else {
            return f2 != null && f1.equals(f2);
        }
    }

    /**
     * Renders as {sqlColumn=..., erType=..., sqlType=...}, with the DataType shown by its own
     * toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("sqlColumn");
        out.append("=");
        out.append(getSqlColumn());
        out.append(", ");
        out.append("erType");
        out.append("=");
        out.append(getErType());
        out.append(", ");
        out.append("sqlType");
        out.append("=");
        out.append(getSqlType());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed on first use and cached, with 0 meaning not yet computed. Each field's hash is
     * shifted by a fixed constant and XORed into TYPE_HASH. A result of exactly 0 is replaced with
     * TYPE_HASH, so the cache is never mistaken for empty and the hash is not recomputed on every
     * call.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= sqlColumn.hashCode() + 1819074420;
            h ^= erType.hashCode() + 1674984151;
            h ^= sqlType.hashCode() - 82507048;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Index order matches the Constr order: 0 sqlColumn, 1 erType, 2 sqlType. Any other index
     * throws SchemaException.err().
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: {
                        // The string field is not a traverser itself, so a fresh anonymous
                        // traverser wraps it on each call. That traverser reports itself as simple
                        // and yields the text through SimpleVal.createString.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(PKColumn.this.getSqlColumn());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 1: {
                        // The DataType is already a traverser and is returned without wrapping.
                        return PKColumn.this.getErType();
                    }
                    case 2: {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(PKColumn.this.getSqlType());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                }
                throw SchemaException.err();
            }

            // No field has a default, so every index reports false.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Cache for hashCode; 0 means not computed yet.
     */
    private int hash = 0;

    private final String sqlColumn;

    private final DataType erType;

    private final String sqlType;

    private static final int TYPE_HASH = 1853169969;

    /**
     * The same schema object that ODDLSchema and PKColumnCompact expose.
     */
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "PKColumn";

    /**
     * A single-use builder. Fields must be supplied in order through nextFieldConstr, and done
     * must follow the third one before dispose can create the PKColumn.
     */
    public static class Constr {
        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the child constructor of field next - 1. The two string fields come
                // from SimpleConstr and are read back with asString, while erType comes from its
                // DataType constructor. Case -1 covers the state before any field was opened.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            SchemaException.errN(sqlColumnConstrOrNull);
                            sqlColumnVal = sqlColumnConstrOrNull.dispose().asString();
                            sqlColumnConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(erTypeConstrOrNull);
                            erTypeVal = erTypeConstrOrNull.dispose();
                            erTypeConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            SchemaException.errN(sqlTypeConstrOrNull);
                            sqlTypeVal = sqlTypeConstrOrNull.dispose().asString();
                            sqlTypeConstrOrNull = null;
                            break;
                        }
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }

                // Each call first stores the pending field, then opens the one at next and
                // advances it. For example, the third call (next 2) stores erTypeVal, opens a
                // SimpleConstr for sqlType and leaves next at 3. A fourth call would throw at
                // default after storing sqlTypeVal.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            // String fields are returned as the SimpleConstr itself, not through
                            // asUntyped.
                            sqlColumnConstrOrNull = SimpleConstr.create();
                            return sqlColumnConstrOrNull;
                        }
                        case 1: {
                            erTypeConstrOrNull = DataType.constructor();
                            return erTypeConstrOrNull.asUntyped();
                        }
                        case 2: {
                            sqlTypeConstrOrNull = SimpleConstr.create();
                            return sqlTypeConstrOrNull;
                        }
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }

                // No field is optional, so this ends in SchemaException.err() after finishing the
                // pending field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }

                // No field has a default, so this is rejected immediately without touching the
                // state.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires all three fields to have been opened and done not to have run yet. It
                // then stores sqlType, which no later nextFieldConstr call would otherwise finish.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create repeats the non-null checks on the three collected values.
         */
        public PKColumn dispose() {
            SchemaException.ensure(isDone);
            return PKColumn.create(sqlColumnVal, erTypeVal, sqlTypeVal);
        }

        /**
         * Number of fields opened so far, from 0 to 3.
         */
        private int next = 0;

        private boolean isDone = false;

        /**
         * Each ConstrOrNull slot holds its child only while that field is pending and is set back
         * to null once the value has been read out.
         */
        private SimpleConstr sqlColumnConstrOrNull = null;

        private DataType.Constr erTypeConstrOrNull = null;

        private SimpleConstr sqlTypeConstrOrNull = null;

        private String sqlColumnVal;

        private DataType erTypeVal;

        private String sqlTypeVal;
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
