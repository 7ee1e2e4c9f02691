/*
 * Shifts local environment references inside attribute expressions by a fixed depth change and
 * leaves parameter references untouched. A local reference is shifted only when its stack index
 * falls within the top agrEnvSize slots of the current environment's stack. In that range, a
 * negative depthChange marks the result as failed instead. The other visits return their input as
 * in EmptyVisitor, and getResult reports the outcome once the walk is done.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

public class EnvRefFixVisitor implements ExprRefVisitor
{
    private final int depthChange;
    private final int agrEnvSize;
    private boolean ok;

    public EnvRefFixVisitor(int depthChange, int agrEnvSize)
    {
        this.depthChange = depthChange;
        this.agrEnvSize = agrEnvSize;
        this.ok = true;

        // The fields are assigned before this check, but a negative size still throws, so no
        // visitor is built.
        if (agrEnvSize < 0)
        {
            throw ManipErrors.wrongData();
        }
    }

    @Override
    public ValueExpr visit(VarRef ref, DataEnv env, EnvStack stack)
    {
        return ValueExpr.createExprRef(ref.getIdent());
    }

    @Override
    public ValueExpr visit(AttrValueExpr expr, DataEnv env)
    {
        // The environment reference is rewritten first, and the attribute is then rebuilt around
        // the result.
        expr = expr.setEnvRef(visit(expr.getEnvRef(), env));

        return ValueExpr.createAttribute(expr);
    }

    @Override
    public EnvRef visit(EnvRef ref, DataEnv env)
    {
        EnvRefKind kind = ref.getRef();
        if (!kind.isParam())
        {
            // A reference that is neither a parameter nor a local is treated as an inconsistent
            // schema.
            if (!kind.isLocal())
            {
                throw ManipErrors.inconsistentSchema();
            }
            int pos = kind.asLocal().getStackIx();
            // Example: with a stack size of 5 and an agrEnvSize of 2, indexes 3 and 4 qualify
            // while 0 to 2 stay as they are; with a depthChange of 1, index 3 becomes 4.
            if (pos >= DataEnvHelpers.getStackSize(env) - agrEnvSize)
            {
                if (depthChange < 0)
                {
                    ok = false;
                }
                else
                {
                    ok = true;
                    pos += depthChange;

                    // The item index is carried over; only the stack index moves.
                    kind = EnvRefKind.mkLocal(pos, kind.asLocal().getItemIx());
                }
            }
        }

        return ref.setRef(kind);
    }

    @Override
    public ForExprVal visit(String id, ForExpr expr, DataEnv env, EnvStack stack)
    {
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

    /**
     * Stays true when no local reference fell in the shifted range.
     */
    public boolean getResult()
    {
        return ok;
    }
}
