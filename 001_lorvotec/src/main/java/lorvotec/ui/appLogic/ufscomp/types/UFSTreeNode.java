/*
 * Wraps one non-null selected tree element as an immutable value. create and setSelElem both check
 * for null and return a new instance. eq delegates to the element's eq, and the hash is derived
 * from the element's hash and cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFSTreeNode implements ImmObject
{
    private static final int TYPE_HASH = -1532280638;

    /**
     * Hash cache, where 0 means not yet computed.
     */
    private int hash = 0;

    private final UFTreeData selElem;

    private UFSTreeNode(UFTreeData selElem)
    {
        this.selElem = selElem;
    }

    public static UFSTreeNode create(UFTreeData selElem)
    {
        SchemaException.ensure(selElem != null);
        return new UFSTreeNode(selElem);
    }

    public UFTreeData getSelElem()
    {
        return selElem;
    }

    public UFSTreeNode setSelElem(UFTreeData selElem)
    {
        SchemaException.ensure(selElem != null);
        return new UFSTreeNode(selElem);
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof UFSTreeNode) && eq((UFSTreeNode) obj);
    }

    public boolean eq(UFSTreeNode obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        return eqSelElem(this, obj);
    }

    // eq methods for members

    private static boolean eqSelElem(UFSTreeNode o1, UFSTreeNode o2)
    {
        UFTreeData f1 = o1.getSelElem();
        UFTreeData f2 = o2.getSelElem();
        // Null handling is symmetric, but both factories shown require a non-null element.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("selElem=");
        out.append(getSelElem());

        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;

            h ^= selElem.hashCode() - 426516551;

            // Substitutes TYPE_HASH for a zero result, so the cache slot is never left at its
            // empty marker after the computation.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
