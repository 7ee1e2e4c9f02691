/*
 * Represents one of four planner table sources as a tagged value: an integer variant code plus one
 * payload, which is a CExpr, ParamIdents or DbTableLink, or null for the all case. Factories set
 * the code and payload, and the is* tests read the code. Each as* accessor checks the code before
 * casting the payload. Equality and hashing combine the code with the payload's own equals and
 * hashCode.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.RelLink;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Kind of a planner table source: all rows, a where condition, parameters or a link.
 * One of the cases below.
 **/
public class DbTableKind implements ImmObject
{

// Fields
	private static final int TYPE_HASH = 298073476;

	/**
	 * Cached hash code; 0 means not yet computed, so hashCode fills it on its first call.
	 */
	private int hash;

	// Variant fields
	private final int variant;
	private final Object v;

	// Variants codes
	private static final int vl_all = 0;
	private static final int vl_where = 1;
	private static final int vl_param = 2;
	private static final int vl_link = 3;
	
// Constructors
	{
		hash = 0;
	}

	/**
	 * Used only for the payload-free all variant, leaving v null.
	 */
	private DbTableKind(int variant)
	{
		this.variant = variant;
		this.v = null;
	}

	private DbTableKind(int variant, Object v)
	{
		// Preconditions
		SchemaException.ensure(v != null);
		
		this.variant = variant;
		this.v = v;
	}

// Factory methods
	public static DbTableKind createAll()
	{
		// Every call returns the same shared instance, so all kinds also match through the
		// identity shortcut in eq.
		return CONST_ALL;
	}
	private static final DbTableKind CONST_ALL;
	static
	{
		CONST_ALL = new DbTableKind(vl_all);
	}

	public static DbTableKind createWhere(CExpr value)
	{
		return new DbTableKind(vl_where, value);
	}

	public static DbTableKind createParam(ParamIdents value)
	{
		return new DbTableKind(vl_param, value);
	}

	public static DbTableKind createLink(DbTableLink value)
	{
		return new DbTableKind(vl_link, value);
	}
	public static DbTableKind mkLink(int core, String tbl, RelLink lnk)
	{
		return createLink(DbTableLink.create(core, tbl, lnk));
	}

// Variants wrapping methods
	public boolean isAll()
	{
		return variant == vl_all;
	}

	public boolean isWhere()
	{
		return variant == vl_where;
	}

	/**
	 * On another variant the ensure precondition fails before the cast is tried.
	 */
	public CExpr asWhere()
	{
		// Preconditions
		SchemaException.ensure(isWhere());
		return (CExpr)v;
	}

	public boolean isParam()
	{
		return variant == vl_param;
	}

	public ParamIdents asParam()
	{
		// Preconditions
		SchemaException.ensure(isParam());
		return (ParamIdents)v;
	}

	public boolean isLink()
	{
		return variant == vl_link;
	}

	public DbTableLink asLink()
	{
		// Preconditions
		SchemaException.ensure(isLink());
		return (DbTableLink)v;
	}

// Pattern matching method template
	public void match() {
		// Branches are empty, so for the four known codes this only walks the is* chain; any other
		// code ends in Err.errM.
		if (this.isAll()) {
		}
		else if (this.isWhere()) {
		}
		else if (this.isParam()) {
		}
		else if (this.isLink()) {
		}
		
		else {throw Err.errM(this); }
	}
// Pattern matching unpack method template
	public void matchUnpack() {
		if (this.isAll()) {
			;
		}
		else if (this.isWhere()) {
			CExpr x_where = this.asWhere();
		}
		else if (this.isParam()) {
			ParamIdents x_param = this.asParam();
		}
		else if (this.isLink()) {
			DbTableLink x_link = this.asLink();
		}
		
		else {throw Err.errM(this); }
	}


// Diagnostic methods
	public String toString()
	{
		if (this.isAll())
		{
			return "all";
		}
		else if (this.isWhere())
		{
			return "where("+this.asWhere()+")";
		}
		else if (this.isParam())
		{
			return "param("+this.asParam()+")";
		}
		else if (this.isLink())
		{
			return "link("+this.asLink()+")";
		}
		
		
		else
		{
			throw SchemaException.err();
		}
	}
	public boolean eq(DbTableKind obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		
		// Same variant code is required first, then payloads are compared with equals; two all
		// kinds both hold null and so match.
		return variant == obj.variant && 
			(v == null ? obj.v == null : obj.v != null && v.equals(obj.v));
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof DbTableKind) && eq((DbTableKind)obj);
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = 0;

			// Variant term: all gives 1601, where gives 1601 + 1*(1-79) = 1523, param 1447, link
			// 1373; it is then XORed with the payload hash, or with TYPE_HASH when there is no
			// payload.
			h = 1601 + variant * (variant + -79);

			if (v != null)
			{
				h = h ^ v.hashCode();
			}
			else
			{
				h = h ^ TYPE_HASH;
			}
			// A result of 0 is replaced by TYPE_HASH so the cache test above does not recompute on
			// every call.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
