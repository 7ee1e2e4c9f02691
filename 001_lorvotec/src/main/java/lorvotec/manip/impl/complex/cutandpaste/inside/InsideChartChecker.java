/*
 * Decides whether a chart place falls within a selection. Caret and grid selections answer false,
 * and iteration and table selections go to InsideCommon with the chart's content pointer. Normal
 * selections are handled here with begin, end and between tests like the caret checker's, using
 * the chart pointer as the position. When a bound points at the chart itself, only a chart-kind
 * bound is accepted.
 */
package lorvotec.manip.impl.complex.cutandpaste.inside;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.selAndPtrs.RSChartPlace;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class InsideChartChecker {
    public static boolean isInsideChart(RSChartPlace place, RSSel sel) {
        if (sel.isCaret()) {
            // Если мы работаем в месте, то все будет решаться по местам
            return false;
        }

        if (sel.isGrid()) {
            return false;
        }

        if (sel.isIter()) {
            return InsideCommon.isInsideIterSelPtr(place.getChartPtr().getContent(), sel.asIter());
        }

        if (sel.isTable()) {
            return InsideCommon.isInsideTableSelPtr(place.getChartPtr().getContent(), sel.asTable());
        }

        if (sel.isNormal()) {
            return isInsideNormalSel(place, sel.asNormal());
        }

        throw ManipErrors.inconsistentSchema();
    }

    private static boolean isInsideNormalSel(RSChartPlace place, RSNormalSel sel) {
        RSReportContPtr selContext = sel.getContext();
        if (sel.getBegin().getPos() == sel.getEnd().getPos()) {
            return isInsideNormalSelPtr(place, sel.getBegin(), sel.getEnd(), selContext);
        }

        return
                isInsideSelPtr(place, sel.getBegin(), selContext, true) ||
                        isInsideSelPtr(place, sel.getEnd(), selContext, false) ||
                        // Часть
                        isBetween(place, sel.getBegin().getPos(), sel.getEnd().getPos(), selContext);
    }

    /**
     * When both bounds share one content position, a chart-kind bound means the chart itself is
     * selected, so the answer is true. Paragraph, grid row, table row, iteration and page-break
     * bounds defer to InsideCommon.
     */
    private static boolean isInsideNormalSelPtr(RSChartPlace place, RSSelPtr begin, RSSelPtr end, RSReportContPtr selContext) {
        if (begin.getPos() != end.getPos()) {
            throw ManipErrors.wrongData();
        }

        RSReportContPtr ptr = place.getChartPtr().getContent();

        RSSelElemPtr beginSeptr = begin.getElemPtr();

        if (beginSeptr.isTableRow() || beginSeptr.isIter() || beginSeptr.isPageBr() ||
                (beginSeptr.isPar() || beginSeptr.isGridRow())
        ) {
            return InsideCommon.isInsideNormalSelPtr(ptr, begin, end, selContext);
        }

        if (beginSeptr.isChart()) {
            return true;
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * The chart must pass the inside-or-equal test against the bound's content element, or the
     * answer is false. If the bound's element is the chart itself, the bound must be of chart
     * kind, and other kinds are bad data. Otherwise, InsideCommon compares the chart's content
     * pointer against the bound using the begin flag.
     */
    private static boolean isInsideSelPtr(RSChartPlace place, RSSelPtr ptr, RSReportContPtr selContext, boolean begin) {
        RSContentElemPtr selPtr = RSContentElemPtr.create(selContext, ptr.getPos());

        if (!ContextHelper.isInsideOrEqal(place.getChartPtr(), selPtr)) {
            return false;
        }

        if (ContextComparator.isSame(selPtr, place.getChartPtr())) {
            RSSelElemPtr septr = ptr.getElemPtr();

            if (septr.isTableRow() || septr.isIter() || septr.isPageBr() ||
                    (septr.isPar() || septr.isGridRow())
            ) {
                throw ManipErrors.wrongData();
            }

            if (septr.isChart()) {
                return true;
            }

            throw ManipErrors.inconsistentSchema();
        }

        return InsideCommon.isInsideSelPtr(place.getChartPtr().getContent(), ptr, selContext, begin);
    }

    /**
     * Checks the chart pointer with ContextHelper.isBetween against content pointers built for the
     * two selection positions.
     */
    private static boolean isBetween(RSChartPlace place, int begin, int end, RSReportContPtr selContext) {
        RSContentElemPtr beginPtr = RSContentElemPtr.create(selContext, begin);
        RSContentElemPtr endPtr = RSContentElemPtr.create(selContext, end);

        return ContextHelper.isBetween(place.getChartPtr(), beginPtr, endPtr);
    }
}
