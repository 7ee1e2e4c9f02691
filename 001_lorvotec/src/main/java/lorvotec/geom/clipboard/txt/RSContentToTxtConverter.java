/*
 * Converts report content to text by first resolving the data context that the pointer leads to,
 * then walking the content from the top with an empty selection accessor.
 */
package lorvotec.geom.clipboard.txt;

import lorvotec.geom.clipboard.txt.walker.RSReportWalker;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.types.DataRowPtr;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.reportschema.document.RSContent;

public class RSContentToTxtConverter {
	private static DataContext createActualDataContext(DataRowPtr sdc, DataMode dataMode){
		DataContext data = DataContext.create(dataMode);
		// Descends one level per pointer entry: each entry names an array by expression id and
		// picks a row in it, and that row's context is the base for the next entry. With an empty
		// pointer the root context for the mode is returned.
		for (int i =0; i<sdc.size(); i++){
			DataContextArray dataStream = data.getArray(sdc.get(i).getExprId());
			data = dataStream.get(sdc.get(i).getRowNo());
		}
		return data;
	}

	public static String convertRSContentToTxt(RSContent content, DataRowPtr sdc, TextMetrics tm, DataMode dataMode){
		DataContext data = createActualDataContext(sdc, dataMode);
		return RSReportWalker.walk(content, data, tm, ContentSelAccessor.createEmpty());		
	}
}
