/*
 * Two-case value for forwards or backwards, held as variant 0 or 1 in two shared instances created
 * at class load. The factories hand out only those instances. Equality compares variants only, and
 * the hash is derived from the variant on each call rather than cached.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SearchDirection implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = 465458839;

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static SearchDirection createForwards()
	{
		return CONST_FORWARDS;
	}

	public static SearchDirection createBackwards()
	{
		return CONST_BACKWARDS;
	}

	//
	// Enum cases
	///////////////////////////////////////////////////////////////////////////

	public void match()
	{
		if ( this.isForwards() ) return;
		else if ( this.isBackwards() ) return;
		else throw Err.errM(this);
	}

	public boolean isForwards()
	{
		return (this.variant == 0);
	}

	public boolean isBackwards()
	{
		return (this.variant == 1);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private SearchDirection(final int variant)
	{
		this.variant = variant;
	}

	/**
	 * Declared after the methods but still initialised during class loading, before any factory
	 * can return it.
	 */
	private static final SearchDirection CONST_FORWARDS =
		new SearchDirection(0);

	private static final SearchDirection CONST_BACKWARDS =
		new SearchDirection(1);

	//
	// Convert to String
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String toString()
	{
		if ( this.isForwards() ) return "forwards";
		else if ( this.isBackwards() ) return "backwards";
		else throw SchemaException.err();
	}

	//
	// Equality
	///////////////////////////////////////////////////////////////////////////

	public boolean eq(final SearchDirection obj)
	{
		// Compares variants, not references, so any two forwards values are equal; a null argument
		// is never equal.
		if (obj == null) return false;
		else return (this.variant == obj.variant);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof SearchDirection && this.eq(((SearchDirection) obj));
	}

	//
	// Hash Code
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int hashCode()
	{
		// Forwards yields 0 * -79 + 1601 = 1601 and backwards yields 1 * -78 + 1601 = 1523, each
		// XORed with TYPE_HASH, so the two cases hash differently.
		final int h = (this.variant * (this.variant - 79)) + 0x00000641;

		return h ^ TYPE_HASH;
	}

	//
	// Private Members
	///////////////////////////////////////////////////////////////////////////

	private final int variant;
}
