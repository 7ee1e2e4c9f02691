/*
 * Collects the named expressions that report content uses into a NewExprDict. Each extract
 * overload narrows its input to an RSContent or a whole ReportSchema, walks it with a DataWalker
 * and a fresh ExpressionExtractorVisitor, and returns the visitor's result. The ER schema may be
 * null. extractOuter subtracts the keys of one dictionary from another.
 */
package lorvotec.manip.impl.common;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.visitors.ExpressionExtractorVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.ReportSchema;

public class ExpressionExtractor {
    /**
     * The caller supplies the environment; the ReportSchema overload below builds an empty one
     * from the report's entity and value params instead.
     */
    public static NewExprDict extract(RSContent content, ERSchema schemaOrNull, DataEnv env) {
        DataWalker walker = new DataWalker(schemaOrNull);
        ExpressionExtractorVisitor extractor = new ExpressionExtractorVisitor();

        walker.walk(env, content, extractor);
        return extractor.getResult();
    }

    public static NewExprDict extract(ReportSchema rs, ERSchema schemaOrNull) {
        DataWalker walker = new DataWalker(schemaOrNull);
        ExpressionExtractorVisitor extractor = new ExpressionExtractorVisitor();

        walker.walk(DataEnvHelpers.createEmpty(rs.getEntityParams(), rs.getValueParams()), rs, extractor);
        return extractor.getResult();
    }

    /**
     * Wraps the single element in content with no modifiers and no links, then extracts from that.
     */
    public static NewExprDict extract(RSContentElem contentElem, ERSchema schemaOrNull, DataEnv env) {
        RSContent content = getContent(contentElem);
        return extract(content, schemaOrNull, env);
    }

    private static RSContent getContent(RSContentElem contentElem) {
        return RSContent.create(RSContentModifierArray.EMPTY, RSContentLinks.EMPTY, RSContentElems.EMPTY.add(contentElem));
    }

    /**
     * An index outside 0 to size-1 returns EMPTY instead of throwing; for example, ix 3 on a
     * three-element paragraph gives EMPTY.
     */
    public static NewExprDict extract(RSPar par, int ix, ERSchema schemaOrNull, DataEnv env) {
        if (ix < 0 || ix >= par.getElems().size()) {
            return NewExprDict.EMPTY;
        }

        RSParElem elem = par.getElems().get(ix);
        // The paragraph is narrowed to the one element at ix, so only expressions reachable from
        // that element are collected.
        par = par.setElems(RSParElems.EMPTY.add(elem));

        return extract(RSContentElem.createPar(par), schemaOrNull, env);
    }

    /**
     * Returns allExprs without every key found in innerExprs, removing one key at a time. A null
     * entry in innerExprs is reported as an internal error.
     */
    public static NewExprDict extractOuter(NewExprDict allExprs, NewExprDict innerExprs) {
        NewExprDict.Entry[] allInnerExprs = innerExprs.getAll();

        for (int i = 0; i < allInnerExprs.length; i++) {
            NewExprDict.Entry innerExpr = allInnerExprs[i];

            if (innerExpr == null) {
                throw ManipErrors.internalError();
            }

            allExprs = allExprs.remove(innerExpr.key);
        }

        return allExprs;
    }
}
