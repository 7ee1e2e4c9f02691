/*
 * Stores a chart title's settings as an immutable pair: a visibility flag and a color string, with
 * defaults true and "#000000". Setters return new instances, and the hash is computed once and
 * cached. schemaStructTrav exposes the fields as indexes 0 and 1, holding simple boolean and
 * string values. Constr rebuilds a title from a schema reader that supplies or skips each field in
 * order, then calls done, then dispose.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartTitle extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSChartTitle";
  private static final int TYPE_HASH = -1649516997;
  /**
   * 0 means not yet computed; hashCode never stores 0.
   */
  private int hash = 0;

  private final boolean visible;
  private final String titleColor;

  private RSChartTitle(boolean visible, String titleColor)
  {
    this.visible = visible;
    this.titleColor = titleColor;
  }

  /**
   * titleColor must be non-null because hashCode calls titleColor.hashCode() without a guard.
   */
  public static RSChartTitle create(boolean visible, String titleColor)
  {
    SchemaException.ensure(true);
    SchemaException.ensure(titleColor != null);
    return new RSChartTitle(visible, titleColor);
  }

  public boolean getVisible()
  {
    return this.visible;
  }

  public String getTitleColor()
  {
    return this.titleColor;
  }

  public RSChartTitle setVisible(boolean visible)
  {
    SchemaException.ensure(true);
    return new RSChartTitle(visible, this.titleColor);
  }

  public RSChartTitle setTitleColor(String titleColor)
  {
    SchemaException.ensure(titleColor != null);
    return new RSChartTitle(this.visible, titleColor);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof RSChartTitle ? this.eq((RSChartTitle) obj) : false;
  }

  /**
   * After the null and same-reference shortcuts, visible is compared first and then titleColor.
   */
  public boolean eq(RSChartTitle obj)
  {
    if(obj == null)
    {
      return false;
    }
    else if(this == obj)
    {
      return true;
    }
    else
    {
      return
        RSChartTitle.eqVisible(this,obj) &&
        RSChartTitle.eqTitleColor(this,obj);
    }
  }

  private static boolean eqVisible(RSChartTitle o1, RSChartTitle o2)
  {
    final boolean f1 = o1.getVisible();
    final boolean f2 = o2.getVisible();
    return f1 == f2;
  }

  private static boolean eqTitleColor(RSChartTitle o1, RSChartTitle o2)
  {
    final String f1 = o1.getTitleColor();
    final String f2 = o2.getTitleColor();
    return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2);
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("visible="); out.append(this.getVisible()); out.append(", ");
    out.append("titleColor="); out.append(this.getTitleColor());
    out.append("}");
    return out.toString();
  }

  /**
   * The flag contributes one of two fixed constants, and the color contributes its string hash
   * offset by a constant. If the XOR comes out 0, TYPE_HASH is stored instead, because 0 marks an
   * empty cache.
   */
  public int hashCode()
  {
    if(this.hash == 0)
    {
      int h = RSChartTitle.TYPE_HASH;
      h ^= this.visible ? -1936928478 : 1936928477;
      h ^= this.titleColor.hashCode() + 401143099;
      this.hash = h == 0 ? RSChartTitle.TYPE_HASH : h;
    }
    return this.hash;
  }

  /**
   * Shared by isDefault when traversing and by skipNextDefField when constructing; the color is
   * compared with equals, so any string equal to "#000000" counts as default.
   */
  private static final boolean DEFAULT_VISIBLE_VALUE = true;
  private static final String DEFAULT_TITLECOLOR_VALUE = "#000000";

  public boolean schemaIsStruct()
  {
    return true;
  }

  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser()
    {
      public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch(fieldIndex)
        {
          case 0:
            return new SchemaTraverser()
            {
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(RSChartTitle.this.getVisible());
              }

              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 1:
            return new SchemaTraverser()
            {
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createString(RSChartTitle.this.getTitleColor());
              }

              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          default:
            throw SchemaException.err();
        }
      }

      // A field counts as default when it matches its DEFAULT_*_VALUE. For example, create(true,
      // "#000000") reports both fields as default, while create(false, "#000000") reports only
      // field 1.
      public boolean isDefault(int fieldIndex)
      {
        switch(fieldIndex)
        {
          case 0:
            return RSChartTitle.DEFAULT_VISIBLE_VALUE == RSChartTitle.this.getVisible();
          case 1:
            return RSChartTitle.DEFAULT_TITLECOLOR_VALUE == null ? RSChartTitle.this.getTitleColor() == null : RSChartTitle.this.getTitleColor() != null && RSChartTitle.DEFAULT_TITLECOLOR_VALUE.equals(RSChartTitle.this.getTitleColor());
          default:
            return false;
        }
      }
    };
  }

  /**
   * Builder fed one field at a time. next counts the fields opened or skipped, each *ConstrOrNull
   * field holds the simple-value builder of a field still open, and the *Val fields hold finished
   * values.
   */
  public static class Constr
  {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr visibleConstrOrNull = null;
    private SimpleConstr titleColorConstrOrNull = null;
    private boolean visibleVal;
    private String titleColorVal;

    private Constr()
    {
    }

    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Closes the field at index next-1. Both fields can be skipped, and a skipped field
        // already has its value while its constructor is null, so the null check leaves it
        // untouched.
        private void disposePrevious()
        {
          switch(Constr.this.next-1)
          {
            case -1:
              break;
            case 0:
              if(Constr.this.visibleConstrOrNull != null)
              {
                Constr.this.visibleVal = Constr.this.visibleConstrOrNull.dispose().asBool();
                Constr.this.visibleConstrOrNull = null;
              }
              break;
            case 1:
              if(Constr.this.titleColorConstrOrNull != null)
              {
                Constr.this.titleColorVal = Constr.this.titleColorConstrOrNull.dispose().asString();
                Constr.this.titleColorConstrOrNull = null;
              }
              break;
            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();
          switch(Constr.this.next++)
          {
            case 0:
              Constr.this.visibleConstrOrNull = SimpleConstr.create();
              return Constr.this.visibleConstrOrNull;
            case 1:
              Constr.this.titleColorConstrOrNull = SimpleConstr.create();
              return Constr.this.titleColorConstrOrNull;
            default:
              throw SchemaException.err();
          }
        }

        // Neither field is optional, so every call fails.
        public void skipNextOptField()
        {
          disposePrevious();
          switch(Constr.this.next++)
          {
            default:
              throw SchemaException.err();
          }
        }

        // Example: skip visible, open titleColor, call done. The skip stores true and sets next to
        // 1, the open finds no visible constructor to close, and done converts the color string.
        public void skipNextDefField()
        {
          disposePrevious();
          switch(Constr.this.next++)
          {
            case 0:
              Constr.this.visibleVal = RSChartTitle.DEFAULT_VISIBLE_VALUE;
              break;
            case 1:
              Constr.this.titleColorVal = RSChartTitle.DEFAULT_TITLECOLOR_VALUE;
              break;
            default:
              throw SchemaException.err();
          }
        }

        // Allows exactly one call, after both fields were opened or skipped, and closes the last
        // opened field.
        public void done()
        {
          SchemaException.ensure(!Constr.this.isDone);
          SchemaException.ensure(Constr.this.next == 2);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    /**
     * Valid only after done; the collected values still go through create, so a null color is
     * rejected there.
     */
    public RSChartTitle dispose()
    {
      SchemaException.ensure(this.isDone);
      return RSChartTitle.create(this.visibleVal, this.titleColorVal);
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
};
