/*
 * Node for one grid cell. It ties the cell's schema data and content node to its edge in the grid
 * and to the owning grid node. Margin, border and header and footer border lines come from the
 * grid, while vertical alignment and the default background come from the cell.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;

class GridCellNodeImpl implements RDOM.GridCellNode {
    private final RSCell cell;
    private final RDOM.ContentNode content;
    private final RSGridEdge edge;
    private final RDOM.GridNode node;

    public GridCellNodeImpl(final RSCell cell, final RDOM.ContentNode content, final RSGridEdge edge,
            final RDOM.GridNode node) {
        this.cell = cell;
        this.content = content;
        this.edge = edge;
        this.node = node;
    }

    @Override
    public RDOM.ContentNode getContent() {
        return content;
    }

    public RSCell getCell() {
        return cell;
    }

    @Override
    public RSGridEdge getEdge() {
        return edge;
    }

    /**
     * Margin is the same for every cell in the grid, since it is read from the grid node.
     */
    @Override
    public RSMargin getMargin() {
        return node.getRS().getMargin();
    }

    @Override
    public RSVAlign getVAlign() {
        return cell.getVAlign();
    }

    @Override
    public RSGridBorder getBorder() {
        return node.getRS().getBorder();
    }

    @Override
    public RSBorderLines getHeaderHBorders() {
        return node.getHeaderHBorders();
    }

    @Override
    public RSBorderLines getFooterHBorders() {
        return node.getFooterHBorders();
    }

    /**
     * A background set by a content modifier for this cell's column wins; only when none applies
     * does the cell's own color from the schema take effect.
     */
    @Override
    public Color getCellBgColor(final GridSelAccessor sel) {
        final Color modifiedColor = this.getContent().tryGetBgColor(sel.getCellContent(edge.getCol()));
        if (modifiedColor != null) return modifiedColor;
        return cell.getBgColor();
    }
}
