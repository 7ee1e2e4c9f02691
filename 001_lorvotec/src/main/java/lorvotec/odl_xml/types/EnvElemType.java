/*
 * Models a two-way tagged union whose value is either an EntityEnvElem (variant 0, entity) or a
 * StringOrNull (variant 1, scalar), and never null. Callers test with isEntity or isScalar before
 * calling the matching as-method, which checks the tag. The schema runtime sees the union as a
 * variant named entity or scalar through schemaVariantTrav. Constr builds one by letting exactly
 * one variant be chosen and creating the result when done is called.
 */
package lorvotec.odl_xml.types;

public class EnvElemType extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject
{
  public static final schema.runtime.types.Schema SCHEMA=MetaSchemaXmlQueryInterpreter.SCHEMA;
  
  public static final String TYPE_NAME="EnvElemType";
  private static final int TYPE_HASH=1947305814;
  private int hash=0;

  /**
   * 0 for entity and 1 for scalar; only the two create factories set it.
   */
  private final int variant;
  private final Object value;
  
  private EnvElemType(int variant,Object value)
  {
    schema.runtime.err.SchemaException.ensure(value!=null);
    this.variant=variant;this.value=value;
  }
  
  public static EnvElemType createEntity(EntityEnvElem value){return new EnvElemType(0,value);}
  public static EnvElemType createScalar(StringOrNull value){return new EnvElemType(1,value);}
  
  public static EnvElemType mkEntity(String key,String entity)
  {
    return createEntity(EntityEnvElem.create(key,entity));
  }
  
  public boolean isEntity(){return variant==0;}
  public EntityEnvElem asEntity()
  { 
    schema.runtime.err.SchemaException.ensure(isEntity());
    return (EntityEnvElem)value;
  }
  public boolean isScalar(){return variant==1;}
  public StringOrNull asScalar()
  { 
    schema.runtime.err.SchemaException.ensure(isScalar());
    return (StringOrNull)value;
  }
  
  /**
   * Passes when the tag is one of the two known variants and throws otherwise; matchUnpack
   * additionally performs the checked cast.
   */
  public void match()
  {
    if (isEntity()) return;
    if (isScalar()) return;
    throw ocean.common.Err.errM(this);
  }
  
  public void matchUnpack()
  {
    if (isEntity()){asEntity();return;}
    if (isScalar()){asScalar();return;}
    throw ocean.common.Err.errM(this);
  }
  
  public String toString()
  {
    if (isEntity()) return "entity("+asEntity()+")";
    else if (isScalar()) return "scalar("+asScalar()+")";
    else throw schema.runtime.err.SchemaException.err();
  }
  
  public boolean eq(EnvElemType obj)
  {
    if (obj==null)return false;
    if (this==obj)return true;
    // The values are compared with equals, so two entity payloads are compared field by field
    // through EntityEnvElem.eq.
    return variant==obj.variant&&(value==null?(obj.value==null):(obj.value!=null&&value.equals(obj.value)));
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof EnvElemType&&eq((EnvElemType)obj);
  }
  
  public int hashCode()
  {
    if (hash==0)
    {
      // The seed differs per variant: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523. The payload
      // hash is then XORed in, and a zero result becomes TYPE_HASH.
      int h=variant*(variant-79)+1601;
      if (value!=null)h^=value.hashCode();else h^=TYPE_HASH;
      hash=h==0?TYPE_HASH:h;
    }
    return hash;
  }
  
  public boolean schemaIsVariant()
  {
    return true;
  }
  
  public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav()
  {
    return new schema.runtime.accessors.traversers.VariantTraverser()
      {
        public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue()
        {
          if (isEntity()) return asEntity();
          else if (isScalar()) return asScalar();
          else throw schema.runtime.err.SchemaException.err();
        }
        
        public String getVariantName()
        {
          if (isEntity()) return "entity";
          else if (isScalar()) return "scalar";
          else throw schema.runtime.err.SchemaException.err();
        }
      };
  }
    
  public static class Constr
  {
    private lorvotec.odl_xml.types.EntityEnvElem.Constr entityConstr=null;
    private lorvotec.odl_xml.types.StringOrNull.Constr scalarConstr=null;
    
    /**
     * Index of the chosen variant, which stays -1 until typedVariantConstr picks one; only one
     * choice is allowed.
     */
    private int chosen=-1;
    private EnvElemType resultOrNull=null;
    
    private Constr()
    {}
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
    {
      return new schema.runtime.accessors.constructors.VariantConstr()
        {
          public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName)
          {
            schema.runtime.err.SchemaException.ensure(chosen==-1);
            if (variantName.equals("entity"))
            {
              chosen=0;
              entityConstr=lorvotec.odl_xml.types.EntityEnvElem.constructor();
              return entityConstr.asUntyped();
            }
            else if (variantName.equals("scalar"))
            {
              chosen=1;
              scalarConstr=lorvotec.odl_xml.types.StringOrNull.constructor();
              return scalarConstr.asUntyped();
            }
            else throw schema.runtime.err.SchemaException.err();
          }
          // Both variants carry a value, so choosing a variant without one always throws.
          public void untypedVariantConstr(String variantName)
          {
            schema.runtime.err.SchemaException.ensure(chosen==-1);
            throw schema.runtime.err.SchemaException.err();
          }
          // Builds the result from the chosen variant's constructor, which must itself be
          // finished. It throws if no variant was chosen or if done has already produced a result.
          public void done()
          {
            schema.runtime.err.SchemaException.ensure(resultOrNull==null);
            switch (chosen)
            {
            case 0:
              {
                resultOrNull=createEntity(entityConstr.dispose());
                break;
              }
            case 1:
              {
                resultOrNull=createScalar(scalarConstr.dispose());
                break;
              }
            default:
              throw schema.runtime.err.SchemaException.err();
            }
          }
        };
    }
    
    /**
     * Valid only after done has produced a result.
     */
    public EnvElemType dispose()
    {
      schema.runtime.err.SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor()
  {
    return new Constr();
  }

}
