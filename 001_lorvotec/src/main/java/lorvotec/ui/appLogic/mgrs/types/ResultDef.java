/*
 * Immutable pair of an SPResultDef and a checked flag. create and the two setters reject a null
 * result and return fresh instances, so an existing ResultDef never changes. setResult keeps the
 * current flag, and setChecked keeps the current result. Equality compares the result through its
 * own eq and the flag by value, and the hash is computed once from both fields and cached.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.SPResultDef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ResultDef implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = 184390280;

	private int hash = 0;

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static ResultDef create(
		final SPResultDef result, final boolean checked)
	{
		SchemaException.ensure(result != null);
		SchemaException.ensure(checked || !checked);

		return new ResultDef(result, checked);
	}

	//
	// Access Fields
	///////////////////////////////////////////////////////////////////////////

	public SPResultDef getResult()
	{
		return this.result;
	}

	public boolean getChecked()
	{
		return this.checked;
	}

	//
	// Modify Fields
	///////////////////////////////////////////////////////////////////////////

	public ResultDef setResult(final SPResultDef result)
	{
		SchemaException.ensure(result != null);

		return new ResultDef(result, this.checked);
	}

	public ResultDef setChecked(final boolean checked)
	{
		SchemaException.ensure(checked || !checked);

		return new ResultDef(this.result, checked);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private ResultDef(
		final SPResultDef result, final boolean checked)
	{
		this.result = result;
		this.checked = checked;
	}

	//
	// Equalities
	///////////////////////////////////////////////////////////////////////////

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof ResultDef && this.eq((ResultDef) obj);
	}

	/**
	 * Identical references are equal at once; otherwise both the result, compared through
	 * SPResultDef.eq, and the flag must match.
	 */
	public boolean eq(final ResultDef obj)
	{
		if( obj == null ) return false;
		else if( this == obj ) return true;
		else {
			return ResultDef.eqResult(this, obj) &&
				ResultDef.eqChecked(this, obj);
		}
	}

	private static boolean eqResult(
		final ResultDef o1, final ResultDef o2)
	{
		final SPResultDef f1 = o1.getResult();
		final SPResultDef f2 = o2.getResult();

		return f1 == null
			? f2 == null
			: f2 != null && f1.eq(f2);
	}

	private static boolean eqChecked(
		final ResultDef o1, final ResultDef o2)
	{
		final boolean f1 = o1.getChecked();
		final boolean f2 = o2.getChecked();

		return f1 == f2;
	}

	//
	// toString
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String toString()
	{
		// Produces text like {result=..., checked=true}, with the result shown by its own
		// toString.
		final StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("result=");
		out.append(this.getResult());
		out.append(", ");
		out.append("checked=");
		out.append(this.getChecked());
		out.append("}");

		return out.toString();
	}

	//
	// Hash Code
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int hashCode()
	{
		if ( this.hash == 0 ) {
			// Starts from TYPE_HASH and XORs in the result hash shifted by a constant, with the
			// int addition wrapping on overflow. It then XORs in one of two values that are
			// bitwise complements of each other, so checked and unchecked differ in every bit of
			// that term.
			int h = TYPE_HASH;

			h ^= this.result.hashCode() + 2036076909;
			h ^= this.checked ? -1661357993 : 1661357992;

			// 0 is the not-yet-computed marker for the cache, so a computed 0 is stored as
			// TYPE_HASH instead.
			this.hash = h == 0 ? TYPE_HASH : h;
		}

		return this.hash;
	}

	//
	// Private Members
	///////////////////////////////////////////////////////////////////////////

	private final SPResultDef result;

	private final boolean checked;
}
