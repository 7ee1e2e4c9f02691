/*
 * Immutable wrapper around one non-null String path: create checks for null, setPath copies with a
 * new value, equality is by string content, the hash is cached lazily and toString gives
 * {path=...}.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FSPath implements ImmObject
{
    private final String path;

    private FSPath(String path)
    {
        this.path = path;
    }

    public static FSPath create(String path)
    {
        SchemaException.ensure(path != null);
        return new FSPath(path);
    }

    public String getPath() { return path; }

    public FSPath setPath(String path)
    {
        SchemaException.ensure(path != null);
        return new FSPath(path);
    }

    public boolean equals(Object obj) { return obj instanceof FSPath && eq((FSPath)obj); }

    /**
     * Compares the wrapped strings with String.equals, so distinct FSPath instances with the same
     * text are equal.
     */
    public boolean eq(FSPath obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqPath(this, obj);
    }

    private static boolean eqPath(FSPath o1, FSPath o2)
    {
        String f1 = o1.getPath();
        String f2 = o2.getPath();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("path=");
        out.append(getPath());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;

    public int hashCode()
    {
        if(hash == 0)
        {
            int h = TYPE_HASH;

            // The path's String hash minus a fixed offset is XORed into TYPE_HASH; a 0 result is
            // stored as TYPE_HASH so the cache field keeps meaning not yet computed.
            h = h ^ (path.hashCode() - 605765259);

            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    private static final int TYPE_HASH = 2083173010;
}
