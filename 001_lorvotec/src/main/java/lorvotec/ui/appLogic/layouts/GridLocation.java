/*
 * Models a closed set of nine grid cells as an immutable value. Each cell is a shared constant
 * holding a variant code and is returned by its create method. The is methods, toString and
 * equality all go by that code, and GridLayout tests an item's location through the is methods to
 * pick its cell.
 */
package lorvotec.ui.appLogic.layouts;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridLocation implements ImmObject {
	
	private final static int TYPE_HASH = 35732795;

	private GridLocation(int variant) {
		super();
		this.variant = variant;
	}

	/**
	 * With a private constructor these nine constants are the only instances, so each create call
	 * returns the same object for a given cell.
	 */
	private final static GridLocation CONST_TOP = new GridLocation(0x0);
	private final static GridLocation CONST_TOPRIGHT = new GridLocation(0x1);
	private final static GridLocation CONST_RIGHT = new GridLocation(0x2);
	private final static GridLocation CONST_BOTTOMRIGHT = new GridLocation(0x3);
	private final static GridLocation CONST_BOTTOM = new GridLocation(0x4);
	private final static GridLocation CONST_BOTTOMLEFT = new GridLocation(0x5);
	private final static GridLocation CONST_LEFT = new GridLocation(0x6);
	private final static GridLocation CONST_TOPLEFT = new GridLocation(0x7);
	private final static GridLocation CONST_CENTER = new GridLocation(0x8);

	public static GridLocation createTop() {
		return CONST_TOP;
	}

	public static GridLocation createTopRight() {
		return CONST_TOPRIGHT;
	}

	public static GridLocation createRight() {
		return CONST_RIGHT;
	}

	public static GridLocation createBottomRight() {
		return CONST_BOTTOMRIGHT;
	}

	public static GridLocation createBottom() {
		return CONST_BOTTOM;
	}

	public static GridLocation createBottomLeft() {
		return CONST_BOTTOMLEFT;
	}

	public static GridLocation createLeft() {
		return CONST_LEFT;
	}

	public static GridLocation createTopLeft() {
		return CONST_TOPLEFT;
	}

	public static GridLocation createCenter() {
		return CONST_CENTER;
	}

	/**
	 * Declared below the constants but assigned in the constructor, so each constant has its code
	 * set as it is built.
	 */
	private final int variant;

	/**
	 * Checks that the variant is one of the nine codes and throws the error from Err.errM
	 * otherwise; it returns nothing.
	 */
	public void match() {
		if (this.isTop()) {
			return;
		}
		if (this.isTopRight()) {
			return;
		}
		if (this.isRight()) {
			return;
		}
		if (this.isBottomRight()) {
			return;
		}
		if (this.isBottom()) {
			return;
		}
		if (this.isBottomLeft()) {
			return;
		}
		if (this.isLeft()) {
			return;
		}
		if (this.isTopLeft()) {
			return;
		}
		if (this.isCenter()) {
			return;
		}
		throw Err.errM(this);
	}

	public boolean isTop() {
		return variant == 0x0;
	}

	public boolean isTopRight() {
		return variant == 0x1;
	}

	public boolean isRight() {
		return variant == 0x2;
	}

	public boolean isBottomRight() {
		return variant == 0x3;
	}

	public boolean isBottom() {
		return variant == 0x4;
	}

	public boolean isBottomLeft() {
		return variant == 0x5;
	}

	public boolean isLeft() {
		return variant == 0x6;
	}

	public boolean isTopLeft() {
		return variant == 0x7;
	}

	public boolean isCenter() {
		return variant == 0x8;
	}

	@Override
	public String toString() {
		if (this.isTop()) {
			return "top";
		}

		if (this.isTopRight()) {
			return "topRight";
		}

		if (this.isRight()) {
			return "right";
		}

		if (this.isBottomRight()) {
			return "bottomRight";
		}

		if (this.isBottom()) {
			return "bottom";
		}

		if (this.isBottomLeft()) {
			return "bottomLeft";
		}

		if (this.isLeft()) {
			return "left";
		}

		if (this.isTopLeft()) {
			return "topLeft";
		}

		if (this.isCenter()) {
			return "center";
		}

		// Reached only for a variant outside the nine codes, which the private constructor and the
		// constants never produce.
		throw SchemaException.err();
	}

	public boolean eq(GridLocation obj) {
		if (obj == null)
			return false;
		// Compares codes, not identity; with only the nine constants this gives the same result as
		// ==.
		return this.variant == obj.variant;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof GridLocation && this.eq((GridLocation) obj);
	}

	@Override
	public int hashCode() {
		// The hash is a fixed function of the code, a quadratic term plus an offset XORed with
		// TYPE_HASH, so equal codes always hash equal, matching eq.
		return ((variant * (variant + (-79))) + (1601)) ^ (TYPE_HASH);
	}

}
