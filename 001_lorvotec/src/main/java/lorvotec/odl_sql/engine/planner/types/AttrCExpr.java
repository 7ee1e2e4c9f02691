/*
 * Immutable reference to one attribute of one table inside a core, together with the attribute's
 * data type. The core is an int index that SqlProducer resolves counting from the end of its core
 * list. Setters return changed copies, equality covers all four fields, and the hash code is
 * cached after first use.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AttrCExpr implements ImmObject
{
	/**
	 * Cached hash; 0 marks it as not yet computed.
	 */
	private int hash = 0;

	private static final int TYPE_HASH = 1981098343;

	/**
	 * Core position counted from the end of the enclosing core list; 0 is the last one.
	 */
	private final int core;
	private final String tbl;
	private final AttrRef attr;
	private final DataType type;

	private AttrCExpr(int core, String tbl, AttrRef attr, DataType type)
	{
		this.core = core;
		this.tbl = tbl;
		this.attr = attr;
		this.type = type;
	}

	/**
	 * Creates an instance of AttrCExpr with the validation of consistency of all parameters on the creation time.
	 * Throws a runtime exception if any of them is not valid.
	 */
	public static AttrCExpr create(int core, String tbl, AttrRef attr, DataType type)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(tbl != null);
		SchemaException.ensure(attr != null);
		SchemaException.ensure(type != null);
		return new AttrCExpr(core, tbl, attr, type);
	}

	public int getCore()
	{
		return core;
	}

	public String getTbl()
	{
		return tbl;
	}

	public AttrRef getAttr()
	{
		return attr;
	}

	public DataType getType()
	{
		return type;
	}

	/**
	 * No range check is made on the index; any int, including a negative one, is accepted.
	 */
	public AttrCExpr setCore(int core)
	{	
		SchemaException.ensure(true);
		return new AttrCExpr(core, tbl, attr, type);
	}

	public AttrCExpr setTbl(String tbl)
	{
		SchemaException.ensure(tbl != null);
		return new AttrCExpr(core, tbl, attr, type);
	}

	public AttrCExpr setAttr(AttrRef attr)
	{
		SchemaException.ensure(attr != null);
		return new AttrCExpr(core, tbl, attr, type);
	}

	public AttrCExpr setType(DataType type)
	{
		SchemaException.ensure(type != null);
		return new AttrCExpr(core, tbl, attr, type);
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof AttrCExpr) && eq((AttrCExpr) o);
	}

	/**
	 * Reference equality returns early; otherwise core, table name, attribute and type must all
	 * match.
	 */
	public boolean eq(AttrCExpr obj)
	{
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else
		{
			return eqCore(this, obj) && eqTbl(this, obj) && eqAttr(this, obj) && eqType(this, obj);
		}
	}

	private static boolean eqCore(AttrCExpr o1, AttrCExpr o2)
	{
		int f1 = o1.getCore();
		int f2 = o2.getCore();
		return (f1 == f2);
	}

	/**
	 * The table name uses String.equals, so the match is exact and case-sensitive.
	 */
	private static boolean eqTbl(AttrCExpr o1, AttrCExpr o2)
	{
		String f1 = o1.getTbl();
		String f2 = o2.getTbl();
		if (f1 == null)
			return (f2 == null ? true : false);
		else
			return ((f2 != null) && f1.equals(f2));
	}

	private static boolean eqAttr(AttrCExpr o1, AttrCExpr o2)
	{
		AttrRef f1 = o1.getAttr();
		AttrRef f2 = o2.getAttr();
		if (f1 == null)
			return (f2 == null ? true : false);
		else
			return ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqType(AttrCExpr o1, AttrCExpr o2)
	{
		DataType f1 = o1.getType();
		DataType f2 = o2.getType();
		if (f1 == null)
			return (f2 == null ? true : false);
		else
			return ((f2 != null) && f1.eq(f2));
	}

	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("core");
		out.append("=");
		out.append(getCore());
		out.append(", ");
		out.append("tbl");
		out.append("=");
		out.append(getTbl());
		out.append(", ");
		out.append("attr");
		out.append("=");
		out.append(getAttr());
		out.append(", ");
		out.append("type");
		out.append("=");
		out.append(getType());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode()
	{
		// Computed once, combining the int core directly and the other fields through their
		// hashCode.
		if (hash == 0)
		{
			int h = TYPE_HASH;

			h ^= (core - 606139153);
			h ^= tbl.hashCode() + 1227389038;
			h ^= attr.hashCode() - 606193855;
			h ^= type.hashCode() - 605623158;

			// A 0 result is replaced with TYPE_HASH, so the cache check does not mistake a
			// computed value for an empty one.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
