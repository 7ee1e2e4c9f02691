/*
 * Converts ODL interface data types, typed values, data trees and limit trees into their
 * file-format counterparts. Types and field values are chosen by a chain of isX checks, and any
 * variant that matches none of them throws the error returned by Err.errM. Keyed and ordered
 * results are built up from an EMPTY value by repeated put or add calls whose results are
 * reassigned, so each step extends the value the previous step returned. Limit trees are converted
 * through the TreeDataLimits, ArrDataLimits and TreeDataLimitsArray overloads, and tryMap is the
 * entry point that accepts null.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.datatypes.ArrData;
import lorvotec.fileformat.types.datatypes.ArrDataLimits;
import lorvotec.fileformat.types.datatypes.DataType;
import lorvotec.fileformat.types.datatypes.DataValueArray;
import lorvotec.fileformat.types.datatypes.FieldData;
import lorvotec.fileformat.types.datatypes.TreeData;
import lorvotec.fileformat.types.datatypes.TreeDataLimits;
import lorvotec.fileformat.types.datatypes.TreeDataLimitsArray;
import lorvotec.fileformat.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.query.ParamDataType;

import ocean.common.Err;

public class MapperOdlToFF {

	/**
	 * The checks run in a fixed order and the first true one wins; a type that reports none of the
	 * six kinds is thrown rather than converted.
	 */
	public static DataType map(lorvotec.odl.intf.types.datatypes.DataType d) {
		if (d.isInteger()) {
			return DataType.createInteger();
		} else if (d.isBoolean()) {
			return DataType.createBoolean();
		} else if (d.isDecimal()) {
			return DataType.createDecimal();
		} else if (d.isString()) {
			return DataType.createString();
		} else if (d.isDatetime()) {
			return DataType.createDatetime();
		} else if (d.isError()) {
			return DataType.createError();
		} else {
			throw Err.errM(d);
		}
	}

	public static TypedValue map(lorvotec.odl.intf.types.datatypes.TypedValue t) {
		// The value from tryGetValue is passed through unconverted; only its type goes through the
		// DataType overload.
		return TypedValue.create(t.tryGetValue(), map(t.getType()));
	}

	public static TreeData map(lorvotec.odl.intf.types.datatypes.TreeData t) {
		TreeData res = TreeData.EMPTY;
		lorvotec.odl.intf.types.datatypes.TreeData.Entry[] dict = t.getAll();
		// Slots in the getAll array may be null and are skipped; the rest are put in array order,
		// with each value converted by its matching map overload.
		for (int i = 0; i < dict.length; i += 1) {
			lorvotec.odl.intf.types.datatypes.TreeData.Entry entry = dict[i];
			if (entry != null) {
				res = res.put(entry.key, map(entry.value));
			}
		}
		return res;
	}

	private static FieldData map(lorvotec.odl.intf.types.datatypes.FieldData f) {
		if (f.isScalar()) {
			return FieldData.createScalar(f.asScalar());
		} else if (f.isArr()) {
			// Array fields recurse through the ArrData overload, which converts every element in
			// index order.
			return FieldData.createArr(map(f.asArr()));
		} else if (f.isNull()) {
			return FieldData.createNull();
		} else if (f.isError()) {
			return FieldData.createError();
		} else if (f.isIdent()) {
			return FieldData.createIdent(map(f.asIdent()));
		} else {
			throw Err.errM(f);
		}
	}

	private static DataValueArray map(lorvotec.odl.intf.types.datatypes.DataValueArray a) {
		DataValueArray res = DataValueArray.EMPTY;
		for (int i = 0; i < a.size(); i += 1) {
			// Elements are added unconverted and in index order; an empty source yields
			// DataValueArray.EMPTY.
			res = res.add(a.get(i));
		}
		return res;
	}

	private static ArrData map(lorvotec.odl.intf.types.datatypes.ArrData a) {
		ArrData res = ArrData.EMPTY;
		for (int i = 0; i < a.size(); i += 1) {
			res = res.add(map(a.get(i)));
		}
		return res;
	}

	public static TreeDataLimits tryMap(lorvotec.odl.intf.types.datatypes.TreeDataLimits pOrNull) {
		// The map overloads call getters on their argument with no null check, so an absent limits
		// tree must come through here to produce null.
		if (pOrNull == null) {
			return null;
		} else {
			return map(pOrNull);
		}
	}

	private static TreeDataLimits map(lorvotec.odl.intf.types.datatypes.TreeDataLimits t) {
		TreeDataLimits res = TreeDataLimits.EMPTY;
		lorvotec.odl.intf.types.datatypes.TreeDataLimits.Entry[] dict = t.getAll();
		for (int i = 0; i < dict.length; i += 1) {
			lorvotec.odl.intf.types.datatypes.TreeDataLimits.Entry entry = dict[i];
			// As with TreeData, null slots are skipped and the remaining entries keep their keys
			// and array order.
			if (entry != null) {
				res = res.put(entry.key, map(entry.value));
			}
		}
		return res;
	}

	private static ArrDataLimits map(lorvotec.odl.intf.types.datatypes.ArrDataLimits a) {
		// The moreData flag is copied unchanged; the children are converted element by element
		// through the TreeDataLimitsArray overload.
		return ArrDataLimits.create(a.getMoreData(), map(a.getChildren()));
	}

	private static TreeDataLimitsArray map(lorvotec.odl.intf.types.datatypes.TreeDataLimitsArray a) {
		TreeDataLimitsArray res = TreeDataLimitsArray.EMPTY;
		for (int i = 0; i < a.size(); i += 1) {
			res = res.add(map(a.get(i)));
		}
		return res;
	}

	/**
	 * The simple type picks the base kind, and getList picks between its scalar and list forms;
	 * for example, an integer parameter with getList true yields createIntegerList, and with false
	 * it yields createInteger.
	 */
	public static DataType map(ParamDataType value) {
		lorvotec.odl.intf.types.datatypes.DataType type = value.getSimpleType();
		if (type.isInteger()) {
			if(value.getList()) {
				return DataType.createIntegerList();
			} else {
				return DataType.createInteger();
			}
		} else if (type.isBoolean()) {
			if(value.getList()) {
				return DataType.createBooleanList();
			} else {
				return DataType.createBoolean();
			}
		} else if (type.isDecimal()) {
			if(value.getList()) {
				return DataType.createDecimalList();
			} else {
				return DataType.createDecimal();
			}
		} else if (type.isString()) {
			if(value.getList()) {
				return DataType.createStringList();
			} else {
				return DataType.createString();
			}
		} else if (type.isDatetime()) {
			if(value.getList()) {
				return DataType.createDatetimeList();
			} else {
				return DataType.createDatetime();
			}
		} else if (type.isError()) {
			if(value.getList()) {
				return DataType.createError();
			} else {
				return DataType.createError();
			}
		} else {
			throw Err.errM(type);
		}
	}

}
