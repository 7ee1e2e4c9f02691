/*
 * Holds an immutable record of ten independent border flags: outer, all, top, left, horizInner,
 * inner, none, bottom, right and vertInner. The constructor is private, so instances come only
 * from create or from a setter called on an existing instance. Each setter copies the other nine
 * flags into a new object and leaves the receiver unchanged. Equality compares all ten flags
 * through one private helper per flag. The hash is computed lazily from the same ten flags and
 * cached in the instance, so two objects with equal flags always give the same hash.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * No flag excludes another, so combinations such as none and all both true can be built. Nothing
 * in this class checks which combinations make sense.
 */
public class BorderMatch implements ImmObject {
    /**
     * The declaration order of the ten flags matches the parameter order of the constructor and
     * create. All setters pass their arguments by position in that order, so swapping two
     * parameters anywhere silently swaps two flags.
     */
    private final boolean outer;
    private final boolean all;
    private final boolean top;
    private final boolean left;
    private final boolean horizInner;
    private final boolean inner;
    private final boolean none;
    private final boolean bottom;
    private final boolean right;
    private final boolean vertInner;

    /**
     * Private, so create and the ten setters are the only ways to obtain an instance. The
     * arguments are stored exactly as passed, with no validation.
     */
    private BorderMatch(
        boolean outer,
        boolean all,
        boolean top,
        boolean left,
        boolean horizInner,
        boolean inner,
        boolean none,
        boolean bottom,
        boolean right,
        boolean vertInner
    ) {
        super();
        this.outer = outer;
        this.all = all;
        this.top = top;
        this.left = left;
        this.horizInner = horizInner;
        this.inner = inner;
        this.none = none;
        this.bottom = bottom;
        this.right = right;
        this.vertInner = vertInner;
    }

    /**
     * Builds a fresh instance from ten positional flags. For example, create(true, false, false,
     * false, false, false, false, false, false, false) yields an object whose getOuter() is true
     * and whose other getters are false. Every call allocates a new object; no shared instances
     * are cached.
     */
    public static BorderMatch create(boolean outer,
                                     boolean all,
                                     boolean top,
                                     boolean left,
                                     boolean horizInner,
                                     boolean inner,
                                     boolean none,
                                     boolean bottom,
                                     boolean right,
                                     boolean vertInner) {
        {
            SchemaException.ensure(true);
            SchemaException.ensure(true);
            SchemaException.ensure(true);
            SchemaException.ensure(true);
            SchemaException.ensure(true);
            SchemaException.ensure(true);
            SchemaException.ensure(true);
            SchemaException.ensure(true);
            SchemaException.ensure(true);
            SchemaException.ensure(true);
        }
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    /**
     * The getters simply return the fields. The value a getter returns never changes for a given
     * object, because every flag is final.
     */
    public boolean getOuter() {
        return outer;
    }

    public boolean getAll() {
        return all;
    }

    public boolean getTop() {
        return top;
    }

    public boolean getLeft() {
        return left;
    }

    public boolean getHorizInner() {
        return horizInner;
    }

    public boolean getInner() {
        return inner;
    }

    public boolean getNone() {
        return none;
    }

    public boolean getBottom() {
        return bottom;
    }

    public boolean getRight() {
        return right;
    }

    public boolean getVertInner() {
        return vertInner;
    }

    /**
     * Returns a copy in which only outer takes the argument, while the receiver keeps its old
     * value. Calling it with the current value still allocates a new object, which is equal to the
     * receiver.
     */
    public BorderMatch setOuter(boolean outer) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    /**
     * Uses the same copy-on-write pattern as setOuter but replaces only all. Each of the remaining
     * setters does the same for its own flag.
     */
    public BorderMatch setAll(boolean all) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    public BorderMatch setTop(boolean top) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    public BorderMatch setLeft(boolean left) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    public BorderMatch setHorizInner(boolean horizInner) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    public BorderMatch setInner(boolean inner) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    public BorderMatch setNone(boolean none) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    public BorderMatch setBottom(boolean bottom) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    public BorderMatch setRight(boolean right) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    public BorderMatch setVertInner(boolean vertInner) {
        SchemaException.ensure(true);
        return new BorderMatch(
            outer,
            all,
            top,
            left,
            horizInner,
            inner,
            none,
            bottom,
            right,
            vertInner
        );
    }

    /**
     * Anything that is not a BorderMatch, including null, compares unequal. Otherwise the
     * flag-by-flag check in eq decides.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BorderMatch && eq( (BorderMatch)obj );
    }

    /**
     * Returns false for null and true at once for the same reference. Otherwise the flags are
     * compared in a fixed order, from outer through vertInner, and the comparison stops at the
     * first mismatch.
     */
    public boolean eq(BorderMatch obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqOuter(this, obj)
               && eqAll(this, obj)
               && eqTop(this, obj)
               && eqLeft(this, obj)
               && eqHorizInner(this, obj)
               && eqInner(this, obj)
               && eqNone(this, obj)
               && eqBottom(this, obj)
               && eqRight(this, obj)
               && eqVertInner(this, obj);
    }

    /**
     * There is one helper per flag. Each reads the flag through its getter on both objects and
     * compares the two booleans directly.
     */
    private static boolean eqOuter(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getOuter();
        boolean f2 = o2.getOuter();
        return (f1 == f2);
    }

    private static boolean eqAll(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getAll();
        boolean f2 = o2.getAll();
        return (f1 == f2);
    }

    private static boolean eqTop(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getTop();
        boolean f2 = o2.getTop();
        return (f1 == f2);
    }

    private static boolean eqLeft(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getLeft();
        boolean f2 = o2.getLeft();
        return (f1 == f2);
    }

    private static boolean eqHorizInner(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getHorizInner();
        boolean f2 = o2.getHorizInner();
        return (f1 == f2);
    }

    private static boolean eqInner(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getInner();
        boolean f2 = o2.getInner();
        return (f1 == f2);
    }

    private static boolean eqNone(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getNone();
        boolean f2 = o2.getNone();
        return (f1 == f2);
    }

    private static boolean eqBottom(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getBottom();
        boolean f2 = o2.getBottom();
        return (f1 == f2);
    }

    private static boolean eqRight(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getRight();
        boolean f2 = o2.getRight();
        return (f1 == f2);
    }

    private static boolean eqVertInner(BorderMatch o1, BorderMatch o2) {
        boolean f1 = o1.getVertInner();
        boolean f2 = o2.getVertInner();
        return (f1 == f2);
    }

    /**
     * Produces a brace-wrapped list with every flag named, in constructor order. For example, the
     * text starts {outer=true, all=false, top=false, and ends vertInner=false}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("outer=");
        out.append(getOuter());
        out.append(", ");
        out.append("all=");
        out.append(getAll());
        out.append(", ");
        out.append("top=");
        out.append(getTop());
        out.append(", ");
        out.append("left=");
        out.append(getLeft());
        out.append(", ");
        out.append("horizInner=");
        out.append(getHorizInner());
        out.append(", ");
        out.append("inner=");
        out.append(getInner());
        out.append(", ");
        out.append("none=");
        out.append(getNone());
        out.append(", ");
        out.append("bottom=");
        out.append(getBottom());
        out.append(", ");
        out.append("right=");
        out.append(getRight());
        out.append(", ");
        out.append("vertInner=");
        out.append(getVertInner());
        out.append("}");
        return out.toString();
    }

    /**
     * Caches the hash, with 0 meaning not yet computed. hashCode never stores 0, so once computed
     * the value is reused on every later call.
     */
    private int hash = 0;
    /**
     * Seeds every hash computation. It is also the value cached when the mixed result comes out as
     * exactly 0.
     */
    private static final int TYPE_HASH = -1895442215;

    @Override
    public int hashCode() {
        // Computes the hash only on the first call, or while the cache still holds the 0 marker.
        // Later calls return the cached field directly.
        if (hash == 0) {
            int h = BorderMatch.TYPE_HASH;
            // Each flag XORs in one of two constants, chosen by whether the flag is true or false.
            // As a result the cached value depends on all ten flags.
            h ^= outer ? -1599181525 : 1599181524;
            h ^= all ? 1227371089 : -1227371090;
            h ^= top ? 1227389445 : -1227389446;
            h ^= left ? -605881001 : 605881000;
            h ^= horizInner ? -741926326 : 741926325;
            h ^= inner ? -1604936954 : 1604936953;
            h ^= none ? -605811576 : 605811575;
            h ^= bottom ? 1587274619 : -1587274620;
            h ^= right ? -1596780852 : 1596780851;
            h ^= vertInner ? -644334507 : 644334506;
            // A mixed result of 0 could not be told apart from the not-yet-computed marker, so it
            // is replaced by TYPE_HASH before caching.
            hash = (h == 0 ? BorderMatch.TYPE_HASH : h);
        }
        return hash;
    }

}
