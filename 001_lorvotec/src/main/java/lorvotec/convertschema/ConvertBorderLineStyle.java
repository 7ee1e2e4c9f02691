/*
 * Defines a closed set of five border line styles, each stored as an int tag from 0 to 4 on a
 * shared instance. The create methods return those shared constants, the is methods test the tag,
 * and toString and the traverser map each tag to its lower-case name. For the schema runtime it is
 * a variant with no payload, and Constr builds it from a name in the order untypedVariantConstr,
 * done, dispose.
 */
package lorvotec.convertschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ConvertBorderLineStyle extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
  public static final String TYPE_NAME = "ConvertBorderLineStyle";
  private static final int TYPE_HASH = 0x92d4bd3e;
  
  /**
   * The private constructor is called only here, so exactly these five tags exist and each has one
   * instance.
   */
  private static final ConvertBorderLineStyle CONST_NONE = new ConvertBorderLineStyle(0);
  private static final ConvertBorderLineStyle CONST_SOLID = new ConvertBorderLineStyle(1);
  private static final ConvertBorderLineStyle CONST_DOTTED = new ConvertBorderLineStyle(2);
  private static final ConvertBorderLineStyle CONST_DASHED = new ConvertBorderLineStyle(3);
  private static final ConvertBorderLineStyle CONST_DOTDASH = new ConvertBorderLineStyle(4);
  
  private final int variant;
  
  private ConvertBorderLineStyle(int variant) {
    this.variant = variant;
  }
  
  public static ConvertBorderLineStyle createNone() {
    return CONST_NONE;
  }
  
  public static ConvertBorderLineStyle createSolid() {
    return CONST_SOLID;
  }
  
  public static ConvertBorderLineStyle createDotted() {
    return CONST_DOTTED;
  }
  
  public static ConvertBorderLineStyle createDashed() {
    return CONST_DASHED;
  }
  
  public static ConvertBorderLineStyle createDotdash() {
    return CONST_DOTDASH;
  }
  
  /**
   * Returns normally for each known tag; a tag outside 0 to 4 would reach the Err.errM throw.
   */
  public void match() {
    if (isNone()) return;
    if (isSolid()) return;
    if (isDotted()) return;
    if (isDashed()) return;
    if (isDotdash()) return;
    throw Err.errM(this);
  }
  
  public boolean isNone() {
    return variant==0;
  }
  
  public boolean isSolid() {
    return variant==1;
  }
  
  public boolean isDotted() {
    return variant==2;
  }
  
  public boolean isDashed() {
    return variant==3;
  }
  
  public boolean isDotdash() {
    return variant==4;
  }
  
  public String toString() {
    if (isNone()) return "none";
    if (isSolid()) return "solid";
    if (isDotted()) return "dotted";
    if (isDashed()) return "dashed";
    if (isDotdash()) return "dotdash";
    throw SchemaException.err();
  }
  
  /**
   * Compares tags rather than references, which gives the same answer as == because each tag has a
   * single instance.
   */
  public boolean eq(ConvertBorderLineStyle obj) {
    if (obj==null) return false;
    return variant==obj.variant;
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof ConvertBorderLineStyle) && eq((ConvertBorderLineStyle)obj);
  }
  
  public int hashCode() {
    // Here + binds before ^, so the result is TYPE_HASH ^ (variant*(variant-79) + 1601). For
    // example, none gives TYPE_HASH ^ 1601 and solid gives TYPE_HASH ^ (-78 + 1601) = TYPE_HASH ^
    // 1523.
    return TYPE_HASH ^ variant*(variant-0x4f) + 0x641;
  }
  
  //////////////////////////////////////////////////////////
  ////schema traversal/////////////////////////////////////
  ////////////////////////////////////////////////////////
  public boolean schemaIsVariant() {
    return true;
  }
  
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // No variant carries a value, so the payload is always null.
      public SchemaTraverser tryGetValue() {
        return null;
      }
      public String getVariantName() {
        if (isNone()) return "none";
        if (isSolid()) return "solid";
        if (isDotted()) return "dotted";
        if (isDashed()) return "dashed";
        if (isDotdash()) return "dotdash";
        throw SchemaException.err();
      }
    };
  }
  
  //////////////////////////////////////////////////////////
  ////schema construction//////////////////////////////////
  ////////////////////////////////////////////////////////
  public static final Constr constructor() {
    return new Constr();
  }
  
  public static class Constr {
    /**
     * chosen stays -1 until a name is accepted, and resultOrNull is filled only by done.
     */
    private int chosen = -1;
    private ConvertBorderLineStyle resultOrNull = null;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Every style is a plain tag with no value, so a typed variant is always rejected.
        public UntypedConstr typedVariantConstr(String variantName) {
          throw SchemaException.err();
        }
        // Maps the exact, case-sensitive name to its tag. It can be called only once, and an
        // unknown name throws.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen==-1);
          if (variantName.equals("none")) chosen = 0;
          else if (variantName.equals("solid")) chosen = 1;
          else if (variantName.equals("dotted")) chosen = 2;
          else if (variantName.equals("dashed")) chosen = 3;
          else if (variantName.equals("dotdash")) chosen = 4;
          else throw SchemaException.err();
        }
        // Runs once; if no name was chosen, chosen is still -1 and the default branch throws.
        public void done() {
          SchemaException.ensure(resultOrNull==null);
          switch(chosen) {
            case 0: resultOrNull = ConvertBorderLineStyle.createNone(); break;
            case 1: resultOrNull = ConvertBorderLineStyle.createSolid(); break;
            case 2: resultOrNull = ConvertBorderLineStyle.createDotted(); break;
            case 3: resultOrNull = ConvertBorderLineStyle.createDashed(); break;
            case 4: resultOrNull = ConvertBorderLineStyle.createDotdash(); break;
            default: throw SchemaException.err();
          }
        }
      };
    }
    
    
    /**
     * Meaningful only after done, and it returns the shared constant, so two builds of the same
     * name give the same object.
     */
    public ConvertBorderLineStyle dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
}
