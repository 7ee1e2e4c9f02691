/*
 * Fixes a content area and an element position so callers give only coordinates inside that
 * element, such as rows, columns, paragraph element indexes and character offsets. Each method
 * forwards to a SelBuilder bound to the same content, adding the stored position.
 */
package lorvotec.geom.caret.sel;

import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public final class ContentElemSelBuilder {

    private final RSReportContPtr context;
    /**
     * Index of the element within the content; it is passed as the first argument of every
     * SelBuilder call.
     */
    private final int contentPos;
    private final SelBuilder sb;

    public ContentElemSelBuilder(final RSReportContPtr context, final int contentPos) {
        this.context = context;
        this.contentPos = contentPos;
        sb = new SelBuilder(context);
    }

    public RSSel mkGridSel(final int col1, final RSIterRow row1, final int col2, final RSIterRow row2) {
        return sb.mkGridSel(contentPos, col1, row1, col2, row2);
    }

    public RSSel mkTableSel(final int row1, final int col1, final int row2, final int col2) {
        return sb.mkTableSel(contentPos, row1, col1, row2, col2);
    }

    public RSSelPtr mkIterPtr() {
        return sb.mkIterPtr(contentPos);
    }

    public RSSelPtr mkGridPtr(final RSIterRow row) {
        return sb.mkGridPtr(contentPos, row);
    }

    public RSSelPtr mkTablePtr(final int row) {
        return sb.mkTablePtr(contentPos, row);
    }

    public RSSelPtr mkParEndPtr() {
        return sb.mkParEndPtr(contentPos);
    }

    public RSSelPtr mkParOtherPtr(final int parElemPos) {
        return sb.mkParOtherPtr(contentPos, parElemPos);
    }

    public RSSelPtr mkParTextPtr(final int parElemPos, final int charPos) {
        return sb.mkParTextPtr(contentPos, parElemPos, charPos);
    }

}
