/*
 * Turns each expression reached by a data walk into the ExprWithId form, while grids, iterators,
 * charts and identity expressions pass back unchanged. convert keeps the id that IdHelper finds,
 * or uses an empty id when there is none. It maps the variant: a global keeps its query, a local
 * is rebuilt as a NewLocalExpr, and an error is carried over as is. Any variant it does not
 * recognise raises inconsistentSchema.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.LocalExprKind;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

/**
 * @brief Visitor to convert from OldExpr to ExprWithId
 */
public class ConvertVisitor implements DataWalkerVisitor {

    @Override
    public RSGrid walkGrid(DataEnv env, RSGrid grid)
    {
        return grid;
    }

    @Override
    public RSIter walkIter(DataEnv env, RSIter iter)
    {
        return iter;
    }

    @Override
    public RSChart walkChart(DataEnv env, RSChart chart)
    {
        return chart;
    }


    @Override
    public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr)
    {
        // Both environments are ignored; the conversion depends on the expression alone.
        return convert(expr);
    }

    private Expr convert(Expr expr)
    {
        // We're already converted - do nothing
        if (expr.isExprWithId())
        {
            return expr;
        }

        String id = IdHelper.tryGetId(expr);
        // An expression without an id is still converted, with an empty id in place of null.
        if (null == id)
        {
            id = "";
        }
        return Expr.createExprWithId(ExprWithId.create(id, getExprKind(expr)));
    }

    private ExprKind getExprKind(Expr expr)
    {
        if (expr.isGlobal())
        {
            // Only the query is copied from the global expression into the new kind.
            return ExprKind.createGlobal(expr.asGlobal().getQuery());
        }
        else if (expr.isLocal())
        {
            return ExprKind.createLocal(getLocalExpr(expr.asLocal().getText(), expr.asLocal().getKind()));
        }
        else if (expr.isError())
        {
            return ExprKind.createError(expr.asError());
        }
        else if (expr.isExprWithId())
        {
            // This branch is not reached through convert, which returns ExprWithId expressions
            // earlier; here it would return the inner kind.
            return expr.asExprWithId().getExpr();
        }

        // Reached when none of the four variant tests match.
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Maps each of the five local kinds to its new counterpart and copies the text; only a folio
     * sum carries data, namely its expression's query and its sum kind.
     */
    private NewLocalExpr getLocalExpr(String text, LocalExprKind expr)
    {
        if (expr.isFolioSum())
        {
            return NewLocalExpr.create(text, NewLocalExprKind.mkFolioSum(expr.asFolioSum().getExpr().getQuery(), expr.asFolioSum().getKind()));
        }
        if (expr.isPageNr())
        {
            return NewLocalExpr.create(text, NewLocalExprKind.createPageNr());
        }
        if (expr.isPagesCount())
        {
            return NewLocalExpr.create(text, NewLocalExprKind.createPagesCount());
        }
        if (expr.isRowNr())
        {
            return NewLocalExpr.create(text, NewLocalExprKind.createRowNr());
        }
        if (expr.isRowsCount())
        {
            return NewLocalExpr.create(text, NewLocalExprKind.createRowsCount());
        }

        // Any local kind outside the five handled above lands here.
        throw ManipErrors.inconsistentSchema();
    }


    @Override
    public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr)
    {
        // Identity expressions are returned untouched, whatever id and environment are given.
        return expr;
    }


}
