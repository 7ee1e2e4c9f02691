/*
 * Immutable pair of a directory string and a file name string, both required to be non-null.
 * create and the set methods check that, and the set methods return a new instance rather than
 * changing this one. Equality compares both strings by content, and the hash is mixed from both
 * and cached after the first call.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DirWithFName implements ImmObject
{
	private static final int TYPE_HASH = -1843858178;
	
	/**
	 * Cached hash; 0 means not yet computed, and hashCode never stores 0.
	 */
	private int hash = 0;
	
	private final String dir;
	private final String fname;
	
	private DirWithFName
		(String dir, String fname)
	{
		this.dir = dir;
		this.fname = fname;
	}
	
	/**
	 * Rejects a null for either part; empty strings pass the check.
	 */
	public static DirWithFName create(String dir, String fname)
	{
		SchemaException.ensure(dir != null);
		SchemaException.ensure(fname != null);
		return new DirWithFName(dir, fname);
	}
	
	public String getDir()
	{
		return dir;
	}
	
	public String getFname()
	{
		return fname;
	}
	
	public DirWithFName setDir(String dir)
	{
		SchemaException.ensure(dir != null);
		return new DirWithFName(dir, fname);
	}
	
	public DirWithFName setFname(String fname)
	{
		SchemaException.ensure(fname != null);
		return new DirWithFName(dir, fname);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof DirWithFName && eq((DirWithFName)obj);
	}
	
	public boolean eq(DirWithFName obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (this == obj)
		{
			return true;
		}
		
		return eqDir(this, obj) && eqFname(this, obj);
	}
	
	private static boolean eqDir(DirWithFName o1, DirWithFName o2)
	{
		String f1 = o1.getDir();
		String f2 = o2.getDir();
		// String.equals compares characters, so two equal names built separately match where ==
		// could fail.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	
	private static boolean eqFname(DirWithFName o1, DirWithFName o2)
	{
		String f1 = o1.getFname();
		String f2 = o2.getFname();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	
	@Override
	public String toString()
	{
		// For dir "a" and fname "b" this yields {dir=a, fname=b}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("dir");
		out.append("=");
		out.append(getDir());
		out.append(", ");
		out.append("fname");
		out.append("=");
		out.append(getFname());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= dir.hashCode() + 1227373885;
			h ^= fname.hashCode() - 1607719775;
			// A 0 result is replaced so that the cache check at the top does not rerun the mix on
			// every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
}
