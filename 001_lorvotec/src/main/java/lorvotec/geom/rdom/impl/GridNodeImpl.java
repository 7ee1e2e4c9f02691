/*
 * Wraps a schema grid (RSGrid) and its data context as a node of the report tree, handing out
 * content nodes and row arrays for detail rows, normal headers and footers, and page headers and
 * footers. Each cell is built from three pieces: the column's schema content, a report pointer
 * made by appending a grid edge to the pointer of the enclosing node, and a data context. Detail
 * cells get the per-row context from the grid's data array, normal headers and footers get the
 * grid-level context, and page headers and footers get a folio-adjusted copy. Header and footer
 * parts are optional in the schema, so the has... queries should gate calls to their accessors.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.common.EdgeBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import ocean.common.Err;

public class GridNodeImpl implements RDOM.GridNode {

    /**
     * Looks up the grid's data array once, by the identifier of the schema's base reference, so
     * the row count and the detail rows always come from the same array for this node's lifetime.
     */
    public GridNodeImpl(ContentElemNodeImpl parent, RSGrid rs, DataContext data) {
        this.parent = parent;
        this.rs = rs;
        this.data = data;
        this.dataArr = data.getArray(rs.getBaseRef().getIdent());
    }

    public RSGrid getRS() {
        return rs;
    }

    public int getNumCols() {
        return rs.getColumns().size();
    }

    /**
     * The row count comes from the data array, not the schema: with an empty array the grid
     * reports zero detail rows, while its headers and footers still exist.
     */
    public int getNumRows() {
        return dataArr.size();
    }

    /**
     * Detail cells get the data context of their own row (dataArr.get(row)), so expressions in the
     * column's detail content see that row's values; row must lie in 0..getNumRows()-1.
     */
    public RDOM.ContentNode getDetailCell(int col, int row) {
        return new ContentNodeImpl(extendPtr(mkDetailEdge(col, row)), this, getDetailContent(col), dataArr.get(row));
    }

    private RSContent getDetailContent(int col) {
        return rs.getColumns().get(col).getDetail().getContent();
    }

    private RSContentEdge mkDetailEdge(int col, int row) {
        return EdgeBuilder.mkGridDetailEdge(parent.getContentPos(), col, row);
    }

    /**
     * Takes the pointer of the parent's parent and appends the given edge to its path. Every cell
     * factory here goes through this method, so each cell pointer extends the grid's position in
     * the report.
     */
    private RSReportContPtr extendPtr(RSContentEdge edge) {
        RSReportContPtr repPtr = parent.getParent().getPtr();
        return repPtr.setPtr(repPtr.getPtr().add(edge));
    }

    public RDOM.ContentNode getHeaderCell(int col, int beforeRow) {
        return new ContentNodeImpl(extendPtr(mkHeaderEdge(col, beforeRow)), this, getHeaderContent(col), data);
    }

    /**
     * tryGetNormalHeader can return null (see hasHeader), and the result is passed to Err.errN
     * before its cells are read, so header accessors are meant to be called only when hasHeader()
     * is true.
     */
    private RSContent getHeaderContent(int col) {
        RSGridHeader header = rs.tryGetNormalHeader();
        Err.errN(header);
        return header.getCells().get(col).getContent();
    }

    private RSContentEdge mkHeaderEdge(int col, int beforeRow) {
        return EdgeBuilder.mkGridHeaderEdge(parent.getContentPos(), col, beforeRow);
    }

    /**
     * Page headers are evaluated against a derived context. Folio rows are set with false on the
     * header side, plus beforeRow and lastFooterBeforeRow, and the grid iteration identifier is
     * set from the base reference, so the context carries row position and grid identity that the
     * plain context used by normal headers lacks.
     */
    public RDOM.ContentNode getPageHeaderCell(int col, int beforeRow, int lastFooterBeforeRow) {
        DataContext newData = data.setEnv(data.getEnv().setFolioRows(false, beforeRow, lastFooterBeforeRow));
        newData = newData.setGridIterIdent(rs.getBaseRef().getIdent());
        return new ContentNodeImpl(extendPtr(mkPageHeaderEdge(col, beforeRow)), this,
            getPageHeaderContent(col), newData);
    }

    private RSContent getPageHeaderContent(int col) {
        RSGridPageHeader header = rs.tryGetPageHeader();
        Err.errN(header);
        return header.getHeader().getCells().get(col).getContent();
    }

    private RSContentEdge mkPageHeaderEdge(int col, int beforeRow) {
        return EdgeBuilder.mkGridPageHeaderEdge(parent.getContentPos(), col, beforeRow);
    }

    public RDOM.ContentNode getFooterCell(int col, int afterRow) {
        return new ContentNodeImpl(extendPtr(mkFooterEdge(col, afterRow)), this, getFooterContent(col), data);
    }

    private RSContent getFooterContent(int col) {
        RSGridHeader footer = rs.tryGetNormalFooter();
        Err.errN(footer);
        return footer.getCells().get(col).getContent();
    }

    private RSContentEdge mkFooterEdge(int col, int afterRow) {
        return EdgeBuilder.mkGridFooterEdge(parent.getContentPos(), col, afterRow);
    }

    /**
     * Mirrors getPageHeaderCell but passes true as the first folio argument and uses afterRow, so
     * page footer and page header contexts differ only in that flag and in their row arguments.
     */
    public RDOM.ContentNode getPageFooterCell(int col, int afterRow, int lastFooterAfterRow) {
        DataContext newData = data.setEnv(data.getEnv().setFolioRows(true, afterRow, lastFooterAfterRow));
        newData = newData.setGridIterIdent(rs.getBaseRef().getIdent());
        return new ContentNodeImpl(extendPtr(mkPageFooterEdge(col, afterRow)), this,
            getPageFooterContent(col), newData);
    }

    private RSContent getPageFooterContent(int col) {
        RSGridPageHeader footer = rs.tryGetPageFooter();
        Err.errN(footer);
        return footer.getHeader().getCells().get(col).getContent();
    }

    private RSContentEdge mkPageFooterEdge(int col, int afterRow) {
        return EdgeBuilder.mkGridPageFooterEdge(parent.getContentPos(), col, afterRow);
    }

    /**
     * Dispatches on the row kind. The page variants pass 0 as the last-footer row, so callers that
     * need that value must call getPageHeaderCell or getPageFooterCell directly; e.g. a
     * page-footer kind with rowIx 12 yields getPageFooterCell(col, 12, 0). A kind matching none of
     * the five tests throws GeomErr.err().
     */
    public RDOM.ContentNode getCell(int col, RSIterRow rowKind, int rowIx) {
        if (rowKind.isDetail()) {
            return getDetailCell(col, rowIx);
        } else if (rowKind.isHeader()) {
            return getHeaderCell(col, rowIx);
        } else if (rowKind.isPageHeader()) {
            return getPageHeaderCell(col, rowIx, 0);
        } else if (rowKind.isFooter()) {
            return getFooterCell(col, rowIx);
        } else if (rowKind.isPageFooter()) {
            return getPageFooterCell(col, rowIx, 0);
        } else {
            throw GeomErr.err();
        }
    }

    /**
     * Same dispatch as the overload above, but the row index is read out of the edge with the
     * matching as... accessor; e.g. a detail edge's asDetail() gives the data row.
     */
    public RDOM.ContentNode getCell(int col, RSIterEdge row) {
        if (row.isDetail()) {
            return getDetailCell(col, row.asDetail());
        } else if (row.isHeader()) {
            return getHeaderCell(col, row.asHeader());
        } else if (row.isPageHeader()) {
            return getPageHeaderCell(col, row.asPageHeader(), 0);
        } else if (row.isFooter()) {
            return getFooterCell(col, row.asFooter());
        } else if (row.isPageFooter()) {
            return getPageFooterCell(col, row.asPageFooter(), 0);
        } else {
            throw GeomErr.err();
        }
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
        return (rs.tryGetNormalHeader() != null);
    }

    public boolean hasPageHeader(boolean beforeFirstRow) {
        return hasPageHF(rs.tryGetPageHeader(), beforeFirstRow);
    }

    public boolean hasFooter() {
        return (rs.tryGetNormalFooter() != null);
    }

    public boolean hasPageFooter(boolean afterLastRow) {
        return hasPageHF(rs.tryGetPageFooter(), afterLastRow);
    }

    /**
     * An absent part is never shown. A present part on a row at the grid's edge (before the first
     * row or after the last) is shown only in show-formulas mode or when its always flag is set,
     * and on any other row it is always shown. Example: a page footer with always false, outside
     * show-formulas mode, gives true for hasPageFooter(false) and false for hasPageFooter(true).
     */
    private boolean hasPageHF(RSGridPageHeader hfOrNull, boolean edgeRow) {
        if (hfOrNull == null) {
            return false;
        } else if (edgeRow) {
            return data.isShowFormulasMode() || hfOrNull.getAlways();
        } else {
            return true;
        }
    }


    /**
     * Builds one GridCellNode per column, pairing the schema header cell with its content node.
     * The edge given to GridCellNodeImpl comes from EdgeBuilder.mkHeaderEdge(col, row) and, unlike
     * the pointer edge, is built without the parent's content position.
     */
    public RDOM.GridCellNode[] getHeaderRow(int rowIx) {
        int numCol = getNumCols();
        RDOM.GridCellNode[] row = new RDOM.GridCellNode[numCol];
        for (int colIx = 0; colIx < numCol; colIx++) {
            row[colIx] = getHeader(colIx, rowIx);
        }
        return row;
    }

    private RDOM.GridCellNode getHeader(int colIx, int beforeRow) {
        RSGridHeader header = rs.tryGetNormalHeader();
        Err.errN(header);
        return new GridCellNodeImpl(header.getCells().get(colIx),
            getHeaderCell(colIx, beforeRow), EdgeBuilder.mkHeaderEdge(colIx, beforeRow), this);
    }

    /**
     * Same per-column loop for page headers; lastFooterBeforeRow is passed through to each cell's
     * derived data context.
     */
    public RDOM.GridCellNode[] getPageHeaderRow(int beforeRow, int lastFooterBeforeRow) {
        int numCol = getNumCols();
        RDOM.GridCellNode[] row = new RDOM.GridCellNode[numCol];
        for (int colIx = 0; colIx < numCol; colIx++) {
            row[colIx] = getPageHeader(colIx, beforeRow, lastFooterBeforeRow);
        }
        return row;
    }

    private RDOM.GridCellNode getPageHeader(int colIx, int beforeRow, int lastFooterBeforeRow) {
        RSGridPageHeader header = rs.tryGetPageHeader();
        Err.errN(header);
        return new GridCellNodeImpl(header.getHeader().getCells().get(colIx),
            getPageHeaderCell(colIx, beforeRow, lastFooterBeforeRow), EdgeBuilder.mkPageHeaderEdge(colIx, beforeRow),
            this);
    }

    public RDOM.GridCellNode[] getDetailRow(int rowIx) {
        int numCol = getNumCols();
        RDOM.GridCellNode[] row = new RDOM.GridCellNode[numCol];
        for (int colIx = 0; colIx < numCol; colIx++) {
            row[colIx] = getDetail(colIx, rowIx);
        }
        return row;
    }

    /**
     * Pairs the column's detail definition with the content node for that data row; the second
     * parameter is used as the data row index.
     */
    private RDOM.GridCellNode getDetail(int colIx, int beforeRow) {
        return new GridCellNodeImpl(getRS().getColumns().get(colIx).getDetail(), getDetailCell(colIx, beforeRow),
            EdgeBuilder.mkDetailEdge(colIx, beforeRow), this);
    }

    public RDOM.GridCellNode[] getFooterRow(int rowIx) {
        int numCol = getNumCols();
        RDOM.GridCellNode[] row = new RDOM.GridCellNode[numCol];
        for (int colIx = 0; colIx < numCol; colIx++) {
            row[colIx] = getFooter(colIx, rowIx);
        }
        return row;
    }

    private RDOM.GridCellNode getFooter(int colIx, int beforeRow) {
        RSGridHeader footer = rs.tryGetNormalFooter();
        Err.errN(footer);
        return new GridCellNodeImpl(footer.getCells().get(colIx),
            getFooterCell(colIx, beforeRow), EdgeBuilder.mkFooterEdge(colIx, beforeRow), this);
    }

    /**
     * Per-column page-footer row; each cell gets its own derived context built from afterRow and
     * lastFooterAfterRow.
     */
    public RDOM.GridCellNode[] getPageFooterRow(int afterRow, int lastFooterAfterRow) {
        int numCol = getNumCols();
        RDOM.GridCellNode[] row = new RDOM.GridCellNode[numCol];
        for (int colIx = 0; colIx < numCol; colIx++) {
            row[colIx] = getPageFooter(colIx, afterRow, lastFooterAfterRow);
        }
        return row;
    }

    private RDOM.GridCellNode getPageFooter(int colIx, int afterRow, int lastFooterAfterRow) {
        RSGridPageHeader footer = rs.tryGetPageFooter();
        Err.errN(footer);
        return new GridCellNodeImpl(footer.getHeader().getCells().get(colIx),
            getPageFooterCell(colIx, afterRow, lastFooterAfterRow), EdgeBuilder.mkPageFooterEdge(colIx, afterRow),
            this);
    }


    /**
     * The content element node holding the grid; its content position and its own parent's pointer
     * are used to build every cell pointer.
     */
    private final ContentElemNodeImpl parent;
    private final RSGrid rs;
    private final DataContext data;
    /**
     * Grid rows, resolved once in the constructor; detail row i reads element i.
     */
    private final DataContextArray dataArr;

    /**
     * Hidden state and expression values are evaluated against the grid-level context, not against
     * any row's context.
     */
    public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues) {
        return data.haveHiddenEfect(modifiers, selValues);
    }

    public ExprValues getExprValues(RSContentModifierArray modifiers) {
        return data.getExprValues(modifiers);
    }

    /**
     * Horizontal borders of the normal header. Like the other three border getters, it expects the
     * matching part to exist (hasHeader, hasFooter, hasPageHeader or hasPageFooter).
     */
    public RSBorderLines getHeaderHBorders() {
        RSGridHeader header = rs.tryGetNormalHeader();
        Err.errN(header);
        return header.getHorizBorders();
    }

    public RSBorderLines getFooterHBorders() {
        RSGridHeader footer = rs.tryGetNormalFooter();
        Err.errN(footer);
        return footer.getHorizBorders();
    }

    public RSBorderLines getPageHeaderHBorders() {
        RSGridPageHeader header = rs.tryGetPageHeader();
        Err.errN(header);
        return header.getHeader().getHorizBorders();
    }

    public RSBorderLines getPageFooterHBorders() {
        RSGridPageHeader footer = rs.tryGetPageFooter();
        Err.errN(footer);
        return footer.getHeader().getHorizBorders();
    }

}
