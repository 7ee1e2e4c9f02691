/*
 * Wraps the root node of a report's node tree, built from the report and its data context
 * (optionally with an expression environment) or given directly. It resolves a report content
 * pointer to a content node. The pointer's kind picks the main content, a header or a footer, and
 * its edges then lead down through sub-contents.
 */
package lorvotec.geom.rdom.base;

import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.expr.ExprEnv;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.rdom.impl.ReportRootImpl;
import lorvotec.geom.rdom.intf.ContentEdgeUtils;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class Report {
    private final RDOM.ReportRoot root;

    public Report(final ReportWithData rd, final ExprEnv env) {
        this.root = new ReportRootImpl(rd.getReport(), DataContext.create(rd.getData(), env));
    }

    public Report(final ReportWithData rd) {
        this.root = new ReportRootImpl(rd.getReport(), DataContext.create(rd.getData()));
    }

    public Report(final RDOM.ReportRoot root) {
        this.root = root;
    }

    public RDOM.ReportRoot getRoot() {
        return this.root;
    }

    /**
     * Starts from the top content for the pointer's kind, which is checked with Err.errN since
     * headers and footers may be absent. It then descends one sub-content per edge; an empty edge
     * list returns the top content itself.
     */
    public RDOM.ContentNode getContentNode(final RSReportContPtr prefix) {
        RDOM.ContentNode cn = tryGetTopContent(prefix.getKind()); Err.errN(cn);
        final RSContentPtr ptr = prefix.getPtr();
        for (int i = 0; i < ptr.size(); i++) {
            cn = ContentEdgeUtils.getSubContent(cn, ptr.get(i));
        }
        return cn;
    }

    /**
     * Header and footer lookups may yield null; any other kind fails.
     */
    public RDOM.ContentNode tryGetTopContent(final ReportElemPtr kind) {
        if (kind.isMainContent()) return this.root.getContent();
        if (kind.isFooter()) return this.root.tryGetFooter(kind.asFooter());
        if (kind.isHeader()) return this.root.tryGetHeader(kind.asHeader());
        throw Err.errM(kind);
    }

}
