/*
 * Holds an immutable gradient of two color strings and a Rect, with setters that return new copies
 * and a hash that is computed once and cached. Schema-driven code reads it through
 * schemaStructTrav, which exposes the fields by index: 0 is color1, 1 is color2 and 2 is rect. It
 * is built through Constr, and the calls must come in a fixed order: asUntyped, then
 * nextFieldConstr once per field in index order, filling each returned constructor before the next
 * call, then done, then dispose.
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

public class Gradient extends SchemaTraverser implements ImmObject {

  /**
   * Reuses MetaSchemaRenderDoc.SCHEMA, the same object the sibling types in this package point at.
   */
  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public static final String TYPE_NAME = "Gradient";

  private static final int TYPE_HASH = 154295120;

  /**
   * Cached hash, where 0 means not computed yet; hashCode depends on that reading of 0.
   */
  private int hash = 0;

  private final String color1;

  private final String color2;

  private final Rect rect;

  private Gradient(String color1, String color2, Rect rect) {
    this.color1 = color1;
    this.color2 = color2;
    this.rect = rect;
  }

  /**
   * Every field is required, so a null argument fails SchemaException.ensure before any instance
   * is made.
   */
  public static Gradient create(String color1, String color2, Rect rect) {
    SchemaException.ensure(color1 != null);
    SchemaException.ensure(color2 != null);
    SchemaException.ensure(rect != null);
    return new Gradient(color1, color2, rect);
  }

  public String getColor1() {
    return this.color1;
  }

  public String getColor2() {
    return this.color2;
  }

  public Rect getRect() {
    return this.rect;
  }

  /**
   * Returns a changed copy. All fields are final, so this instance and its cached hash stay valid.
   */
  public Gradient setColor1(String color1) {
    SchemaException.ensure(color1 != null);
    return new Gradient(color1, this.color2, this.rect);
  }

  public Gradient setColor2(String color2) {
    SchemaException.ensure(color2 != null);
    return new Gradient(this.color1, color2, this.rect);
  }

  public Gradient setRect(Rect rect) {
    SchemaException.ensure(rect != null);
    return new Gradient(this.color1, this.color2, rect);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Gradient && this.eq((Gradient)obj);
  }

  /**
   * Runs the cheap null and identity checks first, then compares field by field. The strings are
   * compared with equals and the rect with Rect.eq.
   */
  public boolean eq(Gradient obj) {
    if ((obj == null)) {
      return false;
    } else {
      if ((this == obj)) {
        return true;
      } else {
        return eqColor1(this, obj) && eqColor2(this, obj) && eqRect(this, obj);
      }
    }
  }

  private static boolean eqColor1(Gradient o1, Gradient o2) {
    String f1 = o1.getColor1();
    String f2 = o2.getColor1();
    return (f1 == null) ? (f2 == null) : (f2 != null) && f1.equals(f2);
  }

  private static boolean eqColor2(Gradient o1, Gradient o2) {
    String f1 = o1.getColor2();
    String f2 = o2.getColor2();
    return (f1 == null) ? (f2 == null) : (f2 != null) && f1.equals(f2);
  }

  private static boolean eqRect(Gradient o1, Gradient o2) {
    Rect f1 = o1.getRect();
    Rect f2 = o2.getRect();
    return (f1 == null) ? (f2 == null) : (f2 != null) && f1.eq(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("color1=");
    out.append(this.getColor1());
    out.append(", ");
    out.append("color2=");
    out.append(this.getColor2());
    out.append(", ");
    out.append("rect=");
    out.append(this.getRect());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // On the first call, each field hash is offset by a fixed per-field constant and XORed into
    // TYPE_HASH. If the mix comes out as 0, TYPE_HASH is stored instead, so the 0 sentinel still
    // means not computed and later calls do not repeat the work.
    if ((this.hash == 0)) {
      int h = Gradient.TYPE_HASH;
      h ^= this.color1.hashCode() + 1615660670;
      h ^= this.color2.hashCode() + 1615660671;
      h ^= this.rect.hashCode() - 605702348;
      this.hash = (h == 0) ? Gradient.TYPE_HASH : h;
    }
    return this.hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Each call builds a fresh view. The strings are wrapped as simple string values on demand,
   * while rect is returned as it is, because Rect is itself a SchemaTraverser.
   */
  public StructTraverser schemaStructTrav() {
    final Gradient val = this;
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int i) {
        switch (i) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(val.getColor1());
              }
              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(val.getColor2());
              }
              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 2:
            return val.getRect();
          default:
            throw SchemaException.err();
        }
      }
      // No field has a default, so every index reports false.
      public boolean isDefault(int i) {
        return false;
      }
    };
  }

  /**
   * Mutable builder driven through the StructConstr that asUntyped returns. $next counts the
   * fields already started. A field's value moves into its Val slot only when the next field is
   * started or when done is called.
   */
  public static class Constr {

    private int $next = 0;

    private boolean isDone = false;

    private SimpleConstr color1ConstrOrNull = null;

    private SimpleConstr color2ConstrOrNull = null;

    private Rect.Constr rectConstrOrNull = null;

    private String color1Val;

    private String color2Val;

    private Rect rectVal;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      final Constr val = this;
      return new StructConstr() {
        // Trace: the first call sees $next 0, stores nothing, returns the color1 constructor and
        // leaves $next at 1. The second call stores color1Val from that constructor before it
        // opens color2.
        public UntypedConstr nextFieldConstr() {
          this.disposePrevious();
          switch (val.$next++) {
            case 0: {
              val.color1ConstrOrNull = SimpleConstr.create();
              return val.color1ConstrOrNull;
            }
            case 1: {
              val.color2ConstrOrNull = SimpleConstr.create();
              return val.color2ConstrOrNull;
            }
            case 2: {
              val.rectConstrOrNull = Rect.constructor();
              return val.rectConstrOrNull.asUntyped();
            }
            default:
              throw SchemaException.err();
          }
        }

        // The switch has only a default branch, so any call ends in SchemaException.err(), after
        // $next has already been incremented.
        public void skipNextOptField() {
          this.disposePrevious();
          switch (val.$next++) {
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          // Requires all three fields to be started and done not yet called. The rect value that
          // is still pending gets stored here.
          SchemaException.ensure(!val.isDone);
          SchemaException.ensure(val.$next == 3);
          this.disposePrevious();
          val.isDone = true;
        }

        // Stores the value of the field constructed last, if any
        private void disposePrevious() {
          // $next - 1 is the index of the field opened last, and -1 means no field was opened yet.
          // Each pending constructor is set to null once its value is taken.
          switch (val.$next - 1) {
            case 0: {
              SchemaException.errN(val.color1ConstrOrNull);
              val.color1Val = val.color1ConstrOrNull.dispose().asString();
              val.color1ConstrOrNull = null;
            }
            break;
            case 1: {
              SchemaException.errN(val.color2ConstrOrNull);
              val.color2Val = val.color2ConstrOrNull.dispose().asString();
              val.color2ConstrOrNull = null;
            }
            break;
            case 2: {
              SchemaException.errN(val.rectConstrOrNull);
              val.rectVal = val.rectConstrOrNull.dispose();
              val.rectConstrOrNull = null;
            }
            break;
            case -1:
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Valid only after done. The collected values go through create, which checks again that none
     * of them is null.
     */
    public Gradient dispose() {
      SchemaException.ensure(this.isDone);
      return Gradient.create(this.color1Val, this.color2Val, this.rectVal);
    }

  }

  /**
   * Each call returns a separate builder whose $next starts at 0.
   */
  public static final Constr constructor() {
    return new Constr();
  }

}
