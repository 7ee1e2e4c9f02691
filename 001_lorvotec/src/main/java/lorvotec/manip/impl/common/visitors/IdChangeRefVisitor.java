/*
 * Applies an identifier dictionary to references during an expression walk. Variable references
 * and named iteration expressions are replaced by plain references under the mapped id, and bare
 * ids are mapped the same way. Attribute values and environment references pass through untouched.
 * An id missing from the dictionary is kept as it is.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.IdDict;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

public class IdChangeRefVisitor implements ExprRefVisitor {

	private final IdDict ids;
	
	public IdChangeRefVisitor(
			final IdDict ids) {
		
		this.ids = ids;
	}
	
	/**
	 * The reference is replaced by an expression reference, and its query is dropped. For example,
	 * with "x" mapped to "y", the result references "y", while an unmapped "z" references "z". The
	 * environment and stack are not used.
	 */
	@Override
	public ValueExpr visit(
			final VarRef ref,
			final DataEnv env,
			final EnvStack stack) {
		
		var id = ref.getIdent();
		var newId = ids.tryGet(id);
		
		if (newId != null) {
			return ValueExpr.createExprRef(newId);
		}
		
		return ValueExpr.createExprRef(id);
	}
	
	@Override
	public ValueExpr visit(
			final AttrValueExpr expr,
			final DataEnv env) {
		
		return ValueExpr.createAttribute(expr);
	}
	
	/**
	 * The iteration body is discarded, and only a reference to the mapped or original id is
	 * returned.
	 */
	@Override
	public ForExprVal visit(
			final String id,
			final ForExpr expr,
			final DataEnv env,
			final EnvStack stack) {
		
		var newId = ids.tryGet(id);
		
		if (newId != null) {
			return ForExprVal.createRef(newId);
		}
		
		return ForExprVal.createRef(id);
	}

	@Override
	public String visitSimpleExprRef(
			final String id) {
		
		var newId = ids.tryGet(id);
		
		if (newId != null) {
			return newId;
		}

		return id;
	}

	@Override
	public String visitSimpleBaseRef(
			final String id) {
		
		var newId = ids.tryGet(id);
		
		if (newId != null) {
			return newId;
		}

		return id;
	}

	/**
	 * Environment references carry no ids from the dictionary, so they are returned unchanged.
	 */
	@Override
	public EnvRef visit(
			final EnvRef ref,
			final DataEnv env) {

		return ref;
	}
}
