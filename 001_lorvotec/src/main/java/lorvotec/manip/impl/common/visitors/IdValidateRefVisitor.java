/*
 * Validates ids met while walking a value expression. Variable references, for-expression
 * references and simple expression or base reference ids must each pass IdHelper.isIdLegal,
 * otherwise an internal error is thrown. On success each is returned rebuilt from the same id (an
 * expression ref, a for-expression ref, or the id string itself). Attribute values and env
 * references pass through with no check.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

public class IdValidateRefVisitor implements ExprRefVisitor {

  @Override
  public ValueExpr visit(VarRef ref, DataEnv env, EnvStack stack) {
    if (!IdHelper.isIdLegal(ref.getIdent())) {
      throw ManipErrors.internalError();
    }
    return ValueExpr.createExprRef(ref.getIdent());
  }

  @Override
  public ValueExpr visit(AttrValueExpr expr, DataEnv env) {
    return ValueExpr.createAttribute(expr);
  }

  @Override
  public ForExprVal visit(String id, ForExpr expr, DataEnv env, EnvStack stack) {
    if (!IdHelper.isIdLegal(id)) {
      throw ManipErrors.internalError();
    }
    return ForExprVal.createRef(id);
  }

  @Override
  public String visitSimpleExprRef(String id) {
    if (!IdHelper.isIdLegal(id)) {
      throw ManipErrors.internalError();
    }
    return id;
  }

  @Override
  public String visitSimpleBaseRef(String id) {
    if (!IdHelper.isIdLegal(id)) {
      throw ManipErrors.internalError();
    }
    return id;
  }

  @Override
  public EnvRef visit(EnvRef ref, DataEnv env) {
    return ref;
  }

}
