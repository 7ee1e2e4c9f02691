/*
 * Holds an immutable pair of ints, beg and end, with copy-on-set setters. create and the setters
 * pass only the constant true to SchemaException.ensure, so any two ints are accepted, including
 * beg greater than end. eq compares beg and then end. hashCode mixes both values into a cached
 * int.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LevelId implements ImmObject {

    private static final int TYPE_HASH = 1734437791;

    /**
     * Cached by hashCode; 0 means not yet computed.
     */
    private int hash = 0;

    private final int beg;
    private final int end;

    private LevelId(final int beg_, final int end_) {
	beg = beg_;
	end = end_;
    }

    public static LevelId create(final int beg, final int end) {
	SchemaException.ensure(true);
	SchemaException.ensure(true);
	return new LevelId(beg, end);
    }

    public int getBeg() { return beg; }

    public int getEnd() { return end; }

    /**
     * Returns a new LevelId with the same end; this instance is unchanged.
     */
    public LevelId setBeg(final int arg_) {
	SchemaException.ensure(true);
	return new LevelId(arg_, end);
    }

    public LevelId setEnd(final int arg_) {
	SchemaException.ensure(true);
	return new LevelId(beg, arg_);
    }

    @Override public boolean equals(final Object obj) {
	return obj instanceof LevelId && eq((LevelId)obj);
    }

    /**
     * Both fields are ints, so no null handling is needed past the argument check.
     */
    public boolean eq(final LevelId obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	return eqBeg(this, obj)
	    && eqEnd(this, obj)
	    ;
    }

    private static boolean eqBeg(final LevelId left, final LevelId right) {
	final int leftBeg = left.getBeg();
	final int rightBeg = right.getBeg();
	return (leftBeg == rightBeg);
    }

    private static boolean eqEnd(final LevelId left, final LevelId right) {
	final int leftEnd = left.getEnd();
	final int rightEnd = right.getEnd();
	return (leftEnd == rightEnd);
    }

    @Override public String toString() {
	final StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("beg");
	out.append("=");
	out.append(getBeg());
	out.append(", ");
	out.append("end");
	out.append("=");
	out.append(getEnd());
	out.append("}");
	return out.toString();
    }

    /**
     * Each field is XORed in with its own offset, starting from TYPE_HASH. PlanIdentVar uses the
     * same beg and end offsets but a different seed.
     */
    @Override public int hashCode() {
	if (hash == 0) {
	    int h = TYPE_HASH;
	    h ^=                                                        beg + 1227371828;
	    h ^=                                                        end + 1227374987;
	    // A mixed result of 0 is replaced by TYPE_HASH so the cache test stays meaningful.
	    hash = (h!=0?h:TYPE_HASH);
	}
	return hash;
    }
}
