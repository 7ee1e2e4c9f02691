/*
 * Defines an immutable font value with twelve attributes: a name, a size, an optional density, and
 * nine attributes that have defaults (a second density, two colours, bold, italic, strike,
 * sub/superscript, underline and shade). Instances come from create, which checks every reference
 * argument except the optional density, or from the copy-with setters, each of which builds a
 * fresh object with one field replaced. For the schema runtime the value presents itself as a
 * struct whose fields are addressed by index 0 to 11 in that order, and it reports which fields
 * still equal their defaults. The nested Constr rebuilds an instance field by field in the same
 * index order, using sub-constructors or skips, and ends with done and dispose.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Color;
import lorvotec.fileformat.types.base.Length;
import lorvotec.fileformat.types.base.Shade;
import lorvotec.fileformat.types.base.Strike;
import lorvotec.fileformat.types.base.SubSup;
import lorvotec.fileformat.types.base.Underline;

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
 * Implements ImmObject and extends SchemaTraverser, so one object is both the stored value and the
 * view that schema code traverses. All fields are final, and the cached hash is the only state
 * that changes after construction.
 */
public class RSFont extends SchemaTraverser implements ImmObject {
  /**
   * Every instance reports the document schema shared from MetaSchemaDocument, not a schema of its
   * own.
   */
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  
  public static final String TYPE_NAME = "RSFont";
  /**
   * Seed for hashCode, and also the value stored when the computed hash comes out as zero.
   */
  private static final int TYPE_HASH = -1868529104;
  
  /**
   * Stores the arguments without checking them; public code reaches it only through create or a
   * setter, which apply the null checks first. Density is the only field that may end up null.
   */
  private RSFont(String fontName, Length fontSize, Length densityOrNull, Length newDensity, Color color, Color bgColor, boolean bold, boolean italic, Strike strike, SubSup subSup, Underline underline, Shade shade) {
    this.fontName = fontName;
    this.fontSize = fontSize;
    this.density = densityOrNull;
    this.newDensity = newDensity;
    this.color = color;
    this.bgColor = bgColor;
    this.bold = bold;
    this.italic = italic;
    this.strike = strike;
    this.subSup = subSup;
    this.underline = underline;
    this.shade = shade;
  }
  
  /**
   * Checks each reference argument other than densityOrNull through SchemaException.ensure before
   * constructing; the two boolean flags have nothing to check. Constr.dispose also ends here, so
   * decoded values pass the same checks.
   */
  public static RSFont create(String fontName, Length fontSize, Length densityOrNull, Length newDensity, Color color, Color bgColor, boolean bold, boolean italic, Strike strike, SubSup subSup, Underline underline, Shade shade) {
    SchemaException.ensure(fontName != null);
    SchemaException.ensure(fontSize != null);
    SchemaException.ensure(newDensity != null);
    SchemaException.ensure(color != null);
    SchemaException.ensure(bgColor != null);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(strike != null);
    SchemaException.ensure(subSup != null);
    SchemaException.ensure(underline != null);
    SchemaException.ensure(shade != null);
    return new RSFont(fontName, fontSize, densityOrNull, newDensity, color, bgColor, bold, italic, strike, subSup, underline, shade);
  }
  
  public String getFontName() {
    return this.fontName;
  }
  private final String fontName;
  
  public Length getFontSize() {
    return this.fontSize;
  }
  private final Length fontSize;
  
  /**
   * Named tryGet because density is the one field that may be null; callers must handle the absent
   * case, as eqDensity, hashCode and toString do.
   */
  public Length tryGetDensity() {
    return this.density;
  }
  private final Length density;
  
  /**
   * Never null; when construction skips this field it takes DEFAULT_NEWDENSITY_VALUE.
   */
  public Length getNewDensity() {
    return this.newDensity;
  }
  private final Length newDensity;
  
  public Color getColor() {
    return this.color;
  }
  private final Color color;
  
  public Color getBgColor() {
    return this.bgColor;
  }
  private final Color bgColor;
  
  public boolean getBold() {
    return this.bold;
  }
  private final boolean bold;
  
  public boolean getItalic() {
    return this.italic;
  }
  private final boolean italic;
  
  public Strike getStrike() {
    return this.strike;
  }
  private final Strike strike;
  
  public SubSup getSubSup() {
    return this.subSup;
  }
  private final SubSup subSup;
  
  public Underline getUnderline() {
    return this.underline;
  }
  private final Underline underline;
  
  public Shade getShade() {
    return this.shade;
  }
  private final Shade shade;
  
  /**
   * Setters copy: each returns a new RSFont with one field replaced and leaves the receiver
   * untouched, so the copy starts with an uncomputed hash. Setters taking a reference check their
   * argument as create does.
   */
  public RSFont setFontName(String fontName) {
    SchemaException.ensure(fontName != null);
    return new RSFont(fontName, this.fontSize, this.density, this.newDensity, this.color, this.bgColor, this.bold, this.italic, this.strike, this.subSup, this.underline, this.shade);
  }
  
  public RSFont setFontSize(Length fontSize) {
    SchemaException.ensure(fontSize != null);
    return new RSFont(this.fontName, fontSize, this.density, this.newDensity, this.color, this.bgColor, this.bold, this.italic, this.strike, this.subSup, this.underline, this.shade);
  }
  
  /**
   * The only setter without a check: passing null makes density absent, which is how the optional
   * value is cleared.
   */
  public RSFont setDensity(Length densityOrNull) {
    return new RSFont(this.fontName, this.fontSize, densityOrNull, this.newDensity, this.color, this.bgColor, this.bold, this.italic, this.strike, this.subSup, this.underline, this.shade);
  }
  
  public RSFont setNewDensity(Length newDensity) {
    SchemaException.ensure(newDensity != null);
    return new RSFont(this.fontName, this.fontSize, this.density, newDensity, this.color, this.bgColor, this.bold, this.italic, this.strike, this.subSup, this.underline, this.shade);
  }
  
  public RSFont setColor(Color color) {
    SchemaException.ensure(color != null);
    return new RSFont(this.fontName, this.fontSize, this.density, this.newDensity, color, this.bgColor, this.bold, this.italic, this.strike, this.subSup, this.underline, this.shade);
  }
  
  public RSFont setBgColor(Color bgColor) {
    SchemaException.ensure(bgColor != null);
    return new RSFont(this.fontName, this.fontSize, this.density, this.newDensity, this.color, bgColor, this.bold, this.italic, this.strike, this.subSup, this.underline, this.shade);
  }
  
  public RSFont setBold(boolean bold) {
    SchemaException.ensure(true);
    return new RSFont(this.fontName, this.fontSize, this.density, this.newDensity, this.color, this.bgColor, bold, this.italic, this.strike, this.subSup, this.underline, this.shade);
  }
  
  public RSFont setItalic(boolean italic) {
    SchemaException.ensure(true);
    return new RSFont(this.fontName, this.fontSize, this.density, this.newDensity, this.color, this.bgColor, this.bold, italic, this.strike, this.subSup, this.underline, this.shade);
  }
  
  public RSFont setStrike(Strike strike) {
    SchemaException.ensure(strike != null);
    return new RSFont(this.fontName, this.fontSize, this.density, this.newDensity, this.color, this.bgColor, this.bold, this.italic, strike, this.subSup, this.underline, this.shade);
  }
  
  public RSFont setSubSup(SubSup subSup) {
    SchemaException.ensure(subSup != null);
    return new RSFont(this.fontName, this.fontSize, this.density, this.newDensity, this.color, this.bgColor, this.bold, this.italic, this.strike, subSup, this.underline, this.shade);
  }
  
  public RSFont setUnderline(Underline underline) {
    SchemaException.ensure(underline != null);
    return new RSFont(this.fontName, this.fontSize, this.density, this.newDensity, this.color, this.bgColor, this.bold, this.italic, this.strike, this.subSup, underline, this.shade);
  }
  
  public RSFont setShade(Shade shade) {
    SchemaException.ensure(shade != null);
    return new RSFont(this.fontName, this.fontSize, this.density, this.newDensity, this.color, this.bgColor, this.bold, this.italic, this.strike, this.subSup, this.underline, shade);
  }
  
  /**
   * Accepts any RSFont and delegates to eq; null fails the instanceof test and yields false.
   */
  public boolean equals(Object obj) {
    return (obj instanceof RSFont) && eq((RSFont) obj);
  }
  
  /**
   * Compares field by field in declaration order and stops at the first mismatch. The identity
   * test skips all twelve comparisons when both references are the same object.
   */
  public boolean eq(final RSFont obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    return (eqFontName(this, obj) && 
    eqFontSize(this, obj) && 
    eqDensity(this, obj) && 
    eqNewDensity(this, obj) && 
    eqColor(this, obj) && 
    eqBgColor(this, obj) && 
    eqBold(this, obj) && 
    eqItalic(this, obj) && 
    eqStrike(this, obj) && 
    eqSubSup(this, obj) && 
    eqUnderline(this, obj) && 
    eqShade(this, obj));
  }
  
  /**
   * Each helper treats two nulls as equal and a single null as different, which is what density
   * needs. The other fields are non-null by construction, so for them the null branches only
   * guard. Strings are compared with equals and nested types with their own eq.
   */
  private static boolean eqFontName(RSFont first, RSFont second) {
    final String firstValue = first.getFontName();
    final String secondValue = second.getFontName();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.equals(secondValue));
  }
  
  private static boolean eqFontSize(RSFont first, RSFont second) {
    final Length firstValue = first.getFontSize();
    final Length secondValue = second.getFontSize();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  private static boolean eqDensity(RSFont first, RSFont second) {
    final Length firstValue = first.tryGetDensity();
    final Length secondValue = second.tryGetDensity();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  private static boolean eqNewDensity(RSFont first, RSFont second) {
    final Length firstValue = first.getNewDensity();
    final Length secondValue = second.getNewDensity();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  private static boolean eqColor(RSFont first, RSFont second) {
    final Color firstValue = first.getColor();
    final Color secondValue = second.getColor();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  private static boolean eqBgColor(RSFont first, RSFont second) {
    final Color firstValue = first.getBgColor();
    final Color secondValue = second.getBgColor();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  /**
   * Booleans are compared by value directly and have no null case.
   */
  private static boolean eqBold(RSFont first, RSFont second) {
    final boolean firstValue = first.getBold();
    final boolean secondValue = second.getBold();
    return firstValue == secondValue;
  }
  
  private static boolean eqItalic(RSFont first, RSFont second) {
    final boolean firstValue = first.getItalic();
    final boolean secondValue = second.getItalic();
    return firstValue == secondValue;
  }
  
  private static boolean eqStrike(RSFont first, RSFont second) {
    final Strike firstValue = first.getStrike();
    final Strike secondValue = second.getStrike();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  private static boolean eqSubSup(RSFont first, RSFont second) {
    final SubSup firstValue = first.getSubSup();
    final SubSup secondValue = second.getSubSup();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  private static boolean eqUnderline(RSFont first, RSFont second) {
    final Underline firstValue = first.getUnderline();
    final Underline secondValue = second.getUnderline();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  private static boolean eqShade(RSFont first, RSFont second) {
    final Shade firstValue = first.getShade();
    final Shade secondValue = second.getShade();
    return firstValue == null ? secondValue == null : (secondValue != null && firstValue.eq(secondValue));
  }
  
  /**
   * Builds text such as {fontName=..., fontSize=..., ...} in field order. Nested values appear
   * through their own toString, and an absent density prints as null through StringBuffer's object
   * append.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("fontName=");
    out.append(getFontName());
    out.append(", ");
    out.append("fontSize=");
    out.append(getFontSize());
    out.append(", ");
    out.append("density=");
    out.append(tryGetDensity());
    out.append(", ");
    out.append("newDensity=");
    out.append(getNewDensity());
    out.append(", ");
    out.append("color=");
    out.append(getColor());
    out.append(", ");
    out.append("bgColor=");
    out.append(getBgColor());
    out.append(", ");
    out.append("bold=");
    out.append(getBold());
    out.append(", ");
    out.append("italic=");
    out.append(getItalic());
    out.append(", ");
    out.append("strike=");
    out.append(getStrike());
    out.append(", ");
    out.append("subSup=");
    out.append(getSubSup());
    out.append(", ");
    out.append("underline=");
    out.append(getUnderline());
    out.append(", ");
    out.append("shade=");
    out.append(getShade());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Computed lazily and cached in hash, which works because every field is final. Each field's
   * hash is shifted by its own constant and XORed into the seed. Because the shifts differ, two
   * fields that hold equal-hashing values give different terms and cannot cancel each other out.
   */
  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= fontName.hashCode() - 1133940534;
      h ^= fontSize.hashCode() - 1133783488;
      // A null density cannot call hashCode, so it contributes the offset alone. This is the same
      // term a present density with hash code 0 would give.
      h ^= (density == null ? -850954856 : density.hashCode() - 850954856);
      h ^= newDensity.hashCode() + 52990072;
      h ^= color.hashCode() - 1610449901;
      h ^= bgColor.hashCode() + 1686435534;
      // Booleans contribute one of two fixed constants rather than their Boolean hash codes.
      h ^= (bold ? -606169131 : 606169130);
      h ^= (italic ? 1791722368 : -1791722369);
      h ^= strike.hashCode() + 2078517506;
      h ^= subSup.hashCode() + 2078943550;
      h ^= underline.hashCode() - 263242884;
      h ^= shade.hashCode() - 1595893027;
      // Zero marks the cache as empty, so a genuine zero result is replaced by TYPE_HASH. Without
      // this, such an instance would recompute its hash on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  /**
   * 0 means not yet computed. Setters return new instances, so each copy computes its own hash.
   */
  private int hash = 0;
  
  /**
   * Defaults for the nine defaulted fields, indices 3 to 11. skipNextDefField stores them during
   * construction and isDefault compares against them; fields 0 to 2 have no default.
   */
  private final static Length DEFAULT_NEWDENSITY_VALUE = Length.create(0.0, "pt");
  private final static Color DEFAULT_COLOR_VALUE = Color.createColor("#000000");
  private final static Color DEFAULT_BGCOLOR_VALUE = Color.createTransparent();
  private final static boolean DEFAULT_BOLD_VALUE = false;
  private final static boolean DEFAULT_ITALIC_VALUE = false;
  private final static Strike DEFAULT_STRIKE_VALUE = Strike.createNone();
  private final static SubSup DEFAULT_SUBSUP_VALUE = SubSup.createNone();
  private final static Underline DEFAULT_UNDERLINE_VALUE = Underline.createNone();
  private final static Shade DEFAULT_SHADE_VALUE = Shade.createNone();
  
  /**
   * Tells traversal code to read this value through schemaStructTrav as a struct, not as a simple
   * value.
   */
  @Override
  public boolean schemaIsStruct() {
    return true;
  }
  
  /**
   * Returns a fresh view on each call. The view holds no state of its own and reads through
   * RSFont.this, so it always reflects this unchanging instance.
   */
  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      
      // The index follows declaration order, from 0 fontName to 11 shade. String and boolean
      // fields are wrapped in one-off simple traversers, while the nested value types are returned
      // directly because they are themselves SchemaTraversers.
      @Override
      public SchemaTraverser tryGetField(int index) {
        switch(index) {
          case 0 : {
            // Index 0 is exposed as a simple string value, built from fontName each time it is
            // read.
            return new SchemaTraverser() {
              
              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(RSFont.this.getFontName());
              }
              
              @Override
              public boolean schemaIsSimple() {
                return true;
              }
            };
          }
          case 1 : {
            return RSFont.this.getFontSize();
          }
          case 2 : {
            // Returns null when density is absent; this is how callers see that the optional field
            // is missing.
            return RSFont.this.tryGetDensity();
          }
          case 3 : {
            return RSFont.this.getNewDensity();
          }
          case 4 : {
            return RSFont.this.getColor();
          }
          case 5 : {
            return RSFont.this.getBgColor();
          }
          case 6 : {
            return new SchemaTraverser() {
              
              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(RSFont.this.getBold());
              }
              
              @Override
              public boolean schemaIsSimple() {
                return true;
              }
            };
          }
          case 7 : {
            return new SchemaTraverser() {
              
              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(RSFont.this.getItalic());
              }
              
              @Override
              public boolean schemaIsSimple() {
                return true;
              }
            };
          }
          case 8 : {
            return RSFont.this.getStrike();
          }
          case 9 : {
            return RSFont.this.getSubSup();
          }
          case 10 : {
            return RSFont.this.getUnderline();
          }
          case 11 : {
            return RSFont.this.getShade();
          }
        }
        // Any index outside 0 to 11 falls through to the thrown SchemaException.err().
        throw SchemaException.err();
      }
      
      // Only indices 3 to 11 have defaults; 0 to 2 and any out-of-range index reach the final
      // return false. For example, a font built with bold false reports isDefault(6) as true,
      // while isDefault(0) for fontName is always false.
      @Override
      public boolean isDefault(int index) {
        switch(index) {
          case 3 : {
            return DEFAULT_NEWDENSITY_VALUE == null ? RSFont.this.getNewDensity() == null : RSFont.this.getNewDensity() != null && DEFAULT_NEWDENSITY_VALUE.eq(RSFont.this.getNewDensity());
          }
          case 4 : {
            return DEFAULT_COLOR_VALUE == null ? RSFont.this.getColor() == null : RSFont.this.getColor() != null && DEFAULT_COLOR_VALUE.eq(RSFont.this.getColor());
          }
          case 5 : {
            return DEFAULT_BGCOLOR_VALUE == null ? RSFont.this.getBgColor() == null : RSFont.this.getBgColor() != null && DEFAULT_BGCOLOR_VALUE.eq(RSFont.this.getBgColor());
          }
          case 6 : {
            return DEFAULT_BOLD_VALUE == RSFont.this.getBold();
          }
          case 7 : {
            return DEFAULT_ITALIC_VALUE == RSFont.this.getItalic();
          }
          case 8 : {
            return DEFAULT_STRIKE_VALUE == null ? RSFont.this.getStrike() == null : RSFont.this.getStrike() != null && DEFAULT_STRIKE_VALUE.eq(RSFont.this.getStrike());
          }
          case 9 : {
            return DEFAULT_SUBSUP_VALUE == null ? RSFont.this.getSubSup() == null : RSFont.this.getSubSup() != null && DEFAULT_SUBSUP_VALUE.eq(RSFont.this.getSubSup());
          }
          case 10 : {
            return DEFAULT_UNDERLINE_VALUE == null ? RSFont.this.getUnderline() == null : RSFont.this.getUnderline() != null && DEFAULT_UNDERLINE_VALUE.eq(RSFont.this.getUnderline());
          }
          case 11 : {
            return DEFAULT_SHADE_VALUE == null ? RSFont.this.getShade() == null : RSFont.this.getShade() != null && DEFAULT_SHADE_VALUE.eq(RSFont.this.getShade());
          }
        }
        return false;
      }
    };
  }
  
  /**
   * Entry point for rebuilding a font field by field; Constr's own constructor is private.
   */
  public static final Constr constructor() {
    return new Constr();
  }
  
  /**
   * Collects field values one at a time in index order 0 to 11, then builds an RSFont. For each
   * index the caller makes exactly one call to nextFieldConstr, skipNextOptField or
   * skipNextDefField, then calls done, then dispose.
   */
  public static class Constr {
    
    private Constr() {}
    
    /**
     * Index of the next field to open. disposePrevious reads next - 1 to find the field whose
     * sub-constructor may still be open.
     */
    private int next = 0;
    /**
     * Set once by done; dispose refuses to build until it is true.
     */
    private boolean isDone = false;
    /**
     * Sub-constructors for the field being filled. Each is set when its field is opened and
     * cleared once disposePrevious has taken its value; it stays null for a field that was
     * skipped.
     */
    private SimpleConstr fontNameConstrOrNull = null;
    private Length.Constr fontSizeConstrOrNull = null;
    private Length.Constr densityConstrOrNull = null;
    private Length.Constr newDensityConstrOrNull = null;
    private Color.Constr colorConstrOrNull = null;
    private Color.Constr bgColorConstrOrNull = null;
    private SimpleConstr boldConstrOrNull = null;
    private SimpleConstr italicConstrOrNull = null;
    private Strike.Constr strikeConstrOrNull = null;
    private SubSup.Constr subSupConstrOrNull = null;
    private Underline.Constr underlineConstrOrNull = null;
    private Shade.Constr shadeConstrOrNull = null;
    /**
     * Finished field values that dispose passes to create. The skip methods write them directly,
     * and disposePrevious writes them from the sub-constructors.
     */
    private String fontNameVal;
    private Length fontSizeVal;
    private Length densityVal;
    private Length newDensityVal;
    private Color colorVal;
    private Color bgColorVal;
    private boolean boldVal;
    private boolean italicVal;
    private Strike strikeVal;
    private SubSup subSupVal;
    private Underline underlineVal;
    private Shade shadeVal;
    
    /**
     * Each call returns a new StructConstr, but all state lives in the enclosing Constr, so every
     * view returned shares one cursor and one set of values.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Finishes the field opened by the previous step, at index next - 1, and stores its value.
        // Every step calls it first, and done calls it too, so the last field is collected before
        // the build.
        private void disposePrevious() {
          switch(next - 1) {
             // next is 0, so no field has been opened yet.
             case -1 : {
              return;
            }
             case 0 : {
              // fontName and fontSize cannot be skipped, so their sub-constructor must exist; errN
              // is applied to it before its value is taken.
              SchemaException.errN(fontNameConstrOrNull);
              fontNameVal = fontNameConstrOrNull.dispose().asString();
              fontNameConstrOrNull = null;
              break;
            }
             case 1 : {
              SchemaException.errN(fontSizeConstrOrNull);
              fontSizeVal = fontSizeConstrOrNull.dispose();
              fontSizeConstrOrNull = null;
              break;
            }
             case 2 : {
              // Optional and defaulted fields may have been skipped, which leaves their
              // sub-constructor null; the value stored by the skip method then stays in place. For
              // example, after skipNextDefField at index 4, the next step finds colorConstrOrNull
              // null and colorVal keeps DEFAULT_COLOR_VALUE.
              if(densityConstrOrNull != null) {
                densityVal = densityConstrOrNull.dispose();
                densityConstrOrNull = null;
              }
              break;
            }
             case 3 : {
              if(newDensityConstrOrNull != null) {
                newDensityVal = newDensityConstrOrNull.dispose();
                newDensityConstrOrNull = null;
              }
              break;
            }
             case 4 : {
              if(colorConstrOrNull != null) {
                colorVal = colorConstrOrNull.dispose();
                colorConstrOrNull = null;
              }
              break;
            }
             case 5 : {
              if(bgColorConstrOrNull != null) {
                bgColorVal = bgColorConstrOrNull.dispose();
                bgColorConstrOrNull = null;
              }
              break;
            }
             case 6 : {
              if(boldConstrOrNull != null) {
                // Simple fields unwrap the sub-constructor's result with asBool or asString.
                boldVal = boldConstrOrNull.dispose().asBool();
                boldConstrOrNull = null;
              }
              break;
            }
             case 7 : {
              if(italicConstrOrNull != null) {
                italicVal = italicConstrOrNull.dispose().asBool();
                italicConstrOrNull = null;
              }
              break;
            }
             case 8 : {
              if(strikeConstrOrNull != null) {
                strikeVal = strikeConstrOrNull.dispose();
                strikeConstrOrNull = null;
              }
              break;
            }
             case 9 : {
              if(subSupConstrOrNull != null) {
                subSupVal = subSupConstrOrNull.dispose();
                subSupConstrOrNull = null;
              }
              break;
            }
             case 10 : {
              if(underlineConstrOrNull != null) {
                underlineVal = underlineConstrOrNull.dispose();
                underlineConstrOrNull = null;
              }
              break;
            }
             case 11 : {
              if(shadeConstrOrNull != null) {
                shadeVal = shadeConstrOrNull.dispose();
                shadeConstrOrNull = null;
              }
              break;
            }
            default : {
            throw SchemaException.err();
            }
          }
        }
        
        // Closes the previous field, then opens a sub-constructor for index next and advances
        // next. The caller fills the returned constructor before taking the next step. This works
        // for every index from 0 to 11, so optional and defaulted fields can also be given
        // explicitly.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
             case 0 : {
              fontNameConstrOrNull = SimpleConstr.create();
              return fontNameConstrOrNull;
            }
             case 1 : {
              fontSizeConstrOrNull = Length.constructor();
              return fontSizeConstrOrNull.asUntyped();
            }
             case 2 : {
              densityConstrOrNull = Length.constructor();
              return densityConstrOrNull.asUntyped();
            }
             case 3 : {
              newDensityConstrOrNull = Length.constructor();
              return newDensityConstrOrNull.asUntyped();
            }
             case 4 : {
              colorConstrOrNull = Color.constructor();
              return colorConstrOrNull.asUntyped();
            }
             case 5 : {
              bgColorConstrOrNull = Color.constructor();
              return bgColorConstrOrNull.asUntyped();
            }
             case 6 : {
              boldConstrOrNull = SimpleConstr.create();
              return boldConstrOrNull;
            }
             case 7 : {
              italicConstrOrNull = SimpleConstr.create();
              return italicConstrOrNull;
            }
             case 8 : {
              strikeConstrOrNull = Strike.constructor();
              return strikeConstrOrNull.asUntyped();
            }
             case 9 : {
              subSupConstrOrNull = SubSup.constructor();
              return subSupConstrOrNull.asUntyped();
            }
             case 10 : {
              underlineConstrOrNull = Underline.constructor();
              return underlineConstrOrNull.asUntyped();
            }
             case 11 : {
              shadeConstrOrNull = Shade.constructor();
              return shadeConstrOrNull.asUntyped();
            }
            default : {
            throw SchemaException.err();
            }
          }
        }
        
        // Only density, index 2, can be skipped this way. It stores null, so create builds the
        // font without a density. Any other index throws, after the post-increment has already
        // advanced next.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
             case 2 : {
              densityVal = null;
              return;
            }
            default : {
            throw SchemaException.err();
            }
          }
        }
        
        // Skips a defaulted field, index 3 to 11, by storing its DEFAULT_ constant; the required
        // fields and the optional density are rejected here.
        public void skipNextDefField() {
          disposePrevious();
          switch(next++) {
             case 3 : {
              newDensityVal = DEFAULT_NEWDENSITY_VALUE;
              break;
            }
             case 4 : {
              colorVal = DEFAULT_COLOR_VALUE;
              break;
            }
             case 5 : {
              bgColorVal = DEFAULT_BGCOLOR_VALUE;
              break;
            }
             case 6 : {
              boldVal = DEFAULT_BOLD_VALUE;
              break;
            }
             case 7 : {
              italicVal = DEFAULT_ITALIC_VALUE;
              break;
            }
             case 8 : {
              strikeVal = DEFAULT_STRIKE_VALUE;
              break;
            }
             case 9 : {
              subSupVal = DEFAULT_SUBSUP_VALUE;
              break;
            }
             case 10 : {
              underlineVal = DEFAULT_UNDERLINE_VALUE;
              break;
            }
             case 11 : {
              shadeVal = DEFAULT_SHADE_VALUE;
              break;
            }
            default : {
            throw SchemaException.err();
            }
          }
        }
        
        // The checks come before disposePrevious: the build may finish only once, and only after
        // all twelve steps, when next is 12. disposePrevious then collects field 11.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 12);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Requires done to have run. create then applies its null checks to the collected values, so a
     * required field that ended up null fails here.
     */
    public RSFont dispose() {
      SchemaException.ensure(isDone);
      return RSFont.create(fontNameVal, fontSizeVal, densityVal, newDensityVal, colorVal, bgColorVal, boldVal, italicVal, strikeVal, subSupVal, underlineVal, shadeVal);
    }
  }
}
