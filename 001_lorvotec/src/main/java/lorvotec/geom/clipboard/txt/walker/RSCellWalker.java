/*
 * Renders a single cell by walking its content into the shared buffer with the table flag set, so
 * the cell's last element ends with a tab instead of a newline.
 */
package lorvotec.geom.clipboard.txt.walker;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSContent;

public class RSCellWalker {
	private ContentSelAccessor contSelAccess;
	private DataContext data;
	private final TextMetrics tm;
	private final StringBuffer txt;
	
	
	private void walk(RSContent content){
		RSContentWalker.walk(txt, content, data, tm, contSelAccess, true);
	}
	
	public RSCellWalker(StringBuffer txt, DataContext data, TextMetrics tm, ContentSelAccessor contSelAccess) {
		this.data = data;
		this.tm = tm;
		this.contSelAccess = contSelAccess;
		this.txt = txt;
	}
	
	public void walk(RSCell cell){
		walk(cell.getContent());
	}
}
