/*
 * Immutable pair that tags a TextBoxCommand with the TextBoxId of the box it targets. Instances
 * come from create or from the set methods, which check their argument for null and return a new
 * copy, leaving the receiver unchanged. Equality and hashing combine both fields.
 */
package ixnevan.complib.controls;

import ixnevan.ids.TextBoxId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class TextBoxIdCommand
    implements ImmObject 
{
    private static final int TYPE_HASH = -276955630;
    private int hash = 0;

    private final TextBoxId id;
    private final TextBoxCommand cmd;

    /**
     * Runs no checks itself; create and both setters do the null checks before they call it.
     */
    private TextBoxIdCommand(TextBoxId id
        , TextBoxCommand cmd
    )
    {
        this.id = id;
        this.cmd = cmd;
    }

    public static TextBoxIdCommand create(TextBoxId id
        , TextBoxCommand cmd
    )
    {
        SchemaException.ensure(
            id != null
        );
        SchemaException.ensure(
            cmd != null
        );
        return new TextBoxIdCommand(id, cmd);
    }

    public TextBoxId getId() { return this.id; }
    public TextBoxCommand getCmd() { return this.cmd; }

    public TextBoxIdCommand setId(TextBoxId id) {
        SchemaException.ensure(
            id != null
        );
        return new TextBoxIdCommand(id
            , this.cmd
        );
    }
    public TextBoxIdCommand setCmd(TextBoxCommand cmd) {
        SchemaException.ensure(
            cmd != null
        );
        return new TextBoxIdCommand(this.id
            , cmd
        );
    }

    public boolean eq(TextBoxIdCommand obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (eqId(this, obj)
           && eqCmd(this, obj)
        ) return true;
        return false;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TextBoxIdCommand)) return false;
        return eq((TextBoxIdCommand) obj);
    }

    private static boolean eqId(TextBoxIdCommand o1, TextBoxIdCommand o2) {
        TextBoxId f1 = o1.getId();
        TextBoxId f2 = o2.getId();
        // Delegates to the id type's own eq; the null branches keep the comparison defined for any
        // pair of fields.
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqCmd(TextBoxIdCommand o1, TextBoxIdCommand o2) {
        TextBoxCommand f1 = o1.getCmd();
        TextBoxCommand f2 = o2.getCmd();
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
            // Each field's hash is offset by a fixed constant and XORed into the seed. This
            // dereferences id and cmd directly, relying on the factories' non-null checks. A zero
            // result is swapped for TYPE_HASH because 0 marks an empty cache.
            h = h ^ (this.id.hashCode() - 1345880469);
            h = h ^ (this.cmd.hashCode() + 1227373034);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

}
