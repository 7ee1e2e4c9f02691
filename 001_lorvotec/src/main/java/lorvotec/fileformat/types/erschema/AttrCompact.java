/*
 * Holds one immutable attribute description made of five parts: an optional column name, a
 * required SQL type string, a required DataType, an optional flag and an optional ordinal
 * position. Instances come from create or from the copy-returning setters, and both apply the same
 * non-null checks, so sqlType and type are never null once an instance exists. Equality compares
 * all five fields, and hashCode caches a value built from the same five. schemaStructTrav lets
 * generic schema code read the fields by index 0 to 4. Constr rebuilds an instance by receiving
 * those same indices strictly in order, and dispose then calls create.
 */
package lorvotec.fileformat.types.erschema;

import lorvotec.fileformat.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;

public class AttrCompact extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
        
    /**
     * Does no checking of its own. Callers inside the class pass only values that have passed
     * create's checks or that are copied from an existing instance.
     */
    private AttrCompact(String sqlCol, String sqlType, DataType type, boolean optional, Integer ordinalPos) {
        this.sqlCol = sqlCol;
        this.sqlType = sqlType;
        this.type = type;
        this.optional = optional;
        this.ordinalPos = ordinalPos;

    }
        
    /**
     * The OrNull parameters may be null and mark an absent column name or position. A null sqlType
     * or type is rejected by ensure, so no instance holds either of them as null.
     */
    public static AttrCompact create(String sqlColOrNull, String sqlType, DataType type, boolean optional, Integer ordinalPosOrNull) {
        schema.runtime.err.SchemaException.ensure(sqlType != null);
        schema.runtime.err.SchemaException.ensure(type != null);
        schema.runtime.err.SchemaException.ensure(true);
        return new AttrCompact(sqlColOrNull, sqlType, type, optional, ordinalPosOrNull);
    }
    
    public final static schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.erschema.MetaSchemaERSchema.SCHEMA;
    
    public final static String TYPE_NAME = "AttrCompact";
    
    // Seed of hashCode, also used in place of a zero hash.
    private final static int TYPE_HASH = -1937719342;

    /**
     * Lazily filled cache of hashCode. The value 0 means not yet computed, which is why hashCode
     * never stores 0.
     */
    private int hash = 0;

    private final String sqlCol;
    
    private final String sqlType;
    
    private final DataType type;
    
    private final boolean optional;
    
    /**
     * Boxed so that null can stand for an absent ordinal position.
     */
    private final Integer ordinalPos;
    
    /**
     * The try prefix marks a getter that may return null. The plain get methods return fields that
     * are guarded against null.
     */
    public String tryGetSqlCol() {
        return this.sqlCol;
    }
    
    public String getSqlType() {
        return this.sqlType;
    }
    
    public DataType getType() {
        return this.type;
    }
    
    public boolean getOptional() {
        return this.optional;
    }
    
    public Integer tryGetOrdinalPos() {
        return this.ordinalPos;
    }
    
    /**
     * Like every setter, this leaves the instance untouched and returns a copy with one field
     * replaced. Null is allowed here because the column name is optional.
     */
    public AttrCompact setSqlCol(String sqlColOrNull) {
        return new AttrCompact(sqlColOrNull, this.sqlType, this.type, this.optional, this.ordinalPos);
    }

    /**
     * Repeats create's null check so that a copy can't carry a null SQL type.
     */
    public AttrCompact setSqlType(String sqlType) {
        schema.runtime.err.SchemaException.ensure(sqlType != null);
        return new AttrCompact(this.sqlCol, sqlType, this.type, this.optional, this.ordinalPos);
    }

    public AttrCompact setType(DataType type) {
        schema.runtime.err.SchemaException.ensure(type != null);
        return new AttrCompact(this.sqlCol, this.sqlType, type, this.optional, this.ordinalPos);
    }

    public AttrCompact setOptional(boolean optional) {
        schema.runtime.err.SchemaException.ensure(true);
        return new AttrCompact(this.sqlCol, this.sqlType, this.type, optional, this.ordinalPos);
    }

    public AttrCompact setOrdinalPos(Integer ordinalPosOrNull) {
        return new AttrCompact(this.sqlCol, this.sqlType, this.type, this.optional, ordinalPosOrNull);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttrCompact && eq((AttrCompact)obj);
    }

    /**
     * Takes the identity short-cut first, then compares field by field in declaration order and
     * stops at the first mismatch. The DataType field is compared with its own eq rather than with
     * equals.
     */
    public boolean eq(AttrCompact obj) {
        
        if (obj == null) return false;
        if (this == obj) return true;
        
        return eqSqlCol(this, obj) && eqSqlType(this, obj) && eqType(this, obj) && eqOptional(this, obj) && eqOrdinalPos(this, obj);
    }
    
    /**
     * Null-aware comparison: two absent column names are equal, while an absent one and a present
     * one are not.
     */
    private static boolean eqSqlCol(AttrCompact o1, AttrCompact o2) {
        
        String f1 = o1.tryGetSqlCol();
        String f2 = o2.tryGetSqlCol();
        
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqSqlType(AttrCompact o1, AttrCompact o2) {
        
        String f1 = o1.getSqlType();
        String f2 = o2.getSqlType();
        
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqType(AttrCompact o1, AttrCompact o2) {
        
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqOptional(AttrCompact o1, AttrCompact o2) {
        
        boolean f1 = o1.getOptional();
        boolean f2 = o2.getOptional();
        
        return f1 == f2;
    }

    private static boolean eqOrdinalPos(AttrCompact o1, AttrCompact o2) {
        
        Integer f1 = o1.tryGetOrdinalPos();
        Integer f2 = o2.tryGetOrdinalPos();
        
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    /**
     * For debugging purposes only. The string format 
     * is not fixed. */
    public String toString() {

        StringBuffer out = new StringBuffer();

        out.append("{");

        out.append("sqlCol=");
        out.append(tryGetSqlCol());
        out.append(", ");

        out.append("sqlType=");
        out.append(getSqlType());
        out.append(", ");

        out.append("type=");
        out.append(getType());
        out.append(", ");

        out.append("optional=");
        out.append(getOptional());
        out.append(", ");

        out.append("ordinalPos=");
        out.append(tryGetOrdinalPos());

        out.append("}");

        return out.toString();
    }

    /**
     * Computed once and cached in hash, which is sound because every field is final. Each field's
     * hash is offset by its own constant and XORed into the seed, and an absent optional field
     * contributes only the bare constant. For example, a null sqlCol XORs 2075531810 into
     * TYPE_HASH.
     */
    public int hashCode() {

        if (hash == 0) {

            int h = TYPE_HASH;

            h ^= (sqlCol == null) ? 2075531810 : (sqlCol.hashCode() + 2075531810);

            h ^= sqlType.hashCode() - 82507048;

            h ^= type.hashCode() - 605623158;

            h ^= optional ? -1578401616 : 1578401615;

            h ^= (ordinalPos == null) ? 2099036019 : (ordinalPos.hashCode() + 2099036019);

            // A result of exactly 0 would look uncomputed and be recalculated on every call, so
            // the seed is stored instead.
            if (h == 0) h = TYPE_HASH;

            hash = h;
        }
        
        return hash;
    }
    
    // --- Traversers ---
    
    private final static DataType DEFAULT_TYPE_VALUE = DataType.createString();

    /**
     * The value given to optional when field 3 is skipped. isDefault's case 3 tests the same false
     * literal directly.
     */
    private final static boolean DEFAULT_OPTIONAL_VALUE = false;

    /**
     * Implemented for schema-based reflection. */
    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Implemented for schema-based reflection. */
    @Override
    public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
        
        // Field indices follow declaration order: 0 sqlCol, 1 sqlType, 2 type, 3 optional, 4
        // ordinalPos. Constr uses the same numbering.
        return new schema.runtime.accessors.traversers.StructTraverser() {
            
            @Override
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
                
                switch (fieldIndex) {
                    
                    case 0: {
                        
                        // An absent optional field is reported as null, not as a traverser over a
                        // null value.
                        if (tryGetSqlCol() == null) return null;
                        
                        // The wrapper reads through the getter whenever it is asked. Because the
                        // instance is immutable, the value it reports can't change afterwards.
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(tryGetSqlCol());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                        
                    }
                    
                    case 1: {
                        
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createString(getSqlType());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                        
                    }
                    
                    case 2: {
                        
                        // DataType is returned directly as the traverser for this field, so nested
                        // traversal continues inside it.
                        return getType();
                        
                    }
                    
                    case 3: {
                        
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createBool(getOptional());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                        
                    }
                    
                    case 4: {
                        
                        if (tryGetOrdinalPos() == null) return null;
                        
                        return new schema.runtime.accessors.traversers.SchemaTraverser() {
                            
                            @Override
                            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                                return schema.runtime.accessors.types.SimpleVal.createInt(tryGetOrdinalPos());
                            }

                            @Override
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                        
                    }
                    
                    // Indices outside 0..4 are errors, not absent fields.
                    default: throw schema.runtime.err.SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                
                // Only the two fields with a declared default can report true: type when it is
                // eq-equal to the string DataType, and optional when it is false. Fields 0 and 4
                // signal absence by tryGetField returning null instead.
                switch (fieldIndex) {
                    
                    case 0: return false;
                    case 1: return false;
                    case 2: return DEFAULT_TYPE_VALUE == null ? getType() == null : getType() != null && DEFAULT_TYPE_VALUE.eq(getType());
                    case 3: return false == getOptional();
                    case 4: return false;

                    default: return false;
                }
            }
        };
    }

    // --- Constructors ---
    
    /**
     * A constructor for {@link AttrCompact}.
     *
     * The fields are supplied in order through {@link #asUntyped()};
     * {@link #dispose()} then returns the result. */
    public static class Constr {

        private int next = 0; // Index of the next field to be constructed.
        /**
         * Set by done. dispose refuses to build until it is set, and done refuses to run a second
         * time.
         */
        private boolean isDone = false;
        
        /**
         * Each field pairs a pending sub-constructor with a value. The sub-constructor is non-null
         * only while that field is being filled, and its value is copied out when the next step
         * begins.
         */
        private SimpleConstr sqlColConstrOrNull = null;
        private String sqlColVal;
        
        private SimpleConstr sqlTypeConstrOrNull = null;
        private String sqlTypeVal;
        
        private DataType.Constr typeConstrOrNull = null;
        private DataType typeVal;
        
        private SimpleConstr optionalConstrOrNull = null;
        private boolean optionalVal;
        
        private SimpleConstr ordinalPosConstrOrNull = null;
        private Integer ordinalPosVal;
    
        private Constr() {}
        
        /**
         * Returns a helper object that can be used to construct the structure.
         * Can also be used with reflection. */
        public UntypedConstr asUntyped() {
            // The returned object shares this Constr's fields, so calls on it advance the same
            // next counter and fill the same values that dispose later reads.
            return new StructConstr() {

                /* Disposes the previous constructor.
                   Copies the result into the field. */
                private void disposePrevious() {
                    // Looks at the field whose constructor was handed out last (next - 1). A null
                    // constructor there means that field was skipped and the skip method already
                    // set its value, so nothing is copied.
                    switch (next - 1) {

                        case -1: /* Unspecified -> Ignore. */ break;

                        case 0: {
                            if (sqlColConstrOrNull != null) {
                                sqlColVal = sqlColConstrOrNull.dispose().asString();
                                sqlColConstrOrNull = null;
                            }
                            break;
                        }
                        case 1: {
                            // sqlType is required and neither skip method accepts index 1, so its
                            // constructor is expected to be pending here.
                            schema.runtime.err.SchemaException.errN(sqlTypeConstrOrNull);
                            sqlTypeVal = sqlTypeConstrOrNull.dispose().asString();
                            sqlTypeConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            if (typeConstrOrNull != null) {
                                typeVal = typeConstrOrNull.dispose();
                                typeConstrOrNull = null;
                            }
                            break;
                        }
                        case 3: {
                            if (optionalConstrOrNull != null) {
                                optionalVal = optionalConstrOrNull.dispose().asBool();
                                optionalConstrOrNull = null;
                            }
                            break;
                        }
                        case 4: {
                            if (ordinalPosConstrOrNull != null) {
                                // The int read from the simple constructor is boxed because
                                // ordinalPos is an Integer.
                                ordinalPosVal = new Integer(ordinalPosConstrOrNull.dispose().asInt());
                                ordinalPosConstrOrNull = null;
                            }
                            break;
                        }

                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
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
                        case 3: {
                            optionalConstrOrNull = SimpleConstr.create();
                            return optionalConstrOrNull;
                        }
                        case 4: {
                            ordinalPosConstrOrNull = SimpleConstr.create();
                            return ordinalPosConstrOrNull;
                        }

                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {

                    disposePrevious();

                    switch (next++) {

                        case 0: {
                            sqlColVal = null;
                            break;
                        }
                        case 4: {
                            ordinalPosVal = null;
                            break;
                        }

                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {

                    disposePrevious();

                    switch (next++) {

                        case 2: {
                            typeVal = DEFAULT_TYPE_VALUE;
                            break;
                        }
                        case 3: {
                            optionalVal = DEFAULT_OPTIONAL_VALUE;
                            break;
                        }

                        default: throw schema.runtime.err.SchemaException.err();
                    }
                }

                @Override
                public void done() {

                    schema.runtime.err.SchemaException.ensure(!isDone);
                    schema.runtime.err.SchemaException.ensure(next == 5);

                    disposePrevious();

                    isDone = true;
                }
            };
        }
        
        /**
         * Returns the constructed structure (only after the {@link #asUntyped()} constructor
         * has completed). */
        public lorvotec.fileformat.types.erschema.AttrCompact dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return lorvotec.fileformat.types.erschema.AttrCompact.create(sqlColVal, sqlTypeVal, typeVal, optionalVal, ordinalPosVal);
        }
    }

    /**
     * Type-specific constructor generator. */
    public final static Constr constructor() {
        return new Constr();
    }
}
