/*
 * A VarRefWalker callback set that replaces attribute references with UF expressions. An attribute
 * reference is replaced by the value expression of a UF expression when two lookups succeed.
 * First, its environment reference must resolve in the data environment to an entity. Second, the
 * UF expression set must hold an entry for that entity and attribute. All other references,
 * including references to named expressions and for-expressions, are kept as plain references.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;

public class UFExprInlineRefVisitor implements ExprRefVisitor {	
	private final UFExprs exprs;
	private final ERSchema schema;
	
	public UFExprInlineRefVisitor(UFExprs exprs, ERSchema schema) {		
		this.exprs = exprs;
		this.schema = schema;
	}
	

	@Override
	public ValueExpr visit(VarRef ref, DataEnv env, EnvStack stack) {
		//Do not inline
		return ValueExpr.createExprRef(ref.getIdent());
	}

	@Override
	public ValueExpr visit(AttrValueExpr expr, DataEnv env) {
		// A null from either lookup skips the replacement and keeps the attribute reference as
		// written.
		EntityType entRef = DataEnvManip.tryResolveEnvRef(expr.getEnvRef(), env);
		EntityRef entityRef = entRef == null ? null : EntityRefHelpers.tryGetEntity(entRef);
		if (entityRef != null) {
			// The lookup goes through a factory-created helper on each call; a null result means
			// the set holds no UF expression for this entity and attribute.
			UFExpr vExpr = UFNFactory.createUFExprs().tryGetUFExpr(exprs, entityRef, expr.getAttrRef());
			if (vExpr != null)
				return vExpr.getExpr();
		}
		return ValueExpr.createAttribute(expr);
	}

	@Override
	public ForExprVal visit(String id, ForExpr expr, DataEnv env,
			EnvStack stack) {		
		return ForExprVal.createRef(id);
	}

	@Override
	public String visitSimpleExprRef(String id) {		
		return id;
	}

	@Override
	public String visitSimpleBaseRef(String id) {
		return id;
	}

	@Override
	public EnvRef visit(EnvRef ref, DataEnv env) {
		return ref;
	}

}
