/*
 * Immutable tagged union holding either a query value expression (variant 0) or an entity item
 * built from a link path and an attribute (variant 1). The factories fix the variant; isExpr and
 * isEntity test it, and asExpr or asEntity return the payload after checking the variant with
 * SchemaException.ensure, so callers test before unpacking. Equality and the lazily cached hash
 * combine the variant number with the payload's own equals and hashCode.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupCmdItemBody implements ImmObject
{
	/**
	 * Both variants carry a payload, so a null value is checked here for every instance the
	 * factories build.
	 */
	private GroupCmdItemBody(int variant, Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static GroupCmdItemBody createExpr(ValueExpr value)
	{
		return new GroupCmdItemBody(0, value);
	}

	public static GroupCmdItemBody createEntity(GroupCmdEntityItem value)
	{
		return new GroupCmdItemBody(1, value);
	}

	/**
	 * Builds the entity item first, then wraps it as variant 1.
	 */
	public static GroupCmdItemBody mkEntity(LinkPath linkPath, AttrRef attr)
	{
		return createEntity(GroupCmdEntityItem.create(linkPath, attr));
	}

	public boolean isExpr()
	{
		return variant == 0;
	}
	
	public ValueExpr asExpr()
	{
		SchemaException.ensure(isExpr());
		return (ValueExpr)value;
	}
	
	public boolean isEntity()
	{
		return variant == 1;
	}
	
	public GroupCmdEntityItem asEntity()
	{
		SchemaException.ensure(isEntity());
		return (GroupCmdEntityItem)value;
	}
	
	public void match()
	{
		if (isExpr())
			return;
		if (isEntity())
			return;
		throw Err.errM(this);
	}
	
	/**
	 * Unpacks the payload of whichever variant is set, which also runs the cast in asExpr or
	 * asEntity; a variant other than 0 or 1 goes to Err.errM.
	 */
	public void matchUnpack()
	{
		if (isExpr())
			asExpr();
		else
		if (isEntity())
			asEntity();
		else
			throw Err.errM(this);
	}

	public String toString()
	{
		if (isExpr())
			return "expr(" + asExpr() + ")";
		if (isEntity())
			return "entity(" + asEntity() + ")";
		throw SchemaException.err();
	}
	
	public boolean eq(GroupCmdItemBody obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		
		return variant == obj.variant &&
			(value == null ? 
				obj.value == null : 
				obj.value != null && value.equals(obj.value));
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof GroupCmdItemBody && eq((GroupCmdItemBody)obj);
	}

	/**
	 * Computed once and cached in hash, where 0 means not yet computed, so a computed 0 is stored
	 * as TYPE_HASH instead. The seed separates the variants: variant 0 gives 0*(0-79)+1601 = 1601
	 * and variant 1 gives 1*(1-79)+1601 = 1523, and each is then XORed with the payload's hash.
	 */
	public int hashCode()
	{
		if (hash == 0) {
			int h = variant * (variant - 0x4f) + 1601;

			if (value != null)
				h ^= value.hashCode();
			else 
				h ^= TYPE_HASH;

			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
	
	private final int variant;
	private final Object value;
	private static final int TYPE_HASH = 0x11cbb2d0;
	private int hash = 0;

}
