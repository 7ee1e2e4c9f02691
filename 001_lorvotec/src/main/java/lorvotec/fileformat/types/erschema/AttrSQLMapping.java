/*
 * Holds an immutable description of how one attribute maps to SQL: a column name, an SQL type and
 * an optional ordinal position. Every setter returns a new copy, and equality compares the three
 * fields. The hash is computed on first use and then cached. A struct traverser exposes the fields
 * as indices 0 to 2. The nested Constr builds a value field by field: nextFieldConstr is called
 * once per field in order (only field 2 may be skipped), then done, then dispose.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
  Describes name and type of the attribute as it should appear in SQL.
  Position is optional.
   */
public class AttrSQLMapping extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "AttrSQLMapping";
    
    
    
    /**
     * Seeds the hash and replaces it whenever the computed hash comes out as zero.
     */
    private static final int TYPE_HASH = -1065714671;
    /**
     * Zero means the hash has not been computed yet; hashCode never stores zero, so the
     * computation runs only once per instance.
     */
    private int hash = 0;
    
     private final String sqlColumn;
     private final String sqlType;
     /**
      * Null means the position is absent.
      */
     private final Integer ordinalPos;
   
     private AttrSQLMapping(String sqlColumn,
     					 String sqlType,
     					 Integer ordinalPos){

    	this.sqlColumn = sqlColumn;
    	this.sqlType = sqlType;
    	this.ordinalPos = ordinalPos;
     }
   
     /** Explicit constructor, result is not null. 
         @param sqlColumn Result is not null.
         @param sqlType Result is not null.
        */
     public static AttrSQLMapping create(String sqlColumn, String sqlType, Integer ordinalPosOrNull){
        // The private constructor does no checks, so create is where the two required fields are
        // enforced, including for values made by Constr.dispose.
        SchemaException.ensure(sqlColumn != null); 
        SchemaException.ensure(sqlType != null);
        return new AttrSQLMapping(sqlColumn, sqlType, ordinalPosOrNull);
     }
     
     /*
     * Returns a non-null value.
     */
     public String getSqlColumn(){ return sqlColumn; }
	/*
     * Returns a non-null value.
     */
     public String getSqlType(){ return sqlType; }
	/*
     * Returns optional value, else null.
     */
     public Integer tryGetOrdinalPos(){ return ordinalPos; }
     
     
     /**  
         param sqlColumn non-null value required
        */
     public AttrSQLMapping setSqlColumn( String sqlColumn ){ 
        SchemaException.ensure(sqlColumn != null);
        return new AttrSQLMapping(sqlColumn, sqlType, ordinalPos); 
     }
     /**
         param sqlType non-null value required
        */
     public AttrSQLMapping setSqlType( String sqlType ){ 
        SchemaException.ensure(sqlType != null);
        return new AttrSQLMapping(sqlColumn, sqlType, ordinalPos); 
     }	
     /**  
         param ordinalPosOrNull Nullable value
        */
     public AttrSQLMapping setOrdinalPos(Integer ordinalPosOrNull){ return new AttrSQLMapping(sqlColumn, sqlType, ordinalPosOrNull); }
     	
    /** Thunk. */
    public boolean equals(Object obj){ return obj instanceof AttrSQLMapping && eq((AttrSQLMapping)obj); }

    /**
     * A null argument yields false and the same instance yields true, before any field is
     * compared.
     */
    public boolean eq(AttrSQLMapping obj){
        if(obj == null) return false;
        if(this == obj) return true;
        return 
	        eqSqlColumn(this, obj) &&
	        eqSqlType(this, obj) &&
	        eqOrdinalPos(this, obj);
    }
    
     private static boolean eqSqlColumn(AttrSQLMapping o1, AttrSQLMapping o2){
         	String f1 = o1.getSqlColumn(), f2 = o2.getSqlColumn(); 
         	// The comparison allows null on either side, although only ordinalPos can actually be
         	// null once create has checked the other two fields.
         	return f1==null? f2==null : f2==null? false : f1.equals(f2);
         }
         private static boolean eqSqlType(AttrSQLMapping o1, AttrSQLMapping o2){
         	String f1 = o1.getSqlType(), f2 = o2.getSqlType(); 
         	return f1==null? f2==null : f2==null? false : f1.equals(f2);
         }
         private static boolean eqOrdinalPos(AttrSQLMapping o1, AttrSQLMapping o2){
         	Integer f1 = o1.tryGetOrdinalPos(), f2 = o2.tryGetOrdinalPos(); 
         	return f1==null? f2==null : f2==null? false : f1.equals(f2);
         }

     public String toString() { 
          StringBuffer out = new StringBuffer();
          out.append("{");
          out.append("sqlColumn="); out.append(getSqlColumn());
          out.append(", "); 
          out.append("sqlType="); out.append(getSqlType());
          out.append(", "); 
          out.append("ordinalPos="); out.append(tryGetOrdinalPos());
          out.append("}");
          return out.toString(); 
     }
     
     public int hashCode(){
        if(hash==0){
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant before being XORed in. A null
            // ordinalPos and an ordinalPos of 0 contribute the same value, 2099036019, but eq
            // still tells them apart.
            h = h ^ (sqlColumn.hashCode() + 1819074420);
			h = h ^ (sqlType.hashCode() - 82507048);
			h = h ^ (ordinalPos==null? 2099036019 : ordinalPos.hashCode() + 2099036019);
            // Storing TYPE_HASH instead of zero keeps the cache test at hashCode's start from
            // recomputing on every call.
            hash = h==0? TYPE_HASH : h;
        }
        return hash; 
     }


  /** Schema traverser.
      Returns the schema constructor view of the represented value.
   * */
   public boolean schemaIsStruct(){ return true; }
      public StructTraverser schemaStructTrav(){ 
	return new StructTraverser() {
	  // Field indices follow the declaration order: 0 is sqlColumn, 1 is sqlType and 2 is
	  // ordinalPos.
	  public SchemaTraverser tryGetField(int fieldIndex){
		SchemaTraverser res;
		switch(fieldIndex){
		case 0: res = new SchemaTraverser(){
		  public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(getSqlColumn()); }
		  public boolean schemaIsSimple(){ return true; }
		}; break;
		case 1: res = new SchemaTraverser(){
		  public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(getSqlType()); }
		  public boolean schemaIsSimple(){ return true; }
		}; break;
		// An absent position is reported as a null traverser rather than as a value.
		case 2: res = tryGetOrdinalPos()==null? null : new SchemaTraverser(){
		  public SimpleVal schemaSimpleTrav(){ return SimpleVal.createInt(tryGetOrdinalPos()); }
		  public boolean schemaIsSimple(){ return true; }
		}; break;
		default: throw SchemaException.err();
	  }
	return res;
	}
	// No field has a default, so this is false for every index.
	public boolean isDefault(int fieldIndex){ return false; }
     };
  }

   /**
   This implements a serial constructor for structs.
    */
    public static class Constr {

    /**
     * Counts the fields already started or skipped; field next-1 is the one whose constructor may
     * still be pending.
     */
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr sqlColumnConstrOrNull = null;
   private SimpleConstr sqlTypeConstrOrNull = null;
   private SimpleConstr ordinalPosConstrOrNull = null;
   private String sqlColumnVal;
   private String sqlTypeVal;
   private Integer ordinalPosVal;

    private Constr(){}

    /*
     * Returns an untyped constructor view. 
     * 
     */
    public UntypedConstr asUntyped(){
         return new StructConstr() { 

            private void disposePrevious(){
               // Finishes the field begun by the previous step. For example, after the sqlColumn
               // constructor is handed out, next is 1, so the next call takes case 0 and stores
               // that constructor's string.
               switch(next-1){
               case -1: break;
                      case 0: 
		            SchemaException.errN(sqlColumnConstrOrNull);
                            sqlColumnVal = sqlColumnConstrOrNull.dispose().asString();
                            sqlColumnConstrOrNull = null; break;
   case 1: 
		            SchemaException.errN(sqlTypeConstrOrNull);
                            sqlTypeVal = sqlTypeConstrOrNull.dispose().asString();
                            sqlTypeConstrOrNull = null; break;
   // The constructor is null here when field 2 was skipped, and the value then stays null.
   case 2: if(ordinalPosConstrOrNull != null){ //sometimes it does not exist
                        ordinalPosVal = new Integer(ordinalPosConstrOrNull.dispose().asInt());
                        ordinalPosConstrOrNull = null;};
                          break;
            default: throw SchemaException.err();
               }  
            }

            public UntypedConstr nextFieldConstr(){ 
               disposePrevious();
               // The switch uses the current index and then advances next, so each field is handed
               // out at most once.
               switch(next++){
                      case 0: sqlColumnConstrOrNull = SimpleConstr.create(); return sqlColumnConstrOrNull;
   case 1: sqlTypeConstrOrNull = SimpleConstr.create(); return sqlTypeConstrOrNull;
   case 2: ordinalPosConstrOrNull = SimpleConstr.create(); return ordinalPosConstrOrNull;
   default: throw SchemaException.err();
               }
            } 

            // Only index 2 is accepted. disposePrevious first finishes sqlType, and then next
            // moves to 3. At any other index next still advances before the exception is thrown.
            public void skipNextOptField(){disposePrevious();
            switch(next++){
                   case 2: ordinalPosVal = null; return;
                   default: throw SchemaException.err();} } 
            // No field has a default value, so there is nothing that can be skipped here.
            public void skipNextDefField(){throw SchemaException.err();} 

            public void done(){ 
               SchemaException.ensure(!isDone);
               // All three fields must have been started or skipped. The final disposePrevious
               // then stores the value of field 2 if it was not skipped.
               SchemaException.ensure(next == 3);
               disposePrevious();
               isDone = true;
            }
         };
    }

    /*
    * Returns the constructed value and destroys the constructor.
    */
    public AttrSQLMapping dispose(){
      SchemaException.ensure(isDone);
      // Routing through create reapplies the non-null checks on column and type. The builder state
      // is left in place, so repeated calls return equal values.
      return AttrSQLMapping.create(sqlColumnVal, sqlTypeVal, ordinalPosVal);
   } 
    }
    public static final Constr constructor(){
        return new Constr();
    }

}
