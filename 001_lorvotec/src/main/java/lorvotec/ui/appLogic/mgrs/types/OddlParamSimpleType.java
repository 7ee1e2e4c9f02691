/*
 * A five-variant enumeration of simple parameter types (text, number, date, bool and entity) held
 * as an int tag from 0 to 4. Each create method returns the one shared constant for its tag. match
 * returns for these five tags and throws Err.errM otherwise, and toString maps each tag to its
 * lower-case name. eq compares tags only.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OddlParamSimpleType
implements ImmObject
{
	private static final int TYPE_HASH=1033239932;

	private static final int TTEXT=0;
	private static final OddlParamSimpleType CONST_TEXT=new OddlParamSimpleType(TTEXT);
	private static final int TNUMBER=1;
	private static final OddlParamSimpleType CONST_NUMBER=new OddlParamSimpleType(TNUMBER);
	private static final int TDATE=2;
	private static final OddlParamSimpleType CONST_DATE=new OddlParamSimpleType(TDATE);
	private static final int TBOOL=3;
	private static final OddlParamSimpleType CONST_BOOL=new OddlParamSimpleType(TBOOL);
	private static final int TENTITY=4;
	private static final OddlParamSimpleType CONST_ENTITY=new OddlParamSimpleType(TENTITY);

	/**
	 * Always one of the five tags, because only the shared constants are ever constructed.
	 */
	private final int variant;

	private OddlParamSimpleType(int variant)
	{
		this.variant=variant;
	}


	public static OddlParamSimpleType createText()
	{
		return CONST_TEXT;
	}

	public static OddlParamSimpleType createNumber()
	{
		return CONST_NUMBER;
	}

	public static OddlParamSimpleType createDate()
	{
		return CONST_DATE;
	}

	public static OddlParamSimpleType createBool()
	{
		return CONST_BOOL;
	}

	public static OddlParamSimpleType createEntity()
	{
		return CONST_ENTITY;
	}


	public void match()
	{
		// Used as an exhaustiveness check over all five variants.
		if(
			isText() ||
			isNumber() ||
			isDate() ||
			isBool() ||
			isEntity()		) return;

		throw Err.errM(this);
	}

	public boolean isText()
	{
		return variant==TTEXT;
	}

	public boolean isNumber()
	{
		return variant==TNUMBER;
	}

	public boolean isDate()
	{
		return variant==TDATE;
	}

	public boolean isBool()
	{
		return variant==TBOOL;
	}

	public boolean isEntity()
	{
		return variant==TENTITY;
	}


		
	@Override
	public String toString()
	{
		// These names appear wherever the type is printed, for example inside
		// OddlParamData.toString.
		if(isText()) return "text";

		if(isNumber()) return "number";

		if(isDate()) return "date";

		if(isBool()) return "bool";

		if(isEntity()) return "entity";
				throw SchemaException.err();
	}


	public boolean eq(OddlParamSimpleType obj)
	{
		if(obj==null) return false;

		// Comparing tags is equivalent to identity here, since each tag has exactly one instance.
		return this.variant==obj.variant;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof OddlParamSimpleType && eq((OddlParamSimpleType)obj);
	}

	@Override
	public int hashCode()
	{
		// The seeds per tag are 0→1601, 1→1523, 2→1447, 3→1373 and 4→1301, all distinct, each then
		// XORed with TYPE_HASH.
		return TYPE_HASH^(variant*(variant-79)+1601);
	}
}
