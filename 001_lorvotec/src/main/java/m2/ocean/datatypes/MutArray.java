/*
 * Mutable view over an ImmArray held in an LValue: each change reads the current array, builds a
 * new one and writes it back. Nested views from getArray, getRecord and getCol use element slots,
 * so their changes are written back into this array through put.
 */
package m2.ocean.datatypes;

public class MutArray {
	private LValue arr;

	public MutArray(LValue arr) {
		this.arr = arr;
	}

	public ImmArray getImm() {
		return (ImmArray) arr.get();
	}

	/**
	 * The index is fixed when the slot is made.
	 */
	public LValue getLValue(final int index) {
		return new LValue() {
			public ImmObj get() {
				return MutArray.this.get(index);
			}

			public void set(ImmObj v) {
				MutArray.this.put(index, v);
			}
		};
	}

	public ImmObj get(int index) {
		return getImm().get(index);
	}

	public void put(int index, ImmObj obj) {
		arr.set(getImm().put(index, obj));
	}

	public void add(ImmObj obj) {
		arr.set(getImm().add(obj));
	}

	public void remove(int index) {
		arr.set(getImm().remove(index));
	}

	public int find(ImmObj obj) {
		return getImm().find(obj);
	}

	public int size() {
		return getImm().size();
	}

	public MutArray getArray(int index) {
		return new MutArray(getLValue(index));
	}

	public MutRecord getRecord(int index) {
		return new MutRecord(getLValue(index));
	}

	public MutCol getCol(int index) {
		return new MutCol(getLValue(index));
	}

}
