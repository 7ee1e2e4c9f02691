/*
 * Collects the global variable references used inside a grid or iteration element. It keeps one
 * set for header and footer content and one for detail content, and pairs them with the element's
 * base reference. The walk goes down from content to its elements, into paragraphs and table
 * cells, and then to each expression element of a paragraph. A nested grid or iteration is not
 * merged in: it is walked on its own and stored as a child entry of the enclosing set. Each set is
 * gathered in a single-use builder that removes duplicates.
 */
package lorvotec.manip.impl.complex.text;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.manip.intf.types.BaseRefContentExprsArray;
import lorvotec.manip.intf.types.ContentExprs;
import lorvotec.manip.intf.types.VarRefArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.VarRef;

public class BaseRefContentExprsGetter {

    /**
     * Add methods return this, so the callers' builder = addExprs(...) reassignments keep the same
     * object.
     */
    private static class BaseRefContentExprsBuilder {

        private VarRefArray contentExprs = VarRefArray.EMPTY;

        private BaseRefContentExprsArray childs = BaseRefContentExprsArray.EMPTY;

        /**
         * Set by getExprs. After that, every method throws internalError, so the result is built
         * only once.
         */
        private boolean disposed = false;

        public BaseRefContentExprsBuilder() {
        }

        public BaseRefContentExprsBuilder addContentExpr(VarRef expr) {
            if(disposed) {
                throw ManipErrors.internalError();
            }
            // A reference that is already present, as found by find, is not added again. A ref
            // used twice in a header and a footer is stored once.
            if (contentExprs.find(expr) < 0) {
                contentExprs = contentExprs.add(expr);
            }
            return this;
        }

        public BaseRefContentExprsBuilder addChild(BaseRefContentExprs baseRef) {
            if(disposed) {
                throw ManipErrors.internalError();
            }
            if (childs.find(baseRef) < 0) {
                childs = childs.add(baseRef);
            }
            return this;
        }

        public ContentExprs getExprs() {
            if(disposed) {
                throw ManipErrors.internalError();
            }
            disposed = true;
            return ContentExprs.create(contentExprs, childs);
        }
    }

    /**
     * Only grids and iterations have a base reference. Paragraphs, tables, charts and page breaks
     * throw internalError, and unrecognised kinds throw inconsistentSchema.
     */
    public static BaseRefContentExprs getBaseRefContentExprs(
            RSContentElem baseRefContent, ERSchema schema) {

        if (baseRefContent.isGrid()) {
            return getBaseRefContentExprs(baseRefContent.asGrid());
        }
        if (baseRefContent.isIter()) {
            return getBaseRefContentExprs(baseRefContent.asIter());
        }
        if (baseRefContent.isPageBr() || baseRefContent.isPar() || baseRefContent.isTable()
                || baseRefContent.isChart()) {
            throw ManipErrors.internalError();
        }
        throw ManipErrors.inconsistentSchema();
    }

    private static BaseRefContentExprs getBaseRefContentExprs(RSIter iter) {

        BaseRefContentExprsBuilder detailWalker = new BaseRefContentExprsBuilder();
        BaseRefContentExprsBuilder headerFooterWalker = new BaseRefContentExprsBuilder();

        // Only the normal header and footer are collected, into the header/footer builder. The
        // iteration's content goes to the detail builder.
        headerFooterWalker = getContentExprs(iter.getHeaders().getNormal(), headerFooterWalker);

        IterRef baseRef = iter.getBaseRef();

        detailWalker = addExprs(iter.getContent(), detailWalker);

        return BaseRefContentExprs.create(baseRef, headerFooterWalker.getExprs(), detailWalker.getExprs());
    }

    private static BaseRefContentExprsBuilder getContentExprs(
            RSHeaderFooter normal, BaseRefContentExprsBuilder headerFooterWalker) {

        // Header, then footer, go into the same builder. A missing one, returned as null, is
        // skipped.
        RSContent header = normal.tryGetHeader();
        if (header != null) {
            headerFooterWalker = addExprs(header, headerFooterWalker);
        }

        header = normal.tryGetFooter();
        if (header != null) {
            headerFooterWalker = addExprs(header, headerFooterWalker);
        }

        return headerFooterWalker;
    }

    private static BaseRefContentExprs getBaseRefContentExprs(RSGrid grid) {

        BaseRefContentExprsBuilder detailWalker = new BaseRefContentExprsBuilder();
        BaseRefContentExprsBuilder headerFooterWalker = new BaseRefContentExprsBuilder();

        // The grid's footer is added before its header. Because duplicates are dropped, this only
        // affects the order of entries.
        headerFooterWalker = getContentExprs(grid.tryGetNormalFooter(), headerFooterWalker);

        headerFooterWalker = getContentExprs(grid.tryGetNormalHeader(), headerFooterWalker);

        IterRef baseRef = grid.getBaseRef();

        RSGridColumns columns = grid.getColumns();

        // The detail contents of all columns go into one detail builder.
        for (int i = 0; i < columns.size(); ++i) {
            RSContent content = columns.get(i).getDetail().getContent();
            detailWalker = addExprs(content, detailWalker);
        }

        return BaseRefContentExprs.create(baseRef, headerFooterWalker.getExprs(), detailWalker.getExprs());
    }

    private static BaseRefContentExprsBuilder getContentExprs(
            RSGridHeader headerOrNull, BaseRefContentExprsBuilder headerFooterWalker) {

        // A grid without this header or footer passes the builder through unchanged.
        if (headerOrNull == null) {
            return headerFooterWalker;
        }

        RSCells cells = headerOrNull.getCells();
        int s = cells.size();

        for (int i = 0; i < s; ++i) {
            headerFooterWalker = addExprs(cells.get(i).getContent(), headerFooterWalker);
        }

        return headerFooterWalker;
    }

    private static BaseRefContentExprsBuilder addExprs(RSContent content, BaseRefContentExprsBuilder builder) {

        RSContentElems elems = content.getElems();
        int s = elems.size();
        for (int i = 0; i < s; ++i) {
            builder = addExprs(elems.get(i), builder);
        }

        return builder;
    }

    private static BaseRefContentExprsBuilder addExprs(RSContentElem elem, BaseRefContentExprsBuilder builder) {

        if (elem.isPar()) {
            return addExprs(elem.asPar(), builder);
        } else if (elem.isTable()) {
            return addExprs(elem.asTable(), builder);
        } else if (elem.isGrid()) {
            // A nested grid or iteration becomes a child entry, so its references do not show up
            // in this builder's own set.
            BaseRefContentExprs exprs = getBaseRefContentExprs(elem.asGrid());
            return builder.addChild(exprs);
        } else if (elem.isIter()) {
            BaseRefContentExprs exprs = getBaseRefContentExprs(elem.asIter());
            return builder.addChild(exprs);
        } else if (elem.isPageBr() || elem.isChart()) {
            return builder;
        }

        throw ManipErrors.inconsistentSchema();
    }

    private static BaseRefContentExprsBuilder addExprs(RSTable table, BaseRefContentExprsBuilder builder) {

        RSTableRows rows = table.getRows();
        int s = rows.size();

        for (int i = 0; i < s; ++i) {
            builder = addExprs(rows.get(i), builder);
        }

        return builder;
    }

    private static BaseRefContentExprsBuilder addExprs(RSTableRow row, BaseRefContentExprsBuilder builder) {

        RSTableCells cells = row.getCells();
        int s = cells.size();

        for (int i = 0; i < s; ++i) {
            builder = addExprs(cells.get(i).getCell().getContent(), builder);
        }

        return builder;
    }

    private static BaseRefContentExprsBuilder addExprs(RSPar par, BaseRefContentExprsBuilder builder) {

        RSParElems elems = par.getElems();
        int s = elems.size();

        for (int i = 0; i < s; ++i) {
            builder = addExprs(elems.get(i), builder);
        }

        return builder;
    }

    private static BaseRefContentExprsBuilder addExprs(RSParElem elem, BaseRefContentExprsBuilder builder) {

        RSParElemKind kind = elem.getKind();
        // Only expression elements add references. Text, breaks, tabs, non-breaking spaces, images
        // and anchors add none, and any other kind throws.
        if (kind.isExpr()) {
            return addExprs(kind.asExpr().getExpr(), builder);
        } else if (kind.isText() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
            return builder;
        }

        throw ManipErrors.inconsistentSchema();
    }

    private static BaseRefContentExprsBuilder addExprs(Expr expr, BaseRefContentExprsBuilder builder) {

        // Global expressions are added as they are. Local and error expressions are ignored.
        if (expr.isGlobal()) {
            return builder.addContentExpr(expr.asGlobal());
        }

        if (expr.isLocal() || expr.isError()) {
            return builder;
        }

        if (expr.isExprWithId()) {
            ExprWithId exprWithId = expr.asExprWithId();
            // An expression with an id counts only when its kind is global; its VarRef pairs the
            // id with that global kind.
            VarRef ref = tryAsVarRef(exprWithId);
            return (ref == null) ? builder : builder.addContentExpr(ref);
        }

        throw ManipErrors.inconsistentSchema();
    }

    private static VarRef tryAsVarRef(ExprWithId exprWithId) {

        ExprKind kind = exprWithId.getExpr();
        if (kind.isGlobal()) {
            return VarRef.create(exprWithId.getId(), kind.asGlobal());
        }

        if (kind.isLocal() || kind.isError()) {
            return null;
        }

        throw ManipErrors.inconsistentSchema();
    }
}
