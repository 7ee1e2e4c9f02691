/*
 * Tagged union with three variants: normal (0), info (1) carrying an Info value, and err (2). The
 * payload-free variants are shared singletons, while createInfo builds a new instance on each
 * call. Comparisons therefore go through eq, which checks the variant number and then the payload
 * with equals.
 */
package lorvotec.geom.data.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataStringKind implements ImmObject
{
	private static final int TYPE_HASH = 1589652143;
	private int hash=0;
	
	private static final DataStringKind CONST_NORMAL = new DataStringKind(0);
	private static final DataStringKind CONST_ERR = new DataStringKind(2);

	/**
	 * Variant number; the factories only ever pass 0, 1 or 2, so the throwing else branches below
	 * are reached only for other values.
	 */
	final private int variant;
	final private Object value;
	
	private DataStringKind(int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private DataStringKind(int variant, Object obj)
	{
		SchemaException.ensure(obj != null);
		this.variant = variant;
		this.value = obj;
	}	
	
	public static DataStringKind createNormal()
	{
		return CONST_NORMAL;
	}	
	
	public static DataStringKind createInfo(Info obj)
	{
		return new DataStringKind(1, obj);
	}	
	
	public static DataStringKind createErr()
	{
		return CONST_ERR;
	}
	

	public boolean isNormal()
	{
		return variant == 0;
	}	

	public boolean isInfo()
	{
		return variant == 1;
	}
	public Info asInfo()
	{
		SchemaException.ensure(isInfo());
		return (Info) value;
	}	

	public boolean isErr()
	{
		return variant == 2;
	}	

	public void match()
	{	
		if(isNormal()) {}
		else if(isInfo()) {}
		else if(isErr()) {}
		else throw Err.errM(this);
	}

	/**
	 * Like match, but also unpacks the info payload through asInfo, which checks the variant
	 * first.
	 */
	public void matchUnpack()
	{	
		if(isNormal()) {}
		else if(isInfo()) {asInfo();}
		else if(isErr())    {}
		else throw Err.errM(this);
	}

	public String toString()
	{
		if(isNormal()) return "normal";
		else if (isInfo()) return "info("+asInfo()+")";
		else if (isErr()) return "err";
		else throw SchemaException.err();
	}
	
	public boolean eq(DataStringKind obj)
	{
		if(obj==null) return false;
		if(this == obj) return true;
		return variant == obj.variant &&
			(
			value == null?obj.value==null:(obj.value!=null && value.equals(obj.value))
				);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof DataStringKind && eq((DataStringKind) obj);
	}

	public int hashCode()
	{
		if(hash==0)
		{
			// Variant-only seed: 1601 for normal, 1523 for info, 1447 for err. Info then XORs in
			// its payload hash, and the others XOR in TYPE_HASH.
			int h = variant*(variant-79)+1601;
			if(value != null)
				h^= value.hashCode();
			else 
				h^= TYPE_HASH;

			hash = h!=0?h:TYPE_HASH;
		}
		return hash;
	}
}
