/*
 * Holds one immutable text-drawing command of nine fields: position, bold and italic flags, font
 * name and size, density, text and colour. It can be read and rebuilt field by field through the
 * schema runtime. Instances come from create or a setter, which each build a fresh object, and
 * equality and hashing cover all nine fields. schemaStructTrav exposes the fields by index 0 to 8
 * in declaration order. The nested Constr rebuilds an instance by the reverse path. It hands out
 * one field constructor per call to nextFieldConstr in that same order, then needs done, and only
 * after that dispose.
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

public class DrawText extends SchemaTraverser
implements ImmObject {

  /**
   * Shares the schema object of MetaSchemaRenderDoc rather than defining its own.
   */
  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public static final String TYPE_NAME = "DrawText";

  /**
   * Seeds hashCode and stands in for any computed hash that happens to be 0.
   */
  private static final int TYPE_HASH = -762246991;
  /**
   * Lazily cached hash, 0 meaning not yet computed. Two threads may both compute it, but they
   * store the same number because every field is final.
   */
  private int hash = 0;

  private final long x;
  private final long y;
  private final boolean bold;
  private final boolean italic;
  private final String fontName;
  private final long fontSize;
  private final long density;
  private final String text;
  private final String color;

  private DrawText(long x, long y, boolean bold, boolean italic, String fontName,
                                                       long fontSize, long density, String text,
                                                       String color) {
    this.x = x;
    this.y = y;
    this.bold = bold;
    this.italic = italic;
    this.fontName = fontName;
    this.fontSize = fontSize;
    this.density = density;
    this.text = text;
    this.color = color;
  }

  /**
   * Only fontName, text and color are checked, each for null. The coordinates, sizes, density and
   * flags accept any value, including negatives.
   */
  public static DrawText create(long x, long y, boolean bold, boolean italic, String fontName,
                                              long fontSize, long density, String text,
                                              String color) {
    SchemaException.ensure((true));
    SchemaException.ensure((true));
    SchemaException.ensure((true));
    SchemaException.ensure((true));
    SchemaException.ensure((fontName != null));
    SchemaException.ensure((true));
    SchemaException.ensure((true));
    SchemaException.ensure((text != null));
    SchemaException.ensure((color != null));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public long getX() {
    return x;
  }

  public long getY() {
    return y;
  }

  public boolean getBold() {
    return bold;
  }

  public boolean getItalic() {
    return italic;
  }

  public String getFontName() {
    return fontName;
  }

  public long getFontSize() {
    return fontSize;
  }

  public long getDensity() {
    return density;
  }

  public String getText() {
    return text;
  }

  public String getColor() {
    return color;
  }

  /**
   * Each setter returns a new instance with one field replaced and the receiver unchanged. The
   * copy starts with hash 0, so its hash is computed afresh.
   */
  public DrawText setX(long x) {
    SchemaException.ensure((true));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public DrawText setY(long y) {
    SchemaException.ensure((true));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public DrawText setBold(boolean bold) {
    SchemaException.ensure((true));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public DrawText setItalic(boolean italic) {
    SchemaException.ensure((true));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  /**
   * Same null rule as create, so a copy can never hold a null font name, text or colour.
   */
  public DrawText setFontName(String fontName) {
    SchemaException.ensure((fontName != null));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public DrawText setFontSize(long fontSize) {
    SchemaException.ensure((true));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public DrawText setDensity(long density) {
    SchemaException.ensure((true));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public DrawText setText(String text) {
    SchemaException.ensure((text != null));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public DrawText setColor(String color) {
    SchemaException.ensure((color != null));
    return new DrawText(x, y, bold, italic, fontName, fontSize, density, text, color);

  }

  public boolean equals(Object n) {
    return n instanceof DrawText && eq((DrawText)n);

  }

  /**
   * A null argument is unequal and the same reference is equal. Otherwise the fields are compared
   * in declaration order, stopping at the first mismatch.
   */
  public boolean eq(DrawText n) {

    if(n == null) {
      return false;
    }

    if(this == n) {
      return true;
    }
    return eqX(this, n) && eqY(this, n) && eqBold(this, n) && eqItalic(this, n) && eqFontName(this, n) && eqFontSize(this, n) && eqDensity(this, n) && eqText(this, n) && eqColor(this, n);

  }

  private static boolean eqX(DrawText o1, DrawText o2) {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }

  private static boolean eqY(DrawText o1, DrawText o2) {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }

  private static boolean eqBold(DrawText o1, DrawText o2) {
    boolean f1 = o1.getBold();
    boolean f2 = o2.getBold();
    return f1 == f2;
  }

  private static boolean eqItalic(DrawText o1, DrawText o2) {
    boolean f1 = o1.getItalic();
    boolean f2 = o2.getItalic();
    return f1 == f2;
  }

  private static boolean eqFontName(DrawText o1, DrawText o2) {
    String f1 = o1.getFontName();
    String f2 = o2.getFontName();
    // Handles null on either side, although create and the setters keep these strings non-null.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqFontSize(DrawText o1, DrawText o2) {
    long f1 = o1.getFontSize();
    long f2 = o2.getFontSize();
    return f1 == f2;
  }

  private static boolean eqDensity(DrawText o1, DrawText o2) {
    long f1 = o1.getDensity();
    long f2 = o2.getDensity();
    return f1 == f2;
  }

  private static boolean eqText(DrawText o1, DrawText o2) {
    String f1 = o1.getText();
    String f2 = o2.getText();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqColor(DrawText o1, DrawText o2) {
    String f1 = o1.getColor();
    String f2 = o2.getColor();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }


  /**
   * Produces for example {x=1, y=2, bold=true, italic=false, fontName=Serif, fontSize=12,
   * density=1, text=Hi, color=red}. Strings are not quoted, so a text that contains ", " reads
   * ambiguously.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x=");
    out.append(this.getX());
    out.append(", ");
    out.append("y=");
    out.append(this.getY());
    out.append(", ");
    out.append("bold=");
    out.append(this.getBold());
    out.append(", ");
    out.append("italic=");
    out.append(this.getItalic());
    out.append(", ");
    out.append("fontName=");
    out.append(this.getFontName());
    out.append(", ");
    out.append("fontSize=");
    out.append(this.getFontSize());
    out.append(", ");
    out.append("density=");
    out.append(this.getDensity());
    out.append(", ");
    out.append("text=");
    out.append(this.getText());
    out.append(", ");
    out.append("color=");
    out.append(this.getColor());
    out.append("}");
    return out.toString();

  }

  /**
   * Each long is folded into an int by XORing its high and low halves, shifted by a per-field
   * constant and XORed into the running value. For example, x = 2^32 + 5 folds to
   * (int)(0x100000005 ^ 0x1) = 4. The distinct constants keep equal values in different fields
   * from cancelling out.
   */
  public int hashCode() {
    if(0 == hash) {
      int h = TYPE_HASH;
    h ^= ((int)(x ^ (x >>> 32)) -874699480);
h ^= ((int)(y ^ (y >>> 32)) -874699479);
// Each flag contributes one of two distinct constants, so true and false hash differently.
h ^= bold ? -606169131 : 606169130;
h ^= italic ? 1791722368 : -1791722369;
// Calls hashCode on the three strings directly, relying on the non-null checks in create and the
// setters.
h ^= (fontName.hashCode() -1133940534);
h ^= ((int)(fontSize ^ (fontSize >>> 32)) -1133783488);
h ^= ((int)(density ^ (density >>> 32)) -850954856);
h ^= (text.hashCode() -605642115);
h ^= (color.hashCode() -1610449901);
      // 0 marks "not yet computed", so it is never stored as a result
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;

  }

  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * isDefault is false for every index because no field carries a default. Each tryGetField call
   * builds a new leaf traverser, and that leaf reads the getter only when schemaSimpleTrav is
   * called.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public boolean isDefault(int fieldIndex) {
        return false;
      }

      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createLong(getX());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case 1: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createLong(getY());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case 2: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(getBold());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case 3: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(getItalic());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          // Indices 4, 7 and 8 are the string fields; the others are longs or booleans, matching
          // the SimpleVal factory used in each case.
          case 4: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getFontName());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case 5: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createLong(getFontSize());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case 6: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createLong(getDensity());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case 7: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getText());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          case 8: {

            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getColor());
              }

              public boolean schemaIsSimple() {
                return true;
              }

            };
          }
          // Any index outside 0 to 8 is an error rather than a null result.
          default: {
            throw SchemaException.err();
          }
        }
      }

    };
  }


  /**
   * A single-use builder. Its state advances through the nine fields once and cannot be rewound,
   * so each rebuild needs a new Constr from constructor().
   */
  public static class Constr {
    private Constr() {
    }

    /**
     * next counts the field constructors handed out so far, from 0 to 9. isDone turns true once
     * done has collected the last value.
     */
    private int next = 0;
    private boolean isDone = false;
    /**
     * Holds a field's constructor only while that field is being filled; disposePrevious reads it
     * and sets it back to null.
     */
    private SimpleConstr xConstrOrNull = null;
    private SimpleConstr yConstrOrNull = null;
    private SimpleConstr boldConstrOrNull = null;
    private SimpleConstr italicConstrOrNull = null;
    private SimpleConstr fontNameConstrOrNull = null;
    private SimpleConstr fontSizeConstrOrNull = null;
    private SimpleConstr densityConstrOrNull = null;
    private SimpleConstr textConstrOrNull = null;
    private SimpleConstr colorConstrOrNull = null;
    /**
     * Values collected from the field constructors, which dispose passes to create.
     */
    private long xVal;
    private long yVal;
    private boolean boldVal;
    private boolean italicVal;
    private String fontNameVal;
    private long fontSizeVal;
    private long densityVal;
    private String textVal;
    private String colorVal;

    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // Each call first collects the previous field, then hands out the next one. Example: on
        // the third call next is 2, so disposePrevious stores y (case 1), bold's constructor is
        // returned and next becomes 3. A tenth call throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0:
            return (xConstrOrNull = SimpleConstr.create());
            case 1:
            return (yConstrOrNull = SimpleConstr.create());
            case 2:
            return (boldConstrOrNull = SimpleConstr.create());
            case 3:
            return (italicConstrOrNull = SimpleConstr.create());
            case 4:
            return (fontNameConstrOrNull = SimpleConstr.create());
            case 5:
            return (fontSizeConstrOrNull = SimpleConstr.create());
            case 6:
            return (densityConstrOrNull = SimpleConstr.create());
            case 7:
            return (textConstrOrNull = SimpleConstr.create());
            case 8:
            return (colorConstrOrNull = SimpleConstr.create());
            default:
            throw SchemaException.err();
          }
        }

        // No field is optional, so this collects the previous field, advances next and then always
        // throws.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default:
            throw SchemaException.err();
          }
        }

        // No field has a default value, so skipping one is always an error.
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Requires all nine fields to have been requested, then collects the last one (color). A
        // second call fails on the isDone check.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 9);
          disposePrevious();
          isDone = true;
        }

        // Collects the value of the field constructor handed out last and releases it.
        private void disposePrevious() {
          // next - 1 is the index of the last constructor handed out; -1 means none has been
          // handed out yet, so there is nothing to collect.
          switch(next - 1) {
            case -1:
            break;
            case 0:
            SchemaException.errN(xConstrOrNull);
            xVal = xConstrOrNull.dispose().asLong();
            xConstrOrNull = null;
            break;
            case 1:
            SchemaException.errN(yConstrOrNull);
            yVal = yConstrOrNull.dispose().asLong();
            yConstrOrNull = null;
            break;
            case 2:
            SchemaException.errN(boldConstrOrNull);
            boldVal = boldConstrOrNull.dispose().asBool();
            boldConstrOrNull = null;
            break;
            case 3:
            SchemaException.errN(italicConstrOrNull);
            italicVal = italicConstrOrNull.dispose().asBool();
            italicConstrOrNull = null;
            break;
            case 4:
            SchemaException.errN(fontNameConstrOrNull);
            fontNameVal = fontNameConstrOrNull.dispose().asString();
            fontNameConstrOrNull = null;
            break;
            case 5:
            SchemaException.errN(fontSizeConstrOrNull);
            fontSizeVal = fontSizeConstrOrNull.dispose().asLong();
            fontSizeConstrOrNull = null;
            break;
            case 6:
            SchemaException.errN(densityConstrOrNull);
            densityVal = densityConstrOrNull.dispose().asLong();
            densityConstrOrNull = null;
            break;
            case 7:
            SchemaException.errN(textConstrOrNull);
            textVal = textConstrOrNull.dispose().asString();
            textConstrOrNull = null;
            break;
            case 8:
            SchemaException.errN(colorConstrOrNull);
            colorVal = colorConstrOrNull.dispose().asString();
            colorConstrOrNull = null;
            break;
            default:
            throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Allowed only after done. The collected values go through create, so its null checks also
     * apply to rebuilt strings. Each call builds a new, equal DrawText.
     */
    public DrawText dispose() {
      SchemaException.ensure(isDone);
      return create(xVal, yVal, boldVal, italicVal, fontNameVal, fontSizeVal, densityVal, textVal, colorVal);
    }

  }

  /**
   * Returns a fresh builder each time because a Constr can be used only once.
   */
  public static final Constr constructor() {
    return new Constr();
  }

}
