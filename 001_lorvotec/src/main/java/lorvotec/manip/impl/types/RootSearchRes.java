/*
 * Immutable value pairing a required LinkPath with an optional Integer stack position. Instances
 * are built only through create, because the constructor is private. Set methods return a new
 * instance with one field replaced. Equality goes field by field, and hashCode mixes both fields
 * and caches the result in the instance.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class RootSearchRes implements ImmObject {
    private static final int TYPE_HASH = -572602634;
    // cached hashCode, 0 = not computed yet
    private int hash = 0;

    private final LinkPath nextPath;
    private final Integer nextStackPos;

    private RootSearchRes(LinkPath nextPath /*'LinkPath'*/,
                          Integer nextStackPos /*'Integer'*/) {
        this.nextPath = nextPath;
        this.nextStackPos = nextStackPos;
    }

    public static RootSearchRes create(LinkPath nextPath /*'LinkPath'*/,
                                       Integer nextStackPosOrNull /*'Integer?' aka 'Integer' */) {
        // Only nextPath is checked, so a null stack position is accepted and kept as null.
        SchemaException.ensure(nextPath != null);

        return new RootSearchRes(nextPath, nextStackPosOrNull);
    }

    public LinkPath getNextPath() { return nextPath; }
    public Integer tryGetNextStackPos() { return nextStackPos; }

    public RootSearchRes setNextPath(LinkPath nextPath /*'LinkPath'*/) {
        SchemaException.ensure(nextPath != null);

        return new RootSearchRes(nextPath, this.nextStackPos);
    }

    public RootSearchRes setNextStackPos(Integer nextStackPosOrNull /*'Integer?' aka 'Integer' */) {
        return new RootSearchRes(this.nextPath, nextStackPosOrNull);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RootSearchRes && eq((RootSearchRes) obj);
    }

    public boolean eq(RootSearchRes obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        return eqNextPath(this, obj) &&
               eqNextStackPos(this, obj);
    }

    private static boolean eqNextPath(RootSearchRes o1, RootSearchRes o2) {
        LinkPath f1 = o1.getNextPath();
        LinkPath f2 = o2.getNextPath();
        // Two nulls count as equal and a single null as unequal; otherwise LinkPath.eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqNextStackPos(RootSearchRes o1, RootSearchRes o2) {
        Integer f1 = o1.tryGetNextStackPos();
        Integer f2 = o2.tryGetNextStackPos();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("nextPath="); out.append(getNextPath()); out.append(", ");
        // A null stack position prints as nextStackPos=null, since StringBuffer.append writes a
        // null object that way.
        out.append("nextStackPos="); out.append(tryGetNextStackPos());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // No null guard is needed here: every instance gets nextPath from create or
            // setNextPath, which both check it, or copies it from an existing instance.
            h ^= nextPath.hashCode() - 75110648;
            // Null and 0 both XOR in 1826907151, because Integer.hashCode of 0 is 0, so they hash
            // alike; eq still tells them apart.
            h ^= nextStackPos == null ? 1826907151 : nextStackPos.hashCode() + 1826907151;

            // A mixed value of 0 would read as not computed and be redone on each call, so
            // TYPE_HASH is stored in its place.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
