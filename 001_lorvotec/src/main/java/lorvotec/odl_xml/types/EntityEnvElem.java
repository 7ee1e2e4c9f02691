/*
 * Represents an immutable pair of non-null strings, a key and an entity. Instances come from
 * create or from the setters, and each of these checks for null and returns a new instance.
 * Equality compares both strings, and the hash is cached after its first use. The schema runtime
 * reads the pair as a two-field struct through schemaStructTrav, with field 0 as key and field 1
 * as entity. Constr builds a pair by collecting the two field values in that order and passing
 * them to create in dispose.
 */
package lorvotec.odl_xml.types;

public class EntityEnvElem extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
  public static final schema.runtime.types.Schema SCHEMA=lorvotec.odl_xml.types.MetaSchemaXmlQueryInterpreter.SCHEMA;
  
  public static final String TYPE_NAME="EntityEnvElem";
  
  private static final int TYPE_HASH=-1908828007;
  
  /**
   * Cached hash; zero means it has not been computed yet.
   */
  private int hash=0;
  
  private final String key;
  
  private final String entity;
  
  private EntityEnvElem(String key,String entity)
  {
    this.key=key;
    this.entity=entity;
  }
  
  public static EntityEnvElem create(String key,String entity)
  {
    schema.runtime.err.SchemaException.ensure(key!=null);
    schema.runtime.err.SchemaException.ensure(entity!=null);
    return new EntityEnvElem(key,entity);
  }
  
  public String getKey()
  {
    return key;
  }
  
  public String getEntity()
  {
    return entity;
  }
  
  /**
   * Returns a copy that carries the new key; this instance keeps its old key.
   */
  public EntityEnvElem setKey(String key)
  {
    schema.runtime.err.SchemaException.ensure(key!=null);
    return new EntityEnvElem(key,entity);
  }
  
  public EntityEnvElem setEntity(String entity)
  {
    schema.runtime.err.SchemaException.ensure(entity!=null);
    return new EntityEnvElem(key,entity);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof EntityEnvElem&&eq((EntityEnvElem)obj);
  }
  
  public boolean eq(EntityEnvElem obj)
  {
    if (obj==null) return false;
    if (this==obj) return true;
    return eqKey(this,obj)&&eqEntity(this,obj);
  }
    
  /**
   * The comparison tolerates null, although create and both setters reject null before the private
   * constructor is reached.
   */
  private static boolean eqKey(EntityEnvElem o1,EntityEnvElem o2)
  {
    String f1=o1.getKey();
    String f2= o2.getKey();
    return f1==null?f2==null:(f2!=null&&f1.equals(f2));
  }
  
  private static boolean eqEntity(EntityEnvElem o1,EntityEnvElem o2)
  {
    String f1=o1.getEntity();
    String f2= o2.getEntity();
    return f1==null?f2==null:(f2!=null&&f1.equals(f2));
  }
  
  public String toString()
  {
    StringBuffer out=new StringBuffer();
    out.append("{");
    out.append("key=");
    out.append(getKey());
    out.append(", ");
    out.append("entity=");
    out.append(getEntity());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    // Zero marks an uncomputed hash. Each field's hash is offset by a constant and XORed into
    // TYPE_HASH, and a zero outcome is replaced with TYPE_HASH so that it is not recomputed on
    // every call.
    if (hash==0)
    {
      int h=TYPE_HASH;
      h^= key.hashCode()+1227380495;
      h^= entity.hashCode()+1672228147;
      hash=h==0?TYPE_HASH:h;
    }
    return hash;
  }
  
  public boolean schemaIsStruct()
  {
    return true;
  }
  
  public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav()
  {
    return new schema.runtime.accessors.traversers.StructTraverser()
      {
        // Indexes follow the declaration order, key then entity; any other index throws.
        public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex)
        {
          switch (fieldIndex)
          {
          case 0:
            return new schema.runtime.accessors.traversers.SchemaTraverser()
              {
                public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                {
                  return schema.runtime.accessors.types.SimpleVal.createString(getKey());
                }
                public boolean schemaIsSimple()
                {
                  return true;
                }
              };
          case 1:
            return new schema.runtime.accessors.traversers.SchemaTraverser()
              {
                public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
                {
                  return schema.runtime.accessors.types.SimpleVal.createString(getEntity());
                }
                public boolean schemaIsSimple()
                {
                  return true;
                }
              };
          default:
            throw schema.runtime.err.SchemaException.err();
          }
        }
        // Neither field has a default, so no index is reported as defaulted.
        public boolean isDefault(int fieldIndex)
        {
          return false;
        }
      };
  }
  
  public static class Constr
  {
    /**
     * Number of fields started so far; the field currently being built is at next-1.
     */
    private int next=0;
    private boolean isDone=false;
    
    private schema.runtime.accessors.constructors.SimpleConstr keyConstrOrNull=null;private schema.runtime.accessors.constructors.SimpleConstr entityConstrOrNull=null;
    
    private String keyVal;
    private String entityVal;
    
    private Constr()
    {}
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
    {
      return new schema.runtime.accessors.constructors.StructConstr()
        {
          // Finishes the field that was started last by reading its string, then clears that
          // field's constructor. While next is still 0, nothing has started and nothing is read.
          private void disposePrevious()
          {
            switch (next-1)
            {
            case -1:
              break;
            case 0:
              {
                schema.runtime.err.SchemaException.errN(keyConstrOrNull);
                
                keyVal=keyConstrOrNull.dispose().asString();
                keyConstrOrNull=null;
                break;
              }
            case 1:
              {
                schema.runtime.err.SchemaException.errN(entityConstrOrNull);
                
                entityVal=entityConstrOrNull.dispose().asString();
                entityConstrOrNull=null;
                break;
              }
            default:throw schema.runtime.err.SchemaException.err();
            }
          }
          
          // Trace: on the first call next is 0, so there is nothing to finish; the key constructor
          // starts and next becomes 1. The second call finishes the key into keyVal, starts the
          // entity constructor and sets next to 2. A third call would finish the entity and then
          // throw.
          public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
          {
            disposePrevious();
            switch (next++)
            {
            case 0:
              {
                keyConstrOrNull=schema.runtime.accessors.constructors.SimpleConstr.create();
                return keyConstrOrNull;
              }
            case 1:
              {
                entityConstrOrNull=schema.runtime.accessors.constructors.SimpleConstr.create();
                return entityConstrOrNull;
              }
            default:
              throw schema.runtime.err.SchemaException.err();
            }
          }
          
          // Both fields are required, so skipping always throws, after the previous field has been
          // finished and next has advanced.
          public void skipNextOptField()
          {
            disposePrevious();
            switch (next++)
            {
            default:
              throw schema.runtime.err.SchemaException.err();
            }
          }
          
          // No field has a default, so this always throws.
          public void skipNextDefField()
          {
            throw schema.runtime.err.SchemaException.err();
          }
          
          // Requires both fields to have been started, then finishes the entity field. The isDone
          // here is the outer Constr's flag, which blocks a second done.
          public void done()
          {
            schema.runtime.err.SchemaException.ensure(!isDone);
            schema.runtime.err.SchemaException.ensure(next==2);
            disposePrevious();
            isDone=true;
          }
        };
    }
    
    /**
     * Only valid after done; create checks again that both collected values are non-null.
     */
    public EntityEnvElem dispose()
    {
      schema.runtime.err.SchemaException.ensure(isDone);
      return create(keyVal,entityVal);
    }
  }
  
  public static final Constr constructor()
  {
    return new Constr();
  }
  
}
