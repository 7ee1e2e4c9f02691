/*
 * Immutable pair binding a TextBoxEvent to the TextBoxId of the text box it concerns. create and
 * the copy-returning setters require both fields to be non-null, and eq, equals and hashCode
 * combine the id and the event.
 */
package ixnevan.complib.controls;

import ixnevan.ids.TextBoxId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class TextBoxIdEvent
    implements ImmObject 
{
    private static final int TYPE_HASH = 64329505;
    private int hash = 0;

    private final TextBoxId id;
    private final TextBoxEvent cmd;

    private TextBoxIdEvent(TextBoxId id
        , TextBoxEvent cmd
    )
    {
        this.id = id;
        this.cmd = cmd;
    }

    public static TextBoxIdEvent create(TextBoxId id
        , TextBoxEvent cmd
    )
    {
        SchemaException.ensure(
            id != null
        );
        SchemaException.ensure(
            cmd != null
        );
        return new TextBoxIdEvent(id, cmd);
    }

    public TextBoxId getId() { return this.id; }
    public TextBoxEvent getCmd() { return this.cmd; }

    public TextBoxIdEvent setId(TextBoxId id) {
        SchemaException.ensure(
            id != null
        );
        return new TextBoxIdEvent(id
            , this.cmd
        );
    }
    /**
     * Returns a new instance with the event replaced and leaves the receiver unchanged, so one
     * instance can be held by several owners.
     */
    public TextBoxIdEvent setCmd(TextBoxEvent cmd) {
        SchemaException.ensure(
            cmd != null
        );
        return new TextBoxIdEvent(this.id
            , cmd
        );
    }

    public boolean eq(TextBoxIdEvent obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (eqId(this, obj)
           && eqCmd(this, obj)
        ) return true;
        return false;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TextBoxIdEvent)) return false;
        return eq((TextBoxIdEvent) obj);
    }

    private static boolean eqId(TextBoxIdEvent o1, TextBoxIdEvent o2) {
        TextBoxId f1 = o1.getId();
        TextBoxId f2 = o2.getId();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqCmd(TextBoxIdEvent o1, TextBoxIdEvent o2) {
        TextBoxEvent f1 = o1.getCmd();
        TextBoxEvent f2 = o2.getCmd();
        // Compares with TextBoxEvent.eq, which matches both the variant and any carried text.
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=")
            .append(this.getId())
            .append(", ");
        out.append("cmd=")
            .append(this.getCmd());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Uses the same field offsets as TextBoxIdCommand but starts from a different seed, so
            // the two pair types mix their fields from different starting values. A zero result is
            // remapped because 0 means the hash has not been cached.
            h = h ^ (this.id.hashCode() - 1345880469);
            h = h ^ (this.cmd.hashCode() + 1227373034);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

}
