/*
 * Holds two boolean settings, showSeparateFolder and showInEntity, as an immutable value. create
 * builds it, each set method returns a copy with one flag replaced, and equals, toString and a
 * lazily cached hashCode all work from both flags.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowUserDefRel implements ImmObject
{
    private static final int   TYPE_HASH   = 1740554492;

    // Cached hash code; 0 means not yet computed
    private int hash = 0;

    // Attributes
    private final boolean                  showSeparateFolder;
    private final boolean                  showInEntity;

    private ShowUserDefRel(boolean showSeparateFolder, boolean showInEntity)
    {
        this.showSeparateFolder = showSeparateFolder;
        this.showInEntity = showInEntity;
    }

    public static ShowUserDefRel create(boolean showSeparateFolder, boolean showInEntity)
    {
        // Both ensure calls pass the constant true, so create accepts any pair of flags.
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        return new ShowUserDefRel(showSeparateFolder, showInEntity);
    }


    // Getters
    public boolean getShowSeparateFolder() { return showSeparateFolder; }
    public boolean getShowInEntity() { return showInEntity; }

    /**
     * Returns a new object with showInEntity carried over; the receiver is left as it was.
     */
    public ShowUserDefRel setShowSeparateFolder(boolean showSeparateFolder)
    {
        SchemaException.ensure(true);

        return new ShowUserDefRel(showSeparateFolder, showInEntity);
    }

    public ShowUserDefRel setShowInEntity(boolean showInEntity)
    {
        SchemaException.ensure(true);

        return new ShowUserDefRel(showSeparateFolder, showInEntity);
    }


    @Override
    public boolean equals(Object obj) { return (obj instanceof ShowUserDefRel) && eq((ShowUserDefRel)obj); }

    public boolean eq(ShowUserDefRel obj)
    {
        if (obj == null) return false;
        // Identity returns true at once; otherwise both flags must match, and the && stops after
        // the first mismatch.
        if (this == obj) return true;

        return (eqShowSeparateFolder(this, obj) && eqShowInEntity(this, obj));
    }

    private static boolean eqShowSeparateFolder(ShowUserDefRel o1, ShowUserDefRel o2)
    {
        boolean f1 = o1.getShowSeparateFolder();
        boolean f2 = o2.getShowSeparateFolder();
        return (f1 == f2);
    }

    private static boolean eqShowInEntity(ShowUserDefRel o1, ShowUserDefRel o2)
    {
        boolean f1 = o1.getShowInEntity();
        boolean f2 = o2.getShowInEntity();
        return (f1 == f2);
    }


    @Override
    public String toString()
    {
        // For showSeparateFolder true and showInEntity false this yields {showSeparateFolder=true,
        // showInEntity=false}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("showSeparateFolder=");
        out.append(getShowSeparateFolder());
        out.append(", ");
        out.append("showInEntity=");
        out.append(getShowInEntity());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;

            // Each pair of constants are bitwise complements (~51794730 equals -51794731), so
            // switching one flag complements every bit of h.
            h ^= showSeparateFolder ? -1713414370 : 1713414369;
            h ^= showInEntity ? -51794731 : 51794730;

            // A computed 0 becomes TYPE_HASH, so the 0 in the cache field keeps meaning not yet
            // computed.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

}
