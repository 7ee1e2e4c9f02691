/*
 * Shortens array fields inside limited tree data so that large data sets are cut before display,
 * and records in the accompanying limits whether rows were dropped. The public entry hands the
 * tree and its limits to a recursive pair of methods. Tree trimming walks each key, and field
 * trimming truncates arrays and recurses into each kept element with a smaller cap. Limits are
 * rebuilt alongside the data, so the two stay aligned key by key and element by element.
 */
package lorvotec.logic.common;

import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.ArrDataLimits;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.datatypes.TreeDataLimitsArray;

import ocean.common.Err;

public class DataTrimmer {
    
    /**
     * While this is false, trimData returns its argument unchanged and no cap applies.
     */
    private static final boolean DATA_TRIMMER_ENABLED = false;
    
    private static final int TOP_LIMIT = 100;
    
    private static final int SUB_LIMIT = 25;
    
    
    public static LimitedTreeData trimData(LimitedTreeData data) {
        if (DATA_TRIMMER_ENABLED)
            return trimData(data.getData(), data.getLimits(), TOP_LIMIT);
        else
            return data;
    }
    
    
    private static class LimitedFieldData {
        public final FieldData data;
        public final ArrDataLimits limits;
        
        public LimitedFieldData(FieldData data, ArrDataLimits limits) {
            this.data = data;
            this.limits = limits;
        }
    }
    
    
    private static LimitedTreeData trimData(TreeData data, TreeDataLimits limits, int limit) {
        TreeData newData = TreeData.EMPTY;
        TreeDataLimits newLimits = TreeDataLimits.EMPTY;
        
        TreeData.Entry[] all = data.getAll();
        for (int i = 0; i < all.length; i++) {
            TreeData.Entry entry = all[i];
            ArrDataLimits arrLimits = limits.tryGet(entry.key);
            // A key with no recorded limits is treated as untrimmed, with no per-element limits.
            if (arrLimits == null)
                arrLimits = ArrDataLimits.create(false, TreeDataLimitsArray.EMPTY);
            LimitedFieldData fieldData = trimField(entry.value, arrLimits, limit);
            newData = newData.put(entry.key, fieldData.data);
            newLimits = newLimits.put(entry.key, fieldData.limits);
        }
        return LimitedTreeData.create(newData, newLimits);
    }
    
    
    private static LimitedFieldData trimField(FieldData data, ArrDataLimits arrLimits, int limit) {
        // Non-array values pass through with their limits unchanged; any other field kind throws.
        if (data.isScalar() || data.isIdent() || data.isNull() || data.isError())
            return new LimitedFieldData(data, arrLimits);
        else if (data.isArr()) {
            ArrData arr = data.asArr();
            int size = arr.size();
            
            ArrData newArr = ArrData.EMPTY;
            TreeDataLimitsArray newLimits = TreeDataLimitsArray.EMPTY;
            for (int i = 0; i < limit && i < size; i++) {
                // Elements at every nested level are trimmed with SUB_LIMIT, so only the outermost
                // arrays use TOP_LIMIT. For example, a 130-row top array keeps 100 rows, and a
                // 40-item array inside one of those rows keeps 25.
                LimitedTreeData trimmedData = trimData(arr.get(i), getElemLimit(arrLimits, i), SUB_LIMIT);
                newArr = newArr.add(trimmedData.getData());
                newLimits = newLimits.add(trimmedData.getLimits());
            }
            // The flag stays set if an earlier trim already cut this array, and it becomes set
            // when this pass drops elements, e.g. size 130 against limit 100.
            boolean moreData = arrLimits.getMoreData() || size > limit;
            return new LimitedFieldData(FieldData.createArr(newArr), ArrDataLimits.create(moreData, newLimits));
        }
        else
            throw Err.errM(data);
    }
    
    
    /**
     * Falls back to empty limits when the stored child limits are shorter than the array, so index
     * ix never reads past them.
     */
    private static TreeDataLimits getElemLimit(ArrDataLimits arrLimits, int ix) {
        if (ix >= arrLimits.getChildren().size())
            return TreeDataLimits.EMPTY;
        else
            return arrLimits.getChildren().get(ix);
    }
    
    
}
