/*
 * Immutable pair of left and right strings. Both must be non-null, and create and each setter
 * check this; setters return a new instance. Equality compares the strings with String.equals. The
 * hash combines their String hash codes with fixed offsets into a cached value, so equal inputs
 * get equal hashes.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class EqCondInputs implements schema.runtime.datatypes.ImmObject {

    private static final int TYPE_HASH = -734121577;

    /**
     * Cached hash. 0 marks it as not yet computed.
     */
    private int hash = 0;

    private final String left;

    private final String right;

    private EqCondInputs(String left, String right) {
        this.left = left;
        this.right = right;
    }

    public static EqCondInputs create(String left, String right) {
        schema.runtime.err.SchemaException.ensure(left != null);
        schema.runtime.err.SchemaException.ensure(right != null);
        return new EqCondInputs(left, right);
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    /**
     * Returns a copy with the new left string and the right string carried over unchanged.
     */
    public EqCondInputs setLeft(String left) {
        schema.runtime.err.SchemaException.ensure(left != null);
        return new EqCondInputs(left, right);
    }

    public EqCondInputs setRight(String right) {
        schema.runtime.err.SchemaException.ensure(right != null);
        return new EqCondInputs(left, right);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EqCondInputs && eq((EqCondInputs) obj);
    }

    public boolean eq(EqCondInputs obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Each side must match in its own place, so swapping left and right gives an unequal
        // object.
        return eqLeft(this, obj) && eqRight(this, obj);
    }

    private static boolean eqLeft(EqCondInputs o1, EqCondInputs o2) {
        final String f1 = o1.getLeft();
        final String f2 = o2.getLeft();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }

    private static boolean eqRight(EqCondInputs o1, EqCondInputs o2) {
        final String f1 = o1.getRight();
        final String f2 = o2.getRight();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("left=");
        out.append(getLeft());
        out.append(", ");
        out.append("right=");
        out.append(getRight());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // Left and right use different offsets, so swapped strings normally hash differently
            // too.
            int h = TYPE_HASH;
            h ^= (left.hashCode() - 605881001);
            h ^= (right.hashCode() - 1596780852);
            // A computed 0 is replaced so the cache check does not keep recomputing.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
