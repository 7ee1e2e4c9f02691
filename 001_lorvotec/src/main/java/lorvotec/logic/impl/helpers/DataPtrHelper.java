/*
 * Walks a DataPtr path through a TreeData, looking for a data error along the way. An array step
 * looks up its field, then descends into the indexed element and recurses on the path with its
 * first step removed. An element step is examined only when it is the last step. tryGetExprError
 * returns raw error information. tryGetErrorListing wraps an array-field error in a ListingError
 * together with that field's id. A missing field, an out-of-range index or a non-array field ends
 * the walk with null.
 */
package lorvotec.logic.impl.helpers;

import lorvotec.logic.intf.types.ListingError;
import lorvotec.manip.intf.types.DataPtr;
import lorvotec.manip.intf.types.DataPtrArr;
import lorvotec.manip.intf.types.DataPtrIds;
import lorvotec.manip.intf.types.DataPtrKind;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;

import ocean.common.Err;

public class DataPtrHelper {
	public static DataErrorInfo tryGetExprError(DataPtr dataPtr, TreeData data) {
		return tryFindExprError(dataPtr,data);
	}
	
	private static DataErrorInfo tryFindExprError(DataPtr ptr, TreeData data) {
		// An empty path, including one used up by recursion, points at nothing and yields null.
		if (ptr.size() == 0) {
			return null;
		} else {
			DataPtrKind ptrKind = ptr.get(0);
			if (ptrKind.isElm()) {
				// An element step that is not the last step is not followed, so the result is
				// null.
				if (ptr.size() > 1) {
					return null;
				} else {
					return tryFindError(ptrKind.asElm(),data); 
				}
			} else if (ptrKind.isArr()) {
				DataPtrArr arr = ptrKind.asArr();
				FieldData fdata = data.tryGet(arr.getId());
				if (fdata == null) {
					return null;
				} else {
					DataErrorInfo err = tryGetError(fdata);
					// An error on an array field is returned only when it is the final step. On an
					// inner step the walk goes on, but tryGetArrElem gives null for an error
					// field, so the result is null anyway.
					if (err != null) {
						if (ptr.size() == 1) {
							return err;
						}
					}
					TreeData tdata = tryGetArrElem(arr.getIx(),fdata);
					return tdata == null ?
							null :
							tryFindExprError(ptr.remove(0),tdata);
				}										
			} else {
				throw Err.errM(ptrKind);
			}
		}	
	}
	
	/**
	 * Checks the listed fields in order and returns the first error found. Fields absent from the
	 * data are skipped. An empty id list, or no error at all, gives null.
	 */
	private static DataErrorInfo tryFindError(DataPtrIds ids, TreeData data) {
		DataErrorInfo err = null;
		for (int i=0; i<ids.size(); i++) {
			FieldData fd = data.tryGet(ids.get(i));
			if (fd != null) {
				err = tryGetError(fd);
				if (err != null) return err;
			}
		}
		return err;
	}
	
	private static TreeData tryGetArrElem(int ix, FieldData field) {
		if (field.isScalar() 
				|| field.isIdent()) {
			return null;
		} else if (field.isArr()) {
			ArrData arr = field.asArr();
			// An index past the array end gives null instead of an exception. For example, with
			// size 2 and index 2 the check fails.
			if (arr.size() > ix) {
				return arr.get(ix);
			} else {
				return null;
			}
		} else if (field.isNull() 
				|| field.isError()) {
			return null;
		} else {
			throw Err.errM(field);
		}
	}
	
	private static DataErrorInfo tryGetError(FieldData field) {
		if (field.isScalar() 
				|| field.isIdent() 
				|| field.isArr()
				|| field.isNull()) {
			return null;
		} else if (field.isError()) {
			return field.asError();
		} else {
			throw Err.errM(field);
		}
	}
	
	public static ListingError tryGetErrorListing(DataPtr dataPtr, TreeData data) {
		return tryFindErrorListing(dataPtr,data);
	}
	
	private static ListingError tryFindErrorListing(DataPtr ptr, TreeData data) {
		if (ptr.size() == 0) {
			return null;
		} else {
			DataPtrKind ptrKind = ptr.get(0);
			if (ptrKind.isElm()) {
				// Для указателя на элемент ошибка листинга здесь не формируется
				return null;
			} else if (ptrKind.isArr()) {
				DataPtrArr arr = ptrKind.asArr();
				FieldData fdata = data.tryGet(arr.getId());
				if (fdata == null) {
					return null;
				} else {
					DataErrorInfo err = tryGetError(fdata);
					// Unlike the expression walk, this reports an error on an array field at any
					// depth, tagged with that field's id.
					if (err != null) {
						return 
								ListingError.create(
										arr.getId(),
										err);
					}
					TreeData tdata = tryGetArrElem(arr.getIx(),fdata);
					return tdata == null ?
							null :
							tryFindErrorListing(ptr.remove(0),tdata);
				}										
			} else {
				throw Err.errM(ptrKind);
			}
		}	
	}
}
