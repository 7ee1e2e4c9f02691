/*
 * Turns a selected field-tree node into the text to insert into an expression, together with an
 * offset into that text. Entity nodes produce no text and are reached through tryGetEntity
 * instead.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.helpers;

import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.EntityRefNode;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FieldSpecInfo;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FieldTreeNode;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ProcedureSpec;

import ocean.common.Err;

public class FieldHelper {
	/**
	 * Field, value, parameter and procedure nodes produce text, entity nodes yield null, and any
	 * other kind ends with an error.
	 */
	public static FieldSpecInfo tryGetFieldSpec(FieldTreeNode node) {		
		if (node.isEntity()) return null;
		if (node.isField()) return mkSpecInfo(node.asField().getField());
		if (node.isValue()) return mkSpecInfo(getValueSpec(node.asValue()));
		if (node.isParam()) return mkSpecInfo(getParamSpec(node.asParam()));
		if (node.isProc()) return getProcSpecInfo(node.asProc());
		throw Err.errM(node);
	}
	
	/**
	 * For plain specs the offset is the full length, i.e. the end of the inserted text.
	 */
	private static FieldSpecInfo mkSpecInfo(String spec) {
		return FieldSpecInfo.create(spec, spec.length());
	}
	
	private static String getParamSpec(String param) {
		return new StringBuffer().
				append("param(\"").append(param).append("\")").
				toString();
	}
	
	/**
	 * Stack and item indexes are written as decimal numbers, e.g. stack 1 and item 3 give
	 * valueref(1, 3).
	 */
	private static String getValueSpec(LocalEnvRef ref) {
		return new StringBuffer().
				append("valueref(").append(ref.getStackIx()).append(", ").
				append(ref.getItemIx()).append(")").
				toString();
	}
	
	/**
	 * Writes one blank slot per parameter and sets the offset just past the opening bracket and
	 * the space that follows it. For name "f" with 2 params the text is "f( , )" with offset 3;
	 * with 0 params it is "f()" with offset 3, the end.
	 */
	private static FieldSpecInfo getProcSpecInfo(ProcedureSpec spec) {
		int bufsize = spec.getName().length() + spec.getParams() * 2 + 1;
		StringBuffer sb = new StringBuffer(bufsize);
		sb.append(spec.getName());
		int ix = sb.length() + 2;
		sb.append("(");
		int params = spec.getParams();
		for (int i = 0; i < params; i++) {
			if(i == 0) sb.append(" ");
			else sb.append(", ");
		}
		sb.append(")");
		return FieldSpecInfo.create(sb.toString(), ix);
	}
	
	public static EntityRefNode tryGetEntity(FieldTreeNode node) {
		if (node.isEntity()) return node.asEntity();
		if (node.isField()) return null;
		if (node.isValue()) return null;
		if (node.isParam()) return null;
		if (node.isProc()) return null;
		throw Err.errM(node);
	}
}
