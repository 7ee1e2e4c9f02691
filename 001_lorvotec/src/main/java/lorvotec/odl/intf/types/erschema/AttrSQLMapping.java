/*
 * Immutable record of a column name, a column type and an optional ordinal position, with value
 * equality, a lazily cached hash, and schema-runtime views. The struct traverser exposes the three
 * values as fields 0, 1 and 2, and returns null for field 2 when no position is set. Constr
 * rebuilds an instance in the same field order: nextFieldConstr for fields 0 and 1, then either
 * nextFieldConstr or skipNextOptField for field 2, then done and dispose. The Constr and the
 * StructConstr it hands out share one counter, one done flag and the collected values.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//############################################
//###   Source:   schema  MetaSchemaERSchema 
//###   Type:     type  AttrSQLMapping       
//############################################

public class AttrSQLMapping extends SchemaTraverser implements ImmObject
{
    
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "AttrSQLMapping";
    private static final int TYPE_HASH = -1065714671;
    
    /**
     * Filled lazily by hashCode; 0 marks a hash that has not been computed yet.
     */
    private int hash = 0;
    
    private final String sqlColumn;
    private final String sqlType;
    /**
     * The only optional field: create and setOrdinalPos both accept null for it.
     */
    private final Integer ordinalPos;
    private AttrSQLMapping(String sqlColumn, String sqlType, Integer ordinalPos)
    {
        this.sqlColumn = sqlColumn;
        this.sqlType = sqlType;
        this.ordinalPos = ordinalPos;
    }
    /**
     * sqlColumn and sqlType must be non-null, which lets hashCode call their hashCode() directly;
     * ordinalPosOrNull may be null.
     */
    public static AttrSQLMapping create(String sqlColumn, String sqlType, Integer ordinalPosOrNull)
    {
        SchemaException.ensure(sqlColumn != null);
        SchemaException.ensure(sqlType != null);
        return new AttrSQLMapping(sqlColumn, sqlType, ordinalPosOrNull);
    }
    
    
    public String getSqlColumn()
    {
        return sqlColumn;
    }
    public String getSqlType()
    {
        return sqlType;
    }
    public Integer tryGetOrdinalPos()
    {
        return ordinalPos;
    }
    
    /**
     * Each setter returns a new instance that copies the other two fields; the receiver is left
     * unchanged.
     */
    public AttrSQLMapping setSqlColumn(String sqlColumn)
    {
        SchemaException.ensure(sqlColumn != null);
        return new AttrSQLMapping(sqlColumn, this.sqlType, this.ordinalPos);
    }
    public AttrSQLMapping setSqlType(String sqlType)
    {
        SchemaException.ensure(sqlType != null);
        return new AttrSQLMapping(this.sqlColumn, sqlType, this.ordinalPos);
    }
    public AttrSQLMapping setOrdinalPos(Integer ordinalPosOrNull)
    {
        return new AttrSQLMapping(this.sqlColumn, this.sqlType, ordinalPosOrNull);
    }
    
    
    public boolean equals (Object obj)
    {
        return obj instanceof AttrSQLMapping && eq((AttrSQLMapping)obj);
    }
    public boolean eq (AttrSQLMapping obj)
    {
        if (obj==null) return false;
        if (this==obj) return true;
        // Fields are compared in declaration order, and the comparison stops at the first
        // difference; a null argument gives false rather than throwing.
        return true
          && eqSqlColumn(this,obj)
          && eqSqlType(this,obj)
          && eqOrdinalPos(this,obj)
        ;
    }
    private static boolean eqSqlColumn (AttrSQLMapping o1, AttrSQLMapping o2)
    {
        String f1 = o1.getSqlColumn();
        String f2 = o2.getSqlColumn();
        return  f1==null? f2==null : f2!=null && f1.equals(f2);
    }
    private static boolean eqSqlType (AttrSQLMapping o1, AttrSQLMapping o2)
    {
        String f1 = o1.getSqlType();
        String f2 = o2.getSqlType();
        return  f1==null? f2==null : f2!=null && f1.equals(f2);
    }
    /**
     * Two absent positions are equal, an absent and a present position are not, and two present
     * positions compare by Integer.equals.
     */
    private static boolean eqOrdinalPos (AttrSQLMapping o1, AttrSQLMapping o2)
    {
        Integer f1 = o1.tryGetOrdinalPos();
        Integer f2 = o2.tryGetOrdinalPos();
        return  f1==null? f2==null : f2!=null && f1.equals(f2);
    }
    
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("sqlColumn"); out.append("="); out.append(getSqlColumn()); out.append(", ");
        out.append("sqlType"); out.append("="); out.append(getSqlType()); out.append(", ");
        // An absent position prints as null, for example {sqlColumn=id, sqlType=INT,
        // ordinalPos=null}.
        out.append("ordinalPos"); out.append("="); out.append(tryGetOrdinalPos());
        out.append("}");
        return out.toString();
    }
    
    
    public int hashCode()
    {
        // Each field is XORed in after its own constant is added, and a null ordinalPos
        // contributes just its constant. A result of 0 is replaced by TYPE_HASH, so the cache
        // marker is never stored.
        if (hash==0) {
            int h = TYPE_HASH;
              h ^= sqlColumn.hashCode() + 1819074420;
              h ^= sqlType.hashCode() - 82507048;
              h ^= (ordinalPos==null? 2099036019 : ordinalPos.hashCode() + 2099036019);
            hash = h==0? TYPE_HASH : h;
        }
        return hash;
    }
    
    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                // Any index outside 0 to 2 throws.
                switch (fieldIndex) {
                case 0:
                    {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createString(getSqlColumn());
                            }
                            public boolean schemaIsSimple() { return true; }
                        };
                    }
                case 1:
                    {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createString(getSqlType());
                            }
                            public boolean schemaIsSimple() { return true; }
                        };
                    }
                case 2:
                    {
                        // Field 2 is optional: when no position is set, the traverser reports the
                        // field as absent by returning null instead of a field traverser.
                        if (tryGetOrdinalPos() == null) return null;
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav()
                            {
                                return SimpleVal.createInt(tryGetOrdinalPos());
                            }
                            public boolean schemaIsSimple() { return true; }
                        };
                    }
                default: throw SchemaException.err();
                }
            }
            // No field here has a default value, and skipNextDefField below always throws.
            public boolean isDefault(int fieldIndex)
            {
                return false;
            }
        };
    }
    
    
    public static class Constr {
        
        /**
         * Index of the next field to hand out; disposePrevious reads next - 1 to collect the value
         * of the field handed out last.
         */
        private int next = 0;
        private boolean isDone = false;
        
        private SimpleConstr
            sqlColumnConstrOrNull = null;
        private SimpleConstr
            sqlTypeConstrOrNull = null;
        private SimpleConstr
            ordinalPosConstrOrNull = null;
        
        private String
            sqlColumnVal;
        private String
            sqlTypeVal;
        /**
         * Stays null unless a constructor was handed out for field 2.
         */
        private Integer
            ordinalPosVal;
        
        private Constr() {}
        
        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                
                private void disposePrevious()
                {
                    // Cases 0 and 1 expect a pending constructor. Case 2 may find none when the
                    // field was skipped, and then leaves ordinalPosVal null.
                    switch (next - 1) {
                    case -1: break;
                    case 0:
                        {
                            SchemaException.errN(sqlColumnConstrOrNull);
                            sqlColumnVal = sqlColumnConstrOrNull.dispose().asString();
                            sqlColumnConstrOrNull = null;
                            break;
                        }
                    case 1:
                        {
                            SchemaException.errN(sqlTypeConstrOrNull);
                            sqlTypeVal = sqlTypeConstrOrNull.dispose().asString();
                            sqlTypeConstrOrNull = null;
                            break;
                        }
                    case 2:
                        {
                            if (ordinalPosConstrOrNull!=null) {
                                // The field is read back as an int and boxed, so a position
                                // supplied through the constructor is never null.
                                ordinalPosVal = new Integer(ordinalPosConstrOrNull.dispose().asInt());
                                ordinalPosConstrOrNull = null;
                            }
                            break;
                        }
                    default: throw SchemaException.err();
                    }
                }
                
                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        {
                            sqlColumnConstrOrNull = SimpleConstr.create();
                            return sqlColumnConstrOrNull;
                        }
                    case 1:
                        {
                            sqlTypeConstrOrNull = SimpleConstr.create();
                            return sqlTypeConstrOrNull;
                        }
                    case 2:
                        {
                            ordinalPosConstrOrNull = SimpleConstr.create();
                            return ordinalPosConstrOrNull;
                        }
                    default: throw SchemaException.err();
                    }
                }
                
                // Only field 2 can be skipped; at positions 0 and 1 the switch reaches default and
                // throws.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch (next++) {
                    case 2:
                        {
                            ordinalPosVal = null;
                            break;
                        }
                    default: throw SchemaException.err();
                    }
                }
                
                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }
                
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    // All three fields must have been handed out or skipped. Trace:
                    // nextFieldConstr, nextFieldConstr, then skipNextOptField leaves next at 3.
                    // The skip already collected sqlType, so disposePrevious here reaches case 2
                    // with no pending constructor and does nothing.
                    SchemaException.ensure(next==3);
                    disposePrevious();
                    isDone = true;
                }
                
            };
        }
        
        public AttrSQLMapping dispose()
        {
            SchemaException.ensure(isDone);
            // create checks again that column and type were collected as non-null, and passes a
            // null position through.
            return AttrSQLMapping.create(sqlColumnVal, sqlTypeVal, ordinalPosVal);
        }
    
    }
    
    public static final Constr constructor()
    {
        return new Constr();
    }
    
    
}
