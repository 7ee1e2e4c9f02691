/*
 * Keeps an immutable, ordered list of Core elements on top of an ObjectArray. add, put and insert
 * check that the element is not null. Every change, including remove and move, wraps the array it
 * gets back in a new Cores and leaves this one unchanged. EMPTY and the public constructor both
 * start from ObjectArray.ZERO, so they compare equal.
 */
package lorvotec.odl_sql.engine.planner.types;

public class Cores implements schema.runtime.datatypes.ImmObject {

	public static final Cores EMPTY = new Cores();

	private final schema.runtime.internal.datatypes.ObjectArray arr;

	private Cores(schema.runtime.internal.datatypes.ObjectArray arr) {
		this.arr = arr;
	}

	public Cores() {
		this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
	}

	/**
	 * Has no null guard. eq(null) throws NullPointerException, while equals(null) returns false.
	 */
	public boolean eq(Cores obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return (obj instanceof Cores) && eq((Cores) obj);
	}

	public int size() {
		return arr.size();
	}

	public Cores add(Core elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new Cores(arr.add(elem));
	}

	public Cores put(int i, Core elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new Cores(arr.put(i, elem));
	}

	public Cores insert(int pos, Core elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new Cores(arr.insert(pos, elem));
	}

	public Cores remove(int index) {
		return new Cores(arr.remove(index));
	}

	public Cores move(int oldpos, int newpos) {
		return new Cores(arr.move(oldpos, newpos));
	}

	/**
	 * Builds the result by calling add once for each of obj's elements, in order. An empty obj
	 * returns this same instance, and a list of n elements creates n intermediate wrappers.
	 */
	public Cores concat(Cores obj) {
		Cores res = this;

		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}

		return res;
	}

	public Core get(int ix) {
		return (Core) arr.get(ix);
	}

	public int find(Core elem) {
		return arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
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
