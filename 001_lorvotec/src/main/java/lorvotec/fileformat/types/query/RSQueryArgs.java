/*
 * Holds an immutable, ordered list of RSQueryArg values in an ObjectArray, where every edit
 * returns a new instance and leaves the receiver as it was. Elements can be read by index or
 * looked up. The list is walked in order by an array traverser for schema-driven output. It can
 * also be built element by element through the nested Constr, which appends one finished element
 * each time a new one starts or done is called.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSQueryArgs extends SchemaTraverser implements ImmObject {
	public static final RSQueryArgs EMPTY = new RSQueryArgs();
	public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "RSQueryArgs";
	
	private final ObjectArray arr;
	
	private RSQueryArgs(ObjectArray arr) {
		this.arr = arr;
	}
	
	public RSQueryArgs() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(RSQueryArgs obj) {
		return arr.equals(obj.arr);
	}
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof RSQueryArgs && eq((RSQueryArgs) obj));
	}
	public int size() { return arr.size(); }
	
	
	/**
	 * Null elements are rejected before they reach the backing array; put and insert apply the
	 * same check.
	 */
	public RSQueryArgs add(RSQueryArg elem) {
		SchemaException.ensure(elem != null);
		return new RSQueryArgs(arr.add(elem));
	}
	public RSQueryArgs put(int i, RSQueryArg elem) {
		SchemaException.ensure(elem != null);
		return new RSQueryArgs(arr.put(i, elem));
	}
	public RSQueryArgs insert(int pos, RSQueryArg elem) {
		SchemaException.ensure(elem != null);
		return new RSQueryArgs(arr.insert(pos, elem));
	}
	public RSQueryArgs remove(int index) {
		return new RSQueryArgs(arr.remove(index));
	}
	public RSQueryArgs move(int oldpos, int newpos) {
		return new RSQueryArgs(arr.move(oldpos, newpos));
	}
	/**
	 * Appends obj's elements one at a time through add, creating an intermediate list for each
	 * element: with this=[a] and obj=[b, c] the result is [a, b, c], and both inputs stay
	 * unchanged.
	 */
	public RSQueryArgs concat(RSQueryArgs obj) {
		RSQueryArgs res = this;
		for(int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	
	public RSQueryArg get(int ix) {
		return (RSQueryArg) arr.get(ix);
	}
	public int find(RSQueryArg elem) {
		return arr.find(elem);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++) {
			sb.append(get(i));
			// The separator goes only between elements, so two elements print as [x, y] and an
			// empty list prints as [].
			if(i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode() {
		return arr.hashCode();
	}
	
	public boolean schemaIsArray() { return true; }
	
	public ArrayTraverser schemaArrayTrav() { 
		return new ArrayTraverser() {
			// Index of the element the next call returns; it is incremented before the lookup, so
			// get(next - 1) is the element being handed out.
			private int next = 0;
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return get(next - 1);
			}
			public boolean hasNext() {
				return next < size();
			}
		};
	}
	
	public static class Constr {
		private RSQueryArgs constructed = EMPTY;
		private boolean isDone = false;
		private Constr() {}
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private RSQueryArg.Constr nextOrNull = null;
				// Finishes the element builder handed out last, if there is one, and appends its
				// result. It runs before a new element starts and again from done, so the final
				// element is added too.
				private void disposePrevious() {
					if(nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose());
				}
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = RSQueryArg.constructor();
					return nextOrNull.asUntyped();
				}
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public RSQueryArgs dispose() {
			// The list can only be taken after done has run on the untyped builder; a second done
			// call fails its own check.
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
