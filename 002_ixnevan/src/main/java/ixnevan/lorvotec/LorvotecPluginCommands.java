/*
 * Keeps an ordered sequence of LorvotecPluginCommand values in an ObjectArray, and each edit
 * yields a separate wrapper rather than changing this one. Null elements are rejected before add,
 * put and insert reach the array. Equality and hashing go straight to the backing array, so two
 * lists are equal exactly when their arrays say so.
 */
package ixnevan.lorvotec;

/**
 * Immutable list of commands: add, put, insert, remove and move each return a new
 * LorvotecPluginCommands wrapping the array that the ObjectArray call returns.
 */
public class LorvotecPluginCommands implements schema.runtime.datatypes.ImmObject {

	private final schema.runtime.internal.datatypes.ObjectArray arr;

	private LorvotecPluginCommands(schema.runtime.internal.datatypes.ObjectArray arr) { this.arr = arr; }

    /**
     * Shared empty list wrapping ObjectArray.ZERO, usable as the starting point for a chain of add
     * calls.
     */
    public final static LorvotecPluginCommands EMPTY = new LorvotecPluginCommands();

    public LorvotecPluginCommands() { this(schema.runtime.internal.datatypes.ObjectArray.ZERO); }




	public boolean eq(LorvotecPluginCommands obj) { return this.arr.equals(obj.arr); }

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof LorvotecPluginCommands && eq((LorvotecPluginCommands)obj)) return true;
		return false;
	}

	public int size() { return arr.size(); }

	public LorvotecPluginCommands add(LorvotecPluginCommand elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new LorvotecPluginCommands(arr.add(elem));
	}
	public LorvotecPluginCommands put(int i, LorvotecPluginCommand elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new LorvotecPluginCommands(arr.put(i, elem));
	}
	public LorvotecPluginCommands insert(int pos, LorvotecPluginCommand elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new LorvotecPluginCommands(arr.insert(pos, elem));
	}
	public LorvotecPluginCommands remove(int index) { return new LorvotecPluginCommands(arr.remove(index)); }
	public LorvotecPluginCommands move(int oldpos, int newpos) { return new LorvotecPluginCommands(arr.move(oldpos, newpos)); }
	/**
	 * Appends obj's elements one at a time in index order, so a two-element obj creates two
	 * intermediate wrappers along the way. An empty obj returns this itself, and every element
	 * passes add's null check again.
	 */
	public LorvotecPluginCommands concat(LorvotecPluginCommands obj) {
		LorvotecPluginCommands res = this;
		for(int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}



	public LorvotecPluginCommand get(int ix) {
		// The cast holds because only LorvotecPluginCommand values are ever stored through add, put
		// and insert.
		return (LorvotecPluginCommand)arr.get(ix);
	}

	public int find(LorvotecPluginCommand elem) { return arr.find(elem); }

	@Override
	public String toString() {
		java.lang.StringBuffer sb = new java.lang.StringBuffer();
		sb.append("[");
		// The separator is written only between elements, so two entries print as "[a, b]" and an
		// empty list prints as "[]".
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override public int hashCode() { return arr.hashCode(); }


}
