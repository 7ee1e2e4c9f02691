/*
 * Holds a planner link source as an immutable record of an integer core, a table name and a
 * RelLink, built through create, whose preconditions require a non-null name and link. The set*
 * methods return a fresh instance with one field replaced and leave the receiver unchanged. eq
 * compares all three fields, the link by RelLink.eq, and hashCode caches an XOR mix of the three.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.RelLink;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DbTableLink implements ImmObject
{

// Fields
	private static final int TYPE_HASH = 298103274;
	/**
	 * Cached hash; 0 means not computed yet.
	 */
	private int hash;

	private final int core;
	private final String tbl;
	private final RelLink lnk;
	

// Constructors
	{
		hash = 0;
	}
	
	private DbTableLink(int core, String tbl, RelLink lnk )
	{
		this.core = core;
		this.tbl = tbl;
		this.lnk = lnk;
	}

// Factory methods
	public static DbTableLink create(int core, String tbl, RelLink lnk )
	{
		// Preconditions
		SchemaException.ensure(true);
		SchemaException.ensure(tbl != null);
		SchemaException.ensure(lnk != null);
		
		return new DbTableLink (core, tbl, lnk );
	}
	
// Fields accessors
	public int getCore() { return core; }
	public String getTbl() { return tbl; }
	public RelLink getLink() { return lnk; }

// Wrapping functional copy methods
	public DbTableLink setCore(int core)
	{
		// Preconditions
		SchemaException.ensure(true);
		
		// The new object starts with hash 0 from the instance initializer, so its hash is
		// recomputed for the new field values.
		return new DbTableLink ( core, tbl, lnk );
	}
	public DbTableLink setTbl(String tbl)
	{
		// Preconditions
		SchemaException.ensure(tbl != null);
		
		return new DbTableLink ( core, tbl, lnk );
	}
	public DbTableLink setLink(RelLink lnk)
	{
		// Preconditions
		SchemaException.ensure(lnk != null);
		
		return new DbTableLink ( core, tbl, lnk );
	}
// Equality methods
	/**
	* Value-based equality, same as eq. This is immutable value-based implementation.
	*/
	public boolean equals(Object obj)
	{
		return (obj instanceof DbTableLink) && eq((DbTableLink)obj);
	}
	/**
	* Value-based equality. This is immutable value-based implementation.
	*/
	public boolean eq(DbTableLink obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		
		// Short-circuits: a core mismatch skips the string and link comparisons.
		return eqCore(this, obj) && eqTbl(this, obj) && eqLink(this, obj);
	}
	private static boolean eqCore(DbTableLink o1, DbTableLink o2)
	{
		int f1 = o1.getCore();
		int f2 = o2.getCore();
		
		return 
		f1 == f2;
	}
	private static boolean eqTbl(DbTableLink o1, DbTableLink o2)
	{
		String f1 = o1.getTbl();
		String f2 = o2.getTbl();
		
		return ( 
			(f1 == null ? f2 == null : f2 != null && f1.equals(f2)));
	}
	private static boolean eqLink(DbTableLink o1, DbTableLink o2)
	{
		RelLink f1 = o1.getLink();
		RelLink f2 = o2.getLink();
		
		return ( 
			(f1 == null ? f2 == null : f2 != null && f1.eq(f2)));
	}


// Diagnostic methods
	public String toString()
	{
		// Produces text such as {core=2, tbl=orders, link=...}, with the link rendered by its own
		// toString.
		StringBuffer out = new StringBuffer();
		
		
		out.append("{");
		out.append("core");
			out.append("=");
			out.append(this.getCore());
		out.append(", ");
		out.append("tbl");
			out.append("=");
			out.append(this.getTbl());
		out.append(", ");
		out.append("link");
			out.append("=");
			out.append(this.getLink());
		out.append("}");
		return out.toString();
		
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			
			h = h ^ (this.core - 606139153);
			// Calls tbl and lnk directly, relying on create and the setters having required both
			// to be non-null.
			h = h ^ (this.tbl.hashCode() + 1227389038);
			h = h ^ (this.lnk.hashCode() + -605876918);
			// A zero mix is replaced by TYPE_HASH so that 0 keeps meaning "not cached".
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
