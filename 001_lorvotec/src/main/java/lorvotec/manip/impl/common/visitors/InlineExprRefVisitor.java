/*
 * Supplies the reference callbacks a VarRefWalker uses when it rewrites a query. A reference to a
 * named expression is replaced by its own value expression when its identifier is in the to-inline
 * dictionary. With the no-argument constructor, every such reference is replaced. Otherwise the
 * reference is kept as a reference by identifier. Attribute, environment and simple references
 * pass through as they are.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

public class InlineExprRefVisitor implements ExprRefVisitor {
	private final NewExprDict exprsToInline;
	/**
	 * True only when the no-argument constructor is used; the dictionary is then the empty one,
	 * and every reference is inlined whatever a lookup would return.
	 */
	private final boolean forceInline;

	public InlineExprRefVisitor(NewExprDict exprsToInline) {
		this.exprsToInline = exprsToInline;
		this.forceInline = false;
	}
	
	public InlineExprRefVisitor() {
		this.exprsToInline = NewExprDict.EMPTY;
		this.forceInline = true;
	}

	@Override
	public ValueExpr visit(VarRef ref, DataEnv env, EnvStack stack) {
		// The inlined value comes from the expression held in the reference's own query, not from
		// the dictionary entry; the dictionary only decides whether to inline.
		if (forceInline || exprsToInline.tryGet(ref.getIdent()) != null) {
			//Inline
			return ref.getQuery().getExpr().getExpr();
		} else {
			//Do not inline
			return ValueExpr.createExprRef(ref.getIdent());
		}
	}

	@Override
	public ValueExpr visit(AttrValueExpr expr, DataEnv env) {
		return ValueExpr.createAttribute(expr);
	}

	@Override
	public EnvRef visit(EnvRef ref, DataEnv env) {
		return ref;
	}

	@Override
	public ForExprVal visit(String id, ForExpr expr, DataEnv env,
			EnvStack stack) {
		// This follows the same rule as variable references: an inlined for-expression is wrapped
		// whole, otherwise only its identifier is kept.
		if (forceInline || exprsToInline.tryGet(id) != null) {			
			return ForExprVal.createForExpr(expr);
		} else {
			return ForExprVal.createRef(id);
		}
	}

	@Override
	public String visitSimpleExprRef(String id) {		
		return id;
	}

	@Override
	public String visitSimpleBaseRef(String id) {
		return id;
	}

}
