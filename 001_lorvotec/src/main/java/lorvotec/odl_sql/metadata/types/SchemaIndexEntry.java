/*
 * Pairs a schema name with the NameIndex of the names that belong to it, and QNameUtils uses these
 * entries as the top level of a QNameIndex. Like the other metadata values it is immutable: create
 * and the set methods check for null and build a new entry. Equality compares the schema string
 * with equals and the NameIndex with its eq, and hashCode mixes both hashes once and caches the
 * result.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SchemaIndexEntry implements ImmObject {
  /**
   * Seed for hashCode, and the substitute used when the mixed result is 0.
   */
  private static final int TYPE_HASH = 287646561;
  private int hash = 0;
  private final String schema;
  /**
   * The names under this schema; QNameUtils records a new name by replacing this index through
   * setName.
   */
  private final NameIndex name;

  private SchemaIndexEntry
    ( String schema
    , NameIndex name   )
  { this.schema = schema
  ; this.name = name;
  }

  public static SchemaIndexEntry create
    ( String schema
    , NameIndex name   )
  { SchemaException.ensure(schema != null)
  ; SchemaException.ensure(name != null)  
  ; return new SchemaIndexEntry
      ( schema
      , name   );
  }

  public  
  String getSchema()
  { return this.schema;
  }

  public  
  NameIndex getName()
  { return this.name;
  }

  public  
  SchemaIndexEntry setSchema(String schema)
  { SchemaException.ensure(schema != null)
  ; return new SchemaIndexEntry
      ( schema        
      , this.name
      );
  }

  /**
   * Returns a new entry, so QNameUtils.putEntry has to put the result back into the QNameIndex
   * itself.
   */
  public  
  SchemaIndexEntry setName(NameIndex name)
  { SchemaException.ensure(name != null)
  ; return new SchemaIndexEntry
      ( this.schema 
      , name  
      );
  }


  /**
   * Default equals() implementation.
   * Compares structurally with another object of the same type.
   * @see eq()
   */
  public  
  boolean equals(Object obj)
  { return obj instanceof SchemaIndexEntry && this.eq((SchemaIndexEntry)obj);
  }

  /**
   * Structural equality. Compares with another object of the same type
   * without casting.
   * @see equals()
   */
  public  
  boolean eq(SchemaIndexEntry obj)
  { if (obj == null) return false
  ; if (this == obj) return true    
  ; return eqSchema(this, obj)
         && eqName(this, obj);
  }

  private static   
  boolean eqSchema(SchemaIndexEntry o1, SchemaIndexEntry o2)  
  { String f1 = o1.getSchema()
  ; String f2 = o2.getSchema()                            
  ; return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  /**
   * Compares the nested indexes structurally with NameIndex.eq rather than by identity.
   */
  private static   
  boolean eqName(SchemaIndexEntry o1, SchemaIndexEntry o2)  
  { NameIndex f1 = o1.getName()
  ; NameIndex f2 = o2.getName()                            
  ; return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }


  /**
   * For debugging purposes.
   */
  public  
  String toString()
  { StringBuffer out = new StringBuffer()
  ; out.append("{")
  ; out.append("schema=")
  ; out.append(this.getSchema())
  ; out.append(", ")
  ; out.append("name=")
  ; out.append(this.getName()) 
  ; out.append("}")
  ; return out.toString();
  }

  /**
   * Default hashCode() implementation.
   */
  public  
  int hashCode() 
  { if (this.hash == 0) {   
      // Each field hash is offset by its own constant before the xor, and a result of 0 is
      // replaced by TYPE_HASH so that 0 can keep meaning "not computed".
      int h = TYPE_HASH
    // combine using xor, which is commutative. 
    ; int schemaHash = schema.hashCode()
    ; h = h ^ (schemaHash + 2062515953) 

    ; int nameHash = name.hashCode()
    ; h = h ^ (nameHash - 605825061)   

    // hashCode == 0 reserved 
    ; this.hash = h == 0 ? TYPE_HASH : h;
    }
  ; return this.hash;
  }

}
