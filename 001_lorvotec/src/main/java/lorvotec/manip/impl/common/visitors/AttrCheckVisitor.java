/*
 * Walks expression references and checks each attribute value expression against the ER schema
 * through DataValidator, remembering the key of an attribute that fails. Every other visit
 * rebuilds or returns its input unchanged. After the walk, callers read tryGetErrorAttrRef, where
 * null means no attribute failed.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.DataValidator;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

public class AttrCheckVisitor implements ExprRefVisitor {

    private final ERSchema schema;
    /**
     * Null until a check fails; set only by visit(AttrValueExpr).
     */
    private String errorAttrRef;

    public AttrCheckVisitor(ERSchema schema) {
        this.schema = schema;
        this.errorAttrRef = null;
    }

    @Override
    public ValueExpr visit(VarRef ref, DataEnv env, EnvStack stack) {
        return ValueExpr.createExprRef(ref.getIdent());
    }

    @Override
    public ValueExpr visit(AttrValueExpr expr, DataEnv env) {
        if (!DataValidator.validate(expr, schema, env)) {
            // This overwrites any earlier failure, so when several attributes are invalid only the
            // last key visited remains.
            errorAttrRef = expr.getAttrRef().getKey();
        }

        // The attribute is rebuilt as given even when invalid, so checking never alters the
        // expression.
        return ValueExpr.createAttribute(expr);
    }


    public String tryGetErrorAttrRef() {
        return errorAttrRef;
    }

    @Override
    public ForExprVal visit(String id, ForExpr expr, DataEnv env, EnvStack stack) {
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
    public EnvRef visit(EnvRef ref, DataEnv env) {
        return ref;
    }

}
