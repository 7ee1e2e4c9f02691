/*
 * Immutable pair of left and right TableSource operands for a cross join, both required non-null.
 * Setters rebuild the pair with one side replaced. Equality compares each side with
 * TableSource.eq, and the hash uses a different offset for each side.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CrossJoinedTable implements ImmObject {
    
    private static final int TYPE_HASH = -1933322811;
    
    private final TableSource left;
    private final TableSource right;
    /**
     * Lazy hash cache; 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    
    private CrossJoinedTable(TableSource left, TableSource right) {
        this.left = left;
        this.right = right;
    } /* ctor */

	public static CrossJoinedTable create(TableSource left, TableSource right) {
		SchemaException.ensure(left != null);
		SchemaException.ensure(right != null);
		return new CrossJoinedTable(left, right);
	}

	public TableSource getLeft() { return this.left; }

	public TableSource getRight() { return this.right; }
	
	/**
	 * Keeps right and returns a new pair; this one is unchanged.
	 */
	public CrossJoinedTable setLeft(TableSource left) {
		SchemaException.ensure(left != null);
		return new CrossJoinedTable(left, this.right);
	}
	
	public CrossJoinedTable setRight(TableSource right) {
		SchemaException.ensure(right != null);
		return new CrossJoinedTable(this.left, right);
	}

    private static boolean eqLeft(CrossJoinedTable o1, CrossJoinedTable o2) {
        TableSource f1 = o1.getLeft();
        TableSource f2 = o2.getLeft();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.eq(f2));
    }
	
    private static boolean eqRight(CrossJoinedTable o1, CrossJoinedTable o2) {
        TableSource f1 = o1.getRight();
        TableSource f2 = o2.getRight();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.eq(f2));
    }
	
    public boolean equals(Object obj) {
        return (obj instanceof CrossJoinedTable) && this.eq(((CrossJoinedTable)obj));
    } /* equals */
    
    /**
     * Left is compared before right, and the first mismatch ends the check.
     */
    public boolean eq(CrossJoinedTable obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
		return CrossJoinedTable.eqLeft(this, obj) && CrossJoinedTable.eqRight(this, obj);
	} /* eq */
    
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("left=");
		out.append(this.getLeft());
		out.append(", ");
		out.append("right=");
		out.append(this.getRight());
		out.append("}");
		return out.toString();
	} /* toString */
	
    /**
     * Left and right are offset by different constants before the XOR, so their positions are not
     * interchangeable in the mix. A 0 result is remapped to TYPE_HASH to keep the cache sentinel
     * meaningful.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.left.hashCode()-605881001);
            h = h ^ (this.right.hashCode()-1596780852);
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    } /* hashCode */
}
