/*
 * Holds the optional text formatting in effect at a point of the HTML being simplified: bold, font
 * size, text transform, list, level, horizontal alignment and link colour. Every reference field
 * may be null to mean unset, while level is a plain int that is always present. Instances are
 * immutable; each set method builds a new context copying the six other fields, so a caller can
 * derive a child context without touching the parent. eq compares all seven fields, and hashCode
 * caches an XOR of them.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.document.RSHAlign;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextContext implements ImmObject {
    private static final int TYPE_HASH = 1779463074;
    private int hash = 0;
    /**
     * Boxed so that null can mean unset; compared with equals rather than eq, as are the font size
     * values.
     */
    private final Boolean bold;
    private final Integer fonSize;
    private final TextTransform textTransform;
    private final List list;
    /**
     * Stored unboxed, so unlike the other fields it has no unset state, is compared with == and
     * prints as a number.
     */
    private final int level;
    private final RSHAlign halign;
    private final Color link;

    private TextContext(Boolean boldOrNull, Integer fonSizeOrNull, TextTransform textTransformOrNull, List listOrNull, int nonnegInt, RSHAlign halignOrNull, Color linkOrNull) {
        this.bold = boldOrNull;
        this.fonSize = fonSizeOrNull;
        this.textTransform = textTransformOrNull;
        this.list = listOrNull;
        this.level = nonnegInt;
        this.halign = halignOrNull;
        this.link = linkOrNull;
    }

    /**
     * Public factory taking the same seven values, in the same order, as the private constructor.
     */
    public static TextContext create(Boolean boldOrNull, Integer fonSizeOrNull, TextTransform textTransformOrNull, List listOrNull, int nonnegInt, RSHAlign halignOrNull, Color linkOrNull) {
        SchemaException.ensure(true);
        return new TextContext(boldOrNull, fonSizeOrNull, textTransformOrNull, listOrNull, nonnegInt, halignOrNull, linkOrNull);
        
    }

    public Boolean tryGetBold() {
        return this.bold;
    }

    public Integer tryGetFonSize() {
        return this.fonSize;
    }

    public TextTransform tryGetTextTransform() {
        return this.textTransform;
    }

    public List tryGetList() {
        return this.list;
    }

    public int getLevel() {
        return this.level;
    }

    public RSHAlign tryGetHalign() {
        return this.halign;
    }

    public Color tryGetLink() {
        return this.link;
    }

    public TextContext setBold(Boolean boldOrNull) {
        return new TextContext(boldOrNull, this.fonSize, this.textTransform, this.list, this.level, this.halign, this.link);
    }

    public TextContext setFonSize(Integer fonSizeOrNull) {
        return new TextContext(this.bold, fonSizeOrNull, this.textTransform, this.list, this.level, this.halign, this.link);
    }

    public TextContext setTextTransform(TextTransform textTransformOrNull) {
        return new TextContext(this.bold, this.fonSize, textTransformOrNull, this.list, this.level, this.halign, this.link);
    }

    public TextContext setList(List listOrNull) {
        return new TextContext(this.bold, this.fonSize, this.textTransform, listOrNull, this.level, this.halign, this.link);
    }

    /**
     * Returns a copy whose only change is the level; the new value is stored as given.
     */
    public TextContext setLevel(int nonnegInt) {
        SchemaException.ensure(true);
        return new TextContext(this.bold, this.fonSize, this.textTransform, this.list, nonnegInt, this.halign, this.link);
    }

    public TextContext setHalign(RSHAlign halignOrNull) {
        return new TextContext(this.bold, this.fonSize, this.textTransform, this.list, this.level, halignOrNull, this.link);
    }

    public TextContext setLink(Color linkOrNull) {
        return new TextContext(this.bold, this.fonSize, this.textTransform, this.list, this.level, this.halign, linkOrNull);
    }

    public boolean equals(Object obj) {
        return obj instanceof TextContext && this.eq((TextContext) obj);
    }

    /**
     * A null argument is unequal and the same reference is equal without any field being read;
     * otherwise fields are checked in declaration order and the chain stops at the first mismatch.
     */
    public boolean eq(TextContext obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqBold(this, obj) && eqFonSize(this, obj) && eqTextTransform(this, obj) && eqList(this, obj) && eqLevel(this, obj) && eqHalign(this, obj) && eqLink(this, obj);
    }

    private static boolean eqBold(TextContext o1, TextContext o2) {
        Boolean f1 = o1.tryGetBold();
        Boolean f2 = o2.tryGetBold();
        // Boolean and Integer are compared with equals, so two separately boxed values such as
        // Integer 300 and Integer 300 still match where == on the references could fail.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqFonSize(TextContext o1, TextContext o2) {
        Integer f1 = o1.tryGetFonSize();
        Integer f2 = o2.tryGetFonSize();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqTextTransform(TextContext o1, TextContext o2) {
        TextTransform f1 = o1.tryGetTextTransform();
        TextTransform f2 = o2.tryGetTextTransform();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqList(TextContext o1, TextContext o2) {
        List f1 = o1.tryGetList();
        List f2 = o2.tryGetList();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqLevel(TextContext o1, TextContext o2) {
        int f1 = o1.getLevel();
        int f2 = o2.getLevel();
        return f1 == f2;
    }

    private static boolean eqHalign(TextContext o1, TextContext o2) {
        RSHAlign f1 = o1.tryGetHalign();
        RSHAlign f2 = o2.tryGetHalign();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqLink(TextContext o1, TextContext o2) {
        Color f1 = o1.tryGetLink();
        Color f2 = o2.tryGetLink();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Prints fields in declaration order; unset ones appear as null through StringBuffer.append,
     * while level always shows a number, for example level=0.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("bold=");
        out.append(this.tryGetBold());
        out.append(", ");
        out.append("fonSize=");
        out.append(this.tryGetFonSize());
        out.append(", ");
        out.append("textTransform=");
        out.append(this.tryGetTextTransform());
        out.append(", ");
        out.append("list=");
        out.append(this.tryGetList());
        out.append(", ");
        out.append("level=");
        out.append(this.getLevel());
        out.append(", ");
        out.append("halign=");
        out.append(this.tryGetHalign());
        out.append(", ");
        out.append("link=");
        out.append(this.tryGetLink());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.bold == null ? -606169131 : this.bold.hashCode() - 606169131;
            h ^= this.fonSize == null ? 1209390870 : this.fonSize.hashCode() + 1209390870;
            h ^= this.textTransform == null ? -1636014737 : this.textTransform.hashCode() - 1636014737;
            h ^= this.list == null ? -605876754 : this.list.hashCode() - 605876754;
            // level has no null case, so it is only offset by its constant: level 0 contributes
            // -1602426828 and level 1 contributes -1602426827.
            h ^= this.level - 1602426828;
            h ^= this.halign == null ? 1745871085 : this.halign.hashCode() + 1745871085;
            h ^= this.link == null ? -605876918 : this.link.hashCode() - 605876918;

            // Zero is reserved as the not-yet-computed marker, so a folded hash of zero is stored
            // as TYPE_HASH instead.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
