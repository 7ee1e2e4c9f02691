/*
 * Implements ResultSetsReader by building a fresh computer on each call over the same table and
 * master arrays. Computing tree data moves the result sets' cursors and can rewrite empty master
 * strings to null in the shared array.
 */
package lorvotec.odl_xml.resultSets.impl;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl_xml.resultSets.intf.ResultSet;
import lorvotec.odl_xml.resultSets.intf.ResultSetsReader;

public class ResultSetsReaderImpl implements ResultSetsReader
{
   private final ResultSet[] tables;
   private final String[] masters;
    
	public ResultSetsReaderImpl(ResultSet[] tables, String[] masters){
		this.tables = tables;
		this.masters = masters;
	}

    public TreeData tryComputeTreeData(DataLimit limit) {
    	return new TreeDataComputer(tables, masters, limit).computeTreeData();
	}

	public ODDLSchema tryGetODDLSchema() {
		return new ODDLSchemaComputer(tables, masters).getODDLSchema();
	}
}
