/*
 * Immutable value pairing a non-null string key with a flag named isRetTable; it is the element
 * type that ProcDict stores under that key. The setters return new instances, and equality and the
 * cached hash cover both fields.
 */
package lorvotec.odl.impl.utils.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public  class ProcEntry  implements ImmObject {
	private final String key;
	private final boolean isRetTable;
	
	private ProcEntry(String key, boolean isRetTable) {
		this.key = key;
		this.isRetTable = isRetTable;
	}
	
	/**
	 * SchemaException.ensure rejects a null key here and in setKey, so hashCode can call
	 * key.hashCode without a null check.
	 */
	public static ProcEntry create(String key, boolean isRetTable) {
		SchemaException.ensure(key != null); 
		SchemaException.ensure(isRetTable == true || isRetTable == false); 
		return new ProcEntry(key, isRetTable);
	} 
	
	public String getKey() {
		return this.key;
	}

	public boolean getIsRetTable() {
		return this.isRetTable;
	}

	public ProcEntry setKey(String key) {
		SchemaException.ensure(key != null); 
		return new ProcEntry(key, this.isRetTable);
	} 

	public ProcEntry setIsRetTable(boolean isRetTable) {
		SchemaException.ensure(isRetTable == true || isRetTable == false); 
		return new ProcEntry(this.key, isRetTable);
	} 
	
	public boolean equals(Object obj) {
		return obj instanceof ProcEntry && this.eq((ProcEntry)obj);
	}
	
	/**
	 * Equal when both the key (by String.equals) and the flag match; identical references
	 * short-circuit to true.
	 */
	public boolean eq(ProcEntry obj) {
		if (obj==null)
			return false;
		
		if (this==obj)
			return true;
			
		return 
			eqKey(this, obj) &&
			eqIsRetTable(this, obj);
	}
	
	private static boolean eqKey(ProcEntry o1, ProcEntry o2) {
		String f1 = o1.getKey();
		String f2 = o2.getKey();
		return f1 == null ? f2==null : f2!=null && f1.equals(f2);
	}

	private static boolean eqIsRetTable(ProcEntry o1, ProcEntry o2) {
		boolean f1 = o1.getIsRetTable();
		boolean f2 = o2.getIsRetTable();
		return f1==f2;
	}

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key=");
    out.append(this.getKey());
    out.append(", ");
    out.append("isRetTable=");
    out.append(this.getIsRetTable());
    out.append("}");
    return out.toString();
  }
  
	private int hash = 0;
	private static final int TYPE_HASH = 0x346C3A9C;
	
	/**
	 * Computed on the first call and cached. Each of the two flag values XORs a different constant
	 * into h, and a result of 0 becomes TYPE_HASH so the cache is never left at 0.
	 */
	public int hashCode() {
		if (this.hash==0) {
			int h = TYPE_HASH;
      h ^= this.key.hashCode() + 0x4928570F;
      h ^= this.isRetTable ? 0x3FBB9847 : 0xC04467B8;
			this.hash = h==0 ? TYPE_HASH : h; 
		}
		return this.hash;
	}
}
