/*
 * Holds an immutable pair of int indexes, a selection index and a content index, with value
 * equality and a lazily cached hash. Either setter returns a new instance and leaves the original
 * unchanged.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ContentSelPos implements ImmObject {
    private static final int TYPE_HASH = 458570067;

    private int hash = 0;

    private final int selIndex;
    private final int contentIndex;

    private ContentSelPos(int selIndex, int contentIndex) {
        this.selIndex = selIndex;
        this.contentIndex = contentIndex;
    }

    /**
     * Any int is accepted for either index, including negative values, because the checks here
     * always pass.
     */
    public static ContentSelPos create(int selIndex, int contentIndex) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new ContentSelPos(
            selIndex, contentIndex
        );
    }

    public int getSelIndex() {
        return selIndex;
    }
    public int getContentIndex() {
        return contentIndex;
    }

    /**
     * Returns a copy with only selIndex replaced, so callers must keep the returned object.
     */
    public ContentSelPos setSelIndex(int selIndex) {
        SchemaException.ensure(true);
        return new ContentSelPos(selIndex, contentIndex);
    }

    public ContentSelPos setContentIndex(int contentIndex) {
        SchemaException.ensure(true);
        return new ContentSelPos(selIndex, contentIndex);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContentSelPos && eq((ContentSelPos)obj);
    }

    public boolean eq(ContentSelPos another) {
        if (another == null) return false;
        if (this == another) return true;
        // Two positions are equal only when both indexes match, so (1,2) and (2,1) differ.
        return eqSelIndex(this, another)
            && eqContentIndex(this, another);
    }

    private static boolean eqSelIndex(
        ContentSelPos o1, ContentSelPos o2
    ) {
        int f1 = o1.getSelIndex();
        int f2 = o2.getSelIndex();
        return f1 == f2;
    }

    private static boolean eqContentIndex(
        ContentSelPos o1, ContentSelPos o2
    ) {
        int f1 = o1.getContentIndex();
        int f2 = o2.getContentIndex();
        return f1 == f2;
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append('{');
        out.append("selIndex=");
        out.append(getSelIndex());
        out.append(", ");
        out.append("contentIndex=");
        out.append(getContentIndex());
        out.append('}');
        return out.toString();
    }

    public int hashCode() {
        if (hash != 0) return hash;
        int h = TYPE_HASH;
        // Each index is offset by its own constant before the XOR, so swapped indexes do not
        // simply cancel out. The subtraction wraps on int overflow.
        h ^= selIndex - 333358616;
        h ^= contentIndex - 1916668631;
        // A zero result becomes TYPE_HASH so the stored value is never 0, which the check above
        // reads as not computed.
        hash = h != 0 ? h : TYPE_HASH;
        return hash;
    }
}
