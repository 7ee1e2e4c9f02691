/*
 * Wraps a single int as an immutable value that FlowLayout reads as an item's sort key. setPos
 * returns a new instance, and equality and the hash depend only on that int.
 */
package lorvotec.ui.appLogic.layouts;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FlowPosition implements ImmObject {
	
	private final static int TYPE_HASH = -215792489;
	/**
	 * 0 marks the hash as not yet computed, so a computed 0 is stored as TYPE_HASH.
	 */
	private int hash = 0;

	private final int pos;

	private FlowPosition(int pos) {
		super();
		this.pos = pos;
	}

	public static FlowPosition create(int pos) {
		SchemaException.ensure(true);
		return new FlowPosition(pos);
	}

	public int getPos() {
		return pos;
	}

	public FlowPosition setPos(int pos) {
		SchemaException.ensure(true);
		return new FlowPosition(pos);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FlowPosition && eq((FlowPosition)obj);
	}

	public boolean eq(FlowPosition obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		return eqPos(this, obj);
	}
	
	private static boolean eqPos(FlowPosition o1, FlowPosition o2) {
		int f1 = o1.getPos();
		int f2 = o2.getPos();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pos=");
		out.append(getPos());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			h ^= (getPos()) + (1227385604);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	
}
