/*
 * Three-way value describing a server outcome: connect or offline, each carrying a non-null Server
 * as variant 0 or 1, or none as variant 2 with no payload, shared as one singleton. Both payload
 * cases store their Server in the same value field, so only the variant tells which accessor
 * applies. asConnect and asOffline each check their own variant before casting. Equality needs the
 * same variant and equal payloads, so connect and offline with the same Server are unequal. The
 * hash is cached after the first call.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.server.Server;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ServerResult implements ImmObject
{
	//
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private static final int TYPE_HASH = 2032302432;

	private int hash = 0;

	/**
	 * Built through the one-argument constructor, so value stays null for none.
	 */
	private static final ServerResult CONST_NONE =
		new ServerResult(2);

	//
	// Updates
	///////////////////////////////////////////////////////////////////////////

	public static ServerResult createConnect(final Server value)
	{
		// Allocates a new instance on each call; a null server is refused in the two-argument
		// constructor.
		return new ServerResult(0, value);
	}

	public static ServerResult createOffline(final Server value)
	{
		return new ServerResult(1, value);
	}

	public static ServerResult createNone()
	{
		return CONST_NONE;
	}

	//
	// Enum cases
	///////////////////////////////////////////////////////////////////////////

	public boolean isConnect()
	{
		return (this.variant == 0);
	}

	public Server asConnect()
	{
		SchemaException.ensure(this.isConnect());

		return (Server) this.value;
	}

	public boolean isOffline()
	{
		return (this.variant == 1);
	}

	public Server asOffline()
	{
		SchemaException.ensure(this.isOffline());

		return (Server) this.value;
	}

	public boolean isNone()
	{
		return (this.variant == 2);
	}

	//
	// Check out-of-schema updates
	///////////////////////////////////////////////////////////////////////////

	public void match()
	{
		// Returns for all three variants the factories produce; only a variant outside 0 to 2
		// reaches the throw.
		if ( this.isConnect() ) return;
		else if ( this.isOffline() ) return;
		else if ( this.isNone() ) return;
		else throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if ( this.isConnect() ) {
			final Server data = this.asConnect();
		}
		else if ( this.isOffline() ) {
			final Server data = this.asOffline();
		}
		else if ( this.isNone() ) return;
		else throw Err.errM(this);
	}

	//
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	private ServerResult(final int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private ServerResult(final int variant, final Object value)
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
		if ( this.isConnect() ) {
			return "connect(" + this.asConnect() + ")";
		}
		else if ( this.isOffline() ) {
			return "offline(" + this.asOffline() + ")";
		}
		else if ( this.isNone() ) return "none";
		else throw SchemaException.err();
	}

	//
	// Equality
	///////////////////////////////////////////////////////////////////////////

	public boolean eq(final ServerResult obj)
	{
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
		return obj instanceof ServerResult && this.eq(((ServerResult) obj));
	}

	//
	// Hash Code
	///////////////////////////////////////////////////////////////////////////

	@Override
	public int hashCode()
	{
		if ( this.hash == 0 ) {
			// Base values are 1601 for connect, 1 * -78 + 1601 = 1523 for offline and 2 * -77 +
			// 1601 = 1447 for none. The same Server therefore yields different hashes under
			// connect and offline.
			int h = (this.variant * (this.variant - 79)) + 0x00000641;

			if ( this.value != null ) h ^= this.value.hashCode();
			else h ^= TYPE_HASH;

			// Avoids caching 0, which marks an uncomputed hash.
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
