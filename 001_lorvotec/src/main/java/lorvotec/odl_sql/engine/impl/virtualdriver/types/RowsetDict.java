/*
 * Immutable string-keyed dictionary of ExtSqlRowsetElem values built on an ObjectRecord. put and
 * remove return a new RowsetDict and leave the receiver unchanged, starting from EMPTY or the
 * no-argument constructor. Lookups (tryGet, tryGetEntry, hasKey) and bulk reads (getAll,
 * getAllValues) cast the stored objects back to ExtSqlRowsetElem. eq, hashCode and toString all
 * walk the record's iterator, and the hash is computed lazily once and then cached in a field.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class RowsetDict implements ImmObject{
	public static final class Entry{
		public final String key;
		public final ExtSqlRowsetElem value;
		
		public Entry(String key, ExtSqlRowsetElem value){
			this.key = key;
			this.value = value;
		}
	}
	
	public static final RowsetDict EMPTY = new RowsetDict();
	private final ObjectRecord map;

	private RowsetDict(ObjectRecord map){
		this.map = map;
	}
	
	public RowsetDict(){ this(ObjectRecord.ZERO); }
	
	/**
	 * The dictionaries are equal when their sizes match and every key of this record is found in
	 * the other with an eq element; equal sizes plus containment of all keys means both hold the
	 * same key set.
	 */
	public boolean eq(RowsetDict obj){
		if (obj == null) return false;
		if (this == obj) return true;
		
		if (map.size() != obj.map.size()) return false;

		Iterator it = map.iterator();
		while (it.hasNext()) {
			ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null) return false;
			if (!eqElem(castElem(e1.value), e2.value)) return false;
		}
		return true;
	}

	private static boolean eqElem(ExtSqlRowsetElem o1, ExtSqlRowsetElem o2){
		return o1 == null? o2 == null : o2 != null && o1.eq(o2);
	}	

	public boolean equals(Object obj){
		return obj instanceof RowsetDict && eq((RowsetDict)obj);
	}
	
	public boolean hasKey(String key){ return map.hasField(key); }
	
	private static ExtSqlRowsetElem castElem(Object obj){
		return (ExtSqlRowsetElem)obj;
	}
	
	public ExtSqlRowsetElem tryGet(String key){
		return (ExtSqlRowsetElem)map.get(key);
	}
	
	public Entry tryGetEntry(String key){
		if (hasKey(key))
			return new Entry(key, castElem(map.get(key)));
		else return null;
	}
	
	public Entry[] getAll(){
		// The array is sized from map.size() and filled in the record's iteration order, so its
		// length always equals size().
		Entry res[] = new Entry[map.size()];
		int ix = 0;
		
		Iterator it = map.iterator();
		while (it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}

	public ExtSqlRowsetElem[] getAllValues(){
		ExtSqlRowsetElem res[] = new ExtSqlRowsetElem[map.size()];
		int ix = 0;
		
		Iterator it = map.iterator();
		while (it.hasNext()) {
			Object value = ((ObjectRecord.Entry)it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	public RowsetDict put(String key, ExtSqlRowsetElem elem){
		// Neither a null key nor a null element is accepted, so the dictionary never stores a null
		// value through put.
		SchemaException.ensure(elem != null && key != null);
		return new RowsetDict(map.put(key, elem));
	}
	
	public RowsetDict remove(String key){
		SchemaException.ensure(key != null);
		return new RowsetDict(map.removeKey(key));
	}
	
	public int size(){ return map.size(); }
	
	public String toString(){
		Entry data[] = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; ++i){
			sb.append(data[i].key + " = " + data[i].value);
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString(); 
	}
	
	private static final int TYPE_HASH = 1227322430;	
	private int hash = 0;
	
	/**
	 * Entries are combined by XOR, which does not depend on iteration order, so equal dictionaries
	 * get the same hash however their records are ordered. An empty dictionary leaves h at 1. A
	 * zero result is replaced with TYPE_HASH because 0 marks the cache field as not yet computed.
	 */
	public int hashCode(){
		if (hash == 0){
			int h = 1;
			Iterator it = map.iterator();
			while (it.hasNext()) {
				ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				h ^= b | ~a;
			}
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
}
