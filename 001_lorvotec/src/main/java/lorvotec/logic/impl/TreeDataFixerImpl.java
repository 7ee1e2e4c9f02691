/*
 * Implements TreeDataFixerIntf by passing the tree data and report schema straight to
 * TreeDataFixer.fix and returning its result.
 */
package lorvotec.logic.impl;

import lorvotec.logic.intf.TreeDataFixerIntf;
import lorvotec.logic.odl_rs.TreeDataFixer;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.reportschema.document.ReportSchema;

public class TreeDataFixerImpl implements TreeDataFixerIntf {
	@Override
	public TreeData fixTreeData(TreeData td, ReportSchema rs){
		return TreeDataFixer.fix(td, rs);
	}
}
