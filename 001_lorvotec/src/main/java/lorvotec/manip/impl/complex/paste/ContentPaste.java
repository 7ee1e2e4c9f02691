/*
 * Routes a clipboard paste to the handler for the kind of place being targeted, and handles a
 * caret place itself. paste first updates report parameters through the remapper and returns an
 * empty result when the clipboard holds no elements. It then dispatches caret, grid vertical line,
 * table cross, table vertical line and chart places, and any other place kind raises a schema
 * error. pasteContentInCaret splits the content at the caret and inserts the clipboard elements at
 * the split index. It then joins the first and last pasted elements with neighbouring paragraphs
 * where the caret was not at an edge, and returns the changed report with the caret at the end of
 * the pasted material.
 */
package lorvotec.manip.impl.complex.paste;

import lorvotec.manip.impl.data.ContentRefUpdater;
import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSChartPlace;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;

public
class ContentPaste {

    public static
    NewManipResult paste(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSPlace place, boolean doRemap) {
        // Parameters are updated before the empty-clipboard check, so even an empty paste returns
        // the report with updated parameters.
        report = ContentRefUpdater.updateReportParams(report, remapper);
        if (clipboard.getContent().getElems().size() == 0)
            return PasteResult.build(report, ManipShape.EMPTY, place);

        if(place.isCaret())
            return pasteContentInCaret(schema, clipboard, remapper, report, place.asCaret(), doRemap);
        if(place.isGridVLine())
            return pasteContentInGridVLine(schema, clipboard, remapper, report, place.asGridVLine(), doRemap);
        if(place.isTableCross())
            return pasteContentInTableCross(schema, clipboard, remapper, report, place.asTableCross(), doRemap);
        if (place.isTableVLine())
            return pasteContentInTableVLine(schema, clipboard, remapper, report, place.asTableVLine(), doRemap);
        if (place.isChart())
            return pasteContentInChart(schema, clipboard, remapper, report, place.asChart(), doRemap);

        throw  ManipErrors.inconsistentSchema();
    }

    private static
    NewManipResult pasteContentInChart(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSChartPlace place, boolean doRemap){
        return ChartPaste.pasteContentInChart(schema, clipboard, remapper, report, place, doRemap);
    }


    private static
    NewManipResult pasteContentInTableVLine(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSTablePlace place, boolean doRemap) {
        return TablePaste.pasteContentInTableVLine(schema, clipboard, remapper, report, place, doRemap);
    }


    private static
    NewManipResult pasteContentInTableCross(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSTablePlace place, boolean doRemap) {
        return TablePaste.pasteContentInTableCross(schema, clipboard, remapper, report, place, doRemap);
    }


    private static
    NewManipResult pasteContentInGridVLine(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSGridPlace place, boolean doRemap) {
        return GridPaste.pasteContentInGridVLine(schema, clipboard, remapper, report, place, doRemap);
    }


    private static
    NewManipResult pasteContentInCaret(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSCaret caret, boolean doRemap) {
        RSContent content = ReportManip.getContent(report, caret.getPrefix());
        RSContent pasteContent = clipboard.getContent();

        ContentManip cm = new ContentManip(content, caret.getPrefix());

        // pos stays 0 when the content is empty, because there is no element to inspect.
        int pos = 0;
        // before and after record whether the caret sits at the start or end of its element;
        // below, they decide whether the pasted boundary elements are joined with the surrounding
        // paragraphs.
        boolean before = CaretHelper.isBefore(caret.getSufix());
        boolean after = false;
        RSCaretPtr r = caret.getSufix();

        // An empty content has nothing following the caret, so setting after prevents a trailing
        // join.
        if(r.isEmptyContent()) {
            after = true;
        }
        else {
            // Only empty-content and inside suffixes are handled; any other suffix kind is treated
            // as a schema inconsistency.
            if(!r.isInside())
                throw ManipErrors.inconsistentSchema();

            pos = r.asInside().getPos();
            after = CaretHelper.isAfter(caret.getSufix(), content.getElems().get(pos));

            // For an empty paragraph both flags are inverted, so a caret reported as both before
            // and after ends up requesting joins on both sides.
            if (cm.isEmptyPar(pos)) {
                after = !after;
                before = !before;
            }
        }

        // Remapping is resolved relative to the caret's content and happens after the flags are
        // read, but before the content is split.
        if(doRemap)
            pasteContent = DataMapper.mapClipboardContent(schema, pasteContent, remapper, report, caret.getPrefix(), true);

        // si.getIx() is where pasted elements start, so element si.getIx() - 1 holds whatever
        // preceded the caret.
        SplitInfo si = cm.splitContent(caret.getSufix(), false, true);

        RSContentElems elems = pasteContent.getElems();

        boolean isMainContent = caret.getPrefix().getKind().isMainContent();

        int merged = 0;
        int notInserted = 0;
        for (int i = 0; i < elems.size(); i++) {
            RSContentElem rsContentElem = elems.get(i);

            // Page breaks are accepted only in the main content; skipped ones are counted so
            // insert indices stay contiguous. For example, pasting [par, pageBr, par] into a cell
            // at split index 4 inserts the paragraphs at 4 and 5, with notInserted = 1.
            if(rsContentElem.isPageBr() && !isMainContent) {
                notInserted++;
                continue;
            }
            cm.insertContentElem(rsContentElem, si.getIx() + i - notInserted);
        }

        // This runs after all insertions, using the whole paste content and the start index of the
        // paste.
        cm.mapPasteCondSels(pasteContent, si.getIx());

        // Joining the first pasted element onto the preceding paragraph removes one element;
        // merged records this so the index of the last pasted element shifts back by one.
        if(!before)
            merged =  cm.checkAndJoinPar(si.getIx() - 1, false) ? 1 : 0;

        // This is the index of the last pasted element: split index + count - 1 - merged -
        // notInserted. For example, index 4 with 3 elements, merged 1 and notInserted 0 gives 5.
        // The caret is computed before the trailing join.
        RSCaretPtr newCaret = CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), si.getIx() + elems.size() - 1 - merged - notInserted);

        // The trailing join uses the same index as the caret, merging the last pasted element with
        // the split-off remainder that follows it.
        if(!after)
            cm.checkAndJoinPar(si.getIx() + elems.size() - 1 - merged - notInserted, true);

        content = cm.getResult();

        return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), content), cm.getShape(),
                caret.setSufix(newCaret));
    }
}
