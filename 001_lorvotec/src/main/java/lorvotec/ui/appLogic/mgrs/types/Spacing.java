/*
 * Immutable pair of a StringInput giving where spacing applies and a SpacingKind. create and both
 * setters refuse null arguments and return new instances that keep the other field, so every
 * instance holds two non-null fields. Equality compares both fields through their eq methods. The
 * hash mixes both fields and is cached after the first call.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Spacing implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = -347505629;

	/**
	 * Cached hash; 0 means it has not been computed yet.
	 */
	private int hash = 0;

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static Spacing create(final StringInput spacingAt, final SpacingKind kind)
	{
		SchemaException.ensure(spacingAt != null);
		SchemaException.ensure(kind != null);

		return new Spacing(spacingAt, kind);
	}

	//
	// Access Fields
	///////////////////////////////////////////////////////////////////////////

	public StringInput getSpacingAt()
	{
		return this.spacingAt;
	}

	public SpacingKind getKind()
	{
		return this.kind;
	}

	//
	// Modify Fields
	///////////////////////////////////////////////////////////////////////////

	public Spacing setSpacingAt(final StringInput spacingAt)
	{
		SchemaException.ensure(spacingAt != null);

		return new Spacing(spacingAt, this.kind);
	}

	public Spacing setKind(final SpacingKind kind)
	{
		SchemaException.ensure(kind != null);

		return new Spacing(this.spacingAt, kind);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private Spacing(final StringInput spacingAt, final SpacingKind kind)
	{
		this.spacingAt = spacingAt;
		this.kind = kind;
	}

	//
	// Equalities
	///////////////////////////////////////////////////////////////////////////

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof Spacing && this.eq((Spacing) obj);
	}

	/**
	 * Identical references are equal directly. Otherwise the position text is compared first, and
	 * the kind only if the text matches.
	 */
	public boolean eq(final Spacing obj)
	{
		if( obj == null ) return false;
		else if( this == obj ) return true;
		else {
			return Spacing.eqSpacingAt(this, obj) &&
				Spacing.eqKind(this, obj);
		}
	}

	private static boolean eqSpacingAt(
		final Spacing o1, final Spacing o2)
	{
		final StringInput f1 = o1.getSpacingAt();
		final StringInput f2 = o2.getSpacingAt();

		return f1 == null
			? f2 == null
			: f2 != null && f1.eq(f2);
	}

	private static boolean eqKind(
		final Spacing o1, final Spacing o2)
	{
		final SpacingKind f1 = o1.getKind();
		final SpacingKind f2 = o2.getKind();

		// SpacingKind.eq compares variants, so two values from the same factory are equal.
		return f1 == null
			? f2 == null
			: f2 != null && f1.eq(f2);
	}

	//
	// toString
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String toString()
	{
		// Produces text like {spacingAt=..., kind=double}, with the kind shown by its own
		// toString.
		final StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("spacingAt=");
		out.append(this.getSpacingAt());
		out.append(", ");
		out.append("kind=");
		out.append(this.getKind());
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
			// XORs TYPE_HASH with each field hash shifted by its own constant; the subtraction
			// wraps on int overflow without raising an error.
			int h = TYPE_HASH;

			h ^= this.spacingAt.hashCode() - 185705338;
			h ^= this.kind.hashCode() - 605906716;

			// A computed 0 becomes TYPE_HASH, since 0 signals that the cache is empty.
			this.hash = h == 0 ? TYPE_HASH : h;
		}

		return this.hash;
	}

	//
	// Private Members
	///////////////////////////////////////////////////////////////////////////

	private final StringInput spacingAt;

	//
	// Spacing kind
	//
	private final SpacingKind kind;
}
