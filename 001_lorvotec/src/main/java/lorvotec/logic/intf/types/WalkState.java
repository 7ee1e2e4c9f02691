/*
 * Immutable tagged union with two states: initial, which carries nothing and is one shared
 * instance, or preserveX, which carries a long. The accessor asPreserveX checks the variant before
 * unboxing, and equality requires the same variant and an equal payload.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public 
class WalkState implements ImmObject {

	private int hash = 0;
	private static final int TYPE_HASH = -871163864;
	/**
	 * Every createInitial call returns this same object, so initial states are also identical by
	 * reference.
	 */
	private static final WalkState CONST_INITIAL = new WalkState(0);
	private final int variant;
	private final Object value;

	private WalkState(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private WalkState(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static WalkState createInitial() {
		return CONST_INITIAL;
	}

	/**
	 * The long is boxed so it fits the shared Object payload; equality and hashing then go through
	 * Long.
	 */
	public static WalkState createPreserveX(long value) {
		return new WalkState(1, new Long(value));
	}

	public boolean isInitial() {
		return variant == 0;
	}

	public boolean isPreserveX() {
		return variant == 1;
	}

	public long asPreserveX() {
		SchemaException.ensure(isPreserveX());
		return ((Long) value).longValue();
	}

	public void match() {
		if(isInitial()) { return; }
		if(isPreserveX()) { return; }
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if(isInitial()) { }
		else if(isPreserveX()) { asPreserveX(); }
		else { throw Err.errM(this); }
	}

	public
	String toString() {
		if(isInitial()) {
			return "initial";
		}
		if(isPreserveX()) {
			return new StringBuffer().append("preserveX").append("(").append(asPreserveX()).append(")").toString();
		}
		throw SchemaException.err();
	}

	public boolean eq(WalkState obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		return variant == obj.variant &&
		    (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof WalkState && eq((WalkState)obj);
	}

	public int hashCode() {
		if (hash == 0) {
			int h = variant * (variant - 79) + 1601;
			// The initial state has no payload, so it XORs a constant equal to TYPE_HASH onto the
			// seed 1601.
			if(value != null) { h ^= value.hashCode(); }
			else { h ^= -871163864; }
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
