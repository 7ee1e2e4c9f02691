/*
 * Applies editing commands to a report held in one mutable ReportState, for several users who each
 * own a caret. The constructor takes every sub-manipulator from the Manipulator once and wraps an
 * inner MyReportMMIntf in a ReportCmd.MM; getMM hands that out to run commands, and getValue reads
 * the resulting state. Most command methods read the current report, page breaks and all users'
 * carets, call one manipulator, and pass its ManipResult to updateReport. updateReport writes back
 * the report, every caret, the acting user's own caret, any changed page breaks and a cleared
 * visible selection. A few page-level commands replace only the report, and each step reads the
 * state that the previous step stored.
 */
package lorvotec.logic.reportmm;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.CaretPosArray;
import lorvotec.geom.intf.types.CaretPosDict;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.VisibleSelections;
import lorvotec.geom.intf.types.VisibleSelectionsDict;
import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.LogicErr;
import lorvotec.logic.common.ParamsNamesHelper;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.intf.types.BordersStyleArray;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.FirstLastInsertPgNr;
import lorvotec.logic.intf.types.HeaderFooterModify;
import lorvotec.logic.intf.types.HeaderFooterStyle;
import lorvotec.logic.intf.types.HeadersEditState;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;
import lorvotec.logic.intf.types.PageSetup;
import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.intf.types.SpecialHeadersPresence;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.logic.reportinfo.SimpleSelections;
import lorvotec.manip.intf.CaretManip;
import lorvotec.manip.intf.ChartManip;
import lorvotec.manip.intf.ColumnWidthManip;
import lorvotec.manip.intf.ContentModifiersManip;
import lorvotec.manip.intf.ExprMakerManip;
import lorvotec.manip.intf.GridManip;
import lorvotec.manip.intf.GridVsIterManip;
import lorvotec.manip.intf.GroupByManip;
import lorvotec.manip.intf.HeaderManip;
import lorvotec.manip.intf.ImageManip;
import lorvotec.manip.intf.Manipulator;
import lorvotec.manip.intf.PageHeadresManip;
import lorvotec.manip.intf.RptLinksManip;
import lorvotec.manip.intf.SelManip;
import lorvotec.manip.intf.StyleManip;
import lorvotec.manip.intf.TableManip;
import lorvotec.manip.intf.TextManip;
import lorvotec.manip.intf.types.AdvExprKind;
import lorvotec.manip.intf.types.BorderModifier;
import lorvotec.manip.intf.types.CaretResult;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipHeaderFooterStyle;
import lorvotec.manip.intf.types.ManipImageScale;
import lorvotec.manip.intf.types.ManipLinkModifier;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.ManipSpecialHeadersPresence;
import lorvotec.manip.intf.types.NamesDict;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaret;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.FirstDirtyPageNr;
import lorvotec.reportschema.GroupCmdItem;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.Size;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

/**
 * Nothing in this class locks: every command reads the state field and then reassigns it, so
 * commands have to be applied one at a time.
 */
public class ReportApplierMM
{

    /**
     * Caches each sub-manipulator so that commands never go back to the Manipulator. The initial
     * state becomes the current state, and mm is built last from the inner command handler.
     */
    public ReportApplierMM(Manipulator manip,SimpleSelections selections,ReportState initState) {
        this.selections=selections;
        selManip=manip.getSelManip();
        styleManip=manip.getStyleManip();
        colWidthManip=manip.getColumnWidthManip();
        headerManip=manip.getHeaderManip();
        textManip=manip.getTextManip();
        tableManip=manip.getTableManip();
        imageManip=manip.getImageManip();
        condSelManip=manip.getContentModifiersManip();
        rptLinksManip=manip.getRptLinksManip();
        gridVsIterManip=manip.getGridVsIterManip();
        // This manipulator is obtained through getFolioManip and is used only by addExpr.
        advExprManip=manip.getFolioManip();
        groupManip=manip.getGroupManip();
        caretManip=manip.getCaretManip();
        gridManip = manip.getGridManip();
        pageHeadresManip = manip.getPageHeadresManip();
        chartManip = manip.getChartManip();

        state = initState;
        showFormulas = false;
        // asSimple turns the inner MMIntf into the dispatcher that getMM exposes; combine invokes
        // it again, so nested commands go through the same path.
        mm = ReportCmd.MMConv.asSimple(new MyReportMMIntf());
    }

    /**
     * Turns a user's stored CaretPos into an RSSel for the manipulators, and turns a selection
     * returned by a manipulator back into a CaretPos.
     */
    private final SimpleSelections selections;
    private final CaretManip caretManip;
    private final SelManip selManip;
    private final StyleManip styleManip;
    private final ColumnWidthManip colWidthManip;
    private final HeaderManip headerManip;
    private final TextManip textManip;
    private final TableManip tableManip;
    private final ChartManip chartManip;
    private final ImageManip imageManip;
    private final ContentModifiersManip condSelManip;
    private final RptLinksManip rptLinksManip;
    private final GridVsIterManip gridVsIterManip;
    private final ExprMakerManip advExprManip;
    private final GroupByManip groupManip;
    private final GridManip gridManip;
    private final PageHeadresManip pageHeadresManip;
    /**
     * Always false. It is passed to ELStateHelper.getReportWithData each time a caret is converted
     * to or from a selection.
     */
    private final boolean showFormulas;
    private final ReportCmd.MM mm;

    /**
     * Returns the dispatcher callers use to apply ReportCmd values to this instance's state.
     */
    public ReportCmd.MM getMM(){return mm;}

    /**
     * Returns the state left by the most recent command; every command replaces the object instead
     * of changing it in place.
     */
    public ReportState getValue(){
        return state;
    }

    /**
     * The only field that changes after construction. Each command reassigns it one or more times
     * through the immutable setters of ReportState.
     */
    private ReportState state;

    /**
     * Fixed values created once and never changed. Together with the current state they build the
     * ReportWithData that getCurSel and updateReport hand to the selections helper.
     */
    private final LimitedTreeData data = LimitedTreeData.create(TreeData.EMPTY, TreeDataLimits.EMPTY);
    private final SimpleDataDict sdd = SimpleDataDict.create("", "");

    /**
     * Implements every report command against the outer state. Public methods are entry points
     * that mm dispatches to; private ones share the read, manipulate and write-back steps.
     */
    private class MyReportMMIntf implements ReportCmd.MMIntf {

        /**
         * Runs both commands through mm in order, so the second one sees the report, carets and
         * page breaks left by the first.
         */
        @Override
        public void combine(ReportCmd first, ReportCmd second) {
            mm.invoke(first);
            mm.invoke(second);
        }

        /**
         * Read again on every call, because any earlier updateReport in the same command may have
         * replaced the state.
         */
        private ReportSchema getReport()
        {
            return state.getReport();
        }

        /**
         * The selection, page breaks and caret snapshot are taken once before the loop. Every
         * modifier gets the same three values, while the report is read again from the state that
         * the previous modifier left.
         */
        @Override
        public void applyBorderStyle(String userId, BordersStyleArray bStyleArray) {
            RSSel sel = getCurSel(userId);
            RSLinePtrs breaks = getPageBreaks();
            RSDualCaretArray carets = getCarets();
            for (int i = 0; i < bStyleArray.size(); i++) {
                updateBorderStyle(userId, bStyleArray.get(i), sel, breaks, carets);
            }
        }

        /**
         * Applies one border modifier to the current report and writes the result back for the
         * user.
         */
        private void updateBorderStyle(String userId, BorderModifier modifier, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets)
        {
            ReportSchema rs = getReport();
            ManipResult res = styleManip.applyBorderStyle(modifier, rs, sel, breaks, carets);
            updateReport(res, userId);
        }

        /**
         * Writes a manipulator result back into state for one user. First the report and all
         * carets are replaced, then the acting user's caret is adjusted according to the result's
         * caret kind. After that, page breaks are replaced only if they changed, and the user's
         * visible selection is emptied. It throws when the user has no caret, for example after
         * removeCaret.
         */
        private void updateReport(ManipResult result, String userId)
        {
            state = state.setReport(result.getReport());
            // Carets of all users come first, so that every user's position is moved in step with
            // the edit before the acting user's caret is overridden.
            setCarrets(result.getCaretArray());
            CaretPosDict caretDict = state.getCarets();
            // Reads the acting user's caret after the bulk update, so a none result keeps the
            // position the manipulator already shifted.
            CaretPos resPos = caretDict.tryGet(userId);
            if(resPos == null) throw Err.err();

            CaretResult caretResult = result.getCaret();
            // None keeps the position. A caret result collapses beginning and end onto that caret.
            // A selection result is converted back into a CaretPos against the new report.
            // RemoveSel collapses the position onto its current beginning. Any other kind throws
            // with the result attached.
            if(!caretResult.isNone()){
                if(caretResult.isCaret()) {
                    resPos = CaretPos.create(result.getCaret().asCaret(), result.getCaret().asCaret());
                }else if(caretResult.isSel()){
                    // The selection is converted against the report already stored above, so it
                    // must come after setReport.
                    ReportWithData rd = ELStateHelper.getReportWithData(state, showFormulas, data, sdd);
                    resPos = selections.getCaretPos(rd, result.getCaret().asSel());
                }
                else if(caretResult.isRemoveSel()) resPos = resPos.setEnd(resPos.getBeg());
                else{
                    throw Err.errM(caretResult);
                }
            }

            // Stored under the acting user's key, which replaces whatever setCarrets wrote for
            // that user.
            caretDict = caretDict.put(userId, resPos);
            state = state.setCarets(caretDict);
            // A null means the manipulator reported no new page breaks, and the old ones stay.
            RSLinePtrs newPageBreaks = result.tryGetPageBreaks();
            if(newPageBreaks != null)
            {
                PageBreaks oldBreaks = state.getPBreaks();
                // Equal break lists change nothing. Different ones are stored and trigger
                // setReLayout, which marks page 0 as the first dirty page.
                if(!oldBreaks.getPtrs().eq(newPageBreaks))
                {
                    state = state.setPBreaks(oldBreaks.setPtrs(newPageBreaks));
                    setReLayout();
                }
            }
            // After any edit the acting user's visible selections are reset to an empty array;
            // other users' entries are left as they were.
            VisibleSelectionsDict visSelDict = state.getVisibleSelection();
            visSelDict = visSelDict.put(VisibleSelections.create(userId, CaretPosArray.EMPTY));
            state = state.setVisibleSelection(visSelDict);
        }

        /**
         * Returns the stored caret of a user and throws when none exists, so each command fails
         * early for an unknown user.
         */
        private CaretPos getCaretPos(String userId){
            CaretPos cPos=state.getCarets().tryGet(userId);
            if(cPos==null) throw Err.err();
            return cPos;
        }

        /**
         * Builds a ReportWithData from the current state and lets the selections helper translate
         * the user's caret position into a report selection.
         */
        private RSSel getCurSel(String userId)
        {
            ReportWithData rd = ELStateHelper.getReportWithData(state, showFormulas, data, sdd);
            return selections.getSel(rd, getCaretPos(userId));
        }

        /**
         * Builds one dual caret per dictionary entry, in the order that getAll returns. setCarrets
         * relies on the same order to map results back to users.
         */
        private RSDualCaretArray getCarets(){
            CaretPosDict.Entry[] carArr = state.getCarets().getAll();
            RSDualCaretArray carets = RSDualCaretArray.EMPTY;
            for (int i = 0; i < carArr.length; i++) {
                carets = carets.add(RSDualCaret.create(carArr[i].value.getBeg(), carArr[i].value.getEnd()));
            }
            return carets;
        }

        /**
         * Maps result carets back to users by position: caret i goes to the key of the i-th getAll
         * entry. With entries for users a and b and a two-element array, a gets element 0 and b
         * gets element 1. The array must not be longer than the dictionary, or indexing dictArray
         * fails.
         */
        private void setCarrets(RSDualCaretArray carets){
            CaretPosDict.Entry[] dictArray = state.getCarets().getAll();
            CaretPosDict carDict = state.getCarets();
            for (int i = 0; i < carets.size(); i++) {
                RSDualCaret caret = carets.get(i);
                carDict = carDict.put(dictArray[i].key, CaretPos.create(caret.getBeg(), caret.getEnd()));
            }
            state = state.setCarets(carDict);
        }

        /**
         * Styles whatever the user currently has selected.
         */
        public void applyStyle(String userId,ELStyle mod){
            applyStyle(userId,getCurSel(userId),mod);
        }
        /**
         * The logic-level style is reduced to a manipulator paragraph style by StyleUtils before
         * it is applied to the given selection.
         */
        public void applyStyle(String userId,RSSel sel,ELStyle mod)
        {
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = styleManip.applyStyle(StyleUtils.extractManipParStyle(mod), rs, sel, breaks, getCarets());
            updateReport(res, userId);
        }

        private RSLinePtrs getPageBreaks(){
            return state.getPBreaks().getPtrs();
        }

        /**
         * Acts at the end of the user's caret position. Unlike the insert commands, it does not
         * cut the selection first; the text manipulator receives only the caret.
         */
        public void backspace(String userId, ERSchema schema) {
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.pressedBackspace(report, schema, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Replaces only the report. Carets, page breaks and visible selections stay unchanged, so
         * callers use it for page-level settings that do not move carets.
         */
        private void updateReport(ReportSchema schema){
            state = state.setReport(schema);
        }

        /**
         * Public cut, which is not part of a paste.
         */
        public void cut(final String userId,ERSchema undoSchema,boolean permanent){
            cut(userId, undoSchema, permanent, false);
        }

        /**
         * Cuts the user's current selection. The beforePaste flag tells the manipulator whether a
         * paste follows at once, and permanent is passed through unchanged.
         */
        private void cut(String userId, ERSchema undoSchema, boolean permanent, boolean beforePaste) {
            ReportSchema report = getReport();
            RSSel sel = getCurSel(userId);
            RSLinePtrs breaks=getPageBreaks();
            ManipResult res = selManip.cut(report, undoSchema, sel, permanent, beforePaste, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * First removes the selected content with permanent and beforePaste both true. Then it
         * reads the caret end, which the cut has just rewritten, and pastes the clipboard there as
         * a caret place.
         */
        public void paste(String userId, ERSchema undoSchema, RSClipboard content, SelectedRemapperArray remapper, NewElemStyle style) {
            cut(userId, undoSchema, true, true);
            RSCaret caret = getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = selManip.paste(undoSchema, report, RSPlace.createCaret(caret), content, remapper, style, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Deletes forward from the end of the user's caret position, with no cut before it.
         */
        public void delete(String userId,ERSchema schema){
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.pressedDelete(report, schema, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * The chart element is chosen by the pointer alone; the user's caret only receives the
         * caret result.
         */
        public void deleteChartElem(String userId,RSChartElemPtr chartElemPtr) {
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = chartManip.deleteChartElem(report, breaks, getCarets(), chartElemPtr);
            updateReport(res, userId);
        }

        /**
         * Like every insert command here, it first cuts the selection so that the new element
         * replaces it. The caret end is read only after the cut, because the cut stores a new
         * caret for the user.
         */
        public void insertBr(String userId, ERSchema schema, NewElemStyle style){
            cut(userId, schema, true);
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.insertBr(style, report, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Same cut-then-insert order as insertBr, inserting a non-breaking space.
         */
        public void insertNbsp(String userId, ERSchema schema, NewElemStyle style){
            cut(userId, schema, true);
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.insertNbsp(style, report, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Same cut-then-insert order, inserting a page break; any page break change returned is
         * picked up by updateReport.
         */
        public void insertPageBr(String userId, ERSchema schema, NewElemStyle style){
            cut(userId, schema, true);
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.insertPageBr(style, report, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Same cut-then-insert order, splitting the line at the caret.
         */
        public void insertNewLine(String userId, ERSchema schema, NewElemStyle style){
            cut(userId, schema, true);
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks=getPageBreaks();
            ManipResult res = textManip.insertNewLine(report, style, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * The string c is inserted as text, with the given style, at the caret left by the cut; it
         * may hold more than one character.
         */
        public void insertChar(String userId, ERSchema schema, String c, NewElemStyle style){
            cut(userId, schema, true);
            RSCaret caret = getCaretPos(userId).getEnd();
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.insertText(c, style, rs, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Same cut-then-insert order, inserting a horizontal tab.
         */
        public void insertHTab(String userId, ERSchema schema, NewElemStyle style){
            cut(userId, schema, true);
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks=getPageBreaks();
            ManipResult res = textManip.insertHTab(style, report, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Moves a user's caret without touching the report, and clears that user's visible
         * selection as updateReport does. It also creates the entry for a user who had no caret
         * yet.
         */
        public void setCaretPos(final String userId,final CaretPos pos){
            CaretPosDict caretDict = state.getCarets();
            caretDict = caretDict.put(userId, pos);
            state = state.setCarets(caretDict);
            VisibleSelectionsDict visSelDict = state.getVisibleSelection();
            visSelDict = visSelDict.put(VisibleSelections.create(userId, CaretPosArray.EMPTY));
            state = state.setVisibleSelection(visSelDict);
        }

        /**
         * Collapsed position: beginning and end are the same caret.
         */
        public void setCaret(final String userId,final RSCaret caret){
            setCaretPos(userId, CaretPos.create(caret, caret));
        }

        /**
         * The table is located by ptr and pos, not by the user's selection.
         */
        public void setColumnWidth(String userId, RSReportContPtr ptr, int pos, TableHDims widths) {
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = colWidthManip.setColumnWidth(rs, ptr, pos, widths, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * ptr and pos together form the element pointer of the grid whose column moves from index
         * fromCol to index toCol.
         */
        public void moveGridCol(String userId, RSReportContPtr ptr, int pos, int fromCol, int toCol) {
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = selManip.moveGridCol(rs, RSContentElemPtr.create(ptr, pos), fromCol, toCol, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Pastes at an explicit place without cutting the user's selection first.
         */
        public void pasteAtPlace(String userId, RSPlace place, ERSchema undoSchema, RSClipboard clipboard, SelectedRemapperArray remapper, NewElemStyle style) {
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = selManip.paste(undoSchema, rs, place, clipboard, remapper, style, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Moves the user's current selection to dest in one manipulator call, so no separate cut
         * step is needed.
         */
        public void cutAndPaste(String userId, RSPlace dest, ERSchema undoSchema, SelectedRemapperArray remapper, NewElemStyle style) {
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            RSSel sel = getCurSel(userId);
            ManipResult res = selManip.cutAndPaste(undoSchema, rs, dest, sel, remapper, style, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Changes only the margin sides that mod sets, and stores the report with the report-only
         * overload, so carets and page breaks are not recomputed.
         */
        public void changeDocMargin(String UserId, MarginModify mod){
            ReportSchema rs = getReport();
            RSMargin margin = rs.getMargin();
            margin = modify(margin, mod);
            rs = rs.setMargin(margin);
            updateReport(rs);
        }

        /**
         * Copies the top and bottom space into the manipulator type and writes back only the
         * report.
         */
        public void changeHeaderFooterStyle(String userId, HeaderFooterStyle style){
            ReportSchema rs = getReport();
            ManipHeaderFooterStyle manipStyle = ManipHeaderFooterStyle.create(style.getTopSpace(), style.getBottomSpace());
            rs = pageHeadresManip.changeHeaderFooterStyle(manipStyle, rs);
            updateReport(rs);
        }


        /**
         * Each non-null side replaces the matching side; null sides are kept. For example, a
         * modify with only top and left set keeps the old bottom and right.
         */
        private RSMargin modify(RSMargin margin, MarginModify mod){
            if(mod.tryGetBottom() != null) margin = margin.setBottom(mod.tryGetBottom());
            if(mod.tryGetLeft() != null) margin = margin.setLeft(mod.tryGetLeft());
            if(mod.tryGetRight() != null) margin = margin.setRight(mod.tryGetRight());
            if(mod.tryGetTop() != null) margin = margin.setTop(mod.tryGetTop());

            return margin;
        }

        /**
         * Cuts the selection first and then creates a table of the given column and row counts at
         * the caret left by the cut.
         */
        public void createTable(String userId, ERSchema undoSchema, int columns, int rows, NewElemStyle style, RSBorderLine border) {
            cut(userId, undoSchema, true);
            ReportSchema report = getReport();
            RSCaret caret = getCaretPos(userId).getEnd();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = tableManip.createTable(report, style, border, columns, rows, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Same cut-first order as the insert commands, then places the new chart at the resulting
         * caret end.
         */
        public void createChart(String userId, ERSchema undoSchema, UFNames ufn, ChartDesc chart) {
            cut(userId, undoSchema, true);
            ReportSchema report = getReport();
            RSCaret caret = getCaretPos(userId).getEnd();
            RSLinePtrs breaks = getPageBreaks();

            ManipResult res = chartManip.createChart(report, caret, breaks, getCarets(), undoSchema, ufn, chart);
            updateReport(res, userId);
        }

        /**
         * Unlike createChart, it does not cut; the chart is located from the end of the user's
         * current caret position.
         */
        public void editChart(String userId, ERSchema undoSchema, UFNames ufn, ChartDesc chart) {
            ReportSchema report = getReport();
            RSCaret caret = getCaretPos(userId).getEnd();
            RSLinePtrs breaks = getPageBreaks();

            ManipResult res = chartManip.editChart(report, caret, breaks, getCarets(), undoSchema, ufn, chart);
            updateReport(res, userId);
        }

        /**
         * The target element is given by chartElemPlace; the user's caret is not used to find it.
         */
        public void changeChartElemStyle(String userId, RSChartElemPlace chartElemPlace, ChartStyleModify chartModify) {
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();

            ManipResult res = chartManip.changeChartElemStyle(report, breaks, getCarets(), chartElemPlace, chartModify);

            updateReport(res, userId);
        }

        /**
         * Inserts relative to the user's current selection inside a table.
         */
        public void insertRow(String userId) {
            ReportSchema report = getReport();
            RSSel sel = getCurSel(userId);
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = tableManip.insertRow(report, sel, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Same as insertRow, for a column.
         */
        public void insertCol(String userId) {
            ReportSchema report = getReport();
            RSSel sel = getCurSel(userId);
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = tableManip.insertCol(report, sel, breaks, getCarets());
            updateReport(res, userId);
        }


        /**
         * Two steps: the expression text changes first, and then, if an id is given, changeExprId
         * runs against the selection recomputed from the caret that the first step stored.
         */
        public void changeExpr(String userId, ERSchema undoSchema, String expr, String exprIdOrNull, UFNames ufn) {

            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.changeExpr(expr, report, sel, breaks, getCarets(), undoSchema, ufn);
            updateReport(res, userId);
            if (exprIdOrNull != null) {
                changeExprId(userId,exprIdOrNull);
            }
        }

        /**
         * Sets the id of the expression under the user's current selection.
         */
        public void changeExprId(String userId, String exprId) {

            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.changeExprId(exprId, report, sel, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Applies a display format to the expression under the user's current selection.
         */
        public void changeExprFormat(String userId, ExprFormat format) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.changeExprFormat(format, report, sel, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Cuts the selection first. Unlike changeExpr, the optional id is handed straight to the
         * manipulator together with the expression.
         */
        public void insertExpr(final String userId, final ERSchema undoSchema, final String expr, String exprIdOrNull, final NewElemStyle style, final UFNames ufn) {
            cut(userId, undoSchema, true);
            final RSCaret caret = getCaretPos(userId).getEnd();
            final ReportSchema report = getReport();
            final RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.insertExpr(expr, exprIdOrNull, style, report, caret, breaks, getCarets(), undoSchema, ufn);
            updateReport(res, userId);
        }

        /**
         * Changes the sort order of the data reference under the user's selection; undoSchema and
         * ufn are passed to the manipulator.
         */
        public void changeBaseRefSortOrder(String userId, ERSchema undoSchema, SortOrder order, UFNames ufn) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = selManip.changeBaseRefSortOrder(report, sel, order, breaks, getCarets(), undoSchema, ufn);
            updateReport(res, userId);
        }

        /**
         * Replaces the filter of the data reference under the user's selection.
         */
        public void changeBaseRefFilterExpr(String userId, ValueExpr filter) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = selManip.changeBaseRefFilterExpr(report, sel, filter, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Replaces the grouping expression of the data reference under the user's selection.
         */
        public void changeBaseRefGroupByExpr(String userId, GroupByExpr gbExpr) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = groupManip.changeBaseRefGroupByExpr(report, sel, gbExpr, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Uses the selection passed in, not the user's current one; the user's caret only receives
         * the result.
         */
        public void createCondSel(String userId, ERSchema undoSchema, String title, String expr, RSStyleModifier smod, RSSel sel, UFNames ufn, Boolean gridCells) {
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = condSelManip.add(report, title, expr, smod, sel, breaks, getCarets(), undoSchema, ufn, gridCells);
            updateReport(res, userId);
        }

        /**
         * Moves a conditional style entry of the given selection from index from to index to; ixx
         * is passed through as given.
         */
        public void moveCondSel(String userId, RSSel sel, int from, int to, int ixx) {
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = condSelManip.move(report, sel, from, to, ixx, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Removes the conditional style entry at ix of the given selection; ixx is passed through
         * unchanged.
         */
        public void removeCondSel(String userId, RSSel sel, int ix, int ixx) {
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = condSelManip.remove(report, sel, ix, ixx, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Replaces the conditional style entry at ix with mod, using the given selection rather
         * than the caret.
         */
        public void changeCondSel(String userId, ERSchema undoSchema, CondSelModifierInfo mod, RSSel sel, int ix, int ixx, UFNames ufn) {
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = condSelManip.change(report, mod, sel, ix, ixx, breaks, getCarets(), undoSchema, ufn);
            updateReport(res, userId);
        }

        /**
         * Adds a link with the given title over the given selection, not the user's current one.
         */
        public void createRptLink(String userId, String title, RSSel sel, RptLinkDest linkDest, ERSchema erSchema, UFNames ufn)
        {
            ManipResult res = rptLinksManip.add(getReport(), title, sel, linkDest, erSchema, ufn, getPageBreaks(), getCarets());
            updateReport(res, userId);
        }

        /**
         * The modifier alone tells which link changes; no selection is read.
         */
        public void modifyRptLink(String userId, ManipLinkModifier modifier, ERSchema schema, UFNames ufn)
        {
            ManipResult res = rptLinksManip.modify(getReport(), modifier, schema, ufn, getPageBreaks(), getCarets());
            updateReport(res, userId);
        }

        /**
         * The link is found by its content selection pointer.
         */
        public void removeRptLink(String userId, ContentSelPtr contentSelPtr)
        {
            ManipResult res = rptLinksManip.remove(getReport(), contentSelPtr, getPageBreaks(), getCarets());
            updateReport(res, userId);
        }

        /**
         * Cut-then-insert order, placing the image at the caret left by the cut.
         */
        public void insertImage(String userId, ERSchema undoSchema, RSImage image, NewElemStyle style) {
            cut(userId, undoSchema, true);
            RSCaret caret = getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.insertImage(image, style, report, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Cut-then-insert order, inserting the anchor element.
         */
        public void insertAnchor(String userId, RSAnchorData specElem, NewElemStyle style, ERSchema schema){
            cut(userId, schema, true);
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.insertAnchor(specElem, style, report, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Editing also cuts the selection first and then acts at the resulting caret end, in the
         * same way as insertAnchor.
         */
        public void editAnchor(String userId, RSAnchorData specialElem, NewElemStyle style, ERSchema schema){
            cut(userId, schema, true);
            RSCaret caret=getCaretPos(userId).getEnd();
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.editAnchor(specialElem, style, report, caret, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * The style's cell margin is always replaced by the default one before the conversion.
         */
        public void changeGridToIter(String userId, NewElemStyle style){
            RSSel sel = getCurSel(userId);
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = gridVsIterManip.changeGridToIter(rs, sel, breaks, getCarets(), style.setCellMargin(Defaults.getDefaultCellMargin()));
            updateReport(res, userId);
        }

        /**
         * Reverse of changeGridToIter, with the same default cell margin override.
         */
        public void changeIterToGrid(String userId, NewElemStyle style){
            RSSel sel = getCurSel(userId);
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = gridVsIterManip.changeIterToGrid(rs, sel, breaks, getCarets(), style.setCellMargin(Defaults.getDefaultCellMargin()));
            updateReport(res, userId);
        }

        /**
         * The grid test runs before the iteration test, so a selection that passes both gets the
         * grid header. A selection inside neither throws. The edge is created with index 0.
         */
        public void showHeader(String userId) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.showGridHeader(report, sel, RSIterEdge.createHeader(0), breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.showIterHeader(report, sel, RSIterEdge.createHeader(0), breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Same grid-then-iteration choice as showHeader, for the general footer.
         */
        public void showFooter(String userId) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.showGridHeader(report, sel, RSIterEdge.createFooter(0), breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.showIterHeader(report, sel, RSIterEdge.createFooter(0), breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Same choice, for the page header edge.
         */
        public void showPageHeader(String userId) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.showGridHeader(report, sel, RSIterEdge.createPageHeader(0), breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.showIterHeader(report, sel, RSIterEdge.createPageHeader(0), breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Same choice, for the page footer edge.
         */
        public void showPageFooter(String userId) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.showGridHeader(report, sel, RSIterEdge.createPageFooter(0), breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.showIterHeader(report, sel, RSIterEdge.createPageFooter(0), breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Toggles the last-page footer; grid is checked before iteration, and neither throws.
         */
        public void showHideLastPageFooter(String userId) {

            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.showHideGridLastPageFooter(report, sel, breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.showHideIterLastPageFooter(report, sel, breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Toggles the first-page header with the same grid-then-iteration choice.
         */
        public void showHideFirstPageHeader(String userId) {

            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.showHideGridFirstPageHeader(report, sel, breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.showHideIterFirstPageHeader(report, sel, breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Removes the page footer edge at index 0 from the enclosing grid or iteration.
         */
        public void removePageFooter(String userId) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.removeGridHeader(report, sel, RSIterEdge.createPageFooter(0), breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.removeIterHeader(report, sel, RSIterEdge.createPageFooter(0), breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Removes the page header edge.
         */
        public void removePageHeader(String userId) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.removeGridHeader(report, sel, RSIterEdge.createPageHeader(0), breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.removeIterHeader(report, sel, RSIterEdge.createPageHeader(0), breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Removes the general footer edge.
         */
        public void removeFooter(String userId) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.removeGridHeader(report, sel, RSIterEdge.createFooter(0), breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.removeIterHeader(report, sel, RSIterEdge.createFooter(0), breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Removes the general header edge.
         */
        public void removeHeader(String userId) {
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult result;
            if (tableManip.isInsideSomeGrid(sel)) {
                result = headerManip.removeGridHeader(report, sel, RSIterEdge.createHeader(0), breaks, getCarets());
            } else if (selManip.isInsideSomeIter(sel)) {
                result = headerManip.removeIterHeader(report, sel, RSIterEdge.createHeader(0), breaks, getCarets());
            } else {
                throw LogicErr.err();
            }
            updateReport(result, userId);
        }

        /**
         * Each non-null flag runs one command: true removes that header or footer, false shows it,
         * null skips it. For example, header false and page footer true run showHeader and then
         * removePageFooter. Each call recomputes the selection from the caret stored by the
         * previous one.
         */
        public void setGridHeadersFooters(String userId, HeaderFooterModify hf) {
            Boolean b;
            b = hf.tryGetGeneralHeader();
            if (b != null) {
                if (b.booleanValue()) {
                    removeHeader(userId);
                } else {
                    showHeader(userId);
                }
            }

            b = hf.tryGetGeneralFooter();
            if (b != null) {
                if (b.booleanValue()) {
                    removeFooter(userId);
                } else {
                    showFooter(userId);
                }
            }

            b = hf.tryGetPageHeader();
            if (b != null) {
                if (b.booleanValue()) {
                    removePageHeader(userId);
                } else {
                    showPageHeader(userId);
                }
            }

            b = hf.tryGetPageFooter();
            if (b != null) {
                if (b.booleanValue()) {
                    removePageFooter(userId);
                } else {
                    showPageFooter(userId);
                }
            }

            // following options are a special case - they doesn't support add/remove
            b = hf.tryGetFirstPageHeader();
            // Only true toggles here; false and null do nothing.
            if (b != null && b.booleanValue()) {
                showHideFirstPageHeader(userId);
            }
            b = hf.tryGetLastPageFooter();
            if (b != null && b.booleanValue()) {
                showHideLastPageFooter(userId);
            }
        }

        /**
         * Changes the report-wide default tab width; no selection is involved.
         */
        public void changeDefHTabSize(String userId, Length defTabSize) {
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.changeDefHTabSize(report, defTabSize, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Inserts at the given caret, not at the user's caret, and without a cut; userId only
         * chooses whose caret receives the result.
         */
        public void addExpr(String userId, RSCaret caret, AdvExprKind kind, NewElemStyle style){
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = advExprManip.insertExpr(rs, style, caret, breaks, getCarets(), kind);
            updateReport(res, userId);
        }

        /**
         * Groups at the end of the user's caret position.
         */
        public void groupBy(String userId, GroupCmdItem expr, NewElemStyle style, ERSchema erSchema){
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = groupManip.groupBy(getCaretPos(userId).getEnd(), erSchema, rs, expr, breaks, getCarets(), style);
            updateReport(res, userId);
        }

        /**
         * Unlike groupBy and addGroupItem, it uses the beginning of the user's caret position.
         */
        public void groupByExpr(String userId, GroupByExpr expr, NewElemStyle style, ERSchema erschema){
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = groupManip.groupByExpr(getCaretPos(userId).getBeg(), erschema, rs, expr, breaks, getCarets(), style);
            updateReport(res, userId);
        }

        /**
         * Adds a group item at the end of the user's caret position.
         */
        public void addGroupItem(String userId, GroupCmdItem expr, NewElemStyle style){
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = groupManip.addGroupItem(getCaretPos(userId).getEnd(), rs, expr, breaks, getCarets(), style);
            updateReport(res, userId);
        }

        /**
         * Returns without changing any state, including the visible selection, when the
         * manipulator says nothing can be ungrouped at the caret.
         */
        public void ungroup(String userId){
            ReportSchema rs = getReport();
            RSCaret caret = getCaretPos(userId).getEnd();
            if(!groupManip.canUngroup(rs, caret)) return;

            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = groupManip.ungroup(caret, rs, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Same guard as ungroup: returns with state unchanged when no group item can be removed at
         * the caret.
         */
        public void removeGroupItem(String userId, ERSchema erSchema){
          ReportSchema rs = getReport();
          RSCaret caret = getCaretPos(userId).getEnd();
          if(!groupManip.canRemoveGroupItem(rs, caret)) return;

          RSLinePtrs breaks = getPageBreaks();
          ManipResult res = groupManip.removeGroupItem(caret, rs, breaks, getCarets(), erSchema);
          updateReport(res, userId);
      }

        /**
         * Renames parameter references in the content first, when any names changed, and then
         * replaces both parameter sets. The last write stores only the report, so that step does
         * not touch carets.
         */
        public void setQueryParams(String userId, EntityParamChangesDict qparams, ValueParamChangesDict vparams){
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            NamesDict entNamesChanges = ParamsNamesHelper.getEntParamsChanges(qparams);
            NamesDict valNamesChanges = ParamsNamesHelper.getValParamsChanges(vparams);

            // Runs only when at least one entity or value name changed; for example, one entity
            // rename and no value renames give a sum of 1.
            if((entNamesChanges.size() + valNamesChanges.size()) > 0){

                ManipResult res = textManip.changeParamsNames(rs, entNamesChanges, valNamesChanges, breaks, getCarets());
                // because state is changed
                updateReport(res, userId);
                rs = getReport();
            }

            // Both sets are replaced whole, built from the change dictionaries, and set on the
            // report read after any rename.
            RSQueryValueParams rsValParams = ParamsNamesHelper.getRSQueryValueParams(vparams);
            RSEntityParams rsEntParams = ParamsNamesHelper.getRSEntityParams(qparams);

            rs = rs.setValueParams(rsValParams);
            rs = rs.setEntityParams(rsEntParams);
            state = state.setReport(rs);
        }

        /**
         * Removes one value or entity parameter by key; any other kind of key throws. Only the
         * report is replaced.
         */
        public void removeOddlParam(String userId, ODDLParamKey paramKey) {
            ReportSchema rs = getReport();
            if (paramKey.isValue()) {
                rs = rs.setValueParams(rs.getValueParams().remove(paramKey.asValue()));
            } else if (paramKey.isEntity()) {
                rs = rs.setEntityParams(rs.getEntityParams().remove(paramKey.asEntity()));
            } else {
                throw Err.errM(paramKey);
            }
            state = state.setReport(rs);
        }

        /**
         * Only the caret entry is removed. Later commands for this user throw in getCaretPos until
         * setCaretPos stores a new one.
         */
        public void removeCaret(String userId){
            state = state.setCarets(state.getCarets().remove(userId));
        }

        /**
         * Changes the structure around the user's selection with the inner variant of the
         * manipulator.
         */
        public void expandInner(String userId, ERSchema schema)
        {
            ReportSchema report = getReport();
            RSSel sel = getCurSel(userId);
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = selManip.expandInner(report, sel, schema, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Outer variant of expandInner.
         */
        public void expandOuter(String userId, ERSchema schema)
        {
            ReportSchema report = getReport();
            RSSel sel = getCurSel(userId);
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = selManip.expandOuter(report, sel, schema, breaks, getCarets());
            updateReport(res, userId);
        }

        /**
         * Report-only update: carets and page breaks stay as they are.
         */
        public void changePageSize(String userId, PageDim dim) {
            ReportSchema rs = getReport();
            rs = rs.setPageSize(dim);
            updateReport(rs);
        }

        /**
         * Throws unless the user's selection lies in a grid, checked through tryGetRSGrid
         * returning non-null.
         */
        public void toogleBreakGridRows(String userId){
            RSSel sel = getCurSel(userId);
            ReportSchema report = getReport();
            boolean gridSel = selManip.tryGetRSGrid(getReport(), sel) != null;

            if(gridSel){
                ManipResult res = gridManip.toggleBreakRows(report, sel, getPageBreaks(), getCarets());
                updateReport(res, userId);
            }else{
                throw LogicErr.err();
            }
        }

        /**
         * The report context is the prefix of the user's caret end, and the presence flags are
         * copied into the manipulator type.
         */
        public void setSpecialHeaders(String userId, SpecialHeadersPresence headersPresence, int pagesCount) {
            RSReportContPtr context = getCaretPos(userId).getEnd().getPrefix();
            ManipSpecialHeadersPresence manipHeadersPresence = ManipSpecialHeadersPresence.create(headersPresence.getFirstPageHFPresent(), headersPresence.getLastPageHFPresent());
            ManipResult res = pageHeadresManip.setSpecialHeaders(manipHeadersPresence, pagesCount, context, getReport(), getPageBreaks(), getCarets());
            updateReport(res, userId);
        }

        /**
         * Enters header editing only from the not-edited state. It moves the caret to the start of
         * the chosen header or footer, remembers returnToCaret for stopEditHeadersMode, and marks
         * the layout dirty. Calling it while already editing throws.
         */
        public void startEditHeadersMode(String userId, int pageNo, int pagesCount, HeaderOrFooter dest, CaretPos returnToCaret){
            HeadersEditState editState = state.getHeadersEditState();
            if(editState.isNotEdited()) {
                ReportSchema report = getReport();
                RSCaret caret = caretManip.getStartHeadersCaret(report, pageNo, pagesCount, dest);
                setCaret(userId, caret);
                state = state.setHeadersEditState(HeadersEditState.createReturnToCaret(returnToCaret));
                setReLayout();
            }else if(editState.isReturnToCaret()){
                throw Err.err("headers edit mode unexpected");
            }else{
                throw Err.errM(editState);
            }
        }

        /**
         * Marks page 0 as the first dirty page, so every page from the start is flagged.
         */
        private void setReLayout(){
            state = state.setPBreaks(state.getPBreaks().setFirstDirty(FirstDirtyPageNr.createNumber(0)));
            }

        /**
         * Leaves header editing: it restores the saved caret, returns to not-edited and marks the
         * layout dirty. Calling it when not editing throws.
         */
        public void stopEditHeadersMode(String userId){
            HeadersEditState editState = state.getHeadersEditState();
            if(editState.isNotEdited()){
                throw Err.err("headers edit mode expected");
            }else{
                if(editState.isReturnToCaret()){
                    CaretPos caretPos = editState.asReturnToCaret();
                    setCaretPos(userId, caretPos);
                    state = state.setHeadersEditState(HeadersEditState.createNotEdited());
                    setReLayout();
                }else{
                    throw Err.errM(editState);
                }
            }
        }

        /**
         * Sets the margin of the table or grid under the user's selection.
         */
        public void changeTableGridMargin(String userId, RSMargin margin)
        {
            ReportSchema report = getReport();
            RSSel sel = getCurSel(userId);
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = tableManip.changeTableGridMargin(report, sel, breaks, getCarets(), margin);
            updateReport(res, userId);
        }

        /**
         * Applies page size, special headers, header and footer style, and margins in that order,
         * each step reading the state left by the previous one.
         */
        public void changePageSetup(String userId, PageSetup setup, int pagesCount){
            changePageSize(userId, setup.getPageSize());
            setSpecialHeaders(userId, setup.getSpecialHFPresence(), pagesCount);
            changeHeaderFooterStyle(userId, setup.getHfStyle());
            RSMargin margins = setup.getMargin();
            // Starts from an all-null modify and sets all four sides, so every margin is replaced.
            MarginModify modify = MarginModify.create(null, null, null, null);
            modify = modify.setTop(margins.getTop());
            modify = modify.setBottom(margins.getBottom());
            modify = modify.setLeft(margins.getLeft());
            modify = modify.setRight(margins.getRight());
            changeDocMargin(userId, modify);
        }

        /**
         * Turns the grid under the user's selection into the described chart.
         */
        @Override
        public void changeGridIntoChart(String userId, ERSchema erschema, ChartDesc desc, UFNames ufn) {
            ReportSchema report = getReport();
            RSSel sel = getCurSel(userId);
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = chartManip.changeGridIntoChart(report, sel, breaks, getCarets(), erschema, desc, ufn);
            updateReport(res, userId);
        }

        /**
         * Uses the caret end rather than a selection to find the chart.
         */
        public void changeChartIntoGrid(String userId, NewElemStyle style){
            ReportSchema report = getReport();
            RSCaret caret = getCaretPos(userId).getEnd();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = chartManip.changeChartIntoGrid(report, caret, breaks, getCarets(), style);
            updateReport(res, userId);
        }

        /**
         * Converts the place and the first and last flags into manipulator types. The caret is
         * passed both as the insert position and, through its prefix, as the context.
         */
        public void insertPageNumber(String userId, ERSchema schema, PageNumberPlace headerOrFooter, PageNumberAlign pageAlign, FirstLastInsertPgNr firstLastPgNr, NewElemStyle style, int pageCount)
        {
            RSCaret caret = getCaretPos(userId).getEnd();
            ManipResult res = pageHeadresManip.insertPageNumber(convertPageNumberPlace(headerOrFooter), lorvotec.manip.intf.types.FirstLastInsertPgNr.create(firstLastPgNr.getFirst(), firstLastPgNr.getLast()), pageCount, caret, caret.getPrefix(),  getReport(), getCarets(), getPageBreaks(), schema, style);
            updateReport(res, userId);
        }
        /**
         * Header and footer map one to one; any other value throws.
         */
        private  lorvotec.manip.intf.types.PageNumberPlace convertPageNumberPlace(PageNumberPlace headerOrFooter)
        {
            if(headerOrFooter.isHeader()) return lorvotec.manip.intf.types.PageNumberPlace.createHeader();
            else if(headerOrFooter.isFooter()) return lorvotec.manip.intf.types.PageNumberPlace.createFooter();
            else throw Err.errM(headerOrFooter);
        }

        /**
         * The chart is located by contPtr and pos, not by the caret.
         */
        public void resizeChart(String userId, Size newSize, int pos, RSReportContPtr contPtr){
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = chartManip.resizeChart(report, breaks, getCarets(), newSize, pos, contPtr);
            updateReport(res, userId);
        }

        /**
         * Same locating as resizeChart; only the indent changes.
         */
        public void setChartIndent(String userId, Length indent, int pos, RSReportContPtr contPtr){
            ReportSchema report = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = chartManip.setChartIndent(report, breaks, getCarets(), indent, pos, contPtr);
            updateReport(res, userId);
        }

        /**
         * Scales the image under the user's current selection.
         */
        public void setImageScale(String userId, ManipImageScale scale){
            ReportSchema report = getReport();
            RSSel sel = getCurSel(userId);
            ManipResult res = imageManip.setImageScale(report, sel, getPageBreaks(), getCarets(), scale);
            updateReport(res, userId);
        }

        /**
         * Inserts the date string as given, at an explicit caret and without a cut.
         */
        public void insertConstDate(String date, String userId, RSCaret caret, NewElemStyle style, ERSchema schema){
            ReportSchema rs = getReport();
            RSLinePtrs breaks = getPageBreaks();
            ManipResult res = textManip.insertConstDate(date, rs, style, caret, breaks, getCarets(), schema);
            updateReport(res, userId);
        }
    }
}
