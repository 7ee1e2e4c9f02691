/*
 * Holds an immutable pair of non-null strings, succ and name. create, setSucc and setName each
 * check their argument for null before building a new instance, so every instance has both fields
 * set. eq compares both strings by content, and hashCode offsets each string's hash by its own
 * constant, XORs both into TYPE_HASH and caches the result.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;

public class AFMLigature implements ImmObject
{
	public static AFMLigature create(String succ, String name)
	{
		schema.runtime.err.SchemaException.ensure(succ != null);
		schema.runtime.err.SchemaException.ensure(name != null);
		return new AFMLigature(succ, name);
	}

	private AFMLigature(String succ, String name)
	{
		this.succ = succ;
		this.name = name;
	}

	public String getSucc()
	{
		return succ;
	}
	private final String succ;

	public String getName()
	{
		return name;
	}
	private final String name;

	/**
	 * Returns a new ligature with succ replaced; the receiver keeps its old value.
	 */
	public AFMLigature setSucc(String succ)
	{
		schema.runtime.err.SchemaException.ensure(succ != null);
		return new AFMLigature(succ, name);
	}

	public AFMLigature setName(String name)
	{
		schema.runtime.err.SchemaException.ensure(name != null);
		return new AFMLigature(succ, name);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AFMLigature && eq((AFMLigature) obj);
	}

	public boolean eq(AFMLigature obj)
	{
		if (obj == null) return false;
		if (this == obj)
			return true;
		// Both strings must match by content; succ is compared first.
		return eqSucc(this, obj) && eqName(this, obj);
	}

	private static boolean eqSucc(AFMLigature o1, AFMLigature o2)
	{
		final String f1 = o1.getSucc();
		final String f2 = o2.getSucc();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqName(AFMLigature o1, AFMLigature o2)
	{
		final String f1 = o1.getName();
		final String f2 = o2.getName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	@Override
	public String toString()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("succ");out.append("=");out.append(getSucc());out.append(", ");
		out.append("name");out.append("=");out.append(getName());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// No null check is needed here, because the guards in create and in both setters keep
			// both fields non-null.
			h ^= (succ.hashCode() - 605657198);
			h ^= (name.hashCode() - 605825061);
			// A zero mix is stored as TYPE_HASH, so a 0 in the cache field still means the hash is
			// not computed yet.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	private int hash = 0;

	private static final int TYPE_HASH = 1901323507;


}
