/*
 * Immutable record holding one non-null date String. It is compared by String.equals, rendered as
 * {date=...} and hashed lazily, and setDate returns a new instance rather than changing this one.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertConstDateCmd implements ImmObject
{
    private final String date;

    private InsertConstDateCmd(String date)
    {
        this.date = date;
    }

    public static InsertConstDateCmd create(String date)
    {
        // Only null is rejected; the string's content is not checked, so any text is stored as
        // given.
        SchemaException.ensure(date != null);
        return new InsertConstDateCmd(date);
    }

    public String getDate() { return date; }

    public InsertConstDateCmd setDate(String date)
    {
        SchemaException.ensure(date != null);
        return new InsertConstDateCmd(date);
    }

    public boolean equals(Object obj) { return obj instanceof InsertConstDateCmd && eq((InsertConstDateCmd)obj); }

    public boolean eq(InsertConstDateCmd obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqDate(this, obj);
    }

    private static boolean eqDate(InsertConstDateCmd o1, InsertConstDateCmd o2)
    {
        String f1 = o1.getDate();
        String f2 = o2.getDate();
        // Content comparison, so two commands built from equal date strings are equal.
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("date=");
        out.append(getDate());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;

    public int hashCode()
    {
        if(hash == 0)
        {
            int h = TYPE_HASH;

            // The String hash minus a fixed offset is XORed into TYPE_HASH, so equal date strings
            // give equal hashes, matching eq; a zero result is replaced by TYPE_HASH.
            h = h ^ (date.hashCode() - 606122754);

            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    private static final int TYPE_HASH = 386741058;
}
