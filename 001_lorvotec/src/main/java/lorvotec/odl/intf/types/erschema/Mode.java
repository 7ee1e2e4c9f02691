/*
 * Defines a closed three-way tag with no payload: in, out or inout. Each tag is backed by one
 * shared instance, so the factories never allocate. Reading goes through schemaVariantTrav, which
 * gives only the tag name. Building goes through Constr, whose untyped view takes a bare variant
 * name and whose done() maps it back to the shared instance.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Mode extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  
  public static final String TYPE_NAME = "Mode";
  
  private static final int TYPE_HASH = 2403779;
  
  /**
   * Shared instances created when the class loads; the private constructor is called only here, so
   * every Mode is one of these three.
   */
  private static final Mode CONST_IN = new Mode(0);
  
  private static final Mode CONST_OUT = new Mode(1);
  
  private static final Mode CONST_INOUT = new Mode(2);
  
  /**
   * 0 for in, 1 for out, 2 for inout; the is* checks and the names in Constr use the same
   * numbering.
   */
  private final int variant;
  
  private Mode(final int variant1) {
    variant = variant1;
  }
  
  public static Mode createIn() {
    return CONST_IN;
  }
  
  public static Mode createOut() {
    return CONST_OUT;
  }
  
  public static Mode createInout() {
    return CONST_INOUT;
  }
  
  public void match() {
    if (isIn()) {
      return;
    }
    else {
      if (isOut()) {
        return;
      }
      else {
        if (isInout()) {
          return;
        }
        else {
          throw Err.errM(this);
        }
      }
    }
  }
  
  public boolean isIn() {
    return variant == 0;
  }
  
  public boolean isOut() {
    return variant == 1;
  }
  
  public boolean isInout() {
    return variant == 2;
  }
  
  @Override
  public String toString() {
    if (isIn()) {
      return "in";
    }
    else {
      if (isOut()) {
        return "out";
      }
      else {
        if (isInout()) {
          return "inout";
        }
        else {
          throw SchemaException.err();
        }
      }
    }
  }
  
  /**
   * Compares tags only; because instances are shared this gives the same answer as comparing
   * references.
   */
  public boolean eq(final Mode obj) {
    if (obj == null) {
      return false;
    }
    return variant == obj.variant;
  }
  
  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof Mode) && eq((Mode) obj);
  }
  
  /**
   * Not cached because it is cheap. The seed variant*(variant-79)+1601 gives 1601, 1523 and 1447
   * for in, out and inout, and each is XORed with TYPE_HASH.
   */
  @Override
  public int hashCode() {
    return TYPE_HASH ^ (variant * (variant - 79) + 1601);
  }
  
  @Override
  public boolean schemaIsVariant() {
    return true;
  }
  
  @Override
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      
      @Override
      public SchemaTraverser tryGetValue() {
        // No tag carries data, so there is no nested value to traverse.
        return null;
      }
      
      @Override
      public String getVariantName() {
        if (isIn()) {
          return "in";
        }
        else {
          if (isOut()) {
            return "out";
          }
          else {
            if (isInout()) {
              return "inout";
            }
            else {
              throw SchemaException.err();
            }
          }
        }
      }
    };
  }
  
  @SuppressWarnings("unused")
  public static class Constr {
    
    private int chosen = -1;
    
    private Mode resultOrNull = null;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        
        @Override
        public UntypedConstr typedVariantConstr(final String variantName) {
          // Tags have no payload, so asking for a payload constructor always fails;
          // untypedVariantConstr is the way to pick one.
          throw SchemaException.err();
        }
        
        @Override
        public void untypedVariantConstr(final String variantName) {
          // A tag may be picked only once, and an unrecognized name fails.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("in")) {
            chosen = 0;
          }
          else {
            if (variantName.equals("out")) {
              chosen = 1;
            }
            else {
              if (variantName.equals("inout")) {
                chosen = 2;
              }
              else {
                throw SchemaException.err();
              }
            }
          }
        }
        
        @Override
        public void done() {
          // Maps the picked tag to its shared instance; done before a pick, or a second done,
          // fails.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = Mode.createIn();
              break;
            case 1:
              resultOrNull = Mode.createOut();
              break;
            case 2:
              resultOrNull = Mode.createInout();
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * Returns the instance stored by done(), so done() must run first.
     */
    public Mode dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
