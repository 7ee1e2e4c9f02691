/*
 * Builds printing-mode DataMode values from tree data. When the data is missing, the result
 * carries an error-in-data body instead of failing. The TreeData overload wraps its input with
 * empty limits and delegates to the LimitedTreeData overload, so both overloads end in the same
 * construction.
 */
package lorvotec.logic.impl.helpers;

import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.reportschema.SimpleDataDict;

public class DataModeHelper {
	public static DataMode createForPrinting(
			LimitedTreeData ldataOrNull,
			SimpleDataDict sdd) {
		LimitedTreeData ldata = ldataOrNull;
		// A null input still produces a DataMode, with the error body, so callers always get a
		// DataMode and never null.
		if (ldata == null) {
			return DataMode.create(
					DataModeKind.createForPrinting(),
					DataModeBody.createErrorInData(),
					sdd);
		}
		return DataMode.create(
				DataModeKind.createForPrinting(),
				DataModeBody.createData(ldata),
				sdd);
	}
	
	public static DataMode createForPrinting(
			TreeData dataOrNull,
			SimpleDataDict sdd) {
		TreeData data = dataOrNull;
		if (data == null) {
			return DataMode.create(
					DataModeKind.createForPrinting(),
					DataModeBody.createErrorInData(),
					sdd);
		}
		return createForPrinting(
				LimitedTreeData.create(
						data,
						TreeDataLimits.EMPTY),
				sdd);
	}
}
