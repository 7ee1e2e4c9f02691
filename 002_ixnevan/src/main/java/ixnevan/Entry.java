/*
 * Immutable pair that binds a String key to a MessageDialogParams value; create and both set
 * methods require each part to be non-null. A set method returns a new Entry and leaves the
 * receiver as it was. Equality compares the key with String.equals and the value with its eq, and
 * hashCode is cached after the first call.
 */
package ixnevan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Entry implements ImmObject
{
	@SuppressWarnings("unused")
	private static final int TYPE_HASH = 67115090;
	private int hash = 0;
	private final String key;
	private final ixnevan.complib.messagedialog.MessageDialogParams value;
	
	/**
	 * Private so that every instance has passed the null checks in create or in a set method.
	 */
	private Entry(
		final String key,
		final ixnevan.complib.messagedialog.MessageDialogParams value
	)
	{
		this.key = key;
		this.value = value;
	} // end of constructor
	
	public static Entry create(
		final String key,
		final ixnevan.complib.messagedialog.MessageDialogParams value
	)
	{
		SchemaException.ensure(key != null);
		SchemaException.ensure(value != null);
		return new Entry(
			key,
			value
		);
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	public ixnevan.complib.messagedialog.MessageDialogParams getValue()
	{
		return this.value;
	}
	
	public Entry setKey(final String key)
	{
		SchemaException.ensure(key != null);
		return new Entry(
			key,
			this.value
		);
	}
	
	public Entry setValue(final ixnevan.complib.messagedialog.MessageDialogParams value)
	{
		SchemaException.ensure(value != null);
		return new Entry(
			this.key,
			value
		);
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof Entry && this.eq((Entry) obj))
		{
			return true;
		}
		return false;
	}
	
	public boolean eq(Entry obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		// The key is compared first, so the value's eq runs only when the keys match.
		if (
			this.eqKey(this, obj) && this.eqValue(this, obj)
		)
		{
			return true;
		}
		return false;
	}
	
	// equality by key
	private static boolean eqKey(Entry o1, Entry o2)
	{
		String f1 = o1.getKey();
		String f2 = o2.getKey();
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.equals(f2)
			)
		);
	}
	
	// equality by value
	private static boolean eqValue(Entry o1, Entry o2)
	{
		ixnevan.complib.messagedialog.MessageDialogParams f1 = o1.getValue();
		ixnevan.complib.messagedialog.MessageDialogParams f2 = o2.getValue();
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.eq(f2)
			)
		);
	}
	
	public String toString()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("key=");
		out.append(this.getKey());
		out.append(", ");
		out.append("value=");
		out.append(this.getValue());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		// Computed only on the first call; 0 marks the cache as unset.
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// xor with element hashcodes (position-dependent)
			h ^= key.hashCode() + 1227380495;
			h ^= value.hashCode() - 1593319903;
			// A computed 0 is stored as TYPE_HASH so that the cache still counts as filled.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
