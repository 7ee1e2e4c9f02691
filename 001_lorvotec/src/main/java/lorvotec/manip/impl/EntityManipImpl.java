/*
 * Answers whether an entity parameter can be removed from a report, given the entity schema.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.complex.RemoveEntityChecker;
import lorvotec.manip.intf.EntityManip;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ReportSchema;

public class EntityManipImpl implements EntityManip {
	public boolean canRemoveEntityParam(ERSchema schema, ReportSchema report, String paramName) {
		return RemoveEntityChecker.canRemove(schema, report, paramName);
	}
}
