/*
 * Checks a saved report bundle for consistency and reduces every failure to a boolean. The public
 * entry points cover a whole bundle, a compact user-function file or a user-function schema, and
 * private overloads cover each part. For a bundle the report schema is checked first, then the
 * data-model schema when one is stored in compact form, and then the stored query arguments
 * against that model. Each step is joined with a short-circuit `&&`, so once one check yields
 * false the later checks are not run. The class also offers a repair step that falls back to the
 * input report when repair throws.
 */
package lorvotec.manip;

import lorvotec.manip.impl.OldReportFixer;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.UFSchema;

public class FullValidator {
	
	/**
	 * Checking the arguments needs a model even when the bundle carries none, so the model is
	 * chosen in this order: the expanded compact form (which is also validated), else the stored
	 * full schema (which is not validated here), else an empty schema with no entities,
	 * relationships or functions and an empty SQL mapping.
	 */
	public static boolean validate(LorvotecGrs grs) {
		boolean res = true;
		res = res && validate(grs.getRpt());
		
		ODDLCompact oddlComp = grs.tryGetOddl();
		ODDLSchema oddl;
		if (oddlComp != null) {
			oddl = ODLFactory.create().expand(oddlComp);
			res = res && validate(oddl);
		} else {
			oddl = grs.tryGetOddlSchema();
			if (oddl == null)
				oddl = ODDLSchema.create(
					ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY),
					Mapping.createSql(SQLMapping.create(EntitiesSQLMapping.EMPTY, RelsSQLMapping.EMPTY, FunctionMapping.EMPTY)));
		}
		
		res = res && validate(grs.getArgs(), grs.getRpt(), oddl);
		
		return res;
	}

	/**
	 * Entity parameters are first reduced to a name-to-reference map, so the arguments are matched
	 * against what each parameter references, together with the report's plain value parameters;
	 * any RuntimeException from the check yields false.
	 */
	private static boolean validate(RSQueryArgs args, ReportSchema rs, ODDLSchema oddl) {
		try {
			ODLFactory.createValidator().validateArgs(args, extractQueryParamFromEntityParams(rs.getEntityParams()), rs.getValueParams(), oddl);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static boolean validate(ReportSchema rs) {
		try {
			Validator.validate(rs);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static ReportSchema fix(ReportSchema rs, ERSchema schema, UFSchema ufSchemaOrNull) {
		try {
			return OldReportFixer.fix(rs, schema, ufSchemaOrNull);
		} catch (RuntimeException e) {
			// Fall back to the original report if fixing fails.
			return rs;
		}		
	}

	/**
	 * A missing schema counts as valid, because not every bundle carries a model to check.
	 */
	private static boolean validate(ODDLSchema schemaOrNull) {
		if (schemaOrNull == null)
			return true;
		
		try {
			ODLFactory.createValidator().validateOddl(schemaOrNull);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Only the schema check is wrapped; anything thrown while expanding the compact form reaches
	 * the caller.
	 */
	public static boolean validate(LorvotecUfn ufn) {
		UFSchema ufSchema = UFNFactory.create().uncompactify(ufn.getUfn());
		return validate(ufSchema);
	}
	
    /**
     * Folds the entries into a map, starting from EMPTY and keeping each value returned by put; an
     * empty entry array gives EMPTY.
     */
    private static RSQueryParams extractQueryParamFromEntityParams(RSEntityParams params) {
        RSEntityParams.Entry[] ents = params.getAll();
        RSQueryParams ret = RSQueryParams.EMPTY;
        for (int i = 0; i < ents.length; ++i) {
            ret = ret.put(ents[i].key, ents[i].value.getRef());
        }
        return ret;    	
    }

	/**
	 * Null counts as valid. Otherwise only the schema's expressions are checked.
	 */
	public static boolean validate(UFSchema ufSchemaOrNull) {
		if (ufSchemaOrNull == null)
			return true;
		
		try {
			Validator.validate(ufSchemaOrNull.getExprs());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
