/*
 * Represents each editor command as one immutable LogicCmd. Its int variant, 0 to 133, picks the
 * kind, and its value field holds the argument: boxed when primitive, or bundled into a
 * sub-command object when a kind has several arguments. Commands come only from the static create
 * and mk factories and are read with matching is and as methods, each as method casting the shared
 * value. Argument-free kinds reuse one shared instance each. MMConv links the one-method MM
 * receiver with the typed MMIntf in both directions: MyMMIntf packs each typed call into a
 * command, and MyMM decodes a command back into that call.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.config.VisualFlags;
import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.logic.intf.types.AdvExprKind;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.logic.intf.types.CaretMove;
import lorvotec.logic.intf.types.ELMouseEvent;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.FilterExpr;
import lorvotec.logic.intf.types.FirstLastInsertPgNr;
import lorvotec.logic.intf.types.HTabSettingsModify;
import lorvotec.logic.intf.types.HeaderFooterModify;
import lorvotec.logic.intf.types.HeaderFooterStyle;
import lorvotec.logic.intf.types.ImageScale;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.MarginSide;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;
import lorvotec.logic.intf.types.PageSetup;
import lorvotec.logic.intf.types.ParElem;
import lorvotec.logic.intf.types.ParSettingsModify;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.SearchParams;
import lorvotec.logic.intf.types.SpecialHeadersPresence;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.logic.intf.types.ViewportWindow;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFDefKey;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ufn.intf.types.UFUserDefEnt;
import lorvotec.ufn.intf.types.UFUserDefRel;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A logic update command.
 */
public class LogicCmd implements ImmObject {

    // ===public static ==========================================================

    private static final int TYPE_HASH = 2087049500;

    /**
     * Typed receiver for commands, with one method per command kind. Its parameter lists match the
     * arguments the factories below take, so a call here and a LogicCmd built from the same
     * arguments carry the same data. MMConv.asIntf supplies an implementation that turns every
     * call into a LogicCmd, and MMConv.asSimple consumes an implementation by dispatching commands
     * to it.
     */
    public static interface MMIntf {

        /**
         * Argument-free methods such as this one correspond to variants whose command is a shared
         * constant. MyMM calls them after a bare is test with no as read, because such commands
         * hold a null value.
         */
        public void resetState();
        public void setAutoScroll(AutoScroll data);
        public void processMouse(ELMouseEvent evt);
        public void contextMenuClosed(Pnt p);
        public void processKey(String inChar);
        public void selectAll();
        public void modifyFont(StyleModify p);
        public void modifyBorder(BorderModify b);
        /**
         * The three arguments travel together as one ExternalDragCmd payload under variant 8. MyMM
         * reads them back with getLoc, getClipboard and getRealExternal, in this same order.
         */
        public void externalDrag(Loc loc, RSClipboard clipboard, boolean realExternal);
        /**
         * Five arguments are bundled into a single ExternalDragStopCmd under variant 9. MyMM
         * restores them with the getters for loc, clipboard, selected remapper, real-external flag
         * and force-paste-at-place flag, in this parameter order.
         */
        public void externalDragStop(Loc loc, RSClipboard clipboard,
            SelectedRemapperArray selectedRemapper, boolean realExternal, boolean forcePasteAtPlace);
        public void externalDragCancel();
        public void mouseDraggedCancel();
        public void mouseDraggedOutside();
        public void mouseDroppedOutside(boolean forcePastAtPlace);
        public void toggleShowSpecialSigns();
        public void toggleShowTableLines();
        public void toggleShowAllVariables();
        public void changeTextAlign(RSTextAlign value);
        public void changeHAlign(RSHAlign value);
        public void changeVAlign(RSVAlign value);
        public void changeParDirection(RSDirection value);
        public void changeMargins(MarginModify mp);
        public void changeHTabSettings(HTabSettingsModify hts);
        public void changeParSettings(ParSettingsModify hts);
        public void insertHTabPos(RSHTabPos tp);
        /**
         * The primitive long is boxed into a Long when the command is built, because the value
         * field holds an Object. asRemoveHTabPos unboxes it again before this method is reached
         * through MyMM.
         */
        public void removeHTabPos(long tp);
        public void changeBorderLine(BorderLineModify bl);
        public void toggleBorder(BorderQualifier value);

        /**
         * Side and length are stored together as a SetDocMarginCmd under variant 28. MyMM reads
         * getSide and getValue to call back in with the same pair.
         */
        public void setDocMargin(MarginSide side, Length value);
        public void changeHeaderFooterStyle(HeaderFooterStyle value);
        public void changeSpecialHeaders(SpecialHeadersPresence value);
        /**
         * undo and redo take nothing and map to the shared constants for variants 31 and 32, so
         * every call hands the receiver the same instance.
         */
        public void undo();
        public void redo();
        /**
         * Packed as CreateTableCmd.create(columns, rows) and read back by getColumns, then
         * getRows. Adding or reordering parameters here needs the same change in both MMConv
         * adapters and in mkCreateTable.
         */
        public void createTable(int columns, int rows);
        public void createChart(ChartDesc ptrAt);
        public void editChart(ChartDesc ptrAt);
        public void changeChartElemStyle(ChartStyleModify chartModify);
        public void deleteChartElem(ChartElemPtr ptrAt);
        public void insertAnchor(RSAnchorData value);
        public void editAnchor(RSAnchorData value);
        public void insertRow();
        public void insertCol();
        public void showHeader();
        public void showFooter();
        /**
         * The LimitedTreeData is stored as the command value itself under variant 44, with no
         * sub-command wrapper.
         */
        public void setData(LimitedTreeData data);
        public void toggleShowFormulas();
        /**
         * The id argument is named as allowing null. It is stored inside a ChangeExpressionCmd and
         * comes back through tryGetExprId, while the expression text comes back through getExpr.
         */
        public void changeExpression(String expr, String exprIdOrNull);
        public void changeExpressionFormat(ExprFormat newFormat);
        public void changeExpressionId(String newExprId);
        public void updateView();
        public void createRptLink(String title, RptLinkDest dest);
        /**
         * Both parts, a ContentSelPos and a LinkModifier, are held by one EditRptLinkCmd under
         * variant 51. The method name is spelled this way throughout, matching the is, as and
         * create members for the same variant.
         */
        public void modifyRptLing(ContentSelPos ptr, LinkModifier modifier);
        public void selectRptLink(int selIndex, int contentIndex);
        public void removeRptLink(int selIndex, int contentIndex);
        /**
         * The last argument is a boxed Boolean whose name allows null. It is passed unchanged into
         * CreateCondSelCmd, and MyMM returns it through tryGetGridCells rather than a plain
         * getter.
         */
        public void createCondSel(String title, String expr,
            RSStyleModifier initStyleModifier, Boolean gridCellsOrNullAll);
        /**
         * The two ints a and b, used the same way by the four methods after this one, reach the
         * sub-command as its ix and ixx values. MyMM passes getIx as a and getIxx as b, so the
         * order survives a round trip.
         */
        public void selectCondSel(int a, int b);
        public void removeCondSel(int a, int b);
        public void moveUpCondSel(int a, int b);
        public void moveDownCondSel(int a, int b);
        public void changeCondSel(int a, int b, CondSelModifierInfo modifier);
        /**
         * Both dictionaries ride together in an ODDLParams payload under variant 60, read back
         * with getQparams for q and getVparams for v.
         */
        public void setODDLParams(EntityParamChangesDict q, ValueParamChangesDict v);
        public void removeOddlParam(ODDLParamKey key);
        public void addArgsToUpdate(ArgNamesDict dict);
        public void removeArgsToUpdate(ArgNamesDict dict);
        public void changeBaseRefOrderExpr(SortOrder index);
        public void defaultSort(boolean b);
        public void changeBaseRefFilterExpr(FilterExpr expr);
        public void insertImage(RSImage image);
        public void changeGridToIter();
        public void changeIterToGrid();
        public void toogleBreakGridRows();
        public void showHideLastPageFooter();
        public void showHideFirstPageHeader();
        public void removePageFooter();
        public void removePageHeader();
        public void removeFooter();
        public void removeHeader();
        public void showPageFooter();
        public void showPageHeader();
        public void setGridHeadersFooters(HeaderFooterModify headersFootersMod);
        public void toggleEditHeaderFooter();
        public void cut();
        public void paste(ClipboardDataToPaste clipboardData,
                          SelectedRemapperArray externalRemapper);
        public void processDelete();
        public void processBackspace();
        public void processCaretMove(CaretMove caretMove);
        public void processParElem(ParElem parElem);
        public void addExpr(AdvExprKind kind);
        public void setUFName(UFSchemaElem elem, UFName ufName,
                              ExprFormat format, DefaultFields fieldsOrNull);
        public void setServerOption(DatabaseServerOption serverOption);
        public void setUFNames(UFNames ufNames);
        public void removeUFName(UFSchemaElem elem);
        public void setUFExpr(UFExpr ufExpr);
        public void removeUFExpr(EntityAttrRef refs);
        public void addUFExprs(UFPotExprs exprs);
        public void addUserDefRel(UFUserDefRel rel);
        public void removeUserDefRel(String relid);
        public void setUserDefRel(UFUserDefRel rel);
        public void putUserDefEnt(UFUserDefEnt ent);
        public void removeUserDefEnt(String entid);
        public void putUserDefKeys(UFDefKey key);
        public void setPrivileges(SchemaPrivileges privileges);
        public void setViewportWindow(ViewportWindow viewportWindow);
        /**
         * Seven values travel as one InitStateCmd under variant 103. MyMM reads them back with
         * getReport, getData, getUfn, getConvert, getFileSchema, getSdd and getVf, in this
         * parameter order.
         */
        public void initState(ReportSchema reportSchema, LimitedTreeData initData,
                              UFSchema ufSchema, boolean convert, ERSchema fileSchema,
                              SimpleDataDict sdd, VisualFlags flags);
        public void initUfs(UFSchema ufSchema);
        /**
         * close maps to the shared constant for variant 105; like the other argument-free kinds,
         * it carries no value for the receiver to read.
         */
        public void close();
        public void expandOuter();
        public void expandInner();
        public void groupByExprs();
        public void groupByEntity();
        public void ungroup();
        public void addGroupItemByExpr();
        public void addGroupItemByEntity();
        public void removeGroupItem();
        public void groupByMultipleItems(GroupByExpr exprs);
        public void changeBaseRefGroupByExpr(GroupByExpr expr);
        /**
         * The PageDim is stored as the command value directly under variant 116 and cast back by
         * asChangePageSize.
         */
        public void changePageSize(PageDim ptr);
        public void find(SearchParams searchParams);
        /**
         * Unlike most multi-part kinds, the ViewportCmd argument is stored as the command value
         * directly, without another wrapper, under variant 118.
         */
        public void viewportCmd(ViewportCmd viewport);
        public void scrollLogY(long scrollLogY);
        /**
         * Width and height are bundled into a SetViewSizeAppCmd under variant 120 and restored by
         * getWidth and getHeight, width first.
         */
        public void setViewSize(int width, int height);
        /**
         * incPageNo and setPageNo both carry one int boxed into an Integer. Only variant 121
         * versus 122 keeps one from being read as the other.
         */
        public void incPageNo(int incPageNo);
        public void setPageNo(int pageNo);
        /**
         * The Zoom is stored unwrapped under variant 123.
         */
        public void setZoom(Zoom zoom);
        public void changeTableGridMargin(RSMargin mar);
        public void changePageSetup(PageSetup pageSetup);
        public void changeSimpleDataDict(SimpleDataDict sdd);
        public void changeGridIntoChart(ChartDesc gridIntoChart);
        public void changeChartIntoGrid();
        public void setImageScale(ImageScale scale);
        public void addExpression(String expr, String exprId);
        /**
         * The three page-number settings are stored as one DoInsertPageNumberProcCmd under variant
         * 131 and read back through getHeaderOrFooter, getPageAlign and getFirstLastPgNr.
         */
        public void doInsertPageNumberProc(PageNumberPlace headerOrFooter,
            PageNumberAlign pageAlign, FirstLastInsertPgNr firstLastPgNr);
        /**
         * The VisualFlags object is stored unwrapped under variant 132, while initState carries
         * its own VisualFlags inside InitStateCmd.
         */
        public void setVisualFlags(VisualFlags vf);
        public void insertConstDate(String date);

    } // MMIntf

    /**
     * Single-method receiver that takes a whole command, so one method accepts every kind. MMConv
     * converts between it and the typed MMIntf.
     */
    public static interface MM {
        public void invoke(LogicCmd cmd);
    }

    /**
     * Holds the two adapters between MM and MMIntf. Each conversion wraps its argument in a new
     * object and never unwraps an earlier one, so asSimple(asIntf(m)) forwards through two extra
     * layers before reaching m.
     */
    public static class MMConv {
        /**
         * Returns a typed view whose every method builds the matching LogicCmd and passes it to
         * m.invoke. Nothing else is done with the command.
         */
        public static MMIntf asIntf(MM m) {
            return new MyMMIntf(m);
        }
        /**
         * Returns a receiver whose invoke decodes the command's variant and calls the one MMIntf
         * method for it, unpacking any sub-command into separate arguments.
         */
        public static MM asSimple(MMIntf a) {
            return new MyMM(a);
        }
        /**
         * Packs typed calls into commands. For multi-argument kinds it calls the sub-command's
         * create method and then the matching create factory, the same two steps the mk helpers
         * perform.
         */
        private static class MyMMIntf implements MMIntf {
            public MyMMIntf(MM mm) { this.mm = mm; }
            /**
             * Gets the shared constant for variant 0, so repeated resets hand m.invoke the very
             * same instance.
             */
            public void resetState() {
                mm.invoke(createResetState());
            }
            /**
             * Single-argument kinds go straight to their create factory, which stores the argument
             * as the command value.
             */
            public void setAutoScroll(AutoScroll data) {
                mm.invoke(createSetAutoScroll(data));
            }
            public void processMouse(ELMouseEvent evt) {
                mm.invoke(createProcessMouse(evt));
            }
            public void contextMenuClosed(Pnt p) {
                mm.invoke(createContextMenuClosed(p));
            }
            public void processKey(String inChar) {
                mm.invoke(createProcessKey(inChar));
            }
            public void selectAll() {
                mm.invoke(createSelectAll());
            }
            public void modifyFont(StyleModify p) {
                mm.invoke(createModifyFont(p));
            }
            public void modifyBorder(BorderModify b) {
                mm.invoke(createModifyBorder(b));
            }
            /**
             * Builds the ExternalDragCmd first and wraps it with createExternalDrag, the same two
             * steps as mkExternalDrag(loc, clipboard, realExternal).
             */
            public void externalDrag(Loc loc, RSClipboard clipboard, boolean realExternal) {
                mm.invoke(createExternalDrag(ExternalDragCmd.create(loc, clipboard, realExternal)));
            }
            public void externalDragStop(Loc loc, RSClipboard clipboard,
                SelectedRemapperArray selectedRemapper, boolean realExternal, boolean forcePasteAtPlace) {
                mm.invoke(createExternalDragStop(ExternalDragStopCmd.create(loc, clipboard,
                    selectedRemapper, realExternal, forcePasteAtPlace)));
            }
            public void externalDragCancel() {
                mm.invoke(createExternalDragCancel());
            }
            public void mouseDraggedCancel() {
                mm.invoke(createMouseDraggedCancel());
            }
            public void mouseDraggedOutside() {
                mm.invoke(createMouseDraggedOutside());
            }
            public void mouseDroppedOutside(boolean forcePastAtPlace) {
                // The boolean is boxed by createMouseDroppedOutside, so this method passes it as a
                // primitive. The receiver on the other side gets it back through
                // asMouseDroppedOutside.
                mm.invoke(createMouseDroppedOutside(forcePastAtPlace));
            }
            public void toggleShowSpecialSigns() {
                mm.invoke(createToggleShowSpecialSigns());
            }
            public void toggleShowTableLines() {
                mm.invoke(createToggleShowTableLines());
            }
            public void toggleShowAllVariables() {
                mm.invoke(createToggleShowAllVariables());
            }
            /**
             * The three alignment methods each store their enum-like argument under a separate
             * variant, 17, 18 and 19, so equal-looking values of different alignment types never
             * share a kind.
             */
            public void changeTextAlign(RSTextAlign value) {
                mm.invoke(createChangeTextAlign(value));
            }
            public void changeHAlign(RSHAlign value) {
                mm.invoke(createChangeHAlign(value));
            }
            public void changeVAlign(RSVAlign value) {
                mm.invoke(createChangeVAlign(value));
            }
            public void changeParDirection(RSDirection value) {
                mm.invoke(createChangeParDirection(value));
            }
            public void changeMargins(MarginModify mp) {
                mm.invoke(createChangeMargins(mp));
            }
            public void changeHTabSettings(HTabSettingsModify hts) {
                mm.invoke(createChangeHTabSettings(hts));
            }
            public void changeParSettings(ParSettingsModify hts) {
                mm.invoke(createChangeParSettings(hts));
            }
            public void insertHTabPos(RSHTabPos tp) {
                mm.invoke(createInsertHTabPos(tp));
            }
            /**
             * The long is boxed by createRemoveHTabPos, so m receives a variant 25 command whose
             * value is a Long.
             */
            public void removeHTabPos(long tp) {
                mm.invoke(createRemoveHTabPos(tp));
            }
            public void changeBorderLine(BorderLineModify bl) {
                mm.invoke(createChangeBorderLine(bl));
            }
            public void toggleBorder(BorderQualifier value) {
                mm.invoke(createToggleBorder(value));
            }
            /**
             * Wraps side and length with SetDocMarginCmd.create before createSetDocMargin,
             * matching mkSetDocMargin.
             */
            public void setDocMargin(MarginSide side, Length value) {
                mm.invoke(createSetDocMargin(SetDocMarginCmd.create(side, value)));
            }
            public void changeHeaderFooterStyle(HeaderFooterStyle value) {
                mm.invoke(createChangeHeaderFooterStyle(value));
            }
            public void changeSpecialHeaders(SpecialHeadersPresence value) {
                mm.invoke(createChangeSpecialHeaders(value));
            }
            /**
             * Undo and redo go through shared constants, so no command object is allocated on
             * these calls.
             */
            public void undo() {
                mm.invoke(createUndo());
            }
            public void redo() {
                mm.invoke(createRedo());
            }
            /**
             * CreateTableCmd.create receives columns before rows, the order MyMM relies on when it
             * calls getColumns and getRows.
             */
            public void createTable(int columns, int rows) {
                mm.invoke(createCreateTable(CreateTableCmd.create(columns, rows)));
            }
            /**
             * createChart and editChart both wrap the same ChartDesc type but in different
             * sub-command classes, CreateChartCmd here and EditChartCmd below, under variants 34
             * and 35.
             */
            public void createChart(ChartDesc chart) {
                mm.invoke(createCreateChart(CreateChartCmd.create(chart)));
            }
            public void editChart(ChartDesc chart) {
                mm.invoke(createEditChart(EditChartCmd.create(chart)));
            }
            /**
             * The ChartStyleModify is wrapped in ChangeChartElemStyleCmd and later read back with
             * getChartModify.
             */
            public void changeChartElemStyle(ChartStyleModify style) {
                mm.invoke(createChangeChartElemStyle(ChangeChartElemStyleCmd.create(style)));
            }
            public void deleteChartElem(ChartElemPtr ptr) {
                // The ChartElemPtr goes into a ChangeChartCmd, whose class name is not specific to
                // deletion. Variant 37 alone marks the command as a delete.
                mm.invoke(createDeleteChartElem(ChangeChartCmd.create(ptr)));
            }
            /**
             * Anchor insertion and editing both pass RSAnchorData straight to their factories,
             * variants 38 and 39.
             */
            public void insertAnchor(RSAnchorData value) {
                mm.invoke(createInsertAnchor(value));
            }
            public void editAnchor(RSAnchorData value) {
                mm.invoke(createEditAnchor(value));
            }
            public void insertRow() {
                mm.invoke(createInsertRow());
            }
            public void insertCol() {
                mm.invoke(createInsertCol());
            }
            public void showHeader() {
                mm.invoke(createShowHeader());
            }
            public void showFooter() {
                mm.invoke(createShowFooter());
            }
            /**
             * The data object is stored as given. Equality of two such commands depends on
             * LimitedTreeData.equals.
             */
            public void setData(LimitedTreeData data) {
                mm.invoke(createSetData(data));
            }
            public void toggleShowFormulas() {
                mm.invoke(createToggleShowFormulas());
            }
            /**
             * The id is bundled rather than boxed, so the command value itself is a
             * ChangeExpressionCmd and passes the constructor's non-null check even when the id is
             * null.
             */
            public void changeExpression(String expr, String exprIdOrNull) {
                mm.invoke(createChangeExpression(ChangeExpressionCmd.create(expr, exprIdOrNull)));
            }
            public void changeExpressionFormat(ExprFormat newFormat) {
                mm.invoke(createChangeExpressionFormat(newFormat));
            }
            public void changeExpressionId(String newExprId) {
                mm.invoke(createChangeExpressionId(newExprId));
            }
            public void updateView() {
                mm.invoke(createUpdateView());
            }
            /**
             * Title and destination are wrapped with CreateRptLinkCmd.create in the same order
             * mkCreateRptLink uses.
             */
            public void createRptLink(String title, RptLinkDest dest) {
                mm.invoke(createCreateRptLink(CreateRptLinkCmd.create(title, dest)));
            }
            /**
             * Wraps the position and modifier in EditRptLinkCmd; the method keeps the spelling of
             * its MMIntf declaration.
             */
            public void modifyRptLing(ContentSelPos ptr, LinkModifier modifier) {
                mm.invoke(createModifyRptLing(EditRptLinkCmd.create(ptr, modifier)));
            }
            /**
             * Selecting and removing a report link both build a ContentSelPos from the same two
             * indexes. Only variant 52 here versus 53 for removal tells them apart.
             */
            public void selectRptLink(int selIndex, int contentIndex) {
                mm.invoke(createSelectRptLink(ContentSelPos.create(selIndex, contentIndex)));
            }
            public void removeRptLink(int selIndex, int contentIndex) {
                mm.invoke(createRemoveRptLink(ContentSelPos.create(selIndex, contentIndex)));
            }
            /**
             * Passes the Boolean object through as given. Whatever its value, the LogicCmd
             * constructor's non-null check only sees the CreateCondSelCmd wrapper.
             */
            public void createCondSel(String title, String expr,
              RSStyleModifier initStyleModifier, Boolean gridCellsOrNullAll) {
                mm.invoke(createCreateCondSel(CreateCondSelCmd.create(title, expr, initStyleModifier, gridCellsOrNullAll)));
            }
            /**
             * Each of the five CondSel calls wraps a and b into its own sub-command class. The
             * receiver can tell them apart by variant, 55 to 59, and by payload class.
             */
            public void selectCondSel(int a, int b) {
                mm.invoke(createSelectCondSel(SelectCondSelCmd.create(a, b)));
            }
            /**
             * Remove, move up and move down keep the same a, b order, each in its own sub-command
             * class.
             */
            public void removeCondSel(int a, int b) {
                mm.invoke(createRemoveCondSel(RemoveCondSelCmd.create(a, b)));
            }
            public void moveUpCondSel(int a, int b) {
                mm.invoke(createMoveUpCondSel(MoveUpCondSelCmd.create(a, b)));
            }
            public void moveDownCondSel(int a, int b) {
                mm.invoke(createMoveDownCondSel(MoveDownCondSelCmd.create(a, b)));
            }
            /**
             * The third argument, a CondSelModifierInfo, travels inside ChangeCondSelCmd with the
             * two indexes and comes back through getMod.
             */
            public void changeCondSel(int a, int b, lorvotec.reportschema.CondSelModifierInfo modifier) {
                mm.invoke(createChangeCondSel(ChangeCondSelCmd.create(a, b, modifier)));
            }
            /**
             * Both dictionaries go into one ODDLParams object because a command holds a single
             * value.
             */
            public void setODDLParams(EntityParamChangesDict q, ValueParamChangesDict v) {
                mm.invoke(createSetODDLParams(ODDLParams.create(q, v)));
            }
            public void removeOddlParam(ODDLParamKey key) {
                mm.invoke(createRemoveOddlParam(key));
            }
            public void addArgsToUpdate(ArgNamesDict dict) {
                mm.invoke(createAddArgsToUpdate(dict));
            }
            public void removeArgsToUpdate(ArgNamesDict dict) {
                mm.invoke(createRemoveArgsToUpdate(dict));
            }
            public void changeBaseRefOrderExpr(SortOrder index) {
                mm.invoke(createChangeBaseRefOrderExpr(index));
            }
            /**
             * The boolean becomes a Boolean inside createDefaultSort under variant 65.
             */
            public void defaultSort(boolean b) {
                mm.invoke(createDefaultSort(b));
            }
            public void changeBaseRefFilterExpr(FilterExpr expr) {
                mm.invoke(createChangeBaseRefFilterExpr(expr));
            }
            /**
             * The RSImage is stored as given under variant 67.
             */
            public void insertImage(RSImage image) {
                mm.invoke(createInsertImage(image));
            }
            public void changeGridToIter() {
                mm.invoke(createChangeGridToIter());
            }
            public void changeIterToGrid() {
                mm.invoke(createChangeIterToGrid());
            }
            public void toogleBreakGridRows() {
                mm.invoke(createToogleBreakGridRows());
            }
            public void showHideLastPageFooter() {
                mm.invoke(createShowHideLastPageFooter());
            }
            public void showHideFirstPageHeader() {
                mm.invoke(createShowHideFirstPageHeader());
            }
            public void removePageFooter() {
                mm.invoke(createRemovePageFooter());
            }
            public void removePageHeader() {
                mm.invoke(createRemovePageHeader());
            }
            public void removeFooter() {
                mm.invoke(createRemoveFooter());
            }
            public void removeHeader() {
                mm.invoke(createRemoveHeader());
            }
            public void showPageFooter() {
                mm.invoke(createShowPageFooter());
            }
            public void showPageHeader() {
                mm.invoke(createShowPageHeader());
            }
            public void setGridHeadersFooters(HeaderFooterModify headersFootersMod) {
                mm.invoke(createSetGridHeadersFooters(headersFootersMod));
            }
            public void toggleEditHeaderFooter() {
                mm.invoke(createToggleEditHeaderFooter());
            }
            public void cut() {
                mm.invoke(createCut());
            }
            /**
             * Clipboard data and an external remapper are held together by PasteCmd and read back
             * by getData and getSelectedRemapper.
             */
            public void paste(ClipboardDataToPaste clipboardData,
                              SelectedRemapperArray externalRemapper) {
                mm.invoke(createPaste(PasteCmd.create(clipboardData, externalRemapper)));
            }
            public void processDelete() {
                mm.invoke(createProcessDelete());
            }
            public void processBackspace() {
                mm.invoke(createProcessBackspace());
            }
            public void processCaretMove(CaretMove caretMove) {
                mm.invoke(createProcessCaretMove(ProcessCaretMoveCmd.create(caretMove)));
            }
            public void processParElem(ParElem parElem) {
                mm.invoke(createProcessParElem(ProcessParElemCmd.create(parElem)));
            }
            public void addExpr(AdvExprKind kind) {
                mm.invoke(createAddExpr(kind));
            }
            /**
             * All four values go into one SetUFNameCmd under variant 88. The last is named as
             * possibly null and returns through getFields in MyMM.
             */
            public void setUFName(UFSchemaElem elem, UFName ufName,
                                  ExprFormat format, DefaultFields fieldsOrNull) {
                mm.invoke(createSetUFName(SetUFNameCmd.create(elem, ufName,
                    format, fieldsOrNull)));
            }
            public void setServerOption(DatabaseServerOption serverOption) {
                mm.invoke(createSetServerOption(serverOption));
            }
            public void setUFNames(UFNames ufNames) {
                mm.invoke(createSetUFNames(ufNames));
            }
            public void removeUFName(UFSchemaElem elem) {
                mm.invoke(createRemoveUFName(elem));
            }
            public void setUFExpr(UFExpr ufExpr) {
                mm.invoke(createSetUFExpr(ufExpr));
            }
            public void removeUFExpr(EntityAttrRef refs) {
                mm.invoke(createRemoveUFExpr(refs));
            }
            public void addUFExprs(UFPotExprs exprs) {
                mm.invoke(createAddUFExprs(exprs));
            }
            public void addUserDefRel(UFUserDefRel rel) {
                mm.invoke(createAddUserDefRel(rel));
            }
            public void removeUserDefRel(String relid) {
                mm.invoke(createRemoveUserDefRel(relid));
            }
            public void setUserDefRel(UFUserDefRel rel) {
                mm.invoke(createSetUserDefRel(rel));
            }
            public void putUserDefEnt(UFUserDefEnt ent) {
                mm.invoke(createPutUserDefEnt(ent));
            }
            public void removeUserDefEnt(String entid) {
                mm.invoke(createRemoveUserDefEnt(entid));
            }
            public void putUserDefKeys(UFDefKey key) {
                mm.invoke(createPutUserDefKeys(key));
            }
            public void setPrivileges(SchemaPrivileges privileges) {
                mm.invoke(createSetPrivileges(privileges));
            }
            public void setViewportWindow(ViewportWindow viewportWindow) {
                mm.invoke(createSetViewportWindow(viewportWindow));
            }
            /**
             * Seven values collapse into one InitStateCmd. The boolean convert is held inside it
             * rather than boxed on its own.
             */
            public void initState(ReportSchema reportSchema, LimitedTreeData initData,
                                  UFSchema ufSchema, boolean convert,
                                  ERSchema fileSchema, SimpleDataDict sdd, VisualFlags flags) {
                mm.invoke(createInitState(InitStateCmd.create(reportSchema,
                    initData, ufSchema, convert, fileSchema, sdd, flags)));
            }
            /**
             * initUfs stores only the UFSchema, directly as the value of variant 104.
             */
            public void initUfs(UFSchema ufSchema) {
                mm.invoke(createInitUfs(ufSchema));
            }
            /**
             * Returns the shared variant 105 constant to the receiver.
             */
            public void close() {
                mm.invoke(createClose());
            }
            public void expandOuter() {
                mm.invoke(createExpandOuter());
            }
            public void expandInner() {
                mm.invoke(createExpandInner());
            }
            public void groupByExprs() {
                mm.invoke(createGroupByExprs());
            }
            public void groupByEntity() {
                mm.invoke(createGroupByEntity());
            }
            public void ungroup() {
                mm.invoke(createUngroup());
            }
            public void addGroupItemByExpr() {
                mm.invoke(createAddGroupItemByExpr());
            }
            public void addGroupItemByEntity() {
                mm.invoke(createAddGroupItemByEntity());
            }
            public void removeGroupItem() {
                mm.invoke(createRemoveGroupItem());
            }
            /**
             * Both GroupByExpr methods store the expression unwrapped; only the variant, 114 or
             * 115, separates them.
             */
            public void groupByMultipleItems(GroupByExpr exprs) {
                mm.invoke(createGroupByMultipleItems(exprs));
            }
            public void changeBaseRefGroupByExpr(GroupByExpr expr) {
                mm.invoke(createChangeBaseRefGroupByExpr(expr));
            }
            public void changePageSize(PageDim ptr) {
                mm.invoke(createChangePageSize(ptr));
            }
            public void find(SearchParams searchParams) {
                mm.invoke(createFind(searchParams));
            }
            public void viewportCmd(ViewportCmd viewport) {
                mm.invoke(createViewportCmd(viewport));
            }
            public void scrollLogY(long scrollLogY) {
                mm.invoke(createScrollLogY(scrollLogY));
            }
            /**
             * Builds a SetViewSizeAppCmd from width and height before creating variant 120.
             */
            public void setViewSize(int width, int height) {
                mm.invoke(createSetViewSize(SetViewSizeAppCmd.create(width, height)));
            }
            /**
             * The int is boxed to Integer in createIncPageNo; MyMM gets it back as an int through
             * asIncPageNo.
             */
            public void incPageNo(int incPageNo) {
                mm.invoke(createIncPageNo(incPageNo));
            }
            public void setPageNo(int pageNo) {
                mm.invoke(createSetPageNo(pageNo));
            }
            /**
             * The Zoom object becomes the value of variant 123 with no wrapper.
             */
            public void setZoom(Zoom zoom) {
                mm.invoke(createSetZoom(zoom));
            }
            public void changeTableGridMargin(RSMargin mar) {
                mm.invoke(createChangeTableGridMargin(mar));
            }
            public void changePageSetup(PageSetup pageSetup) {
                mm.invoke(createChangePageSetup(pageSetup));
            }
            public void changeSimpleDataDict(SimpleDataDict sdd) {
                mm.invoke(createChangeSimpleDataDict(sdd));
            }
            /**
             * The chart description is wrapped by ChangeGridIntoChart.create, a sub-command class
             * without the Cmd suffix, and stored under variant 127.
             */
            public void changeGridIntoChart(ChartDesc gridIntoChart) {
                mm.invoke(createChangeGridIntoChart(ChangeGridIntoChart.create(gridIntoChart)));
            }
            public void changeChartIntoGrid() {
                mm.invoke(createChangeChartIntoGrid());
            }
            public void setImageScale(ImageScale scale) {
                mm.invoke(createSetImageScale(scale));
            }
            /**
             * Expression text and id are wrapped in AddExpressionCmd, text first, matching the
             * order getExpr and getId are read in MyMM.
             */
            public void addExpression(String expr, String exprId) {
                mm.invoke(createAddExpression(AddExpressionCmd.create(expr, exprId)));
            }
            /**
             * The three page-number settings are combined by DoInsertPageNumberProcCmd.create
             * before createDoInsertPageNumberProc builds variant 131.
             */
            public void doInsertPageNumberProc(PageNumberPlace headerOrFooter,
                PageNumberAlign pageAlign, FirstLastInsertPgNr firstLastPgNr) {
                mm.invoke(createDoInsertPageNumberProc(DoInsertPageNumberProcCmd
                    .create(headerOrFooter, pageAlign, firstLastPgNr)));
            }
            /**
             * Stores the flags unwrapped under variant 132.
             */
            public void setVisualFlags(VisualFlags vf) {
                mm.invoke(createSetVisualFlags(vf));
            }
            /**
             * The date string is wrapped by InsertConstDateCmd.create, so variant 133 carries a
             * wrapper and not a bare String.
             */
            public void insertConstDate(String date) {
                mm.invoke(createInsertConstDate(InsertConstDateCmd.create(date)));
            }
            /**
             * Receiver for every packed command, set once in the constructor and never reassigned.
             */
            private final MM mm;
        } // MyMMIntf

        /**
         * Decodes commands for a typed receiver, the reverse direction of MyMMIntf.
         */
        private static class MyMM implements MM {
            public MyMM(MMIntf mp) {
                this.mm = mp;
            }
            /**
             * Tests the variant against each kind in turn and makes exactly one call on mm.
             * Multi-argument kinds first read their sub-command, then spread its getters into the
             * call. Every test compares the same variant field, so branch order only affects how
             * many comparisons run: at most one per kind before the final throw.
             */
            public void invoke(LogicCmd cmd) {
                // Variant 0 is tested first. A command matched by no branch falls through every
                // test to throw Err.err() at the end.
                if      (cmd.isResetState()) mm.resetState();
                else if (cmd.isSetAutoScroll()) mm.setAutoScroll(cmd.asSetAutoScroll());
                else if (cmd.isProcessMouse()) mm.processMouse(cmd.asProcessMouse());
                else if (cmd.isContextMenuClosed()) mm.contextMenuClosed(cmd.asContextMenuClosed());
                else if (cmd.isProcessKey()) mm.processKey(cmd.asProcessKey());
                else if (cmd.isSelectAll()) mm.selectAll();
                else if (cmd.isModifyFont()) mm.modifyFont(cmd.asModifyFont());
                else if (cmd.isModifyBorder()) mm.modifyBorder(cmd.asModifyBorder());
                else if (cmd.isExternalDrag()) {
                    // Reads the sub-command once and passes its three parts in the same order
                    // MyMMIntf packed them.
                    final ExternalDragCmd sub = cmd.asExternalDrag();
                    mm.externalDrag(sub.getLoc(), sub.getClipboard(), sub.getRealExternal());
                }
                else if (cmd.isExternalDragStop()) {
                    // Five getters rebuild the original argument list. A new field in
                    // ExternalDragStopCmd would need a getter call added here and a parameter
                    // added to MMIntf.
                    final ExternalDragStopCmd sub = cmd.asExternalDragStop();
                    mm.externalDragStop(sub.getLoc(), sub.getClipboard(),
                        sub.getSelectedRemapper(), sub.getRealExternal(), sub.getForcePasteAtPlace());
                }
                else if (cmd.isExternalDragCancel()) mm.externalDragCancel();
                else if (cmd.isMouseDraggedCancel()) mm.mouseDraggedCancel();
                else if (cmd.isMouseDraggedOutside()) mm.mouseDraggedOutside();
                else if (cmd.isMouseDroppedOutside()) mm.mouseDroppedOutside(cmd.asMouseDroppedOutside());
                else if (cmd.isToggleShowSpecialSigns()) mm.toggleShowSpecialSigns();
                else if (cmd.isToggleShowTableLines()) mm.toggleShowTableLines();
                else if (cmd.isToggleShowAllVariables()) mm.toggleShowAllVariables();
                else if (cmd.isChangeTextAlign()) mm.changeTextAlign(cmd.asChangeTextAlign());
                else if (cmd.isChangeHAlign()) mm.changeHAlign(cmd.asChangeHAlign());
                else if (cmd.isChangeVAlign()) mm.changeVAlign(cmd.asChangeVAlign());
                else if (cmd.isChangeParDirection()) mm.changeParDirection(cmd.asChangeParDirection());
                else if (cmd.isChangeMargins()) mm.changeMargins(cmd.asChangeMargins());
                else if (cmd.isChangeHTabSettings()) mm.changeHTabSettings(cmd.asChangeHTabSettings());
                else if (cmd.isChangeParSettings()) mm.changeParSettings(cmd.asChangeParSettings());
                else if (cmd.isInsertHTabPos()) mm.insertHTabPos(cmd.asInsertHTabPos());
                else if (cmd.isRemoveHTabPos()) mm.removeHTabPos(cmd.asRemoveHTabPos());
                else if (cmd.isChangeBorderLine()) mm.changeBorderLine(cmd.asChangeBorderLine());
                else if (cmd.isToggleBorder()) mm.toggleBorder(cmd.asToggleBorder());
                else if (cmd.isSetDocMargin()) {
                    // Splits the SetDocMarginCmd back into side and length for the two-argument
                    // interface method.
                    final SetDocMarginCmd setDocMargin = cmd.asSetDocMargin();
                    mm.setDocMargin(setDocMargin.getSide(), setDocMargin.getValue());
                }
                else if (cmd.isChangeHeaderFooterStyle()) mm.changeHeaderFooterStyle(cmd.asChangeHeaderFooterStyle());
                else if (cmd.isChangeSpecialHeaders()) mm.changeSpecialHeaders(cmd.asChangeSpecialHeaders());
                else if (cmd.isUndo()) mm.undo();
                else if (cmd.isRedo()) mm.redo();
                else if (cmd.isCreateTable()) {
                    // Columns come first, matching CreateTableCmd.create(columns, rows) in
                    // MyMMIntf and mkCreateTable.
                    final CreateTableCmd createTable = cmd.asCreateTable();
                    mm.createTable(createTable.getColumns(), createTable.getRows());
                }
                else if (cmd.isCreateChart()) {
                    // The create and edit chart branches each read getChart from their own
                    // sub-command class.
                    final CreateChartCmd createChart = cmd.asCreateChart();
                    mm.createChart(createChart.getChart());
                }
                else if (cmd.isEditChart()) {
                    final EditChartCmd editChart = cmd.asEditChart();
                    mm.editChart(editChart.getChart());
                }
                else if (cmd.isChangeChartElemStyle()) {
                    // getChartModify returns the ChartStyleModify given to
                    // ChangeChartElemStyleCmd.create.
                    final ChangeChartElemStyleCmd changeChartElemStyle = cmd.asChangeChartElemStyle();
                    mm.changeChartElemStyle(changeChartElemStyle.getChartModify());
                }
                else if (cmd.isDeleteChartElem()) {
                    // The delete variant carries a ChangeChartCmd, so the pointer is read with
                    // getChartElemPtr.
                    final ChangeChartCmd changeChart = cmd.asDeleteChartElem();
                    mm.deleteChartElem(changeChart.getChartElemPtr());
                }
                else if (cmd.isInsertAnchor()) mm.insertAnchor(cmd.asInsertAnchor());
                else if (cmd.isEditAnchor()) mm.editAnchor(cmd.asEditAnchor());
                else if (cmd.isInsertRow()) mm.insertRow();
                else if (cmd.isInsertCol()) mm.insertCol();
                else if (cmd.isShowHeader()) mm.showHeader();
                else if (cmd.isShowFooter()) mm.showFooter();
                else if (cmd.isSetData()) mm.setData(cmd.asSetData());
                else if (cmd.isToggleShowFormulas()) mm.toggleShowFormulas();
                else if (cmd.isChangeExpression()) {
                    // tryGetExprId returns the id slot that MyMMIntf filled from the exprIdOrNull
                    // argument, so whatever was passed there comes back in the same place.
                    final ChangeExpressionCmd changeExpr = cmd.asChangeExpression();
                    mm.changeExpression(changeExpr.getExpr(), changeExpr.tryGetExprId());
                }
                else if (cmd.isChangeExpressionFormat()) mm.changeExpressionFormat(cmd.asChangeExpressionFormat());
                else if (cmd.isChangeExpressionId()) mm.changeExpressionId(cmd.asChangeExpressionId());
                else if (cmd.isUpdateView()) mm.updateView();
                else if (cmd.isCreateRptLink()) {
                    // Title and destination come back from the CreateRptLinkCmd in the order
                    // createRptLink takes them.
                    final CreateRptLinkCmd rptLink = cmd.asCreateRptLink();
                    mm.createRptLink(rptLink.getTitle(), rptLink.getDest());
                }
                else if (cmd.isModifyRptLing()) {
                    final EditRptLinkCmd rptLink = cmd.asModifyRptLing();
                    mm.modifyRptLing(rptLink.getPtr(), rptLink.getModifier());
                }
                else if (cmd.isSelectRptLink()) {
                    // Both the select branch and the remove branch unpack a ContentSelPos into a
                    // selection index and a content index, the same two ints given to
                    // mkSelectRptLink or mkRemoveRptLink.
                    final ContentSelPos rptLink = cmd.asSelectRptLink();
                    mm.selectRptLink(rptLink.getSelIndex(), rptLink.getContentIndex());
                }
                else if (cmd.isRemoveRptLink()) {
                    final ContentSelPos rptLink = cmd.asRemoveRptLink();
                    mm.removeRptLink(rptLink.getSelIndex(), rptLink.getContentIndex());
                }
                else if (cmd.isCreateCondSel()) {
                    // getSmod supplies the initial style modifier, and tryGetGridCells supplies
                    // the Boolean given as gridCellsOrNullAll.
                    final CreateCondSelCmd condSel = cmd.asCreateCondSel();
                    mm.createCondSel(condSel.getTitle(),
                        condSel.getExpr(), condSel.getSmod(), condSel.tryGetGridCells());
                }
                else if (cmd.isSelectCondSel()) {
                    // The next four CondSel branches follow this shape, each casting to its own
                    // sub-command class before reading getIx and getIxx.
                    final SelectCondSelCmd condSel = cmd.asSelectCondSel();
                    mm.selectCondSel(condSel.getIx(), condSel.getIxx());
                }
                else if (cmd.isRemoveCondSel()) {
                    final RemoveCondSelCmd condSel = cmd.asRemoveCondSel();
                    mm.removeCondSel(condSel.getIx(), condSel.getIxx());
                }
                else if (cmd.isMoveUpCondSel()) {
                    final MoveUpCondSelCmd condSel = cmd.asMoveUpCondSel();
                    mm.moveUpCondSel(condSel.getIx(), condSel.getIxx());
                }
                else if (cmd.isMoveDownCondSel()) {
                    final MoveDownCondSelCmd condSel = cmd.asMoveDownCondSel();
                    mm.moveDownCondSel(condSel.getIx(), condSel.getIxx());
                }
                else if (cmd.isChangeCondSel()) {
                    // ix and ixx fill the a and b parameters, and getMod supplies the
                    // CondSelModifierInfo.
                    final ChangeCondSelCmd condSel = cmd.asChangeCondSel();
                    mm.changeCondSel(condSel.getIx(), condSel.getIxx(), condSel.getMod());
                }
                else if (cmd.isSetODDLParams()) {
                    // q comes from getQparams and v from getVparams, matching the order in which
                    // ODDLParams.create(q, v) received them.
                    final ODDLParams oddl = cmd.asSetODDLParams();
                    mm.setODDLParams(oddl.getQparams(), oddl.getVparams());
                }
                else if (cmd.isRemoveOddlParam()) mm.removeOddlParam(cmd.asRemoveOddlParam());
                else if (cmd.isAddArgsToUpdate()) mm.addArgsToUpdate(cmd.asAddArgsToUpdate());
                else if (cmd.isRemoveArgsToUpdate()) mm.removeArgsToUpdate(cmd.asRemoveArgsToUpdate());
                else if (cmd.isChangeBaseRefOrderExpr()) mm.changeBaseRefOrderExpr(cmd.asChangeBaseRefOrderExpr());
                else if (cmd.isDefaultSort()) mm.defaultSort(cmd.asDefaultSort());
                else if (cmd.isChangeBaseRefFilterExpr()) mm.changeBaseRefFilterExpr(cmd.asChangeBaseRefFilterExpr());
                else if (cmd.isInsertImage()) mm.insertImage(cmd.asInsertImage());
                else if (cmd.isChangeGridToIter()) mm.changeGridToIter();
                else if (cmd.isChangeIterToGrid()) mm.changeIterToGrid();
                else if (cmd.isToogleBreakGridRows()) mm.toogleBreakGridRows();
                else if (cmd.isShowHideLastPageFooter()) mm.showHideLastPageFooter();
                else if (cmd.isShowHideFirstPageHeader()) mm.showHideFirstPageHeader();
                else if (cmd.isRemovePageFooter()) mm.removePageFooter();
                else if (cmd.isRemovePageHeader()) mm.removePageHeader();
                else if (cmd.isRemoveFooter()) mm.removeFooter();
                else if (cmd.isRemoveHeader()) mm.removeHeader();
                else if (cmd.isShowPageFooter()) mm.showPageFooter();
                else if (cmd.isShowPageHeader()) mm.showPageHeader();
                else if (cmd.isSetGridHeadersFooters()) mm.setGridHeadersFooters(cmd.asSetGridHeadersFooters());
                else if (cmd.isToggleEditHeaderFooter()) mm.toggleEditHeaderFooter();
                else if (cmd.isCut()) mm.cut();
                else if (cmd.isPaste()) {
                    // The pasted data and the remapper are split back out of PasteCmd for the
                    // two-argument paste call.
                    final PasteCmd paste = cmd.asPaste();
                    mm.paste(paste.getData(), paste.getSelectedRemapper());
                }
                else if (cmd.isProcessDelete()) mm.processDelete();
                else if (cmd.isProcessBackspace()) mm.processBackspace();
                else if (cmd.isProcessCaretMove()) {
                    // The CaretMove is stored one level down inside ProcessCaretMoveCmd and read
                    // with getCm.
                    final ProcessCaretMoveCmd processCaretMove = cmd.asProcessCaretMove();
                    mm.processCaretMove(processCaretMove.getCm());
                }
                else if (cmd.isProcessParElem()) {
                    final ProcessParElemCmd processParElem = cmd.asProcessParElem();
                    mm.processParElem(processParElem.getElem());
                }
                else if (cmd.isAddExpr()) mm.addExpr(cmd.asAddExpr());
                else if (cmd.isSetUFName()) {
                    // getName feeds the ufName parameter and getFields the fieldsOrNull parameter;
                    // the other two keep their names.
                    final SetUFNameCmd setUFName = cmd.asSetUFName();
                    mm.setUFName(setUFName.getElem(), setUFName.getName(),
                        setUFName.getFormat(), setUFName.getFields());
                }
                else if (cmd.isSetServerOption()) mm.setServerOption(cmd.asSetServerOption());
                else if (cmd.isSetUFNames()) mm.setUFNames(cmd.asSetUFNames());
                else if (cmd.isRemoveUFName()) mm.removeUFName(cmd.asRemoveUFName());
                else if (cmd.isSetUFExpr()) mm.setUFExpr(cmd.asSetUFExpr());
                else if (cmd.isRemoveUFExpr()) mm.removeUFExpr(cmd.asRemoveUFExpr());
                else if (cmd.isAddUFExprs()) mm.addUFExprs(cmd.asAddUFExprs());
                else if (cmd.isAddUserDefRel()) mm.addUserDefRel(cmd.asAddUserDefRel());
                else if (cmd.isRemoveUserDefRel()) mm.removeUserDefRel(cmd.asRemoveUserDefRel());
                else if (cmd.isSetUserDefRel()) mm.setUserDefRel(cmd.asSetUserDefRel());
                else if (cmd.isPutUserDefEnt()) mm.putUserDefEnt(cmd.asPutUserDefEnt());
                else if (cmd.isRemoveUserDefEnt()) mm.removeUserDefEnt(cmd.asRemoveUserDefEnt());
                else if (cmd.isPutUserDefKeys()) mm.putUserDefKeys(cmd.asPutUserDefKeys());
                else if (cmd.isSetPrivileges()) mm.setPrivileges(cmd.asSetPrivileges());
                else if (cmd.isSetViewportWindow()) mm.setViewportWindow(cmd.asSetViewportWindow());
                else if (cmd.isInitState()) {
                    // The local is named after the report schema but holds the whole InitStateCmd.
                    // All seven getters are read from it in the parameter order of initState.
                    final InitStateCmd setReportSchema = cmd.asInitState();
                    mm.initState(setReportSchema.getReport(), setReportSchema.getData(),
                        setReportSchema.getUfn(), setReportSchema.getConvert(),
                        setReportSchema.getFileSchema(), setReportSchema.getSdd(), setReportSchema.getVf());
                }
                else if (cmd.isInitUfs()) mm.initUfs(cmd.asInitUfs());
                else if (cmd.isClose()) mm.close();
                else if (cmd.isExpandOuter()) mm.expandOuter();
                else if (cmd.isExpandInner()) mm.expandInner();
                else if (cmd.isGroupByExprs()) mm.groupByExprs();
                else if (cmd.isGroupByEntity()) mm.groupByEntity();
                else if (cmd.isUngroup()) mm.ungroup();
                else if (cmd.isAddGroupItemByExpr()) mm.addGroupItemByExpr();
                else if (cmd.isAddGroupItemByEntity()) mm.addGroupItemByEntity();
                else if (cmd.isRemoveGroupItem()) mm.removeGroupItem();
                else if (cmd.isGroupByMultipleItems()) mm.groupByMultipleItems(cmd.asGroupByMultipleItems());
                else if (cmd.isChangeBaseRefGroupByExpr()) mm.changeBaseRefGroupByExpr(cmd.asChangeBaseRefGroupByExpr());
                else if (cmd.isChangePageSize()) mm.changePageSize(cmd.asChangePageSize());
                else if (cmd.isFind()) mm.find(cmd.asFind());
                else if (cmd.isViewportCmd()) mm.viewportCmd(cmd.asViewportCmd());
                else if (cmd.isScrollLogY()) mm.scrollLogY(cmd.asScrollLogY());
                else if (cmd.isSetViewSize()) {
                    // Width before height, as SetViewSizeAppCmd.create received them.
                    final SetViewSizeAppCmd setViewSize = cmd.asSetViewSize();
                    mm.setViewSize(setViewSize.getWidth(), setViewSize.getHeight());
                }
                else if (cmd.isIncPageNo()) mm.incPageNo(cmd.asIncPageNo());
                else if (cmd.isSetPageNo()) mm.setPageNo(cmd.asSetPageNo());
                else if (cmd.isSetZoom()) mm.setZoom(cmd.asSetZoom());
                else if (cmd.isChangeTableGridMargin()) mm.changeTableGridMargin(cmd.asChangeTableGridMargin());
                else if (cmd.isChangePageSetup()) mm.changePageSetup(cmd.asChangePageSetup());
                else if (cmd.isChangeSimpleDataDict()) mm.changeSimpleDataDict(cmd.asChangeSimpleDataDict());
                else if (cmd.isChangeGridIntoChart()) {
                    // getDesc returns the ChartDesc that changeGridIntoChart wrapped.
                    final ChangeGridIntoChart changeGridIntoChart = cmd.asChangeGridIntoChart();
                    mm.changeGridIntoChart(changeGridIntoChart.getDesc());
                }
                else if (cmd.isChangeChartIntoGrid()) mm.changeChartIntoGrid();
                else if (cmd.isSetImageScale()) mm.setImageScale(cmd.asSetImageScale());
                else if (cmd.isAddExpression()) {
                    // getId returns the exprId given to AddExpressionCmd.create and is passed
                    // second, as in addExpression.
                    final AddExpressionCmd addExpression = cmd.asAddExpression();
                    mm.addExpression(addExpression.getExpr(), addExpression.getId());
                }
                else if (cmd.isDoInsertPageNumberProc()) {
                    // The three page-number settings are read back in the order
                    // doInsertPageNumberProc declares them.
                    final DoInsertPageNumberProcCmd doProc = cmd.asDoInsertPageNumberProc();
                    mm.doInsertPageNumberProc(doProc.getHeaderOrFooter(),
                        doProc.getPageAlign(), doProc.getFirstLastPgNr());
                }
                else if (cmd.isSetVisualFlags()) mm.setVisualFlags(cmd.asSetVisualFlags());
                else if (cmd.isInsertConstDate()) {
                    // Last tested kind, variant 133; the wrapped date string is read with getDate.
                    final InsertConstDateCmd insertConstDate = cmd.asInsertConstDate();
                    mm.insertConstDate(insertConstDate.getDate());
                }
                else throw Err.err();
            }
            /**
             * Typed receiver that every decoded command is delivered to, fixed at construction.
             */
            private final MMIntf mm;
        } // MyMM
    } // MMConv

    // --- init interface ---

    public static LogicCmd createResetState() {
        // Returns the shared instance for variant 0. Argument-free kinds never allocate, and two
        // commands of the same such kind are the same object.
        return CONST_RESETSTATE;
    }

    public static LogicCmd createSetAutoScroll(AutoScroll val) {
        // Payload kinds call the two-argument constructor, which runs SchemaException.ensure on
        // the value being non-null. A null AutoScroll here therefore reaches that check rather
        // than being stored silently.
        return new LogicCmd(1, val);
    }

    public static LogicCmd createProcessMouse(ELMouseEvent val) {
        return new LogicCmd(2, val);
    }

    public static LogicCmd createContextMenuClosed(Pnt val) {
        return new LogicCmd(3, val);
    }

    public static LogicCmd createProcessKey(String val) {
        // Stores the String itself as the value under variant 4. toString prints it unquoted, so a
        // key string a yields processKey(a).
        return new LogicCmd(4, val);
    }

    public static LogicCmd createSelectAll() {
        // Variant 5 sits between payload variants 4 and 6. The numbers run without gaps from 0 to
        // 133, whether or not a kind has an argument.
        return CONST_SELECTALL;
    }

    public static LogicCmd createModifyFont(StyleModify val) {
        return new LogicCmd(6, val);
    }

    public static LogicCmd createModifyBorder(BorderModify val) {
        return new LogicCmd(7, val);
    }

    public static LogicCmd createExternalDrag(ExternalDragCmd val) {
        // Takes an already built ExternalDragCmd; mkExternalDrag below builds one from the three
        // separate arguments first.
        return new LogicCmd(8, val);
    }

    public static LogicCmd mkExternalDrag(Loc loc, RSClipboard clipboard, boolean realExternal) {
        // Convenience form: ExternalDragCmd.create followed by createExternalDrag, the same two
        // steps MyMMIntf.externalDrag performs.
        return createExternalDrag(ExternalDragCmd.create(loc, clipboard, realExternal));
    }

    public static LogicCmd createExternalDragStop(ExternalDragStopCmd val) {
        return new LogicCmd(9, val);
    }

    public static LogicCmd mkExternalDragStop(Loc loc, RSClipboard clipboard,
        SelectedRemapperArray selectedRemapper, boolean realExternal, boolean forcePasteAtPlace) {
        return createExternalDragStop(ExternalDragStopCmd.create(loc, clipboard,
            selectedRemapper, realExternal, forcePasteAtPlace));
    }

    public static LogicCmd createExternalDragCancel() {
        return CONST_EXTERNALDRAGCANCEL;
    }

    public static LogicCmd createMouseDraggedCancel() {
        return CONST_MOUSEDRAGGEDCANCEL;
    }

    public static LogicCmd createMouseDraggedOutside() {
        return CONST_MOUSEDRAGGEDOUTSIDE;
    }

    public static LogicCmd createMouseDroppedOutside(boolean forcePastAtPlace) {
        // Boxes the flag into a Boolean so the Object field can hold it. asMouseDroppedOutside
        // unboxes it, and this boxed value is what eq compares.
        return new LogicCmd(13, new Boolean(forcePastAtPlace));
    }

    public static LogicCmd createToggleShowSpecialSigns() {
        return CONST_TOGGLESHOWSPECIALSIGNS;
    }

    public static LogicCmd createToggleShowTableLines() {
        return CONST_TOGGLESHOWTABLELINES;
    }

    public static LogicCmd createToggleShowAllVariables() {
        return CONST_TOGGLESHOWALLVARIABLES;
    }

    public static LogicCmd createChangeTextAlign(RSTextAlign val) {
        // The RSTextAlign value is stored as given under variant 17; asChangeTextAlign casts it
        // back to RSTextAlign.
        return new LogicCmd(17, val);
    }

    public static LogicCmd createChangeHAlign(RSHAlign val) {
        return new LogicCmd(18, val);
    }

    public static LogicCmd createChangeVAlign(RSVAlign val) {
        return new LogicCmd(19, val);
    }

    public static LogicCmd createChangeParDirection(RSDirection val) {
        return new LogicCmd(20, val);
    }

    public static LogicCmd createChangeMargins(MarginModify val) {
        // MarginModify, HTabSettingsModify and ParSettingsModify values are each stored directly,
        // under variants 21, 22 and 23.
        return new LogicCmd(21, val);
    }

    public static LogicCmd createChangeHTabSettings(HTabSettingsModify val) {
        return new LogicCmd(22, val);
    }

    public static LogicCmd createChangeParSettings(ParSettingsModify val) {
        return new LogicCmd(23, val);
    }

    public static LogicCmd createInsertHTabPos(RSHTabPos val) {
        return new LogicCmd(24, val);
    }

    public static LogicCmd createRemoveHTabPos(long val) {
        // Boxes the long into a Long under variant 25. Two separate createRemoveHTabPos(7)
        // commands therefore compare equal through Long.equals even though they are distinct
        // objects.
        return new LogicCmd(25, new Long(val));
    }

    public static LogicCmd createChangeBorderLine(BorderLineModify val) {
        return new LogicCmd(26, val);
    }

    public static LogicCmd createToggleBorder(BorderQualifier val) {
        return new LogicCmd(27, val);
    }

    public static LogicCmd createSetDocMargin(SetDocMarginCmd val) {
        // Takes a prepared SetDocMarginCmd; mkSetDocMargin below builds one from side and length.
        return new LogicCmd(28, val);
    }

    public static LogicCmd mkSetDocMargin(MarginSide side, Length value) {
        // Combines side and length first, so callers outside MMConv need not construct
        // SetDocMarginCmd themselves.
        return createSetDocMargin(SetDocMarginCmd.create(side, value));
    }

    public static LogicCmd createChangeHeaderFooterStyle(HeaderFooterStyle val) {
        return new LogicCmd(29, val);
    }

    public static LogicCmd createChangeSpecialHeaders(SpecialHeadersPresence val) {
        return new LogicCmd(30, val);
    }

    public static LogicCmd createUndo() {
        // Each of undo and redo returns its own constant, variant 31 or 32, so createUndo() ==
        // createUndo() holds.
        return CONST_UNDO;
    }

    public static LogicCmd createRedo() {
        return CONST_REDO;
    }

    public static LogicCmd createCreateTable(CreateTableCmd val) {
        // Variant 33 wraps a CreateTableCmd. mkCreateTable(3, 2) builds CreateTableCmd.create(3,
        // 2), which MyMM spreads into createTable with 3 columns and 2 rows.
        return new LogicCmd(33, val);
    }

    public static LogicCmd mkCreateTable(int columns, int rows) {
        // Argument order is columns, then rows, the same as MMIntf.createTable.
        return createCreateTable(CreateTableCmd.create(columns, rows));
    }

    public static LogicCmd createCreateChart(CreateChartCmd val) {
        return new LogicCmd(34, val);
    }

    public static LogicCmd mkCreateChart(ChartDesc chart) {
        // mkCreateChart and mkEditChart take the same ChartDesc and differ only in the wrapper
        // class and variant, 34 or 35.
        return createCreateChart(CreateChartCmd.create(chart));
    }

    public static LogicCmd createEditChart(EditChartCmd val) {
        return new LogicCmd(35, val);
    }

    public static LogicCmd mkEditChart(ChartDesc chart) {
        return createEditChart(EditChartCmd.create(chart));
    }

    public static LogicCmd createChangeChartElemStyle(ChangeChartElemStyleCmd val) {
        return new LogicCmd(36, val);
    }

    public static LogicCmd mkChangeChartElemStyle(ChartStyleModify chartModify) {
        // Wraps the style change in ChangeChartElemStyleCmd for variant 36.
        return createChangeChartElemStyle(ChangeChartElemStyleCmd.create(chartModify));
    }

    public static LogicCmd createDeleteChartElem(ChangeChartCmd val) {
        // Deletion is stored with a ChangeChartCmd value under variant 37. The class name does not
        // separate deletion from other chart changes; the variant does.
        return new LogicCmd(37, val);
    }

    public static LogicCmd mkDeleteChartElem(ChartElemPtr chartElemPtr) {
        // Builds the ChangeChartCmd from the element pointer and then the delete command.
        return createDeleteChartElem(ChangeChartCmd.create(chartElemPtr));
    }

    public static LogicCmd createInsertAnchor(RSAnchorData val) {
        // Anchor insertion and editing both store an RSAnchorData. Variant 38 versus 39 is the
        // only difference, so the same anchor data gives two unequal commands.
        return new LogicCmd(38, val);
    }

    public static LogicCmd createEditAnchor(RSAnchorData val) {
        return new LogicCmd(39, val);
    }

    public static LogicCmd createInsertRow() {
        return CONST_INSERTROW;
    }

    public static LogicCmd createInsertCol() {
        return CONST_INSERTCOL;
    }

    public static LogicCmd createShowHeader() {
        return CONST_SHOWHEADER;
    }

    public static LogicCmd createShowFooter() {
        return CONST_SHOWFOOTER;
    }

    public static LogicCmd createSetData(LimitedTreeData val) {
        // The LimitedTreeData is stored as given under variant 44.
        return new LogicCmd(44, val);
    }

    public static LogicCmd createToggleShowFormulas() {
        return CONST_TOGGLESHOWFORMULAS;
    }

    public static LogicCmd createChangeExpression(ChangeExpressionCmd val) {
        // Wraps a ChangeExpressionCmd. The id named as nullable lives inside it, which keeps the
        // command's own value non-null.
        return new LogicCmd(46, val);
    }

    public static LogicCmd mkChangeExpression(String expr, String exprIdOrNull) {
        // Same two steps as MyMMIntf.changeExpression, passing exprIdOrNull through unchanged.
        return createChangeExpression(ChangeExpressionCmd.create(expr, exprIdOrNull));
    }

    public static LogicCmd createChangeExpressionFormat(ExprFormat val) {
        return new LogicCmd(47, val);
    }

    public static LogicCmd createChangeExpressionId(String val) {
        // Variant 48 stores a bare String, like processKey. Only the variant keeps an id change
        // apart from a key press holding the same text.
        return new LogicCmd(48, val);
    }

    public static LogicCmd createUpdateView() {
        return CONST_UPDATEVIEW;
    }

    public static LogicCmd createCreateRptLink(CreateRptLinkCmd val) {
        return new LogicCmd(50, val);
    }

    public static LogicCmd mkCreateRptLink(String title, RptLinkDest dest) {
        return createCreateRptLink(CreateRptLinkCmd.create(title, dest));
    }

    public static LogicCmd createModifyRptLing(EditRptLinkCmd val) {
        // Variant 51 wraps an EditRptLinkCmd, which mkModifyRptLing below builds from a
        // ContentSelPos and a LinkModifier.
        return new LogicCmd(51, val);
    }

    public static LogicCmd mkModifyRptLing(ContentSelPos ptr, LinkModifier modifier) {
        return createModifyRptLing(EditRptLinkCmd.create(ptr, modifier));
    }

    public static LogicCmd createSelectRptLink(ContentSelPos val) {
        // Variant 52 stores a ContentSelPos. mkSelectRptLink(1, 4) builds ContentSelPos.create(1,
        // 4), and the MyMM branch gives back selIndex 1 and contentIndex 4.
        return new LogicCmd(52, val);
    }

    public static LogicCmd mkSelectRptLink(int selIndex, int contentIndex) {
        return createSelectRptLink(ContentSelPos.create(selIndex, contentIndex));
    }

    public static LogicCmd createRemoveRptLink(ContentSelPos val) {
        return new LogicCmd(53, val);
    }

    public static LogicCmd mkRemoveRptLink(int selIndex, int contentIndex) {
        return createRemoveRptLink(ContentSelPos.create(selIndex, contentIndex));
    }

    public static LogicCmd createCreateCondSel(CreateCondSelCmd val) {
        // Variant 54 wraps a CreateCondSelCmd holding the title, expression, style modifier and
        // the optional Boolean.
        return new LogicCmd(54, val);
    }

    public static LogicCmd mkCreateCondSel(String title, String expr,
        RSStyleModifier smod, Boolean gridCellsOrNull) {
        // The fourth argument keeps its Boolean object type, so no boxing happens here, unlike
        // createDefaultSort.
        return createCreateCondSel(CreateCondSelCmd.create(title, expr, smod, gridCellsOrNull));
    }

    public static LogicCmd createSelectCondSel(SelectCondSelCmd val) {
        return new LogicCmd(55, val);
    }

    public static LogicCmd mkSelectCondSel(int ix, int ixx) {
        // Builds SelectCondSelCmd from ix and ixx. The remove, move-up, move-down and change
        // helpers below follow the same pattern with their own sub-command classes.
        return createSelectCondSel(SelectCondSelCmd.create(ix, ixx));
    }

    public static LogicCmd createRemoveCondSel(RemoveCondSelCmd val) {
        return new LogicCmd(56, val);
    }

    public static LogicCmd mkRemoveCondSel(int ix, int ixx) {
        return createRemoveCondSel(RemoveCondSelCmd.create(ix, ixx));
    }

    public static LogicCmd createMoveUpCondSel(MoveUpCondSelCmd val) {
        return new LogicCmd(57, val);
    }

    public static LogicCmd mkMoveUpCondSel(int ix, int ixx) {
        return createMoveUpCondSel(MoveUpCondSelCmd.create(ix, ixx));
    }

    public static LogicCmd createMoveDownCondSel(MoveDownCondSelCmd val) {
        return new LogicCmd(58, val);
    }

    public static LogicCmd mkMoveDownCondSel(int ix, int ixx) {
        return createMoveDownCondSel(MoveDownCondSelCmd.create(ix, ixx));
    }

    public static LogicCmd createChangeCondSel(ChangeCondSelCmd val) {
        return new LogicCmd(59, val);
    }

    public static LogicCmd mkChangeCondSel(int ix, int ixx, CondSelModifierInfo mod) {
        return createChangeCondSel(ChangeCondSelCmd.create(ix, ixx, mod));
    }

    public static LogicCmd createSetODDLParams(ODDLParams val) {
        // Variant 60 holds both dictionaries in one ODDLParams, since a LogicCmd has room for only
        // one value.
        return new LogicCmd(60, val);
    }

    public static LogicCmd mkSetODDLParams(EntityParamChangesDict qparams,
        ValueParamChangesDict vparams) {
        // qparams comes first and vparams second, the order MyMM restores with getQparams and
        // getVparams.
        return createSetODDLParams(ODDLParams.create(qparams, vparams));
    }

    public static LogicCmd createRemoveOddlParam(ODDLParamKey val) {
        return new LogicCmd(61, val);
    }

    public static LogicCmd createAddArgsToUpdate(ArgNamesDict val) {
        return new LogicCmd(62, val);
    }

    public static LogicCmd createRemoveArgsToUpdate(ArgNamesDict val) {
        return new LogicCmd(63, val);
    }

    public static LogicCmd createChangeBaseRefOrderExpr(SortOrder val) {
        return new LogicCmd(64, val);
    }

    public static LogicCmd createDefaultSort(boolean val) {
        // Boxes the flag into a Boolean under variant 65. createDefaultSort(true) and
        // createMouseDroppedOutside(true) hold equal Boolean values but differ in variant, so eq
        // returns false for them.
        return new LogicCmd(65, new Boolean(val));
    }

    public static LogicCmd createChangeBaseRefFilterExpr(FilterExpr val) {
        return new LogicCmd(66, val);
    }

    public static LogicCmd createInsertImage(RSImage val) {
        return new LogicCmd(67, val);
    }

    public static LogicCmd createChangeGridToIter() {
        // From here to createShowPageHeader, every factory returns a constant; variants 68 to 78
        // have no argument.
        return CONST_CHANGEGRIDTOITER;
    }

    public static LogicCmd createChangeIterToGrid() {
        return CONST_CHANGEITERTOGRID;
    }

    public static LogicCmd createToogleBreakGridRows() {
        return CONST_TOOGLEBREAKGRIDROWS;
    }

    public static LogicCmd createShowHideLastPageFooter() {
        return CONST_SHOWHIDELASTPAGEFOOTER;
    }

    public static LogicCmd createShowHideFirstPageHeader() {
        return CONST_SHOWHIDEFIRSTPAGEHEADER;
    }

    public static LogicCmd createRemovePageFooter() {
        return CONST_REMOVEPAGEFOOTER;
    }

    public static LogicCmd createRemovePageHeader() {
        return CONST_REMOVEPAGEHEADER;
    }

    public static LogicCmd createRemoveFooter() {
        return CONST_REMOVEFOOTER;
    }

    public static LogicCmd createRemoveHeader() {
        return CONST_REMOVEHEADER;
    }

    public static LogicCmd createShowPageFooter() {
        return CONST_SHOWPAGEFOOTER;
    }

    public static LogicCmd createShowPageHeader() {
        return CONST_SHOWPAGEHEADER;
    }

    public static LogicCmd createSetGridHeadersFooters(HeaderFooterModify val) {
        // Variant 79 sits between the constant runs 68 to 78 and 80 to 81 and carries a
        // HeaderFooterModify.
        return new LogicCmd(79, val);
    }

    public static LogicCmd createToggleEditHeaderFooter() {
        return CONST_TOGGLEEDITHEADERFOOTER;
    }

    public static LogicCmd createCut() {
        return CONST_CUT;
    }

    public static LogicCmd createPaste(PasteCmd val) {
        // Variant 82 wraps a PasteCmd; mkPaste below assembles it from the clipboard data and the
        // remapper.
        return new LogicCmd(82, val);
    }

    public static LogicCmd mkPaste(ClipboardDataToPaste data,
                                   SelectedRemapperArray selectedRemapper) {
        // Same packing as MyMMIntf.paste, for callers that build commands without going through
        // MMConv.
        return createPaste(PasteCmd.create(data, selectedRemapper));
    }

    public static LogicCmd createProcessDelete() {
        return CONST_PROCESSDELETE;
    }

    public static LogicCmd createProcessBackspace() {
        return CONST_PROCESSBACKSPACE;
    }

    public static LogicCmd createProcessCaretMove(ProcessCaretMoveCmd val) {
        // Variant 85 wraps a ProcessCaretMoveCmd rather than the CaretMove itself;
        // mkProcessCaretMove adds that wrapping step.
        return new LogicCmd(85, val);
    }

    public static LogicCmd mkProcessCaretMove(CaretMove cm) {
        return createProcessCaretMove(ProcessCaretMoveCmd.create(cm));
    }

    public static LogicCmd createProcessParElem(ProcessParElemCmd val) {
        return new LogicCmd(86, val);
    }

    public static LogicCmd mkProcessParElem(ParElem parElem) {
        // Wraps the ParElem in ProcessParElemCmd for variant 86, read back in MyMM with getElem.
        return createProcessParElem(ProcessParElemCmd.create(parElem));
    }

    public static LogicCmd createAddExpr(AdvExprKind val) {
        return new LogicCmd(87, val);
    }

    public static LogicCmd createSetUFName(SetUFNameCmd val) {
        // Variant 88 wraps a SetUFNameCmd; mkSetUFName takes the four parts separately.
        return new LogicCmd(88, val);
    }

    public static LogicCmd mkSetUFName(UFSchemaElem elem, UFName name,
                                       ExprFormat format, DefaultFields fields) {
        // Parameter order elem, name, format, fields matches the getters MyMM calls for setUFName.
        return createSetUFName(SetUFNameCmd.create(elem, name, format, fields));
    }

    public static LogicCmd createSetServerOption(DatabaseServerOption val) {
        return new LogicCmd(89, val);
    }

    public static LogicCmd createSetUFNames(UFNames val) {
        return new LogicCmd(90, val);
    }

    public static LogicCmd createRemoveUFName(UFSchemaElem val) {
        return new LogicCmd(91, val);
    }

    public static LogicCmd createSetUFExpr(UFExpr val) {
        return new LogicCmd(92, val);
    }

    public static LogicCmd createRemoveUFExpr(EntityAttrRef val) {
        return new LogicCmd(93, val);
    }

    public static LogicCmd createAddUFExprs(UFPotExprs val) {
        return new LogicCmd(94, val);
    }

    public static LogicCmd createAddUserDefRel(UFUserDefRel val) {
        return new LogicCmd(95, val);
    }

    public static LogicCmd createRemoveUserDefRel(String val) {
        // removeUserDefRel (96) and removeUserDefEnt (99) both store a bare String id. Only the
        // variant tells which kind of id it is, so equal strings still give unequal commands.
        return new LogicCmd(96, val);
    }

    public static LogicCmd createSetUserDefRel(UFUserDefRel val) {
        return new LogicCmd(97, val);
    }

    public static LogicCmd createPutUserDefEnt(UFUserDefEnt val) {
        return new LogicCmd(98, val);
    }

    public static LogicCmd createRemoveUserDefEnt(String val) {
        return new LogicCmd(99, val);
    }

    public static LogicCmd createPutUserDefKeys(UFDefKey val) {
        return new LogicCmd(100, val);
    }

    public static LogicCmd createSetPrivileges(SchemaPrivileges val) {
        return new LogicCmd(101, val);
    }

    public static LogicCmd createSetViewportWindow(ViewportWindow val) {
        return new LogicCmd(102, val);
    }

    public static LogicCmd createInitState(InitStateCmd val) {
        // Variant 103 wraps InitStateCmd; mkInitState builds it from the seven separate values in
        // the order initState takes them.
        return new LogicCmd(103, val);
    }

    public static LogicCmd mkInitState(ReportSchema report, LimitedTreeData data,
        UFSchema ufn, boolean convert, ERSchema fileSchema, SimpleDataDict sdd, VisualFlags vf) {
        // A boolean convert travels inside InitStateCmd, so no Boolean box is made at this level.
        return createInitState(InitStateCmd.create(report, data, ufn, convert, fileSchema, sdd, vf));
    }

    public static LogicCmd createInitUfs(UFSchema val) {
        // Variant 104 stores the UFSchema as given, without a wrapper, although initState also
        // takes one among its seven values.
        return new LogicCmd(104, val);
    }

    public static LogicCmd createClose() {
        // Constants resume here: variants 105 to 113 take no argument.
        return CONST_CLOSE;
    }

    public static LogicCmd createExpandOuter() {
        return CONST_EXPANDOUTER;
    }

    public static LogicCmd createExpandInner() {
        return CONST_EXPANDINNER;
    }

    public static LogicCmd createGroupByExprs() {
        return CONST_GROUPBYEXPRS;
    }

    public static LogicCmd createGroupByEntity() {
        return CONST_GROUPBYENTITY;
    }

    public static LogicCmd createUngroup() {
        return CONST_UNGROUP;
    }

    public static LogicCmd createAddGroupItemByExpr() {
        return CONST_ADDGROUPITEMBYEXPR;
    }

    public static LogicCmd createAddGroupItemByEntity() {
        return CONST_ADDGROUPITEMBYENTITY;
    }

    public static LogicCmd createRemoveGroupItem() {
        return CONST_REMOVEGROUPITEM;
    }

    public static LogicCmd createGroupByMultipleItems(GroupByExpr val) {
        // groupByMultipleItems (114) and changeBaseRefGroupByExpr (115) store the same GroupByExpr
        // type and are told apart only by variant.
        return new LogicCmd(114, val);
    }

    public static LogicCmd createChangeBaseRefGroupByExpr(GroupByExpr val) {
        return new LogicCmd(115, val);
    }

    public static LogicCmd createChangePageSize(PageDim val) {
        return new LogicCmd(116, val);
    }

    public static LogicCmd createFind(SearchParams val) {
        // SearchParams is stored directly under variant 117.
        return new LogicCmd(117, val);
    }

    public static LogicCmd createViewportCmd(ViewportCmd val) {
        // The ViewportCmd is stored directly under variant 118; asViewportCmd casts it back.
        return new LogicCmd(118, val);
    }

    public static LogicCmd createScrollLogY(long val) {
        // Boxes the long into a Long under variant 119, so createScrollLogY(300) prints as
        // scrollLogY(300).
        return new LogicCmd(119, new Long(val));
    }

    public static LogicCmd createSetViewSize(SetViewSizeAppCmd val) {
        return new LogicCmd(120, val);
    }

    public static LogicCmd createIncPageNo(int val) {
        // Boxes the int into an Integer under variant 121. createIncPageNo(-1) and
        // createSetPageNo(-1) hold equal Integers but are unequal commands.
        return new LogicCmd(121, new Integer(val));
    }

    public static LogicCmd createSetPageNo(int val) {
        return new LogicCmd(122, new Integer(val));
    }

    public static LogicCmd createSetZoom(Zoom val) {
        // Variant 123 stores the Zoom as given.
        return new LogicCmd(123, val);
    }

    public static LogicCmd createChangeTableGridMargin(RSMargin val) {
        return new LogicCmd(124, val);
    }

    public static LogicCmd createChangePageSetup(PageSetup val) {
        return new LogicCmd(125, val);
    }

    public static LogicCmd createChangeSimpleDataDict(SimpleDataDict val) {
        // The SimpleDataDict is stored unwrapped under variant 126; initState carries another one
        // inside InitStateCmd.
        return new LogicCmd(126, val);
    }

    public static LogicCmd createChangeGridIntoChart(ChangeGridIntoChart val) {
        // Variant 127 wraps ChangeGridIntoChart; the reverse kind, at variant 128, has no
        // argument.
        return new LogicCmd(127, val);
    }

    public static LogicCmd createChangeChartIntoGrid() {
        // Last constant kind, variant 128.
        return CONST_CHANGECHARTINTOGRID;
    }

    public static LogicCmd createSetImageScale(ImageScale val) {
        return new LogicCmd(129, val);
    }

    public static LogicCmd createAddExpression(AddExpressionCmd val) {
        // Variant 130 wraps AddExpressionCmd, while variant 87, addExpr, stores an AdvExprKind
        // directly.
        return new LogicCmd(130, val);
    }

    public static LogicCmd createDoInsertPageNumberProc(DoInsertPageNumberProcCmd val) {
        // Variant 131 wraps DoInsertPageNumberProcCmd.
        return new LogicCmd(131, val);
    }

    public static LogicCmd createSetVisualFlags(VisualFlags val) {
        // VisualFlags is stored directly under variant 132.
        return new LogicCmd(132, val);
    }

    public static LogicCmd createInsertConstDate(InsertConstDateCmd val) {
        // Variant 133 is the highest number. A new kind added after it needs an is method, an as
        // method if it has a value, branches in MyMM, match, matchUnpack and toString, and an
        // MMIntf method.
        return new LogicCmd(133, val);
    }

    public boolean isResetState() {
        // Each is method compares the variant with one fixed number. The variant is final and set
        // once, so exactly one is method returns true for a command built by these factories.
        return variant == 0;
    }

    public boolean isSetAutoScroll() {
        return variant == 1;
    }

    public AutoScroll asSetAutoScroll() {
        // Each as method first runs SchemaException.ensure on its is test and only then casts the
        // value. Asking for the wrong kind, such as asSetAutoScroll on an undo command, reaches
        // that check before any cast.
        SchemaException.ensure(isSetAutoScroll());
        // The cast restores the static type the create factory accepted, AutoScroll here.
        return (AutoScroll)value;
    }

    public boolean isProcessMouse() {
        return variant == 2;
    }

    public ELMouseEvent asProcessMouse() {
        SchemaException.ensure(isProcessMouse());
        return (ELMouseEvent)value;
    }

    public boolean isContextMenuClosed() {
        return variant == 3;
    }

    public Pnt asContextMenuClosed() {
        SchemaException.ensure(isContextMenuClosed());
        return (Pnt)value;
    }

    public boolean isProcessKey() {
        return variant == 4;
    }

    public String asProcessKey() {
        SchemaException.ensure(isProcessKey());
        return (String)value;
    }

    public boolean isSelectAll() {
        // No as method exists for selectAll or any other constant kind, because their value is
        // null.
        return variant == 5;
    }

    public boolean isModifyFont() {
        return variant == 6;
    }

    public StyleModify asModifyFont() {
        SchemaException.ensure(isModifyFont());
        return (StyleModify)value;
    }

    public boolean isModifyBorder() {
        return variant == 7;
    }

    public BorderModify asModifyBorder() {
        SchemaException.ensure(isModifyBorder());
        return (BorderModify)value;
    }

    public boolean isExternalDrag() {
        return variant == 8;
    }

    public ExternalDragCmd asExternalDrag() {
        SchemaException.ensure(isExternalDrag());
        return (ExternalDragCmd)value;
    }

    public boolean isExternalDragStop() {
        return variant == 9;
    }

    public ExternalDragStopCmd asExternalDragStop() {
        SchemaException.ensure(isExternalDragStop());
        return (ExternalDragStopCmd)value;
    }

    public boolean isExternalDragCancel() {
        return variant == 10;
    }

    public boolean isMouseDraggedCancel() {
        return variant == 11;
    }

    public boolean isMouseDraggedOutside() {
        return variant == 12;
    }

    public boolean isMouseDroppedOutside() {
        return variant == 13;
    }

    /**
     * Unboxes the stored Boolean, which createMouseDroppedOutside always constructs from a
     * primitive, so booleanValue is called on a real object.
     */
    public boolean asMouseDroppedOutside() {
        SchemaException.ensure(isMouseDroppedOutside());
        // The result is a primitive boolean, so callers cannot tell a stored Boolean object from
        // the flag itself.
        return ((Boolean)value).booleanValue();
    }

    public boolean isToggleShowSpecialSigns() {
        return variant == 14;
    }

    public boolean isToggleShowTableLines() {
        return variant == 15;
    }

    public boolean isToggleShowAllVariables() {
        return variant == 16;
    }

    public boolean isChangeTextAlign() {
        return variant == 17;
    }

    public RSTextAlign asChangeTextAlign() {
        SchemaException.ensure(isChangeTextAlign());
        return (RSTextAlign)value;
    }

    public boolean isChangeHAlign() {
        return variant == 18;
    }

    public RSHAlign asChangeHAlign() {
        SchemaException.ensure(isChangeHAlign());
        return (RSHAlign)value;
    }

    public boolean isChangeVAlign() {
        return variant == 19;
    }

    public RSVAlign asChangeVAlign() {
        SchemaException.ensure(isChangeVAlign());
        return (RSVAlign)value;
    }

    public boolean isChangeParDirection() {
        return variant == 20;
    }

    public RSDirection asChangeParDirection() {
        SchemaException.ensure(isChangeParDirection());
        return (RSDirection)value;
    }

    public boolean isChangeMargins() {
        return variant == 21;
    }

    public MarginModify asChangeMargins() {
        SchemaException.ensure(isChangeMargins());
        return (MarginModify)value;
    }

    public boolean isChangeHTabSettings() {
        return variant == 22;
    }

    public HTabSettingsModify asChangeHTabSettings() {
        SchemaException.ensure(isChangeHTabSettings());
        return (HTabSettingsModify)value;
    }

    public boolean isChangeParSettings() {
        return variant == 23;
    }

    public ParSettingsModify asChangeParSettings() {
        SchemaException.ensure(isChangeParSettings());
        return (ParSettingsModify)value;
    }

    public boolean isInsertHTabPos() {
        return variant == 24;
    }

    public RSHTabPos asInsertHTabPos() {
        SchemaException.ensure(isInsertHTabPos());
        return (RSHTabPos)value;
    }

    public boolean isRemoveHTabPos() {
        return variant == 25;
    }

    /**
     * Returns the long unboxed from the Long that createRemoveHTabPos stored.
     */
    public long asRemoveHTabPos() {
        SchemaException.ensure(isRemoveHTabPos());
        // A Long is the only class createRemoveHTabPos puts here; any other class would fail at
        // this cast.
        return ((Long)value).longValue();
    }

    public boolean isChangeBorderLine() {
        return variant == 26;
    }

    public BorderLineModify asChangeBorderLine() {
        SchemaException.ensure(isChangeBorderLine());
        return (BorderLineModify)value;
    }

    public boolean isToggleBorder() {
        return variant == 27;
    }

    public BorderQualifier asToggleBorder() {
        SchemaException.ensure(isToggleBorder());
        return (BorderQualifier)value;
    }

    public boolean isSetDocMargin() {
        return variant == 28;
    }

    public SetDocMarginCmd asSetDocMargin() {
        SchemaException.ensure(isSetDocMargin());
        return (SetDocMarginCmd)value;
    }

    public boolean isChangeHeaderFooterStyle() {
        return variant == 29;
    }

    public HeaderFooterStyle asChangeHeaderFooterStyle() {
        SchemaException.ensure(isChangeHeaderFooterStyle());
        return (HeaderFooterStyle)value;
    }

    public boolean isChangeSpecialHeaders() {
        return variant == 30;
    }

    public SpecialHeadersPresence asChangeSpecialHeaders() {
        SchemaException.ensure(isChangeSpecialHeaders());
        return (SpecialHeadersPresence)value;
    }

    public boolean isUndo() {
        return variant == 31;
    }

    public boolean isRedo() {
        return variant == 32;
    }

    public boolean isCreateTable() {
        return variant == 33;
    }

    public CreateTableCmd asCreateTable() {
        SchemaException.ensure(isCreateTable());
        return (CreateTableCmd)value;
    }

    public boolean isCreateChart() {
        return variant == 34;
    }

    public CreateChartCmd asCreateChart() {
        SchemaException.ensure(isCreateChart());
        return (CreateChartCmd)value;
    }

    public boolean isEditChart() {
        return variant == 35;
    }

    public EditChartCmd asEditChart() {
        SchemaException.ensure(isEditChart());
        return (EditChartCmd)value;
    }

    public boolean isChangeChartElemStyle() {
        return variant == 36;
    }

    public ChangeChartElemStyleCmd asChangeChartElemStyle() {
        SchemaException.ensure(isChangeChartElemStyle());
        return (ChangeChartElemStyleCmd)value;
    }

    public boolean isDeleteChartElem() {
        return variant == 37;
    }

    /**
     * Reads the delete command's ChangeChartCmd. The accessor is named after deletion, while the
     * payload class is the general chart-change one.
     */
    public ChangeChartCmd asDeleteChartElem() {
        SchemaException.ensure(isDeleteChartElem());
        return (ChangeChartCmd)value;
    }

    public boolean isInsertAnchor() {
        return variant == 38;
    }

    /**
     * asInsertAnchor and asEditAnchor both cast to RSAnchorData. Each checks its own variant
     * first, so neither accepts the other's command.
     */
    public RSAnchorData asInsertAnchor() {
        SchemaException.ensure(isInsertAnchor());
        return (RSAnchorData)value;
    }

    public boolean isEditAnchor() {
        return variant == 39;
    }

    public RSAnchorData asEditAnchor() {
        SchemaException.ensure(isEditAnchor());
        return (RSAnchorData)value;
    }

    public boolean isInsertRow() {
        return variant == 40;
    }

    public boolean isInsertCol() {
        return variant == 41;
    }

    public boolean isShowHeader() {
        return variant == 42;
    }

    public boolean isShowFooter() {
        return variant == 43;
    }

    public boolean isSetData() {
        return variant == 44;
    }

    public LimitedTreeData asSetData() {
        SchemaException.ensure(isSetData());
        return (LimitedTreeData)value;
    }

    public boolean isToggleShowFormulas() {
        return variant == 45;
    }

    public boolean isChangeExpression() {
        return variant == 46;
    }

    public ChangeExpressionCmd asChangeExpression() {
        SchemaException.ensure(isChangeExpression());
        return (ChangeExpressionCmd)value;
    }

    public boolean isChangeExpressionFormat() {
        return variant == 47;
    }

    public ExprFormat asChangeExpressionFormat() {
        SchemaException.ensure(isChangeExpressionFormat());
        return (ExprFormat)value;
    }

    public boolean isChangeExpressionId() {
        return variant == 48;
    }

    public String asChangeExpressionId() {
        SchemaException.ensure(isChangeExpressionId());
        return (String)value;
    }

    public boolean isUpdateView() {
        return variant == 49;
    }

    public boolean isCreateRptLink() {
        return variant == 50;
    }

    public CreateRptLinkCmd asCreateRptLink() {
        SchemaException.ensure(isCreateRptLink());
        return (CreateRptLinkCmd)value;
    }

    public boolean isModifyRptLing() {
        return variant == 51;
    }

    public EditRptLinkCmd asModifyRptLing() {
        SchemaException.ensure(isModifyRptLing());
        return (EditRptLinkCmd)value;
    }

    public boolean isSelectRptLink() {
        return variant == 52;
    }

    /**
     * The select and remove link readers return the same ContentSelPos type, guarded by variants
     * 52 and 53 respectively.
     */
    public ContentSelPos asSelectRptLink() {
        SchemaException.ensure(isSelectRptLink());
        return (ContentSelPos)value;
    }

    public boolean isRemoveRptLink() {
        return variant == 53;
    }

    public ContentSelPos asRemoveRptLink() {
        SchemaException.ensure(isRemoveRptLink());
        return (ContentSelPos)value;
    }

    public boolean isCreateCondSel() {
        return variant == 54;
    }

    public CreateCondSelCmd asCreateCondSel() {
        SchemaException.ensure(isCreateCondSel());
        return (CreateCondSelCmd)value;
    }

    public boolean isSelectCondSel() {
        return variant == 55;
    }

    public SelectCondSelCmd asSelectCondSel() {
        SchemaException.ensure(isSelectCondSel());
        return (SelectCondSelCmd)value;
    }

    public boolean isRemoveCondSel() {
        return variant == 56;
    }

    public RemoveCondSelCmd asRemoveCondSel() {
        SchemaException.ensure(isRemoveCondSel());
        return (RemoveCondSelCmd)value;
    }

    public boolean isMoveUpCondSel() {
        return variant == 57;
    }

    public MoveUpCondSelCmd asMoveUpCondSel() {
        SchemaException.ensure(isMoveUpCondSel());
        return (MoveUpCondSelCmd)value;
    }

    public boolean isMoveDownCondSel() {
        return variant == 58;
    }

    public MoveDownCondSelCmd asMoveDownCondSel() {
        SchemaException.ensure(isMoveDownCondSel());
        return (MoveDownCondSelCmd)value;
    }

    public boolean isChangeCondSel() {
        return variant == 59;
    }

    public ChangeCondSelCmd asChangeCondSel() {
        SchemaException.ensure(isChangeCondSel());
        return (ChangeCondSelCmd)value;
    }

    public boolean isSetODDLParams() {
        return variant == 60;
    }

    public ODDLParams asSetODDLParams() {
        SchemaException.ensure(isSetODDLParams());
        return (ODDLParams)value;
    }

    public boolean isRemoveOddlParam() {
        return variant == 61;
    }

    /**
     * Returns the key stored by createRemoveOddlParam, with no wrapper to unpack.
     */
    public ODDLParamKey asRemoveOddlParam() {
        SchemaException.ensure(isRemoveOddlParam());
        return (ODDLParamKey)value;
    }

    public boolean isAddArgsToUpdate() {
        return variant == 62;
    }

    public ArgNamesDict asAddArgsToUpdate() {
        SchemaException.ensure(isAddArgsToUpdate());
        return (ArgNamesDict)value;
    }

    public boolean isRemoveArgsToUpdate() {
        return variant == 63;
    }

    public ArgNamesDict asRemoveArgsToUpdate() {
        SchemaException.ensure(isRemoveArgsToUpdate());
        return (ArgNamesDict)value;
    }

    public boolean isChangeBaseRefOrderExpr() {
        return variant == 64;
    }

    public SortOrder asChangeBaseRefOrderExpr() {
        SchemaException.ensure(isChangeBaseRefOrderExpr());
        return (SortOrder)value;
    }

    public boolean isDefaultSort() {
        return variant == 65;
    }

    /**
     * Unboxes the Boolean stored by createDefaultSort.
     */
    public boolean asDefaultSort() {
        SchemaException.ensure(isDefaultSort());
        return ((Boolean)value).booleanValue();
    }

    public boolean isChangeBaseRefFilterExpr() {
        return variant == 66;
    }

    public FilterExpr asChangeBaseRefFilterExpr() {
        SchemaException.ensure(isChangeBaseRefFilterExpr());
        return (FilterExpr)value;
    }

    public boolean isInsertImage() {
        return variant == 67;
    }

    public RSImage asInsertImage() {
        SchemaException.ensure(isInsertImage());
        return (RSImage)value;
    }

    public boolean isChangeGridToIter() {
        return variant == 68;
    }

    public boolean isChangeIterToGrid() {
        return variant == 69;
    }

    public boolean isToogleBreakGridRows() {
        return variant == 70;
    }

    public boolean isShowHideLastPageFooter() {
        return variant == 71;
    }

    public boolean isShowHideFirstPageHeader() {
        return variant == 72;
    }

    public boolean isRemovePageFooter() {
        return variant == 73;
    }

    public boolean isRemovePageHeader() {
        return variant == 74;
    }

    public boolean isRemoveFooter() {
        return variant == 75;
    }

    public boolean isRemoveHeader() {
        return variant == 76;
    }

    public boolean isShowPageFooter() {
        return variant == 77;
    }

    public boolean isShowPageHeader() {
        return variant == 78;
    }

    public boolean isSetGridHeadersFooters() {
        return variant == 79;
    }

    public HeaderFooterModify asSetGridHeadersFooters() {
        SchemaException.ensure(isSetGridHeadersFooters());
        return (HeaderFooterModify)value;
    }

    public boolean isToggleEditHeaderFooter() {
        return variant == 80;
    }

    public boolean isCut() {
        return variant == 81;
    }

    public boolean isPaste() {
        return variant == 82;
    }

    public PasteCmd asPaste() {
        SchemaException.ensure(isPaste());
        // Returns the PasteCmd wrapper; MyMM pulls the data and remapper out of it.
        return (PasteCmd)value;
    }

    public boolean isProcessDelete() {
        return variant == 83;
    }

    public boolean isProcessBackspace() {
        return variant == 84;
    }

    public boolean isProcessCaretMove() {
        return variant == 85;
    }

    public ProcessCaretMoveCmd asProcessCaretMove() {
        SchemaException.ensure(isProcessCaretMove());
        return (ProcessCaretMoveCmd)value;
    }

    public boolean isProcessParElem() {
        return variant == 86;
    }

    public ProcessParElemCmd asProcessParElem() {
        SchemaException.ensure(isProcessParElem());
        return (ProcessParElemCmd)value;
    }

    public boolean isAddExpr() {
        return variant == 87;
    }

    public AdvExprKind asAddExpr() {
        SchemaException.ensure(isAddExpr());
        return (AdvExprKind)value;
    }

    public boolean isSetUFName() {
        return variant == 88;
    }

    public SetUFNameCmd asSetUFName() {
        SchemaException.ensure(isSetUFName());
        return (SetUFNameCmd)value;
    }

    public boolean isSetServerOption() {
        return variant == 89;
    }

    public DatabaseServerOption asSetServerOption() {
        SchemaException.ensure(isSetServerOption());
        return (DatabaseServerOption)value;
    }

    public boolean isSetUFNames() {
        return variant == 90;
    }

    public UFNames asSetUFNames() {
        SchemaException.ensure(isSetUFNames());
        return (UFNames)value;
    }

    public boolean isRemoveUFName() {
        return variant == 91;
    }

    public UFSchemaElem asRemoveUFName() {
        SchemaException.ensure(isRemoveUFName());
        return (UFSchemaElem)value;
    }

    public boolean isSetUFExpr() {
        return variant == 92;
    }

    public UFExpr asSetUFExpr() {
        SchemaException.ensure(isSetUFExpr());
        return (UFExpr)value;
    }

    public boolean isRemoveUFExpr() {
        return variant == 93;
    }

    public EntityAttrRef asRemoveUFExpr() {
        SchemaException.ensure(isRemoveUFExpr());
        return (EntityAttrRef)value;
    }

    public boolean isAddUFExprs() {
        return variant == 94;
    }

    public UFPotExprs asAddUFExprs() {
        SchemaException.ensure(isAddUFExprs());
        return (UFPotExprs)value;
    }

    public boolean isAddUserDefRel() {
        return variant == 95;
    }

    public UFUserDefRel asAddUserDefRel() {
        SchemaException.ensure(isAddUserDefRel());
        return (UFUserDefRel)value;
    }

    public boolean isRemoveUserDefRel() {
        return variant == 96;
    }

    /**
     * asRemoveUserDefRel and asRemoveUserDefEnt both return a bare String; this one accepts only
     * variant 96, the other only 99.
     */
    public String asRemoveUserDefRel() {
        SchemaException.ensure(isRemoveUserDefRel());
        return (String)value;
    }

    public boolean isSetUserDefRel() {
        return variant == 97;
    }

    public UFUserDefRel asSetUserDefRel() {
        SchemaException.ensure(isSetUserDefRel());
        return (UFUserDefRel)value;
    }

    public boolean isPutUserDefEnt() {
        return variant == 98;
    }

    public UFUserDefEnt asPutUserDefEnt() {
        SchemaException.ensure(isPutUserDefEnt());
        return (UFUserDefEnt)value;
    }

    public boolean isRemoveUserDefEnt() {
        return variant == 99;
    }

    public String asRemoveUserDefEnt() {
        SchemaException.ensure(isRemoveUserDefEnt());
        return (String)value;
    }

    public boolean isPutUserDefKeys() {
        return variant == 100;
    }

    public UFDefKey asPutUserDefKeys() {
        SchemaException.ensure(isPutUserDefKeys());
        return (UFDefKey)value;
    }

    public boolean isSetPrivileges() {
        return variant == 101;
    }

    public SchemaPrivileges asSetPrivileges() {
        SchemaException.ensure(isSetPrivileges());
        return (SchemaPrivileges)value;
    }

    public boolean isSetViewportWindow() {
        return variant == 102;
    }

    public ViewportWindow asSetViewportWindow() {
        SchemaException.ensure(isSetViewportWindow());
        return (ViewportWindow)value;
    }

    public boolean isInitState() {
        return variant == 103;
    }

    public InitStateCmd asInitState() {
        SchemaException.ensure(isInitState());
        // Returns the InitStateCmd as a whole; its seven parts are read by MyMM with separate
        // getters.
        return (InitStateCmd)value;
    }

    public boolean isInitUfs() {
        return variant == 104;
    }

    public UFSchema asInitUfs() {
        SchemaException.ensure(isInitUfs());
        return (UFSchema)value;
    }

    public boolean isClose() {
        return variant == 105;
    }

    public boolean isExpandOuter() {
        return variant == 106;
    }

    public boolean isExpandInner() {
        return variant == 107;
    }

    public boolean isGroupByExprs() {
        return variant == 108;
    }

    public boolean isGroupByEntity() {
        return variant == 109;
    }

    public boolean isUngroup() {
        return variant == 110;
    }

    public boolean isAddGroupItemByExpr() {
        return variant == 111;
    }

    public boolean isAddGroupItemByEntity() {
        return variant == 112;
    }

    public boolean isRemoveGroupItem() {
        return variant == 113;
    }

    public boolean isGroupByMultipleItems() {
        return variant == 114;
    }

    /**
     * Two readers return GroupByExpr, each accepting only its own variant: 114 here and 115 below.
     */
    public GroupByExpr asGroupByMultipleItems() {
        SchemaException.ensure(isGroupByMultipleItems());
        return (GroupByExpr)value;
    }

    public boolean isChangeBaseRefGroupByExpr() {
        return variant == 115;
    }

    public GroupByExpr asChangeBaseRefGroupByExpr() {
        SchemaException.ensure(isChangeBaseRefGroupByExpr());
        return (GroupByExpr)value;
    }

    public boolean isChangePageSize() {
        return variant == 116;
    }

    public PageDim asChangePageSize() {
        SchemaException.ensure(isChangePageSize());
        return (PageDim)value;
    }

    public boolean isFind() {
        return variant == 117;
    }

    public SearchParams asFind() {
        SchemaException.ensure(isFind());
        return (SearchParams)value;
    }

    public boolean isViewportCmd() {
        return variant == 118;
    }

    public ViewportCmd asViewportCmd() {
        SchemaException.ensure(isViewportCmd());
        return (ViewportCmd)value;
    }

    public boolean isScrollLogY() {
        return variant == 119;
    }

    /**
     * Unboxes the Long stored by createScrollLogY. A createRemoveHTabPos command, also holding a
     * Long, is refused by the variant check.
     */
    public long asScrollLogY() {
        SchemaException.ensure(isScrollLogY());
        return ((Long)value).longValue();
    }

    public boolean isSetViewSize() {
        return variant == 120;
    }

    public SetViewSizeAppCmd asSetViewSize() {
        SchemaException.ensure(isSetViewSize());
        return (SetViewSizeAppCmd)value;
    }

    public boolean isIncPageNo() {
        return variant == 121;
    }

    /**
     * Unboxes the Integer from createIncPageNo; asSetPageNo below does the same for variant 122.
     */
    public int asIncPageNo() {
        SchemaException.ensure(isIncPageNo());
        return ((Integer)value).intValue();
    }

    public boolean isSetPageNo() {
        return variant == 122;
    }

    public int asSetPageNo() {
        SchemaException.ensure(isSetPageNo());
        return ((Integer)value).intValue();
    }

    public boolean isSetZoom() {
        return variant == 123;
    }

    /**
     * Casts back to Zoom after the variant 123 check.
     */
    public Zoom asSetZoom() {
        SchemaException.ensure(isSetZoom());
        return (Zoom)value;
    }

    public boolean isChangeTableGridMargin() {
        return variant == 124;
    }

    public RSMargin asChangeTableGridMargin() {
        SchemaException.ensure(isChangeTableGridMargin());
        return (RSMargin)value;
    }

    public boolean isChangePageSetup() {
        return variant == 125;
    }

    public PageSetup asChangePageSetup() {
        SchemaException.ensure(isChangePageSetup());
        return (PageSetup)value;
    }

    public boolean isChangeSimpleDataDict() {
        return variant == 126;
    }

    public SimpleDataDict asChangeSimpleDataDict() {
        SchemaException.ensure(isChangeSimpleDataDict());
        return (SimpleDataDict)value;
    }

    public boolean isChangeGridIntoChart() {
        return variant == 127;
    }

    /**
     * Returns the ChangeGridIntoChart wrapper, not the ChartDesc inside it.
     */
    public ChangeGridIntoChart asChangeGridIntoChart() {
        SchemaException.ensure(isChangeGridIntoChart());
        return (ChangeGridIntoChart)value;
    }

    public boolean isChangeChartIntoGrid() {
        return variant == 128;
    }

    public boolean isSetImageScale() {
        return variant == 129;
    }

    public ImageScale asSetImageScale() {
        SchemaException.ensure(isSetImageScale());
        return (ImageScale)value;
    }

    public boolean isAddExpression() {
        return variant == 130;
    }

    public AddExpressionCmd asAddExpression() {
        SchemaException.ensure(isAddExpression());
        return (AddExpressionCmd)value;
    }

    public boolean isDoInsertPageNumberProc() {
        return variant == 131;
    }

    public DoInsertPageNumberProcCmd asDoInsertPageNumberProc() {
        SchemaException.ensure(isDoInsertPageNumberProc());
        return (DoInsertPageNumberProcCmd)value;
    }

    public boolean isSetVisualFlags() {
        return variant == 132;
    }

    public VisualFlags asSetVisualFlags() {
        SchemaException.ensure(isSetVisualFlags());
        return (VisualFlags)value;
    }

    public boolean isInsertConstDate() {
        return variant == 133;
    }

    /**
     * Returns the InsertConstDateCmd wrapper; MyMM reads the string from it with getDate.
     */
    public InsertConstDateCmd asInsertConstDate() {
        SchemaException.ensure(isInsertConstDate());
        return (InsertConstDateCmd)value;
    }

    /**
     * Checks only that the variant is one of the known kinds, doing nothing in each matched branch
     * and throwing Err.errM(this) otherwise. It reads no value.
     */
    public void match() {
        // Branches run in variant order from 0 upward, as do those of MyMM.invoke and toString.
        if (isResetState()) {
            // got it!
        } else if (isSetAutoScroll()) {
            // got it!
        } else if (isProcessMouse()) {
            // got it!
        } else if (isContextMenuClosed()) {
            // got it!
        } else if (isProcessKey()) {
            // got it!
        } else if (isSelectAll()) {
            // got it!
        } else if (isModifyFont()) {
            // got it!
        } else if (isModifyBorder()) {
            // got it!
        } else if (isExternalDrag()) {
            // got it!
        } else if (isExternalDragStop()) {
            // got it!
        } else if (isExternalDragCancel()) {
            // got it!
        } else if (isMouseDraggedCancel()) {
            // got it!
        } else if (isMouseDraggedOutside()) {
            // got it!
        } else if (isMouseDroppedOutside()) {
            // got it!
        } else if (isToggleShowSpecialSigns()) {
            // got it!
        } else if (isToggleShowTableLines()) {
            // got it!
        } else if (isToggleShowAllVariables()) {
            // got it!
        } else if (isChangeTextAlign()) {
            // got it!
        } else if (isChangeHAlign()) {
            // got it!
        } else if (isChangeVAlign()) {
            // got it!
        } else if (isChangeParDirection()) {
            // got it!
        } else if (isChangeMargins()) {
            // got it!
        } else if (isChangeHTabSettings()) {
            // got it!
        } else if (isChangeParSettings()) {
            // got it!
        } else if (isInsertHTabPos()) {
            // got it!
        } else if (isRemoveHTabPos()) {
            // got it!
        } else if (isChangeBorderLine()) {
            // got it!
        } else if (isToggleBorder()) {
            // got it!
        } else if (isSetDocMargin()) {
            // got it!
        } else if (isChangeHeaderFooterStyle()) {
            // got it!
        } else if (isChangeSpecialHeaders()) {
            // got it!
        } else if (isUndo()) {
            // got it!
        } else if (isRedo()) {
            // got it!
        } else if (isCreateTable()) {
            // got it!
        } else if (isCreateChart()) {
            // got it!
        } else if (isEditChart()) {
            // got it!
        } else if (isChangeChartElemStyle()) {
            // got it!
        } else if (isDeleteChartElem()) {
            // got it!
        } else if (isInsertAnchor()) {
            // got it!
        } else if (isEditAnchor()) {
            // got it!
        } else if (isInsertRow()) {
            // got it!
        } else if (isInsertCol()) {
            // got it!
        } else if (isShowHeader()) {
            // got it!
        } else if (isShowFooter()) {
            // got it!
        } else if (isSetData()) {
            // got it!
        } else if (isToggleShowFormulas()) {
            // got it!
        } else if (isChangeExpression()) {
            // got it!
        } else if (isChangeExpressionFormat()) {
            // got it!
        } else if (isChangeExpressionId()) {
            // got it!
        } else if (isUpdateView()) {
            // got it!
        } else if (isCreateRptLink()) {
            // got it!
        } else if (isModifyRptLing()) {
            // got it!
        } else if (isSelectRptLink()) {
            // got it!
        } else if (isRemoveRptLink()) {
            // got it!
        } else if (isCreateCondSel()) {
            // got it!
        } else if (isSelectCondSel()) {
            // got it!
        } else if (isRemoveCondSel()) {
            // got it!
        } else if (isMoveUpCondSel()) {
            // got it!
        } else if (isMoveDownCondSel()) {
            // got it!
        } else if (isChangeCondSel()) {
            // got it!
        } else if (isSetODDLParams()) {
            // got it!
        } else if (isRemoveOddlParam()) {
            // got it!
        } else if (isAddArgsToUpdate()) {
            // got it!
        } else if (isRemoveArgsToUpdate()) {
            // got it!
        } else if (isChangeBaseRefOrderExpr()) {
            // got it!
        } else if (isDefaultSort()) {
            // got it!
        } else if (isChangeBaseRefFilterExpr()) {
            // got it!
        } else if (isInsertImage()) {
            // got it!
        } else if (isChangeGridToIter()) {
            // got it!
        } else if (isChangeIterToGrid()) {
            // got it!
        } else if (isToogleBreakGridRows()) {
            // got it!
        } else if (isShowHideLastPageFooter()) {
            // got it!
        } else if (isShowHideFirstPageHeader()) {
            // got it!
        } else if (isRemovePageFooter()) {
            // got it!
        } else if (isRemovePageHeader()) {
            // got it!
        } else if (isRemoveFooter()) {
            // got it!
        } else if (isRemoveHeader()) {
            // got it!
        } else if (isShowPageFooter()) {
            // got it!
        } else if (isShowPageHeader()) {
            // got it!
        } else if (isSetGridHeadersFooters()) {
            // got it!
        } else if (isToggleEditHeaderFooter()) {
            // got it!
        } else if (isCut()) {
            // got it!
        } else if (isPaste()) {
            // got it!
        } else if (isProcessDelete()) {
            // got it!
        } else if (isProcessBackspace()) {
            // got it!
        } else if (isProcessCaretMove()) {
            // got it!
        } else if (isProcessParElem()) {
            // got it!
        } else if (isAddExpr()) {
            // got it!
        } else if (isSetUFName()) {
            // got it!
        } else if (isSetServerOption()) {
            // got it!
        } else if (isSetUFNames()) {
            // got it!
        } else if (isRemoveUFName()) {
            // got it!
        } else if (isSetUFExpr()) {
            // got it!
        } else if (isRemoveUFExpr()) {
            // got it!
        } else if (isAddUFExprs()) {
            // got it!
        } else if (isAddUserDefRel()) {
            // got it!
        } else if (isRemoveUserDefRel()) {
            // got it!
        } else if (isSetUserDefRel()) {
            // got it!
        } else if (isPutUserDefEnt()) {
            // got it!
        } else if (isRemoveUserDefEnt()) {
            // got it!
        } else if (isPutUserDefKeys()) {
            // got it!
        } else if (isSetPrivileges()) {
            // got it!
        } else if (isSetViewportWindow()) {
            // got it!
        } else if (isInitState()) {
            // got it!
        } else if (isInitUfs()) {
            // got it!
        } else if (isClose()) {
            // got it!
        } else if (isExpandOuter()) {
            // got it!
        } else if (isExpandInner()) {
            // got it!
        } else if (isGroupByExprs()) {
            // got it!
        } else if (isGroupByEntity()) {
            // got it!
        } else if (isUngroup()) {
            // got it!
        } else if (isAddGroupItemByExpr()) {
            // got it!
        } else if (isAddGroupItemByEntity()) {
            // got it!
        } else if (isRemoveGroupItem()) {
            // got it!
        } else if (isGroupByMultipleItems()) {
            // got it!
        } else if (isChangeBaseRefGroupByExpr()) {
            // got it!
        } else if (isChangePageSize()) {
            // got it!
        } else if (isFind()) {
            // got it!
        } else if (isViewportCmd()) {
            // got it!
        } else if (isScrollLogY()) {
            // got it!
        } else if (isSetViewSize()) {
            // got it!
        } else if (isIncPageNo()) {
            // got it!
        } else if (isSetPageNo()) {
            // got it!
        } else if (isSetZoom()) {
            // got it!
        } else if (isChangeTableGridMargin()) {
            // got it!
        } else if (isChangePageSetup()) {
            // got it!
        } else if (isChangeSimpleDataDict()) {
            // got it!
        } else if (isChangeGridIntoChart()) {
            // got it!
        } else if (isChangeChartIntoGrid()) {
            // got it!
        } else if (isSetImageScale()) {
            // got it!
        } else if (isAddExpression()) {
            // got it!
        } else if (isDoInsertPageNumberProc()) {
            // got it!
        } else if (isSetVisualFlags()) {
            // got it!
        } else if (isInsertConstDate()) {
            // got it!
        } else {
            // unknown variant
            throw Err.errM(this);
        }
    }

    /**
     * For the present kind, calls its as method and discards the result, so both the ensure check
     * and the cast run. A value of the wrong class would surface here as a ClassCastException.
     * Constant kinds have nothing to read, and an unknown variant reaches Err.errM(this).
     */
    public void matchUnpack() {
        // Variant 0 has no value to check, like every other constant kind marked below.
        if (isResetState()) {
            // all are empty - no need to check anything
        } else if (isSetAutoScroll()) {
            AutoScroll val = asSetAutoScroll();
        } else if (isProcessMouse()) {
            ELMouseEvent val = asProcessMouse();
        } else if (isContextMenuClosed()) {
            Pnt val = asContextMenuClosed();
        } else if (isProcessKey()) {
            // The String is read back exactly as createProcessKey stored it.
            String inChar = asProcessKey();
        } else if (isSelectAll()) {
            // all are empty - no need to check anything
        } else if (isModifyFont()) {
            StyleModify val = asModifyFont();
        } else if (isModifyBorder()) {
            BorderModify val = asModifyBorder();
        } else if (isExternalDrag()) {
            ExternalDragCmd val = asExternalDrag();
        } else if (isExternalDragStop()) {
            ExternalDragStopCmd val = asExternalDragStop();
        } else if (isExternalDragCancel()) {
            // all are empty - no need to check anything
        } else if (isMouseDraggedCancel()) {
            // all are empty - no need to check anything
        } else if (isMouseDraggedOutside()) {
            // all are empty - no need to check anything
        } else if (isMouseDroppedOutside()) {
            // For kinds with primitive arguments, the as call also unboxes, so a value of another
            // box class fails at the cast here.
            boolean forcePastAtPlace = asMouseDroppedOutside();
        } else if (isToggleShowSpecialSigns()) {
            // all are empty - no need to check anything
        } else if (isToggleShowTableLines()) {
            // all are empty - no need to check anything
        } else if (isToggleShowAllVariables()) {
            // all are empty - no need to check anything
        } else if (isChangeTextAlign()) {
            RSTextAlign val = asChangeTextAlign();
        } else if (isChangeHAlign()) {
            RSHAlign val = asChangeHAlign();
        } else if (isChangeVAlign()) {
            RSVAlign val = asChangeVAlign();
        } else if (isChangeParDirection()) {
            RSDirection val = asChangeParDirection();
        } else if (isChangeMargins()) {
            MarginModify val = asChangeMargins();
        } else if (isChangeHTabSettings()) {
            HTabSettingsModify val = asChangeHTabSettings();
        } else if (isChangeParSettings()) {
            ParSettingsModify val = asChangeParSettings();
        } else if (isInsertHTabPos()) {
            RSHTabPos val = asInsertHTabPos();
        } else if (isRemoveHTabPos()) {
            // Unboxes the Long; a Long is what createRemoveHTabPos stores, and anything else would
            // fail at the cast.
            long tp = asRemoveHTabPos();
        } else if (isChangeBorderLine()) {
            BorderLineModify val = asChangeBorderLine();
        } else if (isToggleBorder()) {
            BorderQualifier val = asToggleBorder();
        } else if (isSetDocMargin()) {
            SetDocMarginCmd val = asSetDocMargin();
        } else if (isChangeHeaderFooterStyle()) {
            HeaderFooterStyle val = asChangeHeaderFooterStyle();
        } else if (isChangeSpecialHeaders()) {
            SpecialHeadersPresence val = asChangeSpecialHeaders();
        } else if (isUndo()) {
            // all are empty - no need to check anything
        } else if (isRedo()) {
            // all are empty - no need to check anything
        } else if (isCreateTable()) {
            CreateTableCmd val = asCreateTable();
        } else if (isCreateChart()) {
            CreateChartCmd val = asCreateChart();
        } else if (isEditChart()) {
            EditChartCmd val = asEditChart();
        } else if (isChangeChartElemStyle()) {
            ChangeChartElemStyleCmd val = asChangeChartElemStyle();
        } else if (isDeleteChartElem()) {
            ChangeChartCmd val = asDeleteChartElem();
        } else if (isInsertAnchor()) {
            RSAnchorData val = asInsertAnchor();
        } else if (isEditAnchor()) {
            RSAnchorData val = asEditAnchor();
        } else if (isInsertRow()) {
            // all are empty - no need to check anything
        } else if (isInsertCol()) {
            // all are empty - no need to check anything
        } else if (isShowHeader()) {
            // all are empty - no need to check anything
        } else if (isShowFooter()) {
            // all are empty - no need to check anything
        } else if (isSetData()) {
            LimitedTreeData data = asSetData();
        } else if (isToggleShowFormulas()) {
            // all are empty - no need to check anything
        } else if (isChangeExpression()) {
            ChangeExpressionCmd val = asChangeExpression();
        } else if (isChangeExpressionFormat()) {
            ExprFormat newFormat = asChangeExpressionFormat();
        } else if (isChangeExpressionId()) {
            String newExprId = asChangeExpressionId();
        } else if (isUpdateView()) {
            // all are empty - no need to check anything
        } else if (isCreateRptLink()) {
            CreateRptLinkCmd val = asCreateRptLink();
        } else if (isModifyRptLing()) {
            EditRptLinkCmd val = asModifyRptLing();
        } else if (isSelectRptLink()) {
            ContentSelPos val = asSelectRptLink();
        } else if (isRemoveRptLink()) {
            ContentSelPos val = asRemoveRptLink();
        } else if (isCreateCondSel()) {
            CreateCondSelCmd val = asCreateCondSel();
        } else if (isSelectCondSel()) {
            SelectCondSelCmd val = asSelectCondSel();
        } else if (isRemoveCondSel()) {
            RemoveCondSelCmd val = asRemoveCondSel();
        } else if (isMoveUpCondSel()) {
            MoveUpCondSelCmd val = asMoveUpCondSel();
        } else if (isMoveDownCondSel()) {
            MoveDownCondSelCmd val = asMoveDownCondSel();
        } else if (isChangeCondSel()) {
            ChangeCondSelCmd val = asChangeCondSel();
        } else if (isSetODDLParams()) {
            ODDLParams val = asSetODDLParams();
        } else if (isRemoveOddlParam()) {
            ODDLParamKey key = asRemoveOddlParam();
        } else if (isAddArgsToUpdate()) {
            ArgNamesDict dict = asAddArgsToUpdate();
        } else if (isRemoveArgsToUpdate()) {
            ArgNamesDict dict = asRemoveArgsToUpdate();
        } else if (isChangeBaseRefOrderExpr()) {
            SortOrder index = asChangeBaseRefOrderExpr();
        } else if (isDefaultSort()) {
            // Same unboxing path as asMouseDroppedOutside, applied to variant 65.
            boolean b = asDefaultSort();
        } else if (isChangeBaseRefFilterExpr()) {
            FilterExpr expr = asChangeBaseRefFilterExpr();
        } else if (isInsertImage()) {
            RSImage image = asInsertImage();
        } else if (isChangeGridToIter()) {
            // all are empty - no need to check anything
        } else if (isChangeIterToGrid()) {
            // all are empty - no need to check anything
        } else if (isToogleBreakGridRows()) {
            // all are empty - no need to check anything
        } else if (isShowHideLastPageFooter()) {
            // all are empty - no need to check anything
        } else if (isShowHideFirstPageHeader()) {
            // all are empty - no need to check anything
        } else if (isRemovePageFooter()) {
            // all are empty - no need to check anything
        } else if (isRemovePageHeader()) {
            // all are empty - no need to check anything
        } else if (isRemoveFooter()) {
            // all are empty - no need to check anything
        } else if (isRemoveHeader()) {
            // all are empty - no need to check anything
        } else if (isShowPageFooter()) {
            // all are empty - no need to check anything
        } else if (isShowPageHeader()) {
            // all are empty - no need to check anything
        } else if (isSetGridHeadersFooters()) {
            HeaderFooterModify headersFootersMod = asSetGridHeadersFooters();
        } else if (isToggleEditHeaderFooter()) {
            // all are empty - no need to check anything
        } else if (isCut()) {
            // all are empty - no need to check anything
        } else if (isPaste()) {
            PasteCmd val = asPaste();
        } else if (isProcessDelete()) {
            // all are empty - no need to check anything
        } else if (isProcessBackspace()) {
            // all are empty - no need to check anything
        } else if (isProcessCaretMove()) {
            ProcessCaretMoveCmd val = asProcessCaretMove();
        } else if (isProcessParElem()) {
            ProcessParElemCmd val = asProcessParElem();
        } else if (isAddExpr()) {
            AdvExprKind kind = asAddExpr();
        } else if (isSetUFName()) {
            SetUFNameCmd val = asSetUFName();
        } else if (isSetServerOption()) {
            DatabaseServerOption serverOption = asSetServerOption();
        } else if (isSetUFNames()) {
            UFNames ufNames = asSetUFNames();
        } else if (isRemoveUFName()) {
            UFSchemaElem elem = asRemoveUFName();
        } else if (isSetUFExpr()) {
            UFExpr ufExpr = asSetUFExpr();
        } else if (isRemoveUFExpr()) {
            EntityAttrRef refs = asRemoveUFExpr();
        } else if (isAddUFExprs()) {
            UFPotExprs exprs = asAddUFExprs();
        } else if (isAddUserDefRel()) {
            UFUserDefRel rel = asAddUserDefRel();
        } else if (isRemoveUserDefRel()) {
            String relid = asRemoveUserDefRel();
        } else if (isSetUserDefRel()) {
            UFUserDefRel rel = asSetUserDefRel();
        } else if (isPutUserDefEnt()) {
            UFUserDefEnt ent = asPutUserDefEnt();
        } else if (isRemoveUserDefEnt()) {
            String entid = asRemoveUserDefEnt();
        } else if (isPutUserDefKeys()) {
            UFDefKey key = asPutUserDefKeys();
        } else if (isSetPrivileges()) {
            SchemaPrivileges privileges = asSetPrivileges();
        } else if (isSetViewportWindow()) {
            ViewportWindow viewportWindow = asSetViewportWindow();
        } else if (isInitState()) {
            InitStateCmd val = asInitState();
        } else if (isInitUfs()) {
            UFSchema ufSchema = asInitUfs();
        } else if (isClose()) {
            // all are empty - no need to check anything
        } else if (isExpandOuter()) {
            // all are empty - no need to check anything
        } else if (isExpandInner()) {
            // all are empty - no need to check anything
        } else if (isGroupByExprs()) {
            // all are empty - no need to check anything
        } else if (isGroupByEntity()) {
            // all are empty - no need to check anything
        } else if (isUngroup()) {
            // all are empty - no need to check anything
        } else if (isAddGroupItemByExpr()) {
            // all are empty - no need to check anything
        } else if (isAddGroupItemByEntity()) {
            // all are empty - no need to check anything
        } else if (isRemoveGroupItem()) {
            // all are empty - no need to check anything
        } else if (isGroupByMultipleItems()) {
            GroupByExpr exprs = asGroupByMultipleItems();
        } else if (isChangeBaseRefGroupByExpr()) {
            GroupByExpr expr = asChangeBaseRefGroupByExpr();
        } else if (isChangePageSize()) {
            PageDim ptr = asChangePageSize();
        } else if (isFind()) {
            SearchParams searchParams = asFind();
        } else if (isViewportCmd()) {
            ViewportCmd viewport = asViewportCmd();
        } else if (isScrollLogY()) {
            // Unboxes the Long for variant 119, the second long-carrying kind after removeHTabPos.
            long scrollLogY = asScrollLogY();
        } else if (isSetViewSize()) {
            SetViewSizeAppCmd val = asSetViewSize();
        } else if (isIncPageNo()) {
            int incPageNo = asIncPageNo();
        } else if (isSetPageNo()) {
            int pageNo = asSetPageNo();
        } else if (isSetZoom()) {
            Zoom zoom = asSetZoom();
        } else if (isChangeTableGridMargin()) {
            RSMargin val = asChangeTableGridMargin();
        } else if (isChangePageSetup()) {
            PageSetup val = asChangePageSetup();
        } else if (isChangeSimpleDataDict()) {
            SimpleDataDict val = asChangeSimpleDataDict();
        } else if (isChangeGridIntoChart()) {
            ChangeGridIntoChart val = asChangeGridIntoChart();
        } else if (isChangeChartIntoGrid()) {
            // all are empty - no need to check anything
        } else if (isSetImageScale()) {
            ImageScale val = asSetImageScale();
        } else if (isAddExpression()) {
            AddExpressionCmd val = asAddExpression();
        } else if (isDoInsertPageNumberProc()) {
            DoInsertPageNumberProcCmd val = asDoInsertPageNumberProc();
        } else if (isSetVisualFlags()) {
            VisualFlags val = asSetVisualFlags();
        } else if (isInsertConstDate()) {
            InsertConstDateCmd val = asInsertConstDate();
        } else {
            // unknown variant
            throw Err.errM(this);
        }
    }

    // --- interface ---

    public String toString() {
        // Constant kinds print their bare name, and payload kinds print the name followed by the
        // value's own toString in parentheses. So createSetPageNo(3) prints setPageNo(3) and
        // createUndo() prints undo. An unknown variant throws SchemaException.err().
        if (isResetState()) {
            return "resetState";
        } else if (isSetAutoScroll()) {
            // String concatenation calls the payload's toString, so the text inside the
            // parentheses depends on the payload class.
            return "setAutoScroll(" + asSetAutoScroll() + ")";
        } else if (isProcessMouse()) {
            return "processMouse(" + asProcessMouse() + ")";
        } else if (isContextMenuClosed()) {
            return "contextMenuClosed(" + asContextMenuClosed() + ")";
        } else if (isProcessKey()) {
            return "processKey(" + asProcessKey() + ")";
        } else if (isSelectAll()) {
            return "selectAll";
        } else if (isModifyFont()) {
            return "modifyFont(" + asModifyFont() + ")";
        } else if (isModifyBorder()) {
            return "modifyBorder(" + asModifyBorder() + ")";
        } else if (isExternalDrag()) {
            return "externalDrag(" + asExternalDrag() + ")";
        } else if (isExternalDragStop()) {
            return "externalDragStop(" + asExternalDragStop() + ")";
        } else if (isExternalDragCancel()) {
            return "externalDragCancel";
        } else if (isMouseDraggedCancel()) {
            return "mouseDraggedCancel";
        } else if (isMouseDraggedOutside()) {
            return "mouseDraggedOutside";
        } else if (isMouseDroppedOutside()) {
            // Booleans print as true or false, so createMouseDroppedOutside(false) prints
            // mouseDroppedOutside(false).
            return "mouseDroppedOutside(" + asMouseDroppedOutside() + ")";
        } else if (isToggleShowSpecialSigns()) {
            return "toggleShowSpecialSigns";
        } else if (isToggleShowTableLines()) {
            return "toggleShowTableLines";
        } else if (isToggleShowAllVariables()) {
            return "toggleShowAllVariables";
        } else if (isChangeTextAlign()) {
            return "changeTextAlign(" + asChangeTextAlign() + ")";
        } else if (isChangeHAlign()) {
            return "changeHAlign(" + asChangeHAlign() + ")";
        } else if (isChangeVAlign()) {
            return "changeVAlign(" + asChangeVAlign() + ")";
        } else if (isChangeParDirection()) {
            return "changeParDirection(" + asChangeParDirection() + ")";
        } else if (isChangeMargins()) {
            return "changeMargins(" + asChangeMargins() + ")";
        } else if (isChangeHTabSettings()) {
            return "changeHTabSettings(" + asChangeHTabSettings() + ")";
        } else if (isChangeParSettings()) {
            return "changeParSettings(" + asChangeParSettings() + ")";
        } else if (isInsertHTabPos()) {
            return "insertHTabPos(" + asInsertHTabPos() + ")";
        } else if (isRemoveHTabPos()) {
            // The long is unboxed, then printed in decimal: createRemoveHTabPos(42) gives
            // removeHTabPos(42).
            return "removeHTabPos(" + asRemoveHTabPos() + ")";
        } else if (isChangeBorderLine()) {
            return "changeBorderLine(" + asChangeBorderLine() + ")";
        } else if (isToggleBorder()) {
            return "toggleBorder(" + asToggleBorder() + ")";
        } else if (isSetDocMargin()) {
            return "setDocMargin(" + asSetDocMargin() + ")";
        } else if (isChangeHeaderFooterStyle()) {
            return "changeHeaderFooterStyle(" + asChangeHeaderFooterStyle() + ")";
        } else if (isChangeSpecialHeaders()) {
            return "changeSpecialHeaders(" + asChangeSpecialHeaders() + ")";
        } else if (isUndo()) {
            return "undo";
        } else if (isRedo()) {
            return "redo";
        } else if (isCreateTable()) {
            return "createTable(" + asCreateTable() + ")";
        } else if (isCreateChart()) {
            return "createChart(" + asCreateChart() + ")";
        } else if (isEditChart()) {
            return "editChart(" + asEditChart() + ")";
        } else if (isChangeChartElemStyle()) {
            return "changeChartElemStyle(" + asChangeChartElemStyle() + ")";
        } else if (isDeleteChartElem()) {
            return "deleteChartElem(" + asDeleteChartElem() + ")";
        } else if (isInsertAnchor()) {
            return "insertAnchor(" + asInsertAnchor() + ")";
        } else if (isEditAnchor()) {
            return "editAnchor(" + asEditAnchor() + ")";
        } else if (isInsertRow()) {
            return "insertRow";
        } else if (isInsertCol()) {
            return "insertCol";
        } else if (isShowHeader()) {
            return "showHeader";
        } else if (isShowFooter()) {
            return "showFooter";
        } else if (isSetData()) {
            return "setData(" + asSetData() + ")";
        } else if (isToggleShowFormulas()) {
            return "toggleShowFormulas";
        } else if (isChangeExpression()) {
            // The ChangeExpressionCmd wrapper is printed, so the expression and its optional id
            // appear in whatever form that class's toString gives them.
            return "changeExpression(" + asChangeExpression() + ")";
        } else if (isChangeExpressionFormat()) {
            return "changeExpressionFormat(" + asChangeExpressionFormat() + ")";
        } else if (isChangeExpressionId()) {
            return "changeExpressionId(" + asChangeExpressionId() + ")";
        } else if (isUpdateView()) {
            return "updateView";
        } else if (isCreateRptLink()) {
            return "createRptLink(" + asCreateRptLink() + ")";
        } else if (isModifyRptLing()) {
            return "modifyRptLing(" + asModifyRptLing() + ")";
        } else if (isSelectRptLink()) {
            return "selectRptLink(" + asSelectRptLink() + ")";
        } else if (isRemoveRptLink()) {
            return "removeRptLink(" + asRemoveRptLink() + ")";
        } else if (isCreateCondSel()) {
            return "createCondSel(" + asCreateCondSel() + ")";
        } else if (isSelectCondSel()) {
            return "selectCondSel(" + asSelectCondSel() + ")";
        } else if (isRemoveCondSel()) {
            return "removeCondSel(" + asRemoveCondSel() + ")";
        } else if (isMoveUpCondSel()) {
            return "moveUpCondSel(" + asMoveUpCondSel() + ")";
        } else if (isMoveDownCondSel()) {
            return "moveDownCondSel(" + asMoveDownCondSel() + ")";
        } else if (isChangeCondSel()) {
            return "changeCondSel(" + asChangeCondSel() + ")";
        } else if (isSetODDLParams()) {
            return "setODDLParams(" + asSetODDLParams() + ")";
        } else if (isRemoveOddlParam()) {
            return "removeOddlParam(" + asRemoveOddlParam() + ")";
        } else if (isAddArgsToUpdate()) {
            return "addArgsToUpdate(" + asAddArgsToUpdate() + ")";
        } else if (isRemoveArgsToUpdate()) {
            return "removeArgsToUpdate(" + asRemoveArgsToUpdate() + ")";
        } else if (isChangeBaseRefOrderExpr()) {
            return "changeBaseRefOrderExpr(" + asChangeBaseRefOrderExpr() + ")";
        } else if (isDefaultSort()) {
            return "defaultSort(" + asDefaultSort() + ")";
        } else if (isChangeBaseRefFilterExpr()) {
            return "changeBaseRefFilterExpr(" + asChangeBaseRefFilterExpr() + ")";
        } else if (isInsertImage()) {
            return "insertImage(" + asInsertImage() + ")";
        } else if (isChangeGridToIter()) {
            return "changeGridToIter";
        } else if (isChangeIterToGrid()) {
            return "changeIterToGrid";
        } else if (isToogleBreakGridRows()) {
            return "toogleBreakGridRows";
        } else if (isShowHideLastPageFooter()) {
            return "showHideLastPageFooter";
        } else if (isShowHideFirstPageHeader()) {
            return "showHideFirstPageHeader";
        } else if (isRemovePageFooter()) {
            return "removePageFooter";
        } else if (isRemovePageHeader()) {
            return "removePageHeader";
        } else if (isRemoveFooter()) {
            return "removeFooter";
        } else if (isRemoveHeader()) {
            return "removeHeader";
        } else if (isShowPageFooter()) {
            return "showPageFooter";
        } else if (isShowPageHeader()) {
            return "showPageHeader";
        } else if (isSetGridHeadersFooters()) {
            return "setGridHeadersFooters(" + asSetGridHeadersFooters() + ")";
        } else if (isToggleEditHeaderFooter()) {
            return "toggleEditHeaderFooter";
        } else if (isCut()) {
            return "cut";
        } else if (isPaste()) {
            return "paste(" + asPaste() + ")";
        } else if (isProcessDelete()) {
            return "processDelete";
        } else if (isProcessBackspace()) {
            return "processBackspace";
        } else if (isProcessCaretMove()) {
            return "processCaretMove(" + asProcessCaretMove() + ")";
        } else if (isProcessParElem()) {
            return "processParElem(" + asProcessParElem() + ")";
        } else if (isAddExpr()) {
            return "addExpr(" + asAddExpr() + ")";
        } else if (isSetUFName()) {
            return "setUFName(" + asSetUFName() + ")";
        } else if (isSetServerOption()) {
            return "setServerOption(" + asSetServerOption() + ")";
        } else if (isSetUFNames()) {
            return "setUFNames(" + asSetUFNames() + ")";
        } else if (isRemoveUFName()) {
            return "removeUFName(" + asRemoveUFName() + ")";
        } else if (isSetUFExpr()) {
            return "setUFExpr(" + asSetUFExpr() + ")";
        } else if (isRemoveUFExpr()) {
            return "removeUFExpr(" + asRemoveUFExpr() + ")";
        } else if (isAddUFExprs()) {
            return "addUFExprs(" + asAddUFExprs() + ")";
        } else if (isAddUserDefRel()) {
            return "addUserDefRel(" + asAddUserDefRel() + ")";
        } else if (isRemoveUserDefRel()) {
            return "removeUserDefRel(" + asRemoveUserDefRel() + ")";
        } else if (isSetUserDefRel()) {
            return "setUserDefRel(" + asSetUserDefRel() + ")";
        } else if (isPutUserDefEnt()) {
            return "putUserDefEnt(" + asPutUserDefEnt() + ")";
        } else if (isRemoveUserDefEnt()) {
            return "removeUserDefEnt(" + asRemoveUserDefEnt() + ")";
        } else if (isPutUserDefKeys()) {
            return "putUserDefKeys(" + asPutUserDefKeys() + ")";
        } else if (isSetPrivileges()) {
            return "setPrivileges(" + asSetPrivileges() + ")";
        } else if (isSetViewportWindow()) {
            return "setViewportWindow(" + asSetViewportWindow() + ")";
        } else if (isInitState()) {
            return "initState(" + asInitState() + ")";
        } else if (isInitUfs()) {
            return "initUfs(" + asInitUfs() + ")";
        } else if (isClose()) {
            return "close";
        } else if (isExpandOuter()) {
            return "expandOuter";
        } else if (isExpandInner()) {
            return "expandInner";
        } else if (isGroupByExprs()) {
            return "groupByExprs";
        } else if (isGroupByEntity()) {
            return "groupByEntity";
        } else if (isUngroup()) {
            return "ungroup";
        } else if (isAddGroupItemByExpr()) {
            return "addGroupItemByExpr";
        } else if (isAddGroupItemByEntity()) {
            return "addGroupItemByEntity";
        } else if (isRemoveGroupItem()) {
            return "removeGroupItem";
        } else if (isGroupByMultipleItems()) {
            return "groupByMultipleItems(" + asGroupByMultipleItems() + ")";
        } else if (isChangeBaseRefGroupByExpr()) {
            return "changeBaseRefGroupByExpr(" + asChangeBaseRefGroupByExpr() + ")";
        } else if (isChangePageSize()) {
            return "changePageSize(" + asChangePageSize() + ")";
        } else if (isFind()) {
            return "find(" + asFind() + ")";
        } else if (isViewportCmd()) {
            return "viewportCmd(" + asViewportCmd() + ")";
        } else if (isScrollLogY()) {
            // A scroll position such as 300 prints as scrollLogY(300); negative values keep their
            // sign.
            return "scrollLogY(" + asScrollLogY() + ")";
        } else if (isSetViewSize()) {
            return "setViewSize(" + asSetViewSize() + ")";
        } else if (isIncPageNo()) {
            return "incPageNo(" + asIncPageNo() + ")";
        } else if (isSetPageNo()) {
            return "setPageNo(" + asSetPageNo() + ")";
        } else if (isSetZoom()) {
            return "setZoom(" + asSetZoom() + ")";
        } else if (isChangeTableGridMargin()) {
            return "changeTableGridMargin(" + asChangeTableGridMargin() + ")";
        } else if (isChangePageSetup()) {
            return "changePageSetup(" + asChangePageSetup() + ")";
        } else if (isChangeSimpleDataDict()) {
            return "changeSimpleDataDict(" + asChangeSimpleDataDict() + ")";
        } else if (isChangeGridIntoChart()) {
            return "changeGridIntoChart(" + asChangeGridIntoChart() + ")";
        } else if (isChangeChartIntoGrid()) {
            return "changeChartIntoGrid";
        } else if (isSetImageScale()) {
            return "setImageScale(" + asSetImageScale() + ")";
        } else if (isAddExpression()) {
            return "addExpression(" + asAddExpression() + ")";
        } else if (isDoInsertPageNumberProc()) {
            return "doInsertPageNumberProc(" + asDoInsertPageNumberProc() + ")";
        } else if (isSetVisualFlags()) {
            return "setVisualFlags(" + asSetVisualFlags() + ")";
        } else if (isInsertConstDate()) {
            // Last kind before the final throw. Every variant from 0 to 133 has a branch above it,
            // so the throw is reached only by a variant outside that range.
            return "insertConstDate(" + asInsertConstDate() + ")";
        } else throw SchemaException.err();
    }

    /**
     * Two commands are equal when their variants match and their values are either both null or
     * equal by the value's equals. A null argument gives false, and the identity test returns
     * early for the shared constants.
     */
    public boolean eq(LogicCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Constant kinds both hold null and so match on variant alone. Payload kinds defer to
        // equals of the boxed value or sub-command, so createSetPageNo(2) equals another
        // createSetPageNo(2).
        return (this.variant == obj.variant && (this.value == null ?
            obj.value == null : (obj.value != null && this.value.equals(obj.value))));
    }

    /**
     * Accepts any Object. Anything that is not a LogicCmd, including null, is unequal; the rest
     * goes to eq.
     */
    public boolean equals(Object obj) {
        return (obj instanceof LogicCmd && eq((LogicCmd)obj));
    }

    /**
     * Hashes lazily and caches the result in the non-final hash field, where 0 means not yet
     * computed.
     */
    public int hashCode() {
        if (this.hash == 0) {
            // Mixes in the variant with a fixed quadratic. Variant 2 gives 2*(2-79)+1601 = 1447,
            // and variant 79 gives 1601, the same as variant 0.
            int h = this.variant * (this.variant - 79) + 1601;
            // Payload kinds then XOR in the value's hashCode, while constant kinds XOR in
            // TYPE_HASH instead. Undo, variant 31, starts from 31*(31-79)+1601 = 113 and hashes to
            // 113 XOR TYPE_HASH.
            if (this.value != null) h ^= this.value.hashCode(); else h ^= TYPE_HASH;
            // A result of 0 is replaced by TYPE_HASH so the cache field never stays at the
            // not-computed marker, which would otherwise force recomputation on every call.
            if (h == 0) h = TYPE_HASH;
            this.hash = h;
        }
        return this.hash;
    }

    // ===private===

    private LogicCmd(int variant) {
        // Used only for the shared constants. Their value stays null, which eq and hashCode treat
        // as a case of its own.
        this.variant = variant;
        this.value = null;
    }

    private LogicCmd(int variant, Object value) {
        // Every payload factory comes through here, so the value is checked as non-null before it
        // is stored. Optional parts such as an expression id are kept inside sub-commands instead.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    // --- fields ---

    private int hash = 0;

    /**
     * Kind number from 0 to 133, fixed at construction; every is test reads it.
     */
    private final int variant;

    /**
     * The command's argument: the payload object itself, a Long, Integer or Boolean box for
     * primitive arguments, a sub-command bundle for several arguments, or null for constant kinds.
     */
    private final Object value;

    // ======= constants ============

    private static final LogicCmd CONST_RESETSTATE = new LogicCmd(0);
    /**
     * Shared instances for argument-free kinds, built with the one-argument constructor when the
     * class initializes. Each number matches the is method for its kind, such as 5 for
     * isSelectAll, and the create methods return these same objects.
     */
    private static final LogicCmd CONST_SELECTALL = new LogicCmd(5);
    private static final LogicCmd CONST_EXTERNALDRAGCANCEL = new LogicCmd(10);
    private static final LogicCmd CONST_MOUSEDRAGGEDCANCEL = new LogicCmd(11);
    private static final LogicCmd CONST_MOUSEDRAGGEDOUTSIDE = new LogicCmd(12);
    private static final LogicCmd CONST_TOGGLESHOWSPECIALSIGNS = new LogicCmd(14);
    private static final LogicCmd CONST_TOGGLESHOWTABLELINES = new LogicCmd(15);
    private static final LogicCmd CONST_TOGGLESHOWALLVARIABLES = new LogicCmd(16);
    /**
     * Undo and redo constants, variants 31 and 32.
     */
    private static final LogicCmd CONST_UNDO = new LogicCmd(31);
    private static final LogicCmd CONST_REDO = new LogicCmd(32);
    private static final LogicCmd CONST_INSERTROW = new LogicCmd(40);
    private static final LogicCmd CONST_INSERTCOL = new LogicCmd(41);
    private static final LogicCmd CONST_SHOWHEADER = new LogicCmd(42);
    private static final LogicCmd CONST_SHOWFOOTER = new LogicCmd(43);
    private static final LogicCmd CONST_TOGGLESHOWFORMULAS = new LogicCmd(45);
    private static final LogicCmd CONST_UPDATEVIEW = new LogicCmd(49);
    /**
     * Variants 68 to 78 form the longest run of constant kinds, created here in numeric order.
     */
    private static final LogicCmd CONST_CHANGEGRIDTOITER = new LogicCmd(68);
    private static final LogicCmd CONST_CHANGEITERTOGRID = new LogicCmd(69);
    private static final LogicCmd CONST_TOOGLEBREAKGRIDROWS = new LogicCmd(70);
    private static final LogicCmd CONST_SHOWHIDELASTPAGEFOOTER = new LogicCmd(71);
    private static final LogicCmd CONST_SHOWHIDEFIRSTPAGEHEADER = new LogicCmd(72);
    private static final LogicCmd CONST_REMOVEPAGEFOOTER = new LogicCmd(73);
    private static final LogicCmd CONST_REMOVEPAGEHEADER = new LogicCmd(74);
    private static final LogicCmd CONST_REMOVEFOOTER = new LogicCmd(75);
    private static final LogicCmd CONST_REMOVEHEADER = new LogicCmd(76);
    private static final LogicCmd CONST_SHOWPAGEFOOTER = new LogicCmd(77);
    private static final LogicCmd CONST_SHOWPAGEHEADER = new LogicCmd(78);
    /**
     * 80, 81, 83 and 84 are constants, while 82 between them is paste, which carries a PasteCmd.
     */
    private static final LogicCmd CONST_TOGGLEEDITHEADERFOOTER = new LogicCmd(80);
    private static final LogicCmd CONST_CUT = new LogicCmd(81);
    private static final LogicCmd CONST_PROCESSDELETE = new LogicCmd(83);
    private static final LogicCmd CONST_PROCESSBACKSPACE = new LogicCmd(84);
    /**
     * Variants 105 to 113, the run from close to removeGroupItem, have no argument.
     */
    private static final LogicCmd CONST_CLOSE = new LogicCmd(105);
    private static final LogicCmd CONST_EXPANDOUTER = new LogicCmd(106);
    private static final LogicCmd CONST_EXPANDINNER = new LogicCmd(107);
    private static final LogicCmd CONST_GROUPBYEXPRS = new LogicCmd(108);
    private static final LogicCmd CONST_GROUPBYENTITY = new LogicCmd(109);
    private static final LogicCmd CONST_UNGROUP = new LogicCmd(110);
    private static final LogicCmd CONST_ADDGROUPITEMBYEXPR = new LogicCmd(111);
    private static final LogicCmd CONST_ADDGROUPITEMBYENTITY = new LogicCmd(112);
    private static final LogicCmd CONST_REMOVEGROUPITEM = new LogicCmd(113);
    /**
     * Last constant, variant 128; its counterpart changeGridIntoChart, at 127, carries a value.
     */
    private static final LogicCmd CONST_CHANGECHARTINTOGRID = new LogicCmd(128);

}
