/*
 * An enumeration-like value has eight payload-free variants: four sides and four corners. Each
 * variant is a shared singleton told apart by an int tag from 0 to 7. The factories hand out the
 * singletons, and the is* tests compare the tag. The names produced by toString and getVariantName
 * are the same strings that Constr's untypedVariantConstr parses back, so a value round-trips
 * through the schema runtime by name. Because no variant carries data, tryGetValue returns null
 * and typedVariantConstr always throws.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class BorderPlace extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "BorderPlace";
  private static final int TYPE_HASH = 0x8f34d81b;
  /**
   * These tag numbers are relied on by the is* tests, hashCode and Constr's chosen codes, so they
   * must stay in step with one another.
   */
  private static final BorderPlace CONST_LEFT = new BorderPlace(0);
  private static final BorderPlace CONST_RIGHT = new BorderPlace(1);
  private static final BorderPlace CONST_TOP = new BorderPlace(2);
  private static final BorderPlace CONST_BOTTOM = new BorderPlace(3);
  private static final BorderPlace CONST_ANGLETOPLEFT = new BorderPlace(4);
  private static final BorderPlace CONST_ANGLETOPRIGHT = new BorderPlace(5);
  private static final BorderPlace CONST_ANGLEBOTTOMLEFT = new BorderPlace(6);
  private static final BorderPlace CONST_ANGLEBOTTOMRIGHT = new BorderPlace(7);
  
  private final int variant;
  
  /**
   * Private, so within this class only the eight constants exist. Equality still compares tags
   * rather than identity.
   */
  private BorderPlace(int variant) {
    this.variant = variant;
  }
  
  public static BorderPlace createLeft() {
    return CONST_LEFT;
  }
  
  public static BorderPlace createRight() {
    return CONST_RIGHT;
  }
  
  public static BorderPlace createTop() {
    return CONST_TOP;
  }
  
  public static BorderPlace createBottom() {
    return CONST_BOTTOM;
  }
  
  public static BorderPlace createAngleTopLeft() {
    return CONST_ANGLETOPLEFT;
  }
  
  public static BorderPlace createAngleTopRight() {
    return CONST_ANGLETOPRIGHT;
  }
  
  public static BorderPlace createAngleBottomLeft() {
    return CONST_ANGLEBOTTOMLEFT;
  }
  
  public static BorderPlace createAngleBottomRight() {
    return CONST_ANGLEBOTTOMRIGHT;
  }
  
  /**
   * Every branch is empty, so the only effect is to throw Err.errM for a tag outside 0 to 7, which
   * none of the shown constants carry.
   */
  public void match() {
    if (isLeft())
    ;
    else if (isRight())
    ;
    else if (isTop())
    ;
    else if (isBottom())
    ;
    else if (isAngleTopLeft())
    ;
    else if (isAngleTopRight())
    ;
    else if (isAngleBottomLeft())
    ;
    else if (isAngleBottomRight());
    else throw Err.errM(this);
  }
  
  public boolean isLeft() {
    return variant == 0;
  }

  public boolean isRight() {
    return variant == 1;
  }

  public boolean isTop() {
    return variant == 2;
  }

  public boolean isBottom() {
    return variant == 3;
  }

  public boolean isAngleTopLeft() {
    return variant == 4;
  }

  public boolean isAngleTopRight() {
    return variant == 5;
  }

  public boolean isAngleBottomLeft() {
    return variant == 6;
  }

  public boolean isAngleBottomRight() {
    return variant == 7;
  }

  /**
   * These names must match the ones untypedVariantConstr accepts, or a value written out could not
   * be read back.
   */
  @Override
  public String toString() {
    if (isLeft())
      return "left";
    else if (isRight())
      return "right";
    else if (isTop())
      return "top";
    else if (isBottom())
      return "bottom";
    else if (isAngleTopLeft())
      return "angleTopLeft";
    else if (isAngleTopRight())
      return "angleTopRight";
    else if (isAngleBottomLeft())
      return "angleBottomLeft";
    else if (isAngleBottomRight())
      return "angleBottomRight";
    else
      throw SchemaException.err();
  }
  
  /**
   * Compares tags only. A null argument yields false.
   */
  public boolean eq(BorderPlace obj) {
    if (obj == null)
      return false;
    else
      return variant == obj.variant;
  }
  
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof BorderPlace) && eq((BorderPlace) obj);
  }
  
  @Override
  public int hashCode() {
    // Java precedence makes this TYPE_HASH ^ (variant * (variant - 0x4f) + 0x641). Variant 0 gives
    // TYPE_HASH ^ 0x641, and variant 1 gives TYPE_HASH ^ (1 * -78 + 1601) = TYPE_HASH ^ 1523.
    return TYPE_HASH ^ variant * (variant - 0x4f) + 0x641;
  }

  @Override
  public boolean schemaIsVariant() {
    return true;
  }

  @Override
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {



      // No variant carries a payload, so there is never a value to traverse.
      @Override
      public SchemaTraverser tryGetValue() {
        return null;
      }

      @Override
      public String getVariantName() {
        // Uses the same name table as toString.
        if (isLeft())
          return "left";
        else if (isRight())
          return "right";
        else if (isTop())
          return "top";
        else if (isBottom())
          return "bottom";
        else if (isAngleTopLeft())
          return "angleTopLeft";
        else if (isAngleTopRight())
          return "angleTopRight";
        else if (isAngleBottomLeft())
          return "angleBottomLeft";
        else if (isAngleBottomRight())
          return "angleBottomRight";
        else
          throw SchemaException.err();
      }
    };
  }
  
  /**
   * chosen stays -1 until a variant name arrives, and resultOrNull is filled only by done.
   */
  public static class Constr {
    private int chosen = -1;
    private BorderPlace resultOrNull = null;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        


        @Override
        public UntypedConstr typedVariantConstr(String variantName) {
          // Every variant is payload-free, so asking for a typed variant always fails.
          throw SchemaException.err();
        }

        @Override
        public void untypedVariantConstr(String variantName) {
          // A builder accepts exactly one name, and a second call fails. Matching is
          // case-sensitive, and a null name throws NullPointerException from equals.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("left"))
            chosen = 0;
          else if (variantName.equals("right"))
            chosen = 1;
          else if (variantName.equals("top"))
            chosen = 2;
          else if (variantName.equals("bottom"))
            chosen = 3;
          else if (variantName.equals("angleTopLeft"))
            chosen = 4;
          else if (variantName.equals("angleTopRight"))
            chosen = 5;
          else if (variantName.equals("angleBottomLeft"))
            chosen = 6;
          else if (variantName.equals("angleBottomRight"))
            chosen = 7;
          else
            throw SchemaException.err();
        }

        @Override
        public void done() {
          // done may run only once. If no name was ever given, chosen is still -1 and the default
          // branch throws.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = BorderPlace.createLeft();
              break;

            case 1:
              resultOrNull = BorderPlace.createRight();
              break;

            case 2:
              resultOrNull = BorderPlace.createTop();
              break;

            case 3:
              resultOrNull = BorderPlace.createBottom();
              break;
              
            case 4:
              resultOrNull = BorderPlace.createAngleTopLeft();
              break;

            case 5:
              resultOrNull = BorderPlace.createAngleTopRight();
              break;

            case 6:
              resultOrNull = BorderPlace.createAngleBottomLeft();
              break;

            case 7:
              resultOrNull = BorderPlace.createAngleBottomRight();
              break;

            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Returns the singleton chosen by done. Before done, resultOrNull is still null and is passed
     * to errN.
     */
    public BorderPlace dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor(){
    return new Constr();
  }
}
