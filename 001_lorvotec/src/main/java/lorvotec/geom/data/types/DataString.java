/*
 * Immutable string value tagged with a DataStringKind. create and both setters require non-null
 * parts, and the setters return new copies. Equality compares the text with equals and the kind
 * with DataStringKind.eq, and the hash mixes both and is cached after the first call.
 */
package lorvotec.geom.data.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataString implements ImmObject
{
	private static final int TYPE_HASH = -1024511877;
	/**
	 * Cache for hashCode; zero means not yet computed.
	 */
	private int hash=0;
	
	private final String val;
	private final DataStringKind kind;
	
	private DataString(String val, DataStringKind kind)
	{
		this.val=val;
		this.kind=kind;
	}
			
	public static DataString create(String val, DataStringKind kind)
	{
		SchemaException.ensure(val != null);
		SchemaException.ensure(kind != null);
		return new DataString(val, kind);
	}
	
	public String getVal()
	{
		return val;
	}
	
	public DataStringKind getKind()
	{
		return kind;
	}
	
	public DataString setVal(String v)
	{
		SchemaException.ensure(v != null);
		return new DataString(v, kind);
	}
	
	public DataString setKind(DataStringKind v)
	{
		SchemaException.ensure(v != null);
		return new DataString(val, v);
	}
	
	public boolean equals(Object o)
	{
		return o instanceof DataString && eq((DataString) o);
	}
	
	public boolean eq(DataString o)
	{
		if(o==null) return false;
		if(this == o) return true;
		
		return eqVal(this, o) && eqKind(this, o);
	}
	
	private static boolean eqVal(DataString o1, DataString o2)
	{
		String a = o1.getVal();
		String b = o2.getVal();
		return a==null?b==null:(b!=null && a.equals(b));
	}
	
	private static boolean eqKind(DataString o1, DataString o2)
	{
		DataStringKind a = o1.getKind();
		DataStringKind b = o2.getKind();
		// Uses the kind's eq, which compares the variant number and any attached value.
		return a==null?b==null:(b!=null && a.eq(b));
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("val=");
		sb.append(getVal());
		sb.append(", ");
		sb.append("kind=");
		sb.append(getKind());
		sb.append("}");
		return sb.toString();
	}
	
	public int hashCode()
	{
		if(hash==0)
		{
			int a = TYPE_HASH;
			// val and kind are dereferenced without checks; this relies on the non-null checks in
			// create and the setters, which are the only callers of the constructor.
			a ^= val.hashCode()+1227390929;
			a ^= kind.hashCode()-605906716;
			// A zero result is replaced by TYPE_HASH so the zero cache sentinel is never stored.
			hash = a==0?TYPE_HASH:a;
		}
		return hash;
	}
}
