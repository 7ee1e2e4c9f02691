/*
 * Holds an immutable ordered list of non-null strings in an ObjectArray, where each edit (add,
 * put, insert, remove, move) returns a new instance and leaves the receiver as it was. The schema
 * runtime reads it through schemaArrayTrav, which exposes each string as a simple string value.
 * The nested Constr builds an instance by collecting one simple value per element and appending it
 * with add.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class XmlRecordKeys extends SchemaTraverser implements ImmObject {

	public final static XmlRecordKeys EMPTY = new XmlRecordKeys();

	private XmlRecordKeys(final ObjectArray arr) {
		this.arr = arr;
	}

	public XmlRecordKeys() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final XmlRecordKeys obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(final Object obj) {
		return obj instanceof XmlRecordKeys && eq((XmlRecordKeys) obj);
	}

	public int size() {
		return arr.size();
	}

	public XmlRecordKeys add(final String elem) {
		SchemaException.ensure(elem != null);
		return new XmlRecordKeys(arr.add(elem));
	}

	public XmlRecordKeys put(final int i, final String elem) {
		SchemaException.ensure(elem != null);
		return new XmlRecordKeys(arr.put(i, elem));
	}

	public XmlRecordKeys insert(final int pos, final String elem) {
		SchemaException.ensure(elem != null);
		return new XmlRecordKeys(arr.insert(pos, elem));
	}

	public XmlRecordKeys remove(final int index) {
		return new XmlRecordKeys(arr.remove(index));
	}

	public XmlRecordKeys move(final int oldpos, final int newpos) {
		return new XmlRecordKeys(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's strings one at a time through add, so each step builds a new instance; for
	 * example [a] concat [b, c] goes through [a, b] to [a, b, c].
	 */
	public XmlRecordKeys concat(final XmlRecordKeys obj) {
		XmlRecordKeys res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));

		return res;
	}

	public String get(final int ix) {
		return (String) arr.get(ix);
	}

	public int find(final String elem) {
		return arr.find(elem);
	}

	/**
	 * Prints the strings comma-separated in brackets, e.g. [x, y]; no separator follows the last
	 * index.
	 */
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

	/**
	 * next counts the elements already handed out. Each element traverser keeps the index of its
	 * own element.
	 */
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			private int next;

			{
				next = 0;
			}

			public SchemaTraverser next() {
				// Calling next past the end fails this ensure check rather than reading beyond the
				// list.
				SchemaException.ensure(hasNext());
				final int ix = next++;
				return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() {
						// Reads through the outer instance at call time; since instances never
						// change, this is the same string that was there when next was called.
						return SimpleVal.createString(XmlRecordKeys.this.get(ix));
					}

					public boolean schemaIsSimple() {
						return true;
					}
				};
			}

			public boolean hasNext() {
				return next < XmlRecordKeys.this.size();
			}
		};
	}

	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;

	public static final String TYPE_NAME = "XmlRecordKeys";

	private final ObjectArray arr;

	public static class Constr {

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private SimpleConstr nextOrNull = null;

				// The previous SimpleConstr is disposed and its value converted with asString only
				// when a new element is requested or done runs, so each element must be filled
				// before either call.
				private void disposePrevious() {
					if(nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose().asString());
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = SimpleConstr.create();
					return nextOrNull;
				}

				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Fails unless done has run; the result is EMPTY when no element was ever requested.
		 */
		public XmlRecordKeys dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}

		private XmlRecordKeys constructed;
		private boolean isDone;

		{
			this.constructed = XmlRecordKeys.EMPTY;
			this.isDone = false;
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
