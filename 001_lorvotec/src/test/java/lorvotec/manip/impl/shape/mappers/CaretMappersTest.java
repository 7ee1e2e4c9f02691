package lorvotec.manip.impl.shape.mappers;

import static org.junit.Assert.assertEquals;

import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.reportschema.selAndPtrs.Side;
import lorvotec.ui.appLogic.mgrs.ChartConfig;

import org.junit.Test;

/**
 * Carets mapped through the shape actions of an edit in the main content, as ShapeApplier maps
 * the carets of all users.
 */
public class CaretMappersTest {

    private static final RSReportContPtr MAIN = RSReportContPtr.create(ReportElemPtr.createMainContent(),
            RSContentPtr.EMPTY);

    private static RSReportContPtr in(RSContentEdge... edges) {
        RSContentPtr ptr = RSContentPtr.EMPTY;
        for (RSContentEdge e : edges) {
            ptr = ptr.add(e);
        }
        return RSReportContPtr.create(ReportElemPtr.createMainContent(), ptr);
    }

    private static RSContentEdge grid(int pos, int col) {
        return RSContentEdge.create(pos, RSContentElemEdge.mkGrid(col, RSIterEdge.createDetail(0)));
    }

    private static RSContentEdge table(int pos, int row, int col) {
        return RSContentEdge.create(pos, RSContentElemEdge.mkTable(row, col));
    }

    /** The caret at the end of paragraph pos. */
    private static RSCaretPtr parEnd(int pos) {
        return RSCaretPtr.mkInside(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createParEnd()));
    }

    /** The caret before character c of text element parPos in paragraph pos. */
    private static RSCaretPtr inText(int pos, int parPos, int c) {
        return RSCaretPtr.mkInside(pos,
                RSCaretElemPtr.createPar(RSCaretParPtr.mkInside(parPos, RSParElemPtr.mkTextPos(c, Side.createLeft()))));
    }

    @Test
    public void gridPasteKeepsTheCaretInATableOfAShiftedCell() {
        // A table in column 2 of the grid at 1; two columns pasted at column 1 move it to column 4.
        RSCaret caret = RSCaret.create(in(grid(1, 2), table(0, 1, 1)), parEnd(0));
        assertEquals(RSCaret.create(in(grid(1, 4), table(0, 1, 1)), parEnd(0)),
                new MapperGridPaste(MAIN, 1, 1, 2).map(caret));
    }

    @Test
    public void removeParElemsMovesTheCaretAfterTheCutDown() {
        RSParElems elems = RSParElems.EMPTY;
        for (String t : new String[] {"a", "bb", "cc", "d", "ee"}) {
            elems = elems.add(RSParElem.create(ChartConfig.DEFAULT_RSFONT, RSParElemKind.createText(t)));
        }
        // Elements 1..2 of paragraph 0 removed: element 4 becomes 2, element 0 stays.
        MapperRemoveParElems m = new MapperRemoveParElems(MAIN, 0, 1, 2, elems, null, null);
        assertEquals(RSCaret.create(MAIN, inText(0, 2, 1)), m.map(RSCaret.create(MAIN, inText(0, 4, 1))));
        assertEquals(RSCaret.create(MAIN, inText(0, 0, 0)), m.map(RSCaret.create(MAIN, inText(0, 0, 0))));
        // Elements 0..1 removed: a caret in them goes to the start of old element 2, now 0.
        m = new MapperRemoveParElems(MAIN, 0, 0, 1, elems, null, null);
        assertEquals(RSCaret.create(MAIN, inText(0, 0, 0)), m.map(RSCaret.create(MAIN, inText(0, 1, 1))));
    }

    @Test
    public void tableRowSplitMovesTheCaretsAfterTheTable() {
        // The table at 1 is split before row 2, which puts a new element at 2.
        MapperTableRowSplit m = new MapperTableRowSplit(MAIN, 1, 2);
        assertEquals(RSCaret.create(MAIN, parEnd(3)), m.map(RSCaret.create(MAIN, parEnd(2))));
        assertEquals(RSCaret.create(in(table(4, 0, 1)), parEnd(0)),
                m.map(RSCaret.create(in(table(3, 0, 1)), parEnd(0))));
        assertEquals(RSCaret.create(in(table(2, 1, 0)), parEnd(0)),
                m.map(RSCaret.create(in(table(1, 3, 0)), parEnd(0))));
        assertEquals(RSCaret.create(MAIN, parEnd(0)), m.map(RSCaret.create(MAIN, parEnd(0))));
    }
}
