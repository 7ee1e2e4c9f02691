/*
 * Immutable tagged value for a message-dialog event with a single variant, closed, whose payload
 * is the MessageDialogId of the dialog that closed. createClosed builds it, and isClosed and
 * asClosed test and read it. The nested MMConv adapters convert between a handler that takes the
 * whole event (MM) and one with a closed method that takes just the id (MMIntf).
 */
package ixnevan.complib.messagedialog;

import ixnevan.ids.MessageDialogId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MessageDialogEvent
	implements ImmObject
{
	private static final int TYPE_HASH = -1657111605;
	
	public static MessageDialogEvent createClosed(MessageDialogId value)
	{
		return new MessageDialogEvent(0, value);
	}
	
	private int hash = 0;
	private final int variant;
	private final Object value;
	private MessageDialogEvent(int variant, Object value)
	{
		// The payload is checked for non-null here, and createClosed is the only caller, so
		// asClosed does not hand back null.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	
	public boolean isClosed()
	{
		if(variant == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public MessageDialogId asClosed()
	{
		SchemaException.ensure(isClosed());
		return (MessageDialogId)value;
	}
	
	public void match()
	{
		if(isClosed()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}
	
	/**
	 * Runs asClosed for its variant check and its cast of the payload, then discards the id.
	 */
	public void matchUnpack()
	{
		if(isClosed()) {
			asClosed();
		} else {
			throw Err.errM(this);
		}
	}
	
	public String toString()
	{
		if(isClosed()) {
			// Prints as closed(<id>), using the id's own toString.
			return new StringBuffer("closed").append("(").append(asClosed()).append(")").toString();
		} else {
			throw SchemaException.err();
		}
	}
	
	public boolean eq(MessageDialogEvent obj)
	{
		if(obj == null) { return false; }
		if(this == obj) { return true; }
		if(variant != obj.variant) { return false; }
		if(value == null) {
			if(obj.value != null) { return false; }
		} else {
			if(obj.value == null) { return false; }
			if(!(value.equals(obj.value))) { return false; }
		}
		return true;
	}
	
	public boolean equals(Object obj)
	{
		if(obj instanceof MessageDialogEvent) {
			if(eq((MessageDialogEvent)obj)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public int hashCode()
	{
		if(hash == 0) {
			// Uses the same seed as the command type: variant 0 gives 1601, which is XORed with
			// the id hash; a zero result is stored as TYPE_HASH so that 0 keeps meaning not yet
			// computed.
			int h = variant * (variant - 79) + 1601;
			if(value != null) { h ^= value.hashCode(); } else { h ^= TYPE_HASH; }
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public interface MMIntf
	{
		void closed(MessageDialogId value);
	}
	
	public interface MM
	{
		void invoke(MessageDialogEvent cmd);
	}
	
	public static class MMConv
	{
		public static MMIntf asIntf(MM mm)
		{
			return new MyMMIntf(mm);
		}
		
		public static MM asSimple(MMIntf mm)
		{
			return new MyMM(mm);
		}
		
		private static class MyMM
			implements MM
		{
			private final MMIntf mm;
			public MyMM(MMIntf mm)
			{
				this.mm = mm;
			}
			
			/**
			 * Forwards the id of a closed event to the wrapped MMIntf; an event of any other
			 * variant falls through to Err.err().
			 */
			public void invoke(MessageDialogEvent cmd)
			{
				if(cmd.isClosed()) {
					mm.closed(cmd.asClosed());
					return;
				}
				throw Err.err();
			}
		}
		
		private static class MyMMIntf
			implements MMIntf
		{
			private final MM mm;
			public MyMMIntf(MM mm)
			{
				this.mm = mm;
			}
			
			/**
			 * Wraps the id back into an event so that an MM handler can receive it.
			 */
			public void closed(MessageDialogId value)
			{
				mm.invoke(MessageDialogEvent.createClosed(value));
			}
		}
	}
}
