/*
 * Maps a selection to the pointer of the content it belongs to, by selection kind: a caret gives
 * its prefix and a normal selection its context. Grid, table and iter selections give the content
 * of their own pointer, and any other kind throws inconsistentSchema. getContentArray hands the
 * work to ReportManip.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentStrArray;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class ContentSel {
    public static RSReportContPtr getContentPtr(RSSel sel) {
        if (sel.isCaret()) {
            return sel.asCaret().getPrefix();
        }
        if (sel.isNormal()) {
            return sel.asNormal().getContext();
        }
        if (sel.isGrid()) {
            return sel.asGrid().getGridPtr().getContent();
        }
        if (sel.isTable()) {
            return sel.asTable().getTablePtr().getContent();
        }
        if (sel.isIter()) {
            return sel.asIter().getIterPtr().getContent();
        }
        throw ManipErrors.inconsistentSchema();
    }

    public static RSContentStrArray getContentArray(ReportSchema report, RSSel sel) {
        return ReportManip.getContentArray(report, sel);
    }
}
