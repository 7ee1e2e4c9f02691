/*
 * Immutable tagged value holding a message-dialog command whose only variant, show, carries a
 * MessageDialogIdParams payload: a dialog id, a parent window id and dialog params. Callers build
 * it with mkShow or createShow, then test it with isShow and read the payload with asShow. The
 * nested MMConv adapters convert between two handler styles: MM takes the whole command, while
 * MMIntf has one method per variant that takes the payload fields as separate arguments.
 */
package ixnevan.complib.messagedialog;

import ixnevan.ids.MessageDialogId;
import ixnevan.ids.WindowId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MessageDialogCommand
	implements ImmObject
{
	private static final int TYPE_HASH = -1019453380;
	
	public static MessageDialogCommand createShow(MessageDialogIdParams value)
	{
		return new MessageDialogCommand(0, value);
	}
	
	/**
	 * Packs the three values through MessageDialogIdParams.create, which checks each one for null,
	 * then wraps the result as the show variant.
	 */
	public static MessageDialogCommand mkShow(MessageDialogId id, WindowId parentId, MessageDialogParams params)
	{
		return createShow(MessageDialogIdParams.create(id, parentId, params));
	}
	
	/**
	 * Cached hashCode; 0 means not yet computed.
	 */
	private int hash = 0;
	/**
	 * Variant tag; createShow passes 0, the show case, and nothing else in this class sets another
	 * value.
	 */
	private final int variant;
	private final Object value;
	private MessageDialogCommand(int variant, Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	
	public boolean isShow()
	{
		if(variant == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public MessageDialogIdParams asShow()
	{
		SchemaException.ensure(isShow());
		return (MessageDialogIdParams)value;
	}
	
	public void match()
	{
		if(isShow()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}
	
	/**
	 * Calls asShow only for its variant check and its cast of the payload; the returned value is
	 * discarded.
	 */
	public void matchUnpack()
	{
		if(isShow()) {
			asShow();
		} else {
			throw Err.errM(this);
		}
	}
	
	public String toString()
	{
		if(isShow()) {
			return new StringBuffer("show").append("(").append(asShow()).append(")").toString();
		} else {
			throw SchemaException.err();
		}
	}
	
	public boolean eq(MessageDialogCommand obj)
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
		if(obj instanceof MessageDialogCommand) {
			if(eq((MessageDialogCommand)obj)) {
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
			// For variant 0 the seed is 0 * (0 - 79) + 1601 = 1601, which is then XORed with the
			// payload hash; a result of 0 is stored as TYPE_HASH so the next call does not
			// recompute it.
			int h = variant * (variant - 79) + 1601;
			if(value != null) { h ^= value.hashCode(); } else { h ^= TYPE_HASH; }
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public interface MMIntf
	{
		void show(MessageDialogId id, WindowId parentId, MessageDialogParams params);
	}
	
	public interface MM
	{
		void invoke(MessageDialogCommand cmd);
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
			 * Unpacks a show command into its three fields and calls show on the wrapped handler;
			 * any other variant falls through to Err.err().
			 */
			public void invoke(MessageDialogCommand cmd)
			{
				if(cmd.isShow()) {
					MessageDialogIdParams val = cmd.asShow();
					mm.show(val.getId(), val.getParentId(), val.getParams());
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
			 * Rebuilds a command from the separate arguments so an MM handler can be used where an
			 * MMIntf is expected; mkShow builds the same value.
			 */
			public void show(MessageDialogId id, WindowId parentId, MessageDialogParams params)
			{
				mm.invoke(MessageDialogCommand.createShow(MessageDialogIdParams.create(id, parentId, params)));
			}
		}
	}
}
