/*
 * Holds an immutable combination of a line style, a double thickness and a color; style and color
 * must be non-null, while thickness takes any double. The value is exposed to the schema runtime
 * as a struct whose fields are indexed 0 = lineStyle, 1 = thickness, 2 = color. It is rebuilt by
 * Constr, whose untyped constructor needs three ordered nextFieldConstr calls, then done, then
 * dispose. Style and color are themselves schema values, so traversal returns them directly and
 * construction delegates to their own Constr classes.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ConvertBorderLine extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
  public static final String TYPE_NAME = "ConvertBorderLine";
  private static final int TYPE_HASH = -2059823053;
  
  private int hash = 0;
  private final ConvertBorderLineStyle lineStyle;
  private final double thickness;
  private final ConvertColor color;
  
  private ConvertBorderLine(ConvertBorderLineStyle lineStyle,double thickness,ConvertColor color) {
    this.lineStyle = lineStyle;
    this.thickness = thickness;
    this.color = color;
  }
  
  /**
   * lineStyle and color must be non-null, and thickness has no range check, so negative or NaN
   * values pass.
   */
  public static ConvertBorderLine create(ConvertBorderLineStyle lineStyle,double thickness,ConvertColor color) {
    SchemaException.ensure(lineStyle!=null);
    SchemaException.ensure(true);
    SchemaException.ensure(color!=null);
    return new ConvertBorderLine(lineStyle,thickness,color);
  }
  
  public ConvertBorderLineStyle getLineStyle() {
    return lineStyle;
  }
  
  public double getThickness() {
    return thickness;
  }
  
  public ConvertColor getColor() {
    return color;
  }
  
  /**
   * Each set method returns a new instance and leaves the receiver as it was.
   */
  public ConvertBorderLine setLineStyle(ConvertBorderLineStyle lineStyle) {
    SchemaException.ensure(lineStyle!=null);
    return new ConvertBorderLine(lineStyle,thickness,color);
  }
  
  public ConvertBorderLine setThickness(double thickness) {
    SchemaException.ensure(true);
    return new ConvertBorderLine(lineStyle,thickness,color);
  }
  
  public ConvertBorderLine setColor(ConvertColor color) {
    SchemaException.ensure(color!=null);
    return new ConvertBorderLine(lineStyle,thickness,color);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof ConvertBorderLine) && eq((ConvertBorderLine)obj);
  }
  
  /**
   * The identity check runs before the field comparisons, which matters for NaN thickness (see
   * eqThickness).
   */
  public boolean eq(ConvertBorderLine obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    
    return 
      eqLineStyle(this,obj) &&
      eqThickness(this,obj) &&
      eqColor(this,obj);
  }
  
  private static boolean eqLineStyle(ConvertBorderLine o1,ConvertBorderLine o2) {
    ConvertBorderLineStyle f1 = o1.getLineStyle();
    ConvertBorderLineStyle f2 = o2.getLineStyle();
    return (f1==null) ? (f2==null) : (f2!=null && f1.eq(f2));
  }
  
  private static boolean eqThickness(ConvertBorderLine o1,ConvertBorderLine o2) {
    double f1 = o1.getThickness();
    double f2 = o2.getThickness();
    // Primitive == is false for NaN, so a NaN-thickness instance equals only itself (through the
    // identity check in eq); 0.0 and -0.0 compare equal and hash alike.
    return f1==f2;
  }
  
  private static boolean eqColor(ConvertBorderLine o1,ConvertBorderLine o2) {
    ConvertColor f1 = o1.getColor();
    ConvertColor f2 = o2.getColor();
    return (f1==null) ? (f2==null) : (f2!=null && f1.eq(f2));
  }
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("lineStyle=");
    out.append(getLineStyle());
    out.append(", ");
    out.append("thickness=");
    out.append(getThickness());
    out.append(", ");
    out.append("color=");
    out.append(getColor());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode() {
    if (hash==0) {
      int h = TYPE_HASH;
      h ^= lineStyle.hashCode() - 1043412275;
      // 0x80000000 is the int -2^31, and double-to-int casts saturate, so fractions below 1 add
      // bits while larger values pin the second term. For example, 0.25 gives 0 ^ -536870912, and
      // 1.5 gives 1 ^ Integer.MIN_VALUE.
      h ^= ((int)thickness ^ (int)(thickness * 0x80000000)) - 243831772;
      h ^= color.hashCode() - 1610449901;
      // A zero mix is replaced with TYPE_HASH so that 0 can keep meaning "not cached yet".
      hash = h==0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  //////////////////////////////////////////////////////////
  ////schema traversal/////////////////////////////////////
  ////////////////////////////////////////////////////////
  public boolean schemaIsStruct() {
    return true;
  }
  
  /**
   * Field indices follow the same order Constr builds in, and any other index throws.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0: return getLineStyle();
          // Thickness is wrapped in a new simple double traverser on each call, while style and
          // color are returned as they are.
          case 1: {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createDouble(getThickness());
              }
              public boolean schemaIsSimple() {
                return true;
              }
            };
          }
          case 2: return getColor();
          default: throw SchemaException.err();
        }
      }
      // No field has a default value, so none is reported as defaulted.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }
  
  //////////////////////////////////////////////////////////
  ////schema construction//////////////////////////////////
  ////////////////////////////////////////////////////////
  public static final Constr constructor() {
    return new Constr();
  }
  
  /**
   * Builder state: next is the number of fields begun, and each OrNull slot holds the live
   * sub-constructor of one field until it is disposed into the matching Val field.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private ConvertBorderLineStyle.Constr lineStyleConstrOrNull = null;
    private SimpleConstr thicknessConstrOrNull = null;
    private ConvertColor.Constr colorConstrOrNull = null;
    private ConvertBorderLineStyle lineStyleVal;
    private double thicknessVal;
    private ConvertColor colorVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Converts the constructor of field next-1 into its value and clears it, and does nothing
        // before the first field. For example, with next = 3 it disposes the color constructor.
        private void disposePrevious() {
          switch(next-1) {
            case -1: break;
            case 0: {
              SchemaException.errN(lineStyleConstrOrNull);
              lineStyleVal = lineStyleConstrOrNull.dispose();
              lineStyleConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(thicknessConstrOrNull);
              thicknessVal = thicknessConstrOrNull.dispose().asDouble();
              thicknessConstrOrNull = null;
              break;
            }
            case 2: {
              SchemaException.errN(colorConstrOrNull);
              colorVal = colorConstrOrNull.dispose();
              colorConstrOrNull = null;
              break;
            }
            default: throw SchemaException.err();
          }
        }
        // The previous field is finished before the next one starts, so sub-constructors are
        // consumed strictly in field order and extra calls throw.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0: lineStyleConstrOrNull = ConvertBorderLineStyle.constructor(); return lineStyleConstrOrNull.asUntyped();
            case 1: thicknessConstrOrNull = SimpleConstr.create(); return thicknessConstrOrNull;
            case 2: colorConstrOrNull = ConvertColor.constructor(); return colorConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        // All three fields are required, so skipping throws for any index, after advancing next.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default: throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        // Needs all three fields begun and can run only once; the disposePrevious here settles
        // color, the last field.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next==3);
          // finish any delayed sub-constructors
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    
    /**
     * Works only after done, and it reruns create so the null checks on style and color still
     * apply.
     */
    public ConvertBorderLine dispose() {
      SchemaException.ensure(isDone);
      return ConvertBorderLine.create(lineStyleVal,thicknessVal,colorVal);
    }
  }
}
