/*
 * Holds either a SelectStmt (variant 0) or an empty marker (variant 1), stored as a variant number
 * and an untyped value. createStmt wraps a non-null statement, while createEmpty returns one
 * shared instance. isStmt and isEmpty test the variant, and asStmt casts the value only after that
 * check passes. Equality and the cached hash look at the variant first and the statement second.
 */
package lorvotec.odl_sql.engine.sqlplan;

import lorvotec.odl_sql.sql.types.SelectStmt;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PlanSelectStmt implements ImmObject
{

	private final int variant;
	private final Object value;
	private int hash = 0;
	private static final int TYPE_HASH = 759686925;
	private static final int NOTHING_HASH = TYPE_HASH;
	/**
	 * Shared empty instance; it holds no value, so its value field is null.
	 */
	private static final PlanSelectStmt CONST_EMPTY = new PlanSelectStmt(1);

	private PlanSelectStmt(int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private PlanSelectStmt(int variant, Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static PlanSelectStmt createStmt(SelectStmt value)
	{
		return new PlanSelectStmt(0, value);
	}

	public static PlanSelectStmt createEmpty()
	{
		return CONST_EMPTY;
	}

	public boolean isStmt()
	{
		return this.variant == 0;
	}

	public SelectStmt asStmt()
	{
		SchemaException.ensure(isStmt()); 

		return (SelectStmt) this.value;
	}

	public boolean isEmpty()
	{
		return this.variant == 1;
	}

	public void match()
	{
		if (isStmt() || isEmpty())
		{
			return;
		} else
		{
			throw Err.errM(this);
		}
	}

	/**
	 * For variant 0 the statement is unpacked through asStmt, which repeats the variant check; the
	 * empty variant returns without touching value.
	 */
	public void matchUnpack()
	{
		if (isStmt())
		{
			asStmt(); return;
		} else if (isEmpty())
		{
			return;
		} else
		{
			throw Err.errM(this);
		}
	}

	public String toString()
	{
		if (isStmt())
		{
			return "stmt(" + asStmt() + ")";
		} else if (isEmpty())
		{
			return "empty";
		} else
		{
			throw SchemaException.err();
		}
	}

	public boolean eq(PlanSelectStmt obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (this == obj)
		{
			return true;
		}

		// An empty marker never equals a statement, because the variants differ even before the
		// values are compared.
		return variant == obj.variant // Check dynamic type
				&& (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}

	public boolean equals(Object obj)
	{
		return obj instanceof PlanSelectStmt && eq((PlanSelectStmt) obj);
	}

	public int hashCode()
	{
		if (hash == 0)
		{
			// A statement starts from 0*(0-79)+1601 = 1601 and then XORs its own hash; the empty
			// variant starts from 1*(1-79)+1601 = 1523 and XORs NOTHING_HASH instead.
			int h = variant * (variant - 79) + 1601; // Compute dynamic type hash
			if (value != null)
			{
				h = h ^ value.hashCode(); // Hash non-null value
			} else
			{
				h = h ^ NOTHING_HASH;
			}
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}

}
