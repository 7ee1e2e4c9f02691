/*
 * Wraps an ObjectArray as an immutable list of chart series. Every edit returns a new wrapper
 * around the array that the ObjectArray operation returns. The schema traverser walks the elements
 * in index order. Constr builds a list element by element: each nextElemConstr call first appends
 * the previous element's result, and done appends the last one.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSChartSerieArray extends SchemaTraverser implements ImmObject {
	
	/**
	 * A shared empty list; Constr starts from it, so a construction with no elements returns this
	 * exact instance.
	 */
	public static final RSChartSerieArray EMPTY = new RSChartSerieArray();
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChartSerieArray";
	
	private final ObjectArray arr;
	
	private RSChartSerieArray(ObjectArray arr) {
		this.arr = arr;
	}
	public RSChartSerieArray() {
		this(ObjectArray.ZERO);
	}
	
	/**
	 * Equality and hashing both come from the wrapped ObjectArray, so they depend on its own
	 * element comparison.
	 */
	public boolean eq(RSChartSerieArray obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof RSChartSerieArray && eq((RSChartSerieArray)obj);
	}
	
	public int size() {
		return arr.size();
	}
	
	/**
	 * Null elements are rejected here, in put and in insert, so get never returns null for a
	 * stored slot.
	 */
	public RSChartSerieArray add(RSChartSerie elem) {
		SchemaException.ensure(elem != null);
		return new RSChartSerieArray(arr.add(elem));
	}
	
	public RSChartSerieArray put(int i, RSChartSerie elem) {
		SchemaException.ensure(elem != null);
		return new RSChartSerieArray(arr.put(i, elem));
	}
	
	public RSChartSerieArray insert(int pos, RSChartSerie elem) {
		SchemaException.ensure(elem != null);
		return new RSChartSerieArray(arr.insert(pos, elem));
	}
	
	public RSChartSerieArray remove(int index) {
		return new RSChartSerieArray(arr.remove(index));
	}
	
	public RSChartSerieArray move(int oldpos, int newpos) {
		return new RSChartSerieArray(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends each element of obj in order through add, for example [a, b] concat [c] gives [a, b,
	 * c]; an empty obj returns this unchanged.
	 */
	public RSChartSerieArray concat(RSChartSerieArray obj) {
		RSChartSerieArray res = this;
		for (int i=0; i<obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public RSChartSerie get(int ix) {
		return (RSChartSerie)arr.get(ix);
	}
	
	public int find(RSChartSerie elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i=0; i<size(); i++) {
			sb.append(get(i));
			// The separator goes only between elements, so one element prints as [x] and none
			// prints as [].
			if (i < size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode() {
		return arr.hashCode();
	}
	
	/******* Constructor and Schema *******/
	
	public boolean schemaIsArray() { return true; }
	/**
	 * Cursor-based traversal: next is incremented before the read, so get(next-1) returns the
	 * element at the old cursor position.
	 */
	public ArrayTraverser schemaArrayTrav() { return new ArrayTraverser() {
		private int next = 0;
		public SchemaTraverser next() {
			SchemaException.ensure(hasNext());
			next++;
			return get(next-1);
		}
		public boolean hasNext() {
			return next < size();
		}
	};
	}
	
	public static class Constr {
		private RSChartSerieArray constructed = EMPTY;
		private boolean isDone = false;
		
		private Constr() {}
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				// The element constructor currently being filled; it is added to constructed when
				// the next element starts or when done runs.
				private RSChartSerie.Constr nextOrNull = null;
				private void disposePrevious() {
					if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
				}
				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = RSChartSerie.constructor();
					return nextOrNull.asUntyped();
				}
				@Override
				public void done() {
					// done may run only once. Zero elements leave constructed as EMPTY.
					SchemaException.ensure( !isDone );
					disposePrevious();
					isDone = true;
				}
			};
		}
		public RSChartSerieArray dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public final static Constr constructor() {
		return new Constr();
	}
	
}
