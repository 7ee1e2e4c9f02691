/*
 * Decides strict document order between two selection pointers, level by level: content position
 * first, then the element pointer, and for paragraphs the element position and then the character
 * offset. Pointers at the same place are not before each other, so isBefore(p, p) is false. Two
 * pointers of different element kinds at the same content position have no order and raise an
 * error.
 */
package lorvotec.geom.caret.sel;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.GridRowHelper;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;

import ocean.common.Err;

public class SelCompare {
    public static boolean isBefore(RSSelPtr ptr1, RSSelPtr ptr2) {
        int pos1 = ptr1.getPos();
        int pos2 = ptr2.getPos();
        if (pos1 < pos2) {
            return true;
        }
        if (pos1 > pos2) {
            return false;
        }
        return isBefore(ptr1.getElemPtr(), ptr2.getElemPtr());
    }

    /**
     * Iteration, page-break and chart pointers hold no inner position, so two of the same kind at
     * one content position count as equal and yield false.
     */
    private static boolean isBefore(RSSelElemPtr ptr1, RSSelElemPtr ptr2) {
        if (ptr1.isGridRow() && ptr2.isGridRow()) {
            return isBefore(ptr1.asGridRow(), ptr2.asGridRow());
        }
        if (ptr1.isIter() && ptr2.isIter()) {
            return false;
        }
        if (ptr1.isPar() && ptr2.isPar()) {
            return isBefore(ptr1.asPar(), ptr2.asPar());
        }
        if (ptr1.isTableRow() && ptr2.isTableRow()) {
            return ptr1.asTableRow() < ptr2.asTableRow();
        }
        if (ptr1.isPageBr() && ptr2.isPageBr()) {
            return false;
        }
        if (ptr1.isChart() && ptr2.isChart()) {
            return false;
        }
        throw GeomErr.err();
    }

    private static boolean isBefore(RSSelParPtr ptr1, RSSelParPtr ptr2) {
        int parPos1 = getParPos(ptr1);
        int parPos2 = getParPos(ptr2);
        if (parPos1 < parPos2) {
            return true;
        }
        if (parPos1 > parPos2) {
            return false;
        }
        // The element positions are equal here; an other-element or paragraph-end pointer has no
        // finer position, so it is never before its peer.
        if (ptr1.isOtherElem()) {
            return false;
        }
        if (ptr1.isParEnd()) {
            return false;
        }
        if (ptr1.isTextElem()) {
            if (ptr2.isParEnd()) {
                Err.err();
                return false;
            }
            if (ptr2.isOtherElem()) {
                Err.err();
                return false;
            }
            if (ptr2.isTextElem()) {
                // Example: text pointers (2, 5) and (2, 7) reach this line with equal element
                // position 2, and 5 < 7 gives true.
                return ptr1.asTextElem().getCharPos() < ptr2.asTextElem().getCharPos();
            }
            throw Err.errM(ptr2);
        }
        throw GeomErr.err();
    }

    private static int getParPos(RSSelParPtr ptr) {
        if (ptr.isOtherElem()) {
            return ptr.asOtherElem();
        }
        if (ptr.isParEnd()) {
            // MAX_VALUE sorts the paragraph end after every element of its paragraph, so a pointer
            // to any element comes before it.
            return Integer.MAX_VALUE;
        }
        if (ptr.isTextElem()) {
            return ptr.asTextElem().getParElemPos();
        }
        throw GeomErr.err();
    }

    private static boolean isBefore(RSIterRow row1, RSIterRow row2) {
        return GridRowHelper.isBefore(row1, row2);
    }
}
