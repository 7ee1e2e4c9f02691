/*
 * Represents a line style as one of five fixed values, none, solid, dotted, dashed and dotdash,
 * held as variant numbers 0 to 4 in shared instances. The schema runtime reads a value through
 * schemaVariantTrav, which reports only a variant name. It builds a value through Constr: one
 * untypedVariantConstr call picks the variant, done turns it into the shared instance, and dispose
 * hands it back. The names here must stay in step with the LineStyle labels in
 * MetaSchemaBaseTypes.
 */
package lorvotec.reportschema.base;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LineStyle extends SchemaTraverser implements ImmObject { 
  public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA; 
  public static final String TYPE_NAME = "LineStyle"; 
  private static final int TYPE_HASH = 196834813;
  
  /**
   * One shared instance per variant. The private constructor is called only here, so equal styles
   * are also the same object.
   */
  private final static LineStyle CONST_NONE = new LineStyle(0);
  private final static LineStyle CONST_SOLID = new LineStyle(1);
  private final static LineStyle CONST_DOTTED = new LineStyle(2);
  private final static LineStyle CONST_DASHED = new LineStyle(3);
  private final static LineStyle CONST_DOTDASH = new LineStyle(4);
    
  private final int variant; 
    
  private LineStyle(int variant){ 
    this.variant = variant; 
  } 
  
  public static LineStyle createNone() {
    return CONST_NONE;
  }
  
  public static LineStyle createSolid() {
    return CONST_SOLID;
  }
  
  public static LineStyle createDotted() {
    return CONST_DOTTED;
  }
  
  public static LineStyle createDashed() {
    return CONST_DASHED;
  }
  
  public static LineStyle createDotdash() {
    return CONST_DOTDASH;
  }
  
 
  /**
   * Every instance is one of the five constants, so this check passes for each of them.
   */
  public void match() { 
    if (!(isNone() || isSolid() || isDotted() || isDashed() || isDotdash())) {
      throw Err.errM(this); 
    }
  }

  public boolean isNone() {
    return variant == 0;
  } 

  public boolean isSolid() {
    return variant == 1;
  }
  
  public boolean isDotted() {
    return variant == 2;
  } 

  public boolean isDashed() {
    return variant == 3;
  } 

  public boolean isDotdash() {
    return variant == 4;
  } 
  @Override public String toString(){ 
    if (isNone()){
      return "none"; 
    } else if (isSolid()){
      return "solid"; 
    } else if (isDotted()){
      return "dotted"; 
    } else if (isDashed()){
      return "dashed"; 
    } else if (isDotdash()){
      return "dotdash"; 
    } else {
      throw SchemaException.err();
    }
  }
    
  public boolean eq(LineStyle obj) {
    if (obj == null) {
      return false;
    }    
    return variant == obj.variant;
  }

  @Override public boolean equals(Object o) {
    return (o instanceof LineStyle) && eq((LineStyle) o);
  }
    
  /**
   * Precedence makes this (variant * (variant - 79) + 1601) XOR TYPE_HASH. For solid, 1 * -78 +
   * 1601 = 1523 is XORed with TYPE_HASH.
   */
  @Override public int hashCode() {
    return variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }

  @Override public boolean schemaIsVariant() {
    return true;
  }
    
  @Override public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser(){
      @Override public String getVariantName() {
        if (isNone()){
          return "none"; 
        } else if (isSolid()){
          return "solid";
        } else if (isDotted()) {
          return "dotted";
        } else if (isDashed()) {
          return "dashed";
        } else if (isDotdash()) {
          return "dotdash";
        } else {
          throw SchemaException.err();
        }
      }
      // No variant carries a payload, so there is no value to traverse.
      @Override public SchemaTraverser tryGetValue() {
        return null;
      }  
    };
  }
    
  //------------------------------- CONSTRUCTOR --------------------------------

  public static class Constr {
    /**
     * A chosen value of -1 means no variant has been picked yet, and 0 to 4 match the variant
     * numbers. result stays null until done runs.
     */
    private int chosen = -1; 
    private LineStyle result = null;
        
    private Constr(){
    }
        
    public UntypedConstr asUntyped() {
      return new VariantConstr(){
        @Override public void untypedVariantConstr(String name) {
          // A second pick on the same constructor fails, and an unknown name throws rather than
          // falling back to a default.
          SchemaException.ensure(chosen == -1);
          if (name.equals("none")) {
            chosen = 0;
          } else if (name.equals("solid")){
            chosen = 1;
          } else if (name.equals("dotted")) {
            chosen = 2;
          } else if (name.equals("dashed")) {
            chosen = 3;
          } else if (name.equals("dotdash")) {
            chosen = 4;
          } else {
            throw SchemaException.err();
          }
        }
                
        // Typed construction is refused because no variant has a value to build.
        @Override public UntypedConstr typedVariantConstr(String name) {
          throw SchemaException.err();
        }

        @Override public void done() {
          // done may succeed only once. Calling it before any name was chosen reaches the default
          // branch and throws.
          SchemaException.ensure(result == null);
          switch (chosen) {
            
          case 0:
            result = LineStyle.createNone();
            break;
          
          case 1:
            result = LineStyle.createSolid();
            break;
          
          case 2:
            result = LineStyle.createDotted();
            break;
          
          case 3:
            result = LineStyle.createDashed();
            break;
          
          case 4:
            result = LineStyle.createDotdash();
            break;          
          
          default:
            throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * Returns the shared instance picked by done.
     */
    public LineStyle dispose(){
      SchemaException.errN(result); // disposed or UNDEFINED 
      return result;
    }
  }
  
  public static final Constr constructor(){
    return new Constr();
  }
    
}
