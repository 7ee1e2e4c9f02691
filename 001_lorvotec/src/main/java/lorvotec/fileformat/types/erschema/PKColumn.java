/*
 * Holds one immutable record of three required values: a SQL column name, a DataType and a SQL
 * type string. The record is exposed to the schema runtime for both reading and building. The
 * static create factory and the three set methods check each value for null and produce a fresh
 * instance, so an existing object is never altered. schemaStructTrav lets generic code walk the
 * fields by index 0, 1, 2. The nested Constr is filled field by field in that same order through
 * asUntyped, then closed with done and read out with dispose.
 */
package lorvotec.fileformat.types.erschema;

import lorvotec.fileformat.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;


public class PKColumn extends SchemaTraverser  implements ImmObject{
    public static final Schema SCHEMA =     MetaSchemaERSchema.SCHEMA
;
    public static final String TYPE_NAME =
        "PKColumn";
    private static final int TYPE_HASH =
        1853169969;

    /**
     * Lazily filled cache for hashCode. A value of 0 means not yet computed, which is why hashCode
     * never stores 0 itself.
     */
    private int hash = 0;
    private final String sqlColumn;
    private final DataType erType;
    private final String sqlType;

    private PKColumn (String sqlColumn, DataType erType, String sqlType) {
        this.sqlColumn = sqlColumn;
        this.erType = erType;
        this.sqlType = sqlType;
    }
    /**
     * Single public entry point for new instances. Each value is checked with
     * SchemaException.ensure, which lets hashCode call hashCode on every field without its own
     * null checks.
     */
    public static PKColumn create (String sqlColumn, DataType erType, String sqlType) {
        SchemaException.ensure(sqlColumn != null);
        SchemaException.ensure(erType != null);
        SchemaException.ensure(sqlType != null);
        return new PKColumn (sqlColumn, erType, sqlType);
    }

    //getters

    public String getSqlColumn () {return this.sqlColumn;}

    public DataType getErType () {return this.erType;}

    public String getSqlType () {return this.sqlType;}


    //updaters
    public PKColumn setSqlColumn (String sqlColumn) {
        // Updaters copy the two untouched fields into a new object instead of changing this one,
        // so instances stay immutable and a cached hash stays valid.
        SchemaException.ensure(sqlColumn != null);
        return new PKColumn (sqlColumn, erType, sqlType);
    }

    public PKColumn setErType (DataType erType) {
        SchemaException.ensure(erType != null);
        return new PKColumn (sqlColumn, erType, sqlType);
    }

    public PKColumn setSqlType (String sqlType) {
        SchemaException.ensure(sqlType != null);
        return new PKColumn (sqlColumn, erType, sqlType);
    }


    public boolean equals (Object obj) {
        return obj instanceof PKColumn && eq((PKColumn) obj);
    }
    /**
     * Checks identity first, then compares the fields in declaration order and stops at the first
     * mismatch; the DataType field is compared with its own eq method rather than equals.
     */
    public boolean eq (PKColumn obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        return eqSqlColumn (this, obj) &&
            eqErType (this, obj) &&
            eqSqlType (this, obj);
    }
    /**
     * Treats two nulls as equal and one null as unequal, the same pattern used by the other two
     * field helpers.
     */
    private static boolean eqSqlColumn (PKColumn o1, PKColumn o2) {
        String f1 = o1.getSqlColumn();
        String f2 = o2.getSqlColumn();
        return (f1 == null)
            ? (f2 == null)
            : (f2 != null && f1.equals(f2));
    }
    private static boolean eqErType (PKColumn o1, PKColumn o2) {
        DataType f1 = o1.getErType();
        DataType f2 = o2.getErType();
        return (f1 == null)
            ? (f2 == null)
            : (f2 != null && f1.eq(f2));
    }
    private static boolean eqSqlType (PKColumn o1, PKColumn o2) {
        String f1 = o1.getSqlType();
        String f2 = o2.getSqlType();
        return (f1 == null)
            ? (f2 == null)
            : (f2 != null && f1.equals(f2));
    }


    /**
     * Produces text such as {sqlColumn=ID, erType=..., sqlType=INTEGER}, where erType is rendered
     * by its own toString.
     */
    public String toString () {
        StringBuffer out = new StringBuffer();
        out.append ("{");
        out.append ("sqlColumn");
        out.append ("=");
        out.append (getSqlColumn());
        out.append (", ");
        out.append ("erType");
        out.append ("=");
        out.append (getErType());
        out.append (", ");
        out.append ("sqlType");
        out.append ("=");
        out.append (getSqlType());
        out.append ("}");
        return out.toString();

    }


    //hashCode

    public int hashCode () {
        // XORs the type seed with each field's hash plus a fixed offset. If the XOR happens to
        // cancel to 0, TYPE_HASH is stored instead, because a stored 0 would look like an empty
        // cache and force a recompute on every call.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (sqlColumn.hashCode() + 1819074420);
            h ^= (erType.hashCode() + 1674984151);
            h ^= (sqlType.hashCode() + -82507048);
            hash = ((h == 0) ? TYPE_HASH : h);
        }
        return hash;
    }


    //traversers

    public boolean  schemaIsStruct () {return  true;}

    /**
     * Each call returns a new traverser, and field indices follow the declaration order sqlColumn,
     * erType, sqlType.
     */
    public StructTraverser  schemaStructTrav () {
        return new  StructTraverser () {

            public SchemaTraverser tryGetField (int fieldIndex) {

                switch (fieldIndex) {
                    case 0 :
                        // A string field is wrapped in a one-off traverser that reports itself as
                        // simple and yields the value as a string SimpleVal.
                        return new SchemaTraverser() {
                            public SimpleVal  schemaSimpleTrav () {
                                {
                                    return SimpleVal.createString(PKColumn.this.getSqlColumn());
                                }

                            }

                            public boolean  schemaIsSimple () {return  true;}

                        };
                    case 1 :
                        // DataType is itself a SchemaTraverser, so it is returned directly rather
                        // than wrapped.
                        return PKColumn.this.getErType();
                    case 2 :
                        return new SchemaTraverser() {
                            public SimpleVal  schemaSimpleTrav () {
                                {
                                    return SimpleVal.createString(PKColumn.this.getSqlType());
                                }

                            }

                            public boolean  schemaIsSimple () {return  true;}

                        };
                }
                // Any index outside 0 to 2 ends in the exception produced by
                // SchemaException.err().
                throw  SchemaException.err();
            }

            // None of the three fields has a default value, so no index is ever reported as
            // default.
            public boolean isDefault (int fieldIndex) {return  false;}

        };
    }

    //constructor

    public static class Constr {


        /**
         * Count of fields started so far. disposePrevious reads next-1 to find which field's
         * sub-constructor is still pending.
         */
        private int next = 0;
        /**
         * Set by done. dispose refuses to build until it is true, and done refuses to run a second
         * time.
         */
        private boolean isDone = false;
        /**
         * Sub-constructors for fields in progress, each cleared once its value has been moved into
         * the matching ...Val field below.
         */
        private SimpleConstr sqlColumnConstrOrNull = null;
        private DataType.Constr erTypeConstrOrNull = null;
        private SimpleConstr sqlTypeConstrOrNull = null;
        private String sqlColumnVal;
        private DataType erTypeVal;
        private String sqlTypeVal;

        private Constr () {}


        /**
         * Each StructConstr returned here shares this Constr's counter and values, so the fields
         * must be fed in order 0, 1, 2 through a single stream of calls.
         */
        public UntypedConstr asUntyped () {
            return new StructConstr() {
                // Finishes the field started last, turning its sub-constructor into a plain value.
                // Case -1 covers the first call, made before any field has begun.
                private void disposePrevious () {
                    switch (next-1) {
                        case -1 : break;
                        case 0 :
                        {
                            SchemaException.errN(sqlColumnConstrOrNull);
                            sqlColumnVal = sqlColumnConstrOrNull.dispose().asString();
                            sqlColumnConstrOrNull = null;
                            break;
                        }
                        case 1 :
                        {
                            SchemaException.errN(erTypeConstrOrNull);
                            erTypeVal = erTypeConstrOrNull.dispose();
                            erTypeConstrOrNull = null;
                            break;
                        }
                        case 2 :
                        {
                            SchemaException.errN(sqlTypeConstrOrNull);
                            sqlTypeVal = sqlTypeConstrOrNull.dispose().asString();
                            sqlTypeConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
                // Closes the previous field before opening the next one, then advances next. In a
                // full build, calls one to three return constructors for sqlColumn, erType and
                // sqlType and leave next at 3. A fourth call would close sqlType and then hit the
                // default branch.
                public UntypedConstr nextFieldConstr () {
                    disposePrevious();
                    switch (next++) {
                        case 0 :
                        {
                            sqlColumnConstrOrNull = SimpleConstr.create();
                            return sqlColumnConstrOrNull;
                        }
                        case 1 :
                        {
                            erTypeConstrOrNull = DataType.constructor();
                            return erTypeConstrOrNull.asUntyped();
                        }
                        case 2 :
                        {
                            sqlTypeConstrOrNull = SimpleConstr.create();
                            return sqlTypeConstrOrNull;
                        }
                        default: throw SchemaException.err();
                    }
                }
                // No field here is optional, so this always throws, though only after closing the
                // previous field and advancing next.
                public void skipNextOptField () {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                // No field has a default value, so a request to skip one is always rejected.
                public void skipNextDefField () {
                    throw SchemaException.err();
                }

                // Requires exactly three fields to have been started. The final disposePrevious
                // captures the sqlType value, which no later nextFieldConstr call exists to
                // collect.
                public void done () {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }





        /**
         * Only valid after done. The build goes through create, so the null checks apply again to
         * the collected values.
         */
        public PKColumn dispose() {
            SchemaException.ensure(isDone);
            return PKColumn.create (this.sqlColumnVal, this.erTypeVal, this.sqlTypeVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
