/*
 * Immutable description of one join: its JoinKind and the Predicate used as its condition, both
 * required non-null. Changes go through set methods that return a new instance and leave the
 * original untouched. Equality uses the eq methods of kind and condition. hashCode XORs their
 * offset hashes into TYPE_HASH and caches the result.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.JoinKind;
import lorvotec.odl_sql.sql.types.Predicate;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class JoinInfo implements ImmObject
{
	private static final int TYPE_HASH = -1337428712;
	/**
	 * Cached hash, computed on the first hashCode call. Zero means absent.
	 */
	private int hash = 0;
	private final JoinKind kind;
	private final Predicate condition;
	private JoinInfo(JoinKind kind, Predicate condition)
	{
		this.kind = kind;
		this.condition = condition;
	}
	public static  JoinInfo create(JoinKind kind, Predicate condition)
	{
		SchemaException.ensure(kind != null);
		SchemaException.ensure(condition != null);
		return new JoinInfo(kind, condition);
	}
	public JoinKind getKind()
	{
		return kind;
	}
	public Predicate getCondition()
	{
		return condition;
	}

	public JoinInfo setKind(JoinKind kind)
	{
		SchemaException.ensure(kind != null);
		return new JoinInfo(kind, condition);
	}
	public JoinInfo setCondition(Predicate condition)
	{
		SchemaException.ensure(condition != null);
		return new JoinInfo(kind, condition);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof JoinInfo && eq((JoinInfo)obj);
	}
	/**
	 * Null gives false and identity gives true. The kind is compared first, so differing kinds
	 * skip the predicate comparison.
	 */
	public boolean eq(JoinInfo obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqKind(this, obj) && eqCondition(this, obj);
	}
	private static boolean eqKind(JoinInfo o1, JoinInfo o2)
	{
		JoinKind f1 = o1.getKind();
		JoinKind f2 = o2.getKind();
		return f1 == null ?
			f2 == null
		:
			f2 != null &&
			f1.eq(f2);
	}
	private static boolean eqCondition(JoinInfo o1, JoinInfo o2)
	{
		Predicate f1 = o1.getCondition();
		Predicate f2 = o2.getCondition();
		return f1 == null ?
			f2 == null
		:
			f2 != null &&
			f1.eq(f2);
	}
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("kind=");
		out.append(getKind());
		out.append(", ");
		out.append("condition=");
		out.append(getCondition());
		out.append("}");
		return out.toString();
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= kind.hashCode() - 605906716;
			h ^= condition.hashCode() - 97590837;
			// Because zero means "not computed", a zero mix is swapped for TYPE_HASH so later
			// calls do not recompute it.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
