/*
 * Two-valued type, read-only or read-write, stored as variant 0 or 1 and handed out as two shared
 * constants. The private constructor means no other variant can be created.
 */
package lorvotec.ui.appLogic.appargs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ConfigMode implements ImmObject
{
	private final int variant;

	private ConfigMode(int variant) {
		this.variant = variant;
	}

	public static ConfigMode createReadOnly() {
		return CONST_READONLY;
	}
	public static ConfigMode createReadWrite() {
		return CONST_READWRITE;
	}

	public void match() {
		if (isReadOnly() || isReadWrite()) {
			// ok
		} else {
			throw Err.errM(this);
		}
	}

	public boolean isReadOnly() {
		return variant == 0;
	}
	public boolean isReadWrite() {
		return variant == 1;
	}

	public String toString() {
		if (isReadOnly()) {
			return "readOnly";
		}
		if (isReadWrite()) {
			return "readWrite";
		}
		throw SchemaException.err();
	}

	/**
	 * Compares variants only, so a null argument is unequal and any two modes with the same
	 * variant are equal.
	 */
	public boolean eq(ConfigMode obj) {
		if (obj == null) {
			return false;
		}
		return variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return obj instanceof ConfigMode && eq((ConfigMode) obj);
	}

	public int hashCode() {
		// Addition binds tighter than ^, so read-only gives 1601 ^ TYPE_HASH and read-write gives
		// (1 * (1 - 79) + 1601) = 1523 ^ TYPE_HASH.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}

	private static final int TYPE_HASH = -1470194651;
	private static final ConfigMode CONST_READONLY = new ConfigMode(0);
	private static final ConfigMode CONST_READWRITE = new ConfigMode(1);
}
