/*
 * Describes an immutable set of font settings in which each of the eleven attributes, from name
 * and size to shade, is optional and null means the attribute is not given. create takes every
 * attribute in constructor order, the tryGet methods read them back, and each set method returns a
 * new instance that copies the other ten values and replaces one. Equality walks the attributes
 * through one static helper each, treating two nulls as equal, and the hash folds all eleven
 * attributes in with per-attribute constants and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;

import schema.runtime.datatypes.ImmObject;

public class FontOption implements ImmObject {
    
    private final static int TYPE_HASH = 1040491972;
    
    /**
     * Cached hash; 0 means it has not been computed yet, see hashCode.
     */
    private int hash = 0;
    
    /**
     * Neither the constructor nor create checks any of these fields, so every one of them may be
     * null.
     */
    private final String fontName;
    private final Length fontSize;
    private final Length density;
    private final Color color;
    private final Color bgColor;
    /**
     * Bold and italic use the Boolean wrapper so they can be null, leaving the style unset instead
     * of forcing true or false.
     */
    private final Boolean bold;
    private final Boolean italic;
    private final Strike strike;
    private final SubSup subSup;
    private final Underline underline;
    private final Shade shade;
    
    private FontOption(
      final String fontName,
      final Length fontSize,
      final Length density,
      final Color color,
      final Color bgColor,
      final Boolean bold,
      final Boolean italic,
      final Strike strike,
      final SubSup subSup,
      final Underline underline,
      final Shade shade
    ) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.density = density;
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
     * Performs no null checks or validation, so passing all nulls gives an option with nothing
     * set; the argument order here must match the private constructor, since several neighbouring
     * parameters share a type.
     */
    public static FontOption create(
      final String fontNameOrNull,
      final Length fontSizeOrNull,
      final Length densityOrNull,
      final Color colorOrNull,
      final Color bgColorOrNull,
      final Boolean boldOrNull,
      final Boolean italicOrNull,
      final Strike strikeOrNull,
      final SubSup subSupOrNull,
      final Underline underlineOrNull,
      final Shade shadeOrNull
    ) {
        return new FontOption(
          fontNameOrNull,
          fontSizeOrNull,
          densityOrNull,
          colorOrNull,
          bgColorOrNull,
          boldOrNull,
          italicOrNull,
          strikeOrNull,
          subSupOrNull,
          underlineOrNull,
          shadeOrNull
        );
    }
    
    /**
     * Each tryGet method returns its stored field as is, which is null when that attribute was not
     * set.
     */
    public String tryGetFontName() {
        return fontName;
    }
    
    public Length tryGetFontSize() {
        return fontSize;
    }
    
    public Length tryGetDensity() {
        return density;
    }
    
    public Color tryGetColor() {
        return color;
    }
    
    public Color tryGetBgColor() {
        return bgColor;
    }
    
    public Boolean tryGetBold() {
        return bold;
    }
    
    public Boolean tryGetItalic() {
        return italic;
    }
    
    public Strike tryGetStrike() {
        return strike;
    }
    
    public SubSup tryGetSubSup() {
        return subSup;
    }
    
    public Underline tryGetUnderline() {
        return underline;
    }
    
    public Shade tryGetShade() {
        return shade;
    }
    
    /**
     * Every set method follows this pattern: it builds a new FontOption with the current value for
     * each field except the one replaced, so the receiver stays unchanged and calls can be
     * chained, as in create(...).setBold(true).setItalic(null). Passing null clears that attribute
     * in the copy.
     */
    public FontOption setFontName(final String fontNameOrNull) {
        return new FontOption(
          fontNameOrNull,
          fontSize,
          density,
          color,
          bgColor,
          bold,
          italic,
          strike,
          subSup,
          underline,
          shade
        );
    }
    
    public FontOption setFontSize(final Length fontSizeOrNull) {
        return new FontOption(
          fontName,
          fontSizeOrNull,
          density,
          color,
          bgColor,
          bold,
          italic,
          strike,
          subSup,
          underline,
          shade
        );
    }
    
    /**
     * Density and fontSize are both Length, so only the argument position keeps them apart in this
     * constructor call; here the third position is replaced.
     */
    public FontOption setDensity(final Length densityOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          densityOrNull,
          color,
          bgColor,
          bold,
          italic,
          strike,
          subSup,
          underline,
          shade
        );
    }
    
    public FontOption setColor(final Color colorOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          density,
          colorOrNull,
          bgColor,
          bold,
          italic,
          strike,
          subSup,
          underline,
          shade
        );
    }
    
    /**
     * Color and bgColor are both Color; only the fifth argument position is replaced here, the
     * first color passes through unchanged.
     */
    public FontOption setBgColor(final Color bgColorOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          density,
          color,
          bgColorOrNull,
          bold,
          italic,
          strike,
          subSup,
          underline,
          shade
        );
    }
    
    public FontOption setBold(final Boolean boldOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          density,
          color,
          bgColor,
          boldOrNull,
          italic,
          strike,
          subSup,
          underline,
          shade
        );
    }
    
    public FontOption setItalic(final Boolean italicOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          density,
          color,
          bgColor,
          bold,
          italicOrNull,
          strike,
          subSup,
          underline,
          shade
        );
    }
    
    public FontOption setStrike(final Strike strikeOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          density,
          color,
          bgColor,
          bold,
          italic,
          strikeOrNull,
          subSup,
          underline,
          shade
        );
    }
    
    public FontOption setSubSup(final SubSup subSupOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          density,
          color,
          bgColor,
          bold,
          italic,
          strike,
          subSupOrNull,
          underline,
          shade
        );
    }
    
    public FontOption setUnderline(final Underline underlineOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          density,
          color,
          bgColor,
          bold,
          italic,
          strike,
          subSup,
          underlineOrNull,
          shade
        );
    }
    
    public FontOption setShade(final Shade shadeOrNull) {
        return new FontOption(
          fontName,
          fontSize,
          density,
          color,
          bgColor,
          bold,
          italic,
          strike,
          subSup,
          underline,
          shadeOrNull
        );
    }
    
    /**
     * Delegates to eq only for FontOption instances; any other type, and null, gives false because
     * instanceof is false for null.
     */
    public boolean equals(final Object obj) {
        if (obj instanceof FontOption) return eq((FontOption)obj);
        else return false;
    }
    
    /**
     * Stops at the first differing attribute in declaration order; the same reference returns true
     * without comparing fields, and null returns false.
     */
    public boolean eq(final FontOption obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return
          eqFontName(this, obj) &&
          eqFontSize(this, obj) &&
          eqDensity(this, obj) &&
          eqColor(this, obj) &&
          eqBgColor(this, obj) &&
          eqBold(this, obj) &&
          eqItalic(this, obj) &&
          eqStrike(this, obj) &&
          eqSubSup(this, obj) &&
          eqUnderline(this, obj) &&
          eqShade(this, obj)
        ;
    }
    
    /**
     * Names are compared with String.equals, so the match is case-sensitive; two nulls count as
     * equal and one null as unequal.
     */
    private static boolean eqFontName(final FontOption left, final FontOption right) {
        final String leftV = left.tryGetFontName();
        final String rightV = right.tryGetFontName();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.equals(rightV)
          ;
    }
    
    /**
     * Sizes are compared with the Length type's own eq rather than equals, under the same null
     * rule as the name.
     */
    private static boolean eqFontSize(final FontOption left, final FontOption right) {
        final Length leftV = left.tryGetFontSize();
        final Length rightV = right.tryGetFontSize();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    private static boolean eqDensity(final FontOption left, final FontOption right) {
        final Length leftV = left.tryGetDensity();
        final Length rightV = right.tryGetDensity();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    private static boolean eqColor(final FontOption left, final FontOption right) {
        final Color leftV = left.tryGetColor();
        final Color rightV = right.tryGetColor();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    private static boolean eqBgColor(final FontOption left, final FontOption right) {
        final Color leftV = left.tryGetBgColor();
        final Color rightV = right.tryGetBgColor();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    /**
     * Bold and italic compare the boxed values with Boolean.equals, so two separately boxed true
     * values are equal.
     */
    private static boolean eqBold(final FontOption left, final FontOption right) {
        final Boolean leftV = left.tryGetBold();
        final Boolean rightV = right.tryGetBold();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.equals(rightV)
          ;
    }
    
    private static boolean eqItalic(final FontOption left, final FontOption right) {
        final Boolean leftV = left.tryGetItalic();
        final Boolean rightV = right.tryGetItalic();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.equals(rightV)
          ;
    }
    
    /**
     * This helper and those for SubSup, Underline and Shade below call each type's eq, with the
     * same null handling as the others.
     */
    private static boolean eqStrike(final FontOption left, final FontOption right) {
        final Strike leftV = left.tryGetStrike();
        final Strike rightV = right.tryGetStrike();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    private static boolean eqSubSup(final FontOption left, final FontOption right) {
        final SubSup leftV = left.tryGetSubSup();
        final SubSup rightV = right.tryGetSubSup();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    private static boolean eqUnderline(final FontOption left, final FontOption right) {
        final Underline leftV = left.tryGetUnderline();
        final Underline rightV = right.tryGetUnderline();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    private static boolean eqShade(final FontOption left, final FontOption right) {
        final Shade leftV = left.tryGetShade();
        final Shade rightV = right.tryGetShade();
        return
          leftV == null ? // if-then-else
            rightV == null
          :
            rightV != null &&
            leftV.eq(rightV)
          ;
    }
    
    /**
     * Unset attributes print as null because StringBuffer.append(Object) writes "null" for a null
     * reference, so an all-null option prints every key followed by =null.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("fontName=").append(tryGetFontName());
        out.append(", ");
        out.append("fontSize=").append(tryGetFontSize());
        out.append(", ");
        out.append("density=").append(tryGetDensity());
        out.append(", ");
        out.append("color=").append(tryGetColor());
        out.append(", ");
        out.append("bgColor=").append(tryGetBgColor());
        out.append(", ");
        out.append("bold=").append(tryGetBold());
        out.append(", ");
        out.append("italic=").append(tryGetItalic());
        out.append(", ");
        out.append("strike=").append(tryGetStrike());
        out.append(", ");
        out.append("subSup=").append(tryGetSubSup());
        out.append(", ");
        out.append("underline=").append(tryGetUnderline());
        out.append(", ");
        out.append("shade=").append(tryGetShade());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Starts from TYPE_HASH and XORs in one term per attribute; since XOR is order-independent,
     * reordering these lines would not change the result.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = 
              TYPE_HASH
            ;
            // A null fontName contributes -1133940534 alone, while a set one contributes its
            // String hash minus that constant, with int overflow wrapping; every other attribute
            // below uses its own constant the same way, so different attributes left null
            // contribute different terms.
            h ^= fontName == null ? -1133940534 : fontName.hashCode()-1133940534;
            h ^= fontSize == null ? -1133783488 : fontSize.hashCode()-1133783488;
            h ^= density == null ? -850954856 : density.hashCode()-850954856;
            h ^= color == null ? -1610449901 : color.hashCode()-1610449901;
            h ^= bgColor == null ? 1686435534 : bgColor.hashCode()+1686435534;
            h ^= bold == null ? -606169131 : bold.hashCode()-606169131;
            h ^= italic == null ? 1791722368 : italic.hashCode()+1791722368;
            h ^= strike == null ? 2078517506 : strike.hashCode()+2078517506;
            h ^= subSup == null ? 2078943550 : subSup.hashCode()+2078943550;
            h ^= underline == null ? -263242884 : underline.hashCode()-263242884;
            h ^= shade == null ? -1595893027 : shade.hashCode()-1595893027;
            // A result of 0 is stored as TYPE_HASH, since 0 in the hash field means the hash still
            // has to be computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
