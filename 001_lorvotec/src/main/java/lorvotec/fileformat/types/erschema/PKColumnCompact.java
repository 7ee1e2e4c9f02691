/*
 * Stores one immutable record of a SQL column name, a SQL type string and a DataType. The DataType
 * field carries a default equal to DataType.createString(). create and the set methods check each
 * value for null and return new instances. schemaStructTrav exposes the fields by index 0, 1, 2
 * and marks field 2 as default when it matches that default value. The nested Constr accepts the
 * fields in the same order and lets field 2 be either built or skipped to take the default, before
 * done and dispose yield the finished object.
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


public class PKColumnCompact extends SchemaTraverser  implements ImmObject{
    public static final Schema SCHEMA =     MetaSchemaERSchema.SCHEMA
;
    public static final String TYPE_NAME =
        "PKColumnCompact";
    private static final int TYPE_HASH =
        -659740494;

    /**
     * Lazily filled hash cache. A value of 0 means not yet computed, so hashCode replaces a
     * computed 0 with TYPE_HASH.
     */
    private int hash = 0;
    private final String sqlCol;
    private final String sqlType;
    private final DataType type;

    private PKColumnCompact (String sqlCol, String sqlType, DataType type) {
        this.sqlCol = sqlCol;
        this.sqlType = sqlType;
        this.type = type;
    }
    /**
     * The only public way to make an instance. Each of the three values passes through
     * SchemaException.ensure, which hashCode relies on when it calls hashCode on each field.
     */
    public static PKColumnCompact create (String sqlCol, String sqlType, DataType type) {
        SchemaException.ensure(sqlCol != null);
        SchemaException.ensure(sqlType != null);
        SchemaException.ensure(type != null);
        return new PKColumnCompact (sqlCol, sqlType, type);
    }

    //getters

    public String getSqlCol () {return this.sqlCol;}

    public String getSqlType () {return this.sqlType;}

    public DataType getType () {return this.type;}


    //updaters
    public PKColumnCompact setSqlCol (String sqlCol) {
        // Each updater builds a new object with one field replaced and the others copied, leaving
        // this instance and its cached hash untouched.
        SchemaException.ensure(sqlCol != null);
        return new PKColumnCompact (sqlCol, sqlType, type);
    }

    public PKColumnCompact setSqlType (String sqlType) {
        SchemaException.ensure(sqlType != null);
        return new PKColumnCompact (sqlCol, sqlType, type);
    }

    public PKColumnCompact setType (DataType type) {
        SchemaException.ensure(type != null);
        return new PKColumnCompact (sqlCol, sqlType, type);
    }


    public boolean equals (Object obj) {
        return obj instanceof PKColumnCompact && eq((PKColumnCompact) obj);
    }
    /**
     * Identity short-cut, then a field-by-field comparison in declaration order that stops at the
     * first difference.
     */
    public boolean eq (PKColumnCompact obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        return eqSqlCol (this, obj) &&
            eqSqlType (this, obj) &&
            eqType (this, obj);
    }
    private static boolean eqSqlCol (PKColumnCompact o1, PKColumnCompact o2) {
        String f1 = o1.getSqlCol();
        String f2 = o2.getSqlCol();
        return (f1 == null)
            ? (f2 == null)
            : (f2 != null && f1.equals(f2));
    }
    private static boolean eqSqlType (PKColumnCompact o1, PKColumnCompact o2) {
        String f1 = o1.getSqlType();
        String f2 = o2.getSqlType();
        return (f1 == null)
            ? (f2 == null)
            : (f2 != null && f1.equals(f2));
    }
    /**
     * type is compared with DataType.eq, the same comparison isDefault uses against the default
     * value.
     */
    private static boolean eqType (PKColumnCompact o1, PKColumnCompact o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        return (f1 == null)
            ? (f2 == null)
            : (f2 != null && f1.eq(f2));
    }


    /**
     * Yields text such as {sqlCol=ID, sqlType=INTEGER, type=...}, where the DataType prints
     * through its own toString.
     */
    public String toString () {
        StringBuffer out = new StringBuffer();
        out.append ("{");
        out.append ("sqlCol");
        out.append ("=");
        out.append (getSqlCol());
        out.append (", ");
        out.append ("sqlType");
        out.append ("=");
        out.append (getSqlType());
        out.append (", ");
        out.append ("type");
        out.append ("=");
        out.append (getType());
        out.append ("}");
        return out.toString();

    }


    //hashCode

    public int hashCode () {
        // XORs the seed with each field hash shifted by a constant. An all-cancelling result of 0
        // is replaced with TYPE_HASH so that the cache check above still recognises a computed
        // value.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= (sqlCol.hashCode() + 2075531810);
            h ^= (sqlType.hashCode() + -82507048);
            h ^= (type.hashCode() + -605623158);
            hash = ((h == 0) ? TYPE_HASH : h);
        }
        return hash;
    }


    //traversers
    private static final DataType DEFAULT_TYPE_VALUE = DataType.createString();
    public boolean  schemaIsStruct () {return  true;}

    /**
     * A fresh traverser on each call, with index 0 for sqlCol, 1 for sqlType and 2 for type.
     */
    public StructTraverser  schemaStructTrav () {
        return new  StructTraverser () {

            public SchemaTraverser tryGetField (int fieldIndex) {

                switch (fieldIndex) {
                    case 0 :
                        // String fields are wrapped in a small traverser that reports itself as
                        // simple and yields a string SimpleVal.
                        return new SchemaTraverser() {
                            public SimpleVal  schemaSimpleTrav () {
                                {
                                    return SimpleVal.createString(PKColumnCompact.this.getSqlCol());
                                }

                            }

                            public boolean  schemaIsSimple () {return  true;}

                        };
                    case 1 :
                        return new SchemaTraverser() {
                            public SimpleVal  schemaSimpleTrav () {
                                {
                                    return SimpleVal.createString(PKColumnCompact.this.getSqlType());
                                }

                            }

                            public boolean  schemaIsSimple () {return  true;}

                        };
                    case 2 :
                        // The DataType is already a SchemaTraverser, so it is handed out
                        // unwrapped.
                        return PKColumnCompact.this.getType();
                }
                // Indices other than 0, 1 and 2 end in the exception from SchemaException.err().
                throw  SchemaException.err();
            }

            // Only field 2 can count as default. It does so when type is eq to DEFAULT_TYPE_VALUE,
            // for example a type made by DataType.createString(). Fields 0 and 1 always return
            // false.
            public boolean isDefault (int fieldIndex) {
                switch (fieldIndex) {
                    case 2 : return DEFAULT_TYPE_VALUE == null
                        ?  PKColumnCompact.this.getType() == null
                        :  PKColumnCompact.this.getType() != null &&
                           DEFAULT_TYPE_VALUE.eq(PKColumnCompact.this.getType());
                }
                return false;
            }

        };
    }

    //constructor

    public static class Constr {


        /**
         * Number of fields opened so far. disposePrevious uses next-1 to pick the field still
         * waiting to be closed.
         */
        private int next = 0;
        /**
         * Guards the ordering: done may run only once, and dispose only after done.
         */
        private boolean isDone = false;
        private SimpleConstr sqlColConstrOrNull = null;
        private SimpleConstr sqlTypeConstrOrNull = null;
        /**
         * Stays null when field 2 is skipped with skipNextDefField, which is why disposePrevious
         * checks it before disposing.
         */
        private DataType.Constr typeConstrOrNull = null;
        private String sqlColVal;
        private String sqlTypeVal;
        private DataType typeVal;

        private Constr () {}


        /**
         * All StructConstr objects returned here share this Constr's state, so the fields go in
         * order 0, 1, 2 through one stream of calls.
         */
        public UntypedConstr asUntyped () {
            return new StructConstr() {
                // Converts the pending sub-constructor of field next-1 into its value. Case -1 is
                // the first call, when nothing is pending yet.
                private void disposePrevious () {
                    switch (next-1) {
                        case -1 : break;
                        case 0 :
                        {
                            SchemaException.errN(sqlColConstrOrNull);
                            sqlColVal = sqlColConstrOrNull.dispose().asString();
                            sqlColConstrOrNull = null;
                            break;
                        }
                        case 1 :
                        {
                            SchemaException.errN(sqlTypeConstrOrNull);
                            sqlTypeVal = sqlTypeConstrOrNull.dispose().asString();
                            sqlTypeConstrOrNull = null;
                            break;
                        }
                        case 2 :
                        {
                            // Unlike fields 0 and 1, a missing constructor is allowed here. After
                            // skipNextDefField, typeVal already holds the default and must not be
                            // overwritten.
                            if (typeConstrOrNull != null) {
                                typeVal = typeConstrOrNull.dispose();
                                typeConstrOrNull = null;
                            }
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
                // Closes the previous field, opens the one at next and advances it. A call once
                // all three fields are open closes field 2 and then throws from the default
                // branch.
                public UntypedConstr nextFieldConstr () {
                    disposePrevious();
                    switch (next++) {
                        case 0 :
                        {
                            sqlColConstrOrNull = SimpleConstr.create();
                            return sqlColConstrOrNull;
                        }
                        case 1 :
                        {
                            sqlTypeConstrOrNull = SimpleConstr.create();
                            return sqlTypeConstrOrNull;
                        }
                        case 2 :
                        {
                            typeConstrOrNull = DataType.constructor();
                            return typeConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();
                    }
                }
                // The record has no optional fields, so this always throws after closing the
                // previous field and advancing next.
                public void skipNextOptField () {
                    disposePrevious();
                    switch (next++) {
                        default: throw SchemaException.err();
                    }
                }

                // Only field 2 can be skipped. After two nextFieldConstr calls next is 2, and this
                // call closes sqlType, moves next to 3 and puts the default into typeVal. done
                // then finds no type constructor to dispose. At any other position this throws,
                // with next already advanced.
                public void skipNextDefField () {
                    disposePrevious();
                    switch (next++) {
                        case 2 :
                        {
                            typeVal = DEFAULT_TYPE_VALUE;
                            return;
                        }
                        default: throw SchemaException.err();
                    }
                }

                // Demands that all three fields were opened or skipped. The closing
                // disposePrevious captures field 2 when it was built rather than skipped.
                public void done () {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }





        /**
         * Allowed only after done. create re-checks that all three collected values are non-null.
         */
        public PKColumnCompact dispose() {
            SchemaException.ensure(isDone);
            return PKColumnCompact.create (this.sqlColVal, this.sqlTypeVal, this.typeVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
