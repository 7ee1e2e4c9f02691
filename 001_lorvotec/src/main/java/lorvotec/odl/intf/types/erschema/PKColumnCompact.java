/*
 * Holds an immutable record of an SQL column name, an SQL type string and a DataType, all three
 * required to be non-null. It provides value equality with a cached hash and a traversal view as a
 * three-field struct. Unlike PKColumn, the third field has a default: an instance whose type
 * equals DataType.createString() reports that field as default during traversal. A builder may
 * skip that field, in which case the default is filled in. The nested Constr fills fields in the
 * order sqlCol, sqlType, type.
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

public class PKColumnCompact extends SchemaTraverser implements ImmObject {
    private PKColumnCompact(String sqlCol_, String sqlType_, DataType type_) {
        sqlCol = sqlCol_;
        sqlType = sqlType_;
        type = type_;
    }

    /**
     * All three values are checked through SchemaException.ensure, so a skipped type must already
     * have been replaced by the default before create is reached.
     */
    public static PKColumnCompact create(String sqlCol_, String sqlType_, DataType type_) {
        SchemaException.ensure(sqlCol_ != null);
        SchemaException.ensure(sqlType_ != null);
        SchemaException.ensure(type_ != null);
        return new PKColumnCompact(sqlCol_, sqlType_, type_);
    }

    public String getSqlCol() {
        return sqlCol;
    }

    public String getSqlType() {
        return sqlType;
    }

    public DataType getType() {
        return type;
    }

    public PKColumnCompact setSqlCol(String sqlCol_) {
        SchemaException.ensure(sqlCol_ != null);
        return new PKColumnCompact(sqlCol_, sqlType, type);
    }

    public PKColumnCompact setSqlType(String sqlType_) {
        SchemaException.ensure(sqlType_ != null);
        return new PKColumnCompact(sqlCol, sqlType_, type);
    }

    /**
     * Copy-on-write: returns a new instance with a different type and the same column name and SQL
     * type.
     */
    public PKColumnCompact setType(DataType type_) {
        SchemaException.ensure(type_ != null);
        return new PKColumnCompact(sqlCol, sqlType, type_);
    }

    public boolean equals(Object obj) {
        return obj instanceof PKColumnCompact && eq((PKColumnCompact)obj);
    }

    /**
     * Fields are compared in order (sqlCol, sqlType, type), stopping at the first mismatch. The
     * strings use String.equals and the DataType uses its own eq.
     */
    public boolean eq(PKColumnCompact obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqSqlCol(this, obj) && eqSqlType(this, obj) && eqType(this, obj);
    }

    private static boolean eqSqlCol(PKColumnCompact o1, PKColumnCompact o2) {
        String f1 = o1.getSqlCol();
        String f2 = o2.getSqlCol();
        if (f1 == null) {
            return f2 == null;
        }
        else {
            return f2 != null && f1.equals(f2);
        }
    }

    private static boolean eqSqlType(PKColumnCompact o1, PKColumnCompact o2) {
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
     * Two null types are equal and one null is unequal; otherwise DataType.eq decides.
     */
    private static boolean eqType(PKColumnCompact o1, PKColumnCompact o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        if (f1 == null) {
            return f2 == null;
        }
        else {
            return f2 != null && f1.eq(f2);
        }
    }

    /**
     * Renders as {sqlCol=..., sqlType=..., type=...}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("sqlCol");
        out.append("=");
        out.append(getSqlCol());
        out.append(", ");
        out.append("sqlType");
        out.append("=");
        out.append(getSqlType());
        out.append(", ");
        out.append("type");
        out.append("=");
        out.append(getType());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed on first use and cached, with 0 meaning not yet computed. Each field's hash is
     * shifted by a fixed constant and XORed into TYPE_HASH. An exact-0 result is replaced with
     * TYPE_HASH so that the cache stays filled and the hash is not recomputed on every call.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= sqlCol.hashCode() + 2075531810;
            h ^= sqlType.hashCode() - 82507048;
            h ^= type.hashCode() - 605623158;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Index order matches the Constr order: 0 sqlCol, 1 sqlType, 2 type. Any other index throws
     * SchemaException.err().
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0: {
                        // A fresh anonymous traverser on each call presents the column name as a
                        // simple string value.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(PKColumnCompact.this.getSqlCol());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 1: {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(PKColumnCompact.this.getSqlType());
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                    case 2: {
                        // The DataType is a traverser already and is returned without wrapping.
                        return PKColumnCompact.this.getType();
                    }
                }
                throw SchemaException.err();
            }

            // Only index 2 can be default; indexes 0 and 1 and any unknown index fall through to
            // false.
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                    case 2: {
                        // Compares the current type with DEFAULT_TYPE_VALUE through DataType.eq.
                        // For example, an instance created with DataType.createString() reports
                        // true here, while any type that is not eq to it reports false.
                        return DEFAULT_TYPE_VALUE == null ? getType() == null : getType() != null && DEFAULT_TYPE_VALUE.eq(getType());
                    }
                }
                return false;
            }
        };
    }

    private int hash = 0;

    private final String sqlCol;

    private final String sqlType;

    private final DataType type;

    /**
     * Seed for hashCode and its replacement value when the mix comes out as 0.
     */
    private static final int TYPE_HASH = -659740494;

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "PKColumnCompact";

    /**
     * A single-use builder. Fields 0 and 1 must be supplied through nextFieldConstr. Field 2 may
     * be supplied the same way or skipped with skipNextDefField, and done must follow before
     * dispose.
     */
    public static class Constr {
        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the child constructor of field next - 1. Case -1 means nothing has been
                // opened yet.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            SchemaException.errN(sqlColConstrOrNull);
                            sqlColVal = sqlColConstrOrNull.dispose().asString();
                            sqlColConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(sqlTypeConstrOrNull);
                            sqlTypeVal = sqlTypeConstrOrNull.dispose().asString();
                            sqlTypeConstrOrNull = null;
                            break;
                        }
                        // The null check is needed because a skipped type never gets a child
                        // constructor. In that case typeVal already holds the default and must not
                        // be overwritten.
                        case 2: {
                            if (typeConstrOrNull != null) {
                                typeVal = typeConstrOrNull.dispose();
                                typeConstrOrNull = null;
                            }
                            break;
                        }
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }

                // For example, after two calls next is 2 and a SimpleConstr for sqlType is
                // pending. A third call stores sqlTypeVal, opens a DataType constructor and sets
                // next to 3.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            sqlColConstrOrNull = SimpleConstr.create();
                            return sqlColConstrOrNull;
                        }
                        case 1: {
                            sqlTypeConstrOrNull = SimpleConstr.create();
                            return sqlTypeConstrOrNull;
                        }
                        case 2: {
                            typeConstrOrNull = DataType.constructor();
                            return typeConstrOrNull.asUntyped();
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

                // Skips a field that has a default; only index 2 qualifies. Trace: with next at 2,
                // this stores sqlTypeVal, sets typeVal to the default and sets next to 3; done
                // then finds no pending type constructor. At index 0 or 1 it throws, but only
                // after next has already advanced.
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 2: {
                            typeVal = DEFAULT_TYPE_VALUE;
                            break;
                        }
                        default: {
                            throw SchemaException.err();
                        }
                    }
                }

                // Requires all three fields to have been opened or skipped, and done not to have
                // run yet. It then finishes a pending type constructor, if one exists.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create rejects any field left null.
         */
        public PKColumnCompact dispose() {
            SchemaException.ensure(isDone);
            return PKColumnCompact.create(sqlColVal, sqlTypeVal, typeVal);
        }

        /**
         * Number of fields opened or skipped so far, from 0 to 3.
         */
        private int next = 0;

        private boolean isDone = false;

        private SimpleConstr sqlColConstrOrNull = null;

        private SimpleConstr sqlTypeConstrOrNull = null;

        /**
         * Stays null when the type field is skipped, which disposePrevious relies on.
         */
        private DataType.Constr typeConstrOrNull = null;

        private String sqlColVal;

        private String sqlTypeVal;

        private DataType typeVal;
    }

    public static final Constr constructor() {
        return new Constr();
    }

    /**
     * Value used both to fill a skipped type field and to decide whether traversal reports the
     * field as default.
     */
    private static final DataType DEFAULT_TYPE_VALUE = DataType.createString();
}
