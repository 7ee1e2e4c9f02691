/*
 * Maps string keys to NamedExpr values in an immutable dictionary backed by an ObjectRecord.
 * Lookups read the record, and put and remove return a new ExprDict wrapping the record they get
 * back. Equality and hashCode ignore iteration order. Generic schema code sees the dictionary as
 * an array of key/entry elements through schemaArrayTrav, and Constr rebuilds it by putting each
 * decoded element into a dictionary that starts as EMPTY.
 */
package lorvotec.odl.intf.types.query;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class ExprDict extends SchemaTraverser implements ImmObject {

		/**
		 * Shared empty instance over ObjectRecord.ZERO and the starting value of every Constr.
		 */
		public static final ExprDict EMPTY = new ExprDict();

		private static final int TYPE_HASH = -1860002965;


		/**
		 * Key/value pair handed out by tryGetEntry and getAll; it is separate from the record's
		 * own entries.
		 */
		public final static class Entry {
			public final String key;
			public final NamedExpr value;

			public Entry(final String keyP, final NamedExpr valueP)  {
				key = keyP;
				value = valueP;
			}
		}

		public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

		public static final String TYPE_NAME = "ExprDict";

		/**
		 * The backing record that every read goes through.
		 */
		final ObjectRecord map;

		private int hash = 0;

		private ExprDict(final ObjectRecord mapP)  {
			map = mapP;
		}

		public ExprDict() {
			this(ObjectRecord.ZERO);
		}

		/**
		 * Sizes must match first; then every key of this dictionary must be found in objP with an
		 * eq-equal value. A key missing from objP makes tryGetEntry return null and the result
		 * false.
		 */
		public boolean eq(final ExprDict objP) {
			if (objP == null) {
				return false;
			} else if (this == objP){
				return true;
			} else {
				if ((this.map.size() != objP.map.size())) {
					return false;
				}
				for (final Iterator it = this.map.iterator(); it.hasNext(); ) {
					final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
					final ExprDict.Entry e2 = objP.tryGetEntry(e1.key);
					if (e2 == null) {
						return false;
					}
					if (!eqElem(ExprDict.castElem(e1.value), e2.value)) {
						return false;
					}
				}
				return true;
			}
		}

		private static boolean eqElem(final NamedExpr el1P, final NamedExpr el2P) {
			return el1P == null ? el2P == null : el2P != null && el1P.eq(el2P);
		}

		public boolean equals(final Object objP)  {

			return ((objP instanceof ExprDict) && this.eq((ExprDict)objP));

		}

		public boolean hasKey(String keyP)  {

			return map.hasField(keyP);

		}

		static NamedExpr castElem(final Object objP) {
			return (NamedExpr)objP;
		}

		/**
		 * Returns the raw map.get result cast to NamedExpr; use hasKey or tryGetEntry when absence
		 * must be told apart.
		 */
		public NamedExpr tryGet(final String keyP) {
			return castElem(map.get(keyP));

		}

		/**
		 * Checks hasKey before reading, so a missing key yields null rather than an entry.
		 */
		public ExprDict.Entry tryGetEntry(final String keyP) {
			if (hasKey(keyP)) {
				return new ExprDict.Entry(keyP, castElem(map.get(keyP)));
			} else {
				return null;
			}
		}

		/**
		 * The array is sized from map.size() and filled in the record's iteration order.
		 */
		public ExprDict.Entry[] getAll() {
			final ExprDict.Entry[] res = new ExprDict.Entry[map.size()];
			int ix = 0;
			for (final Iterator it = map.iterator(); it.hasNext(); ) {
				final ObjectRecord.Entry e = (ObjectRecord.Entry)it.next();
				res[ix++] = new ExprDict.Entry(e.key, ExprDict.castElem(e.value));
			}
			return res;
		}

		public NamedExpr[] getAllValues() {
			final NamedExpr[] res = new NamedExpr[map.size()];
			int ix = 0;
			for (final Iterator it = map.iterator(); it.hasNext(); ) {
				ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
				res[ix++] = ExprDict.castElem(entry.value);
			}
			return res;
		}

		/**
		 * Both key and value must be non-null; the result is a new dictionary and the receiver is
		 * unchanged as seen through its own map.
		 */
		public ExprDict put(String keyP, NamedExpr valP)  {
			SchemaException.ensure(valP != null && keyP != null);

			return new ExprDict(map.put(keyP, valP));
		}

		public ExprDict remove(String keyP)  {
			SchemaException.ensure(keyP != null);

			return new ExprDict(map.removeKey(keyP));
		}

		public int size() {
			return map.size();
		}

		/**
		 * Renders entries as [k1 = v1, k2 = v2], with no separator after the last one; an empty
		 * dictionary gives [].
		 */
		public String toString() {
			ExprDict.Entry[] data = getAll();
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for (int i = 0; i < data.length; ++i) {
				sb.append(data[i].key + " = " + data[i].value);
				if (i < this.size()-1) {
					sb.append(", ");
				}
			}
			sb.append("]");
			return sb.toString();
		}

		/**
		 * Starts at 1 and XORs in b | ~a for each entry. Because XOR does not depend on order,
		 * iteration order cannot change the result, which matches eq. A zero result is replaced by
		 * TYPE_HASH so the cache stays filled.
		 */
		public int hashCode() {
			if(hash == 0) {
				int h = 1;
				for (final Iterator it = this.map.iterator(); it.hasNext(); ){
					final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
					int a = e1.key.hashCode();
					int b = e1.value.hashCode();
					h ^= b | ~a;
				}
				hash = h == 0 ? TYPE_HASH : h;
			}
			return hash;
		}

	@Override
  public boolean schemaIsArray() {
	    return true;
	}

	@Override
  public ArrayTraverser schemaArrayTrav() {
	    return (new ArrayTraverser() {
	        Iterator iter = map.iterator();
	        @Override
	        public SchemaTraverser next() {
	            return (new SchemaTraverser() {
	                ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();
	                @Override
	                public boolean schemaIsDictExtKey() {
	                    return true;
	                }

	                @Override
	                public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
	                    return (new DictExtKeyElemTraverser() {
	                        @Override
	                        public SchemaTraverser getEntry() {
	                            final NamedExpr next = ExprDict.castElem(entry.value);
	                            return next;
	                        }
	                        @Override
	                        public String getKey() {
	                            return entry.key;
	                        }
	                    });
	                }
	            });
	        }

	        @Override
	        public boolean hasNext() {
	            return iter.hasNext();
	        }

	    });
	}

		/**
		 * For each element, entryConstr must come before done(key): entryConstr creates the
		 * NamedExpr builder, and done(key) disposes it into the dictionary under that key.
		 * nextValOrNull is shared by all elements, so the order matters.
		 */
		public static class Constr {

			private ExprDict constructed;

			private boolean isDone;

			private Constr() {
				this.constructed = ExprDict.EMPTY;
				this.isDone = false;
			}

			public UntypedConstr asUntyped() {
				return (new ArrayConstr() {
					private NamedExpr.Constr nextValOrNull = null;
					@Override
					public UntypedConstr nextElemConstr() {
						return (new DictExtKeyElemConstr() {
							private boolean isDone = false;

							@Override
							public UntypedConstr entryConstr()  {
								SchemaException.ensure(!isDone);
								nextValOrNull = NamedExpr.constructor();
								return nextValOrNull.asUntyped();
							}

							@Override
							public void done(final String key)  {
								SchemaException.ensure(!isDone);
								constructed = constructed.put(key, nextValOrNull.dispose());
								isDone = true;

							}
						});
					}
					@Override
					public void done()  {
						SchemaException.ensure(!isDone);
						isDone = true;
					}
				});
			}

			/**
			 * Returns the dictionary accumulated by the element puts and is valid only after
			 * done().
			 */
			public ExprDict dispose()  {
				SchemaException.ensure(this.isDone);
				return constructed;
			}
		}


		public static final Constr constructor() {
		    return new Constr();
		}
}
