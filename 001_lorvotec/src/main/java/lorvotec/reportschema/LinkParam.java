/*
 * Immutable name/value pair of strings, both required to be non-null. The setters return changed
 * copies. Equality compares both strings with String.equals, and the hash mixes both string hashes
 * into a value cached on first use. LinkParams stores these pairs keyed by name.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LinkParam implements ImmObject
{
	private LinkParam(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	/**
	 * Both strings are required; hashCode calls name.hashCode() and value.hashCode() without null
	 * checks.
	 */
	public static LinkParam create(String name, String value)
	{
		SchemaException.ensure(name != null);
		SchemaException.ensure(value != null);
		
		return new LinkParam(name, value);
	}

	public String getName()
	{
		return name;
	}
	
	public String getValue()
	{
		return value;
	}
	
	/**
	 * Returns a copy with the new name that keeps this one's value.
	 */
	public LinkParam setName(String name)
	{
		SchemaException.ensure(name != null);
		return new LinkParam(name, this.value);
	}
	
	public LinkParam setValue(String value)
	{
		SchemaException.ensure(value != null);
		return new LinkParam(this.name, value);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof LinkParam && eq((LinkParam)obj);
	}
	
	/**
	 * An identical reference returns true at once; otherwise the name is compared first, and the
	 * value only if the names match.
	 */
	public boolean eq(LinkParam obj)
	{
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		return
			eqName(this, obj) &&
			eqValue(this, obj);
	}

	private static boolean eqName(LinkParam o1, LinkParam o2)
	{
		String f1 = o1.getName();
		String f2 = o2.getName();
		return 
			f1 == null ? 
				f2 == null : 
				f2 != null && f1.equals(f2);
	}

	private static boolean eqValue(LinkParam o1, LinkParam o2)
	{
		String f1 = o1.getValue();
		String f2 = o2.getValue();
		return 
			f1 == null ? 
				f2 == null : 
				f2 != null && f1.equals(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		
		out.append("{");
		out.append("name=");
		out.append(getName());
		out.append(", ");
		out.append("value=");
		out.append(getValue());
		out.append("}");
		
		return out.toString();
	}
	
	/**
	 * Each string hash is offset before the XOR into the type seed, so swapping name and value
	 * generally changes the result. A zero total is stored as TYPE_HASH.
	 */
	public int hashCode()
	{
		if (hash == 0) {
			int h = TYPE_HASH; 
			h ^= name.hashCode() - 605825061;
			h ^= value.hashCode() - 1593319903;
			
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}

	private final String name;
	private final String value;
	private static final int TYPE_HASH = 365266067;
	private int hash = 0;


}
