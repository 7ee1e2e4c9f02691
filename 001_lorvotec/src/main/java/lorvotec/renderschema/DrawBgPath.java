/*
 * Holds an immutable pair of a non-null Path and FillColor, readable through getters and through
 * the schema runtime as a two-field struct. schemaStructTrav lets generic code read field 0 (path)
 * and field 1 (fill) by index. The nested Constr builds an instance field by field: callers open
 * each field's constructor in order, fill it, call done, then call dispose. Setters return new
 * instances, and hashCode caches its result.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * A rendering path with a fill color
 * 
 */
@SuppressWarnings("all")
public class DrawBgPath extends SchemaTraverser implements ImmObject
{

  public final static Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public final static String TYPE_NAME = "DrawBgPath";

  private final Path path;

  private final FillColor fill;

  private DrawBgPath(Path path,
                     FillColor fill)
  {
    this.path = path;
    this.fill = fill;
  }

  /**
   * Rejects a null path or fill with a SchemaException, so every instance made here or by the
   * setters holds two non-null fields.
   */
  public static DrawBgPath create(Path path,
                                  FillColor fill)
  {
    SchemaException.ensure(path != null);
    SchemaException.ensure(fill != null);
    return new DrawBgPath(path, fill);
  }

  public Path getPath()
  {
    return path;
  }

  public FillColor getFill()
  {
    return fill;
  }

  public DrawBgPath setPath(Path path)
  {
    SchemaException.ensure(path != null);
    return new DrawBgPath(path, this.fill);
  }

  public DrawBgPath setFill(FillColor fill)
  {
    SchemaException.ensure(fill != null);
    return new DrawBgPath(this.path, fill);
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof DrawBgPath && eq((DrawBgPath) obj));
  }

  public boolean eq(DrawBgPath obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return eqPath(this, obj) && eqFill(this, obj);
  }

  private static boolean eqPath(DrawBgPath o1,
                                DrawBgPath o2)
  {
    Path f1 = o1.getPath();
    Path f2 = o2.getPath();
    // A null field equals only another null field; a non-null one is compared with its own eq.
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  private static boolean eqFill(DrawBgPath o1,
                                DrawBgPath o2)
  {
    FillColor f1 = o1.getFill();
    FillColor f2 = o2.getFill();
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("path");
    out.append("=");
    out.append(getPath());
    out.append(", ");
    out.append("fill");
    out.append("=");
    out.append(getFill());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;

  private final static int TYPE_HASH = 1405365390;

  public int hashCode()
  {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (this.path.hashCode() - 605765259);
      h = h ^ (this.fill.hashCode() - 606055725);
      // Zero in hash means not yet computed, so a computed 0 is replaced by TYPE_HASH; otherwise
      // the cache would be recomputed on every call.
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
            return getPath();
          case 1:
            return getFill();
          default:
            throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex)
      {
        // Neither field has a default value, so every index reports false.
        return false;
      }
    };
  }

  public static class Constr
  {

    /**
     * Index of the next field whose constructor will be handed out, from 0 to 2; the field one
     * before it is the one whose constructor is still open.
     */
    private int next = 0;

    private boolean isDone = false;

    private Path.Constr pathConstrOrNull = null;

    private FillColor.Constr fillConstrOrNull = null;

    private Constr()
    {
    }

    /**
     * Each call returns a fresh StructConstr, but all of them share this Constr's counters,
     * pending constructors and finished values.
     */
    public UntypedConstr asUntyped()
    {
      return new StructConstr() {
        private void disposePrevious()
        {
          // Finishes the constructor opened for field next-1 and stores its value: with next 1 it
          // disposes path into pathVal, with next 2 it disposes fill into fillVal, and with next 0
          // nothing is open yet.
          switch (next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(pathConstrOrNull);
              pathVal = pathConstrOrNull.dispose();
              pathConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(fillConstrOrNull);
              fillVal = fillConstrOrNull.dispose();
              fillConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr()
        {
          // A first call (next 0) only opens the path constructor; a second call stores pathVal,
          // then opens fill.
          disposePrevious();
          switch (next++) {
            case 0:
              pathConstrOrNull = Path.constructor();
              return pathConstrOrNull.asUntyped();
            case 1:
              fillConstrOrNull = FillColor.constructor();
              return fillConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextOptField()
        {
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
          // Both fields must have been opened; the last one, fill, is disposed here because no
          // later nextFieldConstr call would do it.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    private Path pathVal;

    private FillColor fillVal;

    public DrawBgPath dispose()
    {
      // Valid only after done; create then rejects a null path or fill.
      SchemaException.ensure(isDone);
      return create(pathVal, fillVal);
    }
  }

  /**
   * Create a schema constructor of <code>DrawBgPath</code>
   * 
   */
  public final static Constr constructor()
  {
    return new Constr();
  }

}
