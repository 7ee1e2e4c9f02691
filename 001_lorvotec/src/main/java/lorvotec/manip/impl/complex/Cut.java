/*
 * Cuts the selected part of a report onto a clipboard, dispatching by selection kind to GridCut,
 * NormalCut, TableCut or IterCut, or throwing inconsistentSchema for any other kind. The place
 * argument goes to the cutter and comes back inside the CutResult along with the changed report,
 * caret, shape, clipboard and the outer and inner expression dictionaries. copyAndCutSel cuts
 * without a place and can optionally inline expressions afterwards.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.common.CutInliner;
import lorvotec.manip.impl.complex.common.ExprDictHelper;
import lorvotec.manip.impl.complex.cut.GridCut;
import lorvotec.manip.impl.complex.cut.IterCut;
import lorvotec.manip.impl.complex.cut.NormalCut;
import lorvotec.manip.impl.complex.cut.TableCut;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class Cut {
    /**
     * Same as the full overload with keepChange set to false.
     */
    public static CutResult copyAndCutSelWithPlace(ERSchema schema, ReportSchema report, RSSel sel, RSPlace place) {
        return copyAndCutSelWithPlace(schema, report, sel, place, false);
    }

    public static CutResult copyAndCutSelWithPlace(ERSchema schema, ReportSchema report, RSSel sel, RSPlace place, boolean keepChange) {
        if (sel.isCaret()) {
            // A caret selects nothing, so the report is returned with an empty shape, an empty
            // clipboard, the given place and empty expression dictionaries.
            return ResultHelper.createWithClipbordAndPlace(report, ManipShape.EMPTY, sel.asCaret(), RSClipboard.createEmpty(), place, NewExprDict.EMPTY, NewExprDict.EMPTY);
        }
        if (sel.isGrid()) {
            return GridCut.cut(schema, report, sel.asGrid(), place, keepChange);
        }
        if (sel.isNormal()) {
            // The normal and iter cutters take no keepChange, so that flag only affects grid and
            // table cuts.
            return NormalCut.cut(schema, report, sel.asNormal(), place);
        }
        if (sel.isTable()) {
            return TableCut.cut(schema, report, sel.asTable(), place, keepChange);
        }
        if (sel.isIter()) {
            return IterCut.cut(schema, report, sel.asIter(), place);
        }
        throw ManipErrors.inconsistentSchema();
    }

    public static NewManipResult copyAndCutSel(ERSchema schema, ReportSchema report, RSSel sel, boolean inline, boolean keepChange) {
        // No place is passed because only the report, caret, shape and clipboard are used here.
        CutResult cr = copyAndCutSelWithPlace(schema, report, sel, null, keepChange);
        report = cr.getReport();
        if (inline) {
            NewExprDict outer = cr.getOuterExprs();
            NewExprDict inner = cr.getInnerExprs();
            // allExprs is built from the full inner dictionary before inner is reduced to the
            // entries not in outer. Swapping these two lines would leave those shared entries out
            // of allExprs.
            NewExprDict allExprs = ExprDictHelper.concat(outer, inner);
            inner = ExprDictHelper.remove(inner, outer);
            report = CutInliner.inline(allExprs, outer, inner, report, schema);
        }
        return NewManipResult.create(report, cr.getCaret(), cr.getShape(), cr.tryGetClipboard());
    }
}
