/*
 * Immutable pair of a FromClause and a StmtEnv, both required non-null by create and by the set
 * methods. Each set method returns a new instance with one part replaced. Two instances are equal
 * when both parts match through their eq methods. The hash combines the two part hashes and is
 * cached after the first call.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.FromClause;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FromClauseWithEnv implements ImmObject
{
	private static final int TYPE_HASH = -1459560914;
	/**
	 * Filled lazily by hashCode. Zero marks "not computed yet".
	 */
	private int hash = 0;
	private final FromClause fromClause;
	private final StmtEnv env;
	private FromClauseWithEnv(FromClause fromClause, StmtEnv env)
	{
		this.fromClause = fromClause;
		this.env = env;
	}
	public static  FromClauseWithEnv create(FromClause fromClause, StmtEnv env)
	{
		SchemaException.ensure(fromClause != null);
		SchemaException.ensure(env != null);
		return new FromClauseWithEnv(fromClause, env);
	}
	public FromClause getFromClause()
	{
		return fromClause;
	}
	public StmtEnv getEnv()
	{
		return env;
	}

	public FromClauseWithEnv setFromClause(FromClause fromClause)
	{
		SchemaException.ensure(fromClause != null);
		return new FromClauseWithEnv(fromClause, env);
	}
	public FromClauseWithEnv setEnv(StmtEnv env)
	{
		SchemaException.ensure(env != null);
		return new FromClauseWithEnv(fromClause, env);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof FromClauseWithEnv && eq((FromClauseWithEnv)obj);
	}
	/**
	 * Returns false for null and true for the same instance without touching the parts. Otherwise
	 * the clause is compared before the environment.
	 */
	public boolean eq(FromClauseWithEnv obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqFromClause(this, obj) && eqEnv(this, obj);
	}
	private static boolean eqFromClause(FromClauseWithEnv o1, FromClauseWithEnv o2)
	{
		FromClause f1 = o1.getFromClause();
		FromClause f2 = o2.getFromClause();
		return f1 == null ?
			f2 == null
		:
			f2 != null &&
			f1.eq(f2);
	}
	private static boolean eqEnv(FromClauseWithEnv o1, FromClauseWithEnv o2)
	{
		StmtEnv f1 = o1.getEnv();
		StmtEnv f2 = o2.getEnv();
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
		out.append("fromClause=");
		out.append(getFromClause());
		out.append(", ");
		out.append("env=");
		out.append(getEnv());
		out.append("}");
		return out.toString();
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= fromClause.hashCode() - 402404599;
			h ^= env.hashCode() + 1227375005;
			// Zero is reserved as the not-computed marker, so a zero result is stored as TYPE_HASH
			// instead.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
