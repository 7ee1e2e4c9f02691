/*
 * Immutable dictionary of UserQueryEntry values, keyed by each entry's own key.
 * UserQueriesAppender uses it to record which user-query entities to remove from the current model
 * and which to copy from the old one. Every put or remove builds a new dictionary over a new
 * ObjectRecord. getAll returns the entries in the record's iteration order, which is the order the
 * appender applies them in.
 */
package lorvotec.odl.impl.utils.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public  class UserQueriesDict  implements ImmObject {
	/**
	 * Starting point that the appender grows with put; create() returns this same instance.
	 */
	public static final UserQueriesDict EMPTY = new UserQueriesDict();
	
	private final ObjectRecord map;
	
	
	private UserQueriesDict(ObjectRecord map) {
		this.map = map;
	}
	
	private UserQueriesDict() {
		this(ObjectRecord.ZERO);
	}
	
	public static final UserQueriesDict create() {
		return EMPTY;
	}
	
	/**
	 * Value equality: sizes must be equal, then each entry here must have an eq entry under the
	 * same key in obj, so iteration order does not matter.
	 */
	public boolean eq(UserQueriesDict obj) {
		if (obj==null)
			return false;
		
		if (this==obj)
			return true;
		
		if (this.map.size() != obj.map.size())
			return false;
		
		for (Iterator it=this.map.iterator(); it.hasNext(); ) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			
			Object value = entry.value;
			UserQueryEntry e1 = castElem(value);
			UserQueryEntry e2 = obj.tryGet(getKey(e1));
			
			if (e2==null)
				return false;
			
			if ( ! eqElem(e1, e2) )
				return false;
		}
		
		return true; 
	}
	
	private static boolean eqElem(UserQueryEntry o1, UserQueryEntry o2) {
		return o1==null ? o2==null : o2!=null && o1.eq(o2);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof UserQueriesDict && this.eq((UserQueriesDict)obj);
	}
	
	public boolean hasKey(String key) {
		return this.map.hasField(key);
	}
	
	private static UserQueryEntry castElem(Object obj) {
		return (UserQueryEntry)obj;
	}
	
	public UserQueryEntry tryGet(String key) {
		return (UserQueryEntry)this.map.get(key);
	}
	
	public UserQueryEntry[] getAll() {
		UserQueryEntry[] res = new UserQueryEntry[this.map.size()];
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
	 * A null entry or a null key fails SchemaException.ensure. The entry is stored under its own
	 * key in a new dictionary, leaving this one unchanged.
	 */
	public UserQueriesDict put(UserQueryEntry elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new UserQueriesDict( this.map.put(getKey(elem), elem) );
	}

	private String getKey(UserQueryEntry elem) {
		return elem.getKey();
	}

	public UserQueriesDict remove(String key) {
		SchemaException.ensure(key != null);
		return new UserQueriesDict( this.map.removeKey(key) );
	}
	
  public String toString() {
    UserQueryEntry[] data = getAll();	 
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
	private static final int TYPE_HASH = 0xBBB8EB51;
	
	/**
	 * Order-independent XOR of the value hashes, cached after the first call. A total of 0 becomes
	 * TYPE_HASH so the hash is computed only once.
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
