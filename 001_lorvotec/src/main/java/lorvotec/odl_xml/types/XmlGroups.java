/*
 * Holds an immutable set of XmlGroupEntry values, each stored under the key that entry's own
 * getKey() returns, in an ObjectRecord. put and remove leave the receiver unchanged and return a
 * new instance around the updated record. Equality compares sizes and then looks up each entry of
 * one side under its key in the other, so insertion order does not matter, and hashCode XORs entry
 * hashes for the same reason. The schema runtime reads the entries as array elements through
 * schemaArrayTrav. The nested Constr builds an instance by passing each element constructor's
 * result to put once the next element or done is requested.
 */
package lorvotec.odl_xml.types;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class XmlGroups extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty instance; create() and each new Constr start from it, which works because
	 * instances are never modified in place.
	 */
	public final static XmlGroups EMPTY = new XmlGroups();

	private final static int TYPE_HASH = 0x032a08ab;

	private XmlGroups(final ObjectRecord map) {
		this.map = map;
	}

	private XmlGroups() {
		this(ObjectRecord.ZERO);
	}

	public final static XmlGroups create() {
		return EMPTY;
	}

	/**
	 * Returns false on null or a size mismatch; otherwise every entry here must have an eq-equal
	 * entry stored under the same key in obj.
	 */
	public boolean eq(final XmlGroups obj) {
		if(obj == null)
			return false;

		if(this == obj)
			return true;

		if(map.size() != obj.map.size())
			return false;

		for(final Iterator it = map.iterator(); it.hasNext(); ) {
			final Object value = ((ObjectRecord.Entry) it.next()).value;
			final XmlGroupEntry e1 = castElem(value);
			final XmlGroupEntry e2 = obj.tryGet(getKey(e1));
			if(e2 == null)
				return false;

			if(!eqElem(e1, e2))
				return false;
		}

		return true;
	}

	private static boolean eqElem(final XmlGroupEntry o1, final XmlGroupEntry o2) {
		return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}

	public boolean equals(final Object obj) {
		return obj instanceof XmlGroups && eq((XmlGroups) obj);
	}

	public boolean hasKey(final String key) {
		return map.hasField(key);
	}

	private static XmlGroupEntry castElem(final Object obj) {
		return (XmlGroupEntry) obj;
	}

	public XmlGroupEntry tryGet(final String key) {
		return castElem(map.get(key));
	}

	public XmlGroupEntry[] getAll() {
		final XmlGroupEntry[] res = new XmlGroupEntry[map.size()];
		int ix = 0;
		for(final Iterator it = map.iterator(); it.hasNext(); )
			res[ix++] = castElem(((ObjectRecord.Entry) it.next()).value);

		return res;
	}

	public int size() {
		return map.size();
	}

	/**
	 * Rejects a null entry or one with a null key, because the key decides where the entry is
	 * stored and how tryGet finds it later.
	 */
	public XmlGroups put(final XmlGroupEntry elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new XmlGroups(map.put(getKey(elem), elem));
	}

	private String getKey(final XmlGroupEntry elem) {
		return elem.getKey();
	}

	public XmlGroups remove(final String key) {
		SchemaException.ensure(key != null);
		return new XmlGroups(map.removeKey(key));
	}

	public String toString() {
		final XmlGroupEntry[] data = getAll();
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < data.length; i++) {
			sb.append(data[i]);
			if(i < size() - 1)
				sb.append(", ");
		}

		sb.append("]");
		return sb.toString();
	}

	/**
	 * Caches the XOR of all entry hashes in hash, where 0 means not yet computed; a zero result,
	 * as for the empty set, is stored as TYPE_HASH so the cache stays filled.
	 */
	public int hashCode() {
		if(hash == 0) {
			int h = hash;
			for(final Iterator it = map.iterator(); it.hasNext(); ) {
				final Object value = ((ObjectRecord.Entry) it.next()).value;
				h ^= value.hashCode();
			}

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

	public boolean schemaIsArray() {
		return true;
	}

	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			private java.util.Iterator iter;

			{
				this.iter = map.iterator();
			}

			public SchemaTraverser next() {
				final XmlGroupEntry next = castElem(((ObjectRecord.Entry) iter.next()).value);
				return next;
			}

			public boolean hasNext() {
				return iter.hasNext();
			}
		};
	}

	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;

	public static final String TYPE_NAME = "XmlGroups";

	private final ObjectRecord map;

	private int hash = 0;

	public static class Constr {

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private XmlGroupEntry.Constr nextOrNull = null;

				// Element constructors are finished lazily: the previous one is disposed and put
				// into constructed only when the next element is requested or done is called, so
				// each element must be fully filled before then.
				private void disposePrevious() {
					if(nextOrNull != null)
						constructed = constructed.put(nextOrNull.dispose());
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = XmlGroupEntry.constructor();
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
		 * Only valid after done; returns EMPTY if no element was ever started.
		 */
		public XmlGroups dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}

		private XmlGroups constructed;
		private boolean isDone;

		{
			this.constructed = XmlGroups.EMPTY;
			this.isDone = false;
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
