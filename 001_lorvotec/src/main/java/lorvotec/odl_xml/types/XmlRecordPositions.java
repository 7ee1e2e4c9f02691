/*
 * Holds an immutable set of XmlEntity values in an ObjectRecord, each stored under the key its own
 * getKey() returns. put and remove return a new instance around the changed record and never alter
 * the receiver. eq and hashCode both ignore order: eq matches entries by key, and hashCode XORs
 * the entry hashes. schemaArrayTrav hands the entities themselves to the schema runtime as array
 * elements. The nested Constr rebuilds a set by creating one XmlEntity constructor per element and
 * putting each finished entity in.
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

public class XmlRecordPositions extends SchemaTraverser implements ImmObject {

	public final static XmlRecordPositions EMPTY = new XmlRecordPositions();

	/**
	 * Used as the hash whenever the XOR of entry hashes is zero, including the empty collection.
	 */
	private final static int TYPE_HASH = 0x23381e22;

	private XmlRecordPositions(final ObjectRecord map) {
		this.map = map;
	}

	private XmlRecordPositions() {
		this(ObjectRecord.ZERO);
	}

	public final static XmlRecordPositions create() {
		return EMPTY;
	}

	/**
	 * Returns false on null or differing sizes; a shortcut returns true when both references are
	 * the same instance.
	 */
	public boolean eq(final XmlRecordPositions obj) {
		if(obj == null)
			return false;

		if(this == obj)
			return true;

		if(map.size() != obj.map.size())
			return false;

		// Each XmlEntity is looked up in obj by its own key, not by position, so two collections
		// built in different orders still compare equal.
		for(final Iterator it = map.iterator(); it.hasNext(); ) {
			final Object value = ((ObjectRecord.Entry) it.next()).value;
			final XmlEntity e1 = castElem(value);
			final XmlEntity e2 = obj.tryGet(getKey(e1));
			if(e2 == null)
				return false;

			if(!eqElem(e1, e2))
				return false;
		}

		return true;
	}

	private static boolean eqElem(final XmlEntity o1, final XmlEntity o2) {
		return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}

	public boolean equals(final Object obj) {
		return obj instanceof XmlRecordPositions && eq((XmlRecordPositions) obj);
	}

	public boolean hasKey(final String key) {
		return map.hasField(key);
	}

	private static XmlEntity castElem(final Object obj) {
		return (XmlEntity) obj;
	}

	public XmlEntity tryGet(final String key) {
		return castElem(map.get(key));
	}

	public XmlEntity[] getAll() {
		final XmlEntity[] res = new XmlEntity[map.size()];
		int ix = 0;
		for(final Iterator it = map.iterator(); it.hasNext(); )
			res[ix++] = castElem(((ObjectRecord.Entry) it.next()).value);

		return res;
	}

	public int size() {
		return map.size();
	}

	/**
	 * A null entity or null key is rejected up front, since the key is what later lookups with
	 * tryGet, hasKey and remove rely on.
	 */
	public XmlRecordPositions put(final XmlEntity elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new XmlRecordPositions(map.put(getKey(elem), elem));
	}

	private String getKey(final XmlEntity elem) {
		return elem.getKey();
	}

	public XmlRecordPositions remove(final String key) {
		SchemaException.ensure(key != null);
		return new XmlRecordPositions(map.removeKey(key));
	}

	public String toString() {
		final XmlEntity[] data = getAll();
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
	 * Lazily caches the XOR of the value hashes, with 0 meaning not computed yet; a zero XOR is
	 * replaced by TYPE_HASH so it is not recomputed on every call.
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
				final XmlEntity next = castElem(((ObjectRecord.Entry) iter.next()).value);
				return next;
			}

			public boolean hasNext() {
				return iter.hasNext();
			}
		};
	}

	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;

	public static final String TYPE_NAME = "XmlRecordPositions";

	private final ObjectRecord map;

	private int hash = 0;

	public static class Constr {

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private XmlEntity.Constr nextOrNull = null;

				// The previous XmlEntity constructor is only disposed and put into constructed
				// when the next element starts or done runs, so it must be complete by then; done
				// also refuses to run twice.
				private void disposePrevious() {
					if(nextOrNull != null)
						constructed = constructed.put(nextOrNull.dispose());
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = XmlEntity.constructor();
					return nextOrNull.asUntyped();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public XmlRecordPositions dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}

		private XmlRecordPositions constructed;
		private boolean isDone;

		{
			this.constructed = XmlRecordPositions.EMPTY;
			this.isDone = false;
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
