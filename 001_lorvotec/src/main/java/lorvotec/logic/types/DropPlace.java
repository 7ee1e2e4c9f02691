/*
 * Immutable pair of an RSPlace and a drop flag; create and setPlace reject a null place, and both
 * setters return new instances. Equality compares places with RSPlace.eq and flags directly, and
 * the hash is computed lazily and cached the same way as the other value types here.
 */
package lorvotec.logic.types;

import lorvotec.reportschema.selAndPtrs.RSPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Represents whether a particular place can be dropped.
 * 
 */
public class DropPlace implements ImmObject {
	private static final int TYPE_HASH = 1476384568;
	/**
	 * Hash cache; zero means not yet computed.
	 */
	private int hash = 0;
	private final RSPlace place;
	private final boolean canDrop;

	private DropPlace(RSPlace place, boolean canDrop) {
		this.place = place;
		this.canDrop = canDrop;
	}

	public static DropPlace create(RSPlace place, boolean canDrop) {
		SchemaException.ensure(place != null);
		SchemaException.ensure(true);
		return new DropPlace(place, canDrop);
	}

	public RSPlace getPlace() {
		return place;
	}

	public boolean getCanDrop() {
		return canDrop;
	}

	public DropPlace setPlace(RSPlace place) {
		SchemaException.ensure(place != null);
		return new DropPlace(place, canDrop);
	}

	public DropPlace setCanDrop(boolean canDrop) {
		SchemaException.ensure(true);
		return new DropPlace(place, canDrop);
	}

	public boolean equals(Object obj) {
		return obj instanceof DropPlace && eq((DropPlace) obj);
	}

	public boolean eq(DropPlace obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqPlace(this, obj) && eqCanDrop(this, obj);
	}

	private static boolean eqPlace(DropPlace o1, DropPlace o2) {
		RSPlace f1 = o1.getPlace(), f2 = o2.getPlace();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqCanDrop(DropPlace o1, DropPlace o2) {
		boolean f1 = o1.getCanDrop(), f2 = o2.getCanDrop();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("place=");
		out.append(getPlace());
		out.append(", ");
		out.append("canDrop=");
		out.append(getCanDrop());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= ((place.hashCode() - 1598544457));
			// The two flag constants differ, and XOR keeps them apart, so equal places with
			// opposite flags hash differently; a final 0 is swapped for TYPE_HASH so the cache
			// stays filled.
			h ^= ((canDrop ? -1854366833 : 1854366832));
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
