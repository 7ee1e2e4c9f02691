/*
 * Keeps a collection of XMLPrimKeyEntry values keyed by each entry's element name, stored in an
 * ObjectRecord. put and remove wrap the record returned by the ObjectRecord call in a new
 * XMLPrimKeyMap, leaving this object's final map field as it was. Equality, hashing and string
 * form walk the record's entries, and schemaArrayTrav exposes the values as an array to the schema
 * runtime. The nested Constr rebuilds a map one element at a time, ending with done and then
 * dispose.
 */
package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class XMLPrimKeyMap extends SchemaTraverser implements ImmObject {
	/**
	 * Shared empty instance; create and each new Constr start from it.
	 */
	public static final XMLPrimKeyMap EMPTY = new XMLPrimKeyMap();
	
	private static final int TYPE_HASH = -2047844326;
	
	public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "XMLPrimKeyMap";
	private final ObjectRecord map;
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int hash = 0;
	
	private XMLPrimKeyMap(ObjectRecord map) {
		this.map = map;
	}
	
	private XMLPrimKeyMap() {
		this(ObjectRecord.ZERO);
	}
	
	public static final XMLPrimKeyMap create() {
		return EMPTY;
	}

	/**
	 * Content comparison: sizes must match, then every entry here must be found in obj under its
	 * element name and be eq to the one found there.
	 */
	public boolean eq(XMLPrimKeyMap obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		if (this.map.size() != obj.map.size())  {
			return false;
		} else {
			Iterator diter = this.map.iterator();
			while (diter.hasNext()) {
				ObjectRecord.Entry dentry = (ObjectRecord.Entry) diter.next();
				XMLPrimKeyEntry del1 = castElem(dentry.value);
				XMLPrimKeyEntry del2 = obj.tryGet(getKey(del1));
				if (del2 == null) {
					return false;
				} else if (!eqElem(del1, del2)) {
					return false;
				}
			}
			return true;
		}
	}

	private static boolean eqElem(XMLPrimKeyEntry o1, XMLPrimKeyEntry o2) {
		return o1 == null ? o2 == null : o2 == null ? false : o1.eq(o2);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof XMLPrimKeyMap) && eq((XMLPrimKeyMap) obj);
	}
	
	public boolean hasKey(String key) {
		return this.map.hasField(key);
	}
	
	private static XMLPrimKeyEntry castElem(Object obj) {
		return (XMLPrimKeyEntry) obj;
	}
	
	public XMLPrimKeyEntry tryGet(String key) {
		return castElem(this.map.get(key));
	}
	
	/**
	 * Values come out in the record's iteration order; the array length is size(), one slot per
	 * entry.
	 */
	public XMLPrimKeyEntry[] getAll() {
		XMLPrimKeyEntry[] res = new XMLPrimKeyEntry[this.map.size()];
		int ix = 0;
		Iterator iter = this.map.iterator();
		while (iter.hasNext()) {
			ObjectRecord.Entry e = (ObjectRecord.Entry) iter.next();
			res[ix++] = castElem(e.value);
		}
		return res;
	}
	
	public int size() {
		return this.map.size();
	}
	
	/**
	 * The key comes from the entry itself via getElemName, so an entry with no element name is
	 * rejected.
	 */
	public XMLPrimKeyMap put(XMLPrimKeyEntry elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new XMLPrimKeyMap(this.map.put(getKey(elem), elem));
	}
	
	private String getKey(XMLPrimKeyEntry elem) {
		return elem.getElemName();
	}
	
	public XMLPrimKeyMap remove(String key) {
		SchemaException.ensure(key != null);
		return new XMLPrimKeyMap(this.map.removeKey(key));
	}
	
	public String toString() {
		XMLPrimKeyEntry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i=0; i < data.length; i++) {
			sb.append(data[i]);
			// Adds a separator after each element but the last, e.g. [a, b, c].
			if (i < size()-1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * XOR makes the hash independent of iteration order. An empty map, or hashes that cancel to 0,
	 * yields TYPE_HASH instead, keeping 0 as the not-computed marker.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = this.hash;
			Iterator diter = this.map.iterator();
			while (diter.hasNext()) {
				ObjectRecord.Entry dentry = (ObjectRecord.Entry) diter.next();
				Object dval = dentry.value;
				h ^= dval.hashCode();
			}
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}
	

	public boolean schemaIsArray() { return true; }

	public ArrayTraverser schemaArrayTrav() {
		return 
			new ArrayTraverser() {
				private Iterator iter = map.iterator();
				
				public SchemaTraverser next() {
					ObjectRecord.Entry e = (ObjectRecord.Entry) this.iter.next();
					XMLPrimKeyEntry next = castElem(e.value);
					return next;
				}
				
				public boolean hasNext() {
					return this.iter.hasNext();
				}
			};
	}
	

	
	public static class Constr {
		private XMLPrimKeyMap constructed = XMLPrimKeyMap.EMPTY;
		private boolean isDone = false;
		
		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return
				new ArrayConstr() {
					private XMLPrimKeyEntry.Constr nextOrNull = null;
					
					// Adds the entry opened by the previous nextElemConstr to constructed; an
					// element only lands once the next one starts or done runs.
					private void disposePrevious() {
						if (this.nextOrNull != null) {
							constructed = constructed.put(this.nextOrNull.dispose());
						} 
					}
					
					public UntypedConstr nextElemConstr() {
						disposePrevious();
						nextOrNull = XMLPrimKeyEntry.constructor();
						return nextOrNull.asUntyped();
					}
					
					public void done() {
						SchemaException.ensure(!isDone);
						disposePrevious();
						isDone = true;
					}
				};
		}
		
		public XMLPrimKeyMap dispose() {
			// done must have run via the untyped constructor first.
			SchemaException.ensure(this.isDone);
			return this.constructed;
		}
	}
	
	
	public static final Constr constructor() {
		return new Constr();
	}
	
}
