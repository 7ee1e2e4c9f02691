/*
 * Implements the break-rows toggle: GridAvoidBreakRows edits the report, then the result is
 * converted against the caller's line breaks and carets and validated.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.simple.GridAvoidBreakRows;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.GridManip;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class GridManipImpl implements  GridManip{
    @Override
    public ManipResult toggleBreakRows(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
        // Here the toggle runs before report, breaks and selection are validated, whereas the
        // other manipulators validate first.
        NewManipResult res = GridAvoidBreakRows.toggleBreakRows(report, sel);
        Validator.validate(report, breaks, sel);
        // The converted ManipResult is validated again before it is returned.
        return Validator.validate(ResultConverter.convert(res, breaks, carets));
    }
}
