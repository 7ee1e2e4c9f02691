/*
 * Immutable pair of an int item index and a non-null RSLinePtr, created through create and changed
 * only by setters that return new copies. eq compares the index first and then the pointer through
 * its own eq, and the hash is cached after first use.
 */
package lorvotec.geom.layout.types;

import lorvotec.reportschema.RSLinePtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/*
 * Item index together with its line position.
 */
public class IterPos implements ImmObject {

	public static IterPos create(int item, RSLinePtr pos) {
		SchemaException.ensure(true);
		// pos must be non-null because hashCode calls pos.hashCode without a check; item has no
		// range check, so zero and negative values are accepted.
		SchemaException.ensure(pos != null);
		return new IterPos(item, pos);
	}

	private IterPos(int item, RSLinePtr pos) {
		this.item = item;
		this.pos = pos;
	}

	public int getItem() {return item;}
	public RSLinePtr getPos() {return pos;}

	public IterPos setItem(int item) {
		SchemaException.ensure(true);
		return new IterPos(item, pos);
	}

	public IterPos setPos(RSLinePtr pos) {
		SchemaException.ensure(pos != null);
		return new IterPos(item, pos);
	}

	public boolean equals(Object obj) {
		return obj instanceof IterPos && eq((IterPos)obj);
	}

	public boolean eq(IterPos obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqItem(this, obj) &&
			eqPos(this, obj);
	}

	private static boolean eqItem(IterPos o1, IterPos o2) {
		int f1 = o1.getItem();
		int f2 = o2.getItem();
		return f1 == f2;
	}

	private static boolean eqPos(IterPos o1, IterPos o2) {
		RSLinePtr f1 = o1.getPos();
		RSLinePtr f2 = o2.getPos();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("item="); out.append(getItem());
		out.append(", ");
		out.append("pos="); out.append(getPos());
		out.append("}");
		return out.toString();
	}

	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// The item enters the hash directly after a fixed offset, so two positions differing
			// only in item index get different XOR results.
			h = h ^ (item - 605955997);
			h = h ^ (pos.hashCode() + 1227385604);
			// A computed zero is stored as TYPE_HASH because zero marks the cache as empty.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	private final int item;
	private final RSLinePtr pos;

	private static final int TYPE_HASH = -513974276;
}
