package lorvotec.manip.impl.structmanip.mappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import org.junit.Test;

/**
 * The conditional selections of a content after TableManip.cutCols cuts columns of one of its
 * tables.
 */
public class MapperTableColsCutCondTest {

    private static RSCondSel cells(int pos, int colB, int colE) {
        return RSCondSel.mkTable(pos, RSTableSelPtr.create(0, colB), RSTableSelPtr.create(1, colE));
    }

    @Test
    public void onlyTheSelectionsOfTheCutTableChange() {
        // Columns 0..1 of the 4-column table at 1 are cut.
        MapperTableColsCutCond m = new MapperTableColsCutCond(
                RSReportContPtr.create(ReportElemPtr.createMainContent(), RSContentPtr.EMPTY), 1, 0, 1, 4);
        assertEquals(cells(1, 0, 1), m.tryMap(cells(1, 1, 3)));
        assertNull(m.tryMap(cells(1, 0, 1)));
        // The table at 3 keeps its selections.
        assertEquals(cells(3, 1, 3), m.tryMap(cells(3, 1, 3)));
        assertEquals(cells(3, 0, 1), m.tryMap(cells(3, 0, 1)));
    }
}
