/*
 * An immutable record of a CaretPos, a text string and an isExpr flag, made through create and
 * changed only by setters that return a new copy. create and the caretPos and text setters check
 * that those object fields are non-null, and hashCode depends on this when it calls their hashCode
 * directly. Equality compares all three fields, with CaretPos compared through its own eq.
 */
package lorvotec.geom.search.types;

import lorvotec.geom.intf.types.CaretPos;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextWithCaretPos implements ImmObject {

    private final CaretPos caretPos;
    private final String text;
    private final boolean isExpr;

    // smart counstructors

    public static TextWithCaretPos create(CaretPos caretPos, String text, boolean isExpr) {
        SchemaException.ensure(caretPos != null);
        SchemaException.ensure(text != null);
        SchemaException.ensure(true);
        return new TextWithCaretPos(caretPos, text, isExpr);
    }

    // private counstructors

    private TextWithCaretPos(CaretPos caretPos, String text, boolean isExpr) {
        this.caretPos = caretPos;
        this.text = text;
        this.isExpr = isExpr;
    }

    // getters

    public CaretPos getCaretPos() {
        return caretPos;
    }
    public String getText() {
        return text;
    }
    public boolean getIsExpr() {
        return isExpr;
    }

    // update

    public TextWithCaretPos setCaretPos(CaretPos caretPos) {
        SchemaException.ensure(caretPos != null);
        return new TextWithCaretPos(caretPos, text, isExpr);
    }
    public TextWithCaretPos setText(String text) {
        SchemaException.ensure(text != null);
        return new TextWithCaretPos(caretPos, text, isExpr);
    }
    public TextWithCaretPos setIsExpr(boolean isExpr) {
        SchemaException.ensure(true);
        return new TextWithCaretPos(caretPos, text, isExpr);
    }

    // equality

    public boolean equals(Object obj) {
        return obj instanceof TextWithCaretPos && eq((TextWithCaretPos)obj);
    }

    public boolean eq(TextWithCaretPos obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else
            return eqCaretPos(this, obj) && eqText(this, obj) && eqIsExpr(this, obj);
    }

    private static boolean eqCaretPos(TextWithCaretPos o1, TextWithCaretPos o2) {
        CaretPos f1 = o1.getCaretPos();
        CaretPos f2 = o2.getCaretPos();
        // Delegates to CaretPos.eq rather than equals.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqText(TextWithCaretPos o1, TextWithCaretPos o2) {
        String f1 = o1.getText();
        String f2 = o2.getText();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    private static boolean eqIsExpr(TextWithCaretPos o1, TextWithCaretPos o2) {
        boolean f1 = o1.getIsExpr();
        boolean f2 = o2.getIsExpr();
        return f1 == f2;
    }

    // display

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("caretPos=");
        // caretPos appears through its own toString, and text is printed without quotes.
        out.append(getCaretPos());
        out.append(", ");
        out.append("text=");
        out.append(getText());
        out.append(", ");
        out.append("isExpr=");
        out.append(getIsExpr());
        out.append("}");
        return out.toString();
    }

    // hash

    private int hash = 0;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field gets its own offset before the XOR; caretPos and text are read without
            // null checks, relying on create and the setters.
            h ^= caretPos.hashCode() - 1505774303;
            h ^= text.hashCode() - 605642115;
            // Maps the flag to one of two constants so true and false contribute different bits.
            h ^= (isExpr ? 1789976463 : -1789976464);
            // Zero is replaced by TYPE_HASH so the cache, where 0 means uncomputed, is set on the
            // first call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = 175960228;
}
