/*
 * Node for one element of a content list, identified by its position in the parent content. The
 * constructor builds the child node matching the element's kind: paragraph, table, grid,
 * iteration, page break or chart. The is* and as* methods then test and cast that child, and the
 * pointer is rebuilt from the parent's pointer plus the position.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.data.DataContext;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

import ocean.common.Err;

public class ContentElemNodeImpl implements RDOM.ContentElemNode {
    private final int pos;
    private final ContentNodeImpl parent;
    private final RSContentElem rs;
    /**
     * Child node built once in the constructor; its concrete type decides every is* and as*
     * answer.
     */
    private final RNode node;

    public ContentElemNodeImpl(
        final int pos,
        final ContentNodeImpl parent,
        final RSContentElem rs,
        final DataContext data,
        final boolean emptyContentPar
    ) {
        this.pos = pos;
        this.parent = parent;
        this.rs = rs;
        // Only paragraphs receive the empty-content flag, which marks the synthetic empty
        // paragraph at the end of a content. An unknown element kind fails construction.
        if (rs.isPar())
            node = new ParNodeImpl(this, rs.asPar(), data, emptyContentPar);
        else if (rs.isTable())
            node = new TableNodeImpl(this, rs.asTable(), data);
        else if (rs.isGrid())
            node = new GridNodeImpl(this, rs.asGrid(), data);
        else if (rs.isIter())
            node = new IterNodeImpl(this, rs.asIter(), data);
        else if (rs.isPageBr())
            node = new PageBrNodeImpl(this, data);
        else if (rs.isChart())
            node = new ChartNodeImpl(this, rs.asChart(), data);
        else
            throw Err.errM(rs);
    }

    public RSContentElem getRS() {
        return this.rs;
    }

    public RNode getChildNode() {
        return node;
    }

    /**
     * These tests check the built child's type rather than the schema element, so they always
     * agree with the constructor's choice.
     */
    @Override
    public boolean isTable() {
        return node instanceof RDOM.TableNode;
    }

    @Override
    public boolean isPar() {
        return node instanceof RDOM.ParNode;
    }

    @Override
    public boolean isIter() {
        return node instanceof RDOM.IterNode;
    }

    @Override
    public boolean isGrid() {
        return node instanceof RDOM.GridNode;
    }

    @Override
    public boolean isPageBr() {
        return node instanceof RDOM.PageBrNode;
    }

    @Override
    public boolean isChart() {
        return node instanceof RDOM.ChartNode;
    }

    /**
     * Casts without checking; call the matching is* method first, or a ClassCastException follows.
     */
    @Override
    public RDOM.ParNode asPar() {
        return (RDOM.ParNode) node;
    }

    @Override
    public RDOM.TableNode asTable() {
        return (RDOM.TableNode) node;
    }

    @Override
    public RDOM.GridNode asGrid() {
        return (RDOM.GridNode) node;
    }

    @Override
    public RDOM.IterNode asIter() {
        return (RDOM.IterNode) node;
    }

    @Override
    public RDOM.PageBrNode asPageBr() {
        return (RDOM.PageBrNode) node;
    }

    @Override
    public RDOM.ChartNode asChart() {
        return (RDOM.ChartNode) node;
    }

    @Override
    public RDOM.ContentNode getParent() {
        return this.parent;
    }

    @Override
    public int getContentPos() {
        return this.pos;
    }

    /**
     * Built on each call from the parent's pointer and this position. For the empty element the
     * position equals the parent's size.
     */
    @Override
    public RSContentElemPtr getPtr() {
        return RSContentElemPtr.create(this.parent.getPtr(), this.pos);
    }

    @Override
    public RDOM.RNodeVariant asVariant() {
        return new RNodeVariantImpl(this);
    }

    @Override
    public RNode parent() {
        return this.parent;
    }

}
