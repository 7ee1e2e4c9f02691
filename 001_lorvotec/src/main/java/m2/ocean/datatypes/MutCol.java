/*
 * Mutable view over an ImmCol held in an LValue, keyed by id and also by position. Every change
 * reads the current collection, builds a new one and writes it back through the slot. getLValue
 * binds an id, so nested views from getArray, getRecord and getCol write their changes back here
 * through put.
 */
package m2.ocean.datatypes;

public class MutCol {
	private LValue col;

	public MutCol(LValue col) {
		this.col = col;
	}

	public ImmCol getImm() {
		return (ImmCol) col.get();
	}

	/**
	 * Returns the underlying slot itself, so writes through it replace the whole collection.
	 */
	public LValue asLValue() {
		return col;
	}

	public LValue getLValue(final String id) {
		return new LValue() {
			public ImmObj get() {
				return MutCol.this.get(id);
			}

			public void set(ImmObj v) {
				MutCol.this.put(id, v);
			}
		};
	}

	public ImmObj get(String id) {
		return getImm().get(id);
	}

	public void put(String id, ImmObj obj) {
		col.set(getImm().put(id, obj));
	}

	public void removeKey(String id) {
		col.set(getImm().removeKey(id));
	}

	public String getID(int index) {
		return getImm().getID(index);
	}

	public void add(String id, ImmObj obj) {
		col.set(getImm().add(id, obj));
	}

	public void insert(int pos, String id, ImmObj obj) {
		col.set(getImm().insert(pos, id, obj));
	}

	public void move(int oldpos, int newpos) {
		col.set(getImm().move(oldpos, newpos));
	}

	public boolean hasID(String id) {
		return getImm().hasID(id);
	}

	public int size() {
		return getImm().size();
	}

	public int findID(String id) {
		return getImm().findID(id);
	}

	public MutArray getArray(String id) {
		return new MutArray(getLValue(id));
	}

	public MutRecord getRecord(String id) {
		return new MutRecord(getLValue(id));
	}

	public MutCol getCol(String id) {
		return new MutCol(getLValue(id));
	}

}
