/*
 * Contract with a single method that takes tree data and a report schema and returns TreeData for
 * that schema.
 */
package lorvotec.logic.intf;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.reportschema.document.ReportSchema;

public interface TreeDataFixerIntf {
    public TreeData fixTreeData(TreeData data, ReportSchema reportSchema);
}
