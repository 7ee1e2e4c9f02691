/*
 * Moves a place so it still points at the same spot after rows or columns are removed from a
 * table, grid columns are removed, or a whole element is removed from its content. Each method
 * first asks ContextHelper for the edge through which the place's pointer enters the affected
 * element. If such an edge exists, its row, column or position is shifted and written back into
 * the place. Otherwise, if the place sits directly in the same content at the element's position,
 * its own row or column is shifted. Places outside the affected element are returned unchanged.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.PlaceHelper;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;

public class PlaceMapper {
    
    ///////////////////////////////////////////////////////////////////////////////
    ///// place mappers after cut
    ///////////////////////////////////////////////////////////////////////////////
    
    /**
     * Table rows are cut. The place is adjusted to the content left after the cut.
     * Returns the adjusted place.
     * <p></p>
     * If the place goes through the table by an edge, the edge row is shifted when it is at or below the cut area.
     * <p></p>
     * If the place belongs directly to the content of the table, and points to the table,
     * table cross and vertical line places are shifted when their row is at or below the cut area.
     */
    public static RSPlace mapPlaceAfterTableRowsCut(RSPlace place, RSContentElemPtr tablePtr, int ixRB, int ixRE) {
        // placePtr locates the content that holds the place, and ce is the edge by which it passes
        // through the table, or null when the place is not inside the table.
        RSReportContPtr placePtr = PlaceHelper.getPlacePtr(place);
        RSContentEdge ce = ContextHelper.tryGetEdge(placePtr, tablePtr);
        
        if (ce != null) {
            // tablePtr points to a table, so only a table edge fits here. An iteration or grid
            // edge means the data is wrong, and no other edge kind is expected.
            if (ce.getElemEdge().isTable() == false) {
                if (ce.getElemEdge().isIter() || ce.getElemEdge().isGrid()) {
                    throw ManipErrors.wrongData();
                }
                
                //no other option
                throw ManipErrors.inconsistentSchema();
            }
            
            RSTableEdge te = ce.getElemEdge().asTable();
            int row = te.getRow();

            // With ixRB = 2 and ixRE = 4, three rows are removed, so an edge on row 6 moves to row
            // 3. Rows above the cut keep their index.
            if (row >= ixRB) {
                te = te.setRow(row - (ixRE - ixRB + 1));
                ce = ce.setElemEdge(RSContentElemEdge.createTable(te));

                // The shifted edge must be put back into the pointer and then into the place,
                // because each setter result is what gets kept.
                placePtr = ContextHelper.setElemEdge(placePtr, tablePtr, ce);
                place = PlaceHelper.setPlacePtr(place, placePtr);
            }
        }
        else if (ContextComparator.isSame(placePtr, tablePtr.getContent())) {
            int placePos = PlaceHelper.getPos(place);
            int tablePos = tablePtr.getPos();
            
            // Only places anchored on the table element need shifting. Other positions in the same
            // content are left unchanged.
            if (placePos == tablePos) {
                if (place.isTableCross()) {
                    RSTablePlace tp = place.asTableCross();
                    int row = tp.getRow();

                    if (row >= ixRB) {
                        int newRow = row - (ixRE - ixRB + 1);
                        
                        // A row that was inside the cut lands on the first row after it. With ixRB
                        // = 2 and ixRE = 4, row 3 gives 0 and is clamped to 2, while row 7 gives
                        // 4.
                        if (newRow < ixRB) {
                            newRow = ixRB;
                        }
                        
                        tp = tp.setRow(newRow);
                        place = RSPlace.createTableCross(tp);
                    }
                }
                else if (place.isTableVLine()) {
                    RSTablePlace tp = place.asTableVLine();
                    int row = tp.getRow();

                    if (row >= ixRB) {
                        int newRow = row - (ixRE - ixRB + 1);
                        
                        if (newRow < ixRB) {
                            newRow = ixRB;
                        }
                        
                        tp = tp.setRow(newRow);
                        place = RSPlace.createTableVLine(tp);
                    }
                }
                else if (place.isCaret() || place.isGridVLine()) {
                }
                else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
        }
        
        return place;
    }
    
    /**
     * Table cols are cut. The place is adjusted to the content left after the cut.
     * Returns the adjusted place.
     */
    public static RSPlace mapPlaceAfterTableColsCut(RSPlace place, RSContentElemPtr tablePtr, int ixCB, int ixCE) {
        RSReportContPtr placePtr = PlaceHelper.getPlacePtr(place);
        RSContentEdge ce = ContextHelper.tryGetEdge(placePtr, tablePtr);
        
        if (ce != null) {
            if (ce.getElemEdge().isTable() == false) {
                if (ce.getElemEdge().isIter() || ce.getElemEdge().isGrid()) {
                    throw ManipErrors.wrongData();
                }
                
                //no other option
                throw ManipErrors.inconsistentSchema();
            }
            
            RSTableEdge te = ce.getElemEdge().asTable();
            int col = te.getCol();

            // With ixCB = 1 and ixCE = 2, two columns are removed, so an edge in column 5 moves to
            // column 3.
            if (col >= ixCB) {
                te = te.setCol(col - (ixCE - ixCB + 1));
                ce = ce.setElemEdge(RSContentElemEdge.createTable(te));

                placePtr = ContextHelper.setElemEdge(placePtr, tablePtr, ce);
                place = PlaceHelper.setPlacePtr(place, placePtr);
            }
        }
        else if (ContextComparator.isSame(placePtr, tablePtr.getContent())) {
            int placePos = PlaceHelper.getPos(place);
            int tablePos = tablePtr.getPos();
            
            if (placePos == tablePos) {
                if (place.isTableCross()) {
                    RSTablePlace tp = place.asTableCross();
                    int col = tp.getCol();

                    // The cross keeps its coordinates and only changes kind to a vertical line.
                    if (col == ixCB) {
                        //a cross on the first cut column becomes a vertical line
                        place = RSPlace.createTableVLine(tp);
                    }
                    else if (col > ixCB) {
                        int newCol = col - (ixCE - ixCB + 1);
                        
                        if (newCol < ixCB) {
                            newCol = ixCB;
                        }
                        
                        tp = tp.setCol(newCol);
                        place = RSPlace.createTableCross(tp);
                    }
                }
                else if (place.isTableVLine()) {
                    RSTablePlace tp = place.asTableVLine();
                    int col = tp.getCol();

                    // A vertical line on the first cut column stays where it is. Only lines to the
                    // right shift, and any that fall inside the cut are clamped to ixCB, so with
                    // ixCB = 1 and ixCE = 2, column 2 gives 0 and becomes 1.
                    if (col > ixCB) {
                        int newCol = col - (ixCE - ixCB + 1);
                        
                        if (newCol < ixCB) {
                            newCol = ixCB;
                        }
                        
                        tp = tp.setCol(newCol);
                        place = RSPlace.createTableVLine(tp);
                    }
                }
                else if (place.isCaret() || place.isGridVLine()) {
                }
                else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
        }
        
        return place;
    }
    
    /**
     * Grid cols are cut. The place is adjusted to the content left after the cut.
     * Returns the adjusted place.
     */
    public static RSPlace mapPlaceAfterGridColsCut(RSPlace place, RSContentElemPtr gridPtr, int ixCB, int ixCE) {
        RSReportContPtr placePtr = PlaceHelper.getPlacePtr(place);
        RSContentEdge ce = ContextHelper.tryGetEdge(placePtr, gridPtr);
        
        if (ce != null) {
            // gridPtr points to a grid, so an iteration or table edge here is wrong data.
            if (ce.getElemEdge().isGrid() == false) {
                if (ce.getElemEdge().isIter() || ce.getElemEdge().isTable()) {
                    throw ManipErrors.wrongData();
                }
                
                //no other option
                throw ManipErrors.inconsistentSchema();
            }
            
            RSGridEdge ge = ce.getElemEdge().asGrid();
            int col = ge.getCol();

            // With ixCB = 2 and ixCE = 3, a grid edge in column 6 moves to column 4.
            if (col >= ixCB) {
                ge = ge.setCol(col - (ixCE - ixCB + 1));
                ce = ce.setElemEdge(RSContentElemEdge.createGrid(ge));

                placePtr = ContextHelper.setElemEdge(placePtr, gridPtr, ce);
                place = PlaceHelper.setPlacePtr(place, placePtr);
            }
        }
        else if (ContextComparator.isSame(placePtr, gridPtr.getContent())) {
            int placePos = PlaceHelper.getPos(place);
            int gridPos = gridPtr.getPos();
            
            if (placePos == gridPos) {
                if (place.isGridVLine()) {
                    RSGridPlace gp = place.asGridVLine();
                    int col = gp.getCol();

                    // Unlike the table cases, this shift is not clamped to ixCB.
                    if (col >= ixCB) {
                        gp = gp.setCol(col - (ixCE - ixCB + 1));
                        place = RSPlace.createGridVLine(gp);
                    }
                }
                else if (place.isCaret() || place.isTableCross() || place.isTableVLine()) {
                }
                else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
        }
        
        return place;
    }
    
    /**
     * Element is just cut off. We want to find out - does this place survive after the cut operation on its content.
     * If yes, it's adjusted.
     * Returns surviving place or null.
     */
    public static RSPlace tryCutPtrElem(RSContentElemPtr ptr, RSPlace place) {
        RSReportContPtr placePtr = PlaceHelper.getPlacePtr(place);
        // Looks for the edge by which the place enters the element at the removed element's
        // position in that content.
        RSContentEdge ce = ContextHelper.tryGetEdge(placePtr, ptr.getContent());
        
        if (ce != null) {
            int ptrPos = ptr.getPos();
            int placePos = ce.getPos();

            // Elements after the removed one move up by one. With ptr at 2, an edge at 5 becomes
            // 4, and an edge at 1 is kept.
            if (ptrPos < placePos) {
                placePos--;
            }
            else if (ptrPos == placePos) {
                // The place lay inside the removed element, so it does not survive.
                return null;
            }
            
            ce = ce.setPos(placePos);
            placePtr = ContextHelper.setElemEdge(placePtr, ptr.getContent(), ce);
            
            place = PlaceHelper.setPlacePtr(place, placePtr);
        }
        else if (ContextComparator.isSame(ptr.getContent(), placePtr)) {
            int ptrPos = ptr.getPos();
            int placePos = PlaceHelper.getPos(place);
            
            if (ptrPos < placePos) {
                place = PlaceHelper.setPos(place, placePos - 1);
            }
            else if (ptrPos == placePos) {
                return null;
            }
        }
        
        return place;
    }

}
