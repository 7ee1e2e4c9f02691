package lorvotec.manip.intf;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ReportSchema;

/**
 * Only answers the question and changes nothing. The caller builds newErSchema as it would look
 * after removal.
 */
public interface EntityManip {

	// Return true if the parameter can be removed from the entity; false if there are links or other things
	// that use it
	// newErSchema is the new erSchema that would be built if the parameter would have been removed
	public abstract boolean canRemoveEntityParam(ERSchema newErSchema, ReportSchema schema, String paramName);

}
