/*
 * Combines integer width and height with a required ManipImageScale into one immutable value.
 * create and setScale pass a non-null condition on the scale to SchemaException.ensure, and every
 * setter returns a new object with the other fields copied. eq compares width and height with ==
 * and the scale through ManipImageScale.eq. hashCode caches a fold that also draws on the scale's
 * own hash.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ManipImageSize implements ImmObject {

    private final static int TYPE_HASH = -759631589;

    private final int width;
    private final int height;
    private final ManipImageScale scale;

    private ManipImageSize(
            int width,
            int height,
            ManipImageScale scale
            ) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    /**
     * The scale must be non-null, and its check goes through SchemaException.ensure. Width and
     * height are stored exactly as passed.
     */
    public static ManipImageSize create(
            int width,
            int height,
            ManipImageScale scale
            ) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(scale != null);
        return new ManipImageSize(
                width,
                height,
                scale
        );
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ManipImageScale getScale() {
        return scale;
    }

    /**
     * Returns a copy with a new width, keeping height and the same scale reference.
     */
    public ManipImageSize setWidth(int width) {
        SchemaException.ensure(true);
        return new ManipImageSize(
                width,
                this.height,
                this.scale
        );
    }

    public ManipImageSize setHeight(int height) {
        SchemaException.ensure(true);
        return new ManipImageSize(
                this.width,
                height,
                this.scale
        );
    }

    /**
     * The non-null check is repeated here because hashCode and toString dereference or print the
     * scale.
     */
    public ManipImageSize setScale(ManipImageScale scale) {
        SchemaException.ensure(scale != null);
        return new ManipImageSize(
                this.width,
                this.height,
                scale
        );
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ManipImageSize && eq((ManipImageSize) obj);
    }

    public boolean eq(ManipImageSize obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return
                    eqWidth(this, obj) &&
                    eqHeight(this, obj) &&
                    eqScale(this, obj);
        }
    }

    /**
     * Width and height are primitive ints, so they are compared with == and have no null case.
     */
    private static boolean eqWidth(ManipImageSize o1, ManipImageSize o2) {
        int f1 = o1.getWidth();
        int f2 = o2.getWidth();
        return f1 == f2;
    }

    private static boolean eqHeight(ManipImageSize o1, ManipImageSize o2) {
        int f1 = o1.getHeight();
        int f2 = o2.getHeight();
        return f1 == f2;
    }

    /**
     * The scale is compared by value through ManipImageScale.eq, which checks both Length axes.
     */
    private static boolean eqScale(ManipImageSize o1, ManipImageSize o2) {
        ManipImageScale f1 = o1.getScale();
        ManipImageScale f2 = o2.getScale();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        // Produces nested output, for example "{width=100, height=50, scale={horizontalSize=...,
        // verticalSize=...}}", because append calls the scale's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("width=");
        out.append(getWidth());
        out.append(", ");
        out.append("height=");
        out.append(getHeight());
        out.append(", ");
        out.append("scale=");
        out.append(getScale());
        out.append("}");
        return out.toString();
    }

    private int hash = 0;
    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // int arithmetic wraps silently on overflow. For example, a width of 100 gives 100 -
            // 1592165770 = -1592165670, and a height of 500000000 gives 500000000 + 1749473911,
            // which wraps to -2045493385.
            h ^= (this.width - 1592165770);
            h ^= (this.height + 1749473911);
            // Draws on ManipImageScale.hashCode, which is itself cached, so the scale is hashed
            // once however many sizes share it.
            h ^= (this.scale.hashCode() - 1596041734);
            // A fold of 0 is replaced by TYPE_HASH so that the 0 in hash keeps meaning "not yet
            // computed".
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
