/*
 * Header and footer edits for grids and iterations, each delegated to HeaderImpl. Every method
 * follows the same order: validate the report, line breaks and selection, run the HeaderImpl
 * operation, convert its result against the caller's breaks and carets, and validate the converted
 * ManipResult. The show and remove methods also take the iteration edge (row) that the header
 * belongs to. The showHide methods take none and act on the selection only.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.simple.HeaderImpl;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.HeaderManip;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class HeaderManipImpl implements HeaderManip {
    
    
    @Override
    public ManipResult showGridHeader(ReportSchema report, RSSel sel, RSIterEdge row, RSLinePtrs breaks, RSDualCaretArray carets){
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(HeaderImpl.showGridHeader(report, sel, row), breaks, carets));
    }

    
    @Override
    public ManipResult showIterHeader(ReportSchema report, RSSel sel, RSIterEdge row, RSLinePtrs breaks, RSDualCaretArray carets) {
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(HeaderImpl.showIterHeader(report, sel, row), breaks, carets));
    }

    
    @Override
    public ManipResult removeGridHeader(ReportSchema report, RSSel sel, RSIterEdge row, RSLinePtrs breaks, RSDualCaretArray carets) {
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(HeaderImpl.removeGridHeader(report, sel, row), breaks, carets));
    }

    
    @Override
    public ManipResult showHideGridFirstPageHeader(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets){
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(HeaderImpl.showHideGridFirstPageHeader(report, sel), breaks, carets));
    }

    
    @Override
    public ManipResult showHideGridLastPageFooter(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets){
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(HeaderImpl.showHideGridLastPageFooter(report, sel), breaks, carets));
    }

    
    @Override
    public ManipResult removeIterHeader(ReportSchema report, RSSel sel, RSIterEdge row, RSLinePtrs breaks, RSDualCaretArray carets) {
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(HeaderImpl.removeIterHeader(report, sel, row), breaks, carets));
    }

    
    @Override
    public ManipResult showHideIterFirstPageHeader(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(HeaderImpl.showHideIterFirstPageHeader(report, sel), breaks, carets));
    }

    
    @Override
    public ManipResult showHideIterLastPageFooter(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
        Validator.validate(report, breaks, sel);
        return Validator.validate(ResultConverter.convert(HeaderImpl.showHideIterLastPageFooter(report, sel), breaks, carets));
    }

}
