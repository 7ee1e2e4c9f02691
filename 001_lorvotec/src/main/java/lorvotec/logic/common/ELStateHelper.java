/*
 * Reads and updates parts of an ELState: the report schema, the data, caret positions and visible
 * selections per user, the chart selection, page breaks and the current expression. Getters walk
 * from the ELState into its report state, caret state or report logic state. Setters rebuild the
 * inner value, store it back through the outer setter and return the new ELState. Lookups keyed by
 * the state's user id throw when that user has no entry, and data handed on for rendering passes
 * through DataTrimmer unless formulas are shown.
 */
package lorvotec.logic.common;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.CaretPosDict;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.VisibleSelections;
import lorvotec.geom.intf.types.VisibleSelectionsDict;
import lorvotec.logic.intf.types.CaretState;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ExprInfoOption;
import lorvotec.logic.intf.types.RenderCaretState;
import lorvotec.logic.intf.types.ReportLState;
import lorvotec.logic.intf.types.ReportState;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class ELStateHelper {

    /**
     * When formulas are shown, the mode carries no data at all; otherwise the state's data goes
     * through DataTrimmer first. Both modes use the normal kind and the state's simple dictionary.
     */
    public static DataMode getDataMode(ELState els) {
        if (els.getOptions().getShowFormulas())
            return DataMode.create(DataModeKind.createNormal(),
                                   DataModeBody.createShowFormulas(),
                                   els.getSimpleDict());
        else
            return DataMode.create(DataModeKind.createNormal(),
                                   DataModeBody.createData(DataTrimmer.trimData(els.getData())),
                                   els.getSimpleDict());
    }


    public static ReportSchema getReport(ELState els) {
        return els.getState().getReport();
    }


    public static LimitedTreeData getData(ELState els) {
        return els.getData();
    }


    public static ELState setChartSelection(ELState els, RSChartElemPtr chartSel) {
        ReportLState reportstate = els.getReportLState();
        // A chart element place is stored as given and a none pointer is stored as a fresh none;
        // any other pointer kind throws.
        if (chartSel.isChartElemPlace())
        	reportstate = reportstate.setChartSelection(chartSel);
        else if (chartSel.isNone())
        	reportstate = reportstate.setChartSelection(RSChartElemPtr.createNone());
        else
            throw Err.errM(chartSel);
	    return els.setReportLState(reportstate);
    }


    public static RSChartElemPtr getChartSelection(ELState els) {
        return els.getReportLState().getChartSelection();
    }


    /**
     * Looks up the caret of the state's own user; a missing entry throws rather than returning
     * null.
     */
    public static CaretPos getCaretPos(ELState els) {
        String userId = els.getUserId();
        CaretPos cPos = els.getState().getCarets().tryGet(userId);
        if (cPos == null)
            throw Err.err();
        return cPos;
    }


    /**
     * Rebuilds the render caret state, then the caret state, then the ELState, because the flag
     * sits two levels down.
     */
    public static ELState setGoToCaret(ELState els, boolean goToCaret) {
    	CaretState cs = els.getCaretState();
    	RenderCaretState rcs = cs.getRcs();
	    rcs = rcs.setGoToCaret(goToCaret);
        cs = cs.setRcs(rcs);
	    return els.setCaretState(cs);
    }


    public static boolean getGoToCaret(ELState els) {
        return els.getCaretState().getRcs().getGoToCaret();
    }


    /**
     * Reports which part of the report the start of the caret lies in.
     */
    public static ReportElemPtr getReportElemKind(ELState els) {
        return getCaretPos(els).getBeg().getPrefix().getKind();
    }


    /**
     * Main content maps to false, and header and footer map to true; any other element kind
     * throws.
     */
    private static boolean isHeaderFooterEdited(RSCaret caret) {
        ReportElemPtr kind = caret.getPrefix().getKind();
        if (kind.isMainContent())
            return false;
        else if (kind.isFooter())
            return true;
        else if (kind.isHeader())
            return true;
        else
            throw Err.errM(kind);
    }


    public static boolean isHeaderFooterEdited(ELState els) {
        RSCaret caret = getCaretPos(els).getBeg();
        return isHeaderFooterEdited(caret);
    }


    public static CaretPosDict getCarets(ELState els) {
        return els.getState().getCarets();
    }


    public static VisibleSelectionsDict getVisSelectionArrayDict(ELState els) {
        return els.getState().getVisibleSelection();
    }


    public static ReportWithData getReportWithData(ELState els) {
    	ReportSchema rs = getReport(els);
    	DataMode dm = getDataMode(els);
    	return ReportWithData.create(rs, dm);
    }


    /**
     * Stores cp under the current user's id, replacing any earlier caret for that user. The
     * updated dictionary is put back into the report state, that state into the ELState, and the
     * returned state holds the change.
     */
    public static ELState setCaretPos(ELState els, CaretPos cp) {
        String userId = els.getUserId();

        ReportState rs = els.getState();
        CaretPosDict cPosDict = els.getState().getCarets();

        cPosDict = cPosDict.put(userId, cp);
        rs = rs.setCarets(cPosDict);
        els = els.setState(rs);

        return els;
    }


    /**
     * Makes the same choice as getDataMode, but builds the result from explicit parts instead of
     * an ELState.
     */
    public static ReportWithData getReportWithData(ReportState state, boolean showFormulas, LimitedTreeData data, SimpleDataDict sdd) {
        if (showFormulas)
            return ReportWithData.create(state.getReport(),
                                         DataMode.create(DataModeKind.createNormal(), DataModeBody.createShowFormulas(), sdd));
        else
            return ReportWithData.create(state.getReport(),
                                         DataMode.create(DataModeKind.createNormal(), DataModeBody.createData(DataTrimmer.trimData(data)), sdd));
    }


    public static PageBreaks getPageBreaks(ELState els) {
        return els.getState().getPBreaks();
    }


    /**
     * One more page than there are break pointers, e.g. 2 breaks give 3 pages and no breaks give
     * 1.
     */
    public static int getPagesCount(ELState els) {
        return getPageBreaks(els).getPtrs().size() + 1;
    }


    public static ExprInfoOption getExpr(ELState els) {
        return els.getReportLState().getExpr();
    }


    /**
     * Like getCaretPos, this throws when the current user has no visible selections entry.
     */
    public static VisibleSelections getVisSelections(ELState els) {
        String userId = els.getUserId();
        VisibleSelections vSel = els.getState().getVisibleSelection().tryGet(userId);
        if (vSel == null)
            throw Err.err();
        return vSel;
    }


    /**
     * Returns null when no expression is active. For an expression info it may still return null
     * if that info has no format expression; any other kind throws.
     */
    public static FormatExpr tryGetFormatExpr(ELState els) {
        ExprInfoOption expr = getExpr(els);
        if (expr.isNone())
          return null;
        else if (expr.isExprInfo()) {
            return expr.asExprInfo().tryGetFormatExpr();
        }
        else
          throw Err.errM(expr);
      }

}
