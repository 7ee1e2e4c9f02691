/*
 * Renders an iteration by walking its content once per row of the data array named by its base
 * reference, switching the data field to each row's context in turn. Each row's content is walked
 * with the table flag set and with the accessor narrowed to the detail row.
 */
package lorvotec.geom.clipboard.txt.walker;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.IterSelAccessor;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public class RSIterWalker {
	private final IterSelAccessor accessor;
	private DataContext data; 
	private final TextMetrics tm;
	private final StringBuffer txt;

	private void walk(RSContent content, ContentSelAccessor accessor, RSIterEdge iterEdge){
		RSContentWalker.walk(txt, content, data, tm, accessor, true);
	}
	
    public RSIterWalker(StringBuffer txt, DataContext data, TextMetrics tm, IterSelAccessor accessor) {
		this.data = data;
		this.tm = tm;
		this.accessor = accessor;
		this.txt = txt;
	}

    public void walk(RSIter iter){
    	addDetail(iter);
    }

	private void addDetail(RSIter iter) {
		// The array is looked up in the context given at construction. An empty array writes
		// nothing.
		DataContextArray array = data.getArray(iter.getBaseRef().getIdent());
		int size = array.size();
		for (int i=0; i<size; i++) {
			data = array.get(i);
			// Built fresh from the same accessor on every row, because the accessor field is final
			// and is never narrowed in place.
			ContentSelAccessor selAcc = accessor.trimToRow(RSIterRow.createDetail()).getCurrentRow();
			walk(iter.getContent(), selAcc, RSIterEdge.createDetail(i));
		}
	}

}
