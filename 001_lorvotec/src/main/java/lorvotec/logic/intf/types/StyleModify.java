/*
 * Holds an immutable set of eleven optional text-style attributes: bold, italic, sub/superscript,
 * underline, strike, font name, font size, density, foreground and background color, and shade.
 * Any slot may be null. Instances come only from create or from a set method, and each set method
 * builds a fresh object with one slot replaced and the other ten carried over. Equality walks the
 * slots in declaration order through per-field helpers that treat null as equal only to null.
 * hashCode folds the same eleven slots into a value that is cached on first use.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;

import schema.runtime.datatypes.ImmObject;

/**
 * Every style slot is final, and the only field that changes after construction is the lazily
 * filled hash cache, so code holding a reference never sees its style values change.
 */
public class StyleModify implements ImmObject {

    /**
     * Each of the eleven slots may hold null. No method in this class checks for null, unlike the
     * command types nearby that reject null through SchemaException.ensure.
     */
    private final java.lang.Boolean bold;
    private final java.lang.Boolean italic;
    private final SubSup subSub;
    private final Underline underline;
    private final Strike strike;
    private final java.lang.String fontName;
    private final Length fontSize;
    private final Length density;
    private final Color color;
    private final Color bgColor;
    private final Shade shade;

    /**
     * Stores the arguments as given, without checks. Being private, it is reached only through
     * create and the set methods.
     */
    private StyleModify(java.lang.Boolean bold, java.lang.Boolean italic, SubSup subSub, Underline underline, Strike strike, java.lang.String fontName, Length fontSize, Length density, Color color, Color bgColor, Shade shade) {
        this.bold = bold;
        this.italic = italic;
        this.subSub = subSub;
        this.underline = underline;
        this.strike = strike;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.density = density;
        this.color = color;
        this.bgColor = bgColor;
        this.shade = shade;
    }

    /**
     * Accepts null for any argument and passes all eleven to the constructor in the same order.
     * Argument order must match field order exactly: swapping fontSize and density, both Length,
     * would compile but store the wrong values.
     */
    public static StyleModify create(java.lang.Boolean boldOrNull, java.lang.Boolean italicOrNull, SubSup subSubOrNull, Underline underlineOrNull, Strike strikeOrNull, java.lang.String fontNameOrNull, Length fontSizeOrNull, Length densityOrNull, Color colorOrNull, Color bgColorOrNull, Shade shadeOrNull) {
        return new StyleModify(boldOrNull, italicOrNull, subSubOrNull, underlineOrNull, strikeOrNull, fontNameOrNull, fontSizeOrNull, densityOrNull, colorOrNull, bgColorOrNull, shadeOrNull);
    }

    /**
     * The tryGet accessors return the stored slot, which is null when it was created or set as
     * null, so callers must null-check before using the value.
     */
    public java.lang.Boolean tryGetBold() {
        return bold;
    }

    public java.lang.Boolean tryGetItalic() {
        return italic;
    }

    public SubSup tryGetSubSub() {
        return subSub;
    }

    public Underline tryGetUnderline() {
        return underline;
    }

    public Strike tryGetStrike() {
        return strike;
    }

    public java.lang.String tryGetFontName() {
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

    public Shade tryGetShade() {
        return shade;
    }

    /**
     * Each set method returns a new instance with exactly one slot replaced and leaves this one
     * untouched; passing null clears that slot in the copy. For example, create with eleven nulls,
     * then setBold(true), then setColor(c), yields a style with only bold and color set. The new
     * object starts with hash 0, so its hash is computed afresh.
     */
    public StyleModify setBold(java.lang.Boolean boldOrNull) {
        return new StyleModify(boldOrNull, this.italic, this.subSub, this.underline, this.strike, this.fontName, this.fontSize, this.density, this.color, this.bgColor, this.shade);
    }

    public StyleModify setItalic(java.lang.Boolean italicOrNull) {
        return new StyleModify(this.bold, italicOrNull, this.subSub, this.underline, this.strike, this.fontName, this.fontSize, this.density, this.color, this.bgColor, this.shade);
    }

    public StyleModify setSubSub(SubSup subSubOrNull) {
        return new StyleModify(this.bold, this.italic, subSubOrNull, this.underline, this.strike, this.fontName, this.fontSize, this.density, this.color, this.bgColor, this.shade);
    }

    public StyleModify setUnderline(Underline underlineOrNull) {
        return new StyleModify(this.bold, this.italic, this.subSub, underlineOrNull, this.strike, this.fontName, this.fontSize, this.density, this.color, this.bgColor, this.shade);
    }

    public StyleModify setStrike(Strike strikeOrNull) {
        return new StyleModify(this.bold, this.italic, this.subSub, this.underline, strikeOrNull, this.fontName, this.fontSize, this.density, this.color, this.bgColor, this.shade);
    }

    public StyleModify setFontName(java.lang.String fontNameOrNull) {
        return new StyleModify(this.bold, this.italic, this.subSub, this.underline, this.strike, fontNameOrNull, this.fontSize, this.density, this.color, this.bgColor, this.shade);
    }

    public StyleModify setFontSize(Length fontSizeOrNull) {
        return new StyleModify(this.bold, this.italic, this.subSub, this.underline, this.strike, this.fontName, fontSizeOrNull, this.density, this.color, this.bgColor, this.shade);
    }

    public StyleModify setDensity(Length densityOrNull) {
        return new StyleModify(this.bold, this.italic, this.subSub, this.underline, this.strike, this.fontName, this.fontSize, densityOrNull, this.color, this.bgColor, this.shade);
    }

    public StyleModify setColor(Color colorOrNull) {
        return new StyleModify(this.bold, this.italic, this.subSub, this.underline, this.strike, this.fontName, this.fontSize, this.density, colorOrNull, this.bgColor, this.shade);
    }

    public StyleModify setBgColor(Color bgColorOrNull) {
        return new StyleModify(this.bold, this.italic, this.subSub, this.underline, this.strike, this.fontName, this.fontSize, this.density, this.color, bgColorOrNull, this.shade);
    }

    public StyleModify setShade(Shade shadeOrNull) {
        return new StyleModify(this.bold, this.italic, this.subSub, this.underline, this.strike, this.fontName, this.fontSize, this.density, this.color, this.bgColor, shadeOrNull);
    }

    /**
     * A null or non-StyleModify argument fails instanceof and returns false before eq is reached.
     */
    public boolean equals(java.lang.Object obj) {
        return (obj instanceof StyleModify) && eq((StyleModify) obj);
    }

    /**
     * The identity test short-circuits comparing an instance with itself. Otherwise all eleven
     * slots must match, and the && chain stops at the first difference.
     */
    public boolean eq(StyleModify obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqBold(this, obj) && eqItalic(this, obj) && eqSubSub(this, obj) && eqUnderline(this, obj) && eqStrike(this, obj) && eqFontName(this, obj) && eqFontSize(this, obj) && eqDensity(this, obj) && eqColor(this, obj) && eqBgColor(this, obj) && eqShade(this, obj);
        }
    }

    /**
     * In each helper null matches only null: null against TRUE is false, TRUE against null is
     * false, and null against null is true.
     */
    private static boolean eqBold(StyleModify eqObj1, StyleModify eqObj2) {
        java.lang.Boolean eqObj1Value = eqObj1.tryGetBold();
        java.lang.Boolean eqObj2Value = eqObj2.tryGetBold();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.equals(eqObj2Value));
    }

    private static boolean eqItalic(StyleModify eqObj1, StyleModify eqObj2) {
        java.lang.Boolean eqObj1Value = eqObj1.tryGetItalic();
        java.lang.Boolean eqObj2Value = eqObj2.tryGetItalic();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.equals(eqObj2Value));
    }

    private static boolean eqSubSub(StyleModify eqObj1, StyleModify eqObj2) {
        SubSup eqObj1Value = eqObj1.tryGetSubSub();
        SubSup eqObj2Value = eqObj2.tryGetSubSub();
        // The SubSup, Underline, Strike, Length, Color and Shade slots compare through their own
        // eq method, while the Boolean and String slots use equals.
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqUnderline(StyleModify eqObj1, StyleModify eqObj2) {
        Underline eqObj1Value = eqObj1.tryGetUnderline();
        Underline eqObj2Value = eqObj2.tryGetUnderline();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqStrike(StyleModify eqObj1, StyleModify eqObj2) {
        Strike eqObj1Value = eqObj1.tryGetStrike();
        Strike eqObj2Value = eqObj2.tryGetStrike();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqFontName(StyleModify eqObj1, StyleModify eqObj2) {
        java.lang.String eqObj1Value = eqObj1.tryGetFontName();
        java.lang.String eqObj2Value = eqObj2.tryGetFontName();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.equals(eqObj2Value));
    }

    private static boolean eqFontSize(StyleModify eqObj1, StyleModify eqObj2) {
        Length eqObj1Value = eqObj1.tryGetFontSize();
        Length eqObj2Value = eqObj2.tryGetFontSize();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqDensity(StyleModify eqObj1, StyleModify eqObj2) {
        Length eqObj1Value = eqObj1.tryGetDensity();
        Length eqObj2Value = eqObj2.tryGetDensity();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqColor(StyleModify eqObj1, StyleModify eqObj2) {
        Color eqObj1Value = eqObj1.tryGetColor();
        Color eqObj2Value = eqObj2.tryGetColor();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqBgColor(StyleModify eqObj1, StyleModify eqObj2) {
        Color eqObj1Value = eqObj1.tryGetBgColor();
        Color eqObj2Value = eqObj2.tryGetBgColor();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    private static boolean eqShade(StyleModify eqObj1, StyleModify eqObj2) {
        Shade eqObj1Value = eqObj1.tryGetShade();
        Shade eqObj2Value = eqObj2.tryGetShade();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.eq(eqObj2Value));
    }

    /**
     * Renders every slot as name=value in field order, and StringBuffer.append prints a null slot
     * as the text null. For example, a style with only bold set prints {bold=true, italic=null,
     * ..., shade=null}.
     */
    public java.lang.String toString() {
        java.lang.StringBuffer out = new java.lang.StringBuffer();
        out.append("{");
        out.append("bold=");
        out.append(tryGetBold());
        out.append(", ");
        out.append("italic=");
        out.append(tryGetItalic());
        out.append(", ");
        out.append("subSub=");
        out.append(tryGetSubSub());
        out.append(", ");
        out.append("underline=");
        out.append(tryGetUnderline());
        out.append(", ");
        out.append("strike=");
        out.append(tryGetStrike());
        out.append(", ");
        out.append("fontName=");
        out.append(tryGetFontName());
        out.append(", ");
        out.append("fontSize=");
        out.append(tryGetFontSize());
        out.append(", ");
        out.append("density=");
        out.append(tryGetDensity());
        out.append(", ");
        out.append("color=");
        out.append(tryGetColor());
        out.append(", ");
        out.append("bgColor=");
        out.append(tryGetBgColor());
        out.append(", ");
        out.append("shade=");
        out.append(tryGetShade());
        out.append("}");
        return out.toString();
    }

    /**
     * Seed for the hash fold. It also replaces a fold that comes out as 0, which keeps 0 free as
     * the not-yet-computed marker.
     */
    private static final int TYPE_HASH = 1196057003;
    /**
     * Cache for hashCode, where 0 means not computed yet. It is not volatile, so two threads may
     * both compute it, but both fold the same final slots.
     */
    private int hash = 0;

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // A null slot contributes its constant alone, and a set slot contributes its hashCode
            // plus the constant, with int overflow wrapping silently. For bold=TRUE,
            // Boolean.hashCode is 1231, so the term is 1231 - 606169131 = -606167900. For
            // bold=null the term is -606169131.
            h = h ^ ((bold == null) ? -606169131 : bold.hashCode() - 606169131);
            h = h ^ ((italic == null) ? 1791722368 : italic.hashCode() + 1791722368);
            h = h ^ ((subSub == null) ? 2078943536 : subSub.hashCode() + 2078943536);
            h = h ^ ((underline == null) ? -263242884 : underline.hashCode() - 263242884);
            h = h ^ ((strike == null) ? 2078517506 : strike.hashCode() + 2078517506);
            // fontName uses String.hashCode, so equal names give equal terms, which matches
            // eqFontName comparing with equals.
            h = h ^ ((fontName == null) ? -1133940534 : fontName.hashCode() - 1133940534);
            h = h ^ ((fontSize == null) ? -1133783488 : fontSize.hashCode() - 1133783488);
            h = h ^ ((density == null) ? -850954856 : density.hashCode() - 850954856);
            h = h ^ ((color == null) ? -1610449901 : color.hashCode() - 1610449901);
            h = h ^ ((bgColor == null) ? 1686435534 : bgColor.hashCode() + 1686435534);
            h = h ^ ((shade == null) ? -1595893027 : shade.hashCode() - 1595893027);
            // A fold of exactly 0 is swapped for TYPE_HASH. Without this, the cache test above
            // would treat a computed 0 as unset and recompute on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
