/*
 * Reads result sets into an ODDL schema, and into tree data computed within a given DataLimit.
 */
package lorvotec.odl_xml.resultSets.intf;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.DataLimit;

public interface ResultSetsReader
{
	public ODDLSchema tryGetODDLSchema();
	public TreeData tryComputeTreeData( DataLimit limit );
}
