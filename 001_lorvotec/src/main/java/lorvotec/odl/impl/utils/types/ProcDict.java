/*
 * Immutable dictionary of ProcEntry values, keyed by each entry's own key and backed by an
 * ObjectRecord. put and remove build a new record instead of changing the current one. Lookups go
 * straight to the record, while getAll, toString, eq and hashCode all walk its iteration. The hash
 * is computed lazily and cached.
 */
package lorvotec.odl.impl.utils.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public  class ProcDict  implements ImmObject {
	public static final ProcDict EMPTY = new ProcDict();
	
	private final ObjectRecord map;
	
	
	private ProcDict(ObjectRecord map) {
		this.map = map;
	}
	
	private ProcDict() {
		this(ObjectRecord.ZERO);
	}
	
	public static final ProcDict create() {
		return EMPTY;
	}
	
	/**
	 * Sizes must match, and each entry here must find an eq entry under the same key in obj. With
	 * equal sizes this covers both sides, whatever the iteration order.
	 */
	public boolean eq(ProcDict obj) {
		if (obj==null)
			return false;
		
		if (this==obj)
			return true;
		
		if (this.map.size() != obj.map.size())
			return false;
		
		for (Iterator it=this.map.iterator(); it.hasNext(); ) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			
			Object value = entry.value;
			ProcEntry e1 = castElem(value);
			ProcEntry e2 = obj.tryGet(getKey(e1));
			
			if (e2==null)
				return false;
			
			if ( ! eqElem(e1, e2) )
				return false;
		}
		
		return true; 
	}
	
	private static boolean eqElem(ProcEntry o1, ProcEntry o2) {
		return o1==null ? o2==null : o2!=null && o1.eq(o2);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof ProcDict && this.eq((ProcDict)obj);
	}
	
	public boolean hasKey(String key) {
		return this.map.hasField(key);
	}
	
	private static ProcEntry castElem(Object obj) {
		return (ProcEntry)obj;
	}
	
	public ProcEntry tryGet(String key) {
		return (ProcEntry)this.map.get(key);
	}
	
	public ProcEntry[] getAll() {
		ProcEntry[] res = new ProcEntry[this.map.size()];
		int ix=0;
		for (Iterator it=this.map.iterator(); it.hasNext(); ) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			
			Object value = entry.value;
			
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	public int size() {
		return this.map.size();
	}
	
	/**
	 * A null entry or a null key fails SchemaException.ensure. Otherwise the entry goes under its
	 * own key in a new dictionary, and this one is unchanged.
	 */
	public ProcDict put(ProcEntry elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new ProcDict( this.map.put(getKey(elem), elem) );
	}

	private String getKey(ProcEntry elem) {
		return elem.getKey();
	}

	public ProcDict remove(String key) {
		SchemaException.ensure(key != null);
		return new ProcDict( this.map.removeKey(key) );
	}
	
  public String toString() {
    ProcEntry[] data = getAll();	 
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<data.length; i++) {
      sb.append(data[i]);
      if (i<this.size()-1) {
        sb.append(", ");  
      }
    }
    sb.append("]");
    return sb.toString();
  }
  
	private int hash = 0;
	private static final int TYPE_HASH = 0xC7E1EC4C;
	
	/**
	 * XOR of the value hashes does not depend on order, which matches eq. A total of 0 is swapped
	 * for TYPE_HASH so the cache never stays 0 and the loop runs only once.
	 */
	public int hashCode() {
		if (this.hash==0) {
			int h = this.hash;
			for (Iterator it=this.map.iterator(); it.hasNext(); ) {
				ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
				
				Object value = entry.value;
				
				h ^= value.hashCode();
			}
			this.hash = h==0 ? TYPE_HASH : h; 
		}
		return this.hash;
	}  
}
