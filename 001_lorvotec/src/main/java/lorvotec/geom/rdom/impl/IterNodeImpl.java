/*
 * Wraps a schema iteration (RSIter) as a report-tree node whose children are repeated instances of
 * one content block, one per element of the data array named by the base reference. getIter builds
 * a content node from an iteration edge. Its pointer is the grandparent's pointer plus an
 * iteration edge at the parent's content position, and its data context depends on the edge kind.
 * Header and footer presence is read from the schema's normal and page header sets.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.common.EdgeBuilder;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import ocean.common.Err;

public class IterNodeImpl implements RDOM.IterNode {

    public IterNodeImpl(ContentElemNodeImpl parent, RSIter rs, DataContext data) {
        this.parent = parent;
        this.rs = rs;
        this.data = data;
        this.dataArr = data.getArray(rs.getBaseRef().getIdent());
    }

    public RSIter getRS() {
        return rs;
    }

    public int getNumIters() {
        return dataArr.size();
    }

    /**
     * Every edge kind, headers and footers included, reuses the same rs.getContent(); only the
     * pointer and the data context differ.
     */
    public RDOM.ContentNode getIter(RSIterEdge edge) {
        return new ContentNodeImpl(extendPtr(edge), this, rs.getContent(), getData(edge));
    }

    /**
     * Detail edges take the row's context from the data array. Header, footer and page variants
     * use the iteration-level context, and any other kind fails with Err.errM.
     */
    private DataContext getData(RSIterEdge edge) {
        if (edge.isDetail()) {
            return dataArr.get(edge.asDetail());
        } else if (edge.isHeader() || edge.isFooter() || edge.isPageHeader() || edge.isPageFooter()) {
            return data;
        } else {
            throw Err.errM(edge);
        }
    }

    private RSReportContPtr extendPtr(RSIterEdge edge) {
        RSReportContPtr repPtr = parent.getParent().getPtr();
        return repPtr.setPtr(repPtr.getPtr().add(mkEdge(edge)));
    }

    private RSContentEdge mkEdge(RSIterEdge edge) {
        return EdgeBuilder.mkIterEdge(parent.getContentPos(), edge);
    }

    public RDOM.RNodeVariant asVariant() {
        return new RNodeVariantImpl(this);
    }

    public RNode parent() {
        return parent;
    }

    public RDOM.ContentElemNode getParent() {
        return parent;
    }

    public boolean hasHeader() {
        return rs.getHeaders().getNormal().tryGetHeader() != null;
    }

    public boolean hasPageHeader() {
        return rs.getHeaders().getPage().tryGetHeader() != null;
    }

    public boolean hasFooter() {
        return rs.getHeaders().getNormal().tryGetFooter() != null;
    }

    public boolean hasPageFooter() {
        return rs.getHeaders().getPage().tryGetFooter() != null;
    }

    /**
     * Reads the page header's always flag. The header is passed to Err.errN first, so call this
     * only when hasPageHeader() is true; the footer variant below works the same way.
     */
    public boolean isPageHeaderAlways() {
        RSPageHeader header = rs.getHeaders().getPage().tryGetHeader();
        Err.errN(header);
        return header.getAlways();
    }

    public boolean isPageFooterAlways() {
        RSPageHeader footer = rs.getHeaders().getPage().tryGetFooter();
        Err.errN(footer);
        return footer.getAlways();
    }

    private final ContentElemNodeImpl parent;
    private final RSIter rs;
    private final DataContext data;
    private final DataContextArray dataArr;

    public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues) {
        return data.haveHiddenEfect(modifiers, selValues);
    }

    public ExprValues getExprValues(RSContentModifierArray modifiers) {
        return data.getExprValues(modifiers);
    }
}
