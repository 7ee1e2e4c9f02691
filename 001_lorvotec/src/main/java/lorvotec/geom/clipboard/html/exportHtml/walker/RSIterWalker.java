/*
 * Renders a repeating content block to HTML. For each element of the iteration's base data array,
 * the same content is walked through RSContentWalker with that element as data. The resulting tag
 * arrays are concatenated in array order. Each pass uses the detail-row selection accessor and a
 * content pointer extended by an iteration edge carrying the element index.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker;

import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.StyleFormatter;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.common.EdgeBuilder;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.IterSelAccessor;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class RSIterWalker {

    private Length contextWidth;
    private final IterSelAccessor accessor;
    private final StyleFormatter formatter;
    /**
     * Set to each array element in turn while addDetail runs.
     */
    private DataContext data;
    private final TextMetrics tm;
    private final RSContentElemPtr elemPtr;
    private final URIGenerator uriGen;

    /**
     * Passes a null link, so iterated content is walked without an inherited link.
     */
    private HTMLTagArray walk(RSContent content, ContentSelAccessor accessor, RSIterEdge iterEdge) {
        RSContentEdge edge = EdgeBuilder.mkIterEdge(elemPtr.getPos(), iterEdge);
        RSReportContPtr repContPtr = EdgeBuilder.addEdge(elemPtr.getContent(), edge);
        return RSContentWalker.walk(content, contextWidth, data, tm, formatter, accessor,
            repContPtr, uriGen, null);
    }

    public RSIterWalker(Length contextWidth, DataContext data,
        TextMetrics tm, StyleFormatter formatter, IterSelAccessor accessor, RSContentElemPtr elemPtr,
        URIGenerator uriGen) {
            this.contextWidth = contextWidth;
            this.formatter = formatter;
            this.data = data;
            this.tm = tm;
            this.accessor = accessor;
            this.elemPtr = elemPtr;
            this.uriGen = uriGen;
    }

    public HTMLTagArray walk(RSIter iter) {
        HTMLTagArray res = HTMLTagArray.EMPTY;
        res = addDetail(iter, res);
        return res;
    }

    /**
     * An empty array yields an empty result. With three elements, the content is walked three
     * times with detail edges 0, 1 and 2, and the three tag arrays are appended one after another.
     */
    private HTMLTagArray addDetail(RSIter iter, HTMLTagArray res) {
        DataContextArray array = data.getArray(iter.getBaseRef().getIdent());
        int size = array.size();
        for (int i = 0; i < size; i++) {
            this.data = array.get(i);
            // Each pass trims the accessor to the detail row and takes the current row's content
            // accessor; the field itself keeps its untrimmed value.
            ContentSelAccessor selAcc = accessor.trimToRow(RSIterRow.createDetail()).getCurrentRow();
            HTMLTagArray tags = walk(iter.getContent(), selAcc, RSIterEdge.createDetail(i));
            res = res.concat(tags);
        }
        return res;
    }
}
