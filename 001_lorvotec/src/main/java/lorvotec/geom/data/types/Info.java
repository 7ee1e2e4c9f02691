/*
 * A two-valued enumeration, moredata or other, stored as an int variant. The private constructor
 * is used only for the two shared constants, so the create methods return those and equality
 * compares variants.
 */
package lorvotec.geom.data.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Info implements ImmObject {

	private static final int TYPE_HASH = 2283726;

	private final int variant;

	private Info(int variant) {
		this.variant = variant;
	}

	public static Info createMoredata() {
		return Info.CONST_MOREDATA;
	}

	public static Info createOther() {
		return Info.CONST_OTHER;
	}

	public void match() {
		if (isMoredata()) {
			return;
		} else if (isOther()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}

	public boolean isMoredata() {
		return variant == 0;
	}

	public boolean isOther() {
		return variant == 1;
	}

	@Override
	public String toString() {
		if (isMoredata()) {
			return "moredata";
		} else if (isOther()) {
			return "other";
		} else {
			throw SchemaException.err();
		}
	}

	public boolean eq(Info obj) {
		if (obj == null)
			return false;
		return this.variant == obj.variant;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Info && eq((Info) obj);
	}

	@Override
	public int hashCode() {
		// The product and sum bind before ^, so variant 0 gives TYPE_HASH ^ 0x641 and variant 1
		// gives TYPE_HASH ^ (1 * -78 + 1601) = TYPE_HASH ^ 1523.
		return TYPE_HASH ^ variant * (variant - 0x4f) + 0x641;
	}

	private static final Info CONST_MOREDATA = new Info(0);
	private static final Info CONST_OTHER = new Info(1);

}
