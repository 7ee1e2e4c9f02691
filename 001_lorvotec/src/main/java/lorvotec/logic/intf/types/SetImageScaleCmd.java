/*
 * Immutable command that holds a user id and a ManipImageScale value, and both must be non-null.
 * Objects come only from create or from setUserId and setScale, which copy the instance with one
 * field swapped. eq compares the user id by string equality and the scale through
 * ManipImageScale.eq. hashCode caches a mix of both fields in the mutable hash field.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.ManipImageScale;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetImageScaleCmd implements ImmObject {

    private static final int TYPE_HASH = 977333481;
    /**
     * Set lazily by hashCode. A value of 0 means the hash has not been computed yet.
     */
    private int hash;

    private final String userId;
    private final ManipImageScale scale;

    private SetImageScaleCmd(String userId, ManipImageScale scale) {
        this.hash = 0;
        this.userId = userId;
        this.scale = scale;
    }

    /**
     * Checks that both references are non-null before calling the private constructor.
     */
    public static SetImageScaleCmd create(String userId, ManipImageScale scale) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(scale != null);
        return new SetImageScaleCmd(userId, scale);
    }

    public String getUserId() {
        return userId;
    }

    public ManipImageScale getScale() {
        return scale;
    }

    /**
     * Creates a new instance, so the cached hash of the original is not carried over.
     */
    public SetImageScaleCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new SetImageScaleCmd(userId, scale);
    }

    public SetImageScaleCmd setScale(ManipImageScale scale) {
        SchemaException.ensure(scale != null);
        return new SetImageScaleCmd(userId, scale);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SetImageScaleCmd) && eq((SetImageScaleCmd) obj);
    }

    /**
     * This is a typed equality. It returns false for null and true for the same reference, then
     * compares userId before scale.
     */
    public boolean eq(SetImageScaleCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqUserId(this, obj)
            && eqScale(this, obj);
    }

    private static boolean eqUserId(SetImageScaleCmd o1, SetImageScaleCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        // A null pair counts as equal. That branch never triggers for instances built through
        // create, because both fields are non-null.
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.equals(f2));
    }

    private static boolean eqScale(SetImageScaleCmd o1, SetImageScaleCmd o2) {
        ManipImageScale f1 = o1.getScale();
        ManipImageScale f2 = o2.getScale();
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        // Renders text such as {userId=u1, scale=…}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append(", ");
        out.append("scale=");
        out.append(getScale());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            // Dereferences scale directly, which is valid only because null is refused on entry.
            h ^= scale.hashCode() - 1596041734;
            // Replaces a result of 0 with TYPE_HASH, so the cache test in the if above does not
            // fire again.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
