/*
 * Entry point of the text walk. It creates the output buffer, walks the top-level content with the
 * table flag off so that every element ends in a newline, and returns the collected text.
 */
package lorvotec.geom.clipboard.txt.walker;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.reportschema.document.RSContent;

public class RSReportWalker {


	public static String walk(RSContent content, DataContext data, TextMetrics tm, ContentSelAccessor contSelAccess){
		StringBuffer res = new StringBuffer(16);
		RSContentWalker.walk(res, content, data, tm, contSelAccess, false);
		return res.toString(); 
	}

}
