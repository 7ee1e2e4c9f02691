/*
 * Immutable three-way choice of dialog kind (info, warning or error), held as variants 0, 1 and 2.
 * The create methods hand out three shared constants instead of new objects, and callers test the
 * kind with isInfo, isWarning and isError.
 */
package ixnevan.complib.messagedialog;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MessageDialogKind
	implements ImmObject
{
	private static final int TYPE_HASH = 1886373955;
	
	/**
	 * Shared instances; the constructor is private, so these three are the only instances of the
	 * class.
	 */
	private static final MessageDialogKind CONST_INFO = new MessageDialogKind(0);
	private static final MessageDialogKind CONST_WARNING = new MessageDialogKind(1);
	private static final MessageDialogKind CONST_ERROR = new MessageDialogKind(2);
	
	public static MessageDialogKind createInfo()
	{
		return CONST_INFO;
	}
	
	public static MessageDialogKind createWarning()
	{
		return CONST_WARNING;
	}
	
	public static MessageDialogKind createError()
	{
		return CONST_ERROR;
	}
	
	private final int variant;
	private MessageDialogKind(int variant)
	{
		this.variant = variant;
	}
	
	
	public void match()
	{
		if(isInfo() || isWarning() || isError()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}
	
	public boolean isInfo()
	{
		if(variant == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isWarning()
	{
		if(variant == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isError()
	{
		if(variant == 2) {
			return true;
		} else {
			return false;
		}
	}
	
	public String toString()
	{
		if(isInfo()) {
			return "info";
		} else if(isWarning()) {
			return "warning";
		} else if(isError()) {
			return "error";
		} else {
			throw SchemaException.err();
		}
	}
	
	/**
	 * Compares only the variant tag, so any two instances of the same kind are equal.
	 */
	public boolean eq(MessageDialogKind obj)
	{
		if(obj == null) { return false; }
		if(variant != obj.variant) { return false; }
		return true;
	}
	
	public boolean equals(Object obj)
	{
		if(obj instanceof MessageDialogKind) {
			if(eq((MessageDialogKind)obj)) {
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
		// Addition binds tighter than XOR, so this is (variant * (variant - 79) + 1601) ^
		// TYPE_HASH, with seeds 1601, 1523 and 1447 for info, warning and error; unlike the record
		// types, it is not cached.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}
}
