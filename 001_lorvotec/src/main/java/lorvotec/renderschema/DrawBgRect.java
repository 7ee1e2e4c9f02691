/*
 * Holds an immutable pair of a non-null Rect and a background color string, readable through
 * getters and through the schema runtime as a two-field struct. schemaStructTrav exposes field 0
 * as the Rect itself and field 1 as a simple string value. The nested Constr builds an instance
 * field by field: callers open each field's constructor in order, fill it, call done, then call
 * dispose. hashCode caches its result.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * A rectangle with a background color given as a string
 * 
 */
@SuppressWarnings("all")
public class DrawBgRect extends SchemaTraverser implements ImmObject
{

  public final static Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public final static String TYPE_NAME = "DrawBgRect";

  private final Rect rect;

  private final String bgColor;

  private DrawBgRect(Rect rect,
                     String bgColor)
  {
    this.rect = rect;
    this.bgColor = bgColor;
  }

  public static DrawBgRect create(Rect rect,
                                  String bgColor)
  {
    // Rejects a null rect or color with a SchemaException, so every instance holds two non-null
    // fields.
    SchemaException.ensure(rect != null);
    SchemaException.ensure(bgColor != null);
    return new DrawBgRect(rect, bgColor);
  }

  public Rect getRect()
  {
    return rect;
  }

  public String getBgColor()
  {
    return bgColor;
  }

  public DrawBgRect setRect(Rect rect)
  {
    SchemaException.ensure(rect != null);
    return new DrawBgRect(rect, this.bgColor);
  }

  public DrawBgRect setBgColor(String bgColor)
  {
    SchemaException.ensure(bgColor != null);
    return new DrawBgRect(this.rect, bgColor);
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof DrawBgRect && eq((DrawBgRect) obj));
  }

  public boolean eq(DrawBgRect obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return eqRect(this, obj) && eqBgColor(this, obj);
  }

  private static boolean eqRect(DrawBgRect o1,
                                DrawBgRect o2)
  {
    Rect f1 = o1.getRect();
    Rect f2 = o2.getRect();
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  private static boolean eqBgColor(DrawBgRect o1,
                                   DrawBgRect o2)
  {
    String f1 = o1.getBgColor();
    String f2 = o2.getBgColor();
    // A null color matches only null; otherwise String.equals decides.
    return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rect");
    out.append("=");
    out.append(getRect());
    out.append(", ");
    out.append("bgColor");
    out.append("=");
    out.append(getBgColor());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;

  private final static int TYPE_HASH = 1405428301;

  public int hashCode()
  {
    // Zero in hash means not yet computed, so a computed 0 is replaced by TYPE_HASH; otherwise the
    // cache would be recomputed on every call.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (this.rect.hashCode() - 605702348);
      h = h ^ (this.bgColor.hashCode() + 1686435534);
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

  @Override
  public boolean schemaIsStruct()
  {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch (fieldIndex) {
          case 0:
            return getRect();
          case 1:
            // The color is a plain String rather than a traverser, so it is wrapped in a traverser
            // that reports itself as simple and yields the string as a SimpleVal.
            return new SchemaTraverser() {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createString(getBgColor());
              }

              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          default:
            throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex)
      {
        return false;
      }
    };
  }

  public static class Constr
  {

    /**
     * Index of the next field whose constructor will be handed out, from 0 to 2; the field one
     * before it is still open.
     */
    private int next = 0;

    private boolean isDone = false;

    private Rect.Constr rectConstrOrNull = null;

    /**
     * Generic simple-value constructor for the color; its result is converted to a String on
     * disposal.
     */
    private SimpleConstr bgColorConstrOrNull = null;

    private Constr()
    {
    }

    /**
     * Every returned StructConstr shares this Constr's state.
     */
    public UntypedConstr asUntyped()
    {
      return new StructConstr() {
        private void disposePrevious()
        {
          // Finishes the constructor opened for field next-1: with next 1 it disposes rect into
          // rectVal, with next 2 it turns the simple value into bgColorVal via asString, and with
          // next 0 nothing is open.
          switch (next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(rectConstrOrNull);
              rectVal = rectConstrOrNull.dispose();
              rectConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(bgColorConstrOrNull);
              bgColorVal = bgColorConstrOrNull.dispose().asString();
              bgColorConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr()
        {
          // A first call (next 0) only opens the rect constructor; a second call stores rectVal,
          // then opens a SimpleConstr for the color.
          disposePrevious();
          switch (next++) {
            case 0:
              rectConstrOrNull = Rect.constructor();
              return rectConstrOrNull.asUntyped();
            case 1:
              bgColorConstrOrNull = SimpleConstr.create();
              return bgColorConstrOrNull;
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextOptField()
        {
          // No field here is optional, so after finishing the previous field this throws for any
          // position.
          disposePrevious();
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextDefField()
        {
          throw SchemaException.err();
        }

        public void done()
        {
          SchemaException.ensure(!isDone);
          // Both fields must have been opened; the color is disposed here because no later
          // nextFieldConstr call would do it.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    private Rect rectVal;

    private String bgColorVal;

    public DrawBgRect dispose()
    {
      // Valid only after done; create then rejects a null rect or color.
      SchemaException.ensure(isDone);
      return create(rectVal, bgColorVal);
    }
  }

  /**
   * Create a schema constructor of <code>DrawBgRect</code>
   * 
   */
  public final static Constr constructor()
  {
    return new Constr();
  }

}
