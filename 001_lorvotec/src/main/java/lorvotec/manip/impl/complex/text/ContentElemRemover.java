/*
 * Deletes the content element at pos from the content the context points to, then returns the new
 * report with a caret next to the gap. Expressions are read before the delete: all of the
 * report's, and those inside the removed element, evaluated in the container's data environment.
 * CutInliner.inline gets them after the changed content is written back. The caret goes to an
 * empty-content position, to the end of the new last element, or to the start of the element that
 * moved into pos.
 */
package lorvotec.manip.impl.complex.text;

import lorvotec.manip.impl.common.CutInliner;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ContentElemRemover {

    public static NewManipResult removeElem(
            ReportSchema report, ERSchema schema, RSReportContPtr context, int pos) {

        RSContent content = ReportManip.getContent(report, context);
        ContentManip cm = new ContentManip(content, context);

        // Both extractions must happen before deleteElements, while the element at pos is still in
        // the content and the report.
        NewExprDict allExprs = ExpressionExtractor.extract(report, schema);
        NewExprDict innerExprs = ExpressionExtractor.extract(
                content.getElems().get(pos),
                schema,
                DataContextUtil.createInitialEnv(schema, 
                        DataContextUtil.getDataContext(report, context)));

        NewExprDict outerExprs = ExpressionExtractor.extractOuter(allExprs, innerExprs);

        cm.deleteElements(pos, pos);
        content = cm.getResult();
        report = ReportManip.changeRSContent(report, context, cm.getResult());

        report = CutInliner.inline(allExprs, outerExprs, innerExprs, report, schema);

        // Removing the only element leaves empty content, so the caret becomes an empty-content
        // pointer.
        if (content.getElems().size() == 0) {
            return ResultHelper.createWithCaret(report, cm.getShape(), 
                    RSCaret.create(context, RSCaretPtr.createEmptyContent(true)));
        }

        // If the last element was removed, the caret goes to the end of the new last element. For
        // example, with 3 elements and pos 2, the size becomes 2, which equals pos, so the caret
        // goes to the end of element 1. Otherwise the caret goes to the start of the element that
        // now sits at pos.
        if (content.getElems().size() == pos) {
            return ResultHelper.createWithCaret(report, cm.getShape(),
                    RSCaret.create(context, CaretHelper.createSuffixAtEndOfContentElem(content, pos - 1)));
        } else {
            return ResultHelper.createWithCaret(report, cm.getShape(),
                    RSCaret.create(context, CaretHelper.createSuffixAtBeginOfContentElem(content, pos)));
        }
    }
}
