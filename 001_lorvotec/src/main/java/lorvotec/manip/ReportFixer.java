/*
 * Repairs a report bundle by renumbering ids that occur more than once, using the entity schema
 * when the bundle holds one.
 */
package lorvotec.manip;

import lorvotec.manip.impl.fixer.Fixer;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.reportschema.fileFormat.LorvotecGrs;

public class ReportFixer {

	public static LorvotecGrs fixGrs(LorvotecGrs grs) {
		ERSchema er = tryGetERSchema(grs);
		return grs.setRpt(Fixer.fixIdenticalIds(grs.getRpt(), er));		
	}

	/**
	 * The full stored schema wins over the compact one, so expansion only runs when no full form
	 * is present; with neither form present the result is null, and the fixer gets no entity
	 * schema.
	 */
	private static ERSchema tryGetERSchema(LorvotecGrs grs) {
		ODDLCompact compact = grs.tryGetOddl();
		ODDLSchema sch = grs.tryGetOddlSchema();
		if (sch != null)
			return sch.getEr();
		if (compact != null) {
			ODDLSchema expanded = ODLFactory.create().expand(compact);
			return expanded.getEr();
		}
		return null;
	}
}
