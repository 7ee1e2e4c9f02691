/*
 * Applies EnvRefFixVisitor to a whole value expression or for expression by running a VarRefWalker
 * with it. It returns the rewritten expression, or null when the visitor reported failure. Each
 * call builds a fresh visitor and walker, so only the ok flag is shared, and both public methods
 * reset it before walking.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ValueExpr;

public class EnvRefFixer
{
    private final int depthChange;
    private final int agrEnvSize;
    private boolean ok;

    private final NewExprDict exprDict;
    private final ERSchema schemaOrNull;

    public EnvRefFixer(NewExprDict exprDict, ERSchema schemaOrNull, int depthChange, int agrEnvSize)
    {
        this.exprDict = exprDict;
        this.schemaOrNull = schemaOrNull;
        this.depthChange = depthChange;
        this.agrEnvSize = agrEnvSize;
        if (agrEnvSize < 0)
        {
            // Negative sizes are rejected here as well, before any visitor is created.
            throw ManipErrors.wrongData();
        }
        this.ok = true;
    }

    public ValueExpr tryFix(ValueExpr expr, DataEnv env)
    {
        ok = true;
        expr =  fix(expr, env);

        // Null appears only when the visitor met a qualifying reference while depthChange was
        // negative.
        return ok? expr : null;
    }

    private ValueExpr fix(ValueExpr expr, DataEnv env)
    {
        EnvRefFixVisitor visitor = new EnvRefFixVisitor(depthChange, agrEnvSize);
        // The schema may be null; the third walker flag is false here and true in fixForExpr.
        VarRefWalker walker = new VarRefWalker(exprDict, visitor, schemaOrNull, false, false);
        ValueExpr res = walker.walk(expr, env);

        // Combines the visitor's outcome with the flag that the caller reset to true.
        ok &= visitor.getResult();
        return res;
    }

    public ForExpr tryFixForExpr(ForExpr expr, DataEnv env, EnvIdent ident)
    {
        ok = true;
        ForExpr fExpr = fixForExpr(expr, env, ident);
        // Follows the same contract as tryFix: the rewritten for expression, or null on failure.
        return ok? fExpr : null;
    }

    private ForExpr fixForExpr(ForExpr expr, DataEnv env, EnvIdent ident)
    {
        EnvRefFixVisitor visitor = new EnvRefFixVisitor(depthChange, agrEnvSize);
        VarRefWalker walker = new VarRefWalker(exprDict, visitor, schemaOrNull, true, false);
        ForExpr res = walker.walk(expr, env, ident);

        ok &= visitor.getResult();
        return res;
    }
}
