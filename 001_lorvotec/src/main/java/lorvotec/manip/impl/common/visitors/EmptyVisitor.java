/*
 * Expression-reference visitor that rewrites nothing. Variable references become expression
 * references by identifier, attributes are rebuilt as given, and for expressions become references
 * by their id. Simple reference strings and environment references come back unchanged.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

public class EmptyVisitor implements ExprRefVisitor
{
    @Override
    public ValueExpr visit(VarRef ref, DataEnv env, EnvStack stack)
    {
        // Only the variable's identifier is kept; the environment and stack are not consulted.
        return ValueExpr.createExprRef(ref.getIdent());
    }

    @Override
    public ValueExpr visit(AttrValueExpr expr, DataEnv env)
    {
        return ValueExpr.createAttribute(expr);
    }

    @Override
    public ForExprVal visit(String id, ForExpr expr, DataEnv env, EnvStack stack)
    {
        // The for expression body is dropped; only its id is kept in the reference.
        return ForExprVal.createRef(id);
    }

    @Override
    public String visitSimpleExprRef(String exprRef)
    {
        return exprRef;
    }

    @Override
    public String visitSimpleBaseRef(String exprRef)
    {
        return exprRef;
    }

    @Override
    public EnvRef visit(EnvRef ref, DataEnv env)
    {
        return ref;
    }
}
