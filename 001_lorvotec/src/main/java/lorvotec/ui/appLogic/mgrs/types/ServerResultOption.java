/*
 * Optional wrapper around a ServerResult: variant 0 holds a non-null ServerResult, and variant 1
 * is the shared none singleton, the reverse of SPResultDefOption's numbering. Callers test isValue
 * or isNone and unwrap with asValue. The unwrapped result may itself be any of the three
 * ServerResult cases, including ServerResult's own none. An empty option and an option holding a
 * none result are therefore different and unequal.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ServerResultOption implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = -852924939;

	private int hash = 0;

	private static final ServerResultOption CONST_NONE =
		new ServerResultOption(1);

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static ServerResultOption createValue(final ServerResult value)
	{
		// Allocates a new wrapper each time; a null argument is refused by the two-argument
		// constructor.
		return new ServerResultOption(0, value);
	}

	public static ServerResultOption createNone()
	{
		return CONST_NONE;
	}

	//
	// Enum cases
	///////////////////////////////////////////////////////////////////////////

	public boolean isValue()
	{
		return (this.variant == 0);
	}

	/**
	 * Checks for variant 0 through SchemaException.ensure before the cast, because the none case
	 * holds null.
	 */
	public ServerResult asValue()
	{
		SchemaException.ensure(this.isValue());

		return (ServerResult) this.value;
	}

	public boolean isNone()
	{
		return (this.variant == 1);
	}

	//
	// Check out-of-schema updates
	///////////////////////////////////////////////////////////////////////////

	public void match()
	{
		if ( this.isValue() ) return;
		else if ( this.isNone() ) return;
		else throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if ( this.isValue() ) {
			final ServerResult data = this.asValue();
		}
		else if ( this.isNone() ) return;
		else throw Err.errM(this);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private ServerResultOption(final int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private ServerResultOption(final int variant, final Object value)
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
		if ( this.isValue() ) {
			return "value(" + this.asValue() + ")";
		}
		else if ( this.isNone() ) return "none";
		else throw SchemaException.err();
	}

	//
	// Equality
	///////////////////////////////////////////////////////////////////////////

	public boolean eq(final ServerResultOption obj)
	{
		// Equal only with the same variant and, for values, with ServerResult payloads that are
		// equal by equals.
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
		return obj instanceof ServerResultOption && this.eq(((ServerResultOption) obj));
	}

	//
	// Hash Code
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int hashCode()
	{
		if ( this.hash == 0 ) {
			// Variant 0 gives the base 1601, XORed with the wrapped ServerResult hash; variant 1
			// gives 1523, XORed with TYPE_HASH.
			int h = (this.variant * (this.variant - 79)) + 0x00000641;

			if ( this.value != null ) h ^= this.value.hashCode();
			else h ^= TYPE_HASH;

			// 0 is reserved as the uncomputed marker, so it is replaced by TYPE_HASH.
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
