/*
 * Handles a backspace keypress at a caret in a report and returns the new report, a change shape
 * and the caret to show next. processBackspace looks only at the caret's suffix pointer and sends
 * the work down by position. A caret in empty content changes nothing. A caret after or before a
 * non-paragraph element removes a whole content element through ContentElemRemover. A caret inside
 * a paragraph either deletes one character or element before it, joins the paragraph onto the
 * previous one, or removes the element before the paragraph. Paths that delete content read the
 * report's expressions before the change and pass them to CutInliner.inline afterwards.
 */
package lorvotec.manip.impl.complex.text;

import lorvotec.manip.impl.common.CutInliner;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ParManip;
import lorvotec.manip.impl.structmanip.ParOptimizer;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.Side;

public class BackspaceKeyManip {

    /**
     * The caret's prefix names the container content, and its suffix says where the caret sits
     * inside that content. Suffix kinds other than empty content or inside content throw
     * inconsistentSchema.
     */
    public static NewManipResult processBackspace(
            ReportSchema report, ERSchema schema, RSCaret caret) {

        RSCaretPtr ptr = caret.getSufix();

        if (ptr.isEmptyContent()) {
            // With nothing to delete, the report and caret are returned unchanged with an EMPTY
            // shape.
            return ResultHelper.createWithCaret(report, ManipShape.EMPTY, caret);
        }

        if (ptr.isInside()) {
            return backspaceInsideContent(report, schema, caret.getPrefix(), ptr.asInside());
        }
        throw ManipErrors.inconsistentSchema();
    }

    private static NewManipResult backspaceInsideContent(
            ReportSchema report, ERSchema schema, RSReportContPtr basePtr, RSCaretInsidePtr ptr) {

        if (ptr.getElemPtr().isAfterElem()) {
            // A caret after an element removes that element itself, at index pos.
            return ContentElemRemover.removeElem(report, schema, basePtr, ptr.getPos());
        }

        if (ptr.getElemPtr().isBeforeElem()) {
            // A caret before the first element has nothing before it in this content, so the caret
            // is rebuilt from the same pointers and the shape is EMPTY.
            if (ptr.getPos() == 0) {
                return ResultHelper.createWithCaret(report, ManipShape.EMPTY,
                    RSCaret.create(basePtr, RSCaretPtr.createInside(ptr)));
            }
            // Otherwise the whole content element before the caret, at pos - 1, is removed.
            return ContentElemRemover.removeElem(report, schema, basePtr, ptr.getPos() - 1);
        }

        if (ptr.getElemPtr().isPar()) {
            return backspaceInPar(report, schema, basePtr, ptr.getPos(), ptr.getElemPtr().asPar());
        }

        throw ManipErrors.inconsistentSchema();
    }

    private static NewManipResult backspaceInPar(
            ReportSchema report, ERSchema schema, RSReportContPtr basePtr, int pos, RSCaretParPtr ptr) {

        RSContent content = ReportManip.getContent(report, basePtr);
        // The element at pos must be a paragraph, because the caret pointer said it is inside one.
        RSPar par = content.getElems().get(pos).asPar();

        // At the paragraph end, an empty paragraph is handled as a caret at the paragraph start. A
        // non-empty one is handled as a caret at the end of its last element, at index size - 1.
        if (ptr.isParEnd()) {
            if (par.getElems().size() == 0) {
                return tryRemoveBeforePar(report, schema, basePtr, content, pos);
            }
            return tryRemoveInsidePar(report, schema, basePtr, content, pos, par,
                par.getElems().size() - 1,
                SelHelper.createKindToEndOfParElem(par.getElems().get(par.getElems().size() - 1).getKind()));
        }

        if (ptr.isInside()) {
            return tryRemoveInsidePar(report, schema, basePtr, content, pos, par,
                ptr.asInside().getParPos(), ptr.asInside().getParElemPtr());
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Called when the caret is at the very start of the paragraph at pos. At pos 0 only the caret
     * is moved, to the beginning of that element. Otherwise a previous paragraph is joined onto,
     * and any other previous element is removed whole.
     */
    private static NewManipResult tryRemoveBeforePar(
            ReportSchema report, ERSchema schema, RSReportContPtr basePtr, RSContent content, int pos) {

        if (pos == 0) {
            return ResultHelper.createWithCaret(report, ManipShape.EMPTY, 
                RSCaret.create(basePtr, CaretHelper.createSuffixAtBeginOfContentElem(content, pos)));
        } else {
            if (content.getElems().get(pos - 1).isPar()) {
                return joinPars(report, basePtr, content, pos - 1);
            } else {
                return ContentElemRemover.removeElem(report, schema, basePtr, pos - 1);
            }
        }
    }

    /**
     * pos is the index of the paragraph before the caret's paragraph. lastIx is read before the
     * join so that the caret can land at the seam. For example, if that paragraph had 3 elements,
     * lastIx is 2 and the caret goes to the end of element 2. If it was empty, lastIx is -1 and
     * the caret goes to the start of the joined paragraph.
     */
    private static NewManipResult joinPars(
            ReportSchema report, RSReportContPtr context, RSContent content, int pos) {

        int lastIx = content.getElems().get(pos).asPar().getElems().size() - 1;

        ContentManip cm = new ContentManip(content, context);
        cm.joinPar(pos, false);

        content = cm.getResult();
        if (lastIx == -1) {
            return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, context, content), cm.getShape(),
                RSCaret.create(context,
                    CaretHelper.createSuffixToBeginOfPar(pos, content.getElems().get(pos).asPar())));
        }

        RSContentElem elem = content.getElems().get(pos); // after join

        if (elem.isPar()) {
            ParManip parManip = cm.getParManip(pos);
            RSCaret caret = RSCaret.create(context,
                CaretHelper.createSuffixToEndOfParElem(pos, lastIx,
                    content.getElems().get(pos).asPar().getElems().get(lastIx).getKind()));
            // The optimizer is given the seam caret. After improve, the caret is read back from
            // the optimizer, not reused from the one built above, because improve works on the
            // paragraph the caret points into.
            ParOptimizer opt = parManip.getOptimizer(caret, null);
            opt.improve();
            parManip.updateOptimizer(opt);
            cm.updatePar(parManip);

            content = cm.getResult();
            return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, context, content), cm.getShape(), 
                    opt.getCaret());
        }

        if (elem.isTable() || elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart()) {
            return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, context, content), cm.getShape(),
                RSCaret.create(context,
                    CaretHelper.createSuffixToEndOfParElem(pos, lastIx,
                        content.getElems().get(pos).asPar().getElems().get(lastIx).getKind())));
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * parPos and ptr give the caret's position inside paragraph par, which is element pos of
     * content.
     */
    private static NewManipResult tryRemoveInsidePar(
            ReportSchema report, ERSchema schema, RSReportContPtr context, RSContent content, int pos,
            RSPar par, int parPos, RSParElemPtr ptr) {

        // A caret at the left of the first element, or at character 0 on the left side of its
        // text, is at the paragraph start, so it is handled the same way as a caret at the
        // paragraph start.
        if (parPos == 0 && ((ptr.isOther() && ptr.asOther().isLeft())
                || (ptr.isTextPos() && ptr.asTextPos().getSide().isLeft() && ptr.asTextPos().getCharPos() == 0))) {
            return tryRemoveBeforePar(report, schema, context, content, pos);
        }

        ContentManip cm = new ContentManip(content, context);
        ParManip pm = cm.getParManip(pos);
        RSCaretElemPar ePtr = RSCaretElemPar.create(parPos, ptr);
        // pPtr is the position one unit before the caret, which is one character or one whole
        // non-text element.
        RSCaretElemPar pPtr = getPrevElemPar(par, ePtr);
        // The paragraph is split at the caret and then at pPtr, so the single unit between them
        // becomes its own element. deleteElems then removes that element, at the index the second
        // split reports.
        pm.split(RSCaretParPtr.createInside(ePtr));
        SplitInfo si = pm.split(RSCaretParPtr.createInside(pPtr));
        // par is taken after both splits but before the delete, so it still holds the element at
        // si.getIx() that the inner expressions are extracted from below.
        par = pm.getResult();
        pm.deleteElems(si.getIx(), si.getIx());

        // The inner expressions are evaluated in the data environment of the container content.
        DataEnv env = DataContextUtil.createInitialEnv(schema,
            DataContextUtil.getDataContext(report, context));

        // allExprs is taken from the report before it is changed. outerExprs is all of these minus
        // the ones inside the deleted element, and CutInliner.inline uses all three sets.
        NewExprDict allExprs = ExpressionExtractor.extract(report, schema);
        NewExprDict innerExprs = ExpressionExtractor.extract(par, si.getIx(), schema, env);
        NewExprDict outerExprs = ExpressionExtractor.extractOuter(allExprs, innerExprs);

        RSCaret caret = null;
        RSPar tmpPar = pm.getResult();

        // If the paragraph is now empty, or the deleted element was its last one, the caret goes
        // to the paragraph end. Otherwise it goes to the start of the element that followed the
        // deleted one, which now sits at si.getIx().
        if (tmpPar.getElems().size() == 0 || si.getIx() == tmpPar.getElems().size()) {
            caret = RSCaret.create(context, CaretHelper.createSuffixToParEnd(pos));
        } else {
            caret = RSCaret.create(context,
                CaretHelper.createSuffixToBeginOfParElem(pos, si.getIx(), tmpPar.getElems().get(si.getIx()).getKind()));
        }

        ParOptimizer po = pm.getOptimizer(caret, null);
        // improve is pointed at the deletion index, and the caret is read back from the optimizer.
        po.improve(si.getIx());
        caret = po.getCaret();
        pm.updateOptimizer(po);
        par = pm.getResult();

        cm.updatePar(pm);
        report = ReportManip.changeRSContent(report, context, cm.getResult());
        report = CutInliner.inline(allExprs, outerExprs, innerExprs, report, schema);
        return ResultHelper.createWithCaret(report, cm.getShape(), caret);
    }

    /**
     * Returns the position one unit before ptr. A right side steps to the left side of the same
     * element. A text position with charPos 3 steps to charPos 2. A text position at charPos 0 on
     * the right side steps to the left side. A left edge at charPos 0 recurses from the end of the
     * previous element. At parPos 0 there is no previous element, so it throws; the start check in
     * tryRemoveInsidePar keeps those cases from reaching here.
     */
    private static RSCaretElemPar getPrevElemPar(RSPar par, RSCaretElemPar ptr) {

        RSParElemPtr ePtr = ptr.getParElemPtr();

        if (ePtr.isOther()) {
            if (ePtr.asOther().isRight()) {
                return ptr.setParElemPtr(RSParElemPtr.createOther(Side.createLeft()));
            }
            if (ptr.getParPos() == 0) {
                throw ManipErrors.internalError();
            }
            return getPrevElemPar(par, RSCaretElemPar.create(ptr.getParPos() - 1,
                SelHelper.createKindToEndOfParElem(par.getElems().get(ptr.getParPos() - 1).getKind())));
        }

        if (ePtr.isTextPos()) {
            RSParTextPtr tPtr = ePtr.asTextPos();
            if (tPtr.getCharPos() > 0) {
                return ptr.setParElemPtr(RSParElemPtr.createTextPos(
                    tPtr.setCharPos(tPtr.getCharPos() - 1)));
            }

            if (tPtr.getSide().isRight()) {
                return ptr.setParElemPtr(RSParElemPtr.createTextPos(
                    tPtr.setSide(Side.createLeft())));
            }

            if (ptr.getParPos() == 0) {
                throw ManipErrors.internalError();
            }

            return getPrevElemPar(par, RSCaretElemPar.create(ptr.getParPos() - 1,
                SelHelper.createKindToEndOfParElem(par.getElems().get(ptr.getParPos() - 1).getKind())));
        }

        throw ManipErrors.inconsistentSchema();
    }
}
