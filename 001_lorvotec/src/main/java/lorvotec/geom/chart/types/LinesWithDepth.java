/*
 * Immutable ordered list of LineWithDepth records backed by an ObjectArray. Each mutator wraps the
 * array returned by the matching ObjectArray call in a new LinesWithDepth, so the receiver keeps
 * its own array reference. add, put and insert refuse null elements. eq, equals and hashCode defer
 * to the backing array, and concat builds its result one add at a time.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class LinesWithDepth implements ImmObject {

	/**
	 * Shared empty instance, reusable because no operation changes an existing list.
	 */
	public static final LinesWithDepth EMPTY = new LinesWithDepth();

	private final ObjectArray arr;

	private LinesWithDepth(ObjectArray arr) {
		super();
		this.arr = arr;
	}

	public LinesWithDepth() {
		this(ObjectArray.ZERO);
	}

	/************************************** equality and print **************************************/

	public boolean eq(LinesWithDepth obj) {
		// Dereferences obj without a null test; equals guards against null by checking instanceof
		// first.
		return this.arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof LinesWithDepth && eq((LinesWithDepth) obj);
	}

	public int size() {
		return arr.size();
	}

	public LinesWithDepth add(LineWithDepth elem) {
		// Refusing null keeps every stored element a LineWithDepth, which the cast in get relies
		// on.
		SchemaException.ensure(elem != null);
		return new LinesWithDepth(arr.add(elem));
	}

	public LinesWithDepth put(int i, LineWithDepth elem) {
		SchemaException.ensure(elem != null);
		return new LinesWithDepth(arr.put(i, elem));
	}

	public LinesWithDepth insert(int pos, LineWithDepth elem) {
		SchemaException.ensure(elem != null);
		return new LinesWithDepth(arr.insert(pos, elem));
	}

	public LinesWithDepth remove(int index) {
		return new LinesWithDepth(arr.remove(index));
	}

	public LinesWithDepth move(int oldpos, int newpos) {
		return new LinesWithDepth(arr.move(oldpos, newpos));
	}

	/**
	 * Adds obj's elements to the end one by one, keeping their order: [p] concat [q] gives [p, q].
	 * When obj is empty the result is this very instance.
	 */
	public LinesWithDepth concat(LinesWithDepth obj) {
		LinesWithDepth res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	public LineWithDepth get(int ix) {
		return (LineWithDepth) arr.get(ix);
	}

	/**
	 * Delegates to ObjectArray.find, so the result follows that class's conventions, including
	 * when elem is absent.
	 */
	public int find(LineWithDepth elem) {
		return arr.find(elem);
	}

	public String toString() {
		// Joins elements with ", " inside brackets and adds no separator after the last, so an
		// empty list prints "[]".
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

	/****************************************** HashCode ******************************************/

	public int hashCode() {
		return arr.hashCode();
	}
}
