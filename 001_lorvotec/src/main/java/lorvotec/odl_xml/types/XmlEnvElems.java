/*
 * Keeps an immutable list of XmlEnvElem values in an ObjectArray. Each modifying method returns a
 * new XmlEnvElems wrapping the array that the matching ObjectArray call returns, and leaves this
 * list unchanged. Schema traversal walks the elements in index order, and the nested Constr
 * appends one element per element constructor, in the order they are requested.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class XmlEnvElems extends SchemaTraverser implements ImmObject {

	/**
	 * A shared empty list; Constr starts building from it.
	 */
	public final static XmlEnvElems EMPTY = new XmlEnvElems();
	
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlEnvElems";

	private final ObjectArray arr;

	private XmlEnvElems(ObjectArray arr) {
		this.arr = arr;
	}

	public XmlEnvElems() {
		this(ObjectArray.ZERO);
	}

	public boolean eq (XmlEnvElems obj) {	
		return this.arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof XmlEnvElems && eq((XmlEnvElems) obj);
	}

	public int size() {
		return arr.size();
	}

	/**
	 * add, put and insert reject null elements; this class does no index checks of its own.
	 */
	public XmlEnvElems add (XmlEnvElem elem) {
		SchemaException.ensure(elem != null);
		return new XmlEnvElems(arr.add(elem));
	}

	public XmlEnvElems put(int i, XmlEnvElem elem) {
		SchemaException.ensure(elem != null);
		return new XmlEnvElems(arr.put(i, elem));
	}

	public XmlEnvElems insert (int pos ,XmlEnvElem elem) {
		SchemaException.ensure(elem != null);
		return new XmlEnvElems(arr.insert(pos, elem));
	}

	public XmlEnvElems remove (int index) {
		return new XmlEnvElems(arr.remove(index));
	}

	public XmlEnvElems move(int oldpos, int newpos) {
		return new XmlEnvElems(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements one at a time through add, so [a] concat [b, c] passes through [a, b]
	 * to [a, b, c]; neither input changes.
	 */
	public XmlEnvElems concat (XmlEnvElems obj) {
		XmlEnvElems res = this;
		
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		
		return res;
		
	}

	public XmlEnvElem get (int ix) {
		return (XmlEnvElem) arr.get(ix);
	}

	public int find(XmlEnvElem elem) {
		return arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("[");
		for (int i = 0; i < this.size(); i++) {
			sb.append(this.get(i));
			if (i < this.size() - 1) sb.append(", ");
		}
		sb.append("]");
		
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

	public boolean schemaIsArray() {
		return true;
	}

	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {

			private int next = 0;

			// The counter belongs to each traverser, so each schemaArrayTrav call starts again at
			// index 0. It is advanced before get, hence get(next - 1).
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next = next + 1;
				return get(next - 1);
			}

			public boolean hasNext() {
				return next < size();
			}
		};
	}

	public static class Constr {

		private XmlEnvElems constructed = XmlEnvElems.EMPTY;
		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {

				private XmlEnvElem.Constr nextOrNull = null;

				// Appends the result of the open element constructor, if there is one, to the list
				// being built.
				private void disposePrevious() {
					if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
				}

				// Each call closes the previous element before opening the next, so three calls
				// followed by done yield three elements in call order.
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = XmlEnvElem.constructor();
					return nextOrNull.asUntyped();
				}

				// Closes the last element; with no nextElemConstr calls, the result stays EMPTY.
				public void done() {
					SchemaException.ensure(! isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public XmlEnvElems dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
