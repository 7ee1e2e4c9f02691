/*
 * Immutable pair of a non-null entity key and a non-null UQEState; UserQueriesDict stores it under
 * that key. The factory and both setters check for null with SchemaException.ensure and return new
 * instances. eq and the cached hashCode cover both fields.
 */
package lorvotec.odl.impl.utils.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public  class UserQueryEntry  implements ImmObject {
	private final String key;
	private final UQEState state;
	
	private UserQueryEntry(String key, UQEState state) {
		this.key = key;
		this.state = state;
	}
	
	/**
	 * Both checks must pass before construction, which lets hashCode dereference key and state
	 * without null tests.
	 */
	public static UserQueryEntry create(String key, UQEState state) {
		SchemaException.ensure(key != null); 
		SchemaException.ensure(state != null); 
		return new UserQueryEntry(key, state);
	} 
	
	public String getKey() {
		return this.key;
	}

	public UQEState getState() {
		return this.state;
	}

	public UserQueryEntry setKey(String key) {
		SchemaException.ensure(key != null); 
		return new UserQueryEntry(key, this.state);
	} 

	public UserQueryEntry setState(UQEState state) {
		SchemaException.ensure(state != null); 
		return new UserQueryEntry(this.key, state);
	} 
	
	public boolean equals(Object obj) {
		return obj instanceof UserQueryEntry && this.eq((UserQueryEntry)obj);
	}
	
	/**
	 * Keys are compared with String.equals and states with UQEState.eq, which compares variants.
	 */
	public boolean eq(UserQueryEntry obj) {
		if (obj==null)
			return false;
		
		if (this==obj)
			return true;
			
		return 
			eqKey(this, obj) &&
			eqState(this, obj);
	}
	
	private static boolean eqKey(UserQueryEntry o1, UserQueryEntry o2) {
		String f1 = o1.getKey();
		String f2 = o2.getKey();
		return f1 == null ? f2==null : f2!=null && f1.equals(f2);
	}

	private static boolean eqState(UserQueryEntry o1, UserQueryEntry o2) {
		UQEState f1 = o1.getState();
		UQEState f2 = o2.getState();
		return f1 == null ? f2==null : f2!=null && f1.eq(f2);
	}

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key=");
    out.append(this.getKey());
    out.append(", ");
    out.append("state=");
    out.append(this.getState());
    out.append("}");
    return out.toString();
  }
  
	private int hash = 0;
	private static final int TYPE_HASH = 0xE5C8CED5;
	
	/**
	 * Computed once and cached, this mixes the key and state hashes into TYPE_HASH with XOR. A
	 * result of 0 is replaced by TYPE_HASH so the cache is never left at 0.
	 */
	public int hashCode() {
		if (this.hash==0) {
			int h = TYPE_HASH;
      h ^= this.key.hashCode() + 0x4928570F;
      h ^= this.state.hashCode() - 0x5F19EEBF;
			this.hash = h==0 ? TYPE_HASH : h; 
		}
		return this.hash;
	}
}
