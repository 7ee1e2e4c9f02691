/*
 * Immutable record of the three values needed to show a message dialog: the dialog's id, its
 * parent window's id and its params. create and each setX method check their arguments for null,
 * so every instance holds three non-null fields. Each setter returns a new instance with one field
 * replaced and leaves the receiver unchanged. Equality compares field by field through each type's
 * eq method, and the hash is computed once and cached.
 */
package ixnevan.complib.messagedialog;

import ixnevan.ids.MessageDialogId;
import ixnevan.ids.WindowId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MessageDialogIdParams
	implements ImmObject
{
	private static final int TYPE_HASH = -1684795472;
	
	public static MessageDialogIdParams create(MessageDialogId id, WindowId parentId, MessageDialogParams params)
	{
		SchemaException.ensure(id != null);
		SchemaException.ensure(parentId != null);
		SchemaException.ensure(params != null);
		return new MessageDialogIdParams(id, parentId, params);
	}
	
	/**
	 * Cached hashCode; 0 means not yet computed.
	 */
	private int hash = 0;
	private final MessageDialogId id;
	private final WindowId parentId;
	private final MessageDialogParams params;
	private MessageDialogIdParams(MessageDialogId id, WindowId parentId, MessageDialogParams params)
	{
		this.id = id;
		this.parentId = parentId;
		this.params = params;
	}
	
	public MessageDialogId getId()
	{
		return id;
	}
	
	public WindowId getParentId()
	{
		return parentId;
	}
	
	public MessageDialogParams getParams()
	{
		return params;
	}
	
	/**
	 * Returns a new record with this id and the same parent and params; the receiver is not
	 * changed.
	 */
	public MessageDialogIdParams setId(MessageDialogId id)
	{
		SchemaException.ensure(id != null);
		return new MessageDialogIdParams(id, parentId, params);
	}
	
	public MessageDialogIdParams setParentId(WindowId parentId)
	{
		SchemaException.ensure(parentId != null);
		return new MessageDialogIdParams(id, parentId, params);
	}
	
	public MessageDialogIdParams setParams(MessageDialogParams params)
	{
		SchemaException.ensure(params != null);
		return new MessageDialogIdParams(id, parentId, params);
	}
	
	public boolean equals(Object obj)
	{
		if(obj instanceof MessageDialogIdParams) {
			if(eq((MessageDialogIdParams)obj)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * All three field checks must pass; the identity test lets an instance compared with itself
	 * skip them.
	 */
	public boolean eq(MessageDialogIdParams obj)
	{
		if(obj == null) { return false; }
		if(this == obj) { return true; }
		if(eqId(this, obj) && eqParentId(this, obj) && eqParams(this, obj)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Two null ids count as equal and a null against a non-null as unequal; otherwise
	 * MessageDialogId.eq decides.
	 */
	private static boolean eqId(MessageDialogIdParams o1, MessageDialogIdParams o2)
	{
		MessageDialogId f1 = o1.getId();
		MessageDialogId f2 = o2.getId();
		
		if(f1 == null) { 
			return f2 == null ? true : false;
		} else {
			return f2 == null ? false : f1.eq(f2);
		}
	}
	
	private static boolean eqParentId(MessageDialogIdParams o1, MessageDialogIdParams o2)
	{
		WindowId f1 = o1.getParentId();
		WindowId f2 = o2.getParentId();
		
		if(f1 == null) { 
			return f2 == null ? true : false;
		} else {
			return f2 == null ? false : f1.eq(f2);
		}
	}
	
	private static boolean eqParams(MessageDialogIdParams o1, MessageDialogIdParams o2)
	{
		MessageDialogParams f1 = o1.getParams();
		MessageDialogParams f2 = o2.getParams();
		
		if(f1 == null) { 
			return f2 == null ? true : false;
		} else {
			return f2 == null ? false : f1.eq(f2);
		}
	}
	
	/**
	 * Produces {id=..., parentId=..., params=...}, with each field in its own toString form, so
	 * params appears nested as {dialogKind=..., message=...}.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id=");
		out.append(getId());
		out.append(", ").append("parentId=");
		out.append(getParentId());
		out.append(", ").append("params=");
		out.append(getParams());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode()
	{
		if(hash == 0) {
			int h = TYPE_HASH;
			// Each field hash is offset by its own constant before being XORed into TYPE_HASH; a
			// final 0 is stored as TYPE_HASH so the cache check on hash still works.
			h ^= id.hashCode() - 1345880469;
			h ^= parentId.hashCode() - 324221771;
			h ^= params.hashCode() + 1975075542;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
