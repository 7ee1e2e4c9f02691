/*
 * Pastes cut paragraph content. Non-caret places are forwarded to ContentPaste.paste with
 * remapping forced on. For a caret place, the code always remaps, splits the content at the caret,
 * and inserts every clipboard element, including page breaks. When the caret was inside a
 * paragraph, it joins the first and last pasted paragraphs with their neighbours. It then runs the
 * paragraph optimizer over the joined paragraphs, which can move the caret.
 */
package lorvotec.manip.impl.complex.paste;

import lorvotec.manip.impl.data.ContentRefUpdater;
import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ParManip;
import lorvotec.manip.impl.structmanip.ParOptimizer;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSChartPlace;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;

public class CutParPaste {

    public static NewManipResult paste(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSPlace place) {

        report = ContentRefUpdater.updateReportParams(report, remapper);

        if (clipboard.getContent().getElems().size() == 0)
            return PasteResult.build(report, ManipShape.EMPTY, place);

        if (place.isCaret())
            return pasteCutParInCaret(schema, clipboard, remapper, report, place.asCaret());
        if (place.isGridVLine())
            return pasteCutParInGridVLine(schema, clipboard, remapper, report, place.asGridVLine());
        if (place.isTableCross())
            return pasteCutParInTableCross(schema, clipboard, remapper, report, place.asTableCross());
        if (place.isTableVLine())
            return pasteCutParInTableVLine(schema, clipboard, remapper, report, place.asTableVLine());
        if (place.isChart())
            return pasteCutParInChart(schema, clipboard, remapper, report, place.asChart());

        throw ManipErrors.inconsistentSchema();
    }

    private static
    NewManipResult pasteCutParInChart(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSChartPlace place) {
        // The specific place is rewrapped as a generic place with remapping forced on, and the
        // other forwarded places below are handled the same way.
        return ContentPaste.paste(schema, clipboard, remapper, report, RSPlace.createChart(place), true);
    }

    private static
    NewManipResult pasteCutParInTableVLine(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSTablePlace place) {
        return ContentPaste.paste(schema, clipboard, remapper, report, RSPlace.createTableVLine(place), true);
    }


    private static
    NewManipResult pasteCutParInTableCross(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSTablePlace place) {
        return ContentPaste.paste(schema, clipboard, remapper, report, RSPlace.createTableCross(place), true);
    }

    private static
    NewManipResult pasteCutParInGridVLine(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSGridPlace place) {
        return ContentPaste.paste(schema, clipboard, remapper, report, RSPlace.createGridVLine(place), true);
    }


    private static RSGridPageHeader updateGridPageHeader(RSGridPageHeader h, int col) {
        return h.setHeader(updateGridHeader(h.getHeader(), col));
    }


    private static RSGridHeader updateGridHeader(RSGridHeader h, int col) {
        int ix = col == 0 ? 0 : col - 1;
        h = h.setHorizBorders(h.getHorizBorders().insert(col, h.getHorizBorders().get(ix)));
        h = h.setVertBorders(h.getVertBorders().insert(col, h.getVertBorders().get(ix)));
        h = h.setCells(h.getCells().insert(col,
                RSCell.create(RSVAlign.createTop(), Color.createTransparent(), ContentHelper.createEmpty())));
        return h;
    }


    private static RSGridBorder updateGridBorder(RSGridBorder border, int col) {
        int ix = col == 0 ? 0 : col - 1;
        border = border.setBottom(border.getBottom().insert(col, border.getBottom().get(ix)));
        border = border.setMiddle(border.getMiddle().insert(col, border.getMiddle().get(ix)));
        border = border.setTop(border.getTop().insert(col, border.getTop().get(ix)));
        border = border.setVertical(border.getVertical().insert(col, border.getVertical().get(ix)));
        return border;
    }


    private static
    NewManipResult pasteCutParInCaret(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSCaret caret) {

        // These flags mark which joined paragraphs need an optimizer pass after joining.
        boolean optimizeFirst = false;
        boolean optimizeLast = false;

        RSContent content = ReportManip.getContent(report, caret.getPrefix());
        // Remapping here is unconditional, unlike the caret path in ContentPaste, where doRemap
        // decides.
        RSContent pasteContent = DataMapper.mapClipboardContent(schema, clipboard.getContent(), remapper, report, caret.getPrefix(), true);

        ContentManip cm = new ContentManip(content, caret.getPrefix());

        SplitInfo si = cm.splitContent(caret.getSufix(), false);

        boolean before = CaretHelper.isBefore(caret.getSufix());
        boolean after = false;
        if(caret.getSufix().isEmptyContent()) {
            after = true;
        }
        else {
            if(!caret.getSufix().isInside())
                throw ManipErrors.inconsistentSchema();

            // after is evaluated on the element of content as read before the split, at the
            // suffix's position.
            after = CaretHelper.isAfter(caret.getSufix(), content.getElems().get(caret.getSufix().asInside().getPos()));
        }

        RSContentElems elems = pasteContent.getElems();

        int ix = si.getIx();

        // Unlike ContentPaste, this path does not filter out page breaks; every clipboard element
        // is inserted in order from the split index.
        for (int i = 0; i < elems.size(); i++) {
            cm.insertContentElem(elems.get(i), si.getIx() + i);
        }

        RSCaretPtr ptr = caret.getSufix();
        // caretElemIx is the last pasted element; for example, split index 3 with 2 elements gives
        // 4.
        int caretElemIx = si.getIx() + elems.size() - 1;
        RSCaretPtr newCaret = CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), caretElemIx);

        cm.mapPasteCondSels(pasteContent, ix);

        // Joins happen only when the caret was inside a paragraph; pasting beside a table or chart
        // leaves the pasted elements as separate elements.
        if( elems.size() > 0 && ptr.isInside() && ptr.asInside().getElemPtr().isPar() ) {

            int s = elems.size() - 1;
            // The cut content must end with a paragraph so that it can be joined with the
            // remainder of the split paragraph; anything else is reported as wrong data.
            if (!elems.get(s).isPar())
                throw ManipErrors.wrongData();

            // lastIx is the last pasted element and firstIx is the element before the paste;
            // firstIx is -1 when the paste starts at index 0.
            int lastIx = ix + s;
            int firstIx = ix - 1;


            // joining first par
            if (elems.get(0).isPar() && (firstIx >= 0) && cm.getResult().getElems().get(firstIx).isPar() && !before) {
                // Joining removes one element, so caretElemIx and lastIx both move back by one.
                // For example, split index 3 with 2 elements gives firstIx 2, lastIx 3 and
                // caretElemIx 3.
                optimizeFirst = true;
                cm.joinPar(firstIx, false);
                caretElemIx--;
                lastIx--;

                newCaret = CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), caretElemIx);
            }


            // joining last par
            if ((lastIx < cm.getResult().getElems().size() - 1) && cm.getResult().getElems().get(lastIx).isPar() && !after) {

                cm.joinPar(lastIx, before);

                // If the last pasted paragraph was empty, the join folds it away, so the caret
                // moves back to the end of the element before it and no optimizing is needed.
                if (isEmptyParOnEnd(elems)) {
                    caretElemIx--;
                    newCaret = CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), caretElemIx);
                }
                else
                    optimizeLast = true;
            }

            caret = caret.setSufix(newCaret);

            // optimize receives firstIx together with lastIx as adjusted by a first-paragraph
            // join.
            caret = optimize(cm, caret, optimizeFirst, optimizeLast, firstIx, lastIx);
        }
        else {
            caret = caret.setSufix(newCaret);
        }

        content = cm.getResult();

        return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), content), cm.getShape(), caret);
    }


    private static RSCaret optimize(ContentManip cm, RSCaret caret, boolean optimizeFirst, boolean optimizeLast, int firstIx, int lastIx) {
        if(optimizeFirst || optimizeLast) {
            // When a single pasted paragraph was joined on both sides, firstIx equals lastIx. For
            // example, one paragraph at split index 3 gives firstIx 2 and lastIx 2, so only one
            // pass runs on that paragraph.
            if(optimizeFirst && optimizeLast && firstIx == lastIx)
                optimizeLast = false;

            if(optimizeFirst) {
                // Each pass builds an optimizer with the current caret, improves the paragraph,
                // takes back the caret, and then stores the optimizer state in the ParManip and
                // the paragraph in cm. The second pass starts from the caret returned by the
                // first.
                ParManip pm = cm.getParManip(firstIx);
                ParOptimizer po = pm.getOptimizer(caret, null);
                po.improve();
                caret = po.getCaret();
                pm.updateOptimizer(po);
                cm.updatePar(pm);
            }

            if(optimizeLast) {
                ParManip pm = cm.getParManip(lastIx);
                ParOptimizer po = pm.getOptimizer(caret, null);
                po.improve();
                caret = po.getCaret();
                pm.updateOptimizer(po);
                cm.updatePar(pm);
            }
        }
        return caret;
    }


    private static
    boolean isEmptyParOnEnd(RSContentElems elems) {
        // Only the last element is examined; the caller has already checked that elems is
        // non-empty, so this index is valid.
        RSContentElem celem = elems.get(elems.size() - 1);

        if(celem.isPar())
            return celem.asPar().getElems().size() == 0;

        // Known non-paragraph kinds never count as an empty paragraph, and an unrecognised kind is
        // treated as a schema inconsistency.
        if(celem.isTable() || celem.isGrid() || celem.isIter() || celem.isPageBr() || celem.isChart())
            return false;

        throw ManipErrors.inconsistentSchema();
    }

}
