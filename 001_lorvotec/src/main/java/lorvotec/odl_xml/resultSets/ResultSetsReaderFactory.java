/*
 * Builds a ResultSetsReader over parallel arrays of tables and master names by passing both to
 * ResultSetsReaderImpl.
 */
package lorvotec.odl_xml.resultSets;

import lorvotec.odl_xml.resultSets.impl.ResultSetsReaderImpl;
import lorvotec.odl_xml.resultSets.intf.ResultSet;
import lorvotec.odl_xml.resultSets.intf.ResultSetsReader;

public class ResultSetsReaderFactory {
	public static ResultSetsReader create(ResultSet[] tables, String[] masters){
		return new ResultSetsReaderImpl(tables, masters);
	}
}
