/*
 * Immutable pair of RSContentElem values, left and right, where either or both may be null. create
 * and the set methods pass values through without checks, and a set method returns a new instance
 * with one side replaced. Equality and hashing both treat null as a value of its own, and the hash
 * is cached after the first call.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSContentElem;

import schema.runtime.datatypes.ImmObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SplitResult implements ImmObject {
    private static final int TYPE_HASH = -662225993;
    // cached hashCode, 0 = not computed yet
    private int hash = 0;

    private final RSContentElem left;
    private final RSContentElem right;

    private SplitResult(RSContentElem left /*'RSContentElem?' aka 'RSContentElem' */,
                        RSContentElem right /*'RSContentElem?' aka 'RSContentElem' */) {
        this.left = left;
        this.right = right;
    }

    public static SplitResult create(RSContentElem leftOrNull /*'RSContentElem?' aka 'RSContentElem' */,
                                     RSContentElem rightOrNull /*'RSContentElem?' aka 'RSContentElem' */) {
        // There are no null checks, so create(null, null) yields a valid instance.
        return new SplitResult(leftOrNull, rightOrNull);
    }

    public RSContentElem tryGetLeft() { return left; }
    public RSContentElem tryGetRight() { return right; }

    public SplitResult setLeft(RSContentElem leftOrNull /*'RSContentElem?' aka 'RSContentElem' */) {
        return new SplitResult(leftOrNull, this.right);
    }

    public SplitResult setRight(RSContentElem rightOrNull /*'RSContentElem?' aka 'RSContentElem' */) {
        return new SplitResult(this.left, rightOrNull);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SplitResult && eq((SplitResult) obj);
    }

    public boolean eq(SplitResult obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        return eqLeft(this, obj) &&
               eqRight(this, obj);
    }

    private static boolean eqLeft(SplitResult o1, SplitResult o2) {
        RSContentElem f1 = o1.tryGetLeft();
        RSContentElem f2 = o2.tryGetLeft();
        // This null handling is needed because left may be null: null matches only null, and
        // otherwise RSContentElem.eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqRight(SplitResult o1, SplitResult o2) {
        RSContentElem f1 = o1.tryGetRight();
        RSContentElem f2 = o2.tryGetRight();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
        // A missing side prints as null, for example {left=null, right=...}.
        out.append("left="); out.append(tryGetLeft()); out.append(", ");
        out.append("right="); out.append(tryGetRight());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // A null left contributes -605881001, the same term as a left whose hashCode is 0; eq
            // still separates the two.
            h ^= left == null ? -605881001 : left.hashCode() - 605881001;
            h ^= right == null ? -1596780852 : right.hashCode() - 1596780852;

            // Zero is replaced by TYPE_HASH so the cache check does not rerun on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
