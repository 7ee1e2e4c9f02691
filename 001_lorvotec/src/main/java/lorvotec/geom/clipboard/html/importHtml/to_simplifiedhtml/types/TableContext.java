/*
 * Holds the optional formatting in effect for a table while HTML is simplified: background colour,
 * horizontal alignment, indent, border, width and text style, any of which may be null to mean
 * unset. Instances never change after construction; each set method copies the five other fields
 * into a new instance, so a caller can keep an earlier context and layer changes onto a copy.
 * Equality compares all six fields through their own eq methods, with null matching only null, and
 * hashCode folds the same six fields into a value cached on first use.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedTableBorderCSSStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSHAlign;

import schema.runtime.datatypes.ImmObject;

public class TableContext implements ImmObject {
    /**
     * Seed for hashCode, and also the value stored when the folded hash comes out as zero.
     */
    private static final int TYPE_HASH = -1716215263;
    /**
     * Lazily filled cache for hashCode; zero means not yet computed, which is why hashCode never
     * stores zero here.
     */
    private int hash = 0;
    private final Color bgColor;
    private final RSHAlign hAlign;
    private final Length indent;
    private final SimplifiedTableBorderCSSStyle border;
    private final Length width;
    private final SimplifiedHTMLTextStyle textStyle;

    private TableContext(Color bgColorOrNull, RSHAlign hAlignOrNull, Length indentOrNull, SimplifiedTableBorderCSSStyle borderOrNull, Length widthOrNull, SimplifiedHTMLTextStyle textStyleOrNull) {
        this.bgColor = bgColorOrNull;
        this.hAlign = hAlignOrNull;
        this.indent = indentOrNull;
        this.border = borderOrNull;
        this.width = widthOrNull;
        this.textStyle = textStyleOrNull;
    }

    /**
     * Public way to build an instance; every argument may be null, meaning that property is unset
     * for the table.
     */
    public static TableContext create(Color bgColorOrNull, RSHAlign hAlignOrNull, Length indentOrNull, SimplifiedTableBorderCSSStyle borderOrNull, Length widthOrNull, SimplifiedHTMLTextStyle textStyleOrNull) {
        return new TableContext(bgColorOrNull, hAlignOrNull, indentOrNull, borderOrNull, widthOrNull, textStyleOrNull);        
    }

    public Color tryGetBgColor() {
        return this.bgColor;
    }

    public RSHAlign tryGetHAlign() {
        return this.hAlign;
    }

    public Length tryGetIndent() {
        return this.indent;
    }

    public SimplifiedTableBorderCSSStyle tryGetBorder() {
        return this.border;
    }

    public Length tryGetWidth() {
        return this.width;
    }

    public SimplifiedHTMLTextStyle tryGetTextStyle() {
        return this.textStyle;
    }

    /**
     * Returns a new context that differs only in background colour and leaves this one as it was,
     * so chains such as ctx.setWidth(w).setIndent(i) build up a copy step by step.
     */
    public TableContext setBgColor(Color bgColorOrNull) {
        return new TableContext(bgColorOrNull, this.hAlign, this.indent, this.border, this.width, this.textStyle);
    }

    public TableContext setHAlign(RSHAlign hAlignOrNull) {
        return new TableContext(this.bgColor, hAlignOrNull, this.indent, this.border, this.width, this.textStyle);
    }

    public TableContext setIndent(Length indentOrNull) {
        return new TableContext(this.bgColor, this.hAlign, indentOrNull, this.border, this.width, this.textStyle);
    }

    public TableContext setBorder(SimplifiedTableBorderCSSStyle borderOrNull) {
        return new TableContext(this.bgColor, this.hAlign, this.indent, borderOrNull, this.width, this.textStyle);
    }

    public TableContext setWidth(Length widthOrNull) {
        return new TableContext(this.bgColor, this.hAlign, this.indent, this.border, widthOrNull, this.textStyle);
    }

    public TableContext setTextStyle(SimplifiedHTMLTextStyle textStyleOrNull) {
        return new TableContext(this.bgColor, this.hAlign, this.indent, this.border, this.width, textStyleOrNull);
    }

    public boolean equals(Object obj) {
        return obj instanceof TableContext && this.eq((TableContext) obj);
    }

    /**
     * A null argument gives false and the same reference gives true without reading fields;
     * otherwise the six field checks run in declaration order and stop at the first mismatch.
     */
    public boolean eq(TableContext obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqBgColor(this, obj) && eqHAlign(this, obj) && eqIndent(this, obj) && eqBorder(this, obj) && eqWidth(this, obj) && eqTextStyle(this, obj);
    }

    private static boolean eqBgColor(TableContext o1, TableContext o2) {
        Color f1 = o1.tryGetBgColor();
        Color f2 = o2.tryGetBgColor();
        // Two nulls match, a null against a non-null does not, and two non-nulls defer to
        // Color.eq; the five other field checks below follow the same pattern with their own
        // types.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqHAlign(TableContext o1, TableContext o2) {
        RSHAlign f1 = o1.tryGetHAlign();
        RSHAlign f2 = o2.tryGetHAlign();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqIndent(TableContext o1, TableContext o2) {
        Length f1 = o1.tryGetIndent();
        Length f2 = o2.tryGetIndent();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqBorder(TableContext o1, TableContext o2) {
        SimplifiedTableBorderCSSStyle f1 = o1.tryGetBorder();
        SimplifiedTableBorderCSSStyle f2 = o2.tryGetBorder();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqWidth(TableContext o1, TableContext o2) {
        Length f1 = o1.tryGetWidth();
        Length f2 = o2.tryGetWidth();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqTextStyle(TableContext o1, TableContext o2) {
        SimplifiedHTMLTextStyle f1 = o1.tryGetTextStyle();
        SimplifiedHTMLTextStyle f2 = o2.tryGetTextStyle();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Lists every field in declaration order; an unset field prints as null through
     * StringBuffer.append, giving for example {bgColor=null, hAlign=null, indent=null,
     * border=null, width=null, textStyle=null} for an empty context.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("bgColor=");
        out.append(this.tryGetBgColor());
        out.append(", ");
        out.append("hAlign=");
        out.append(this.tryGetHAlign());
        out.append(", ");
        out.append("indent=");
        out.append(this.tryGetIndent());
        out.append(", ");
        out.append("border=");
        out.append(this.tryGetBorder());
        out.append(", ");
        out.append("width=");
        out.append(this.tryGetWidth());
        out.append(", ");
        out.append("textStyle=");
        out.append(this.tryGetTextStyle());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field is offset by its own constant before the XOR, and an unset field
            // contributes the constant alone, so a null field and a field whose hashCode is zero
            // add the same bits.
            h ^= this.bgColor == null ? 1686435534 : this.bgColor.hashCode() + 1686435534;
            h ^= this.hAlign == null ? 1716318413 : this.hAlign.hashCode() + 1716318413;
            h ^= this.indent == null ? 1786264060 : this.indent.hashCode() + 1786264060;
            h ^= this.border == null ? 1587199356 : this.border.hashCode() + 1587199356;
            h ^= this.width == null ? -1592165770 : this.width.hashCode() - 1592165770;
            h ^= this.textStyle == null ? -284913356 : this.textStyle.hashCode() - 284913356;

            // A result of zero would look like an empty cache and be recomputed on every call, so
            // it is replaced by TYPE_HASH.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
