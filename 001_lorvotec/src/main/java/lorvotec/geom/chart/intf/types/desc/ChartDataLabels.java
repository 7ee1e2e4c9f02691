/*
 * Immutable list of non-null strings used as chart labels, backed by an ObjectArray. Every mutator
 * returns a new ChartDataLabels that wraps whatever the ObjectArray operation returns. Equality
 * and hashing delegate entirely to that array.
 */
package lorvotec.geom.chart.intf.types.desc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ChartDataLabels implements ImmObject {
	
	/**
	 * Shared empty instance built on ObjectArray.ZERO, usable as the starting point for a chain of
	 * add calls.
	 */
	public static final ChartDataLabels EMPTY = new ChartDataLabels();

	private final ObjectArray arr;

	private ChartDataLabels(ObjectArray arr) {
		this.arr = arr;
	}

	public ChartDataLabels() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(ChartDataLabels obj) {
		return this.arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartDataLabels && eq((ChartDataLabels)obj);
	}
	
	public int size() {
		return arr.size();
	}
	
	public ChartDataLabels add(String elem) {
		SchemaException.ensure(elem != null);
		return new ChartDataLabels(arr.add(elem));
	}
	
	public ChartDataLabels put(int i, String elem) {
		SchemaException.ensure(elem != null);
		return new ChartDataLabels(arr.put(i, elem));
	}
	
	public ChartDataLabels insert(int pos, String elem) {
		SchemaException.ensure(elem != null);
		return new ChartDataLabels(arr.insert(pos, elem));
	}
	
	public ChartDataLabels remove(int index) {
		return new ChartDataLabels(arr.remove(index));
	}
	
	public ChartDataLabels move(int oldpos, int newpos) {
		return new ChartDataLabels(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements one at a time through add, so each element passes the non-null check.
	 * An empty obj returns this unchanged.
	 */
	public ChartDataLabels concat(ChartDataLabels obj) {
		ChartDataLabels res = this;
		for (int i = 0; i < obj.size(); i++) 
			res = res.add(obj.get(i));
		return res;
	}
	
	public String get(int ix) {
		return (String)arr.get(ix);
	}
	
	public int find(String elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		// Renders the elements comma-separated inside brackets; for example, labels A and B give
		// [A, B].
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if(i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public int hashCode() {
		return this.arr.hashCode();
	}
}
