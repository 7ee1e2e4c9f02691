/*
 * Holds one row of routine metadata as an immutable value of three non-null strings: a schema, a
 * routine name and a datatype. Rows come only from create or from the set methods, and each of
 * these checks its argument for null and returns a new row without changing the receiver. equals
 * and eq compare the three strings field by field, and hashCode mixes their hashes once and caches
 * the result.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RoutinesRow implements ImmObject {
  /**
   * Seed for hashCode, and the value stored instead of 0 when the mixed hash comes out as 0.
   */
  private static final int TYPE_HASH = -430928117;
  /**
   * Cached hash, where 0 means it has not been computed yet; this is why hashCode never stores 0.
   */
  private int hash = 0;
  private final String routine_schema;
  private final String routine_name;
  private final String datatype;

  /**
   * Private so that every row passes through the null checks in create or in a set method.
   */
  private RoutinesRow
    ( String routine_schema
    , String routine_name  
    , String datatype      )
  { this.routine_schema = routine_schema
  ; this.routine_name = routine_name    
  ; this.datatype = datatype;
  }

  /**
   * Rejects a null in any of the three fields through SchemaException.ensure before the row is
   * built.
   */
  public static RoutinesRow create
    ( String routine_schema
    , String routine_name  
    , String datatype      )
  { SchemaException.ensure(routine_schema != null)
  ; SchemaException.ensure(routine_name != null)  
  ; SchemaException.ensure(datatype != null)      
  ; return new RoutinesRow
      ( routine_schema
      , routine_name  
      , datatype      );
  }

  public  
  String getRoutine_schema()
  { return this.routine_schema;
  }

  public  
  String getRoutine_name()
  { return this.routine_name;
  }

  public  
  String getDatatype()
  { return this.datatype;
  }

  /**
   * Returns a copy with only the schema replaced and leaves the original row as it was, so callers
   * must keep the returned row.
   */
  public  
  RoutinesRow setRoutine_schema(String routine_schema)
  { SchemaException.ensure(routine_schema != null)
  ; return new RoutinesRow
      ( routine_schema        
      , this.routine_name
      , this.datatype    
      );
  }

  public  
  RoutinesRow setRoutine_name(String routine_name)
  { SchemaException.ensure(routine_name != null)
  ; return new RoutinesRow
      ( this.routine_schema 
      , routine_name  
      , this.datatype 
      );
  }

  public  
  RoutinesRow setDatatype(String datatype)
  { SchemaException.ensure(datatype != null)
  ; return new RoutinesRow
      ( this.routine_schema 
      , this.routine_name 
      , datatype      
      );
  }


  /**
   * Default equals() implementation.
   * Compares structurally with another object of the same type.
   * @see eq()
   */
  public  
  boolean equals(Object obj)
  { return obj instanceof RoutinesRow && this.eq((RoutinesRow)obj);
  }

  /**
   * Structural equality. Compares with another object of the same type
   * without casting.
   * @see equals()
   */
  public  
  boolean eq(RoutinesRow obj)
  { if (obj == null) return false
  ; if (this == obj) return true    
  ; return eqRoutine_schema(this, obj)
         && eqRoutine_name(this, obj)  
         && eqDatatype(this, obj);
  }

  /**
   * Null-tolerant string comparison: two nulls are equal, a single null is unequal, and otherwise
   * String.equals decides.
   */
  private static   
  boolean eqRoutine_schema(RoutinesRow o1, RoutinesRow o2)  
  { String f1 = o1.getRoutine_schema()
  ; String f2 = o2.getRoutine_schema()                            
  ; return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static   
  boolean eqRoutine_name(RoutinesRow o1, RoutinesRow o2)  
  { String f1 = o1.getRoutine_name()
  ; String f2 = o2.getRoutine_name()                            
  ; return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static   
  boolean eqDatatype(RoutinesRow o1, RoutinesRow o2)  
  { String f1 = o1.getDatatype()
  ; String f2 = o2.getDatatype()                            
  ; return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }


  /**
   * For debugging purposes.
   */
  public  
  String toString()
  { StringBuffer out = new StringBuffer()
  ; out.append("{")
  ; out.append("routine_schema=")
  ; out.append(this.getRoutine_schema())
  ; out.append(", ")
  ; out.append("routine_name=")
  ; out.append(this.getRoutine_name())
  ; out.append(", ")
  ; out.append("datatype=")
  ; out.append(this.getDatatype()) 
  ; out.append("}")
  ; return out.toString();
  }

  /**
   * Default hashCode() implementation.
   */
  public  
  int hashCode() 
  { if (this.hash == 0) {   
      // Each field hash is offset by its own constant before it is xored in, so the same string
      // placed in different fields does not cancel out the same way.
      int h = TYPE_HASH
    // combine using xor, which is commutative. 
    ; int routine_schemaHash = routine_schema.hashCode()
    ; h = h ^ (routine_schemaHash - 433314100) 

    ; int routine_nameHash = routine_name.hashCode()
    ; h = h ^ (routine_nameHash + 911129206)  

    ; int datatypeHash = datatype.hashCode()
    ; h = h ^ (datatypeHash + 290639668)   

    // hashCode == 0 reserved 
    ; this.hash = h == 0 ? TYPE_HASH : h;
    }
  // The hash is computed on the first call only; later calls return the cached value because the
  // fields never change.
  ; return this.hash;
  }

}
