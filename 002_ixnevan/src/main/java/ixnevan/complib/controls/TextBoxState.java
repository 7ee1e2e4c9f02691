/*
 * Immutable snapshot of a text box's settings and content: its id, its row and column counts, its
 * current text, and the password and preserveSelection flags. create validates the fields. Each
 * setter returns a full copy with one field replaced, so a state is changed by chaining setters
 * and keeping the last result. eq compares all six fields, and hashCode mixes all six into a
 * lazily cached value.
 */
package ixnevan.complib.controls;

import ixnevan.ids.TextBoxId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class TextBoxState
    implements ImmObject 
{
    private static final int TYPE_HASH = 2137177587;
    /**
     * 0 marks the hash as not yet computed.
     */
    private int hash = 0;

    private final TextBoxId id;
    private final int rows;
    private final int cols;
    private final String text;
    private final boolean password;
    private final boolean preserveSelection;

    private TextBoxState(TextBoxId id
        , int rows
        , int cols
        , String text
        , boolean password
        , boolean preserveSelection
    )
    {
        this.id = id;
        this.rows = rows;
        this.cols = cols;
        this.text = text;
        this.password = password;
        this.preserveSelection = preserveSelection;
    }

    public static TextBoxState create(TextBoxId id
        , int rows
        , int cols
        , String text
        , boolean password
        , boolean preserveSelection
    )
    {
        // Only id and text are checked for null. The checks for rows, cols and the two flags are
        // always true, so any int, including 0 or a negative number, is accepted.
        SchemaException.ensure(
            id != null
        );
        SchemaException.ensure(
            true
        );
        SchemaException.ensure(
            true
        );
        SchemaException.ensure(
            text != null
        );
        SchemaException.ensure(
            true
        );
        SchemaException.ensure(
            true
        );
        return new TextBoxState(id, rows, cols, text, password, preserveSelection);
    }

    public TextBoxId getId() { return this.id; }
    public int getRows() { return this.rows; }
    public int getCols() { return this.cols; }
    public String getText() { return this.text; }
    public boolean getPassword() { return this.password; }
    public boolean getPreserveSelection() { return this.preserveSelection; }

    public TextBoxState setId(TextBoxId id) {
        SchemaException.ensure(
            id != null
        );
        return new TextBoxState(id
            , this.rows
            , this.cols
            , this.text
            , this.password
            , this.preserveSelection
        );
    }
    /**
     * Has no range check: setRows(0) or setRows(-1) produces a state just as setRows(3) does.
     */
    public TextBoxState setRows(int rows) {
        SchemaException.ensure(
            true
        );
        return new TextBoxState(this.id
            , rows
            , this.cols
            , this.text
            , this.password
            , this.preserveSelection
        );
    }
    public TextBoxState setCols(int cols) {
        SchemaException.ensure(
            true
        );
        return new TextBoxState(this.id
            , this.rows
            , cols
            , this.text
            , this.password
            , this.preserveSelection
        );
    }
    /**
     * Besides setId, this is the only setter that rejects input; null text is refused, which lets
     * hashCode call text.hashCode() directly.
     */
    public TextBoxState setText(String text) {
        SchemaException.ensure(
            text != null
        );
        return new TextBoxState(this.id
            , this.rows
            , this.cols
            , text
            , this.password
            , this.preserveSelection
        );
    }
    public TextBoxState setPassword(boolean password) {
        SchemaException.ensure(
            true
        );
        return new TextBoxState(this.id
            , this.rows
            , this.cols
            , this.text
            , password
            , this.preserveSelection
        );
    }
    public TextBoxState setPreserveSelection(boolean preserveSelection) {
        SchemaException.ensure(
            true
        );
        return new TextBoxState(this.id
            , this.rows
            , this.cols
            , this.text
            , this.password
            , preserveSelection
        );
    }

    public boolean eq(TextBoxState obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Stops at the first differing field in declaration order, so a different id is found
        // before the text is ever compared.
        if (eqId(this, obj)
           && eqRows(this, obj)
           && eqCols(this, obj)
           && eqText(this, obj)
           && eqPassword(this, obj)
           && eqPreserveSelection(this, obj)
        ) return true;
        return false;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TextBoxState)) return false;
        return eq((TextBoxState) obj);
    }

    private static boolean eqId(TextBoxState o1, TextBoxState o2) {
        TextBoxId f1 = o1.getId();
        TextBoxId f2 = o2.getId();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqRows(TextBoxState o1, TextBoxState o2) {
        int f1 = o1.getRows();
        int f2 = o2.getRows();
        if (f1 != f2) return false;
        return true;
    }

    private static boolean eqCols(TextBoxState o1, TextBoxState o2) {
        int f1 = o1.getCols();
        int f2 = o2.getCols();
        if (f1 != f2) return false;
        return true;
    }

    private static boolean eqText(TextBoxState o1, TextBoxState o2) {
        String f1 = o1.getText();
        String f2 = o2.getText();
        // Compares the text by content with String.equals, so two states built from separate but
        // equal strings are equal.
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqPassword(TextBoxState o1, TextBoxState o2) {
        boolean f1 = o1.getPassword();
        boolean f2 = o2.getPassword();
        if (f1 != f2) return false;
        return true;
    }

    private static boolean eqPreserveSelection(TextBoxState o1, TextBoxState o2) {
        boolean f1 = o1.getPreserveSelection();
        boolean f2 = o2.getPreserveSelection();
        if (f1 != f2) return false;
        return true;
    }

    /**
     * Renders all six fields in declaration order, for example {id=..., rows=1, cols=20, text=abc,
     * password=false, preserveSelection=false}; the text is printed in full.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=")
            .append(this.getId())
            .append(", ");
        out.append("rows=")
            .append(this.getRows())
            .append(", ");
        out.append("cols=")
            .append(this.getCols())
            .append(", ");
        out.append("text=")
            .append(this.getText())
            .append(", ");
        out.append("password=")
            .append(this.getPassword())
            .append(", ");
        out.append("preserveSelection=")
            .append(this.getPreserveSelection());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.id.hashCode() - 1345880469);
            h = h ^ (this.rows - 605692119);
            h = h ^ (this.cols - 606139325);
            h = h ^ (this.text.hashCode() - 605642115);
            // Each flag maps to a constant or to its bitwise complement (-282398741 is
            // ~282398740). Flipping password alone therefore inverts every bit of the hash, and
            // the next line does the same for preserveSelection.
            h = h ^ (this.password ? -282398741 : 282398740);
            h = h ^ (this.preserveSelection ? 196214096 : -196214097);
            // A result of 0 is swapped for TYPE_HASH so that a computed hash is never mistaken for
            // the empty cache.
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

}
