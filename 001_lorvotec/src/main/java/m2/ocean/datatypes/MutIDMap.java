/*
 * Mutable view over an ImmIDMap held in an LValue. put and removeKey build a new map and write it
 * back, and the slots made by getLValue route nested writes through put for their id.
 */
package m2.ocean.datatypes;

public class MutIDMap {
	private LValue map;

	public MutIDMap(LValue map) {
		this.map = map;
	}

	public ImmIDMap getImm() {
		return (ImmIDMap) map.get();
	}

	public LValue asLValue() {
		return map;
	}

	public LValue getLValue(final String id) {
		return new LValue() {
			public ImmObj get() {
				return MutIDMap.this.get(id);
			}

			public void set(ImmObj v) {
				MutIDMap.this.put(id, v);
			}
		};
	}

	public ImmObj get(String id) {
		return getImm().get(id);
	}

	public void put(String id, ImmObj obj) {
		map.set(getImm().put(id, obj));
	}

	public void removeKey(String id) {
		map.set(getImm().removeKey(id));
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
