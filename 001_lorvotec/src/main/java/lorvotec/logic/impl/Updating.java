/*
 * Keeps an immutable ELState consistent after edits, caret moves, viewport changes and
 * context-menu requests. Each public method takes an ELState and returns a new one built through
 * setters. The usual path redraws through RenderAutomaton and repairs the caret through
 * CaretUpdater. Geom then turns the caret into an RSSel, and ManipInfo queries on that selection
 * fill in style, border style, report-level state (expression info, entity stack, modifiers,
 * links) and the ActionsEnabled flags, with the context menu refreshed last. mkInitialState builds
 * the first ELState from a report, data and visual flags, then runs the same refresh steps over
 * it.
 */
package lorvotec.logic.impl;

import lorvotec.config.VisualFlags;
import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.CaretPosArray;
import lorvotec.geom.intf.types.CaretPosDict;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.VisibleSelections;
import lorvotec.geom.intf.types.VisibleSelectionsDict;
import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.FontStyleHelper;
import lorvotec.logic.common.LogicErr;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.impl.helpers.DataPtrHelper;
import lorvotec.logic.intf.types.ActionsEnabled;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.CaretState;
import lorvotec.logic.intf.types.ContextAction;
import lorvotec.logic.intf.types.ContextMenuInternalState;
import lorvotec.logic.intf.types.CurrentPageNo;
import lorvotec.logic.intf.types.DragColumn;
import lorvotec.logic.intf.types.DragState;
import lorvotec.logic.intf.types.ELOptions;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.ExprErrorKind;
import lorvotec.logic.intf.types.ExprInfoOption;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.HeadersEditState;
import lorvotec.logic.intf.types.InsertState;
import lorvotec.logic.intf.types.ListingError;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.OpenContextMenuState;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.RenderCaretState;
import lorvotec.logic.intf.types.RenderState;
import lorvotec.logic.intf.types.ReportLState;
import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.intf.types.UndoQueue;
import lorvotec.logic.intf.types.UndoState;
import lorvotec.logic.intf.types.ViewportWindow;
import lorvotec.logic.intf.types.WalkState;
import lorvotec.logic.odl_rs.ExpressionHelper;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.undo.ReportUndo;
import lorvotec.manip.intf.types.AdvExprKind;
import lorvotec.manip.intf.types.ContentLinkWithPtr;
import lorvotec.manip.intf.types.DataPtr;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.manip.intf.types.ManipBorderStyle;
import lorvotec.manip.intf.types.ManipStyle;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.renderschema.RenderDoc;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ContentModifierDataArrays;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IdentGenSeed;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableSel;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;

import ocean.common.Err;

public class Updating {
  
  private final Geom geom;
  private final ManipInfo manip;
  /**
   * User key under which mkInitialState stores the first caret in CaretPosDict and the first
   * VisibleSelections.
   */
  private static final String initID = "localUser";
  /**
   * mkInitialState sets this seed on every incoming report, replacing whatever seed the report
   * carried.
   */
  private static final IdentGenSeed DEFAULT_SEED = IdentGenSeed.create("", 0);
  /**
   * The constructor builds these three helpers from the injected geom, erSchema and manip, so each
   * one sees the same schema and layout engine as this class.
   */
  private final RenderAutomaton render;
  private final CaretUpdater cupdater;
  private final ContextMenuUpdater ctxMenuUpd;
  private final ERSchema erSchema;
  private final UFNames ufNames;
  
  public Updating(Geom geom, ManipInfo manip, ERSchema erSchema, UFNames ufNames) {
    super();
    this.geom = geom;
    this.manip = manip;
    this.erSchema = erSchema;
    this.ufNames = ufNames;
    render = new RenderAutomaton(geom);
    cupdater = new CaretUpdater(geom);
    ctxMenuUpd = new ContextMenuUpdater(erSchema, manip);
  }
  
  public ELState updateView(ELState els) {
    els = render.updateView(els);
    return els;
  }
  
  /**
   * Redraws with the flag set to true before the caret-state change. updateDrawing uses the
   * opposite order and passes false to both calls.
   */
  public ELState updateGeomDoc(ELState els) {
    els = render.updateDrawing(els, true);
    els = render.caretStateChange(els, false);
    return els;
  }
  
  /**
   * Runs the caret-state change before the redraw, and passes false to updateDrawing, unlike
   * updateGeomDoc.
   */
  public ELState updateDrawing(ELState els) {
    els = render.caretStateChange(els, false);
    els = render.updateDrawing(els, false);
    return els;
  }
  
  /**
   * Overlays onto bd only the attributes that mbs actually carries; a null getter result keeps
   * bd's current value. Example: if mbs has only a thickness, the result keeps bd's line style and
   * color and takes the new thickness.
   */
  private BorderLine setBdLine(BorderLine bd, ManipBorderStyle mbs) {
    final LineStyle fontWeight = mbs.tryGetLineStyle();
    if(fontWeight != null) {
      bd = bd.setLineStyle(fontWeight);
    }
    final Length fontSize = mbs.tryGetThickness();
    if(fontSize != null) {
      bd = bd.setThickness(fontSize);
    }
    final Color fontColor = mbs.tryGetColor();
    if(fontColor != null) {
      bd = bd.setColor(fontColor);
    }
    return bd;
  }
  
  /**
   * Builds a fresh BdStyle whose six side slots start as null. Only the shared line is carried
   * over from the current els style, merged with mbs. A side is filled only when mbs reports it,
   * so sides set earlier in els but absent from mbs end up null instead of being kept.
   */
  private ELState setBdStyle(ELState els, ManipBorderStyle mbs) {
    BorderLine bd = els.getBdStyle().getBdLine();
    bd = setBdLine(bd, mbs);
    BdStyle bdStyle = BdStyle.create(null, null, null, null, null, null, bd);
    
    final RSBorderLine bottom = mbs.tryGetBottom();
    if(bottom != null) {
      bdStyle = bdStyle.setBottom(convert(bottom));
    }
    
    final RSBorderLine top = mbs.tryGetTop();
    if(top != null) {
      bdStyle = bdStyle.setTop(convert(top));
    }
    
    final RSBorderLine left = mbs.tryGetLeft();
    if(left != null) {
      bdStyle = bdStyle.setLeft(convert(left));
    }
    
    final RSBorderLine right = mbs.tryGetRight();
    if(right != null) {
      bdStyle = bdStyle.setRight(convert(right));
    }
    
    final RSBorderLine vert = mbs.tryGetVertical();
    if(vert != null) {
      bdStyle = bdStyle.setVertInner(convert(vert));
    }
    
    final RSBorderLine horiz = mbs.tryGetHorizontal();
    if(horiz != null) {
      bdStyle = bdStyle.setHorizInner(convert(horiz));
    }
    
    return els.setBdStyle(bdStyle);
  }
  
  /**
   * Copies style, thickness and color one-to-one from the report-schema border line into the
   * logic-layer BorderLine.
   */
  private BorderLine convert(RSBorderLine line) {
    return BorderLine.create(line.getLineStyle(), line.getThickness(), line.getColor());
  }
  
  /**
   * A caret counts as no selection, and the normal, grid, table and iter kinds count as a
   * selection. Any other RSSel kind throws, so adding a new kind means updating this method.
   */
  private boolean isSelection(RSSel curSel) {
    if(curSel.isCaret()) {
      return false;
    }
    if(curSel.isNormal() || curSel.isGrid() || curSel.isTable() || curSel.isIter()) {
      return true;
    }
    throw Err.errM(curSel);
  }
  
  /**
   * Order: style and border style are read from the current caret before the caret is repaired.
   * The repair at the end therefore does not affect the style computed in this call.
   */
  private ELState updateCurStyle(ELState els) {
    final ELStyle style = getSelStyle(els);
    final ManipBorderStyle bStyle = getBorderStyle(els, geom, manip);
    els = setBdStyle(els, bStyle);
    els = els.setStyle(style);
    els = validateCaretPos(els);
    return els;
  }
  
  /**
   * Widens a caret into a one-cell table selection when the last edge of its prefix path enters a
   * table cell. Otherwise it returns sel unchanged, and that also covers an empty path. Example: a
   * path ending in a table edge with row 2, col 1 drops that edge and keeps kind and the edge
   * position. The result is a table selection from (2,1) to (2,1). Grid and iter edges pass
   * through; any other edge kind throws.
   */
  private static RSSel borderSel(RSSel sel, final RSCaret cr) {
    RSReportContPtr prefix = cr.getPrefix();
    RSContentPtr ptr = prefix.getPtr();
    if(ptr.size() == 0) {
      //just return current selection
    }
    else {
      RSContentEdge edge = ptr.get(ptr.size() - 1);
      RSContentElemEdge elemEdge = edge.getElemEdge();
      if(elemEdge.isTable()) {
        ReportElemPtr kind = prefix.getKind();
        int row = elemEdge.asTable().getRow();
        int col = elemEdge.asTable().getCol();
        ptr = ptr.remove(ptr.size() - 1);
        // The element pointer names the table itself: the parent path without the cell edge, plus
        // the position of that edge.
        RSContentElemPtr elemPtr = RSContentElemPtr.create(RSReportContPtr.create(kind, ptr), edge.getPos());
        sel = RSSel
            .createTable(RSTableSel.create(elemPtr, RSTableSelPtr.create(row, col), RSTableSelPtr.create(row, col)));
      }
      else if(elemEdge.isGrid()) {
        //just return current selection -- grid, iter grid header or footer
      }
      else if(elemEdge.isIter()) {
        //just return current selection -- grid, iter grid header or footer
      }
      else {
        throw LogicErr.err();
      }
    }
    return sel;
  }
  
  /**
   * For a caret, the manip style is merged onto the current editor style, and the font option is
   * then combined with the default font through StyleUtils.updateFontOption. For any real
   * selection, the manip result is converted as a paragraph style and the current editor style is
   * not used.
   */
  private ELStyle getSelStyle(final ELState els) {
    RSSel sel = getCurSel(els);
    final ManipStyle style = manip.getSelectionStyle(ELStateHelper.getReport(els), sel,
        FontStyleHelper.convert(els.getStyle()));
    if(sel.isCaret()) {
      ELStyle estyle = StyleUtils.createCurrentElemStyleForManip(style, els.getStyle());
      FontOption fo = estyle.getFont();
      fo = StyleUtils.updateFontOption(fo, getInitialFont());
      return estyle.setFont(fo);
    }
    else {
      return StyleUtils.convertManipParStyle(style);
    }
  }
  
  /**
   * Can return null, for example when no data pointer applies. The chart selection from
   * ReportLState is passed along so chart elements can resolve to a pointer.
   */
  private DataPtr tryGetDataPtr(final ELState els, RSSel sel) {
    return manip.tryGetDataPtr(els.getState().getReport(), sel, els.getReportLState().getChartSelection());
  }
  
  private RSSel getCurSel(final ELState els) {
    return geom.interpretCaretAsSelection(ELStateHelper.getReportWithData(els), ELStateHelper.getCaretPos(els));
  }
  
  /**
   * Public and static so other classes can get the border style without an Updating instance. A
   * caret goes through borderSel first, so a caret inside a table cell reports that cell's
   * borders. The four selection kinds pass unchanged; any other kind throws.
   */
  public static ManipBorderStyle getBorderStyle(final ELState els, final Geom geom, final ManipInfo manipInfo) {
    RSSel sel = geom.interpretCaretAsSelection(ELStateHelper.getReportWithData(els), ELStateHelper.getCaretPos(els));
    if(sel.isCaret()) {
      sel = borderSel(sel, sel.asCaret());
    }
    else if(sel.isGrid() || sel.isIter() || sel.isNormal() || sel.isTable()) {
      //not modifying sel
    }
    else {
      throw LogicErr.err();
    }
    return manipInfo.getBorderStyle(ELStateHelper.getReport(els), sel,
        FontStyleHelper.convert(els.getStyle()));
  }
  
  /**
   * Order matters: redraw with the full flag, repair the caret against the new layout, reset the
   * walk state, and clear any chart selection. Then pretty-print formulas if they are shown, and
   * finally refresh undo, style, report state and actions.
   */
  public ELState updateReportAndCaretPos(ELState els, boolean updateCurStyle) {
    els = render.updateDrawing(els, true);
    els = validateCaretPos(els);
    els = els.setWalk(WalkState.createInitial());
    els = ELStateHelper.setChartSelection(els, RSChartElemPtr.createNone());
    els = updatePrittyExpr(els);
    return doUpdateCaret(els, updateCurStyle);
  }
  
  /**
   * Shorthand for the full caret refresh, which always recomputes the current style.
   */
  private ELState doUpdateCaret(ELState els) {
    return doUpdateCaret(els, true);
  }
  
  /**
   * Undo flags are set first. The caret-state change runs only when there is no real selection or
   * a go-to-caret is requested. It reads isSelection, so updateReportLState must run before it.
   * Action flags come last.
   */
  private ELState doUpdateCaret(ELState els, boolean updateCurStyle) {
    els = updateUndo(els);
    if(updateCurStyle) {
      els = updateCurStyle(els);
    }
    els = updateReportLState(els);
    if(!els.getReportLState().getIsSelection() || ELStateHelper.getGoToCaret(els)) {
      els = render.caretStateChange(els, true);
    }
    els = updateActionsEnabled(els);
    return els;
  }
  
  /**
   * updateExprInfo runs first, and its result is stored in ReportLState before the other fields
   * are set. The entity stack, content modifiers, links and selection flag are all derived from
   * the same RSSel. The header/footer editing option is then synced from ELStateHelper.
   */
  private ELState updateReportLState(ELState els) {
    els = updateExprInfo(els);
    RSSel sel = getCurSel(els);
    final ReportSchema rs = ELStateHelper.getReport(els);
    ReportLState state = els.getReportLState();
    state = state.setEntityStack(manip.getCurrentEntityStack(rs, sel, erSchema));
    state = state.setSelections(geom.getContentModifiers(ELStateHelper.getReportWithData(els), sel));
    state = state.setLinks(manip.getCurrentRptLinks(els, sel));
    state = state.setIsSelection(isSelection(sel));
    els = els.setReportLState(state);
    els = els.setOptions(els.getOptions().setEditHeaderFooter(ELStateHelper.isHeaderFooterEdited(
        els)));
    return els;
  }
  
  /**
   * Combines the manip expression info for the selection with any data error found for it.
   * ExprOptionConverter turns both into the ExprInfoOption stored in ReportLState.
   */
  private ELState updateExprInfo(ELState els) {
    final RSSel sel = getCurSel(els);
    final ReportSchema rs = ELStateHelper.getReport(els);
    final ExprOption exprOpt = manip.getExprInfo(erSchema, rs, sel);
    final ExprErrorKind kind = tryGetErrorKind(els, sel);
    final ExprInfoOption exprInfo = ExprOptionConverter.convertToExprInfoOption(exprOpt, manip,
        erSchema, ufNames, kind);
    final ReportLState state = els.getReportLState().setExpr(exprInfo);
    return els.setReportLState(state);
  }
  
  /**
   * An expression error wins over a listing error, and the listing is looked up only when no
   * expression error exists. Null results when there is no data pointer or when neither error is
   * present.
   */
  private ExprErrorKind tryGetErrorKind(final ELState els, final RSSel sel) {
    final DataPtr dataPtr = tryGetDataPtr(els, sel);
    if(dataPtr != null) {
      final TreeData data = els.getData().getData();
      final DataErrorInfo error = DataPtrHelper.tryGetExprError(dataPtr, data);
      if(error != null) {
        return ExprErrorKind.createExpr(error);
      }
      else {
        final ListingError listing = DataPtrHelper.tryGetErrorListing(dataPtr, data);
        if(listing != null) {
          return ExprErrorKind.createListing(listing);
        }
      }
    }
    return null;
  }
  
  /**
   * Only when formulas are shown, the report in ReportState is replaced by the pretty-printed
   * version. Otherwise els is returned unchanged.
   */
  private ELState updatePrittyExpr(ELState els) {
    if(els.getOptions().getShowFormulas()) {
      ReportState state = els.getState();
      state = state.setReport(manip.prettyPrint(state.getReport(), erSchema, ufNames));
      els = els.setState(state);
    }
    return els;
  }
  
  /**
   * Lighter than updateReportAndCaretPos: it refreshes only expression info, formula text, drawing
   * and caret. Undo flags, style, the rest of ReportLState and action flags are left as they are.
   */
  public ELState updateOperation(ELState els) {
    els = updateExprInfo(els);
    els = updatePrittyExpr(els);
    els = render.updateDrawing(els, true);
    els = validateCaretPos(els);
    return render.caretStateChange(els, true);
  }
  
  /**
   * Asks CaretUpdater to repair the caret against the current report and data, then writes the
   * result back into els. Callers run it after redraws so that a caret pointing into removed
   * content is corrected.
   */
  private ELState validateCaretPos(ELState els) {
    CaretPos cp = ELStateHelper.getCaretPos(els);
    ReportWithData rd = ELStateHelper.getReportWithData(els);
    cp = cupdater.repairCaretPos(els, rd, cp);
    els = ELStateHelper.setCaretPos(els, cp);
    return els;
  }
  
  /**
   * Redraws with the flag false and then runs the full caret refresh, including style.
   */
  public ELState updateCaret(ELState els) {
    els = render.updateDrawing(els, false);
    return doUpdateCaret(els);
  }
  
  /**
   * canUndo is true when the undo queue holds at least one command, and canRedo when the redo list
   * is non-empty. Example: 3 commands and 0 redo entries give canUndo true and canRedo false.
   */
  private ELState updateUndo(ELState els) {
    final UndoQueue queue = els.getUndo();
    ActionsEnabled ae = els.getActionsEnabled();
    UndoState undo = ae.getUndo();
    undo = undo.setCanUndo(queue.getCmds().size() > 0);
    undo = undo.setCanRedo(queue.getRedo().size() > 0);
    els = els.setActionsEnabled(ae.setUndo(undo));
    return els;
  }
  
  public ELState updateDragState(ELState els, DragState state) {
    els = els.setDrag(state);
    return els;
  }
  
  /**
   * Wraps the column in a column drag state and stores it like any other drag state.
   */
  public ELState updateDragColumn(ELState els, DragColumn column) {
    return updateDragState(els, DragState.createColumn(column));
  }
  
  /**
   * The geom parameter shadows the field of the same name, and layout and drawing here use the
   * parameter. The report gets the fixed seed and has its expressions converted against the schema
   * and the UF expressions before anything is laid out. The caret starts at the beginning of the
   * main content.
   */
  public ELState mkInitialState(Geom geom, ReportSchema rs, LimitedTreeData data, UFSchema ufn,
      boolean convert, ERSchema schema, SimpleDataDict sdd, VisualFlags vf) {
    boolean showSpecialSigns = vf.getShowSpecialSigns();
    boolean showTableLines = vf.getShowTableLines();
    boolean showAllVariables = vf.getShowAllVariables();
    boolean showFormulas = vf.getShowFormulas();
    boolean editHeaderFooter = false;
    DataMode dm;
    // Formula mode draws formula text instead of data; otherwise the data is placed in the mode
    // body.
    if(showFormulas) {
      dm = DataMode.create(DataModeKind.createNormal(), DataModeBody.createShowFormulas(), sdd);
    }
    else {
      dm = DataMode.create(DataModeKind.createNormal(), DataModeBody.createData(data), sdd);
    }
    PageBreaks pbreaks = geom.mkEmptyPageBreaks();
    rs = rs.setSeed(DEFAULT_SEED);
    rs = manip.convertExpressions(rs, schema, ufn.getExprs());
    ReportWithData rdat = ReportWithData.create(rs, dm);
    RSCaret caret = geom.getDocBeginCaret(rdat, ReportElemPtr.createMainContent());
    // Begin and end are the same caret, so the initial state is a collapsed caret, not a
    // selection.
    CaretPos caretPos = CaretPos.create(caret, caret);
    VisibleSelections visSel = VisibleSelections.create(initID, CaretPosArray.EMPTY);
    // Layout starts from empty page breaks, and the breaks it returns replace the empty ones used
    // for the report state.
    GeomDocWithBreaks geomDoc = geom.layoutPageWithCaret(rdat, pbreaks, caret);
    pbreaks = geomDoc.getPbreaks();
    DragState dragState = DragState.createNormal();
    // Header/footer editing is off and no chart element is selected in the first drawing.
    RenderDoc rd = geom.drawDoc(rdat, geomDoc.getGeomDoc(), caretPos, visSel,
        DragVisUtils.getVis(dragState), showSpecialSigns, showTableLines, showAllVariables,
        editHeaderFooter, 0, 1, RSChartElemPtr.createNone());
    ELStyle es = getInitialStyle();
    BdStyle style = getInitialBdStyle();
    CaretPosDict caretPosDict = CaretPosDict.EMPTY.put(initID, caretPos);
    
    HeadersEditState headersEditState = HeadersEditState.createNotEdited();
    VisibleSelectionsDict vSel = VisibleSelectionsDict.EMPTY.put(visSel);
    ReportState state = ReportState.create(caretPosDict, vSel, rs, geomDoc.getPbreaks(),
        headersEditState);
    ReportLState rlState = ReportLState.create(ExprInfoOption.createNone(), false,
        ContentModifierDataArrays.EMPTY, RSContentLinksPath.EMPTY, EntityStack.create(EnvStack.EMPTY),
        RSChartElemPtr.createNone());
    // The undo queue is seeded from this initial report state.
    UndoQueue undo = ReportUndo.createInitialUndoState(state);
    RenderState renderState = RenderState.mkDrawPage(CurrentPageNo.create(0), 0);
    int visiblePages = 2;
    // Every ActionsEnabled flag starts false; the update calls after construction recompute them
    // from the initial caret.
    ELState els = ELState.create(rd, es, style, visiblePages, renderState,
        CaretState.create(RenderCaretState.create(0, true, false), true), true, state, rlState, data,
        WalkState.createInitial(), dragState, AutoScroll.createNone(), showFormulas, initID,
        RSClipboard.createEmpty(),
        getInitialOptions(showSpecialSigns, showTableLines, showAllVariables, showFormulas,
            editHeaderFooter),
        MouseCursor.createArrow(), undo, RSClipboard.createEmpty(),
        ActionsEnabled.create(false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false,
            InsertState.create(false, false), UndoState.create(false, false), false, false),
        ContextMenuInternalState.createClosed(), sdd, ArgNamesDict.EMPTY);
    // Order: the drawing is refreshed first, then style, report-level state and action flags. The
    // border flag is set last, from the initial caret taken as a caret selection.
    els = updateGeomDoc(els);
    els = updateCurStyle(els);
    els = updateReportLState(els);
    els = updateActionsEnabled(els);
    els = updateBordersEnabled(els, RSSel.createCaret(caret));
    return els;
  }
  
  /**
   * All flags are derived from the selection that the current caret denotes. Copy and cut need a
   * real selection, and paste is always enabled. Grouping, chart and image flags come straight
   * from ManipInfo queries on the same selection.
   */
  private ELState updateActionsEnabled(ELState els) {
    ActionsEnabled enabled = els.getActionsEnabled();
    ReportSchema rs = ELStateHelper.getReport(els);
    CaretPos caret = ELStateHelper.getCaretPos(els);
    ReportWithData rd = ELStateHelper.getReportWithData(els);
    RSSel sel = geom.interpretCaretAsSelection(rd, caret);
    enabled = enabled.setCanGroupByEntity(manip.canGroupByEntity(rs, sel));
    enabled = enabled.setCanGroupByExpr(manip.canGroupByExpr(rs, sel));
    enabled = enabled.setCanUngroup(manip.canUngroup(rs, sel));
    enabled = enabled.setCanAddGroupItemByExpr(manip.canAddGroupItemByExpr(rs, sel));
    enabled = enabled.setCanAddGroupItemByEntity(manip.canAddGroupItemByEntity(rs, sel));
    enabled = enabled.setCanRemoveGroupItem(manip.canRemoveGroupItem(rs, sel));
    enabled = enabled.setCanShowGroupByDialog(manip.canShowGroupByDialog(rs, sel));
    
    enabled = enabled.setCanAddMultipleGroupItems(
        manip.canAddMultipleGroupItems(rs, erSchema, sel));
    
    enabled = enabled.setCanCopy(!sel.isCaret());
    enabled = enabled.setCanCut(!sel.isCaret());
    enabled = enabled.setCanPaste(true);
    
    enabled = enabled.setCanAddAgrFuncGeneral(canAddAgrFuncGeneral(rs, sel));
    enabled = enabled.setCanAddAgrFuncMath(canAddAgrFuncMath(rs, sel));
    
    // Sorting needs a grid or iter selection. Default sort and expression filter also need a
    // format expression, and that expression must be a default-sort or filter expression.
    final boolean canSort = manip.isGridOrIterSelected(sel);
    final boolean canFilter = manip.canFilter(rs, sel);
    
    enabled = enabled.setCanSort(canSort);
    final FormatExpr expr = ELStateHelper.tryGetFormatExpr(els);
    if(expr != null) {
      enabled = enabled.setCanDefaultSort(canSort && manip.isDefaultSortExpr(expr.getExpr()));
      enabled = enabled.setCanExprFilter(canFilter && manip.isFilterExr(expr.getExpr()));
    }
    else {
      enabled = enabled.setCanDefaultSort(false);
      enabled = enabled.setCanExprFilter(false);
    }
    // Even with a filter expression, the expression filter stays enabled only if that expression
    // resolves to a non-error type. Example: canFilter true and a filter expression whose type
    // resolves to an error give false.
    enabled = enabled.setCanExprFilter(enabled.getCanExprFilter() && isFilterExprValid(rs, sel));
    enabled = enabled.setCanFilter(canFilter);
    
    enabled = enabled.setIsImage(manip.isImageSelected(rs, sel));
    
    enabled = enabled.setIsChart(manip.isInsideChart(sel, rs));
    enabled = enabled.setIsChart3D(manip.isInside3DChart(rs, sel, erSchema, ufNames));
    enabled = enabled.setIsChartTitleVisible(manip.isChartTitleVisible(rs, sel, erSchema, ufNames));
    enabled = enabled.setIsChartLegendVisible(manip.isChartLegendVisible(rs, sel, erSchema, ufNames));
    enabled = enabled.setIsChartBackgroundVisible(manip.isChartBackgroundVisible(rs, sel, erSchema,
        ufNames));
    enabled = enabled.setIsChartAxeXVisible(manip.isChartAxeXVisible(rs, sel, erSchema, ufNames));
    enabled = enabled.setIsChartAxeYVisible(manip.isChartAxeYVisible(rs, sel, erSchema, ufNames));
    enabled = enabled.setIsChartAxeXLabelsVisible(manip.isChartAxeXLabelsVisible(rs, sel, erSchema,
        ufNames));
    enabled = enabled.setIsChartAxeYLabelsVisible(manip.isChartAxeYLabelsVisible(rs, sel, erSchema,
        ufNames));
    enabled = enabled.setIsChartDataAreaVisible(manip.isChartDataAreaVisible(rs, sel, erSchema, ufNames));
    enabled = enabled.setIsChartHGridVisible(manip.isChartHGridVisible(rs, sel, erSchema, ufNames));
    enabled = enabled.setIsChartHGridWallVisible(manip.isChartHGridWallVisible(rs, sel, erSchema,
        ufNames));
    enabled = enabled.setIsChartVGridWallVisible(manip.isChartVGridWallVisible(rs, sel, erSchema,
        ufNames));
    
    final boolean isInsideTable = manip.isInsideTable(sel);
    final boolean isInsideGrid = manip.isInsideGrid(sel);
    // The first insert flag holds for a grid or a table, the second for a table only.
    enabled = enabled.setInsert(InsertState.create(isInsideGrid || isInsideTable, isInsideTable));
    
    enabled = enabled.setRepositoryLinkActive(isRepositoryLinkActive(caret, rs));
    enabled = enabled.setCanChangeGridIntoChart(manip.canChangeIntoChart(sel, rs));
    
    els = els.setActionsEnabled(enabled);
    
    // The border flag, then the grid flags, then the context menu; the menu goes last so it is
    // built from the flags set above.
    els = updateBordersEnabled(els, sel);
    els = updateGridHeaderAndFooterEnabled(els, rs, sel);
    return updateContextMenu(els, sel, rd);
  }
  
  /**
   * A closed menu is left alone. An opening or opened menu keeps its location and gets a freshly
   * computed action, and is always stored as opened. So a menu opened with updateContextMenu(els,
   * pnt) becomes opened on the next refresh. Any other menu state throws.
   */
  private ELState updateContextMenu(ELState els, RSSel sel, ReportWithData rd) {
    final ContextMenuInternalState state = els.getContextMenuState();
    if(state.isClosed()) {
      return els;
    }
    else {
      Pnt loc;
      if(state.isOpening()) {
        loc = state.asOpening().getLoc();
      }
      else if(state.isOpened()) {
        loc = state.asOpened().getLoc();
      }
      else {
        throw Err.errM(state);
      }
      final ContextAction contextAction = ctxMenuUpd.updateContextAction(els, sel, rd);
      return els.setContextMenuState(
          ContextMenuInternalState.createOpened(OpenContextMenuState.create(loc, contextAction)));
    }
  }
  
  /**
   * Computes the menu action for the selection at the current caret and marks the menu as opening
   * at pnt. The next action refresh turns it into opened.
   */
  public ELState updateContextMenu(ELState els, Pnt pnt) {
    ReportWithData rd = ELStateHelper.getReportWithData(els);
    CaretPos caret = ELStateHelper.getCaretPos(els);
    RSSel sel = geom.interpretCaretAsSelection(rd, caret);
    final ContextAction contextAction = ctxMenuUpd.updateContextAction(els, sel, rd);
    return els.setContextMenuState(ContextMenuInternalState.createOpening(
        OpenContextMenuState.create(pnt, contextAction)));
  }
  
  /**
   * False when there is no current filter expression, no filter environment, or no type can be
   * resolved for the expression in that environment. Otherwise it is valid when the resolved type
   * is not an error.
   */
  private boolean isFilterExprValid(ReportSchema rs, RSSel sel) {
    VarRef curExprOrNull = manip.tryGetCurrentExprForFilter(rs, sel, erSchema);
    if(curExprOrNull == null) {
      return false;
    }
    else {
      ExtendedEnv envOrNull = manip.tryGetCurrentFilterExprEnv(rs, sel, erSchema);
      if(envOrNull == null) {
        return false;
      }
      else {
        ValueExpr valueExpr = curExprOrNull.getQuery().getExpr().getExpr();
        DataType typeOrNull = ExpressionHelper.tryResolveType(envOrNull, valueExpr, erSchema);
        if(typeOrNull == null) {
          return false;
        }
        else {
          return !isError(typeOrNull);
        }
      }
    }
  }
  
  /**
   * Integer, boolean, decimal, string and datetime count as valid and the error type as an error.
   * Any other type throws, so new data types must be added here.
   */
  private boolean isError(DataType type) {
    if(type.isInteger() || type.isBoolean() || type.isDecimal() || type.isString() || type
        .isDatetime()) {
      return false;
    }
    else if(type.isError()) {
      return true;
    }
    else {
      throw Err.errM(type);
    }
  }
  
  /**
   * Border changes are disabled only for a caret sitting before or after an element. Empty
   * content, a caret in a paragraph, and any of the four selection kinds keep them enabled.
   * Unknown caret or selection kinds throw.
   */
  private ELState updateBordersEnabled(ELState els, RSSel sel) {
    ActionsEnabled actionsEnabled = els.getActionsEnabled();
    boolean state = true;// default state
    if(sel.isCaret()) {
      final RSCaret caret = sel.asCaret();
      final RSCaretPtr r = caret.getSufix();
      if(r.isEmptyContent()) {
        //default state...
      }
      else if(r.isInside()) {
        final RSCaretElemPtr r1 = r.asInside().getElemPtr();
        if(r1.isBeforeElem() || r1.isAfterElem()) {
          state = false;
        }
        else if(r1.isPar()) {
          //default state...
        }
        else {
          throw Err.errM(r1);
        }
      }
      else {
        throw Err.errM(r);
      }
    }
    else if(sel.isNormal() || sel.isGrid() || sel.isTable() || sel.isIter()) {
      //default state...
    }
    else {
      throw Err.errM(sel);
    }
    return els.setActionsEnabled(actionsEnabled.setCanChangeBorders(state));
  }
  
  /**
   * Only a collapsed caret can activate it, and only when a content link is found at the caret and
   * its destination is a repository link, not an external one.
   */
  private boolean isRepositoryLinkActive(CaretPos caret, ReportSchema rs) {
    if(caret.getEnd().eq(caret.getBeg())) {
      final ContentLinkWithPtr link = manip.tryFindContentLink(caret.getEnd(), rs);
      return link != null && !isExternal(link.getLink().getLinkDest()) ? true : false;
    }
    return false;
  }
  
  /**
   * Repository destinations return false and external ones true; any other destination kind
   * throws.
   */
  private static boolean isExternal(RSContentLinkDest linkDest) {
    if(linkDest.isRepository()) {
      return false;
    }
    else if(linkDest.isExternal()) {
      return true;
    }
    throw Err.errM(linkDest);
  }
  
  /**
   * Without a grid at the selection, every grid flag is reset to false. With a grid, the header
   * and footer flags reflect which parts exist. The show-page-header and show-page-footer flags
   * copy the part's always setting, and are false when that page part is missing.
   */
  private ELState updateGridHeaderAndFooterEnabled(ELState els, ReportSchema rs, RSSel sel) {
    ActionsEnabled enabled = els.getActionsEnabled();
    RSGrid grid = manip.tryGetRSGrid(rs, sel);
    if(grid == null) {
      enabled = enabled.setIsGrid(false);
      
      enabled = enabled.setIsGridFooter(false);
      enabled = enabled.setIsGridHeader(false);
      
      enabled = enabled.setIsGridPageFooter(false);
      enabled = enabled.setIsGridPageHeader(false);
      
      enabled = enabled.setIsShowPageFooter(false);
      enabled = enabled.setIsShowPageHeader(false);
      
      enabled = enabled.setAvoidBreakingGridRows(false);
      
      return els.setActionsEnabled(enabled);
    }
    
    enabled = enabled.setIsGrid(true);
    
    enabled = enabled.setIsGridFooter(grid.tryGetNormalFooter() != null);
    enabled = enabled.setIsGridHeader(grid.tryGetNormalHeader() != null);
    if(grid.tryGetPageFooter() != null) {
      enabled = enabled.setIsGridPageFooter(true);
      enabled = enabled.setIsShowPageFooter(grid.tryGetPageFooter().getAlways());
    }
    else {
      enabled = enabled.setIsGridPageFooter(false);
      enabled = enabled.setIsShowPageFooter(false);
    }
    if(grid.tryGetPageHeader() != null) {
      enabled = enabled.setIsGridPageHeader(true);
      enabled = enabled.setIsShowPageHeader(grid.tryGetPageHeader().getAlways());
    }
    else {
      enabled = enabled.setIsGridPageHeader(false);
      enabled = enabled.setIsShowPageHeader(false);
    }
    enabled = enabled.setAvoidBreakingGridRows(grid.getAvoidBreakingRows());
    
    return els.setActionsEnabled(enabled);
  }
  
  private ELOptions getInitialOptions(boolean showSpecialSigns, boolean showTableLines,
      boolean showAllVariables, boolean showFormulas, boolean editHeaderFooter) {
    return ELOptions.create(showSpecialSigns, showTableLines, showAllVariables, showFormulas,
        editHeaderFooter);
  }
  
  /**
   * Starts with no per-side borders, only the shared default line.
   */
  private BdStyle getInitialBdStyle() {
    return BdStyle.create(null, null, null, null, null, null, Defaults.getBorderDefaultLine());
  }
  
  /**
   * Starts from the default font, alignment, direction, line spacing and indent. The other style
   * slots and all four margin modifiers are null.
   */
  private ELStyle getInitialStyle() {
    
    return ELStyle.create(getInitialFont(), null, null, null, null, null,
        MarginModify.create(null, null, null, null), Defaults.getDefaultTextAlign(),
        Defaults.getDefaultDirection(), Defaults.getDefaultLineSpacing(),
        Defaults.getDefaultTextIndent());
  }
  
  private FontOption getInitialFont() {
    return Defaults.getDefaultFont();
  }
  
  /**
   * The caret-state change runs only when the window's go-to-caret flag differs from the one in
   * the render caret state. The viewport is then updated to the window's first page and page
   * count.
   */
  public ELState setViewportWindow(ELState els, ViewportWindow window) {
    
    if(els.getCaretState().getRcs().getGoToCaret() != window.getGoToCaret()) {
      els = render.caretStateChange(els, window.getGoToCaret());
    }
    return render.updateViewportWindow(els, window.getFirstPageNo(), window.getVisiblePages());
  }
  
  /**
   * Only a caret can take a general aggregate; the exists kind is used for the check. The four
   * selection kinds give false, and any other kind throws.
   */
  private boolean canAddAgrFuncGeneral(ReportSchema rs, RSSel sel) {
    if(sel.isCaret()) {
      return manip.canAddExpr(rs, sel.asCaret(), AdvExprKind.createExists());
    }
    else if(sel.isNormal() || sel.isGrid() || sel.isTable() || sel.isIter()) {
      return false;
    }
    throw LogicErr.err();
  }
  
  /**
   * Same as canAddAgrFuncGeneral, but the check uses the sum kind to decide whether a math
   * aggregate fits.
   */
  private boolean canAddAgrFuncMath(ReportSchema rs, RSSel sel) {
    if(sel.isCaret()) {
      return manip.canAddExpr(rs, sel.asCaret(), AdvExprKind.createSum());
    }
    else if(sel.isNormal() || sel.isGrid() || sel.isTable() || sel.isIter()) {
      return false;
    }
    throw LogicErr.err();
  }
  
}
