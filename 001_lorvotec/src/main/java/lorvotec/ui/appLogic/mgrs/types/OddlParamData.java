/*
 * Holds an immutable record for one parameter: a StringInput name, an OddlParamType type and an
 * OddlParam value. All three are required to be non-null, both by create and by the matching set
 * method. Setters return new instances, so earlier versions stay unchanged. eq checks name, then
 * type, then value, stopping at the first mismatch. hashCode XORs the three part hashes, each
 * offset by its own constant, into a lazily cached int.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OddlParamData
implements ImmObject
{
	private static final int TYPE_HASH=-1073302246;

	private final StringInput name;
	private final OddlParamType type;
	private final OddlParam value;
	/**
	 * Hash cache, where 0 means not yet computed.
	 */
	private int hash=0;

	/**
	 * Private, so every instance passes the non-null checks.
	 */
	private OddlParamData(StringInput name,OddlParamType type,OddlParam value)
	{
		this.name=name;
		this.type=type;
		this.value=value;
	}


	public static OddlParamData create(StringInput name,OddlParamType type,OddlParam value)
	{
		SchemaException.ensure(name!=null);
		SchemaException.ensure(type!=null);
		SchemaException.ensure(value!=null);

		return new OddlParamData(name,type,value);
	}

	// contructor access
	public StringInput getName()
	{
		return name;
	}

	public OddlParamType getType()
	{
		return type;
	}

	public OddlParam getValue()
	{
		return value;
	}


	// change access
	public OddlParamData setName(StringInput name)
	{
		SchemaException.ensure(name!=null);

		return new OddlParamData(name,type,value);
	}

	public OddlParamData setType(OddlParamType type)
	{
		SchemaException.ensure(type!=null);

		return new OddlParamData(name,type,value);
	}

	public OddlParamData setValue(OddlParam value)
	{
		SchemaException.ensure(value!=null);

		// Either OddlParam variant is accepted, and the value is not compared with the type here.
		return new OddlParamData(name,type,value);
	}


	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof OddlParamData && eq((OddlParamData)obj);
	}

	public boolean eq(OddlParamData obj)
	{
		if(obj==null) return false;

		if(this==obj) return true;

		return
			OddlParamData.eqName(this,obj) &&
			OddlParamData.eqType(this,obj) &&
			OddlParamData.eqValue(this,obj)
		;
	}

	private static boolean eqName(OddlParamData o1,OddlParamData o2)
	{
		StringInput f1=o1.getName();
		StringInput f2=o2.getName();

		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}

	private static boolean eqType(OddlParamData o1,OddlParamData o2)
	{
		OddlParamType f1=o1.getType();
		OddlParamType f2=o2.getType();

		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}

	private static boolean eqValue(OddlParamData o1,OddlParamData o2)
	{
		OddlParam f1=o1.getValue();
		OddlParam f2=o2.getValue();

		// Ends in OddlParam.eq, which compares the variant tag and then the payload.
		return f1==null ?
			f2==null :
			f2!=null && f1.eq(f2);
	}


	@Override
	public String toString()
	{
		StringBuffer out=new StringBuffer();

		out.append("{");
		out.append("name=");
		out.append(	(getName()));
		out.append(", ");
		out.append("type=");
		out.append(	(getType()));
		out.append(", ");
		out.append("value=");
		// The value prints in OddlParam's form, e.g. value(...) or entity(...).
		out.append(	(getValue()));
		out.append("}");

		return out.toString();
	}


	@Override
	public int hashCode()
	{
		if(hash==0){
			int h=TYPE_HASH;
				h^=name.hashCode()-605825061;
			h^=type.hashCode()-605623158;
			// A zero XOR result is remapped to TYPE_HASH, so the sentinel 0 is never cached.
			h^=value.hashCode()-1593319903;			hash=(h==0) ? TYPE_HASH : h;

		}

		return hash;
	}
}
