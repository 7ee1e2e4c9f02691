/*
 * Converts dictionaries of parameter edits into the immutable dictionaries used elsewhere. Two
 * methods collect renames (old name to new name) for value and entity parameters, and two rebuild
 * the current parameter set keyed by the new name. Each method folds over getAll(), skips null
 * entries and reassigns the dictionary returned by every put.
 */
package lorvotec.logic.common;

import lorvotec.logic.intf.types.EntityParamChanges;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.ValueParamChanges;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.manip.intf.types.NameDictEntry;
import lorvotec.manip.intf.types.NamesDict;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;

public class ParamsNamesHelper {
    public static NamesDict getValParamsChanges(ValueParamChangesDict params) {
        NamesDict dict = NamesDict.EMPTY;
        for (ValueParamChanges op : params.getAll()) {
            if (op != null) {
                // Only actual renames enter the dictionary. A parameter whose old and new names
                // are equal adds no entry, so an edit set with no renames yields NamesDict.EMPTY.
                if (!op.getOldName().equals(op.getName())) {
                    dict = dict.put(NameDictEntry.create(op.getOldName(), op.getName()));
                }
            }
        }
        return dict;
    }

    public static RSQueryValueParams getRSQueryValueParams(ValueParamChangesDict params) {
        RSQueryValueParams dict = RSQueryValueParams.EMPTY;
        for (ValueParamChanges op : params.getAll()) {
            if (op != null) {
                // Entries are keyed by the current name, not the old one, with getType() and
                // getList() combined into one ParamDataType.
                dict = dict.put(op.getName(), ParamDataType.create(op.getType(), op.getList()));
            }
        }
        return dict;
    }

    public static NamesDict getEntParamsChanges(EntityParamChangesDict params) {
        NamesDict dict = NamesDict.EMPTY;
        for (EntityParamChanges op : params.getAll()) {
            if (op != null) {
                if (!op.getOldName().equals(op.getName())) {
                    dict = dict.put(NameDictEntry.create(op.getOldName(), op.getName()));
                }
            }
        }
        return dict;
    }

    public static RSEntityParams getRSEntityParams(EntityParamChangesDict params) {
        RSEntityParams dict = RSEntityParams.EMPTY;
        for (EntityParamChanges op : params.getAll()) {
            if (op != null) {
                // This is the same fold as for value parameters, except that the entity
                // parameter's value is stored directly under its current name.
                dict = dict.put(op.getName(), op.getValue());
            }
        }
        return dict;
    }

}
