/*
 * Immutable record holding exactly one FSPath, which create and setPath both require to be
 * non-null. Equality goes through FSPath.eq, and the hash is computed once on first use and then
 * kept.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImagesPathCmd implements ImmObject
{
    private final FSPath path;

    private ImagesPathCmd(FSPath path)
    {
        this.path = path;
    }

    public static ImagesPathCmd create(FSPath path)
    {
        SchemaException.ensure(path != null);
        return new ImagesPathCmd(path);
    }

    public FSPath getPath() { return path; }

    public ImagesPathCmd setPath(FSPath path)
    {
        SchemaException.ensure(path != null);
        return new ImagesPathCmd(path);
    }

    public boolean equals(Object obj) { return obj instanceof ImagesPathCmd && eq((ImagesPathCmd)obj); }

    /**
     * Short-circuits on the same reference, then compares the paths with FSPath.eq, which compares
     * the underlying strings.
     */
    public boolean eq(ImagesPathCmd obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqPath(this, obj);
    }

    private static boolean eqPath(ImagesPathCmd o1, ImagesPathCmd o2)
    {
        FSPath f1 = o1.getPath();
        FSPath f2 = o2.getPath();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Nested output such as {path={path=a}}, because the FSPath prints its own braces.
     */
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

            // Uses the same per-field offset as GrsPathCmd, so for an equal path the two hashes
            // differ only through TYPE_HASH; a zero result is swapped for TYPE_HASH to keep the
            // cache valid.
            h = h ^ (path.hashCode() - 605765259);

            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    private static final int TYPE_HASH = 1533478173;
}
