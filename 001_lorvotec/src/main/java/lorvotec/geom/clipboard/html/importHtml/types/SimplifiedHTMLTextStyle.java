/*
 * Holds an immutable set of optional text and paragraph style attributes for imported HTML, with
 * null meaning an attribute is absent. Instances come from create, from the copy-on-write setters,
 * or from the nested Constr. Constr fills the 17 fields one by one, in index order, through an
 * untyped struct constructor and then builds the object. Equality and the cached hash compare or
 * mix every field, each with null handled. The struct traverser reads the fields back by the same
 * indices, so that index order has to stay the same in schemaStructTrav, nextFieldConstr,
 * skipNextOptField and disposePrevious.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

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
 * Extends SchemaTraverser so the schema runtime can read an instance as a struct. Every field is
 * final, so a "set" call returns a new instance and never changes this one, which is what lets
 * hashCode cache its result.
 */
public class SimplifiedHTMLTextStyle extends SchemaTraverser implements ImmObject {
  //-----------------------------------------------------------------------------------------------
  // SCHEMA
  //-----------------------------------------------------------------------------------------------

  public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
  /**
   * Names this struct type. SCHEMA is not built for this type alone; it is the same object as
   * MetaSchemaHTMLImportSchema.SCHEMA.
   */
  public static final String TYPE_NAME = "SimplifiedHTMLTextStyle";

  //-----------------------------------------------------------------------------------------------
  // FIELDS ACCESSORS
  //-----------------------------------------------------------------------------------------------

  public String tryGetFontName() { return fontName; }
  /**
   * Like the font name getter above, each of these returns the stored field directly, with no
   * default put in its place, so the result is null whenever the attribute was not given and
   * callers must check before use.
   */
  public Length tryGetFontSize() { return fontSize; }
  public Length tryGetDensity() { return density; }
  public Color tryGetColor() { return color; }
  public Color tryGetBgColor() { return bgColor; }
  public Boolean tryGetBold() { return bold; }
  public Boolean tryGetItalic() { return italic; }
  public Strike tryGetStrike() { return strike; }
  public SubSup tryGetSubSup() { return subSup; }
  public Underline tryGetUnderline() { return underline; }
  public Shade tryGetShade() { return shade; }
  public SimplifiedHTMLMargin tryGetMargin() { return margin; }
  public RSParBorder tryGetBorder() { return border; }
  public RSTextAlign tryGetAlign() { return align; }
  public RSDirection tryGetDirection() { return direction; }
  public RSLineSpacing tryGetSpacing() { return spacing; }
  public RSTextIndent tryGetIndent() { return indent; }

  //-----------------------------------------------------------------------------------------------
  // OPERATIONS
  //-----------------------------------------------------------------------------------------------


  public static SimplifiedHTMLTextStyle create(String fontNameOrNull, Length fontSizeOrNull, Length densityOrNull, Color colorOrNull, Color bgColorOrNull, Boolean boldOrNull, Boolean italicOrNull, Strike strikeOrNull, SubSup subSupOrNull, Underline underlineOrNull, Shade shadeOrNull, SimplifiedHTMLMargin marginOrNull, RSParBorder borderOrNull, RSTextAlign alignOrNull, RSDirection directionOrNull, RSLineSpacing spacingOrNull, RSTextIndent indentOrNull) {
    // Stores the arguments through the private constructor with no checks and no copying; any mix
    // of nulls is accepted, including all seventeen, which gives a style with no attributes set.
    return new SimplifiedHTMLTextStyle(fontNameOrNull, fontSizeOrNull, densityOrNull, colorOrNull, bgColorOrNull, boldOrNull, italicOrNull, strikeOrNull, subSupOrNull, underlineOrNull, shadeOrNull, marginOrNull, borderOrNull, alignOrNull, directionOrNull, spacingOrNull, indentOrNull);
  }






  /**
   * Each setter copies all seventeen fields into a new instance, with only the named one replaced,
   * and leaves the receiver as it was. Passing null clears that attribute. For example,
   * s.setBold(true).setItalic(null) makes two new objects and leaves s unchanged.
   */
  public SimplifiedHTMLTextStyle setFontName(String fontNameOrNull) { return new SimplifiedHTMLTextStyle(fontNameOrNull, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setFontSize(Length fontSizeOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSizeOrNull, density, color, bgColor, bold, italic, strike, subSup, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setDensity(Length densityOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, densityOrNull, color, bgColor, bold, italic, strike, subSup, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setColor(Color colorOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, colorOrNull, bgColor, bold, italic, strike, subSup, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setBgColor(Color bgColorOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColorOrNull, bold, italic, strike, subSup, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setBold(Boolean boldOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, boldOrNull, italic, strike, subSup, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setItalic(Boolean italicOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italicOrNull, strike, subSup, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setStrike(Strike strikeOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strikeOrNull, subSup, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setSubSup(SubSup subSupOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSupOrNull, underline, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setUnderline(Underline underlineOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underlineOrNull, shade, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setShade(Shade shadeOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shadeOrNull, margin, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setMargin(SimplifiedHTMLMargin marginOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade, marginOrNull, border, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setBorder(RSParBorder borderOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade, margin, borderOrNull, align, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setAlign(RSTextAlign alignOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade, margin, border, alignOrNull, direction, spacing, indent); }
  public SimplifiedHTMLTextStyle setDirection(RSDirection directionOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade, margin, border, align, directionOrNull, spacing, indent); }
  public SimplifiedHTMLTextStyle setSpacing(RSLineSpacing spacingOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade, margin, border, align, direction, spacingOrNull, indent); }
  public SimplifiedHTMLTextStyle setIndent(RSTextIndent indentOrNull) { return new SimplifiedHTMLTextStyle(fontName, fontSize, density, color, bgColor, bold, italic, strike, subSup, underline, shade, margin, border, align, direction, spacing, indentOrNull); }

  //-----------------------------------------------------------------------------------------------
  // EQ
  //-----------------------------------------------------------------------------------------------

  public boolean equals(Object obj) {
    // Null and objects of other classes fail instanceof and give false before eq is reached.
    return obj instanceof SimplifiedHTMLTextStyle && eq((SimplifiedHTMLTextStyle) obj);
  }

  /**
   * Compares field by field in declaration order. The identity check skips all seventeen
   * comparisons when both references are the same object.
   */
  public boolean eq(SimplifiedHTMLTextStyle obj) {
    if (obj == null) { return false; }
    else if (this == obj) { return true; }
    else {
      // The && chain stops at the first field that differs. Two fields that are both null count as
      // equal.
      return eqFontName(this, obj) && eqFontSize(this, obj) && eqDensity(this, obj) && eqColor(this, obj) && eqBgColor(this, obj) && eqBold(this, obj) && eqItalic(this, obj) && eqStrike(this, obj) && eqSubSup(this, obj) && eqUnderline(this, obj) && eqShade(this, obj) && eqMargin(this, obj) && eqBorder(this, obj) && eqAlign(this, obj) && eqDirection(this, obj) && eqSpacing(this, obj) && eqIndent(this, obj);
    }
  }

  /**
   * Each eqX helper follows one pattern: both null is equal, exactly one null is unequal, and
   * otherwise the field's own comparison decides. String and Boolean use equals, while the schema
   * types use their eq method.
   */
  private static boolean eqFontName(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    String f1 = o1.tryGetFontName();
    String f2 = o2.tryGetFontName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqFontSize(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Length f1 = o1.tryGetFontSize();
    Length f2 = o2.tryGetFontSize();
    // Two font sizes match only as far as Length.eq says they do, so changing that method changes
    // when two styles are equal.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqDensity(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Length f1 = o1.tryGetDensity();
    Length f2 = o2.tryGetDensity();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqColor(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Color f1 = o1.tryGetColor();
    Color f2 = o2.tryGetColor();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBgColor(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Color f1 = o1.tryGetBgColor();
    Color f2 = o2.tryGetBgColor();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBold(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Boolean f1 = o1.tryGetBold();
    Boolean f2 = o2.tryGetBold();
    // Boolean.equals compares values, so two separate Boolean objects that both hold true are
    // equal. This matters because Constr makes a new Boolean object for each value it parses.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqItalic(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Boolean f1 = o1.tryGetItalic();
    Boolean f2 = o2.tryGetItalic();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqStrike(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Strike f1 = o1.tryGetStrike();
    Strike f2 = o2.tryGetStrike();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqSubSup(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    SubSup f1 = o1.tryGetSubSup();
    SubSup f2 = o2.tryGetSubSup();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqUnderline(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Underline f1 = o1.tryGetUnderline();
    Underline f2 = o2.tryGetUnderline();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqShade(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    Shade f1 = o1.tryGetShade();
    Shade f2 = o2.tryGetShade();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqMargin(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    SimplifiedHTMLMargin f1 = o1.tryGetMargin();
    SimplifiedHTMLMargin f2 = o2.tryGetMargin();
    // The margin is itself a struct, so this comparison goes down into SimplifiedHTMLMargin.eq.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBorder(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    RSParBorder f1 = o1.tryGetBorder();
    RSParBorder f2 = o2.tryGetBorder();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqAlign(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    RSTextAlign f1 = o1.tryGetAlign();
    RSTextAlign f2 = o2.tryGetAlign();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqDirection(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    RSDirection f1 = o1.tryGetDirection();
    RSDirection f2 = o2.tryGetDirection();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqSpacing(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    RSLineSpacing f1 = o1.tryGetSpacing();
    RSLineSpacing f2 = o2.tryGetSpacing();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqIndent(SimplifiedHTMLTextStyle o1, SimplifiedHTMLTextStyle o2) {
    RSTextIndent f1 = o1.tryGetIndent();
    RSTextIndent f2 = o2.tryGetIndent();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  //-----------------------------------------------------------------------------------------------
  // TO STRING
  //-----------------------------------------------------------------------------------------------

  public String toString() {
    // Builds a text of the form "{fontName=..., fontSize=..., ..., indent=...}" with the fields in
    // index order. Each nested value uses its own toString.
    StringBuffer out = new StringBuffer();

    // Header
    out.append("{");

    // fontName
    out.append("fontName=");
    // StringBuffer.append writes "null" for a null reference, so an absent attribute shows as, for
    // example, "fontName=null" and is never left out.
    out.append(tryGetFontName());

    out.append(", ");

    // fontSize
    out.append("fontSize=");
    out.append(tryGetFontSize());

    out.append(", ");

    // density
    out.append("density=");
    out.append(tryGetDensity());

    out.append(", ");

    // color
    out.append("color=");
    out.append(tryGetColor());

    out.append(", ");

    // bgColor
    out.append("bgColor=");
    out.append(tryGetBgColor());

    out.append(", ");

    // bold
    out.append("bold=");
    out.append(tryGetBold());

    out.append(", ");

    // italic
    out.append("italic=");
    out.append(tryGetItalic());

    out.append(", ");

    // strike
    out.append("strike=");
    out.append(tryGetStrike());

    out.append(", ");

    // subSup
    out.append("subSup=");
    out.append(tryGetSubSup());

    out.append(", ");

    // underline
    out.append("underline=");
    out.append(tryGetUnderline());

    out.append(", ");

    // shade
    out.append("shade=");
    out.append(tryGetShade());

    out.append(", ");

    // margin
    out.append("margin=");
    out.append(tryGetMargin());

    out.append(", ");

    // border
    out.append("border=");
    out.append(tryGetBorder());

    out.append(", ");

    // align
    out.append("align=");
    out.append(tryGetAlign());

    out.append(", ");

    // direction
    out.append("direction=");
    out.append(tryGetDirection());

    out.append(", ");

    // spacing
    out.append("spacing=");
    out.append(tryGetSpacing());

    out.append(", ");

    // indent
    out.append("indent=");
    out.append(tryGetIndent());


    // Footer
    out.append("}");

    // No separator follows indent, so the text ends "indent=...}".
    return out.toString();
  }

  //-----------------------------------------------------------------------------------------------
  // HASH CODE
  //-----------------------------------------------------------------------------------------------

  private static final int TYPE_HASH = -873047903;
  /**
   * Caches the hash. The value 0 means "not yet computed"; caching is sound only because every
   * field is final.
   */
  private int hash = 0;

  public int hashCode() {
    // The mixing below runs only while the cache still holds 0, normally just on the first call.
    if (hash == 0) {
      // Starts from a type seed, then XORs in each field's hash shifted by a constant for that
      // field. A null field adds the bare constant, the same as a value whose hashCode is 0. For
      // example, a null bold adds -606169131, and Boolean.TRUE (hash 1231) adds 1231 - 606169131 =
      // -606167900. The different constants make it less likely that swapping, say, color and
      // bgColor gives the same hash. Equal styles hash alike only if each field type's hashCode
      // agrees with the eq used for it above.
      int h = TYPE_HASH;

      // fontName
      h ^= fontName == null ? -1133940534 : fontName.hashCode() - 1133940534;

      // fontSize
      h ^= fontSize == null ? -1133783488 : fontSize.hashCode() - 1133783488;

      // density
      h ^= density == null ? -850954856 : density.hashCode() - 850954856;

      // color
      h ^= color == null ? -1610449901 : color.hashCode() - 1610449901;

      // bgColor
      h ^= bgColor == null ? 1686435534 : bgColor.hashCode() + 1686435534;

      // bold
      h ^= bold == null ? -606169131 : bold.hashCode() - 606169131;

      // italic
      h ^= italic == null ? 1791722368 : italic.hashCode() + 1791722368;

      // strike
      h ^= strike == null ? 2078517506 : strike.hashCode() + 2078517506;

      // subSup
      h ^= subSup == null ? 2078943550 : subSup.hashCode() + 2078943550;

      // underline
      h ^= underline == null ? -263242884 : underline.hashCode() - 263242884;

      // shade
      h ^= shade == null ? -1595893027 : shade.hashCode() - 1595893027;

      // margin
      h ^= margin == null ? 1889193726 : margin.hashCode() + 1889193726;

      // border
      h ^= border == null ? 1587199356 : border.hashCode() + 1587199356;

      // align
      h ^= align == null ? -1612389451 : align.hashCode() - 1612389451;

      // direction
      h ^= direction == null ? -198869969 : direction.hashCode() - 198869969;

      // spacing
      h ^= spacing == null ? -120863501 : spacing.hashCode() - 120863501;

      // indent
      h ^= indent == null ? 1786264060 : indent.hashCode() + 1786264060;

      // A mix that comes out as 0 is stored as TYPE_HASH, so 0 stays reserved for "not computed"
      // and the work is not redone on every call. Two threads racing here both compute and store
      // the same int, so the outcome is the same either way.
      hash = h == 0 ? TYPE_HASH : h;
    }
    // Returns the cached value, which is never 0 once it has been computed.
    return hash;
  }

  //-----------------------------------------------------------------------------------------------
  // TRAVERSER
  //-----------------------------------------------------------------------------------------------

  public boolean schemaIsStruct() { return true; }

  /**
   * Gives indexed read access for the schema runtime: index 0 is fontName and so on, up to 16 for
   * indent, the same order Constr uses to fill them. Fields whose types are already
   * SchemaTraversers are returned as they are. String and Boolean fields are wrapped in
   * simple-value traversers. An absent field gives null.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          // A new wrapper is made on each call, and it reads the field through the getter when
          // asked. That is enough because the field can never change afterwards.
          case 0:  if (tryGetFontName() == null) { return null; } else {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(tryGetFontName());
              }
              public boolean schemaIsSimple() { return true; }
            };
          }

          case 1:  return tryGetFontSize();
          case 2:  return tryGetDensity();
          case 3:  return tryGetColor();
          case 4:  return tryGetBgColor();
          // Bold and italic are wrapped the same way as fontName, but as boolean simple values. A
          // null Boolean returns null before any wrapper is made.
          case 5:  if (tryGetBold() == null) { return null; } else {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(tryGetBold());
              }
              public boolean schemaIsSimple() { return true; }
            };
          }

          case 6:  if (tryGetItalic() == null) { return null; } else {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(tryGetItalic());
              }
              public boolean schemaIsSimple() { return true; }
            };
          }

          case 7:  return tryGetStrike();
          case 8:  return tryGetSubSup();
          case 9:  return tryGetUnderline();
          case 10:  return tryGetShade();
          case 11:  return tryGetMargin();
          case 12:  return tryGetBorder();
          case 13:  return tryGetAlign();
          case 14:  return tryGetDirection();
          case 15:  return tryGetSpacing();
          case 16:  return tryGetIndent();
          // Any index outside 0 to 16 raises a SchemaException instead of returning null, so null
          // always means "field absent" and never "no such field".
          default:  throw SchemaException.err();
        }
      }
      // No field of this struct has a default value, which matches skipNextDefField in Constr
      // always throwing.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }

  //-----------------------------------------------------------------------------------------------
  // CONSTRUCTOR
  //-----------------------------------------------------------------------------------------------

  private SimplifiedHTMLTextStyle(String fontNameVal, Length fontSizeVal, Length densityVal, Color colorVal, Color bgColorVal, Boolean boldVal, Boolean italicVal, Strike strikeVal, SubSup subSupVal, Underline underlineVal, Shade shadeVal, SimplifiedHTMLMargin marginVal, RSParBorder borderVal, RSTextAlign alignVal, RSDirection directionVal, RSLineSpacing spacingVal, RSTextIndent indentVal) {
    // The only place the fields are assigned. The references are kept exactly as passed, with no
    // checks or copies.
    this.fontName = fontNameVal;
    this.fontSize = fontSizeVal;
    this.density = densityVal;
    this.color = colorVal;
    this.bgColor = bgColorVal;
    this.bold = boldVal;
    this.italic = italicVal;
    this.strike = strikeVal;
    this.subSup = subSupVal;
    this.underline = underlineVal;
    this.shade = shadeVal;
    this.margin = marginVal;
    this.border = borderVal;
    this.align = alignVal;
    this.direction = directionVal;
    this.spacing = spacingVal;
    this.indent = indentVal;
  }


  /**
   * Each field is null when the HTML gave no value for that attribute. The getters, eq, hashCode,
   * toString and the traverser all handle that case.
   */
  private final String fontName;
  private final Length fontSize;
  private final Length density;
  private final Color color;
  private final Color bgColor;
  private final Boolean bold;
  private final Boolean italic;
  private final Strike strike;
  private final SubSup subSup;
  private final Underline underline;
  private final Shade shade;
  private final SimplifiedHTMLMargin margin;
  private final RSParBorder border;
  private final RSTextAlign align;
  private final RSDirection direction;
  private final RSLineSpacing spacing;
  private final RSTextIndent indent;
  //-----------------------------------------------------------------------------------------------
  // UTILITIES
  //-----------------------------------------------------------------------------------------------

  public static final Constr constructor() { return new Constr(); }

  //-----------------------------------------------------------------------------------------------
  // CONSTRUCTOR CLASS
  //-----------------------------------------------------------------------------------------------

  public static class Constr {
    //---------------------------------------------------------------------------------------------
    // CONSTRUCTOR CLASS -  FIELDS
    //---------------------------------------------------------------------------------------------

    private int next = 0;
    /**
     * next holds the index of the next field to start or skip, from 0 to 17. isDone becomes true
     * after done() passes its checks, and dispose() refuses to build until then.
     */
    private boolean isDone = false;


    // fontName fields
    private SimpleConstr fontNameConstrOrNull = null;
    /**
     * Each field has a pair of members here: a sub-constructor that is set only while that field
     * is being filled, and the finished value that is taken from it when the following step calls
     * disposePrevious.
     */
    private String fontNameVal;

    // fontSize fields
    private Length.Constr fontSizeConstrOrNull = null;
    private Length fontSizeVal;

    // density fields
    private Length.Constr densityConstrOrNull = null;
    private Length densityVal;

    // color fields
    private Color.Constr colorConstrOrNull = null;
    private Color colorVal;

    // bgColor fields
    private Color.Constr bgColorConstrOrNull = null;
    private Color bgColorVal;

    // bold fields
    private SimpleConstr boldConstrOrNull = null;
    private Boolean boldVal;

    // italic fields
    private SimpleConstr italicConstrOrNull = null;
    private Boolean italicVal;

    // strike fields
    private Strike.Constr strikeConstrOrNull = null;
    private Strike strikeVal;

    // subSup fields
    private SubSup.Constr subSupConstrOrNull = null;
    private SubSup subSupVal;

    // underline fields
    private Underline.Constr underlineConstrOrNull = null;
    private Underline underlineVal;

    // shade fields
    private Shade.Constr shadeConstrOrNull = null;
    private Shade shadeVal;

    // margin fields
    private SimplifiedHTMLMargin.Constr marginConstrOrNull = null;
    private SimplifiedHTMLMargin marginVal;

    // border fields
    private RSParBorder.Constr borderConstrOrNull = null;
    private RSParBorder borderVal;

    // align fields
    private RSTextAlign.Constr alignConstrOrNull = null;
    private RSTextAlign alignVal;

    // direction fields
    private RSDirection.Constr directionConstrOrNull = null;
    private RSDirection directionVal;

    // spacing fields
    private RSLineSpacing.Constr spacingConstrOrNull = null;
    private RSLineSpacing spacingVal;

    // indent fields
    private RSTextIndent.Constr indentConstrOrNull = null;
    private RSTextIndent indentVal;

    //---------------------------------------------------------------------------------------------
    // CONSTRUCTOR CLASS - UNTYPED
    //---------------------------------------------------------------------------------------------

    public UntypedConstr asUntyped() {
      // Returns a StructConstr that fills this Constr's fields in index order. Every
      // nextFieldConstr or skipNextOptField call first finishes the field before it, then moves
      // next on. The caller has to handle all 17 fields in order, each either filled or skipped,
      // then call done(), and only then call dispose(). Each call to asUntyped makes a new
      // wrapper, but all wrappers share the outer next, isDone and field state.
      return new StructConstr() {
        // Finishes the field at index next - 1, the one most recently started or skipped. A
        // skipped field never set its sub-constructor, so nothing happens here and the null from
        // skipNextOptField stays. Setting the sub-constructor back to null means a second pass
        // over the same index does nothing.
        private void disposePrevious() {
          switch (next - 1) {
            // Reached when next is 0, because no field has been handed out yet.
            case -1:  // First time, do nothing
            break;

            case 0:
            if (fontNameConstrOrNull != null) {
              // The SimpleConstr gives back an untyped simple value, which is read here as a
              // string. The bold and italic cases read theirs as a boolean.
              fontNameVal = fontNameConstrOrNull.dispose().asString();
              fontNameConstrOrNull = null;
            }
            break;

            case 1:
            if (fontSizeConstrOrNull != null) {
              fontSizeVal = fontSizeConstrOrNull.dispose();
              fontSizeConstrOrNull = null;
            }
            break;

            case 2:
            if (densityConstrOrNull != null) {
              densityVal = densityConstrOrNull.dispose();
              densityConstrOrNull = null;
            }
            break;

            case 3:
            if (colorConstrOrNull != null) {
              colorVal = colorConstrOrNull.dispose();
              colorConstrOrNull = null;
            }
            break;

            case 4:
            if (bgColorConstrOrNull != null) {
              bgColorVal = bgColorConstrOrNull.dispose();
              bgColorConstrOrNull = null;
            }
            break;

            case 5:
            if (boldConstrOrNull != null) {
              // Makes a new Boolean each time. eqBold compares with equals, so this separate
              // object still matches any other true or false by value.
              boldVal = new Boolean(boldConstrOrNull.dispose().asBool());
              boldConstrOrNull = null;
            }
            break;

            case 6:
            if (italicConstrOrNull != null) {
              italicVal = new Boolean(italicConstrOrNull.dispose().asBool());
              italicConstrOrNull = null;
            }
            break;

            case 7:
            if (strikeConstrOrNull != null) {
              strikeVal = strikeConstrOrNull.dispose();
              strikeConstrOrNull = null;
            }
            break;

            case 8:
            if (subSupConstrOrNull != null) {
              subSupVal = subSupConstrOrNull.dispose();
              subSupConstrOrNull = null;
            }
            break;

            case 9:
            if (underlineConstrOrNull != null) {
              underlineVal = underlineConstrOrNull.dispose();
              underlineConstrOrNull = null;
            }
            break;

            case 10:
            if (shadeConstrOrNull != null) {
              shadeVal = shadeConstrOrNull.dispose();
              shadeConstrOrNull = null;
            }
            break;

            case 11:
            if (marginConstrOrNull != null) {
              marginVal = marginConstrOrNull.dispose();
              marginConstrOrNull = null;
            }
            break;

            case 12:
            if (borderConstrOrNull != null) {
              borderVal = borderConstrOrNull.dispose();
              borderConstrOrNull = null;
            }
            break;

            case 13:
            if (alignConstrOrNull != null) {
              alignVal = alignConstrOrNull.dispose();
              alignConstrOrNull = null;
            }
            break;

            case 14:
            if (directionConstrOrNull != null) {
              directionVal = directionConstrOrNull.dispose();
              directionConstrOrNull = null;
            }
            break;

            case 15:
            if (spacingConstrOrNull != null) {
              spacingVal = spacingConstrOrNull.dispose();
              spacingConstrOrNull = null;
            }
            break;

            case 16:
            if (indentConstrOrNull != null) {
              indentVal = indentConstrOrNull.dispose();
              indentConstrOrNull = null;
            }
            break;

            // Reached only when next - 1 is above 16, which means an earlier call had already gone
            // past the last field and moved next beyond 17.
            default:
            throw SchemaException.err();
          }
        }

        // Example: on the first call next is 0, disposePrevious does nothing, and a fontName
        // SimpleConstr is returned with next now 1. On the second call fontNameVal is taken from
        // that constructor and a Length constructor for fontSize is returned. The caller must
        // finish filling each returned constructor before calling again, because it is disposed on
        // that next call.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment means the switch sees the current index while next already points
          // to the following field. This happens even when the default branch throws.
          switch (next++) {
            case 0:  // fontName
            fontNameConstrOrNull = SimpleConstr.create();
            return fontNameConstrOrNull;

            case 1:  // fontSize
            fontSizeConstrOrNull = Length.constructor();
            return fontSizeConstrOrNull.asUntyped();

            case 2:  // density
            densityConstrOrNull = Length.constructor();
            return densityConstrOrNull.asUntyped();

            case 3:  // color
            colorConstrOrNull = Color.constructor();
            return colorConstrOrNull.asUntyped();

            case 4:  // bgColor
            bgColorConstrOrNull = Color.constructor();
            return bgColorConstrOrNull.asUntyped();

            case 5:  // bold
            boldConstrOrNull = SimpleConstr.create();
            return boldConstrOrNull;

            case 6:  // italic
            italicConstrOrNull = SimpleConstr.create();
            return italicConstrOrNull;

            case 7:  // strike
            strikeConstrOrNull = Strike.constructor();
            return strikeConstrOrNull.asUntyped();

            case 8:  // subSup
            subSupConstrOrNull = SubSup.constructor();
            return subSupConstrOrNull.asUntyped();

            case 9:  // underline
            underlineConstrOrNull = Underline.constructor();
            return underlineConstrOrNull.asUntyped();

            case 10:  // shade
            shadeConstrOrNull = Shade.constructor();
            return shadeConstrOrNull.asUntyped();

            case 11:  // margin
            marginConstrOrNull = SimplifiedHTMLMargin.constructor();
            return marginConstrOrNull.asUntyped();

            case 12:  // border
            borderConstrOrNull = RSParBorder.constructor();
            return borderConstrOrNull.asUntyped();

            case 13:  // align
            alignConstrOrNull = RSTextAlign.constructor();
            return alignConstrOrNull.asUntyped();

            case 14:  // direction
            directionConstrOrNull = RSDirection.constructor();
            return directionConstrOrNull.asUntyped();

            case 15:  // spacing
            spacingConstrOrNull = RSLineSpacing.constructor();
            return spacingConstrOrNull.asUntyped();

            case 16:  // indent
            indentConstrOrNull = RSTextIndent.constructor();
            return indentConstrOrNull.asUntyped();

            default:
            throw SchemaException.err();
          }
        }

        // Marks the next field as absent by setting its value to null. Every field here may be
        // skipped. The field's sub-constructor stays null, so the disposePrevious that follows
        // leaves the null in place.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            case 0:  // fontName
            fontNameVal = null;
            break;

            case 1:  // fontSize
            fontSizeVal = null;
            break;

            case 2:  // density
            densityVal = null;
            break;

            case 3:  // color
            colorVal = null;
            break;

            case 4:  // bgColor
            bgColorVal = null;
            break;

            case 5:  // bold
            boldVal = null;
            break;

            case 6:  // italic
            italicVal = null;
            break;

            case 7:  // strike
            strikeVal = null;
            break;

            case 8:  // subSup
            subSupVal = null;
            break;

            case 9:  // underline
            underlineVal = null;
            break;

            case 10:  // shade
            shadeVal = null;
            break;

            case 11:  // margin
            marginVal = null;
            break;

            case 12:  // border
            borderVal = null;
            break;

            case 13:  // align
            alignVal = null;
            break;

            case 14:  // direction
            directionVal = null;
            break;

            case 15:  // spacing
            spacingVal = null;
            break;

            case 16:  // indent
            indentVal = null;
            break;

            default:
            throw SchemaException.err();
          }
        }

        // For that reason the traverser's isDefault also reports false for every index.
        public void skipNextDefField() {  // this struct has no default field
          throw SchemaException.err();
        }

        // Must be called once, after all 17 fields have been handled. Calling it after only 16
        // fields fails the next == 17 check, and a second call fails the isDone check. The final
        // disposePrevious finishes the indent field at index 16, which no later field step would
        // otherwise finish.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 17);

          disposePrevious();
          isDone = true;
        }
      };
    }

    //---------------------------------------------------------------------------------------------
    // CONSTRUCTOR CLASS - DISPOSE
    //---------------------------------------------------------------------------------------------

    public SimplifiedHTMLTextStyle dispose() {
      // Fails unless done() has succeeded. The collected values are not reset afterwards, so
      // calling dispose again builds a new instance that is equal to the first.
      SchemaException.ensure(isDone);
      return SimplifiedHTMLTextStyle.create(fontNameVal, fontSizeVal, densityVal, colorVal, bgColorVal, boldVal, italicVal, strikeVal, subSupVal, underlineVal, shadeVal, marginVal, borderVal, alignVal, directionVal, spacingVal, indentVal);
    }

    /**
     * Private, so a Constr can only be obtained through SimplifiedHTMLTextStyle.constructor(), and
     * each one starts with next at 0 and every value unset.
     */
    private Constr() {}
  }

}
