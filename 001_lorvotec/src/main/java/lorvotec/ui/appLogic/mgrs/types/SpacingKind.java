/*
 * Seven-case value for spacing modes, variants 0 to 6: no changes, single, one and a half line,
 * double, multiple, accurate and at least. Each case exists as one shared instance created at
 * class load, and the factories return those instances, so callers never get a new object. Callers
 * test the case with the is methods or get its lower-camel name from toString. Equality compares
 * variants, and the hash is recomputed from the variant on each call.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SpacingKind implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = -197369257;

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static SpacingKind createNoChanges()
	{
		return CONST_NOCHANGES;
	}

	public static SpacingKind createSingle()
	{
		return CONST_SINGLE;
	}

	public static SpacingKind createOneAndAHalfLine()
	{
		return CONST_ONEANDAHALFLINE;
	}

	public static SpacingKind createDouble()
	{
		return CONST_DOUBLE;
	}

	public static SpacingKind createMultiple()
	{
		return CONST_MULTIPLE;
	}

	public static SpacingKind createAccurate()
	{
		return CONST_ACCURATE;
	}

	public static SpacingKind createAtLeast()
	{
		return CONST_ATLEAST;
	}

	//
	// Enum cases
	///////////////////////////////////////////////////////////////////////////

	public void match()
	{
		// Returns for each of the seven variants; only a variant outside 0 to 6 reaches the throw.
		if ( this.isNoChanges() ) return;
		else if ( this.isSingle() ) return;
		else if ( this.isOneAndAHalfLine() ) return;
		else if ( this.isDouble() ) return;
		else if ( this.isMultiple() ) return;
		else if ( this.isAccurate() ) return;
		else if ( this.isAtLeast() ) return;
		else throw Err.errM(this);
	}

	public boolean isNoChanges()
	{
		return (this.variant == 0);
	}

	public boolean isSingle()
	{
		return (this.variant == 1);
	}

	public boolean isOneAndAHalfLine()
	{
		return (this.variant == 2);
	}

	public boolean isDouble()
	{
		return (this.variant == 3);
	}

	public boolean isMultiple()
	{
		return (this.variant == 4);
	}

	public boolean isAccurate()
	{
		return (this.variant == 5);
	}

	public boolean isAtLeast()
	{
		return (this.variant == 6);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private SpacingKind(final int variant)
	{
		this.variant = variant;
	}

	/**
	 * Initialised during class loading even though declared after the factories, so the factories
	 * never return null to outside callers.
	 */
	private static final SpacingKind CONST_NOCHANGES =
		new SpacingKind(0);

	private static final SpacingKind CONST_SINGLE =
		new SpacingKind(1);

	private static final SpacingKind CONST_ONEANDAHALFLINE =
		new SpacingKind(2);

	private static final SpacingKind CONST_DOUBLE =
		new SpacingKind(3);

	private static final SpacingKind CONST_MULTIPLE =
		new SpacingKind(4);

	private static final SpacingKind CONST_ACCURATE =
		new SpacingKind(5);

	private static final SpacingKind CONST_ATLEAST =
		new SpacingKind(6);

	//
	// Convert to String
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String toString()
	{
		if ( this.isNoChanges() ) return "noChanges";
		else if ( this.isSingle() ) return "single";
		else if ( this.isOneAndAHalfLine() ) return "oneAndAHalfLine";
		else if ( this.isDouble() ) return "double";
		else if ( this.isMultiple() ) return "multiple";
		else if ( this.isAccurate() ) return "accurate";
		else if ( this.isAtLeast() ) return "atLeast";
		else throw SchemaException.err();
	}

	//
	// Equality
	///////////////////////////////////////////////////////////////////////////

	public boolean eq(final SpacingKind obj)
	{
		// Compares variants rather than identity; a null argument is unequal.
		if (obj == null) return false;
		else return (this.variant == obj.variant);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof SpacingKind && this.eq(((SpacingKind) obj));
	}

	//
	// Hash Code
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int hashCode()
	{
		// Base values follow variant * (variant - 79) + 1601: 1601 for no changes, 1523 for
		// single, 1447 for one and a half line, down to 6 * -73 + 1601 = 1163 for at least. The
		// bases fall steadily over 0 to 6, so all seven are distinct and stay distinct after the
		// XOR with the shared TYPE_HASH.
		final int h = (this.variant * (this.variant - 79)) + 0x00000641;

		return h ^ TYPE_HASH;
	}

	//
	// Private Members
	///////////////////////////////////////////////////////////////////////////

	private final int variant;
}
