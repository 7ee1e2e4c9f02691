/*
 * Converts fileformat data types, typed values, tree-shaped data and its limits back into the
 * lorvotec.odl.intf types. Tree data is keyed by field, and each field is a scalar, an identifier
 * subtree, an array, null, or an error; the limits tree mirrors that nesting, so the overloads
 * recurse into each other. map and mapParam handle list types differently: map reduces a list type
 * to its element type, while mapParam keeps a list flag beside it.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.ArrDataLimits;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.datatypes.TreeDataLimitsArray;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.query.ParamDataType;

import ocean.common.Err;

/**
 * Converts fileformat data types and values back into the lorvotec.odl.intf model; unmatched
 * variants end in Err.errM.
 */
public class MapperOdlFromFF
{
	/**
	 * Shared boolean constant that holds the string "true" with boolean type.
	 */
	public static final TypedValue TRUE = TypedValue.create("true", DataType.createBoolean());

	/**
	 * Each list variant collapses onto its element type, so IntegerList gives the same result as
	 * Integer. Callers that must know whether a value was a list need mapParam.
	 */
	public static DataType map(lorvotec.fileformat.types.datatypes.DataType dataType)
	{
		if(dataType.isInteger())
		{
			return DataType.createInteger();
		}
		else if(dataType.isBoolean())
		{
			return DataType.createBoolean();
		}
		else if(dataType.isDecimal())
		{
			return DataType.createDecimal();
		}
		else if(dataType.isString())
		{
			return DataType.createString();
		}
		else if(dataType.isDatetime())
		{
			return DataType.createDatetime();
		}
		else if(dataType.isError())
		{
			return DataType.createError();
		}
		else if(dataType.isIntegerList())
		{
			return DataType.createInteger();
		}
		else if(dataType.isBooleanList())
		{
			return DataType.createBoolean();
		}
		else if(dataType.isDecimalList())
		{
			return DataType.createDecimal();
		}
		else if(dataType.isStringList())
		{
			return DataType.createString();
		}
		else if(dataType.isDatetimeList())
		{
			return DataType.createDatetime();
		}
		else if(dataType.isErrorList())
		{
			return DataType.createError();
		}
		else throw Err.errM(dataType);
	}

	/**
	 * The value from tryGetValue is passed on as returned, so an absent value stays absent; only
	 * the type is converted.
	 */
	public static TypedValue map(lorvotec.fileformat.types.datatypes.TypedValue typedValue)
	{
		return TypedValue.create(
				typedValue.tryGetValue(),
				map(typedValue.getType())
		);
	}

	/**
	 * Keys are reused and each field is converted recursively; null slots from getAll are skipped.
	 */
	public static TreeData map(lorvotec.fileformat.types.datatypes.TreeData treeData)
	{
		TreeData res=TreeData.EMPTY;
		lorvotec.fileformat.types.datatypes.TreeData.Entry[] dict=treeData.getAll();
		for(int i=0;i<dict.length;i++)
		{
            lorvotec.fileformat.types.datatypes.TreeData.Entry entry=dict[i];
            if(entry!=null)
				res=res.put(entry.key,map(entry.value));
		}
		return res;
	}

	/**
	 * Scalars pass their payload unchanged, Ident recurses into the TreeData overload, and Arr
	 * recurses into ArrData. The error case reads nothing from the source and always yields
	 * DataErrorInfo.createUnknown().
	 */
	private static FieldData map(lorvotec.fileformat.types.datatypes.FieldData fieldData)
	{
		if(fieldData.isScalar())
		{
			return FieldData.createScalar(fieldData.asScalar());
		}
		else if(fieldData.isIdent())
		{
			return FieldData.createIdent(map(fieldData.asIdent()));
		}
		else if(fieldData.isArr())
		{
			return FieldData.createArr(map(fieldData.asArr()));
		}
		else if(fieldData.isNull())
		{
			return FieldData.createNull();
		}
		else if(fieldData.isError())
		{
			return FieldData.createError(DataErrorInfo.createUnknown());
		}
		else throw Err.errM(fieldData);
	}

	/**
	 * Copies the elements by index, with no per-element conversion.
	 */
	private static DataValueArray map(lorvotec.fileformat.types.datatypes.DataValueArray array)
	{
		DataValueArray res=DataValueArray.EMPTY;
		for(int i=0;i<array.size();i++)
		{
			res=res.add(array.get(i));
		}
		return res;
	}

	/**
	 * Each element goes through the overload that matches its type, and order is kept.
	 */
	private static ArrData map(lorvotec.fileformat.types.datatypes.ArrData arrData)
	{
		ArrData res=ArrData.EMPTY;
		for(int i=0;i<arrData.size();i++)
		{
			res=res.add(map(arrData.get(i)));
		}
		return res;
	}


	/**
	 * A null argument returns null; anything else goes to the private limits overload.
	 */
	public static TreeDataLimits tryMap(lorvotec.fileformat.types.datatypes.TreeDataLimits pOrNull)
	{
		if(pOrNull==null)
			return null;
		else return map(pOrNull);
	}

	/**
	 * Keys are reused and each value is converted to ArrDataLimits; null slots from getAll are
	 * skipped.
	 */
	private static TreeDataLimits map(lorvotec.fileformat.types.datatypes.TreeDataLimits treeDataLimits)
	{
		TreeDataLimits res=TreeDataLimits.EMPTY;
		lorvotec.fileformat.types.datatypes.TreeDataLimits.Entry[] dict=treeDataLimits.getAll();
		for(int i=0;i<dict.length;i++)
		{
            lorvotec.fileformat.types.datatypes.TreeDataLimits.Entry entry=dict[i];
            if(entry!=null)
				res=res.put(entry.key,map(entry.value));
		}
		return res;
	}

	/**
	 * Copies the more-data flag and recurses into the children, following the same nesting as the
	 * data tree.
	 */
	private static ArrDataLimits map(lorvotec.fileformat.types.datatypes.ArrDataLimits arrDataLimits)
	{
		return ArrDataLimits.create(
				arrDataLimits.getMoreData(),
				map(arrDataLimits.getChildren())
		);
	}

	/**
	 * Elements are converted by index, so their order is kept.
	 */
	private static TreeDataLimitsArray map(lorvotec.fileformat.types.datatypes.TreeDataLimitsArray treeDataLimitsArray)
	{
		TreeDataLimitsArray res=TreeDataLimitsArray.EMPTY;
		for(int i=0;i<treeDataLimitsArray.size();i++)
		{
			res=res.add(map(treeDataLimitsArray.get(i)));
		}
		return res;
	}

	/**
	 * Checks the same variants in the same order as map, but returns the element type together
	 * with a list flag. For example, Integer gives (integer, false) and IntegerList gives
	 * (integer, true).
	 */
	public static ParamDataType mapParam(lorvotec.fileformat.types.datatypes.DataType type)
	{
		if(type.isInteger())
		{
			return ParamDataType.create(DataType.createInteger(),false);
		}
		else if(type.isBoolean())
		{
			return ParamDataType.create(DataType.createBoolean(),false);
		}
		else if(type.isDecimal())
		{
			return ParamDataType.create(DataType.createDecimal(),false);
		}
		else if(type.isString())
		{
			return ParamDataType.create(DataType.createString(),false);
		}
		else if(type.isDatetime())
		{
			return ParamDataType.create(DataType.createDatetime(),false);
		}
		else if(type.isError())
		{
			return ParamDataType.create(DataType.createError(),false);
		}
		else if(type.isIntegerList())
		{
			return ParamDataType.create(DataType.createInteger(),true);
		}
		else if(type.isBooleanList())
		{
			return ParamDataType.create(DataType.createBoolean(),true);
		}
		else if(type.isDecimalList())
		{
			return ParamDataType.create(DataType.createDecimal(),true);
		}
		else if(type.isStringList())
		{
			return ParamDataType.create(DataType.createString(),true);
		}
		else if(type.isDatetimeList())
		{
			return ParamDataType.create(DataType.createDatetime(),true);
		}
		else if(type.isErrorList())
		{
			return ParamDataType.create(DataType.createError(),true);
		}
		else throw Err.errM(type);


	}

}
