/*
 * Immutable record carrying one non-null FSPath: create and setPath enforce the null check, eq
 * delegates to FSPath.eq, and the cached hash is derived from the path's own hash.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GrsPathCmd implements ImmObject
{
    private final FSPath path;

    private GrsPathCmd(FSPath path)
    {
        this.path = path;
    }

    public static GrsPathCmd create(FSPath path)
    {
        SchemaException.ensure(path != null);
        return new GrsPathCmd(path);
    }

    public FSPath getPath() { return path; }

    public GrsPathCmd setPath(FSPath path)
    {
        SchemaException.ensure(path != null);
        return new GrsPathCmd(path);
    }

    /**
     * The instanceof test means an ImagesPathCmd or a bare FSPath with the same path is never
     * equal to a GrsPathCmd.
     */
    public boolean equals(Object obj) { return obj instanceof GrsPathCmd && eq((GrsPathCmd)obj); }

    public boolean eq(GrsPathCmd obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqPath(this, obj);
    }

    private static boolean eqPath(GrsPathCmd o1, GrsPathCmd o2)
    {
        FSPath f1 = o1.getPath();
        FSPath f2 = o2.getPath();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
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

            // Reuses the FSPath hash, which is itself cached, minus a fixed offset; because
            // ImagesPathCmd uses the same offset, only this class's TYPE_HASH separates their
            // hashes for an equal path.
            h = h ^ (path.hashCode() - 605765259);

            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    private static final int TYPE_HASH = -1526037267;
}
