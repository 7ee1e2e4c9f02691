/*
 * Holds an ordered list of ChartSerie values behind an ObjectArray. Every change method returns a
 * new ChartSerieArray around the ObjectArray produced by the matching ObjectArray call. add, put
 * and insert reject null elements, and equality, hashing and find defer to ObjectArray.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ChartSerieArray implements ImmObject {
	/**
	 * EMPTY and the public no-argument constructor both wrap ObjectArray.ZERO.
	 */
	public final static ChartSerieArray EMPTY = new ChartSerieArray();
	private final ObjectArray arr;
	private ChartSerieArray (ObjectArray arr) {
		this.arr = arr;
	}
	public ChartSerieArray () {
		this(ObjectArray.ZERO);
	}
	public boolean eq (ChartSerieArray obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals (Object obj) {
		return obj instanceof ChartSerieArray && eq((ChartSerieArray) obj);
	}
	public int size () {
		return arr.size();
	}
	public ChartSerieArray add (ChartSerie elem) {
		SchemaException.ensure(elem!=null);
		return new ChartSerieArray(arr.add(elem));
	}
	public ChartSerieArray put (int i, ChartSerie elem) {
		SchemaException.ensure(elem!=null);
		return new ChartSerieArray(arr.put(i, elem));
	}
	public ChartSerieArray insert (int pos, ChartSerie elem) {
		SchemaException.ensure(elem!=null);
		return new ChartSerieArray(arr.insert(pos, elem));
	}
	public ChartSerieArray remove (int index) {
		return new ChartSerieArray(arr.remove(index));
	}
	public ChartSerieArray move (int oldpos, int newpos) {
		return new ChartSerieArray(arr.move(oldpos, newpos));
	}
	public ChartSerieArray concat (ChartSerieArray obj) {
		// Appends the elements of obj one at a time in order, so [a, b].concat([c]) yields [a, b,
		// c]. With an empty obj the receiver itself is returned.
		ChartSerieArray res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	public ChartSerie get (int ix) {
		// The cast relies on add, put and insert storing only ChartSerie values.
		return (ChartSerie)arr.get(ix);
	}
	public int find (ChartSerie elem) {
		return arr.find(elem);
	}
	public String toString () {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			// The separator is written only between elements, so an empty array prints as [] and a
			// single element as [x].
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode () {
		return arr.hashCode();
	}
}
