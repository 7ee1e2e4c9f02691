/*
 * Builds an immutable singly linked stack of booleans, where each node holds a value and an
 * optional next node. setValue and setNext return new nodes and leave this one unchanged, so
 * chains can share tails safely. eq, toString and hashCode each follow next recursively, so their
 * cost grows with the length of the chain.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public class BoolStack implements ImmObject {

    /**
     * Cached hash code; 0 means not yet computed.
     */
    private int hash = 0;

	private final boolean value;

	private final BoolStack next;

	private BoolStack(boolean value, BoolStack next) {

		this.value = value;

		this.next = next;

	}

	public static BoolStack create(boolean value, BoolStack nextOrNull) {

		SchemaException.ensure(true);

		return new BoolStack(value, nextOrNull);

	}

		

	public boolean getValue() {

		return this.value;

	}

	public BoolStack tryGetNext() {

		return this.next;

	}

	

	public BoolStack setValue(boolean value) {

		SchemaException.ensure(true);

		// The new node keeps the same next reference, so the rest of the chain is shared, not
		// copied.
		return new BoolStack(value, next);

	}

	/**
	 * Swaps only the tail; nodes that already point to this one keep seeing the old chain.
	 */
	public BoolStack setNext(BoolStack nextOrNull) {

		return new BoolStack(value, nextOrNull);

	}

	

	public boolean equals(Object obj) {

		return (obj instanceof BoolStack) && eq((BoolStack)obj);

	}

	public boolean eq(BoolStack obj) {

		if (obj == null) { return false; }

		if (this == obj) { return true; }

		return (eqValue(this, obj)) &&

			   (eqNext(this, obj));

	}

	

	private static boolean eqValue(BoolStack o1, BoolStack o2) {

		boolean f1 = o1.getValue();

		boolean f2 = o2.getValue();

		

		return (f1 == f2);

	}

	private static boolean eqNext(BoolStack o1, BoolStack o2) {

		BoolStack f1 = o1.tryGetNext();

		BoolStack f2 = o2.tryGetNext();

		

		// A null tail equals only a null tail; otherwise the comparison recurses through eq down
		// both chains.
		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	

	

	public String toString() {

		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("value=");

		out.append(getValue());

		out.append(", ");

		out.append("next=");

		// The next node prints itself in nested braces, for example {value=true,
		// next={value=false, next=null}}.
		out.append(tryGetNext());

		out.append("}");

		return out.toString();

	}

		

	private static final int TYPE_HASH = -248645218;

	public int hashCode() {

		if(hash == 0) {

			int h = TYPE_HASH;

		

			h ^= (value ? -1593319903 : 1593319902);

			// Calls next.hashCode() recursively; each node caches its own result, so later calls
			// reuse it.
			h ^= (next == null ? -605820861 : next.hashCode()-605820861);

		

			// A zero result is replaced so that the cache check treats it as computed.
			hash = h == 0 ? TYPE_HASH : h;

		}

		

		return hash;

	}

}
