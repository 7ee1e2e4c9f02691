/*
 * Wraps an ObjectArray of XPathPath elements as an immutable list: each change method returns a
 * new selector built from the array's result and leaves this one as it was. The schema runtime
 * reads it through an array traverser that walks the indices in order, and Constr rebuilds it by
 * appending one finished element per nextElemConstr call. add, put and insert refuse null
 * elements.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class XPathSelector extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "XPathSelector";
	public boolean schemaIsArray() {
		return true;
	}
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			// Each traverser keeps its own cursor, so separate calls to schemaArrayTrav iterate
			// independently.
			private int next = 0;
			public boolean hasNext() {
				return next < size();
			}
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return get(next-1);
			}
		};
	}
	/**
	 * Shared empty instance, which Constr starts from.
	 */
	public static final XPathSelector EMPTY = new XPathSelector();
	private final ObjectArray arr;
	private XPathSelector(ObjectArray arr) {
		this.arr = arr;
	}
	public XPathSelector() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(XPathSelector obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return obj instanceof XPathSelector && eq((XPathSelector)obj);
	}
	public int size() {
		return arr.size();
	}
	public XPathSelector add(XPathPath elem){
		SchemaException.ensure(elem != null);
		return new XPathSelector(arr.add(elem)); 
	}
	public XPathSelector put(int i, XPathPath elem) {
		SchemaException.ensure(elem != null);
		return new XPathSelector(arr.put(i, elem)); 
	}
	public XPathSelector insert(int pos, XPathPath elem) {
		SchemaException.ensure(elem != null);
		return new XPathSelector(arr.insert(pos, elem)); 
	}
	public XPathSelector remove(int index) {
		return new XPathSelector(arr.remove(index)); 
	}
	public XPathSelector move(int oldpos, int newpos)  {
		return new XPathSelector(arr.move(oldpos, newpos)); 
	}
	/**
	 * Appends the other selector's elements one at a time through add, so each element is checked
	 * again and a new selector is made for each one; an empty argument returns this.
	 */
	public XPathSelector concat(XPathSelector obj) {
		XPathSelector res = this;
		for(int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	public XPathPath get(int ix) {
		return (XPathPath)arr.get(ix); 
	}
	public int find(XPathPath elem) {
		return arr.find(elem); 
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size()-1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode() {
		return arr.hashCode();
	}
	public static class Constr {
		private XPathSelector constructed = EMPTY;
		private boolean isDone = false;
		private Constr() { }
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private XPathPath.Constr nextOrNull = null;
				// Appends the element built since the previous nextElemConstr call. Before the
				// first call there is none, and nothing is added.
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.add(nextOrNull.dispose());
					}
				}
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = XPathPath.constructor();
					return nextOrNull.asUntyped();
				}
				// Adds the last open element. dispose throws unless this has run, and it may run
				// only once.
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				} };
		}
		public XPathSelector dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	public static final Constr constructor() { 
		return new Constr();
	}
}
