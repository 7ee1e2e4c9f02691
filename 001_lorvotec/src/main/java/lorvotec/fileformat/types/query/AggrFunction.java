/*
 * Closed set of four aggregate kinds, sum, avg, max and min, each represented by one shared
 * immutable instance that holds a variant index from 0 to 3. The create methods return these
 * shared instances, and toString and the variant traverser report the same lowercase names. The
 * nested Constr maps those names back to the instances, so a value written out by name can be
 * built again from it.
 */
package lorvotec.fileformat.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AggrFunction extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "AggrFunction";
  
  private static final int TYPE_HASH = -2108771671;
  
  /**
   * Shared instances. The private constructor is called only here, so every AggrFunction has a
   * variant from 0 to 3.
   */
  private static final AggrFunction CONST_SUM = new AggrFunction(0);
  private static final AggrFunction CONST_AVG = new AggrFunction(1);
  private static final AggrFunction CONST_MAX = new AggrFunction(2);
  private static final AggrFunction CONST_MIN = new AggrFunction(3);
  
  private final int variant;
  
  private AggrFunction(int variant)
  {
    this.variant = variant;
  }
  
  public static AggrFunction createSum() 
  {
    return CONST_SUM;
  }
  
  public static AggrFunction createAvg() 
  {
    return CONST_AVG;
  }
  
  public static AggrFunction createMax() 
  {
    return CONST_MAX;
  }
  
  public static AggrFunction createMin() 
  {
    return CONST_MIN;
  }
  
  /**
   * Returns silently for any of the four variants and otherwise raises an error through Err.errM.
   */
  public void match() 
  {
    if(isSum() || isAvg() || isMax() || isMin()) return;
    throw Err.errM(this);
  }
  
  public boolean isSum() 
  {
    return variant == 0;
  }
  
  public boolean isAvg() 
  {
    return variant == 1;
  }
  
  public boolean isMax() 
  {
    return variant == 2;
  }
  
  public boolean isMin() 
  {
    return variant == 3;
  }
  
  public String toString() 
  {
    if(isSum()) return "sum";
    if(isAvg()) return "avg";
    if(isMax()) return "max";
    if(isMin()) return "min";
    throw SchemaException.err();
  }
  
  /**
   * Compares only the variant index, which agrees with identity for the shared instances.
   */
  public boolean eq(AggrFunction obj) 
  {
    if(obj == null) return false;
    return variant == obj.variant;
  }
  
  public boolean equals(Object obj) 
  {
    return 
      obj instanceof AggrFunction && 
      eq((AggrFunction)obj)
    ;
  }
  
  /**
   * Mixes the variant index before the XOR with TYPE_HASH: 0 gives 0x641 (1601), 1 gives
   * 1*(1-79)+1601 = 1523, 2 gives 1447 and 3 gives 1373, so the four kinds hash differently.
   */
  public int hashCode() 
  {
    return (variant * (variant - 0x4f) + 0x641) ^ TYPE_HASH;
  }
  
  public boolean schemaIsVariant() 
  {
    return true;
  }
  
  public VariantTraverser schemaVariantTrav() 
  {
    return new VariantTraverser() {
      // No variant carries a value, so there is nothing to traverse.
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() 
      {
        return null;
      }
      
      public String getVariantName() 
      {
        if(isSum()) return "sum";
        if(isAvg()) return "avg";
        if(isMax()) return "max";
        if(isMin()) return "min";
        throw SchemaException.err();
      }
    };
  }
  
  public static class Constr 
  {
    private int chosen = -1;
    private AggrFunction resultOrNull = null;

    private Constr() 
    {
    }
    
    public UntypedConstr asUntyped() 
    {
      return new VariantConstr() {
        // Throws for every name because no variant takes a value; names go through
        // untypedVariantConstr instead.
        public UntypedConstr typedVariantConstr(String variantName) 
        {
          throw SchemaException.err();
        }
        
        // Accepts exactly one name, and a second call or any name outside the four throws. For
        // example, "max" sets chosen to 2.
        public void untypedVariantConstr(String variantName) 
        {
          SchemaException.ensure(chosen == -1);
          if(variantName.equals("sum")) 
          {
            chosen = 0;
          } else if(variantName.equals("avg")) 
          {
            chosen = 1;
          } else if(variantName.equals("max")) 
          {
            chosen = 2;
          } else if(variantName.equals("min")) 
          {
            chosen = 3;
          } else throw SchemaException.err();
        }
        
        // Turns the chosen index into its shared instance. Calling done without a name (chosen
        // still -1) throws, and so does a second done.
        public void done() 
        {
          SchemaException.ensure(resultOrNull == null);
          switch(chosen) 
          {
            case 0:
              resultOrNull = createSum();
              break;
            case 1:
              resultOrNull = createAvg();
              break;
            case 2:
              resultOrNull = createMax();
              break;
            case 3:
              resultOrNull = createMin();
              break;
            default: throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * Checks the result with errN, so this only yields a value after done.
     */
    public AggrFunction dispose() 
    {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor() 
  {
    return new Constr();
  }
}
