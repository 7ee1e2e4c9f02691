/*
 * Immutable pair of a dialog kind and the message text to show. create and both setters check
 * their argument for null, so every instance holds non-null fields, and each setter returns a new
 * instance with one field replaced. Equality compares the kind with MessageDialogKind.eq and the
 * message with String.equals, and the hash is computed once and cached.
 */
package ixnevan.complib.messagedialog;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MessageDialogParams
	implements ImmObject
{
	private static final int TYPE_HASH = 465049205;
	
	public static MessageDialogParams create(MessageDialogKind dialogKind, String message)
	{
		SchemaException.ensure(dialogKind != null);
		SchemaException.ensure(message != null);
		return new MessageDialogParams(dialogKind, message);
	}
	
	/**
	 * Cached hashCode; 0 means not yet computed.
	 */
	private int hash = 0;
	private final MessageDialogKind dialogKind;
	private final String message;
	private MessageDialogParams(MessageDialogKind dialogKind, String message)
	{
		this.dialogKind = dialogKind;
		this.message = message;
	}
	
	public MessageDialogKind getDialogKind()
	{
		return dialogKind;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public MessageDialogParams setDialogKind(MessageDialogKind dialogKind)
	{
		SchemaException.ensure(dialogKind != null);
		return new MessageDialogParams(dialogKind, message);
	}
	
	/**
	 * Returns a copy that keeps the kind and replaces the text; an empty message passes the null
	 * check.
	 */
	public MessageDialogParams setMessage(String message)
	{
		SchemaException.ensure(message != null);
		return new MessageDialogParams(dialogKind, message);
	}
	
	public boolean equals(Object obj)
	{
		if(obj instanceof MessageDialogParams) {
			if(eq((MessageDialogParams)obj)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public boolean eq(MessageDialogParams obj)
	{
		if(obj == null) { return false; }
		if(this == obj) { return true; }
		if(eqDialogKind(this, obj) && eqMessage(this, obj)) {
			return true;
		}
		return false;
	}
	
	private static boolean eqDialogKind(MessageDialogParams o1, MessageDialogParams o2)
	{
		MessageDialogKind f1 = o1.getDialogKind();
		MessageDialogKind f2 = o2.getDialogKind();
		
		if(f1 == null) { 
			return f2 == null ? true : false;
		} else {
			return f2 == null ? false : f1.eq(f2);
		}
	}
	
	/**
	 * Message text is compared by content with String.equals, so case and whitespace matter.
	 */
	private static boolean eqMessage(MessageDialogParams o1, MessageDialogParams o2)
	{
		String f1 = o1.getMessage();
		String f2 = o2.getMessage();
		
		if(f1 == null) { 
			return f2 == null ? true : false;
		} else {
			return f2 == null ? false : f1.equals(f2);
		}
	}
	
	/**
	 * For a warning with text Disk full this produces {dialogKind=warning, message=Disk full}; the
	 * message is printed as is, with no quotes or escaping.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("dialogKind=");
		out.append(getDialogKind());
		out.append(", ").append("message=");
		out.append(getMessage());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode()
	{
		if(hash == 0) {
			int h = TYPE_HASH;
			// Both field hashes are offset by their own constant before the XOR, and a zero result
			// becomes TYPE_HASH so the lazy check on hash stays valid.
			h ^= dialogKind.hashCode() + 815196748;
			h ^= message.hashCode() - 1448746825;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
