/*
 * Represents a command of one of three kinds as one immutable value: a CompLibCommand, a
 * LorvotecPluginCommand, or an exit command that carries nothing. An int tag records the kind. The
 * create, is and as methods set, test and unwrap it, and the as methods check the tag before
 * casting. Exit is one shared instance, so createExit never allocates. MMConv converts between a
 * callback that takes a whole ExternalCommand and an interface with one method per kind.
 */
package ixnevan;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union of three variants: 0 holds a CompLibCommand, 1 holds a LorvotecPluginCommand, and 2
 * is exit, which has no payload.
 */
public class ExternalCommand implements ImmObject
{
	@SuppressWarnings("unused")
	private static final int TYPE_HASH = 381747424;
	private int hash = 0;
	/**
	 * Built with the one-argument constructor, so its value stays null. It is created when the
	 * class loads and returned by every createExit call.
	 */
	private static final ExternalCommand CONST_EXIT = new ExternalCommand(2);
	private final int variant;
	private final Object value;
	
	/**
	 * Used only for exit, and it skips the non-null payload check that the two-argument
	 * constructor enforces.
	 */
	private ExternalCommand(int variant)
	{
		this.variant = variant;
		value = null;
	}
	
	private ExternalCommand(int variant, Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static ExternalCommand createComplib(ixnevan.complib.CompLibCommand value)
	{
		return new ExternalCommand(0, value);
	}
	
	public static ExternalCommand createLorvotec(ixnevan.lorvotec.LorvotecPluginCommand value)
	{
		return new ExternalCommand(1, value);
	}
	
	/**
	 * Returns the shared instance, so two exit commands are the same object and eq returns at its
	 * identity check.
	 */
	public static ExternalCommand createExit()
	{
		return CONST_EXIT;
	}
	
	public boolean isComplib()
	{
		if (variant == 0)
		{
			return true;
		}
		return false;
	}
	
	public ixnevan.complib.CompLibCommand asComplib()
	{
		SchemaException.ensure(isComplib());
		return (ixnevan.complib.CompLibCommand) value;
	}
	
	public boolean isLorvotec()
	{
		if (variant == 1)
		{
			return true;
		}
		return false;
	}
	
	public ixnevan.lorvotec.LorvotecPluginCommand asLorvotec()
	{
		SchemaException.ensure(isLorvotec());
		return (ixnevan.lorvotec.LorvotecPluginCommand) value;
	}
	
	public boolean isExit()
	{
		if (variant == 2)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Checks only that the tag names one of the three kinds; it does not read the payload.
	 */
	public void match()
	{
		if (isComplib() || isLorvotec() || isExit())
		{
			// ok
		}
		else
		{
			throw Err.errM(this);
		}
	}
	
	/**
	 * Runs the as method for a payload-carrying kind, which checks the tag again and casts the
	 * payload; exit has no payload to unwrap.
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
		else if (isExit())
		{
			// ok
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
		if (isExit())
		{
			return "exit";
		}
		throw SchemaException.err();
	}
	
	public boolean eq(ExternalCommand obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		// For exit both payloads are null, so any two exit values are equal by tag alone. For the
		// other kinds the payloads are compared with equals.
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
		if (obj instanceof ExternalCommand && this.eq((ExternalCommand) obj))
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
			// The seed for each tag is 1601 for complib, 1523 for lorvotec, and 1601 + 2 * (2 -
			// 79) = 1447 for exit. Because exit has no payload, TYPE_HASH takes the payload's
			// place in the xor.
			int h = 1601 + variant * (variant - 79);
			if (value != null)
			{
				h ^= value.hashCode();
			}
			else
			{
				h ^= TYPE_HASH;
			}
			// A computed 0 is stored as TYPE_HASH to keep 0 as the marker for a hash not yet
			// computed.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public static interface MM
	{
		public void invoke(ExternalCommand cmd);
	}
	
	public static interface MMIntf
	{
		public void complib(ixnevan.complib.CompLibCommand val);
		public void lorvotec(ixnevan.lorvotec.LorvotecPluginCommand val);
		public void exit();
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
		
		private static class MyMM implements MM
		{
			private final MMIntf mm;
			
			public MyMM(MMIntf mm)
			{
				this.mm = mm;
			}
			
			/**
			 * Routes by tag. Exit calls the no-argument method because there is no payload to
			 * pass.
			 */
			@Override
			public void invoke(ExternalCommand cmd)
			{
				if (cmd.isComplib())
				{
					mm.complib(cmd.asComplib());
				}
				else if (cmd.isLorvotec())
				{
					mm.lorvotec(cmd.asLorvotec());
				}
				else if (cmd.isExit())
				{
					mm.exit();
				}
				else
				{
					throw Err.err();
				}
			}
		}
		
		private static class MyMMIntf implements MMIntf
		{
			private final MM mm;
			
			public MyMMIntf(MM mm)
			{
				this.mm = mm;
			}
			
			@Override
			public void complib(ixnevan.complib.CompLibCommand val)
			{
				mm.invoke(ExternalCommand.createComplib(val));
			}
			
			@Override
			public void lorvotec(ixnevan.lorvotec.LorvotecPluginCommand val)
			{
				mm.invoke(ExternalCommand.createLorvotec(val));
			}
			
			/**
			 * Passes the shared exit instance rather than a new object.
			 */
			@Override
			public void exit()
			{
				mm.invoke(ExternalCommand.createExit());
			}
		}
	}
}
