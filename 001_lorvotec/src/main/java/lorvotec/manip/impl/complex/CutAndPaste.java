/*
 * Moves a selection by cutting it and then pasting the clipboard at the place that the cut
 * returns. A place inside the selection, or a chart place, gives back the report unchanged. Only
 * caret, grid vertical line, table cross and table vertical line places are accepted; any other
 * kind throws inconsistentSchema. The result's shape joins the cut shape with the paste shape.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.complex.cutandpaste.InsideChecker;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class CutAndPaste {
    public static NewManipResult cutAndPaste(ERSchema schema, RSSel sel, SelectedRemapperArray remapGroups, ReportSchema report, RSPlace place, NewElemStyle style) {
        if (InsideChecker.isInside(place, sel)) {
            return ResultHelper.createEmpty(report);
        }
        if (place.isChart()) {
            return ResultHelper.createEmpty(report);
        }
        if (place.isCaret() || place.isGridVLine() || place.isTableCross() || place.isTableVLine()) {

        } else {
            throw ManipErrors.inconsistentSchema();
        }
        CutResult cr = Cut.copyAndCutSelWithPlace(schema, report, sel, place);
        ManipShape ms = cr.getShape();
        // From here on the cut result's place is used instead of the one passed in. If it is null,
        // the original report is returned and the cut is dropped, because report has not yet been
        // reassigned.
        place = cr.tryGetPlace();
        if (place == null) {
            return ResultHelper.createEmpty(report);
        }
        report = cr.getReport();
        RSClipboard block = cr.tryGetClipboard();
        // A cut that yields a place but no clipboard is treated as bad data.
        if (block == null) {
            throw ManipErrors.wrongData();
        }
        NewManipResult mr = Paste.paste(schema, block, remapGroups, report, place, style);
        // The cut shape comes first and the paste shape is appended, so the returned shape
        // describes both steps.
        ms = ms.concat(mr.getShape());
        mr = mr.setShape(ms);
        return mr;
    }
}
