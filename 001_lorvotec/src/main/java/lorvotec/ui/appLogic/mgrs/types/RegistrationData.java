/*
 * Models a four-way tagged value, held as an integer variant from 0 to 3: error, unregistered,
 * registered with a RegisteredData payload, or no need to register. The three cases without a
 * payload are shared singletons that their factories return. createRegistered builds a new
 * instance around its payload. Callers test the case with the is methods and read the payload only
 * through asRegistered. Equality and the cached hash combine the variant with the payload.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.registration.types.RegisteredData;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RegistrationData implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = -748450781;

	/**
	 * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;

	private static final RegistrationData CONST_ERROR =
		new RegistrationData(0);

	private static final RegistrationData CONST_UNREGISTERED =
		new RegistrationData(1);

	private static final RegistrationData CONST_NONEEDTOREGISTER =
		new RegistrationData(3);

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static RegistrationData createError()
	{
		return CONST_ERROR;
	}

	public static RegistrationData createUnregistered()
	{
		return CONST_UNREGISTERED;
	}

	/**
	 * Allocates a new instance with variant 2 on every call; a null value is refused by the check
	 * in the two-argument constructor.
	 */
	public static RegistrationData createRegistered(final RegisteredData value)
	{
		return new RegistrationData(2, value);
	}

	public static RegistrationData createNoNeedToRegister()
	{
		return CONST_NONEEDTOREGISTER;
	}

	//
	// Enum cases
	///////////////////////////////////////////////////////////////////////////

	public boolean isError()
	{
		return (this.variant == 0);
	}

	public boolean isUnregistered()
	{
		return (this.variant == 1);
	}

	public boolean isRegistered()
	{
		return (this.variant == 2);
	}

	/**
	 * Checks for variant 2 through SchemaException.ensure before casting, because the other
	 * variants store a null value.
	 */
	public RegisteredData asRegistered()
	{
		SchemaException.ensure(this.isRegistered());

		return (RegisteredData) this.value;
	}

	public boolean isNoNeedToRegister()
	{
		return (this.variant == 3);
	}

	//
	// Check out-of-schema updates
	///////////////////////////////////////////////////////////////////////////

	public void match()
	{
		// Returns for each of the four variants the factories produce; the final branch is reached
		// only by a variant outside 0 to 3.
		if ( this.isError() ) return;
		else if ( this.isUnregistered() ) return;
		else if ( this.isRegistered() ) return;
		else if ( this.isNoNeedToRegister() ) return;
		else throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if ( this.isError() ) return;
		else if ( this.isUnregistered() ) return;
		else if ( this.isRegistered() ) {
			final RegisteredData data = this.asRegistered();
		}
		else if ( this.isNoNeedToRegister() ) return;
		else throw Err.errM(this);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private RegistrationData(final int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private RegistrationData(final int variant, final Object value)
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
		if ( this.isError() ) return "error";
		else if ( this.isUnregistered() ) return "unregistered";
		else if ( this.isRegistered() ) {
			return "registered(" + this.asRegistered() + ")";
		}
		else if ( this.isNoNeedToRegister() ) return "noNeedToRegister";
		else throw SchemaException.err();
	}

	//
	// Equality
	///////////////////////////////////////////////////////////////////////////

	public boolean eq(final RegistrationData obj)
	{
		// Equal when the variants match and the payloads are both null or equal by equals.
		// Identical references short-circuit, which covers each shared singleton compared with
		// itself.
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
		return obj instanceof RegistrationData && this.eq(((RegistrationData) obj));
	}

	//
	// Hash Code
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int hashCode()
	{
		if ( this.hash == 0 ) {
			// Mixes the variant into a base value before the XOR with the payload hash, or with a
			// fixed constant when there is no payload: variant 0 gives 0 * -79 + 1601 = 1601, and
			// variant 2 gives 2 * -77 + 1601 = 1447.
			int h = (this.variant * (this.variant - 79)) + 0x00000641;

			if ( this.value != null ) h ^= this.value.hashCode();
			else h ^= 0xd3638c23;

			// A computed 0 is replaced by TYPE_HASH so the cache check above does not treat it as
			// missing and recompute on every call.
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
