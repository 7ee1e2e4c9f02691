/*
 * Holds a required horizontal and vertical Length pair. create and each setter pass a non-null
 * condition to SchemaException.ensure and then build a new immutable object, and each setter
 * copies the other axis from the receiver. Equality compares both axes with Length.eq, and
 * hashCode caches a fold of the two.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ManipImageScale implements ImmObject {

    private final static int TYPE_HASH = -2073945232;

    private final Length horizontalSize;
    private final Length verticalSize;

    private ManipImageScale(
            Length horizontalSize,
            Length verticalSize
            ) {
        this.horizontalSize = horizontalSize;
        this.verticalSize = verticalSize;
    }

    /**
     * Both sizes must be non-null, and each condition goes through SchemaException.ensure before
     * the object is built.
     */
    public static ManipImageScale create(
            Length horizontalSize,
            Length verticalSize
            ) {
        SchemaException.ensure(horizontalSize != null);
        SchemaException.ensure(verticalSize != null);
        return new ManipImageScale(
                horizontalSize,
                verticalSize
        );
    }

    public Length getHorizontalSize() {
        return horizontalSize;
    }

    public Length getVerticalSize() {
        return verticalSize;
    }

    /**
     * Returns a new scale with only the horizontal size replaced. The non-null check is repeated
     * so that the invariant create set up still holds.
     */
    public ManipImageScale setHorizontalSize(Length horizontalSize) {
        SchemaException.ensure(horizontalSize != null);
        return new ManipImageScale(
                horizontalSize,
                this.verticalSize
        );
    }

    public ManipImageScale setVerticalSize(Length verticalSize) {
        SchemaException.ensure(verticalSize != null);
        return new ManipImageScale(
                this.horizontalSize,
                verticalSize
        );
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ManipImageScale && eq((ManipImageScale) obj);
    }

    /**
     * Null gives false and the same reference gives true. Otherwise the horizontal size is
     * compared first and then the vertical, both through Length.eq.
     */
    public boolean eq(ManipImageScale obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return
                    eqHorizontalSize(this, obj) &&
                    eqVerticalSize(this, obj);
        }
    }

    private static boolean eqHorizontalSize(ManipImageScale o1, ManipImageScale o2) {
        Length f1 = o1.getHorizontalSize();
        Length f2 = o2.getHorizontalSize();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqVerticalSize(ManipImageScale o1, ManipImageScale o2) {
        Length f1 = o1.getVerticalSize();
        Length f2 = o2.getVerticalSize();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        // Prints "{horizontalSize=..., verticalSize=...}". ManipImageSize.toString nests this text
        // inside its own.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("horizontalSize=");
        out.append(getHorizontalSize());
        out.append(", ");
        out.append("verticalSize=");
        out.append(getVerticalSize());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;
    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Both fields are dereferenced directly, which relies on the non-null checks in create
            // and the setters.
            h ^= (this.horizontalSize.hashCode() + 1128933269);
            h ^= (this.verticalSize.hashCode() + 1530732007);
            // A fold of 0 becomes TYPE_HASH so that the cache test on hash == 0 does not recompute
            // every time.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
