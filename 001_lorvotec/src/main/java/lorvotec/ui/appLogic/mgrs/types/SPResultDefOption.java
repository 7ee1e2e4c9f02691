/*
 * Optional ResultDef: variant 0 is the shared none singleton, and variant 1 wraps a non-null
 * ResultDef. mkResultDef builds the ResultDef from an SPResultDef and a flag in one step, so the
 * argument checks in ResultDef.create run before the option exists. Callers test isNone or
 * isResultDef and read the payload with asResultDef. Equality and the cached hash depend on the
 * variant and the wrapped value.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.SPResultDef;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SPResultDefOption implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = -1288744672;

	private int hash = 0;

	private static final SPResultDefOption CONST_NONE =
		new SPResultDefOption(0);

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static SPResultDefOption createNone()
	{
		return CONST_NONE;
	}

	/**
	 * Allocates a new option each time; a null ResultDef is refused by the two-argument
	 * constructor.
	 */
	public static SPResultDefOption createResultDef(final ResultDef value)
	{
		return new SPResultDefOption(1, value);
	}

	public static SPResultDefOption mkResultDef(
		final SPResultDef result, final boolean checked )
	{
		return SPResultDefOption.createResultDef(
			ResultDef.create(result, checked));
	}

	//
	// Enum cases
	///////////////////////////////////////////////////////////////////////////

	public boolean isNone()
	{
		return (this.variant == 0);
	}

	public boolean isResultDef()
	{
		return (this.variant == 1);
	}

	/**
	 * Checks the variant through SchemaException.ensure before the cast, because the none case
	 * stores a null value.
	 */
	public ResultDef asResultDef()
	{
		SchemaException.ensure(this.isResultDef());

		return (ResultDef) this.value;
	}

	//
	// Check out-of-schema updates
	///////////////////////////////////////////////////////////////////////////

	public void match()
	{
		// Returns for both variants the factories produce; only a variant other than 0 or 1
		// reaches the throw.
		if ( this.isNone() ) return;
		else if ( this.isResultDef() ) return;
		else throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if ( this.isNone() ) return;
		else if ( this.isResultDef() ) {
			final ResultDef data = this.asResultDef();
		}
		else throw Err.errM(this);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private SPResultDefOption(final int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private SPResultDefOption(final int variant, final Object value)
	{
		SchemaException.ensure(value != null);

		this.variant = variant;
		this.value = value;
	}

	//
	// Convert to String
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String toString()
	{
		if ( this.isNone() ) return "none";
		else if ( this.isResultDef() ) {
			return "resultDef(" + this.asResultDef() + ")";
		}
		else throw SchemaException.err();
	}

	//
	// Equality
	///////////////////////////////////////////////////////////////////////////

	public boolean eq(final SPResultDefOption obj)
	{
		// Variants must match, and the values must both be null or equal by ResultDef.equals,
		// which compares field by field.
		if (obj == null) return false;
		else if (this == obj) return true;
		else return (this.variant == obj.variant) &&
			(this.value == null
				? obj.value == null
				: obj.value != null && this.value.equals(obj.value));
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof SPResultDefOption && this.eq(((SPResultDefOption) obj));
	}

	//
	// Hash Code
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int hashCode()
	{
		if ( this.hash == 0 ) {
			// For none, variant 0 gives the base 1601, which is XORed with TYPE_HASH. For a value,
			// variant 1 gives 1 * -78 + 1601 = 1523, which is XORed with the ResultDef hash.
			int h = (this.variant * (this.variant - 79)) + 0x00000641;

			if ( this.value != null ) h ^= this.value.hashCode();
			else h ^= TYPE_HASH;

			// Keeps 0 free as the cache's not-computed marker.
			this.hash = h == 0 ? TYPE_HASH : h;
		}

		return this.hash;
	}

	//
	// Private Members
	///////////////////////////////////////////////////////////////////////////

	private final int variant;

	private final Object value;
}
