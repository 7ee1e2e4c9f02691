/*
 * Closed set of four path-segment kinds (move-to, line-to, cubic-to, close), each held as one
 * shared instance tagged by an int variant from 0 to 3. The private constructor is used only for
 * those four constants, and the create methods hand out the same objects on every call. The
 * is-methods test the tag, and match, toString, eq and hashCode all work from it.
 */
package lorvotec.geom.chart.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PathSegmentType implements ImmObject {
	private final static PathSegmentType CONST_SEGMOVETO = new PathSegmentType(0);
	private final static PathSegmentType CONST_SEGLINETO = new PathSegmentType(1);
	private final static PathSegmentType CONST_SEGCUBICTO = new PathSegmentType(2);
	private final static PathSegmentType CONST_SEGCLOSE = new PathSegmentType(3);
	/**
	 * Selects the kind: 0 move-to, 1 line-to, 2 cubic-to, 3 close.
	 */
	private final int variant;

	private PathSegmentType(int variant) {
		super();
		this.variant = variant;
	}

	public static PathSegmentType createSegMoveTo() {
		return CONST_SEGMOVETO;
	}

	public static PathSegmentType createSegLineTo() {
		return CONST_SEGLINETO;
	}

	public static PathSegmentType createSegCubicTo() {
		return CONST_SEGCUBICTO;
	}

	public static PathSegmentType createSegClose() {
		return CONST_SEGCLOSE;
	}

	/****************************************** Match *******************************************/

	public void match() {
		// Returns normally for the four known variants and otherwise throws the error built by
		// Err.errM for this value.
		if (isSegMoveTo() || isSegLineTo() || isSegCubicTo() || isSegClose())
			return;
		else
			throw Err.errM(this);
	}

	/****************************************** Assertions *******************************************/

	public boolean isSegMoveTo() {
		return variant == 0;
	}

	public boolean isSegLineTo() {
		return variant == 1;
	}

	public boolean isSegCubicTo() {
		return variant == 2;
	}

	public boolean isSegClose() {
		return variant == 3;
	}

	/******* equality & print ********/

	@Override
	public String toString() {
		if (isSegMoveTo())
			return "segMoveTo";
		if (isSegLineTo())
			return "segLineTo";
		if (isSegCubicTo())
			return "segCubicTo";
		if (isSegClose())
			return "segClose";
		// Reached only for a variant outside 0 to 3; for such a value SchemaException.err supplies
		// the exception that is thrown.
		throw SchemaException.err();
	}

	public boolean eq(PathSegmentType obj) {
		if (obj == null)
			return false;
		// Compares tags rather than references, so two instances with the same variant are equal.
		return this.variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return (obj instanceof PathSegmentType) && eq((PathSegmentType) obj);
	}

	private static final int TYPE_HASH = 130167688;

	public int hashCode() {
		// The quadratic gives distinct values for the four variants, 1601, 1523, 1447 and 1373 for
		// variants 0 to 3, and each is XORed with TYPE_HASH, so the four kinds hash differently.
		return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
	}
}
