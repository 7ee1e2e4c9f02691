/*
 * Wraps either a CompLibIdEvent or a LorvotecPluginEvent in one immutable value, with an int tag
 * recording which one is held. The create methods set the tag, the is methods test it, and the as
 * methods check it before casting the payload back. MMConv converts between a single callback that
 * takes a whole Event and an interface with one method per variant, so handlers can be written
 * either way and passed where the other form is expected.
 */
package ixnevan;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union. Variant 0 holds a CompLibIdEvent and variant 1 holds a LorvotecPluginEvent, and the
 * payload is never null.
 */
public class Event implements ImmObject
{
	@SuppressWarnings("unused")
	private static final int TYPE_HASH = 67338874;
	private int hash = 0;
	private final int variant;
	private final Object value;
	
	/**
	 * This payload check covers both create methods. The tag is stored as given, and it is only
	 * ever called with 0 or 1.
	 */
	private Event(int variant, Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static Event createComplib(ixnevan.complib.CompLibIdEvent value)
	{
		return new Event(0, value);
	}
	
	public static Event createLorvotec(ixnevan.lorvotec.LorvotecPluginEvent value)
	{
		return new Event(1, value);
	}
	
	public boolean isComplib()
	{
		if (variant == 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Throws a SchemaException when called on a lorvotec event instead of returning null.
	 */
	public ixnevan.complib.CompLibIdEvent asComplib()
	{
		SchemaException.ensure(isComplib());
		return (ixnevan.complib.CompLibIdEvent) value;
	}
	
	public boolean isLorvotec()
	{
		if (variant == 1)
		{
			return true;
		}
		return false;
	}
	
	public ixnevan.lorvotec.LorvotecPluginEvent asLorvotec()
	{
		SchemaException.ensure(isLorvotec());
		return (ixnevan.lorvotec.LorvotecPluginEvent) value;
	}
	
	/**
	 * Checks only that the tag names a known variant; it neither reads nor returns the payload.
	 */
	public void match()
	{
		if (isComplib() || isLorvotec())
		{
			// ok
		}
		else
		{
			throw Err.errM(this);
		}
	}
	
	/**
	 * Like match, but also calls the as method for the held variant, which checks the tag again
	 * and casts the payload.
	 */
	public void matchUnpack()
	{
		if (isComplib())
		{
			asComplib();
		}
		else if (isLorvotec())
		{
			asLorvotec();
		}
		else
		{
			throw Err.errM(this);
		}
	}
	
	public String toString()
	{
		if (isComplib())
		{
			return new StringBuffer("complib(").append(asComplib()).append(")").toString();
		}
		if (isLorvotec())
		{
			return new StringBuffer("lorvotec(").append(asLorvotec()).append(")").toString();
		}
		throw SchemaException.err();
	}
	
	public boolean eq(Event obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		// Requires the same tag and payloads that are equal by the payload's equals method; unlike
		// the record types, this does not call an eq method.
		if (
			this.variant == obj.variant &&
			(
				this.value == null ? obj.value == null : (
					obj.value == null ? false : this.value.equals(obj.value)
				)
			)
		)
		{
			return true;
		}
		return false;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof Event && this.eq((Event) obj))
		{
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			// The seed depends on the tag: variant 0 gives 1601 + 0 = 1601, and variant 1 gives
			// 1601 + 1 * (1 - 79) = 1523. The payload's hash is then xored in.
			int h = 1601 + variant * (variant - 79);
			if (value != null)
			{
				h ^= value.hashCode();
			}
			else
			{
				h ^= TYPE_HASH;
			}
			// A computed 0 is stored as TYPE_HASH so that 0 keeps meaning the hash has not been
			// computed.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public static interface MM
	{
		public void invoke(Event cmd);
	}
	
	public static interface MMIntf
	{
		public void complib(ixnevan.complib.CompLibIdEvent val);
		public void lorvotec(ixnevan.lorvotec.LorvotecPluginEvent val);
	}
	
	public static class MMConv
	{
		@SuppressWarnings("FunctionName")
		public static MMIntf asIntf(MM mm)
		{
			return new MyMMIntf(mm);
		}
		
		@SuppressWarnings("FunctionName")
		public static MM asSimple(MMIntf mm)
		{
			return new MyMM(mm);
		}
		
		/**
		 * Sends an Event to the per-variant method that matches its tag.
		 */
		private static class MyMM implements MM
		{
			private final MMIntf mm;
			
			public MyMM(MMIntf mm)
			{
				this.mm = mm;
			}
			
			@Override
			public void invoke(Event cmd)
			{
				if (cmd.isComplib())
				{
					mm.complib(cmd.asComplib());
				}
				else if (cmd.isLorvotec())
				{
					mm.lorvotec(cmd.asLorvotec());
				}
				else
				{
					throw Err.err();
				}
			}
		}
		
		/**
		 * Turns each per-variant call back into an Event and passes it to the single callback; it
		 * is the inverse of MyMM.
		 */
		private static class MyMMIntf implements MMIntf
		{
			private final MM mm;
			
			public MyMMIntf(MM mm)
			{
				this.mm = mm;
			}
			
			@Override
			public void complib(ixnevan.complib.CompLibIdEvent val)
			{
				mm.invoke(Event.createComplib(val));
			}
			
			@Override
			public void lorvotec(ixnevan.lorvotec.LorvotecPluginEvent val)
			{
				mm.invoke(Event.createLorvotec(val));
			}
		}
	}
}
