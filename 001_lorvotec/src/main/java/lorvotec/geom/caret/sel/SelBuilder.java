/*
 * Builds report-schema selections and selection pointers tied to one report content context. Every
 * pointer factory goes through mkSelPtr, which pairs a content position with an element pointer.
 * Paragraph pointers are wrapped one level deeper through mkSelParPtr, so a text pointer nests a
 * character offset inside a paragraph element position inside a content position. Normal, grid and
 * table selections carry the stored context, while caret selections need none and are built
 * statically.
 */
package lorvotec.geom.caret.sel;

import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

public class SelBuilder {
    /**
     * Context placed into every normal selection and content element pointer this builder makes;
     * it is fixed at construction.
     */
    private final RSReportContPtr context;

    public SelBuilder(RSReportContPtr context) {
        this.context = context;
    }

    public static RSSel mkCaretSel(RSCaret caret) {
        return RSSel.createCaret(caret);
    }

    public RSSel mkNormalSel(RSSelPtr begin, RSSelPtr end) {
        return RSSel.createNormal(RSNormalSel.create(this.context, begin, end));
    }

    /**
     * Corners are given as (col, row) with iteration rows, while mkTableSel takes integer (row,
     * col), so the argument order differs between the two.
     */
    public RSSel mkGridSel(int contentPos, int col1, RSIterRow row1, int col2, RSIterRow row2) {
        return RSSel.createGrid(RSGridSel.create(mkPtr(contentPos), RSGridSelPtr.create(col1, row1), RSGridSelPtr.create(col2, row2)));
    }

    public RSSel mkTableSel(int contentPos, int row1, int col1, int row2, int col2) {
        return RSSel.createTable(RSTableSel.create(mkPtr(contentPos), RSTableSelPtr.create(row1, col1), RSTableSelPtr.create(row2, col2)));
    }

    private RSContentElemPtr mkPtr(int contentPos) {
        return RSContentElemPtr.create(this.context, contentPos);
    }

    /**
     * The element pointer always targets the detail row of the iteration; no other row can be
     * chosen here.
     */
    public RSSelPtr mkIterPtr(int contentPos) {
        RSSelElemPtr ptr = RSSelElemPtr.createIter(RSIterRow.createDetail());
        return mkSelPtr(contentPos, ptr);
    }

    private RSSelPtr mkSelPtr(int contentPos, RSSelElemPtr ptr) {
        return RSSelPtr.create(contentPos, ptr);
    }

    public RSSelPtr mkGridPtr(int contentPos, RSIterRow row) {
        return mkSelPtr(contentPos, RSSelElemPtr.createGridRow(row));
    }

    public RSSelPtr mkTablePtr(int contentPos, int row) {
        return mkSelPtr(contentPos, RSSelElemPtr.createTableRow(row));
    }

    public RSSelPtr mkPageBrPtr(int contentPos) {
        return mkSelPtr(contentPos, RSSelElemPtr.createPageBr());
    }

    public RSSelPtr mkParEndPtr(int contentPos) {
        return mkSelParPtr(contentPos, RSSelParPtr.createParEnd());
    }

    public RSSelPtr mkParOtherPtr(int contentPos, int parElemPos) {
        return mkSelParPtr(contentPos, RSSelParPtr.createOtherElem(parElemPos));
    }

    /**
     * Example: mkParTextPtr(4, 2, 7) points at character 7 of paragraph element 2 inside content
     * element 4.
     */
    public RSSelPtr mkParTextPtr(int contentPos, int parElemPos, int charPos) {
        return mkSelParPtr(contentPos, RSSelParPtr.createTextElem(RSSelTextPtr.create(parElemPos, charPos)));
    }

    private RSSelPtr mkSelParPtr(int contentPos, RSSelParPtr ptr) {
        return mkSelPtr(contentPos, RSSelElemPtr.createPar(ptr));
    }

    /**
     * Each call returns a fresh sub-builder that shares this builder's context, for selections
     * inside the element at contentPos.
     */
    public ContentElemSelBuilder getElem(int contentPos) {
        return new ContentElemSelBuilder(this.context, contentPos);
    }

    public RSSelPtr mkChartPtr(int pos, boolean first) {
        return mkSelPtr(pos, RSSelElemPtr.createChart());
    }
}
