/*
 * Keeps an immutable, ordered list of CoreHierarchyExt elements on top of an ObjectArray. Each
 * change returns a new wrapper and leaves this one as it was. Elements can only get in through
 * add, put and insert, and each of these checks for null first. Equality and hashing are handed to
 * the underlying array.
 */
package lorvotec.odl_sql.engine.planner.types;

public class CoreHierarchyExts implements schema.runtime.datatypes.ImmObject {

	public static final CoreHierarchyExts EMPTY = new CoreHierarchyExts();

	private final schema.runtime.internal.datatypes.ObjectArray arr;

	private CoreHierarchyExts(schema.runtime.internal.datatypes.ObjectArray arr) {
		this.arr = arr;
	}

	public CoreHierarchyExts() {
		this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
	}

	/**
	 * obj must not be null. A null argument fails with NullPointerException when obj.arr is read,
	 * while equals returns false for null through its instanceof test.
	 */
	public boolean eq(CoreHierarchyExts obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return (obj instanceof CoreHierarchyExts) && eq((CoreHierarchyExts) obj);
	}

	public int size() {
		return arr.size();
	}

	public CoreHierarchyExts add(CoreHierarchyExt elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new CoreHierarchyExts(arr.add(elem));
	}

	public CoreHierarchyExts put(int i, CoreHierarchyExt elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new CoreHierarchyExts(arr.put(i, elem));
	}

	public CoreHierarchyExts insert(int pos, CoreHierarchyExt elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new CoreHierarchyExts(arr.insert(pos, elem));
	}

	public CoreHierarchyExts remove(int index) {
		return new CoreHierarchyExts(arr.remove(index));
	}

	public CoreHierarchyExts move(int oldpos, int newpos) {
		return new CoreHierarchyExts(arr.move(oldpos, newpos));
	}

	/**
	 * Adds obj's elements to the end in order, one add call per element, so each one is
	 * null-checked again. For example, [a, b] concat [c] gives [a, b, c]. If obj is empty, this
	 * same instance comes back.
	 */
	public CoreHierarchyExts concat(CoreHierarchyExts obj) {
		CoreHierarchyExts res = this;

		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}

		return res;
	}

	public CoreHierarchyExt get(int ix) {
		return (CoreHierarchyExt) arr.get(ix);
	}

	public int find(CoreHierarchyExt elem) {
		return arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// A separator goes only between elements, so two elements print as "[x, y]" and an empty
		// list prints as "[]".
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

}
