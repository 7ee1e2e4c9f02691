/*
 * Holds two required Length values, the space above and the space below. create and both setters
 * pass a non-null condition to SchemaException.ensure before building a new immutable instance,
 * and each setter copies the other field from the receiver. eq compares both lengths through
 * Length.eq, and hashCode caches a fold of them.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ManipHeaderFooterStyle implements ImmObject {

    private final static int TYPE_HASH = 1049552424;

    private final Length topSpace;
    private final Length bottomSpace;

    private ManipHeaderFooterStyle(
            Length topSpace,
            Length bottomSpace
            ) {
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
    }

    /**
     * Unlike the optional manip types, neither argument is documented as OrNull. Both go through
     * SchemaException.ensure with a non-null condition before construction.
     */
    public static ManipHeaderFooterStyle create(
            Length topSpace,
            Length bottomSpace
            ) {
        SchemaException.ensure(topSpace != null);
        SchemaException.ensure(bottomSpace != null);
        return new ManipHeaderFooterStyle(
                topSpace,
                bottomSpace
        );
    }

    public Length getTopSpace() {
        return topSpace;
    }

    public Length getBottomSpace() {
        return bottomSpace;
    }

    /**
     * The setter repeats the non-null check, so replacing one spacing cannot bring in a null that
     * create would have refused.
     */
    public ManipHeaderFooterStyle setTopSpace(Length topSpace) {
        SchemaException.ensure(topSpace != null);
        return new ManipHeaderFooterStyle(
                topSpace,
                this.bottomSpace
        );
    }

    public ManipHeaderFooterStyle setBottomSpace(Length bottomSpace) {
        SchemaException.ensure(bottomSpace != null);
        return new ManipHeaderFooterStyle(
                this.topSpace,
                bottomSpace
        );
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ManipHeaderFooterStyle && eq((ManipHeaderFooterStyle) obj);
    }

    /**
     * Null gives false and the same reference gives true. Otherwise both spacings must match under
     * Length.eq, top first.
     */
    public boolean eq(ManipHeaderFooterStyle obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return
                    eqTopSpace(this, obj) &&
                    eqBottomSpace(this, obj);
        }
    }

    private static boolean eqTopSpace(ManipHeaderFooterStyle o1, ManipHeaderFooterStyle o2) {
        Length f1 = o1.getTopSpace();
        Length f2 = o2.getTopSpace();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqBottomSpace(ManipHeaderFooterStyle o1, ManipHeaderFooterStyle o2) {
        Length f1 = o1.getBottomSpace();
        Length f2 = o2.getBottomSpace();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        // Prints "{topSpace=..., bottomSpace=...}", using each Length's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("topSpace=");
        out.append(getTopSpace());
        out.append(", ");
        out.append("bottomSpace=");
        out.append(getBottomSpace());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;
    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // The fields are dereferenced here without a null guard, which depends on create and
            // the setters having checked both for non-null.
            h ^= (this.topSpace.hashCode() + 1818362369);
            h ^= (this.bottomSpace.hashCode() - 1123806645);
            // A fold of 0 is stored as TYPE_HASH, keeping 0 free as the "not yet computed" marker
            // tested above.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
