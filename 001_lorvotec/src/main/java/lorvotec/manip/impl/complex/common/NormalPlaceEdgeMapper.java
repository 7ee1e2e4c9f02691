/*
 * Re-anchors a content edge, given as a left or right boundary at a selection pointer, onto what
 * is left of a table after the selected rows are removed. It returns null whenever the edge cannot
 * survive. Each entry point reads the element at the pointer's position and dispatches on the kind
 * of element pointer. Grids, iterations, page breaks, charts and paragraphs all end in null. For
 * tables, an edge left of the begin row keeps its row, and an edge right of the end row is
 * renumbered from the row after the end row.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

/**
 * Maps the left or right edge of a selection or pointer onto the content that remains after a part of
 * that content was removed, if the edge lies outside the removed area.
 * <p></p>
 * This helper deals with normal edges held in grids, iterations and tables. For page breaks, charts and
 * paragraphs no mapping is done.
 */
public class NormalPlaceEdgeMapper {
    
    /**
     * In case edge becomes invalid in this context, null is returned.
     */
    public static RSContentEdge tryMapLeftEdge(RSContentEdge contEdge, RSSelPtr begin, RSContent content) {
        // cee is the edge the place holds inside the element, elemPtr is how begin points into
        // that element, and ce is the element itself, found by begin's position in the content
        // list.
        RSContentElemEdge cee = contEdge.getElemEdge();
        RSSelElemPtr elemPtr = begin.getElemPtr();
        RSContentElem ce = content.getElems().get(begin.getPos());
        
        if (elemPtr.isGridRow()) {
            ManipErrors.checkData(ce.isGrid());
            
            // When the begin pointer covers the whole grid from its start, no part of the grid
            // remains to hold the edge.
            if (AllSelected.allBeginGridSelected(elemPtr.asGridRow(), ce.asGrid())) {
                return null;
            }
            
            ManipErrors.checkData(cee.isGrid());
            
            // tryMapLeftGridEdge returns null for every input, so this branch never yields a
            // mapped edge.
            cee = tryMapLeftGridEdge(elemPtr.asGridRow(), cee.asGrid(), ce.asGrid());
            
            if (cee == null) {
                return null;
            }
            
            return contEdge.setElemEdge(cee);
        }
        else if (elemPtr.isIter()) {
            ManipErrors.checkData(ce.isIter());
            
            // The iteration branch follows the grid branch: a fully covered iteration or any other
            // case ends in null, because tryMapLeftIterEdge always returns null.
            if (AllSelected.allBeginIterSelected(elemPtr.asIter(), ce.asIter())) {
                return null;
            }
            
            ManipErrors.checkData(cee.isIter());
            
            cee = tryMapLeftIterEdge(elemPtr.asIter(), cee.asIter(), ce.asIter());
            
            if (cee == null) {
                return null;
            }
            
            return contEdge.setElemEdge(cee);
        }
        else if (elemPtr.isPageBr()) {
            // A page break has no inner structure, so the edge is dropped without checking the
            // element kind.
            return null;
        }
        else if (elemPtr.isChart()) {
            // Charts and paragraphs are only checked for a matching element kind, and the edge is
            // always dropped.
            ManipErrors.checkData(ce.isChart());
            
            return null;
        }
        else if (elemPtr.isPar()) {
            ManipErrors.checkData(ce.isPar());
            
            return null;
        }
        else if (elemPtr.isTableRow()) {
            ManipErrors.checkData(ce.isTable());
            
            // Nothing of the table stays to the left of the begin row when the pointer covers it
            // all.
            if (AllSelected.allBeginTableSelected(elemPtr.asTableRow(), ce.asTable())) {
                return null;
            }
            
            ManipErrors.checkData(cee.isTable());
            
            // This is the only call in this method that can return a non-null edge.
            cee = tryMapLeftTableEdge(elemPtr.asTableRow(), cee.asTable(), ce.asTable());
            
            if (cee == null) {
                return null;
            }
            
            // Only the element part of the edge is replaced, and the rest of contEdge is kept as
            // it is.
            return contEdge.setElemEdge(cee);
        }
        else {
            // Reached when the element pointer is of none of the kinds handled above.
            throw ManipErrors.inconsistentSchema();
        }
    }
    
    private static RSContentElemEdge tryMapLeftGridEdge(RSIterRow row, RSGridEdge edge, RSGrid grid) {
        //grid edges are not mapped, the edge is dropped
        
        return null;
    }

    private static RSContentElemEdge tryMapLeftIterEdge(RSIterRow row, RSIterEdge edge, RSIter iter) {
        //iteration edges are not mapped, the edge is dropped
        
        return null;
    }

    /**
     * Rows before the begin row stay where they were, so an edge above it keeps its row index.
     * With a begin row of 3, an edge on row 1 is kept as row 1, while an edge on row 3 or 5 gives
     * null.
     */
    private static RSContentElemEdge tryMapLeftTableEdge(int row, RSTableEdge edge, RSTable table) {
        if (edge.getRow() < row) {
            return RSContentElemEdge.createTable(edge);
        }
        
        return null;
    }
    
    /**
     * In case edge becomes invalid in this context, null is returned.
     */
    public static RSContentEdge tryMapRightEdge(RSContentEdge contEdge, RSSelPtr end, RSContent content) {
        // Mirrors tryMapLeftEdge, but it reads the element at end's position and uses the
        // right-side helpers.
        RSContentElemEdge cee = contEdge.getElemEdge();
        RSSelElemPtr elemPtr = end.getElemPtr();
        RSContentElem ce = content.getElems().get(end.getPos());
        
        if (elemPtr.isGridRow()) {
            ManipErrors.checkData(ce.isGrid());
            
            // Once everything up to the end of the grid is covered, no grid part remains after the
            // end pointer.
            if (AllSelected.allEndGridSelected(elemPtr.asGridRow(), ce.asGrid())) {
                return null;
            }
            
            ManipErrors.checkData(cee.isGrid());
            
            // tryMapRightGridEdge, like tryMapRightIterEdge below, always returns null.
            cee = tryMapRightGridEdge(elemPtr.asGridRow(), cee.asGrid(), ce.asGrid());
            
            if (cee == null) {
                return null;
            }
            
            return contEdge.setElemEdge(cee);
        }
        else if (elemPtr.isIter()) {
            ManipErrors.checkData(ce.isIter());
            
            if (AllSelected.allEndIterSelected(elemPtr.asIter(), ce.asIter())) {
                return null;
            }
            
            ManipErrors.checkData(cee.isIter());
            
            cee = tryMapRightIterEdge(elemPtr.asIter(), cee.asIter(), ce.asIter());
            
            if (cee == null) {
                return null;
            }
            
            return contEdge.setElemEdge(cee);
        }
        else if (elemPtr.isPageBr()) {
            return null;
        }
        else if (elemPtr.isChart()) {
            ManipErrors.checkData(ce.isChart());
            
            return null;
        }
        else if (elemPtr.isPar()) {
            ManipErrors.checkData(ce.isPar());
            
            return null;
        }
        else if (elemPtr.isTableRow()) {
            ManipErrors.checkData(ce.isTable());
            
            // The edge is dropped when the pointer covers the table through its last row.
            if (AllSelected.allEndTableSelected(elemPtr.asTableRow(), ce.asTable())) {
                return null;
            }
            
            ManipErrors.checkData(cee.isTable());
            
            // This is the only call in this method that can return a non-null edge.
            cee = tryMapRightTableEdge(elemPtr.asTableRow(), cee.asTable(), ce.asTable());
            
            if (cee == null) {
                return null;
            }
            
            return contEdge.setElemEdge(cee);
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }
    
    private static RSContentElemEdge tryMapRightGridEdge(RSIterRow row, RSGridEdge edge, RSGrid grid) {
        //grid edges are not mapped, the edge is dropped
        
        return null;
    }

    private static RSContentElemEdge tryMapRightIterEdge(RSIterRow row, RSIterEdge edge, RSIter iter) {
        //iteration edges are not mapped, the edge is dropped
        
        return null;
    }
    
    private static RSContentElemEdge tryMapRightTableEdge(int row, RSTableEdge edge, RSTable table) {
        // Rows 0 through row are gone, so an edge on or above the end row has nothing to point to.
        if (edge.getRow() <= row) {
            return null;
        }
        
        // Remaining rows are renumbered from zero. With an end row of 2, an edge on row 5 becomes
        // 5 - 2 - 1 = 2.
        edge = edge.setRow(edge.getRow() - row - 1);
        
        return RSContentElemEdge.createTable(edge);
    }
    
}
