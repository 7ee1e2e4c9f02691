/*
 * Validates the scalar values found at one path inside a data tree and replaces each rejected
 * scalar with an error field. The public entry follows the path one field name per level. Arrays
 * are crossed without consuming a segment, so every element is checked. Objects are rebuilt only
 * along branches where something changed, compared by reference.
 */
package lorvotec.logic.odl_rs;

import lorvotec.logic.types.DataPtr;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;

import ocean.common.Err;

public class TreeDataChecker {

  public static TreeData checkValue(ValueChecker checker, DataPtr valuePtr, TreeData td) {
    return check(checker, valuePtr, td);
  }

  private static TreeData check(ValueChecker checker, DataPtr valuePtr, TreeData td) {
    // Example: path [items, price] with items an array checks price in each element tree. A
    // missing field or an empty path leaves td as it was.
    if (valuePtr.size() > 0) {
      String id = valuePtr.get(0);
      FieldData fd = td.tryGet(id);
      if (fd != null) {
        FieldData newfd = check(checker, valuePtr.remove(0), fd);
        if (fd != newfd) {
          td = td.put(id, newfd);
        }
      }
    }
    return td;
  }

  private static FieldData check(ValueChecker checker, DataPtr ptr, FieldData fd) {
    if (fd.isScalar()) {
      DataErrorInfo err = checker.tryCheck(fd.asScalar());
      // A null from the checker keeps the scalar as is; any returned error info replaces it.
      fd = err == null ? fd : FieldData.createError(err);
    } else if (fd.isIdent()) {
      // NO ACTION
    } else if (fd.isArr()) {
      ArrData arr = fd.asArr();
      ArrData narr = check(checker, ptr, arr);
      fd = arr == narr ? fd : FieldData.createArr(narr);
    } else if (fd.isNull()) {
      // NO ACTION
    } else if (fd.isError()) {
      // NO ACTION
    } else {
      throw Err.errM(fd);
    }
    return fd;
  }

  private static ArrData check(ValueChecker checker, DataPtr ptr, ArrData arr) {
    for (int i = 0; i < arr.size(); i++) {
      TreeData td = arr.get(i);
      TreeData ntd = check(checker, ptr, td);
      if (td != ntd) {
        arr = arr.put(i, ntd);
      }
    }
    return arr;
  }

  public interface ValueChecker {
    @SuppressWarnings("exports")
    public DataErrorInfo tryCheck(String value);
  }
}
