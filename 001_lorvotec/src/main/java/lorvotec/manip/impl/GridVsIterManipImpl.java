/*
 * Implements switching between grid and iteration layouts by delegating to GridIterConverter. The
 * can* queries look only at the selection. Each change method first validates the report, breaks
 * and selection, then runs the conversion with the given style. It converts the result for the
 * caller's breaks and carets and validates the converted ManipResult before returning it.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.simple.GridIterConverter;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.GridVsIterManip;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class GridVsIterManipImpl implements GridVsIterManip{
	
    
    @Override
    public boolean canChangeGridToIter(RSSel sel) {
        return GridIterConverter.canChangeGridToIter(sel);
    }

    
    @Override
    public boolean canChangeIterToGrid(RSSel sel) {
        return GridIterConverter.canChangeIterToGrid(sel);
    }

    
    @Override
    public ManipResult changeGridToIter(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets, NewElemStyle style){
        // Inputs are checked before GridIterConverter modifies anything.
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(GridIterConverter.changeGridToIter(report, sel, style), breaks, carets));
    }

    
    @Override
    public ManipResult changeIterToGrid(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets, NewElemStyle style){
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(GridIterConverter.changeIterToGrid(report, sel, style), breaks, carets));
    }

}
