/*
 * Moves parameter holders from the manipulation side into report schema types. The params and
 * vparams of a DataContext go into a clipboard context, and entity tails become entity parameters
 * under the same keys.
 */
package lorvotec.manip.impl.common;

import lorvotec.manip.impl.types.DataContext;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.clipboard.ClipboardDataContextOld;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.ValueTails;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;

public class ContextConverter {
    public static ClipboardDataContextOld toClipboardDataContext(DataContext context) {
        return ClipboardDataContextOld.create(context.getParams(), context.getVparams());
    }

    /**
     * Starts from RSEntityParams.EMPTY and calls put once per tail entry, giving each parameter
     * that entry's tail type and a null third argument. Empty tails give EMPTY, and for a repeated
     * key the outcome depends on put.
     */
    public static RSEntityParams toEntityParams(EntityTails tails) {
        RSEntityParams result = RSEntityParams.EMPTY;
        EntityTails.Entry[] all = tails.getAll();

        int size = all.length;

        for (int i = 0; i < size; i++) {
            result = result.put(all[i].key, RSEntityParam.create(all[i].key, all[i].value.getTailType(), null));
        }

        return result;
    }

    private static RSQueryValueParams toValueParams(ValueTails tails) {
        RSQueryValueParams result = RSQueryValueParams.EMPTY;
        ValueTails.Entry[] all = tails.getAll();

        int size = 0;

        for (int i = 0; i < size; i++) {
            result = result.put(all[i].key, ParamDataType.create(all[i].value.getTailType(), all[i].value.getIsList()));
        }

        return result;
    }
}
