/*
 * Maps String keys to UFPotExpr values on top of an ObjectRecord. put and remove return a new
 * dictionary around the record that the matching ObjectRecord call gives back. Values can be read
 * singly, as Entry pairs, or as arrays in the record's iteration order. Equality compares entry by
 * entry, and the hash is computed once and cached. Schema code sees the dictionary as an array of
 * key/value elements, both when traversing it through schemaArrayTrav and when building it through
 * Constr.
 */
package lorvotec.ufn.intf.types;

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

public class UFPotExprsDict extends SchemaTraverser implements ImmObject {

	public static final UFPotExprsDict EMPTY = new UFPotExprsDict();

	private final static int TYPE_HASH = 1948422224; 
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFPotExprsDict";
	
	final ObjectRecord map;
	/**
	 * Cached hash where 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;

	/**
	 * Key/value pair handed out by tryGetEntry and getAll.
	 */
	public static final class Entry {
		public final String key;
		public final UFPotExpr value;
		
		public Entry(String key, UFPotExpr value) {
			this.key = key;
			this.value = value;
		}
	}
	
	private UFPotExprsDict(ObjectRecord map) {
		this.map = map;
	}
	
	public UFPotExprsDict() {
		this(ObjectRecord.ZERO);
	}

	/**
	 * Sizes must match first. Then each key of this must be found in obj through tryGetEntry, with
	 * a value that eqElem accepts. This separates a missing key from a present one.
	 */
	public boolean eq(UFPotExprsDict obj) {
		if(obj == null) 
			return false;
		else if(this == obj) 
			return true;
		else if(this.map.size() != obj.map.size())
			return false;
		else {
			Iterator it = map.iterator();
			while(it.hasNext()) {
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				Entry e2 = obj.tryGetEntry(e1.key);
				if(e2 == null)
					return false;
				else if(!eqElem(castElem(e1.value), e2.value))
					return false;
			} 
			return true;
		}
	}

	private static boolean eqElem(UFPotExpr o1, UFPotExpr o2) {
		return (o1 == null) ? o2 == null : (o2 != null && o1.eq(o2));
	}
	
	// Methods ...
	//----------------------------------------------------------------------------------------------
	
	public boolean equals(Object obj) {
		return obj instanceof UFPotExprsDict && eq((UFPotExprsDict) obj);
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}
	
	static UFPotExpr castElem(Object obj) {
		return (UFPotExpr) obj;
	}

	/**
	 * Unlike tryGetEntry, this does not ask hasKey first; it passes on whatever map.get gives for
	 * the key.
	 */
	public UFPotExpr tryGet(String key) {
		return (UFPotExpr) map.get(key);
	}

	public Entry tryGetEntry(String key) {
		if(hasKey(key))
			return new Entry(key, castElem(map.get(key)));
		else
			return null;
	}

	
	/**
	 * Fills an array sized by map.size() in the record's iteration order. getAllValues walks the
	 * same order.
	 */
	public Entry[] getAll() {
		Entry[] res = new Entry[map.size()];
		int ix = 0; 
		Iterator it = map.iterator();
		while(it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	
	public UFPotExpr[] getAllValues() {
		UFPotExpr[] res = new UFPotExpr[map.size()];
		int ix = 0; 
		Iterator it = map.iterator();
		while(it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next(); 
			Object value = entry.value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	public UFPotExprsDict put(String key, UFPotExpr elem) {
        // Both key and value must be non-null or SchemaException is thrown.
        SchemaException.ensure(elem != null && key != null);
		return new UFPotExprsDict(map.put(key, elem));
	}
	
	public UFPotExprsDict remove(String key) {
        SchemaException.ensure(key != null);
		return new UFPotExprsDict(map.removeKey(key));
	}
	
	public int size() {
		return map.size();
	}
	
	public String toString() {
		Entry[] data = getAll(); 
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < data.length; i++) {
			sb.append(data[i].key+" = "+data[i].value);
			if(i<size()-1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * XORs (value hash | ~key hash) over all entries, so iteration order does not change the
	 * result. Starting from 1, an empty dictionary hashes to 1. One entry whose key hash is 0
	 * gives 1 ^ -1 = -2. A total of 0 is replaced by TYPE_HASH so the cache test still sees a
	 * computed value.
	 */
	public int hashCode() {
		if(hash == 0) {
			int h = 1;
			Iterator it = map.iterator();
			while(it.hasNext()) {
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next(); 
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				h = h ^ (b | ~a);
			} 
			hash = h != 0 ? h : TYPE_HASH; 
		}
		return hash;
	}
	
	// Schema traverser
	//----------------------------------------------------------------------------------------------	

	@Override
	public boolean schemaIsArray() { 
		return true; 
	}

	@Override
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			Iterator iter = UFPotExprsDict.this.map.iterator();

			public SchemaTraverser next() { 
				return new SchemaTraverser() {
					// The entry is taken from the shared iterator when next creates this
					// traverser, so each next call moves forward by one entry.
					ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next(); 
					public boolean schemaIsDictExtKey() {
						return true; 
					}
					public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
						return new DictExtKeyElemTraverser() {
							public SchemaTraverser getEntry() { 
								UFPotExpr next = castElem(entry.value);
								return next; 
							}
							public String getKey() { 
								return entry.key; 
							}
						};
					}
				};
			}
			public boolean hasNext() { return iter.hasNext(); }
		};
	}
	
	// Constructor
	//----------------------------------------------------------------------------------------------	

	public static class Constr {
		private UFPotExprsDict constructed = EMPTY;
		private boolean isDone = false;
		private Constr() { }
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private UFPotExpr.Constr nextValOrNull = null;

				// Each element is a key/value pair. entryConstr starts a fresh UFPotExpr
				// constructor, and done(key) disposes it and puts the value under key. The
				// constructor slot is shared by all elements of this array constructor, so
				// entryConstr must come before done(key) for every entry.
				public UntypedConstr nextElemConstr() {
					return new DictExtKeyElemConstr() {
						// Per-entry flag, separate from the outer isDone, so each entry accepts a
						// single done(key).
						private boolean isDone = false;
						public UntypedConstr entryConstr() {
							SchemaException.ensure(!isDone);
							nextValOrNull = UFPotExpr.constructor();
							return nextValOrNull.asUntyped();
						}
						public void done(String key) {
							SchemaException.ensure(!isDone);
							constructed = constructed.put(key, nextValOrNull.dispose());
							isDone = true;
						}
					}; 
				}
				// Entries are already stored as each done(key) runs, so finishing only sets the
				// flag that dispose checks.
				public void done() {
					SchemaException.ensure(!isDone);
					isDone = true;
				}
			};
		}
		/**
		 * Throws unless done has run on the untyped array constructor.
		 */
		public UFPotExprsDict dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
		
	public final static Constr constructor() { return new Constr(); }

}
