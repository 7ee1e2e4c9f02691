/*
 * An immutable list of non-null strings built on an ObjectArray, where every edit returns a new
 * StringArray and leaves the receiver unchanged. It takes part in the schema runtime in two
 * directions. The traverser side reports itself as an array and hands out one simple string value
 * per element. The nested Constr works the other way: it collects elements from an untyped array
 * constructor one at a time, and its result may be read only after done() has been called.
 */
package lorvotec.odl.intf.types.datatypes;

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

public class StringArray extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty instance, and the starting value that each Constr extends through add.
	 */
	public static final StringArray EMPTY = new StringArray();

	public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;

	public static final String TYPE_NAME = "StringArray";

	final private ObjectArray arr;

	/**
	 * Only wraps an existing ObjectArray, so the public operations below can build their results
	 * without copying elements here.
	 */
	private StringArray(ObjectArray arr) {
		this.arr = arr;
	}

	public StringArray() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(StringArray obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof StringArray && eq((StringArray ) obj);
	}
	
	public int size() {
		return arr.size();
	}
	
	/**
	 * Null elements are rejected so that get's cast and toString never see null; add, put and
	 * insert follow the same rule.
	 */
	public StringArray add(String elem) {
		SchemaException.ensure(elem != null);
		return new StringArray(arr.add(elem));
	}

	public StringArray put(int i, String elem) {
		SchemaException.ensure(elem != null);
		return new StringArray(arr.put(i, elem));
	}
	
	public StringArray insert(int pos, String elem) {
		SchemaException.ensure(elem != null);
		return new StringArray(arr.insert(pos,elem));
	}
	
	public StringArray remove(int index) {
		return new StringArray(arr.remove(index));
	}

	public StringArray move(int oldpos, int newpos) {
		return new StringArray(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements one at a time, building an intermediate array per element, so an
	 * empty obj returns this itself.
	 */
	public StringArray concat(StringArray obj) {
		StringArray res = this;
		for(int i=0;i<obj.size();i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public String get(int ix) {
		return (String) arr.get(ix);
	}

	public int find(String elem) {
		return arr.find(elem);
	}
	
	/**
	 * Two elements "a" and "b" print as "[a, b]", and an empty array prints as "[]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0;i<this.size();i++) {
			sb.append(this.get(i));
			if (i<this.size()-1)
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
	 * Each element traverser keeps the index of its own element.
	 */
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {

			private int next = 0;

			public SchemaTraverser next() {
				SchemaException.ensure(hasNext());
				// Reading next and then incrementing it means the first call yields index 0, and
				// hasNext stops the calls at size().
				final int ix = next++;
				return new SchemaTraverser() {

					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createString(StringArray.this.get(ix));
					}

					public boolean schemaIsSimple() {
						return true;
					}
				};
			}

			public boolean hasNext() {
				return next < StringArray.this.size();
			}
		};
	}
	
	
	public static class Constr {

		/**
		 * Grows by one add for each finished element, and starts from EMPTY rather than from a
		 * fresh instance.
		 */
		private StringArray constructed = StringArray.EMPTY;

		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {

				private SimpleConstr nextOrNull = null;

				// An element's value is added only when the following element is requested or
				// done() is called, so the last element is stored by done().
				private void disposePrevious() {
					if (nextOrNull != null)
						constructed = constructed.add(nextOrNull.dispose().asString());
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = SimpleConstr.create();
					return nextOrNull;
				}

				public void done() {
					// A second done() fails here, before the pending element could be added twice.
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Reading the result before done() fails, because the last element may not have been added
		 * yet.
		 */
		public StringArray dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}
}
