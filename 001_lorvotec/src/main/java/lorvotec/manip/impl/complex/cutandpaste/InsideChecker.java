/*
 * Decides whether a place or caret lies inside a selection by dispatching on the place's kind.
 * Table crosses and table vertical lines go to the table checker, carets to the caret checker,
 * grid vertical lines to the grid checker and charts to the chart checker, and any other kind
 * raises an internal error. The caret overload skips the kind tests and goes straight to the caret
 * checker.
 */
package lorvotec.manip.impl.complex.cutandpaste;

import lorvotec.manip.impl.complex.cutandpaste.inside.InsideCaretChecker;
import lorvotec.manip.impl.complex.cutandpaste.inside.InsideChartChecker;
import lorvotec.manip.impl.complex.cutandpaste.inside.InsideGridChecker;
import lorvotec.manip.impl.complex.cutandpaste.inside.InsideTableChecker;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class InsideChecker {
    public static boolean isInside(RSPlace place, RSSel sel) {
        // Kinds are tested in a fixed order, so a place reporting more than one kind is handled by
        // the earliest match.
        if (place.isTableCross()) {
            return InsideTableChecker.isInsideTable(place.asTableCross(), sel);
        }

        if (place.isTableVLine()) {
            return InsideTableChecker.isInsideTable(place.asTableVLine(), sel);
        }

        if (place.isCaret()) {
            return InsideCaretChecker.isInsideCaret(place.asCaret(), sel);
        }

        if (place.isGridVLine()) {
            return InsideGridChecker.isInsideGrid(place.asGridVLine(), sel);
        }

        if (place.isChart()) {
            return InsideChartChecker.isInsideChart(place.asChart(), sel);
        }

        throw ManipErrors.internalError();
    }

    public static boolean isInside(RSCaret caret, RSSel sel) {
        return InsideCaretChecker.isInsideCaret(caret, sel);
    }
}
