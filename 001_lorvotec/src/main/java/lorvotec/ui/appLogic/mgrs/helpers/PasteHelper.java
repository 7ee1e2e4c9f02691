/*
 * Supplies paste-time checks and one transform over report-schema types. The checks test whether a
 * function reference names a table-returning function and whether a remapper selection is a single
 * function mapping; the transform replaces the arguments of a function held on the clipboard. Each
 * method walks its type's variant checks and throws via Err for a variant it does not know.
 */
package lorvotec.ui.appLogic.mgrs.helpers;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.EntityPart;
import lorvotec.reportschema.clipboard.FunctionClipboardExt;
import lorvotec.reportschema.clipboard.RSClipboard;

import ocean.common.Err;

public class PasteHelper {
	
	/**
	 * A function name missing from the ER schema gives false rather than an error. Only a table
	 * return type gives true; simple and unknown types give false.
	 */
	public static boolean isTableFun(FunctionRef ref, ERSchema er) {
		Function f = er.getFunctions().tryGet( ref.getFn() );
		if (f == null)
			return false;
		ReturnType ret = f.getReturnType();
		if (ret.isSimple()) {
			return false;
		} else if (ret.isUnknown()) {
			return false;
		} else if (ret.isTable()) {
			return true;
		} else
			throw Err.errM(ret);
	}

	/**
	 * Only a selection of exactly one entry can qualify. Empty or multi-entry selections return
	 * false before any action is read.
	 */
	public static boolean isFunctionMapping(SelectedRemapperArray sarr) {
		if (sarr.size() != 1)
			return false;
		RemapperAction act = sarr.get(0).getAction();
		
		if (act.isAddParam()) {
			return false;
		} else if (act.isAddOptParam()) {
			return false;
		} else if (act.isLinkTo()) {
			return false;
		} else if (act.isDomainAll()) {
			return false;
		} else if (act.isIterGroup()) {
			return false;
		} else if (act.isAddVParam()) {
			return false;
		} else if (act.isLinkToValue()) {
			return false;
		} else if (act.isFunction()) {
			return true;
		} else
			throw Err.errM(act);
	}

	/**
	 * The only case that changes anything is an entity-part clipboard holding a function: it is
	 * rebuilt with the function's arguments set to funArgs. Empty, content, value, attribute and
	 * entity clipboards come back as the same object.
	 */
	public static RSClipboard setFunctionArgs(RSClipboard clip, ValueExprs funArgs) {
		if (clip.isEmpty())
			return clip;
		else if (clip.isContent())
			return clip;
		else if (clip.isValue())
			return clip;
		else if (clip.isEntityPart()) {
			EntityPart ent = clip.asEntityPart();
			if (ent.isFun()) {
				FunctionClipboardExt fun = ent.asFun();
				return RSClipboard.createEntityPart(EntityPart.createFun(fun.setArgs(funArgs)));
			} else if (ent.isAttr())
				return clip;
			else if (ent.isEntity())
				return clip;
			else
				throw Err.errM(ent);
		} else
			throw Err.errM(clip);
	}

}
