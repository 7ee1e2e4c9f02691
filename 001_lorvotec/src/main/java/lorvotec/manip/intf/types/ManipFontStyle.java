/*
 * Holds an immutable set of optional character-formatting attributes: font name, size, density,
 * foreground and background color, bold, italic, strike, sub/superscript, underline and shade. A
 * null in any field means that attribute is unset. Inside the class only create and the setX
 * methods call the private constructor, and each setter builds a fresh object with one field
 * replaced and the other ten copied from the receiver, so callers chain setters and keep the
 * returned value. Equality checks all eleven fields, treating null specially, and hashCode folds
 * the same fields into a value cached on first use.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;

import schema.runtime.datatypes.ImmObject;

/**
 * Apart from the lazily filled hash cache, every field is final and only the constructor writes
 * it. A shared instance therefore never changes under its holders, and any change means a new
 * object.
 */
public class ManipFontStyle implements ImmObject {

    /**
     * Seeds the hash fold. It is also the stored hash whenever the fold comes out as exactly 0.
     */
    private final static int TYPE_HASH = -1432382527;

    private final String fontName;
    private final Length fontSize;
    private final Length density;
    private final Color color;
    private final Color bgColor;
    /**
     * Bold and italic are boxed so they can hold three states: TRUE, FALSE, or null for unset,
     * which eq and toString keep apart from FALSE.
     */
    private final Boolean bold;
    private final Boolean italic;
    private final Strike strike;

    private final SubSup subSup;
    private final Underline underline;
    private final Shade shade;

    /**
     * Stores every reference exactly as given, with no checks, so nulls pass straight into the
     * fields.
     */
    private ManipFontStyle(
            String fontName,
            Length fontSize,
            Length density,
            Color color,
            Color bgColor,
            Boolean bold,
            Boolean italic,
            Strike strike,
            SubSup subSup,
            Underline underline,
            Shade shade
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
     * Accepts null for any argument and validates nothing. Calling create with all nulls gives a
     * style with every attribute unset, whose toString shows "null" for all eleven keys.
     */
    public static ManipFontStyle create(
            String fontNameOrNull,
            Length fontSizeOrNull,
            Length densityOrNull,
            Color colorOrNull,
            Color bgColorOrNull,
            Boolean boldOrNull,
            Boolean italicOrNull,
            Strike strikeOrNull,
            SubSup subSupOrNull,
            Underline underlineOrNull,
            Shade shadeOrNull
            ) {
        return new ManipFontStyle(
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
     * The tryGet prefix marks getters that may return null when the attribute is unset, so callers
     * must check before dereferencing.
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
     * Returns a new style and leaves the receiver untouched, and passing null clears the
     * attribute. For example, s.setBold(true).setItalic(null) yields bold TRUE and italic null
     * while s keeps its own values.
     */
    public ManipFontStyle setFontName(String fontNameOrNull) {
        return new ManipFontStyle(
                fontNameOrNull,
                this.fontSize,
                this.density,
                this.color,
                this.bgColor,
                this.bold,
                this.italic,
                this.strike,
                this.subSup,
                this.underline,
                this.shade
        );
    }

    /**
     * Every setter follows this pattern, with the argument placed in exactly one constructor slot.
     * The constructor takes two Lengths, two Colors and two Booleans, so putting an argument in
     * the wrong slot would still compile and would silently swap attributes.
     */
    public ManipFontStyle setFontSize(Length fontSizeOrNull) {
        return new ManipFontStyle(
                this.fontName,              
                fontSizeOrNull,
                this.density,
                this.color,
                this.bgColor,
                this.bold,
                this.italic,
                this.strike,
                this.subSup,
                this.underline,
                this.shade
        );
    }

    public ManipFontStyle setDensity(Length densityOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                densityOrNull,
                this.color,
                this.bgColor,
                this.bold,
                this.italic,
                this.strike,
                this.subSup,
                this.underline,
                this.shade
        );
    }

    public ManipFontStyle setColor(Color colorOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                this.density,
                colorOrNull, 
                this.bgColor,
                this.bold,
                this.italic,
                this.strike,
                this.subSup,
                this.underline,
                this.shade
        );
    }

    public ManipFontStyle setBgColor(Color bgColorOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                this.density,
                this.color,
                bgColorOrNull, 
                this.bold,
                this.italic,
                this.strike,
                this.subSup,
                this.underline,
                this.shade
        );
    }

    public ManipFontStyle setBold(Boolean boldOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                this.density,
                this.color,
                this.bgColor,
                boldOrNull, 
                this.italic,
                this.strike,
                this.subSup,
                this.underline,
                this.shade
        );
    }

    public ManipFontStyle setItalic(Boolean italicOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                this.density,
                this.color,
                this.bgColor,
                this.bold,
                italicOrNull, 
                this.strike,
                this.subSup,
                this.underline,
                this.shade
        );
    }

    public ManipFontStyle setStrike(Strike strikeOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                this.density,
                this.color,
                this.bgColor,
                this.bold,
                this.italic, 
                strikeOrNull,
                this.subSup,
                this.underline,
                this.shade
        );
    }

    public ManipFontStyle setSubSup(SubSup subSupOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                this.density,
                this.color,
                this.bgColor,
                this.bold,
                this.italic, 
                this.strike,
                subSupOrNull,
                this.underline,
                this.shade
        );
    }

    public ManipFontStyle setUnderline(Underline underlineOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                this.density,
                this.color,
                this.bgColor,
                this.bold,
                this.italic, 
                this.strike,
                this.subSup,
                underlineOrNull,
                this.shade
        );
    }

    public ManipFontStyle setShade(Shade shadeOrNull) {
        return new ManipFontStyle(
                this.fontName,   
                this.fontSize,
                this.density,
                this.color,
                this.bgColor,
                this.bold,
                this.italic, 
                this.strike,
                this.subSup,
                this.underline,
                shadeOrNull
        );
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for unrelated types, so eq only ever receives a
        // ManipFontStyle from here.
        return obj instanceof ManipFontStyle && eq((ManipFontStyle) obj);
    }

    /**
     * Null gives false, and the same reference gives true without comparing fields. Otherwise the
     * fields are compared in declaration order, and && stops at the first mismatch.
     */
    public boolean eq(ManipFontStyle obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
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
                    eqShade(this, obj);
        }
    }

    /**
     * Each helper applies the same three cases: both null is equal, exactly one null is unequal,
     * and otherwise the values are compared. For example, fontName null against "Arial" gives
     * false, while "Arial" against "Arial" gives true through String.equals.
     */
    private static boolean eqFontName(ManipFontStyle o1, ManipFontStyle o2) {
        String f1 = o1.tryGetFontName();
        String f2 = o2.tryGetFontName();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    /**
     * The schema value types are compared through their own eq method rather than equals.
     */
    private static boolean eqFontSize(ManipFontStyle o1, ManipFontStyle o2) {
        Length f1 = o1.tryGetFontSize();
        Length f2 = o2.tryGetFontSize();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqDensity(ManipFontStyle o1, ManipFontStyle o2) {
        Length f1 = o1.tryGetDensity();
        Length f2 = o2.tryGetDensity();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqColor(ManipFontStyle o1, ManipFontStyle o2) {
        Color f1 = o1.tryGetColor();
        Color f2 = o2.tryGetColor();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqBgColor(ManipFontStyle o1, ManipFontStyle o2) {
        Color f1 = o1.tryGetBgColor();
        Color f2 = o2.tryGetBgColor();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Boolean.equals compares the wrapped values, so two distinct Boolean objects that both wrap
     * true count as equal.
     */
    private static boolean eqBold(ManipFontStyle o1, ManipFontStyle o2) {
        Boolean f1 = o1.tryGetBold();
        Boolean f2 = o2.tryGetBold();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqItalic(ManipFontStyle o1, ManipFontStyle o2) {
        Boolean f1 = o1.tryGetItalic();
        Boolean f2 = o2.tryGetItalic();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqStrike(ManipFontStyle o1, ManipFontStyle o2) {
        Strike f1 = o1.tryGetStrike();
        Strike f2 = o2.tryGetStrike();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqSubSup(ManipFontStyle o1, ManipFontStyle o2) {
        SubSup f1 = o1.tryGetSubSup();
        SubSup f2 = o2.tryGetSubSup();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqUnderline(ManipFontStyle o1, ManipFontStyle o2) {
        Underline f1 = o1.tryGetUnderline();
        Underline f2 = o2.tryGetUnderline();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqShade(ManipFontStyle o1, ManipFontStyle o2) {
        Shade f1 = o1.tryGetShade();
        Shade f2 = o2.tryGetShade();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        // Produces "{fontName=..., fontSize=..., ..., shade=...}" in declaration order.
        // StringBuffer.append(Object) writes "null" for an unset attribute, so a style with only
        // bold set prints bold=true and null for the other ten.
        StringBuffer out = new StringBuffer();
        out.append("{");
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
        out.append("bold=");
        out.append(tryGetBold());
        out.append(", ");
        out.append("italic=");
        out.append(tryGetItalic());
        out.append(", ");
        out.append("strike=");
        out.append(tryGetStrike());
        out.append(", ");
        out.append("subSup=");
        out.append(tryGetSubSup());
        out.append(", ");
        out.append("underline=");
        out.append(tryGetUnderline());
        out.append(", ");
        out.append("shade=");
        out.append(tryGetShade());
        out.append("}");
        return out.toString();
    }

    /**
     * 0 means "not computed yet". The fold never stores 0, so after the first call the check below
     * always skips recomputation.
     */
    private int hash = 0;
    @Override
    public int hashCode() {
        if (hash == 0) {
            // Each field XORs in its hashCode shifted by a per-field constant, and a null field
            // XORs in the constant alone. A field whose hashCode is 0 therefore contributes the
            // same bits as null, so such pairs share a hash while eq still tells them apart.
            int h = TYPE_HASH;
            h ^= (this.fontName == null ? -1133940534 : this.fontName.hashCode() - 1133940534);
            h ^= (this.fontSize == null ? -1133783488 : this.fontSize.hashCode() - 1133783488);
            h ^= (this.density == null ? -850954856 : this.density.hashCode() - 850954856);
            h ^= (this.color == null ? -1610449901 : this.color.hashCode() - 1610449901);
            h ^= (this.bgColor == null ? 1686435534 : this.bgColor.hashCode() + 1686435534);
            h ^= (this.bold == null ? -606169131 : this.bold.hashCode() - 606169131);
            h ^= (this.italic == null ? 1791722368 : this.italic.hashCode() + 1791722368);
            h ^= (this.strike == null ? 2078517506 : this.strike.hashCode() + 2078517506);
            h ^= (this.subSup == null ? 2078943550 : this.subSup.hashCode() + 2078943550);
            h ^= (this.underline == null ? -263242884 : this.underline.hashCode() - 263242884);
            h ^= (this.shade == null ? -1595893027 : this.shade.hashCode() - 1595893027);
            // If the fold ended at exactly 0, storing 0 would leave the cache looking empty and
            // force a recompute on every call. TYPE_HASH is stored instead, which does no harm
            // because equal objects still fold to the same value.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
