/*
 * Represents one of three fixed kinds, first, last and normal, each held by one shared constant
 * built through the private constructor. The variant number selects the kind and is all that eq,
 * toString and hashCode read, so value equality matches identity here.
 */
package lorvotec.geom.layout.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HeadersSimpleKind implements ImmObject {

	public static HeadersSimpleKind createFirst() {
		return CONST_FIRST;
	}

	public static HeadersSimpleKind createLast() {
		return CONST_LAST;
	}

	public static HeadersSimpleKind createNormal() {
		return CONST_NORMAL;
	}

	/**
	 * Returns normally for each of the three constants; the throw is reached only for a variant
	 * number outside 0 to 2.
	 */
	public void match() {
		if (isFirst() ||
		    isLast() ||
		    isNormal()) return;
		throw Err.errM(this);
	}

	public boolean isFirst() {return variant == 0;}
	public boolean isLast() {return variant == 1;}
	public boolean isNormal() {return variant == 2;}

	private HeadersSimpleKind(int variant) {
		this.variant = variant;
	}

	public String toString() {
		if (isFirst()) return "first";
		else if (isLast()) return "last";
		else if (isNormal()) return "normal";
		else throw SchemaException.err();
	}

	public boolean eq(HeadersSimpleKind obj) {
		if (obj == null) return false;
		return variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return obj instanceof HeadersSimpleKind &&
			eq((HeadersSimpleKind)obj);
	}

	public int hashCode() {
		// Java applies + before ^, so the sum is XORed with TYPE_HASH: variant 0 gives 1601,
		// variant 1 gives 1523 and variant 2 gives 1447 before that step.
		return variant*(variant - 79) + 1601 ^ TYPE_HASH;
	}

	private final int variant;
	private static final HeadersSimpleKind CONST_FIRST = new HeadersSimpleKind(0);
	private static final HeadersSimpleKind CONST_LAST = new HeadersSimpleKind(1);
	private static final HeadersSimpleKind CONST_NORMAL = new HeadersSimpleKind(2);

	private static final int TYPE_HASH = -2145643412;
}
