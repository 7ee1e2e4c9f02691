/*
 * Cuts a document selection down to the part that falls on one element, whether a paragraph, table
 * or grid. Each tryGetBegin/tryGetEnd pair compares the selection pointer's element position with
 * the element's own position. On a match, the selection's inner pointer is unwrapped through
 * asPar, asTable or asGrid. When the selection runs past the element on that side, a pointer to
 * the element's first or last point is built. Otherwise null says the element lies outside the
 * selection on that side. For example, with a selection from position 3 to 5, the element at 4
 * gets its own start and end, and the element at 3 gets the selection's inner begin.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links;

import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableSelPtr;

public class SelCutter {
    /**
     * Returns null when the selection begins after this paragraph. When it begins earlier, the
     * paragraph is covered from its first element, but the result can still be null for a
     * paragraph with no elements.
     */
    public static RSSelParPtr tryGetBegin(RSPar par, int elemPos, RSSelPtr selBegin) {
        int selPos = selBegin.getPos();
        if (selPos == elemPos) {
            return asPar(selBegin.getElemPtr());
        } else if (selPos < elemPos) {
            return tryCreateParBegin(par);
        } else {
            return null;
        }
    }

    private static RSSelParPtr tryCreateParBegin(RSPar par) {
        RSParElems elems = par.getElems();
        // An empty paragraph has no element to point at, so no begin pointer exists even though
        // the selection starts before it.
        if (elems.size() == 0) {
            return null;
        } else {
            RSParElemKind kind = elems.get(0).getKind();
            // A text first element gets a text pointer built with both arguments zero; any other
            // kind gets a pointer to element 0 as a whole.
            if (isText(kind)) {
                return RSSelParPtr.mkTextElem(0, 0);
            } else {
                return RSSelParPtr.createOtherElem(0);
            }
        }
    }

    /**
     * A selection ending after this paragraph takes it to its end, and one ending before it yields
     * null. Unlike the begin side, an empty paragraph still gets an end pointer.
     */
    public static RSSelParPtr tryGetEnd(RSPar par, int elemPos, RSSelPtr selEnd) {
        int selPos = selEnd.getPos();
        if (selPos == elemPos) {
            return asPar(selEnd.getElemPtr());
        } else if (selPos > elemPos) {
            return createParEnd();
        } else {
            return null;
        }
    }

    private static RSSelParPtr createParEnd() {
        return RSSelParPtr.createParEnd();
    }

    public static RSTableSelPtr tryGetBegin(RSTable table, int elemPos, RSSelPtr selBegin) {
        int selPos = selBegin.getPos();
        if (selPos == elemPos) {
            // Table pointers are built as (row, column). A selection starting in this table keeps
            // its row and starts at column 0, so the cut covers whole rows.
            return RSTableSelPtr.create(asTable(selBegin.getElemPtr()), 0);
        } else if (selPos < elemPos) {
            return RSTableSelPtr.create(0, 0);
        } else {
            return null;
        }
    }

    public static RSTableSelPtr tryGetEnd(RSTable table, int elemPos, RSSelPtr selEnd) {
        int selPos = selEnd.getPos();
        if (selPos == elemPos) {
            // The end row comes from the selection and the column is always the last one, so this
            // side also covers whole rows.
            return RSTableSelPtr.create(asTable(selEnd.getElemPtr()), getLastColIx(table));
        } else if (selPos > elemPos) {
            return RSTableSelPtr.create(getLastRowIx(table), getLastColIx(table));
        } else {
            return null;
        }
    }

    private static int getLastRowIx(RSTable table) {
        // Yields -1 for a table with no rows; getLastColIx likewise yields -1 when there are no
        // columns.
        return table.getRows().size() - 1;
    }

    private static int getLastColIx(RSTable table) {
        return table.getCols().size() - 1;
    }


    public static RSGridSelPtr tryGetBegin(RSGrid grid, int elemPos, RSSelPtr selBegin) {
        int selPos = selBegin.getPos();
        if (selPos == elemPos) {
            // Grid pointers take (column, row), the opposite order to table pointers, and the row
            // here is an RSIterRow taken from the selection.
            return RSGridSelPtr.create(0, asGrid(selBegin.getElemPtr()));
        } else if (selPos < elemPos) {
            return RSGridSelPtr.create(0, getFirstRow(grid));
        } else {
            return null;
        }
    }

    private static RSIterRow getFirstRow(RSGrid grid) {
        // The first row is the normal header when there is one, else the page header only when
        // getAlways is set, else the detail row.
        if (grid.tryGetNormalHeader() != null) {
            return RSIterRow.createHeader();
        } else {
            RSGridPageHeader pageHeader = grid.tryGetPageHeader();
            if (pageHeader != null && pageHeader.getAlways()) {
                return RSIterRow.createPageHeader();
            } else {
                return RSIterRow.createDetail();
            }
        }
    }

    /**
     * A selection ending inside this grid keeps its row and reaches the last column; one ending
     * later reaches the last column of the last row.
     */
    public static RSGridSelPtr tryGetEnd(RSGrid grid, int elemPos, RSSelPtr selBegin) {
        int selPos = selBegin.getPos();
        if (selPos == elemPos) {
            return RSGridSelPtr.create(getLastColIx(grid), asGrid(selBegin.getElemPtr()));
        } else if (selPos > elemPos) {
            return RSGridSelPtr.create(getLastColIx(grid), getLastRow(grid));
        } else {
            return null;
        }
    }

    private static RSIterRow getLastRow(RSGrid grid) {
        // Mirrors getFirstRow: the normal footer, else a page footer marked always, else the
        // detail row. The page footer comes back typed as RSGridPageHeader.
        if (grid.tryGetNormalFooter() != null) {
            return RSIterRow.createFooter();
        } else {
            RSGridPageHeader pageFooter = grid.tryGetPageFooter();
            if (pageFooter != null && pageFooter.getAlways()) {
                return RSIterRow.createPageFooter();
            } else {
                return RSIterRow.createDetail();
            }
        }
    }

    private static int getLastColIx(RSGrid grid) {
        return grid.getColumns().size() - 1;
    }


    /**
     * Unwraps the table row index from the selection's inner pointer. Every other pointer kind
     * throws GeomErr, so a selection at a table's position must carry a table row.
     */
    private static int asTable(RSSelElemPtr elemPtr) {
        if (elemPtr.isPar()) {
            throw GeomErr.err();
        } else if (elemPtr.isTableRow()) {
            return elemPtr.asTableRow();
        } else if (elemPtr.isGridRow()) {
            throw GeomErr.err();
        } else if (elemPtr.isIter()) {
            throw GeomErr.err();
        } else if (elemPtr.isPageBr()) {
            throw GeomErr.err();
        } else if (elemPtr.isChart()) {
            throw GeomErr.err();
        } else {
            throw GeomErr.err();
        }
    }

    /**
     * Works like asTable, but only a grid row pointer is accepted.
     */
    private static RSIterRow asGrid(RSSelElemPtr elemPtr) {
        if (elemPtr.isPar()) {
            throw GeomErr.err();
        } else if (elemPtr.isTableRow()) {
            throw GeomErr.err();
        } else if (elemPtr.isGridRow()) {
            return elemPtr.asGridRow();
        } else if (elemPtr.isIter()) {
            throw GeomErr.err();
        } else if (elemPtr.isPageBr()) {
            throw GeomErr.err();
        } else if (elemPtr.isChart()) {
            throw GeomErr.err();
        } else {
            throw GeomErr.err();
        }
    }

    private static RSIterRow asIter(RSSelElemPtr elemPtr) {
        if (elemPtr.isPar()) {
            throw GeomErr.err();
        } else if (elemPtr.isTableRow()) {
            throw GeomErr.err();
        } else if (elemPtr.isGridRow()) {
            throw GeomErr.err();
        } else if (elemPtr.isIter()) {
            return elemPtr.asIter();
        } else if (elemPtr.isPageBr()) {
            throw GeomErr.err();
        } else if (elemPtr.isChart()) {
            throw GeomErr.err();
        } else {
            throw GeomErr.err();
        }
    }

    /**
     * Only a paragraph pointer is accepted; every other kind throws GeomErr.
     */
    private static RSSelParPtr asPar(RSSelElemPtr elemPtr) {
        if (elemPtr.isPar()) {
            return elemPtr.asPar();
        } else if (elemPtr.isTableRow()) {
            throw GeomErr.err();
        } else if (elemPtr.isGridRow()) {
            throw GeomErr.err();
        } else if (elemPtr.isIter()) {
            throw GeomErr.err();
        } else if (elemPtr.isPageBr()) {
            throw GeomErr.err();
        } else if (elemPtr.isChart()) {
            throw GeomErr.err();
        } else {
            throw GeomErr.err();
        }
    }


    /**
     * Only the text kind counts as text. The six other listed kinds return false, and any unlisted
     * kind throws GeomErr.
     */
    private static boolean isText(RSParElemKind kind) {
        if (kind.isText()) {
            return true;
        } else if (kind.isExpr()) {
            return false;
        } else if (kind.isBr()) {
            return false;
        } else if (kind.isHTab()) {
            return false;
        } else if (kind.isNbsp()) {
            return false;
        } else if (kind.isImage()) {
            return false;
        } else if (kind.isAnchor()) {
            return false;
        } else {
            throw GeomErr.err();
        }
    }


}
