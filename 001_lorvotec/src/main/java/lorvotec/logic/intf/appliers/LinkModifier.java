/*
 * Immutable pair of an optional title String and an optional RptLinkDest. create and both setters
 * accept null for either field, and the tryGet accessors hand it back unchanged. eq, toString and
 * hashCode each handle a null field explicitly instead of relying on a construction-time check.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.RptLinkDest;

import schema.runtime.datatypes.ImmObject;

public class LinkModifier implements ImmObject
{
    private final String title;
    private final RptLinkDest dest;

    private LinkModifier(String title, RptLinkDest dest)
    {
        this.title = title;
        this.dest = dest;
    }

    /**
     * No validation is done, so create(null, null) is a valid modifier with neither title nor
     * destination set.
     */
    public static LinkModifier create(String titleOrNull, RptLinkDest destOrNull)
    {
        return new LinkModifier(titleOrNull, destOrNull);
    }

    public String tryGetTitle() { return title; }

    public RptLinkDest tryGetDest() { return dest; }

    public LinkModifier setTitle(String titleOrNull)
    {
        return new LinkModifier(titleOrNull, dest);
    }

    public LinkModifier setDest(RptLinkDest destOrNull)
    {
        return new LinkModifier(title, destOrNull);
    }

    public boolean equals(Object obj) { return obj instanceof LinkModifier && eq((LinkModifier)obj); }

    public boolean eq(LinkModifier obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqTitle(this, obj) && eqDest(this, obj);
    }

    /**
     * Two null titles are equal and a null and a non-null title never are; otherwise String.equals
     * decides.
     */
    private static boolean eqTitle(LinkModifier o1, LinkModifier o2)
    {
        String f1 = o1.tryGetTitle();
        String f2 = o2.tryGetTitle();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqDest(LinkModifier o1, LinkModifier o2)
    {
        RptLinkDest f1 = o1.tryGetDest();
        RptLinkDest f2 = o2.tryGetDest();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Null fields print as the text null through StringBuffer.append, e.g. {title=null,
     * dest=null}.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("title=");
        out.append(tryGetTitle());
        out.append(", ");
        out.append("dest=");
        out.append(tryGetDest());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;

    public int hashCode()
    {
        if(hash == 0)
        {
            int h = TYPE_HASH;

            // A null field contributes the bare offset instead of calling hashCode, which would
            // throw on null; a present value has the same offset subtracted from its hash.
            h = h ^ (title == null ? -1594921208 : title.hashCode() - 1594921208);

            h = h ^ (dest == null ? -606118926 : dest.hashCode() - 606118926);

            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    private static final int TYPE_HASH = 702402833;
}
