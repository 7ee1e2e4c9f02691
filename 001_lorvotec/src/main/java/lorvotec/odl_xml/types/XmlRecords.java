/*
 * Holds an immutable ordered list of non-null XmlEnvElem values in an ObjectArray; add, put,
 * insert, remove and move each return a new instance over the changed array. schemaArrayTrav hands
 * the elements themselves to the schema runtime as traversers in index order. The nested Constr
 * builds a list by running one XmlEnvElem constructor per element and appending each result with
 * add.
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

public class XmlRecords extends SchemaTraverser implements ImmObject {

	public final static XmlRecords EMPTY = new XmlRecords();

	private XmlRecords(final ObjectArray arr) {
		this.arr = arr;
	}

	public XmlRecords() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final XmlRecords obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(final Object obj) {
		return obj instanceof XmlRecords && eq((XmlRecords) obj);
	}

	public int size() {
		return arr.size();
	}

	public XmlRecords add(final XmlEnvElem elem) {
		SchemaException.ensure(elem != null);
		return new XmlRecords(arr.add(elem));
	}

	public XmlRecords put(final int i, final XmlEnvElem elem) {
		SchemaException.ensure(elem != null);
		return new XmlRecords(arr.put(i, elem));
	}

	public XmlRecords insert(final int pos, final XmlEnvElem elem) {
		SchemaException.ensure(elem != null);
		return new XmlRecords(arr.insert(pos, elem));
	}

	public XmlRecords remove(final int index) {
		return new XmlRecords(arr.remove(index));
	}

	public XmlRecords move(final int oldpos, final int newpos) {
		return new XmlRecords(arr.move(oldpos, newpos));
	}

	/**
	 * Repeated add copies obj's elements after this list's elements in order; an empty obj returns
	 * this unchanged.
	 */
	public XmlRecords concat(final XmlRecords obj) {
		XmlRecords res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));

		return res;
	}

	public XmlEnvElem get(final int ix) {
		return (XmlEnvElem) arr.get(ix);
	}

	public int find(final XmlEnvElem elem) {
		return arr.find(elem);
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++) {
			sb.append(get(i));
			if(i < size() - 1)
				sb.append(", ");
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
			private int next;

			{
				next = 0;
			}

			// The counter is advanced before reading, so get(next - 1) returns the element at the
			// old position: the first call moves next from 0 to 1 and returns get(0).
			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				next++;
				return XmlRecords.this.get(next - 1);
			}

			public boolean hasNext() {
				return next < XmlRecords.this.size();
			}
		};
	}

	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;

	public static final String TYPE_NAME = "XmlRecords";

	private final ObjectArray arr;

	public static class Constr {

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private XmlEnvElem.Constr nextOrNull = null;

				// A started element constructor is only disposed and appended when the next
				// element is requested or done runs, so it must be complete before either call;
				// done also guards against running twice.
				private void disposePrevious() {
					if(nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose());
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = XmlEnvElem.constructor();
					return nextOrNull.asUntyped();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Requires done to have run; returns EMPTY if no element was started.
		 */
		public XmlRecords dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}

		private XmlRecords constructed;
		private boolean isDone;

		{
			this.constructed = XmlRecords.EMPTY;
			this.isDone = false;
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
