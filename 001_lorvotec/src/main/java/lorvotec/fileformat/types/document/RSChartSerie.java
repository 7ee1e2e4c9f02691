/*
 * Represents one immutable chart series made of three required parts: an expression, a name string
 * and a color. It connects to the schema runtime in both directions. Readers walk it through
 * schemaStructTrav, which exposes the fields as indexes 0, 1 and 2 in that fixed order. Writers
 * rebuild it through Constr, whose untyped view must receive the same three fields in the same
 * order, then done, then dispose. Setters return a changed copy and never modify the instance,
 * which lets the hash be cached.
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

public class RSChartSerie extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSChartSerie";
  private static final int TYPE_HASH = -1650561697;
  /**
   * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;

  private final Expr expr;
  private final String name;
  private final RSChartSerieColor color;

  private RSChartSerie(Expr expr, String name, RSChartSerieColor color)
  {
    this.expr = expr;
    this.name = name;
    this.color = color;
  }

  /**
   * All three fields must be non-null, and this rule is kept by every path that builds an
   * instance; hashCode relies on it when it calls each field's hashCode with no null check.
   */
  public static RSChartSerie create(Expr expr, String name, RSChartSerieColor color)
  {
    SchemaException.ensure(expr != null);
    SchemaException.ensure(name != null);
    SchemaException.ensure(color != null);
    return new RSChartSerie(expr, name, color);
  }

  public Expr getExpr()
  {
    return this.expr;
  }

  public String getName()
  {
    return this.name;
  }

  public RSChartSerieColor getColor()
  {
    return this.color;
  }

  /**
   * Each setter keeps the non-null rule and returns a new instance, carrying the other two fields
   * across by reference.
   */
  public RSChartSerie setExpr(Expr expr)
  {
    SchemaException.ensure(expr != null);
    return new RSChartSerie(expr, this.name, this.color);
  }

  public RSChartSerie setName(String name)
  {
    SchemaException.ensure(name != null);
    return new RSChartSerie(this.expr, name, this.color);
  }

  public RSChartSerie setColor(RSChartSerieColor color)
  {
    SchemaException.ensure(color != null);
    return new RSChartSerie(this.expr, this.name, color);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof RSChartSerie ? this.eq((RSChartSerie) obj) : false;
  }

  /**
   * Returns true at once for the same reference; otherwise it compares expr, then name, then
   * color, and stops at the first mismatch.
   */
  public boolean eq(RSChartSerie obj)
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
        RSChartSerie.eqExpr(this,obj) &&
        RSChartSerie.eqName(this,obj) &&
        RSChartSerie.eqColor(this,obj);
    }
  }

  private static boolean eqExpr(RSChartSerie o1, RSChartSerie o2)
  {
    final Expr f1 = o1.getExpr();
    final Expr f2 = o2.getExpr();
    return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
  }

  private static boolean eqName(RSChartSerie o1, RSChartSerie o2)
  {
    final String f1 = o1.getName();
    final String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 == null ? false : f1.equals(f2);
  }

  private static boolean eqColor(RSChartSerie o1, RSChartSerie o2)
  {
    final RSChartSerieColor f1 = o1.getColor();
    final RSChartSerieColor f2 = o2.getColor();
    return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("expr="); out.append(this.getExpr()); out.append(", ");
    out.append("name="); out.append(this.getName()); out.append(", ");
    out.append("color="); out.append(this.getColor());
    out.append("}");
    return out.toString();
  }

  /**
   * XORs the type constant with each field's hash offset by its own constant. A result of 0 is
   * replaced by TYPE_HASH, because 0 marks the cache as empty and would force a recomputation on
   * every call.
   */
  public int hashCode()
  {
    if(this.hash == 0)
    {
      int h = RSChartSerie.TYPE_HASH;
      h ^= this.expr.hashCode() - 606070971;
      h ^= this.name.hashCode() - 605825061;
      h ^= this.color.hashCode() - 1610449901;
      this.hash = h == 0 ? RSChartSerie.TYPE_HASH : h;
    }
    return this.hash;
  }

  /**
   * Default for the color field, used to report the field as default when traversing and to fill
   * it in when construction skips it.
   */
  private static final RSChartSerieColor DEFAULT_COLOR_VALUE = RSChartSerieColor.createDefault();

  public boolean schemaIsStruct()
  {
    return true;
  }

  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser()
    {
      // Expr and color are traversers themselves, while the plain name string is wrapped in an
      // anonymous simple-value traverser; any index outside 0 to 2 is an error.
      public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch(fieldIndex)
        {
          case 0:
            return RSChartSerie.this.getExpr();
          case 1:
            return new SchemaTraverser()
            {
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createString(RSChartSerie.this.getName());
              }

              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 2:
            return RSChartSerie.this.getColor();
          default:
            throw SchemaException.err();
        }
      }

      // Only color (index 2) has a default: a serie built with RSChartSerieColor.createDefault()
      // reports true here, while expr and name always report false.
      public boolean isDefault(int fieldIndex)
      {
        switch(fieldIndex)
        {
          case 2:
            return RSChartSerie.DEFAULT_COLOR_VALUE == null ? RSChartSerie.this.getColor() == null : RSChartSerie.this.getColor() != null && RSChartSerie.DEFAULT_COLOR_VALUE.eq(RSChartSerie.this.getColor());
          default:
            return false;
        }
      }
    };
  }

  /**
   * Builder fed by a schema reader. next counts the fields opened or skipped so far, each
   * *ConstrOrNull field holds the sub-constructor still being filled, and the *Val fields hold
   * finished values. An opened field is only turned into a value when the next field starts or
   * done runs.
   */
  public static class Constr
  {
    private int next = 0;
    private boolean isDone = false;
    private Expr.Constr exprConstrOrNull = null;
    private SimpleConstr nameConstrOrNull = null;
    private RSChartSerieColor.Constr colorConstrOrNull = null;
    private Expr exprVal;
    private String nameVal;
    private RSChartSerieColor colorVal;

    private Constr()
    {
    }

    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Closes the field at index next-1, where -1 means nothing has started. Expr and name have
        // no default, so a missing sub-constructor there is an error. Color may have been skipped
        // with its default already stored, so a null constructor is left alone.
        private void disposePrevious()
        {
          switch(Constr.this.next-1)
          {
            case -1:
              break;
            case 0:
              SchemaException.errN(Constr.this.exprConstrOrNull);
              Constr.this.exprVal = Constr.this.exprConstrOrNull.dispose();
              Constr.this.exprConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(Constr.this.nameConstrOrNull);
              Constr.this.nameVal = Constr.this.nameConstrOrNull.dispose().asString();
              Constr.this.nameConstrOrNull = null;
              break;
            case 2:
              if(Constr.this.colorConstrOrNull != null)
              {
                Constr.this.colorVal = Constr.this.colorConstrOrNull.dispose();
                Constr.this.colorConstrOrNull = null;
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
              Constr.this.exprConstrOrNull = Expr.constructor();
              return Constr.this.exprConstrOrNull.asUntyped();
            case 1:
              Constr.this.nameConstrOrNull = SimpleConstr.create();
              return Constr.this.nameConstrOrNull;
            case 2:
              Constr.this.colorConstrOrNull = RSChartSerieColor.constructor();
              return Constr.this.colorConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }

        // RSChartSerie has no optional fields, so every call fails.
        public void skipNextOptField()
        {
          disposePrevious();
          switch(Constr.this.next++)
          {
            default:
              throw SchemaException.err();
          }
        }

        // Only color may be skipped. Example: open expr, open name, skip color, call done. The
        // skip closes name, stores the default and sets next to 3, and done then finds no color
        // constructor to close.
        public void skipNextDefField()
        {
          disposePrevious();
          switch(Constr.this.next++)
          {
            case 2:
              Constr.this.colorVal = RSChartSerie.DEFAULT_COLOR_VALUE;
              return;
            default:
              throw SchemaException.err();
          }
        }

        // Allows exactly one call, after all three fields were opened or skipped, and closes the
        // last field because no further nextFieldConstr will do it.
        public void done()
        {
          SchemaException.ensure(!Constr.this.isDone);
          SchemaException.ensure(Constr.this.next == 3);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    /**
     * Valid only after done; the collected values still pass through create's checks.
     */
    public RSChartSerie dispose()
    {
      SchemaException.ensure(this.isDone);
      return RSChartSerie.create(this.exprVal, this.nameVal, this.colorVal);
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
};
