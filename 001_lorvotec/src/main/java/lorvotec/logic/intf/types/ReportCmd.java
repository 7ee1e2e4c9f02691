/*
 * Models one report-editing command as an immutable tagged union: an int tag from 0 to 82 selects
 * the case and one payload object carries that case's arguments. Commands are built with the
 * create* factories, or with the mk* helpers that first assemble the payload from loose arguments
 * and then hand it to the factory of the same tag. Readers test the case with is* and fetch the
 * payload with the matching as* accessor. match, matchUnpack and toString walk the same case list,
 * while eq, equals and hashCode combine tag and payload. The nested MMConv converts between a
 * handler taking whole commands and a handler with one method per case.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipImageScale;
import lorvotec.manip.intf.types.ManipLinkModifier;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.GroupCmdItem;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.SelectedRemapperArray;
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
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.Size;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportCmd implements ImmObject {
    /**
     * Fallback hash for this type. hashCode stores it in place of a computed 0 and xors it in when
     * the payload is null. It must stay non-zero: if it were 0, a command whose computed hash is 0
     * would store 0 again, and the cache would never count as filled.
     */
    private static final int TYPE_HASH = 1650612038;

    /**
     * Lazily filled hash cache, where 0 means not yet computed. hashCode never stores 0 for this
     * reason, so a command whose mixed hash really is 0 still caches TYPE_HASH instead.
     */
    private int hash = 0;

    /**
     * Case tag; the shown factories pass literals 0 to 82. The is* tests compare against the same
     * literals and hashCode mixes the number in, so renumbering a case changes its hashes and must
     * be done in every is* test and factory together.
     */
    private final int variant;
    /**
     * Payload holding the case's arguments. It is declared as Object so one field can serve all 83
     * cases; each as* accessor recovers the concrete type with a cast after its tag check.
     */
    private final Object value;

    /**
     * Private, so commands are made only inside this class, by the create* factories that pair
     * each tag literal with its payload type.
     */
    private ReportCmd(int variant, Object value) {
        // The null check is passed to SchemaException.ensure before either field is set. Every
        // command built here therefore carries a payload that the as* casts, toString and hashCode
        // can use directly.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * Tag 0 wraps a ReportCmdCombine, the case whose payload holds two further commands (see
     * mkCombine). Since either of those may itself be a combine, commands can nest to any depth.
     */
    public static ReportCmd createCombine(ReportCmdCombine value) {
        return new ReportCmd(0, value);
    }
    /**
     * Tag 1. The create* factories take an already built payload, while the mk* helpers further
     * down build that payload from loose arguments and then call the factory with the same tag.
     */
    public static ReportCmd createSetCaretPos(SetCaretPosCmd value) {
        return new ReportCmd(1, value);
    }
    /**
     * Tag 2, a second caret case. It is kept apart from tag 1 because its payload holds an RSCaret
     * from the report schema rather than a CaretPos from the geometry package.
     */
    public static ReportCmd createSetCaret(SetCaretCmd value) {
        return new ReportCmd(2, value);
    }
    public static ReportCmd createInsertChar(InsertCharCmd value) {
        return new ReportCmd(3, value);
    }
    /**
     * Tags 4 to 8 (line break, non-breaking space, page break, new line, horizontal tab) each wrap
     * a payload built from the same userId, schema and style arguments by the mk* helpers below.
     * What separates them is only their tag and payload type.
     */
    public static ReportCmd createInsertBr(InsertBrCmd value) {
        return new ReportCmd(4, value);
    }
    public static ReportCmd createInsertNbsp(InsertNbspCmd value) {
        return new ReportCmd(5, value);
    }
    public static ReportCmd createInsertPageBr(InsertPageBrCmd value) {
        return new ReportCmd(6, value);
    }
    public static ReportCmd createInsertNewLine(InsertNewLineCmd value) {
        return new ReportCmd(7, value);
    }
    public static ReportCmd createInsertHTab(InsertHTabCmd value) {
        return new ReportCmd(8, value);
    }
    public static ReportCmd createChangeDefHTabSize(ChangeDefHTabSizeCmd value) {
        return new ReportCmd(9, value);
    }
    public static ReportCmd createInsertImage(InsertImageCmd value) {
        return new ReportCmd(10, value);
    }
    public static ReportCmd createSetImageScale(SetImageScaleCmd value) {
        return new ReportCmd(11, value);
    }
    /**
     * Tag 12. Its payload type is DeleteChartElem, without the Cmd suffix that most payload types
     * carry, so search for that exact name when tracing this case.
     */
    public static ReportCmd createDeleteChartElem(DeleteChartElem value) {
        return new ReportCmd(12, value);
    }
    public static ReportCmd createInsertAnchor(InsertAnchorCmd value) {
        return new ReportCmd(13, value);
    }
    public static ReportCmd createEditAnchor(EditAnchorCmd value) {
        return new ReportCmd(14, value);
    }
    public static ReportCmd createBackspace(BackspaceCmd value) {
        return new ReportCmd(15, value);
    }
    public static ReportCmd createDelete(DeleteCmd value) {
        return new ReportCmd(16, value);
    }
    public static ReportCmd createCut(CutCmd value) {
        return new ReportCmd(17, value);
    }
    public static ReportCmd createPaste(PasteCmd value) {
        return new ReportCmd(18, value);
    }
    public static ReportCmd createPasteAtPlace(PasteAtPlaceCmd value) {
        return new ReportCmd(19, value);
    }
    public static ReportCmd createCutAndPaste(CutAndPasteCmd value) {
        return new ReportCmd(20, value);
    }
    public static ReportCmd createApplyStyle(ApplyStyleCmd value) {
        return new ReportCmd(21, value);
    }
    public static ReportCmd createApplyBorderStyle(ApplyBorderStyleCmd value) {
        return new ReportCmd(22, value);
    }
    public static ReportCmd createSetColumnWidth(SetColumnWidthCmd value) {
        return new ReportCmd(23, value);
    }
    public static ReportCmd createMoveGridCol(MoveGridColCmd value) {
        return new ReportCmd(24, value);
    }
    /**
     * Tag 25. The method name speaks of the document margin, but the payload type is
     * ChangeMarginCmd; toString prints this case as changeDocMargin.
     */
    public static ReportCmd createChangeDocMargin(ChangeMarginCmd value) {
        return new ReportCmd(25, value);
    }
    public static ReportCmd createChangeHeaderFooterStyle(ChangeHeaderFooterStyleCmd value) {
        return new ReportCmd(26, value);
    }
    public static ReportCmd createSetSpecialHeaders(SetSpecialHeadersCmd value) {
        return new ReportCmd(27, value);
    }
    public static ReportCmd createStartEditHeadersMode(StartEditHeadersModeCmd value) {
        return new ReportCmd(28, value);
    }
    public static ReportCmd createStopEditHeadersMode(StopEditHeadersModeCmd value) {
        return new ReportCmd(29, value);
    }
    public static ReportCmd createCreateTable(CreateTableCmd value) {
        return new ReportCmd(30, value);
    }
    public static ReportCmd createCreateChart(CreateChartCmd value) {
        return new ReportCmd(31, value);
    }
    public static ReportCmd createEditChart(EditChartCmd value) {
        return new ReportCmd(32, value);
    }
    public static ReportCmd createChangeChartElemStyle(ChangeChartElemStyleCmd value) {
        return new ReportCmd(33, value);
    }
    public static ReportCmd createChangeExpr(ChangeExprCmd value) {
        return new ReportCmd(34, value);
    }
    public static ReportCmd createChangeExprId(ChangeExprIdCmd value) {
        return new ReportCmd(35, value);
    }
    public static ReportCmd createInsertExpr(InsertExprCmd value) {
        return new ReportCmd(36, value);
    }
    public static ReportCmd createChangeExprFormat(ChangeExprFormatCmd value) {
        return new ReportCmd(37, value);
    }
    public static ReportCmd createInsertRow(InsertRowCmd value) {
        return new ReportCmd(38, value);
    }
    public static ReportCmd createInsertCol(InsertColCmd value) {
        return new ReportCmd(39, value);
    }
    /**
     * Tags 40 to 42 are named for the base reference's filter, sort order and grouping. Their
     * payload types are ChangeFilterCmd, ChangeSortOrder and ChangeGroupByCmd, whose names do not
     * repeat the BaseRef part.
     */
    public static ReportCmd createChangeBaseRefFilterExpr(ChangeFilterCmd value) {
        return new ReportCmd(40, value);
    }
    public static ReportCmd createChangeBaseRefSortOrder(ChangeSortOrder value) {
        return new ReportCmd(41, value);
    }
    public static ReportCmd createChangeBaseRefGroupByExpr(ChangeGroupByCmd value) {
        return new ReportCmd(42, value);
    }
    public static ReportCmd createCreateCondSel(CreateCondSelCmd value) {
        return new ReportCmd(43, value);
    }
    public static ReportCmd createChangeCondSel(ChangeCondSelCmd value) {
        return new ReportCmd(44, value);
    }
    public static ReportCmd createRemoveCondSel(RemoveCondSelCmd value) {
        return new ReportCmd(45, value);
    }
    public static ReportCmd createMoveCondSel(MoveCondSelCmd value) {
        return new ReportCmd(46, value);
    }
    public static ReportCmd createCreateRptLink(CreateRptLinkCmd value) {
        return new ReportCmd(47, value);
    }
    public static ReportCmd createModifyRptLink(ModifyRptLinkCmd value) {
        return new ReportCmd(48, value);
    }
    public static ReportCmd createRemoveRptLink(RemoveRptLinkCmd value) {
        return new ReportCmd(49, value);
    }
    public static ReportCmd createChangeGridToIter(ChangeGridToIterCmd value) {
        return new ReportCmd(50, value);
    }
    public static ReportCmd createChangeIterToGrid(ChangeIterToGridCmd value) {
        return new ReportCmd(51, value);
    }
    public static ReportCmd createShowHeader(ShowHeaderCmd value) {
        return new ReportCmd(52, value);
    }
    public static ReportCmd createShowFooter(ShowFooterCmd value) {
        return new ReportCmd(53, value);
    }
    public static ReportCmd createShowHideLastPageFooter(ShowHideLastPageFooterCmd value) {
        return new ReportCmd(54, value);
    }
    public static ReportCmd createShowHideFirstPageHeader(ShowHideFirstPageHeaderCmd value) {
        return new ReportCmd(55, value);
    }
    public static ReportCmd createRemovePageFooter(RemovePageFooterCmd value) {
        return new ReportCmd(56, value);
    }
    public static ReportCmd createRemovePageHeader(RemovePageHeaderCmd value) {
        return new ReportCmd(57, value);
    }
    public static ReportCmd createRemoveFooter(RemoveFooterCmd value) {
        return new ReportCmd(58, value);
    }
    public static ReportCmd createRemoveHeader(RemoveHeaderCmd value) {
        return new ReportCmd(59, value);
    }
    public static ReportCmd createShowPageFooter(ShowPageFooterCmd value) {
        return new ReportCmd(60, value);
    }
    public static ReportCmd createShowPageHeader(ShowPageHeaderCmd value) {
        return new ReportCmd(61, value);
    }
    public static ReportCmd createSetGridHeadersFooters(SetGridHeadersFootersCmd value) {
        return new ReportCmd(62, value);
    }
    public static ReportCmd createToogleBreakGridRows(ToogleBreakGridRowsCmd value) {
        return new ReportCmd(63, value);
    }
    public static ReportCmd createAddExpr(AddExprCmd value) {
        return new ReportCmd(64, value);
    }
    public static ReportCmd createGroupBy(GroupByCmd value) {
        return new ReportCmd(65, value);
    }
    public static ReportCmd createGroupByExpr(GroupByExprCmd value) {
        return new ReportCmd(66, value);
    }
    public static ReportCmd createUngroup(UngroupCmd value) {
        return new ReportCmd(67, value);
    }
    public static ReportCmd createAddGroupItem(AddGroupItemCmd value) {
        return new ReportCmd(68, value);
    }
    public static ReportCmd createRemoveGroupItem(RemoveGroupItemCmd value) {
        return new ReportCmd(69, value);
    }
    public static ReportCmd createSetQueryParams(SetQueryParamsCmd value) {
        return new ReportCmd(70, value);
    }
    public static ReportCmd createRemoveOddlParam(RemoveOddlParamCmd value) {
        return new ReportCmd(71, value);
    }
    public static ReportCmd createExpandInner(ExpandInnerCmd value) {
        return new ReportCmd(72, value);
    }
    public static ReportCmd createExpandOuter(ExpandOuterCmd value) {
        return new ReportCmd(73, value);
    }
    /**
     * Tags 74 and 76 use payload types named ChangePageSize and ChangePageSetup, again without a
     * Cmd suffix.
     */
    public static ReportCmd createChangePageSize(ChangePageSize value) {
        return new ReportCmd(74, value);
    }
    public static ReportCmd createChangeTableGridMargin(ChangeTableGridMarginCmd value) {
        return new ReportCmd(75, value);
    }
    public static ReportCmd createChangePageSetup(ChangePageSetup value) {
        return new ReportCmd(76, value);
    }
    public static ReportCmd createChangeGridIntoChart(ChangeGridIntoChartCmd value) {
        return new ReportCmd(77, value);
    }
    public static ReportCmd createChangeChartIntoGrid(ChangeChartIntoGridCmd value) {
        return new ReportCmd(78, value);
    }
    public static ReportCmd createInsertPageNumber(InsertPageNumberCmd value) {
        return new ReportCmd(79, value);
    }
    public static ReportCmd createResizeChart(ResizeChartCmd value) {
        return new ReportCmd(80, value);
    }
    public static ReportCmd createSetChartIndent(SetChartIndentCmd value) {
        return new ReportCmd(81, value);
    }
    /**
     * Tag 82 is the highest tag. match, matchUnpack, toString and MyMM.invoke all end with this
     * case, so a new case after it needs an entry in each of them, or those methods will reject
     * it.
     */
    public static ReportCmd createInsertConstDate(InsertConstDateCmd value) {
        return new ReportCmd(82, value);
    }
    /**
     * Builds a tag 0 command from two commands, stored in the payload as first and second in that
     * order. MyMM.invoke later hands them to MMIntf.combine in the same order, without running
     * them itself.
     */
    public static ReportCmd mkCombine(
            ReportCmd first,
            ReportCmd second) {
        return createCombine(ReportCmdCombine.create(first, second));
    }
    /**
     * Goes to tag 1 with a CaretPos. mkSetCaret below goes to tag 2 with an RSCaret, and the
     * argument type is what decides which of the two caret cases a caller gets.
     */
    public static ReportCmd mkSetCaretPos(
            String userId,
            CaretPos caretPos) {
        return createSetCaretPos(SetCaretPosCmd.create(userId, caretPos));
    }
    public static ReportCmd mkSetCaret(
            String userId,
            RSCaret rsCaret) {
        return createSetCaret(SetCaretCmd.create(userId, rsCaret));
    }
    /**
     * The character arrives as a String, not a char, and is stored unchanged in InsertCharCmd. As
     * in every helper except mkCombine and mkInsertConstDate, the user id comes first.
     */
    public static ReportCmd mkInsertChar(
            String userId,
            ERSchema schema,
            String character,
            NewElemStyle style) {
        return createInsertChar(InsertCharCmd.create(userId, schema, character, style));
    }
    /**
     * mkInsertBr, mkInsertNbsp, mkInsertPageBr, mkInsertNewLine and mkInsertHTab share the
     * signature (userId, schema, style) and yield tags 4 to 8. Calling the wrong helper therefore
     * compiles and silently produces a different command.
     */
    public static ReportCmd mkInsertBr(
            String userId,
            ERSchema schema,
            NewElemStyle style) {
        return createInsertBr(InsertBrCmd.create(userId, schema, style));
    }
    public static ReportCmd mkInsertNbsp(
            String userId,
            ERSchema schema,
            NewElemStyle style) {
        return createInsertNbsp(InsertNbspCmd.create(userId, schema, style));
    }
    public static ReportCmd mkInsertPageBr(
            String userId,
            ERSchema schema,
            NewElemStyle style) {
        return createInsertPageBr(InsertPageBrCmd.create(userId, schema, style));
    }
    public static ReportCmd mkInsertNewLine(
            String userId,
            ERSchema schema,
            NewElemStyle style) {
        return createInsertNewLine(InsertNewLineCmd.create(userId, schema, style));
    }
    public static ReportCmd mkInsertHTab(
            String userId,
            ERSchema schema,
            NewElemStyle style) {
        return createInsertHTab(InsertHTabCmd.create(userId, schema, style));
    }
    /**
     * Takes only a Length besides the user id, with no schema or style, unlike the insert helpers.
     * It yields tag 9, and the length is read back with getLength in MyMM.invoke.
     */
    public static ReportCmd mkChangeDefHTabSize(
            String userId,
            Length length) {
        return createChangeDefHTabSize(ChangeDefHTabSizeCmd.create(userId, length));
    }
    /**
     * The image sits between schema and style. This is the same slot order InsertImageCmd.create,
     * MyMM.invoke and MMIntf.insertImage use, so all four have to change together if the order
     * changes.
     */
    public static ReportCmd mkInsertImage(
            String userId,
            ERSchema schema,
            RSImage image,
            NewElemStyle style) {
        return createInsertImage(InsertImageCmd.create(userId, schema, image, style));
    }
    /**
     * Carries a ManipImageScale only, with no schema. The payload is read back with getScale when
     * the command is dispatched.
     */
    public static ReportCmd mkSetImageScale(
            String userId,
            ManipImageScale scale) {
        return createSetImageScale(SetImageScaleCmd.create(userId, scale));
    }
    /**
     * Tag 12. It takes an RSChartElemPtr, whereas mkChangeChartElemStyle takes an RSChartElemPlace
     * for its similarly named chartElemPtr argument, so the two chart-element helpers are not
     * interchangeable.
     */
    public static ReportCmd mkDeleteChartElem(
            String userId,
            RSChartElemPtr chartElemPtr) {
        return createDeleteChartElem(DeleteChartElem.create(userId, chartElemPtr));
    }
    /**
     * Here the schema comes last, after anchor and style, whereas mkInsertImage puts the schema
     * second. MyMM.invoke and MyMMIntf.insertAnchor keep this anchor, style, schema order, so
     * aligning it with the other helpers would mean reordering every one of those places at once.
     */
    public static ReportCmd mkInsertAnchor(
            String userId,
            RSAnchorData anchor,
            NewElemStyle style,
            ERSchema schema) {
        return createInsertAnchor(InsertAnchorCmd.create(userId, anchor, style, schema));
    }
    /**
     * Same argument list and order as mkInsertAnchor, but it yields tag 14 with an EditAnchorCmd
     * payload instead of tag 13.
     */
    public static ReportCmd mkEditAnchor(
            String userId,
            RSAnchorData anchor,
            NewElemStyle style,
            ERSchema schema) {
        return createEditAnchor(EditAnchorCmd.create(userId, anchor, style, schema));
    }
    /**
     * Backspace and delete (tags 15 and 16) both take just userId and schema. The tag is the only
     * thing that tells a handler which direction to remove in.
     */
    public static ReportCmd mkBackspace(
            String userId,
            ERSchema schema) {
        return createBackspace(BackspaceCmd.create(userId, schema));
    }
    public static ReportCmd mkDelete(
            String userId,
            ERSchema schema) {
        return createDelete(DeleteCmd.create(userId, schema));
    }
    /**
     * permanent is a primitive boolean, so it cannot be null. It passes unchanged into CutCmd and
     * comes back out through getPermanent in MyMM.invoke.
     */
    public static ReportCmd mkCut(
            String userId,
            ERSchema schema,
            boolean permanent) {
        return createCut(CutCmd.create(userId, schema, permanent));
    }
    /**
     * The paste helpers name the schema parameter eRSchema, and its getter is getERSchema. The
     * remappers array travels in the same payload as the clipboard.
     */
    public static ReportCmd mkPaste(
            String userId,
            ERSchema eRSchema,
            RSClipboard clipboard,
            SelectedRemapperArray remappers,
            NewElemStyle style) {
        return createPaste(PasteCmd.create(userId, eRSchema, clipboard, remappers, style));
    }
    /**
     * Differs from mkPaste by a leading RSPlace placed before the schema. It yields tag 19, while
     * mkPaste yields 18.
     */
    public static ReportCmd mkPasteAtPlace(
            String userId,
            RSPlace place,
            ERSchema eRSchema,
            RSClipboard clipboard,
            SelectedRemapperArray remappers,
            NewElemStyle style) {
        return createPasteAtPlace(PasteAtPlaceCmd.create(userId, place, eRSchema, clipboard, remappers, style));
    }
    /**
     * Has a place but no clipboard argument, unlike both paste helpers, so its payload carries no
     * clipboard content of its own. It yields tag 20.
     */
    public static ReportCmd mkCutAndPaste(
            String userId,
            RSPlace place,
            ERSchema eRSchema,
            SelectedRemapperArray remappers,
            NewElemStyle style) {
        return createCutAndPaste(CutAndPasteCmd.create(userId, place, eRSchema, remappers, style));
    }
    /**
     * Takes an ELStyle, not the NewElemStyle used by the insert helpers, and yields tag 21. Border
     * styling is a separate case, tag 22, built from a BordersStyleArray.
     */
    public static ReportCmd mkApplyStyle(
            String userId,
            ELStyle style) {
        return createApplyStyle(ApplyStyleCmd.create(userId, style));
    }
    public static ReportCmd mkApplyBorderStyle(
            String userId,
            BordersStyleArray borderStyle) {
        return createApplyBorderStyle(ApplyBorderStyleCmd.create(userId, borderStyle));
    }
    /**
     * Argument order is container pointer, int pos, then the TableHDims widths. mkResizeChart and
     * mkSetChartIndent put their pos and container pointer after the value instead, so the order
     * differs between these helpers.
     */
    public static ReportCmd mkSetColumnWidth(
            String userId,
            RSReportContPtr ptr,
            int pos,
            TableHDims widths) {
        return createSetColumnWidth(SetColumnWidthCmd.create(userId, ptr, pos, widths));
    }
    /**
     * pos, fromCol and toCol are three ints in a row. The compiler cannot catch a swap among them,
     * so call sites, MoveGridColCmd.create and the MyMM.invoke branch must all keep this exact
     * order.
     */
    public static ReportCmd mkMoveGridCol(
            String userId,
            RSReportContPtr ptr,
            int pos,
            int fromCol,
            int toCol) {
        return createMoveGridCol(MoveGridColCmd.create(userId, ptr, pos, fromCol, toCol));
    }
    /**
     * Named for the document margin but builds a ChangeMarginCmd under tag 25 from a MarginModify.
     * mkChangeTableGridMargin instead takes an RSMargin and yields tag 75.
     */
    public static ReportCmd mkChangeDocMargin(
            String userId,
            MarginModify margin) {
        return createChangeDocMargin(ChangeMarginCmd.create(userId, margin));
    }
    public static ReportCmd mkChangeHeaderFooterStyle(
            String userId,
            HeaderFooterStyle style) {
        return createChangeHeaderFooterStyle(ChangeHeaderFooterStyleCmd.create(userId, style));
    }
    /**
     * pagesCount is a plain int stored beside the headers presence value. Its range is whatever
     * SetSpecialHeadersCmd accepts.
     */
    public static ReportCmd mkSetSpecialHeaders(
            String userId,
            SpecialHeadersPresence headersPresence,
            int pagesCount) {
        return createSetSpecialHeaders(SetSpecialHeadersCmd.create(userId, headersPresence, pagesCount));
    }
    /**
     * pageNo and pagesCount are both ints and adjacent, so their order matters just as in
     * mkMoveGridCol. The destination and the CaretPos returnCaret follow them.
     */
    public static ReportCmd mkStartEditHeadersMode(
            String userId,
            int pageNo,
            int pagesCount,
            HeaderOrFooter destination,
            CaretPos returnCaret) {
        return createStartEditHeadersMode(StartEditHeadersModeCmd.create(userId, pageNo, pagesCount, destination, returnCaret));
    }
    /**
     * Takes only the user id. It is the counterpart of mkStartEditHeadersMode (tag 28) and yields
     * tag 29.
     */
    public static ReportCmd mkStopEditHeadersMode(
            String userId) {
        return createStopEditHeadersMode(StopEditHeadersModeCmd.create(userId));
    }
    /**
     * cols comes before rows, and both are plain ints. Swapped arguments would give a transposed
     * table request without any compile error; the border is the last argument.
     */
    public static ReportCmd mkCreateTable(
            String userId,
            ERSchema schema,
            int cols,
            int rows,
            NewElemStyle style,
            RSBorderLine border) {
        return createCreateTable(CreateTableCmd.create(userId, schema, cols, rows, style, border));
    }
    /**
     * Create and edit chart (tags 31 and 32) share the signature (userId, schema, ufn, chart), so
     * only the chosen helper decides whether the chart is new or edited.
     */
    public static ReportCmd mkCreateChart(
            String userId,
            ERSchema schema,
            UFNames ufn,
            ChartDesc chart) {
        return createCreateChart(CreateChartCmd.create(userId, schema, ufn, chart));
    }
    public static ReportCmd mkEditChart(
            String userId,
            ERSchema schema,
            UFNames ufn,
            ChartDesc chart) {
        return createEditChart(EditChartCmd.create(userId, schema, ufn, chart));
    }
    /**
     * The argument is named chartElemPtr but typed RSChartElemPlace. The getter read in
     * MyMM.invoke is getChartElemPtr, and it feeds the same-named MMIntf parameter.
     */
    public static ReportCmd mkChangeChartElemStyle(
            String userId,
            RSChartElemPlace chartElemPtr,
            ChartStyleModify chartModify) {
        return createChangeChartElemStyle(ChangeChartElemStyleCmd.create(userId, chartElemPtr, chartModify));
    }
    /**
     * expr and exprIdOrNull are both Strings and must stay in this order. MyMM.invoke reads the
     * second one back with tryGetExprId rather than a get* accessor, while expr comes back through
     * getExpr.
     */
    public static ReportCmd mkChangeExpr(
            String userId,
            ERSchema schema,
            String expr,
            String exprIdOrNull,
            UFNames ufn) {
        return createChangeExpr(ChangeExprCmd.create(userId, schema, expr, exprIdOrNull, ufn));
    }
    /**
     * Unlike mkChangeExpr, the id here is named exprId and read back with getExprId. This case
     * (tag 35) carries no schema or expression text.
     */
    public static ReportCmd mkChangeExprId(
            String userId,
            String exprId) {
        return createChangeExprId(ChangeExprIdCmd.create(userId, exprId));
    }
    /**
     * Same expression pair as mkChangeExpr, with a NewElemStyle inserted before the ufn. It yields
     * tag 36, and the id is again read back through tryGetExprId.
     */
    public static ReportCmd mkInsertExpr(
            String userId,
            ERSchema schema,
            String expr,
            String exprIdOrNull,
            NewElemStyle style,
            UFNames ufn) {
        return createInsertExpr(InsertExprCmd.create(userId, schema, expr, exprIdOrNull, style, ufn));
    }
    public static ReportCmd mkChangeExprFormat(
            String userId,
            ExprFormat format) {
        return createChangeExprFormat(ChangeExprFormatCmd.create(userId, format));
    }
    /**
     * Row and column insertion (tags 38 and 39) carry nothing but the user id, so every other
     * detail must come from the state the handler keeps.
     */
    public static ReportCmd mkInsertRow(
            String userId) {
        return createInsertRow(InsertRowCmd.create(userId));
    }
    public static ReportCmd mkInsertCol(
            String userId) {
        return createInsertCol(InsertColCmd.create(userId));
    }
    /**
     * Builds a ChangeFilterCmd under tag 40 from a ValueExpr alone. No schema is passed, unlike
     * the sort-order helper that follows.
     */
    public static ReportCmd mkChangeBaseRefFilterExpr(
            String userId,
            ValueExpr filter) {
        return createChangeBaseRefFilterExpr(ChangeFilterCmd.create(userId, filter));
    }
    /**
     * Builds a ChangeSortOrder payload under tag 41; the sort sits between schema and ufn.
     */
    public static ReportCmd mkChangeBaseRefSortOrder(
            String userId,
            ERSchema schema,
            SortOrder sort,
            UFNames ufn) {
        return createChangeBaseRefSortOrder(ChangeSortOrder.create(userId, schema, sort, ufn));
    }
    /**
     * Takes only a GroupByExpr besides the user id and yields tag 42. mkGroupByExpr further down
     * also takes a GroupByExpr but adds style and schema and yields tag 66.
     */
    public static ReportCmd mkChangeBaseRefGroupByExpr(
            String userId,
            GroupByExpr gbExpr) {
        return createChangeBaseRefGroupByExpr(ChangeGroupByCmd.create(userId, gbExpr));
    }
    /**
     * title and expr are both Strings and must stay in this order. gridCellsOrNull is a boxed
     * Boolean, so unlike the primitive permanent of mkCut it can carry null, and MyMM.invoke reads
     * it back with tryGetGridCells.
     */
    public static ReportCmd mkCreateCondSel(
            String userId,
            ERSchema schema,
            String title,
            String expr,
            RSStyleModifier smod,
            RSSel sel,
            UFNames ufn,
            Boolean gridCellsOrNull) {
        return createCreateCondSel(CreateCondSelCmd.create(userId, schema, title, expr, smod, sel, ufn, gridCellsOrNull));
    }
    /**
     * ix and ixx are adjacent ints taken after the selection. The same pair appears, in the same
     * order, in mkRemoveCondSel and, after fromIx and toIx, in mkMoveCondSel.
     */
    public static ReportCmd mkChangeCondSel(
            String userId,
            ERSchema schema,
            CondSelModifierInfo mod,
            RSSel sel,
            int ix,
            int ixx,
            UFNames ufn) {
        return createChangeCondSel(ChangeCondSelCmd.create(userId, schema, mod, sel, ix, ixx, ufn));
    }
    public static ReportCmd mkRemoveCondSel(
            String userId,
            RSSel sel,
            int ix,
            int ixx) {
        return createRemoveCondSel(RemoveCondSelCmd.create(userId, sel, ix, ixx));
    }
    /**
     * fromIx, toIx and ixx are three ints. The moved index pair comes first and ixx last, matching
     * how ixx trails ix in the change and remove helpers.
     */
    public static ReportCmd mkMoveCondSel(
            String userId,
            RSSel sel,
            int fromIx,
            int toIx,
            int ixx) {
        return createMoveCondSel(MoveCondSelCmd.create(userId, sel, fromIx, toIx, ixx));
    }
    /**
     * The title String comes before the selection, and schema and ufn close the list. Tag 47 is
     * the first of the three report-link cases (47 to 49).
     */
    public static ReportCmd mkCreateRptLink(
            String userId,
            String title,
            RSSel sel,
            RptLinkDest dest,
            ERSchema schema,
            UFNames ufn) {
        return createCreateRptLink(CreateRptLinkCmd.create(userId, title, sel, dest, schema, ufn));
    }
    /**
     * Changes an existing link through a ManipLinkModifier and does not repeat the title or
     * selection. It yields tag 48.
     */
    public static ReportCmd mkModifyRptLink(
            String userId,
            ManipLinkModifier modifier,
            ERSchema schema,
            UFNames ufn) {
        return createModifyRptLink(ModifyRptLinkCmd.create(userId, modifier, schema, ufn));
    }
    /**
     * Removes a link identified by a ContentSelPtr rather than by an RSSel, and yields tag 49.
     */
    public static ReportCmd mkRemoveRptLink(
            String userId,
            ContentSelPtr contentSelPtr) {
        return createRemoveRptLink(RemoveRptLinkCmd.create(userId, contentSelPtr));
    }
    /**
     * Grid-to-iteration and iteration-to-grid (tags 50 and 51) have the same (userId, style)
     * signature. The conversion direction is carried only by the tag.
     */
    public static ReportCmd mkChangeGridToIter(
            String userId,
            NewElemStyle style) {
        return createChangeGridToIter(ChangeGridToIterCmd.create(userId, style));
    }
    public static ReportCmd mkChangeIterToGrid(
            String userId,
            NewElemStyle style) {
        return createChangeIterToGrid(ChangeIterToGridCmd.create(userId, style));
    }
    /**
     * The header and footer helpers from here to mkShowPageHeader (tags 52 to 61) all take only a
     * user id. A call to the wrong one compiles and produces a different command.
     */
    public static ReportCmd mkShowHeader(
            String userId) {
        return createShowHeader(ShowHeaderCmd.create(userId));
    }
    public static ReportCmd mkShowFooter(
            String userId) {
        return createShowFooter(ShowFooterCmd.create(userId));
    }
    public static ReportCmd mkShowHideLastPageFooter(
            String userId) {
        return createShowHideLastPageFooter(ShowHideLastPageFooterCmd.create(userId));
    }
    public static ReportCmd mkShowHideFirstPageHeader(
            String userId) {
        return createShowHideFirstPageHeader(ShowHideFirstPageHeaderCmd.create(userId));
    }
    public static ReportCmd mkRemovePageFooter(
            String userId) {
        return createRemovePageFooter(RemovePageFooterCmd.create(userId));
    }
    public static ReportCmd mkRemovePageHeader(
            String userId) {
        return createRemovePageHeader(RemovePageHeaderCmd.create(userId));
    }
    public static ReportCmd mkRemoveFooter(
            String userId) {
        return createRemoveFooter(RemoveFooterCmd.create(userId));
    }
    public static ReportCmd mkRemoveHeader(
            String userId) {
        return createRemoveHeader(RemoveHeaderCmd.create(userId));
    }
    public static ReportCmd mkShowPageFooter(
            String userId) {
        return createShowPageFooter(ShowPageFooterCmd.create(userId));
    }
    public static ReportCmd mkShowPageHeader(
            String userId) {
        return createShowPageHeader(ShowPageHeaderCmd.create(userId));
    }
    /**
     * Carries a HeaderFooterModify for grid headers and footers, as opposed to the page-level
     * helpers just above, which carry no data.
     */
    public static ReportCmd mkSetGridHeadersFooters(
            String userId,
            HeaderFooterModify hf) {
        return createSetGridHeadersFooters(SetGridHeadersFootersCmd.create(userId, hf));
    }
    /**
     * Takes only the user id and yields tag 63. The name suggests a toggle, so the payload holds
     * no target value.
     */
    public static ReportCmd mkToogleBreakGridRows(
            String userId) {
        return createToogleBreakGridRows(ToogleBreakGridRowsCmd.create(userId));
    }
    /**
     * The caret is passed explicitly here, while most insert helpers carry a schema instead.
     * AdvExprKind is written with its full package name in this file rather than imported.
     */
    public static ReportCmd mkAddExpr(
            String userId,
            RSCaret caret,
            lorvotec.manip.intf.types.AdvExprKind kind,
            NewElemStyle style) {
        return createAddExpr(AddExprCmd.create(userId, caret, kind, style));
    }
    /**
     * Tags 65 and 66 differ in the item type: GroupCmdItem here, GroupByExpr in mkGroupByExpr. In
     * both the schema comes last and is read back through getErschema.
     */
    public static ReportCmd mkGroupBy(
            String userId,
            GroupCmdItem item,
            NewElemStyle style,
            ERSchema erschema) {
        return createGroupBy(GroupByCmd.create(userId, item, style, erschema));
    }
    public static ReportCmd mkGroupByExpr(
            String userId,
            GroupByExpr item,
            NewElemStyle style,
            ERSchema erschema) {
        return createGroupByExpr(GroupByExprCmd.create(userId, item, style, erschema));
    }
    /**
     * Takes only the user id and yields tag 67, the counterpart to the two grouping helpers above.
     */
    public static ReportCmd mkUngroup(
            String userId) {
        return createUngroup(UngroupCmd.create(userId));
    }
    /**
     * Adds an item with a style but no schema. mkRemoveGroupItem, conversely, takes a schema and
     * no item.
     */
    public static ReportCmd mkAddGroupItem(
            String userId,
            GroupCmdItem item,
            NewElemStyle style) {
        return createAddGroupItem(AddGroupItemCmd.create(userId, item, style));
    }
    public static ReportCmd mkRemoveGroupItem(
            String userId,
            ERSchema erschema) {
        return createRemoveGroupItem(RemoveGroupItemCmd.create(userId, erschema));
    }
    /**
     * Entity and value parameter changes travel together in one SetQueryParamsCmd under tag 70:
     * qparams first, vparams second.
     */
    public static ReportCmd mkSetQueryParams(
            String userId,
            EntityParamChangesDict qparams,
            ValueParamChangesDict vparams) {
        return createSetQueryParams(SetQueryParamsCmd.create(userId, qparams, vparams));
    }
    /**
     * Removes one parameter identified by an ODDLParamKey, yielding tag 71.
     */
    public static ReportCmd mkRemoveOddlParam(
            String userId,
            ODDLParamKey paramKey) {
        return createRemoveOddlParam(RemoveOddlParamCmd.create(userId, paramKey));
    }
    /**
     * Inner and outer expansion (tags 72 and 73) share the (userId, schema) signature, so only the
     * tag tells them apart.
     */
    public static ReportCmd mkExpandInner(
            String userId,
            ERSchema schema) {
        return createExpandInner(ExpandInnerCmd.create(userId, schema));
    }
    public static ReportCmd mkExpandOuter(
            String userId,
            ERSchema schema) {
        return createExpandOuter(ExpandOuterCmd.create(userId, schema));
    }
    /**
     * Builds a ChangePageSize payload under tag 74 from a PageDim. Page setup is a separate case,
     * tag 76, which also carries a page count.
     */
    public static ReportCmd mkChangePageSize(
            String userId,
            PageDim pageDim) {
        return createChangePageSize(ChangePageSize.create(userId, pageDim));
    }
    /**
     * Takes an RSMargin for the table or grid, unlike mkChangeDocMargin, which takes a
     * MarginModify for the document.
     */
    public static ReportCmd mkChangeTableGridMargin(
            String userId,
            RSMargin margin) {
        return createChangeTableGridMargin(ChangeTableGridMarginCmd.create(userId, margin));
    }
    /**
     * pagesCount is an int stored beside the PageSetup in the ChangePageSetup payload.
     */
    public static ReportCmd mkChangePageSetup(
            String userId,
            PageSetup setup,
            int pagesCount) {
        return createChangePageSetup(ChangePageSetup.create(userId, setup, pagesCount));
    }
    /**
     * Converting a grid into a chart needs a schema, a ChartDesc and ufn, while the reverse
     * conversion in mkChangeChartIntoGrid needs only a style.
     */
    public static ReportCmd mkChangeGridIntoChart(
            String userId,
            ERSchema erschema,
            ChartDesc desc,
            UFNames ufn) {
        return createChangeGridIntoChart(ChangeGridIntoChartCmd.create(userId, erschema, desc, ufn));
    }
    public static ReportCmd mkChangeChartIntoGrid(
            String userId,
            NewElemStyle style) {
        return createChangeChartIntoGrid(ChangeChartIntoGridCmd.create(userId, style));
    }
    /**
     * Takes seven arguments; placement, alignment and first/last choice are separate typed values
     * and pageCount is a trailing int. The slot order is repeated in MyMM.invoke and
     * MyMMIntf.insertPageNumber.
     */
    public static ReportCmd mkInsertPageNumber(
            String userId,
            ERSchema schema,
            PageNumberPlace headerOrFooter,
            PageNumberAlign pageAlign,
            FirstLastInsertPgNr firstLastPgNr,
            NewElemStyle style,
            int pageCount) {
        return createInsertPageNumber(InsertPageNumberCmd.create(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount));
    }
    /**
     * Order is value, int pos, container pointer, shared with mkSetChartIndent. This differs from
     * mkSetColumnWidth, which puts the pointer before pos.
     */
    public static ReportCmd mkResizeChart(
            String userId,
            Size size,
            int pos,
            RSReportContPtr contPtr) {
        return createResizeChart(ResizeChartCmd.create(userId, size, pos, contPtr));
    }
    /**
     * Sets a chart's indent as a Length, using the same pos and container pointer pair as
     * mkResizeChart, and yields tag 81.
     */
    public static ReportCmd mkSetChartIndent(
            String userId,
            Length indent,
            int pos,
            RSReportContPtr contPtr) {
        return createSetChartIndent(SetChartIndentCmd.create(userId, indent, pos, contPtr));
    }
    /**
     * The only helper whose first argument is not the user id: the date String comes first. Both
     * are Strings, so swapping them compiles, and MyMM.invoke and MyMMIntf.insertConstDate keep
     * date first as well.
     */
    public static ReportCmd mkInsertConstDate(
            String date,
            String userId,
            RSCaret caret,
            NewElemStyle style,
            ERSchema schema) {
        return createInsertConstDate(InsertConstDateCmd.create(date, userId, caret, style, schema));
    }

    /**
     * Each is* test compares the tag with one literal, and each as* accessor passes that test to
     * SchemaException.ensure before casting. This pattern repeats unchanged for all 83 cases
     * below, so callers test with is* first or otherwise know the case.
     */
    public boolean isCombine() { return variant == 0; }
    public ReportCmdCombine asCombine() {
        // The guard comes before the cast in every accessor. The cast itself relies on the tag 0
        // factory having stored a ReportCmdCombine.
        SchemaException.ensure(isCombine());
        return (ReportCmdCombine) value;
    }
    public boolean isSetCaretPos() { return variant == 1; }
    public SetCaretPosCmd asSetCaretPos() {
        SchemaException.ensure(isSetCaretPos());
        return (SetCaretPosCmd) value;
    }
    public boolean isSetCaret() { return variant == 2; }
    public SetCaretCmd asSetCaret() {
        SchemaException.ensure(isSetCaret());
        return (SetCaretCmd) value;
    }
    public boolean isInsertChar() { return variant == 3; }
    public InsertCharCmd asInsertChar() {
        SchemaException.ensure(isInsertChar());
        return (InsertCharCmd) value;
    }
    public boolean isInsertBr() { return variant == 4; }
    public InsertBrCmd asInsertBr() {
        SchemaException.ensure(isInsertBr());
        return (InsertBrCmd) value;
    }
    public boolean isInsertNbsp() { return variant == 5; }
    public InsertNbspCmd asInsertNbsp() {
        SchemaException.ensure(isInsertNbsp());
        return (InsertNbspCmd) value;
    }
    public boolean isInsertPageBr() { return variant == 6; }
    public InsertPageBrCmd asInsertPageBr() {
        SchemaException.ensure(isInsertPageBr());
        return (InsertPageBrCmd) value;
    }
    public boolean isInsertNewLine() { return variant == 7; }
    public InsertNewLineCmd asInsertNewLine() {
        SchemaException.ensure(isInsertNewLine());
        return (InsertNewLineCmd) value;
    }
    public boolean isInsertHTab() { return variant == 8; }
    public InsertHTabCmd asInsertHTab() {
        SchemaException.ensure(isInsertHTab());
        return (InsertHTabCmd) value;
    }
    public boolean isChangeDefHTabSize() { return variant == 9; }
    public ChangeDefHTabSizeCmd asChangeDefHTabSize() {
        SchemaException.ensure(isChangeDefHTabSize());
        return (ChangeDefHTabSizeCmd) value;
    }
    public boolean isInsertImage() { return variant == 10; }
    public InsertImageCmd asInsertImage() {
        SchemaException.ensure(isInsertImage());
        return (InsertImageCmd) value;
    }
    public boolean isSetImageScale() { return variant == 11; }
    public SetImageScaleCmd asSetImageScale() {
        SchemaException.ensure(isSetImageScale());
        return (SetImageScaleCmd) value;
    }
    public boolean isDeleteChartElem() { return variant == 12; }
    /**
     * Returns the DeleteChartElem payload, the one chart-element case whose type lacks the Cmd
     * suffix.
     */
    public DeleteChartElem asDeleteChartElem() {
        SchemaException.ensure(isDeleteChartElem());
        return (DeleteChartElem) value;
    }
    public boolean isInsertAnchor() { return variant == 13; }
    public InsertAnchorCmd asInsertAnchor() {
        SchemaException.ensure(isInsertAnchor());
        return (InsertAnchorCmd) value;
    }
    public boolean isEditAnchor() { return variant == 14; }
    public EditAnchorCmd asEditAnchor() {
        SchemaException.ensure(isEditAnchor());
        return (EditAnchorCmd) value;
    }
    public boolean isBackspace() { return variant == 15; }
    public BackspaceCmd asBackspace() {
        SchemaException.ensure(isBackspace());
        return (BackspaceCmd) value;
    }
    public boolean isDelete() { return variant == 16; }
    public DeleteCmd asDelete() {
        SchemaException.ensure(isDelete());
        return (DeleteCmd) value;
    }
    public boolean isCut() { return variant == 17; }
    public CutCmd asCut() {
        SchemaException.ensure(isCut());
        return (CutCmd) value;
    }
    public boolean isPaste() { return variant == 18; }
    public PasteCmd asPaste() {
        SchemaException.ensure(isPaste());
        return (PasteCmd) value;
    }
    public boolean isPasteAtPlace() { return variant == 19; }
    public PasteAtPlaceCmd asPasteAtPlace() {
        SchemaException.ensure(isPasteAtPlace());
        return (PasteAtPlaceCmd) value;
    }
    public boolean isCutAndPaste() { return variant == 20; }
    public CutAndPasteCmd asCutAndPaste() {
        SchemaException.ensure(isCutAndPaste());
        return (CutAndPasteCmd) value;
    }
    public boolean isApplyStyle() { return variant == 21; }
    public ApplyStyleCmd asApplyStyle() {
        SchemaException.ensure(isApplyStyle());
        return (ApplyStyleCmd) value;
    }
    public boolean isApplyBorderStyle() { return variant == 22; }
    public ApplyBorderStyleCmd asApplyBorderStyle() {
        SchemaException.ensure(isApplyBorderStyle());
        return (ApplyBorderStyleCmd) value;
    }
    public boolean isSetColumnWidth() { return variant == 23; }
    public SetColumnWidthCmd asSetColumnWidth() {
        SchemaException.ensure(isSetColumnWidth());
        return (SetColumnWidthCmd) value;
    }
    public boolean isMoveGridCol() { return variant == 24; }
    public MoveGridColCmd asMoveGridCol() {
        SchemaException.ensure(isMoveGridCol());
        return (MoveGridColCmd) value;
    }
    public boolean isChangeDocMargin() { return variant == 25; }
    /**
     * The accessor is named for the document margin but returns ChangeMarginCmd, matching
     * createChangeDocMargin.
     */
    public ChangeMarginCmd asChangeDocMargin() {
        SchemaException.ensure(isChangeDocMargin());
        return (ChangeMarginCmd) value;
    }
    public boolean isChangeHeaderFooterStyle() { return variant == 26; }
    public ChangeHeaderFooterStyleCmd asChangeHeaderFooterStyle() {
        SchemaException.ensure(isChangeHeaderFooterStyle());
        return (ChangeHeaderFooterStyleCmd) value;
    }
    public boolean isSetSpecialHeaders() { return variant == 27; }
    public SetSpecialHeadersCmd asSetSpecialHeaders() {
        SchemaException.ensure(isSetSpecialHeaders());
        return (SetSpecialHeadersCmd) value;
    }
    public boolean isStartEditHeadersMode() { return variant == 28; }
    public StartEditHeadersModeCmd asStartEditHeadersMode() {
        SchemaException.ensure(isStartEditHeadersMode());
        return (StartEditHeadersModeCmd) value;
    }
    public boolean isStopEditHeadersMode() { return variant == 29; }
    public StopEditHeadersModeCmd asStopEditHeadersMode() {
        SchemaException.ensure(isStopEditHeadersMode());
        return (StopEditHeadersModeCmd) value;
    }
    public boolean isCreateTable() { return variant == 30; }
    public CreateTableCmd asCreateTable() {
        SchemaException.ensure(isCreateTable());
        return (CreateTableCmd) value;
    }
    public boolean isCreateChart() { return variant == 31; }
    public CreateChartCmd asCreateChart() {
        SchemaException.ensure(isCreateChart());
        return (CreateChartCmd) value;
    }
    public boolean isEditChart() { return variant == 32; }
    public EditChartCmd asEditChart() {
        SchemaException.ensure(isEditChart());
        return (EditChartCmd) value;
    }
    public boolean isChangeChartElemStyle() { return variant == 33; }
    public ChangeChartElemStyleCmd asChangeChartElemStyle() {
        SchemaException.ensure(isChangeChartElemStyle());
        return (ChangeChartElemStyleCmd) value;
    }
    public boolean isChangeExpr() { return variant == 34; }
    public ChangeExprCmd asChangeExpr() {
        SchemaException.ensure(isChangeExpr());
        return (ChangeExprCmd) value;
    }
    public boolean isChangeExprId() { return variant == 35; }
    public ChangeExprIdCmd asChangeExprId() {
        SchemaException.ensure(isChangeExprId());
        return (ChangeExprIdCmd) value;
    }
    public boolean isInsertExpr() { return variant == 36; }
    public InsertExprCmd asInsertExpr() {
        SchemaException.ensure(isInsertExpr());
        return (InsertExprCmd) value;
    }
    public boolean isChangeExprFormat() { return variant == 37; }
    public ChangeExprFormatCmd asChangeExprFormat() {
        SchemaException.ensure(isChangeExprFormat());
        return (ChangeExprFormatCmd) value;
    }
    public boolean isInsertRow() { return variant == 38; }
    public InsertRowCmd asInsertRow() {
        SchemaException.ensure(isInsertRow());
        return (InsertRowCmd) value;
    }
    public boolean isInsertCol() { return variant == 39; }
    public InsertColCmd asInsertCol() {
        SchemaException.ensure(isInsertCol());
        return (InsertColCmd) value;
    }
    public boolean isChangeBaseRefFilterExpr() { return variant == 40; }
    /**
     * Tags 40 to 42 return ChangeFilterCmd, ChangeSortOrder and ChangeGroupByCmd respectively; the
     * accessor names keep the BaseRef wording of their factories.
     */
    public ChangeFilterCmd asChangeBaseRefFilterExpr() {
        SchemaException.ensure(isChangeBaseRefFilterExpr());
        return (ChangeFilterCmd) value;
    }
    public boolean isChangeBaseRefSortOrder() { return variant == 41; }
    public ChangeSortOrder asChangeBaseRefSortOrder() {
        SchemaException.ensure(isChangeBaseRefSortOrder());
        return (ChangeSortOrder) value;
    }
    public boolean isChangeBaseRefGroupByExpr() { return variant == 42; }
    public ChangeGroupByCmd asChangeBaseRefGroupByExpr() {
        SchemaException.ensure(isChangeBaseRefGroupByExpr());
        return (ChangeGroupByCmd) value;
    }
    public boolean isCreateCondSel() { return variant == 43; }
    public CreateCondSelCmd asCreateCondSel() {
        SchemaException.ensure(isCreateCondSel());
        return (CreateCondSelCmd) value;
    }
    public boolean isChangeCondSel() { return variant == 44; }
    public ChangeCondSelCmd asChangeCondSel() {
        SchemaException.ensure(isChangeCondSel());
        return (ChangeCondSelCmd) value;
    }
    public boolean isRemoveCondSel() { return variant == 45; }
    public RemoveCondSelCmd asRemoveCondSel() {
        SchemaException.ensure(isRemoveCondSel());
        return (RemoveCondSelCmd) value;
    }
    public boolean isMoveCondSel() { return variant == 46; }
    public MoveCondSelCmd asMoveCondSel() {
        SchemaException.ensure(isMoveCondSel());
        return (MoveCondSelCmd) value;
    }
    public boolean isCreateRptLink() { return variant == 47; }
    public CreateRptLinkCmd asCreateRptLink() {
        SchemaException.ensure(isCreateRptLink());
        return (CreateRptLinkCmd) value;
    }
    public boolean isModifyRptLink() { return variant == 48; }
    public ModifyRptLinkCmd asModifyRptLink() {
        SchemaException.ensure(isModifyRptLink());
        return (ModifyRptLinkCmd) value;
    }
    public boolean isRemoveRptLink() { return variant == 49; }
    public RemoveRptLinkCmd asRemoveRptLink() {
        SchemaException.ensure(isRemoveRptLink());
        return (RemoveRptLinkCmd) value;
    }
    public boolean isChangeGridToIter() { return variant == 50; }
    public ChangeGridToIterCmd asChangeGridToIter() {
        SchemaException.ensure(isChangeGridToIter());
        return (ChangeGridToIterCmd) value;
    }
    public boolean isChangeIterToGrid() { return variant == 51; }
    public ChangeIterToGridCmd asChangeIterToGrid() {
        SchemaException.ensure(isChangeIterToGrid());
        return (ChangeIterToGridCmd) value;
    }
    public boolean isShowHeader() { return variant == 52; }
    public ShowHeaderCmd asShowHeader() {
        SchemaException.ensure(isShowHeader());
        return (ShowHeaderCmd) value;
    }
    public boolean isShowFooter() { return variant == 53; }
    public ShowFooterCmd asShowFooter() {
        SchemaException.ensure(isShowFooter());
        return (ShowFooterCmd) value;
    }
    public boolean isShowHideLastPageFooter() { return variant == 54; }
    public ShowHideLastPageFooterCmd asShowHideLastPageFooter() {
        SchemaException.ensure(isShowHideLastPageFooter());
        return (ShowHideLastPageFooterCmd) value;
    }
    public boolean isShowHideFirstPageHeader() { return variant == 55; }
    public ShowHideFirstPageHeaderCmd asShowHideFirstPageHeader() {
        SchemaException.ensure(isShowHideFirstPageHeader());
        return (ShowHideFirstPageHeaderCmd) value;
    }
    public boolean isRemovePageFooter() { return variant == 56; }
    public RemovePageFooterCmd asRemovePageFooter() {
        SchemaException.ensure(isRemovePageFooter());
        return (RemovePageFooterCmd) value;
    }
    public boolean isRemovePageHeader() { return variant == 57; }
    public RemovePageHeaderCmd asRemovePageHeader() {
        SchemaException.ensure(isRemovePageHeader());
        return (RemovePageHeaderCmd) value;
    }
    public boolean isRemoveFooter() { return variant == 58; }
    public RemoveFooterCmd asRemoveFooter() {
        SchemaException.ensure(isRemoveFooter());
        return (RemoveFooterCmd) value;
    }
    public boolean isRemoveHeader() { return variant == 59; }
    public RemoveHeaderCmd asRemoveHeader() {
        SchemaException.ensure(isRemoveHeader());
        return (RemoveHeaderCmd) value;
    }
    public boolean isShowPageFooter() { return variant == 60; }
    public ShowPageFooterCmd asShowPageFooter() {
        SchemaException.ensure(isShowPageFooter());
        return (ShowPageFooterCmd) value;
    }
    public boolean isShowPageHeader() { return variant == 61; }
    public ShowPageHeaderCmd asShowPageHeader() {
        SchemaException.ensure(isShowPageHeader());
        return (ShowPageHeaderCmd) value;
    }
    public boolean isSetGridHeadersFooters() { return variant == 62; }
    public SetGridHeadersFootersCmd asSetGridHeadersFooters() {
        SchemaException.ensure(isSetGridHeadersFooters());
        return (SetGridHeadersFootersCmd) value;
    }
    public boolean isToogleBreakGridRows() { return variant == 63; }
    public ToogleBreakGridRowsCmd asToogleBreakGridRows() {
        SchemaException.ensure(isToogleBreakGridRows());
        return (ToogleBreakGridRowsCmd) value;
    }
    public boolean isAddExpr() { return variant == 64; }
    public AddExprCmd asAddExpr() {
        SchemaException.ensure(isAddExpr());
        return (AddExprCmd) value;
    }
    public boolean isGroupBy() { return variant == 65; }
    public GroupByCmd asGroupBy() {
        SchemaException.ensure(isGroupBy());
        return (GroupByCmd) value;
    }
    public boolean isGroupByExpr() { return variant == 66; }
    public GroupByExprCmd asGroupByExpr() {
        SchemaException.ensure(isGroupByExpr());
        return (GroupByExprCmd) value;
    }
    public boolean isUngroup() { return variant == 67; }
    public UngroupCmd asUngroup() {
        SchemaException.ensure(isUngroup());
        return (UngroupCmd) value;
    }
    public boolean isAddGroupItem() { return variant == 68; }
    public AddGroupItemCmd asAddGroupItem() {
        SchemaException.ensure(isAddGroupItem());
        return (AddGroupItemCmd) value;
    }
    public boolean isRemoveGroupItem() { return variant == 69; }
    public RemoveGroupItemCmd asRemoveGroupItem() {
        SchemaException.ensure(isRemoveGroupItem());
        return (RemoveGroupItemCmd) value;
    }
    public boolean isSetQueryParams() { return variant == 70; }
    public SetQueryParamsCmd asSetQueryParams() {
        SchemaException.ensure(isSetQueryParams());
        return (SetQueryParamsCmd) value;
    }
    public boolean isRemoveOddlParam() { return variant == 71; }
    public RemoveOddlParamCmd asRemoveOddlParam() {
        SchemaException.ensure(isRemoveOddlParam());
        return (RemoveOddlParamCmd) value;
    }
    public boolean isExpandInner() { return variant == 72; }
    public ExpandInnerCmd asExpandInner() {
        SchemaException.ensure(isExpandInner());
        return (ExpandInnerCmd) value;
    }
    public boolean isExpandOuter() { return variant == 73; }
    public ExpandOuterCmd asExpandOuter() {
        SchemaException.ensure(isExpandOuter());
        return (ExpandOuterCmd) value;
    }
    public boolean isChangePageSize() { return variant == 74; }
    /**
     * Returns ChangePageSize for tag 74; tag 76 below returns ChangePageSetup, neither with a Cmd
     * suffix.
     */
    public ChangePageSize asChangePageSize() {
        SchemaException.ensure(isChangePageSize());
        return (ChangePageSize) value;
    }
    public boolean isChangeTableGridMargin() { return variant == 75; }
    public ChangeTableGridMarginCmd asChangeTableGridMargin() {
        SchemaException.ensure(isChangeTableGridMargin());
        return (ChangeTableGridMarginCmd) value;
    }
    public boolean isChangePageSetup() { return variant == 76; }
    public ChangePageSetup asChangePageSetup() {
        SchemaException.ensure(isChangePageSetup());
        return (ChangePageSetup) value;
    }
    public boolean isChangeGridIntoChart() { return variant == 77; }
    public ChangeGridIntoChartCmd asChangeGridIntoChart() {
        SchemaException.ensure(isChangeGridIntoChart());
        return (ChangeGridIntoChartCmd) value;
    }
    public boolean isChangeChartIntoGrid() { return variant == 78; }
    public ChangeChartIntoGridCmd asChangeChartIntoGrid() {
        SchemaException.ensure(isChangeChartIntoGrid());
        return (ChangeChartIntoGridCmd) value;
    }
    public boolean isInsertPageNumber() { return variant == 79; }
    public InsertPageNumberCmd asInsertPageNumber() {
        SchemaException.ensure(isInsertPageNumber());
        return (InsertPageNumberCmd) value;
    }
    public boolean isResizeChart() { return variant == 80; }
    public ResizeChartCmd asResizeChart() {
        SchemaException.ensure(isResizeChart());
        return (ResizeChartCmd) value;
    }
    public boolean isSetChartIndent() { return variant == 81; }
    public SetChartIndentCmd asSetChartIndent() {
        SchemaException.ensure(isSetChartIndent());
        return (SetChartIndentCmd) value;
    }
    public boolean isInsertConstDate() { return variant == 82; }
    public InsertConstDateCmd asInsertConstDate() {
        SchemaException.ensure(isInsertConstDate());
        return (InsertConstDateCmd) value;
    }

    /**
     * Returns normally for each of the 83 tags by chaining every is* test with ||, and otherwise
     * throws the error built by Err.errM(this). The chain reads only the tag, so it checks that
     * the case is known without touching the payload.
     */
    public void match() {
        if (isCombine() || isSetCaretPos() || isSetCaret() || isInsertChar() || isInsertBr() || isInsertNbsp()
                || isInsertPageBr() || isInsertNewLine() || isInsertHTab() || isChangeDefHTabSize() || isInsertImage()
                || isSetImageScale() || isDeleteChartElem() || isInsertAnchor() || isEditAnchor() || isBackspace()
                || isDelete() || isCut() || isPaste() || isPasteAtPlace() || isCutAndPaste() || isApplyStyle()
                || isApplyBorderStyle() || isSetColumnWidth() || isMoveGridCol() || isChangeDocMargin()
                || isChangeHeaderFooterStyle() || isSetSpecialHeaders() || isStartEditHeadersMode()
                || isStopEditHeadersMode() || isCreateTable() || isCreateChart() || isEditChart()
                || isChangeChartElemStyle() || isChangeExpr() || isChangeExprId() || isInsertExpr()
                || isChangeExprFormat() || isInsertRow() || isInsertCol() || isChangeBaseRefFilterExpr()
                || isChangeBaseRefSortOrder() || isChangeBaseRefGroupByExpr() || isCreateCondSel() || isChangeCondSel()
                || isRemoveCondSel() || isMoveCondSel() || isCreateRptLink() || isModifyRptLink() || isRemoveRptLink()
                || isChangeGridToIter() || isChangeIterToGrid() || isShowHeader() || isShowFooter()
                || isShowHideLastPageFooter() || isShowHideFirstPageHeader() || isRemovePageFooter()
                || isRemovePageHeader() || isRemoveFooter() || isRemoveHeader() || isShowPageFooter()
                || isShowPageHeader() || isSetGridHeadersFooters() || isToogleBreakGridRows() || isAddExpr()
                || isGroupBy() || isGroupByExpr() || isUngroup() || isAddGroupItem() || isRemoveGroupItem()
                || isSetQueryParams() || isRemoveOddlParam() || isExpandInner() || isExpandOuter() || isChangePageSize()
                || isChangeTableGridMargin() || isChangePageSetup() || isChangeGridIntoChart()
                || isChangeChartIntoGrid() || isInsertPageNumber() || isResizeChart() || isSetChartIndent()
                || isInsertConstDate()) {
            // Any known tag ends here with no effect; nothing about the payload has been checked.
            return;
        }
        // Reached only when the tag matches none of 0 to 82. The command itself is handed to
        // Err.errM.
        throw Err.errM(this);
    }

    /**
     * Goes further than match by calling the as* accessor of the matched case, which runs the
     * ensure guard and the cast on the payload. The results are discarded, so the method only
     * confirms that tag and payload type agree.
     */
    public void matchUnpack() {
        if (isCombine()) {
            // Each branch calls one accessor and drops the result; the if-else chain stops at the
            // first matching tag, so exactly one cast runs for a known case.
            asCombine();
        } else if (isSetCaretPos()) {
            asSetCaretPos();
        } else if (isSetCaret()) {
            asSetCaret();
        } else if (isInsertChar()) {
            asInsertChar();
        } else if (isInsertBr()) {
            asInsertBr();
        } else if (isInsertNbsp()) {
            asInsertNbsp();
        } else if (isInsertPageBr()) {
            asInsertPageBr();
        } else if (isInsertNewLine()) {
            asInsertNewLine();
        } else if (isInsertHTab()) {
            asInsertHTab();
        } else if (isChangeDefHTabSize()) {
            asChangeDefHTabSize();
        } else if (isInsertImage()) {
            asInsertImage();
        } else if (isSetImageScale()) {
            asSetImageScale();
        } else if (isDeleteChartElem()) {
            asDeleteChartElem();
        } else if (isInsertAnchor()) {
            asInsertAnchor();
        } else if (isEditAnchor()) {
            asEditAnchor();
        } else if (isBackspace()) {
            asBackspace();
        } else if (isDelete()) {
            asDelete();
        } else if (isCut()) {
            asCut();
        } else if (isPaste()) {
            asPaste();
        } else if (isPasteAtPlace()) {
            asPasteAtPlace();
        } else if (isCutAndPaste()) {
            asCutAndPaste();
        } else if (isApplyStyle()) {
            asApplyStyle();
        } else if (isApplyBorderStyle()) {
            asApplyBorderStyle();
        } else if (isSetColumnWidth()) {
            asSetColumnWidth();
        } else if (isMoveGridCol()) {
            asMoveGridCol();
        } else if (isChangeDocMargin()) {
            asChangeDocMargin();
        } else if (isChangeHeaderFooterStyle()) {
            asChangeHeaderFooterStyle();
        } else if (isSetSpecialHeaders()) {
            asSetSpecialHeaders();
        } else if (isStartEditHeadersMode()) {
            asStartEditHeadersMode();
        } else if (isStopEditHeadersMode()) {
            asStopEditHeadersMode();
        } else if (isCreateTable()) {
            asCreateTable();
        } else if (isCreateChart()) {
            asCreateChart();
        } else if (isEditChart()) {
            asEditChart();
        } else if (isChangeChartElemStyle()) {
            asChangeChartElemStyle();
        } else if (isChangeExpr()) {
            asChangeExpr();
        } else if (isChangeExprId()) {
            asChangeExprId();
        } else if (isInsertExpr()) {
            asInsertExpr();
        } else if (isChangeExprFormat()) {
            asChangeExprFormat();
        } else if (isInsertRow()) {
            asInsertRow();
        } else if (isInsertCol()) {
            asInsertCol();
        } else if (isChangeBaseRefFilterExpr()) {
            asChangeBaseRefFilterExpr();
        } else if (isChangeBaseRefSortOrder()) {
            asChangeBaseRefSortOrder();
        } else if (isChangeBaseRefGroupByExpr()) {
            asChangeBaseRefGroupByExpr();
        } else if (isCreateCondSel()) {
            asCreateCondSel();
        } else if (isChangeCondSel()) {
            asChangeCondSel();
        } else if (isRemoveCondSel()) {
            asRemoveCondSel();
        } else if (isMoveCondSel()) {
            asMoveCondSel();
        } else if (isCreateRptLink()) {
            asCreateRptLink();
        } else if (isModifyRptLink()) {
            asModifyRptLink();
        } else if (isRemoveRptLink()) {
            asRemoveRptLink();
        } else if (isChangeGridToIter()) {
            asChangeGridToIter();
        } else if (isChangeIterToGrid()) {
            asChangeIterToGrid();
        } else if (isShowHeader()) {
            asShowHeader();
        } else if (isShowFooter()) {
            asShowFooter();
        } else if (isShowHideLastPageFooter()) {
            asShowHideLastPageFooter();
        } else if (isShowHideFirstPageHeader()) {
            asShowHideFirstPageHeader();
        } else if (isRemovePageFooter()) {
            asRemovePageFooter();
        } else if (isRemovePageHeader()) {
            asRemovePageHeader();
        } else if (isRemoveFooter()) {
            asRemoveFooter();
        } else if (isRemoveHeader()) {
            asRemoveHeader();
        } else if (isShowPageFooter()) {
            asShowPageFooter();
        } else if (isShowPageHeader()) {
            asShowPageHeader();
        } else if (isSetGridHeadersFooters()) {
            asSetGridHeadersFooters();
        } else if (isToogleBreakGridRows()) {
            asToogleBreakGridRows();
        } else if (isAddExpr()) {
            asAddExpr();
        } else if (isGroupBy()) {
            asGroupBy();
        } else if (isGroupByExpr()) {
            asGroupByExpr();
        } else if (isUngroup()) {
            asUngroup();
        } else if (isAddGroupItem()) {
            asAddGroupItem();
        } else if (isRemoveGroupItem()) {
            asRemoveGroupItem();
        } else if (isSetQueryParams()) {
            asSetQueryParams();
        } else if (isRemoveOddlParam()) {
            asRemoveOddlParam();
        } else if (isExpandInner()) {
            asExpandInner();
        } else if (isExpandOuter()) {
            asExpandOuter();
        } else if (isChangePageSize()) {
            asChangePageSize();
        } else if (isChangeTableGridMargin()) {
            asChangeTableGridMargin();
        } else if (isChangePageSetup()) {
            asChangePageSetup();
        } else if (isChangeGridIntoChart()) {
            asChangeGridIntoChart();
        } else if (isChangeChartIntoGrid()) {
            asChangeChartIntoGrid();
        } else if (isInsertPageNumber()) {
            asInsertPageNumber();
        } else if (isResizeChart()) {
            asResizeChart();
        } else if (isSetChartIndent()) {
            asSetChartIndent();
        } else if (isInsertConstDate()) {
            // Last case, tag 82. A tag outside 0 to 82 falls to the Err.errM(this) throw after
            // this branch, the same error path match uses.
            asInsertConstDate();
        } else throw Err.errM(this);
    }

    /**
     * Prints the case label in lower camel case followed by the payload's own toString in
     * parentheses. For a backspace command with payload text P the result is backspace(P). Each
     * label matches its factory name without the create prefix, rather than the payload type name.
     */
    public String toString() {
        if (isCombine()) {
            // Each case builds its text with a fresh local StringBuffer: label, payload, closing
            // parenthesis.
            return new StringBuffer().append("combine(").append(asCombine()).append(")").toString();
        }
        if (isSetCaretPos()) {
            return new StringBuffer().append("setCaretPos(").append(asSetCaretPos()).append(")").toString();
        }
        if (isSetCaret()) {
            return new StringBuffer().append("setCaret(").append(asSetCaret()).append(")").toString();
        }
        if (isInsertChar()) {
            return new StringBuffer().append("insertChar(").append(asInsertChar()).append(")").toString();
        }
        if (isInsertBr()) {
            return new StringBuffer().append("insertBr(").append(asInsertBr()).append(")").toString();
        }
        if (isInsertNbsp()) {
            return new StringBuffer().append("insertNbsp(").append(asInsertNbsp()).append(")").toString();
        }
        if (isInsertPageBr()) {
            return new StringBuffer().append("insertPageBr(").append(asInsertPageBr()).append(")").toString();
        }
        if (isInsertNewLine()) {
            return new StringBuffer().append("insertNewLine(").append(asInsertNewLine()).append(")").toString();
        }
        if (isInsertHTab()) {
            return new StringBuffer().append("insertHTab(").append(asInsertHTab()).append(")").toString();
        }
        if (isChangeDefHTabSize()) {
            return new StringBuffer().append("changeDefHTabSize(").append(asChangeDefHTabSize()).append(")").toString();
        }
        if (isInsertImage()) {
            return new StringBuffer().append("insertImage(").append(asInsertImage()).append(")").toString();
        }
        if (isSetImageScale()) {
            return new StringBuffer().append("setImageScale(").append(asSetImageScale()).append(")").toString();
        }
        if (isDeleteChartElem()) {
            return new StringBuffer().append("deleteChartElem(").append(asDeleteChartElem()).append(")").toString();
        }
        if (isInsertAnchor()) {
            return new StringBuffer().append("insertAnchor(").append(asInsertAnchor()).append(")").toString();
        }
        if (isEditAnchor()) {
            return new StringBuffer().append("editAnchor(").append(asEditAnchor()).append(")").toString();
        }
        if (isBackspace()) {
            return new StringBuffer().append("backspace(").append(asBackspace()).append(")").toString();
        }
        if (isDelete()) {
            return new StringBuffer().append("delete(").append(asDelete()).append(")").toString();
        }
        if (isCut()) {
            return new StringBuffer().append("cut(").append(asCut()).append(")").toString();
        }
        if (isPaste()) {
            return new StringBuffer().append("paste(").append(asPaste()).append(")").toString();
        }
        if (isPasteAtPlace()) {
            return new StringBuffer().append("pasteAtPlace(").append(asPasteAtPlace()).append(")").toString();
        }
        if (isCutAndPaste()) {
            return new StringBuffer().append("cutAndPaste(").append(asCutAndPaste()).append(")").toString();
        }
        if (isApplyStyle()) {
            return new StringBuffer().append("applyStyle(").append(asApplyStyle()).append(")").toString();
        }
        if (isApplyBorderStyle()) {
            return new StringBuffer().append("applyBorderStyle(").append(asApplyBorderStyle()).append(")").toString();
        }
        if (isSetColumnWidth()) {
            return new StringBuffer().append("setColumnWidth(").append(asSetColumnWidth()).append(")").toString();
        }
        if (isMoveGridCol()) {
            return new StringBuffer().append("moveGridCol(").append(asMoveGridCol()).append(")").toString();
        }
        if (isChangeDocMargin()) {
            // The label is changeDocMargin even though the payload type is ChangeMarginCmd,
            // following the factory name.
            return new StringBuffer().append("changeDocMargin(").append(asChangeDocMargin()).append(")").toString();
        }
        if (isChangeHeaderFooterStyle()) {
            return new StringBuffer().append("changeHeaderFooterStyle(").append(asChangeHeaderFooterStyle()).append(")")
                    .toString();
        }
        if (isSetSpecialHeaders()) {
            return new StringBuffer().append("setSpecialHeaders(").append(asSetSpecialHeaders()).append(")").toString();
        }
        if (isStartEditHeadersMode()) {
            return new StringBuffer().append("startEditHeadersMode(").append(asStartEditHeadersMode()).append(")")
                    .toString();
        }
        if (isStopEditHeadersMode()) {
            return new StringBuffer().append("stopEditHeadersMode(").append(asStopEditHeadersMode()).append(")")
                    .toString();
        }
        if (isCreateTable()) {
            return new StringBuffer().append("createTable(").append(asCreateTable()).append(")").toString();
        }
        if (isCreateChart()) {
            return new StringBuffer().append("createChart(").append(asCreateChart()).append(")").toString();
        }
        if (isEditChart()) {
            return new StringBuffer().append("editChart(").append(asEditChart()).append(")").toString();
        }
        if (isChangeChartElemStyle()) {
            return new StringBuffer().append("changeChartElemStyle(").append(asChangeChartElemStyle()).append(")")
                    .toString();
        }
        if (isChangeExpr()) {
            return new StringBuffer().append("changeExpr(").append(asChangeExpr()).append(")").toString();
        }
        if (isChangeExprId()) {
            return new StringBuffer().append("changeExprId(").append(asChangeExprId()).append(")").toString();
        }
        if (isInsertExpr()) {
            return new StringBuffer().append("insertExpr(").append(asInsertExpr()).append(")").toString();
        }
        if (isChangeExprFormat()) {
            return new StringBuffer().append("changeExprFormat(").append(asChangeExprFormat()).append(")").toString();
        }
        if (isInsertRow()) {
            return new StringBuffer().append("insertRow(").append(asInsertRow()).append(")").toString();
        }
        if (isInsertCol()) {
            return new StringBuffer().append("insertCol(").append(asInsertCol()).append(")").toString();
        }
        if (isChangeBaseRefFilterExpr()) {
            // The label keeps the BaseRef wording of the factory, although the payload printed
            // inside is a ChangeFilterCmd.
            return new StringBuffer().append("changeBaseRefFilterExpr(").append(asChangeBaseRefFilterExpr()).append(")")
                    .toString();
        }
        if (isChangeBaseRefSortOrder()) {
            return new StringBuffer().append("changeBaseRefSortOrder(").append(asChangeBaseRefSortOrder()).append(")")
                    .toString();
        }
        if (isChangeBaseRefGroupByExpr()) {
            return new StringBuffer().append("changeBaseRefGroupByExpr(").append(asChangeBaseRefGroupByExpr())
                    .append(")").toString();
        }
        if (isCreateCondSel()) {
            return new StringBuffer().append("createCondSel(").append(asCreateCondSel()).append(")").toString();
        }
        if (isChangeCondSel()) {
            return new StringBuffer().append("changeCondSel(").append(asChangeCondSel()).append(")").toString();
        }
        if (isRemoveCondSel()) {
            return new StringBuffer().append("removeCondSel(").append(asRemoveCondSel()).append(")").toString();
        }
        if (isMoveCondSel()) {
            return new StringBuffer().append("moveCondSel(").append(asMoveCondSel()).append(")").toString();
        }
        if (isCreateRptLink()) {
            return new StringBuffer().append("createRptLink(").append(asCreateRptLink()).append(")").toString();
        }
        if (isModifyRptLink()) {
            return new StringBuffer().append("modifyRptLink(").append(asModifyRptLink()).append(")").toString();
        }
        if (isRemoveRptLink()) {
            return new StringBuffer().append("removeRptLink(").append(asRemoveRptLink()).append(")").toString();
        }
        if (isChangeGridToIter()) {
            return new StringBuffer().append("changeGridToIter(").append(asChangeGridToIter()).append(")").toString();
        }
        if (isChangeIterToGrid()) {
            return new StringBuffer().append("changeIterToGrid(").append(asChangeIterToGrid()).append(")").toString();
        }
        if (isShowHeader()) {
            return new StringBuffer().append("showHeader(").append(asShowHeader()).append(")").toString();
        }
        if (isShowFooter()) {
            return new StringBuffer().append("showFooter(").append(asShowFooter()).append(")").toString();
        }
        if (isShowHideLastPageFooter()) {
            return new StringBuffer().append("showHideLastPageFooter(").append(asShowHideLastPageFooter()).append(")")
                    .toString();
        }
        if (isShowHideFirstPageHeader()) {
            return new StringBuffer().append("showHideFirstPageHeader(").append(asShowHideFirstPageHeader()).append(")")
                    .toString();
        }
        if (isRemovePageFooter()) {
            return new StringBuffer().append("removePageFooter(").append(asRemovePageFooter()).append(")").toString();
        }
        if (isRemovePageHeader()) {
            return new StringBuffer().append("removePageHeader(").append(asRemovePageHeader()).append(")").toString();
        }
        if (isRemoveFooter()) {
            return new StringBuffer().append("removeFooter(").append(asRemoveFooter()).append(")").toString();
        }
        if (isRemoveHeader()) {
            return new StringBuffer().append("removeHeader(").append(asRemoveHeader()).append(")").toString();
        }
        if (isShowPageFooter()) {
            return new StringBuffer().append("showPageFooter(").append(asShowPageFooter()).append(")").toString();
        }
        if (isShowPageHeader()) {
            return new StringBuffer().append("showPageHeader(").append(asShowPageHeader()).append(")").toString();
        }
        if (isSetGridHeadersFooters()) {
            return new StringBuffer().append("setGridHeadersFooters(").append(asSetGridHeadersFooters()).append(")")
                    .toString();
        }
        if (isToogleBreakGridRows()) {
            // The label keeps the Toogle spelling used everywhere else for tag 63.
            return new StringBuffer().append("toogleBreakGridRows(").append(asToogleBreakGridRows()).append(")")
                    .toString();
        }
        if (isAddExpr()) {
            return new StringBuffer().append("addExpr(").append(asAddExpr()).append(")").toString();
        }
        if (isGroupBy()) {
            return new StringBuffer().append("groupBy(").append(asGroupBy()).append(")").toString();
        }
        if (isGroupByExpr()) {
            return new StringBuffer().append("groupByExpr(").append(asGroupByExpr()).append(")").toString();
        }
        if (isUngroup()) {
            return new StringBuffer().append("ungroup(").append(asUngroup()).append(")").toString();
        }
        if (isAddGroupItem()) {
            return new StringBuffer().append("addGroupItem(").append(asAddGroupItem()).append(")").toString();
        }
        if (isRemoveGroupItem()) {
            return new StringBuffer().append("removeGroupItem(").append(asRemoveGroupItem()).append(")").toString();
        }
        if (isSetQueryParams()) {
            return new StringBuffer().append("setQueryParams(").append(asSetQueryParams()).append(")").toString();
        }
        if (isRemoveOddlParam()) {
            return new StringBuffer().append("removeOddlParam(").append(asRemoveOddlParam()).append(")").toString();
        }
        if (isExpandInner()) {
            return new StringBuffer().append("expandInner(").append(asExpandInner()).append(")").toString();
        }
        if (isExpandOuter()) {
            return new StringBuffer().append("expandOuter(").append(asExpandOuter()).append(")").toString();
        }
        if (isChangePageSize()) {
            return new StringBuffer().append("changePageSize(").append(asChangePageSize()).append(")").toString();
        }
        if (isChangeTableGridMargin()) {
            return new StringBuffer().append("changeTableGridMargin(").append(asChangeTableGridMargin()).append(")")
                    .toString();
        }
        if (isChangePageSetup()) {
            return new StringBuffer().append("changePageSetup(").append(asChangePageSetup()).append(")").toString();
        }
        if (isChangeGridIntoChart()) {
            return new StringBuffer().append("changeGridIntoChart(").append(asChangeGridIntoChart()).append(")")
                    .toString();
        }
        if (isChangeChartIntoGrid()) {
            return new StringBuffer().append("changeChartIntoGrid(").append(asChangeChartIntoGrid()).append(")")
                    .toString();
        }
        if (isInsertPageNumber()) {
            return new StringBuffer().append("insertPageNumber(").append(asInsertPageNumber()).append(")").toString();
        }
        if (isResizeChart()) {
            return new StringBuffer().append("resizeChart(").append(asResizeChart()).append(")").toString();
        }
        if (isSetChartIndent()) {
            return new StringBuffer().append("setChartIndent(").append(asSetChartIndent()).append(")").toString();
        }
        if (isInsertConstDate()) {
            // Last labelled case. A tag outside 0 to 82 passes every test and reaches the throw
            // below.
            return new StringBuffer().append("insertConstDate(").append(asInsertConstDate()).append(")").toString();
        }
        // Unlike match and matchUnpack, which throw through Err, this path throws the result of
        // SchemaException.err().
        throw SchemaException.err();
    }

    /**
     * Two commands are equal when their tags match and their payloads are equal by the payload's
     * equals. A null argument gives false, and the same reference gives true without looking at
     * the payload.
     */
    public boolean eq(ReportCmd obj) {
        if (obj == null) {
            return false;
        }
        // Identity short-cut; it also covers a command compared with itself whose payload equals
        // might be costly.
        if (this == obj) {
            return true;
        }
        // The tag is compared first, so payloads of different cases are never passed to each
        // other's equals. The null tests make both-null count as equal and one-null as unequal,
        // without calling equals on null.
        return variant == obj.variant
                && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    /**
     * Any non-ReportCmd argument, including null, fails instanceof and yields false. Otherwise the
     * work is done by eq, so equals and eq always agree.
     */
    public boolean equals(Object obj) {
        return obj instanceof ReportCmd && eq((ReportCmd) obj);
    }

    /**
     * Computed on the first call and cached in hash. Equal commands share tag and equal payloads,
     * so they get equal hashes as long as the payload's hashCode agrees with its equals.
     */
    public int hashCode() {
        if (hash == 0) {
            // The tag enters as variant * (variant - 79) + 1601. For tag 15 this is 15 * -64 +
            // 1601 = 641, for tag 0 it is 1601 and for tag 82 it is 82 * 3 + 1601 = 1847. Tags v
            // and 79 - v give the same base (0 and 79 both give 1601), so for those pairs the
            // payload hash is what tells them apart.
            int h = variant * (variant - 79) + 1601;
            // With a payload present its hash is xored into the base. For tag 15 with payload hash
            // 4 the result is 641 ^ 4 = 645.
            if (value != null) {
                h ^= value.hashCode();
            } else {
                // The null branch mirrors the null handling in eq, substituting the type constant
                // for a payload hash.
                h ^= TYPE_HASH;
            }
            // zero is reserved for "not yet computed"
            hash = h == 0 ? TYPE_HASH : h;
        }
        // Returns the cached value; from the second call on, no payload hashCode is computed.
        return hash;
    }

    /**
     * Converts between the two handler shapes: MM receives whole commands, while MMIntf receives
     * one call per case with the payload's fields as arguments. asIntf and asSimple each wrap the
     * given handler by reference, so every call flows straight through to it.
     */
    public static class MMConv {

        /**
         * Every MMIntf call on the result packs its arguments into a new command of the matching
         * tag and passes it to mm.invoke, so an MM implementation can receive per-case calls as
         * commands.
         */
        public static MMIntf asIntf(final MM mm) {
            return new MyMMIntf(mm);
        }
        /**
         * The result unpacks each command it is invoked with into the matching MMIntf call. As a
         * trace, asSimple(asIntf(m)).invoke(c) unpacks c into an MMIntf call, which the inner
         * wrapper packs into a fresh command of the same tag and hands to m.invoke.
         */
        public static MM asSimple(final MMIntf mm) {
            return new MyMM(mm);
        }

        /**
         * Holds only the wrapped MMIntf; all routing lives in invoke.
         */
        private static class MyMM implements MM {

            public MyMM(MMIntf mm) {
                this.mm = mm;
            }

            /**
             * Target of every dispatched call, set once in the constructor.
             */
            private final MMIntf mm;

            /**
             * Dispatches on the tag in tag order, reads the payload through its getters, and calls
             * the MMIntf method named like the case. An unknown tag reaches the final throw
             * Err.err(), which, unlike match, is not given the command.
             */
            public void invoke(ReportCmd cmd) {
                if (cmd.isCombine()) {
                    ReportCmdCombine val = cmd.asCombine();
                    // The nested commands are handed over as they are; invoke does not call itself
                    // on them, so the MMIntf implementation decides whether and in which order to
                    // run them.
                    mm.combine(
                        val.getFirst()
                        ,
                        val.getSecond()
                    );
                } else if (cmd.isSetCaretPos()) {
                    SetCaretPosCmd val = cmd.asSetCaretPos();
                    mm.setCaretPos(
                        val.getUserId()
                        ,
                        val.getCaretPos()
                    );
                } else if (cmd.isSetCaret()) {
                    SetCaretCmd val = cmd.asSetCaret();
                    mm.setCaret(
                        val.getUserId()
                        ,
                        val.getRsCaret()
                    );
                } else if (cmd.isInsertChar()) {
                    InsertCharCmd val = cmd.asInsertChar();
                    // Getters are read in the order of the MMIntf parameters: user id, schema,
                    // character, style. A reordered getter would compile whenever two adjacent
                    // slots share a type.
                    mm.insertChar(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getCharacter()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isInsertBr()) {
                    InsertBrCmd val = cmd.asInsertBr();
                    mm.insertBr(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isInsertNbsp()) {
                    InsertNbspCmd val = cmd.asInsertNbsp();
                    mm.insertNbsp(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isInsertPageBr()) {
                    InsertPageBrCmd val = cmd.asInsertPageBr();
                    mm.insertPageBr(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isInsertNewLine()) {
                    InsertNewLineCmd val = cmd.asInsertNewLine();
                    mm.insertNewLine(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isInsertHTab()) {
                    InsertHTabCmd val = cmd.asInsertHTab();
                    mm.insertHTab(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isChangeDefHTabSize()) {
                    ChangeDefHTabSizeCmd val = cmd.asChangeDefHTabSize();
                    mm.changeDefHTabSize(
                        val.getUserId()
                        ,
                        val.getLength()
                    );
                } else if (cmd.isInsertImage()) {
                    InsertImageCmd val = cmd.asInsertImage();
                    mm.insertImage(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getImage()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isSetImageScale()) {
                    SetImageScaleCmd val = cmd.asSetImageScale();
                    mm.setImageScale(
                        val.getUserId()
                        ,
                        val.getScale()
                    );
                } else if (cmd.isDeleteChartElem()) {
                    DeleteChartElem val = cmd.asDeleteChartElem();
                    mm.deleteChartElem(
                        val.getUserId()
                        ,
                        val.getChartElemPtr()
                    );
                } else if (cmd.isInsertAnchor()) {
                    InsertAnchorCmd val = cmd.asInsertAnchor();
                    // Keeps the anchor, style, schema order of InsertAnchorCmd. The schema is last
                    // here, unlike the insert cases before it.
                    mm.insertAnchor(
                        val.getUserId()
                        ,
                        val.getAnchor()
                        ,
                        val.getStyle()
                        ,
                        val.getSchema()
                    );
                } else if (cmd.isEditAnchor()) {
                    EditAnchorCmd val = cmd.asEditAnchor();
                    mm.editAnchor(
                        val.getUserId()
                        ,
                        val.getAnchor()
                        ,
                        val.getStyle()
                        ,
                        val.getSchema()
                    );
                } else if (cmd.isBackspace()) {
                    BackspaceCmd val = cmd.asBackspace();
                    mm.backspace(
                        val.getUserId()
                        ,
                        val.getSchema()
                    );
                } else if (cmd.isDelete()) {
                    DeleteCmd val = cmd.asDelete();
                    mm.delete(
                        val.getUserId()
                        ,
                        val.getSchema()
                    );
                } else if (cmd.isCut()) {
                    CutCmd val = cmd.asCut();
                    // getPermanent yields the primitive boolean stored by mkCut or MyMMIntf.cut.
                    mm.cut(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getPermanent()
                    );
                } else if (cmd.isPaste()) {
                    PasteCmd val = cmd.asPaste();
                    // The schema getter is spelled getERSchema for the three paste-related cases,
                    // matching their eRSchema parameter name.
                    mm.paste(
                        val.getUserId()
                        ,
                        val.getERSchema()
                        ,
                        val.getClipboard()
                        ,
                        val.getRemappers()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isPasteAtPlace()) {
                    PasteAtPlaceCmd val = cmd.asPasteAtPlace();
                    mm.pasteAtPlace(
                        val.getUserId()
                        ,
                        val.getPlace()
                        ,
                        val.getERSchema()
                        ,
                        val.getClipboard()
                        ,
                        val.getRemappers()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isCutAndPaste()) {
                    CutAndPasteCmd val = cmd.asCutAndPaste();
                    mm.cutAndPaste(
                        val.getUserId()
                        ,
                        val.getPlace()
                        ,
                        val.getERSchema()
                        ,
                        val.getRemappers()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isApplyStyle()) {
                    ApplyStyleCmd val = cmd.asApplyStyle();
                    mm.applyStyle(
                        val.getUserId()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isApplyBorderStyle()) {
                    ApplyBorderStyleCmd val = cmd.asApplyBorderStyle();
                    mm.applyBorderStyle(
                        val.getUserId()
                        ,
                        val.getBorderStyle()
                    );
                } else if (cmd.isSetColumnWidth()) {
                    SetColumnWidthCmd val = cmd.asSetColumnWidth();
                    mm.setColumnWidth(
                        val.getUserId()
                        ,
                        val.getPtr()
                        ,
                        val.getPos()
                        ,
                        val.getWidths()
                    );
                } else if (cmd.isMoveGridCol()) {
                    MoveGridColCmd val = cmd.asMoveGridCol();
                    // pos, fromCol and toCol are forwarded as three ints in this order; this is
                    // the place where a swap would pass the compiler unnoticed.
                    mm.moveGridCol(
                        val.getUserId()
                        ,
                        val.getPtr()
                        ,
                        val.getPos()
                        ,
                        val.getFromCol()
                        ,
                        val.getToCol()
                    );
                } else if (cmd.isChangeDocMargin()) {
                    ChangeMarginCmd val = cmd.asChangeDocMargin();
                    // Tag 25 is dispatched to changeDocMargin, so the MMIntf name follows the
                    // factory, not the ChangeMarginCmd payload type.
                    mm.changeDocMargin(
                        val.getUserId()
                        ,
                        val.getMargin()
                    );
                } else if (cmd.isChangeHeaderFooterStyle()) {
                    ChangeHeaderFooterStyleCmd val = cmd.asChangeHeaderFooterStyle();
                    mm.changeHeaderFooterStyle(
                        val.getUserId()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isSetSpecialHeaders()) {
                    SetSpecialHeadersCmd val = cmd.asSetSpecialHeaders();
                    mm.setSpecialHeaders(
                        val.getUserId()
                        ,
                        val.getHeadersPresence()
                        ,
                        val.getPagesCount()
                    );
                } else if (cmd.isStartEditHeadersMode()) {
                    StartEditHeadersModeCmd val = cmd.asStartEditHeadersMode();
                    // pageNo precedes pagesCount, mirroring mkStartEditHeadersMode, and the return
                    // caret comes last.
                    mm.startEditHeadersMode(
                        val.getUserId()
                        ,
                        val.getPageNo()
                        ,
                        val.getPagesCount()
                        ,
                        val.getDestination()
                        ,
                        val.getReturnCaret()
                    );
                } else if (cmd.isStopEditHeadersMode()) {
                    StopEditHeadersModeCmd val = cmd.asStopEditHeadersMode();
                    mm.stopEditHeadersMode(
                        val.getUserId()
                    );
                } else if (cmd.isCreateTable()) {
                    CreateTableCmd val = cmd.asCreateTable();
                    // Columns are forwarded before rows, matching createTable's parameter order in
                    // MMIntf.
                    mm.createTable(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getCols()
                        ,
                        val.getRows()
                        ,
                        val.getStyle()
                        ,
                        val.getBorder()
                    );
                } else if (cmd.isCreateChart()) {
                    CreateChartCmd val = cmd.asCreateChart();
                    mm.createChart(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getUfn()
                        ,
                        val.getChart()
                    );
                } else if (cmd.isEditChart()) {
                    EditChartCmd val = cmd.asEditChart();
                    mm.editChart(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getUfn()
                        ,
                        val.getChart()
                    );
                } else if (cmd.isChangeChartElemStyle()) {
                    ChangeChartElemStyleCmd val = cmd.asChangeChartElemStyle();
                    // getChartElemPtr returns the value stored as an RSChartElemPlace, feeding the
                    // RSChartElemPlace parameter of MMIntf.changeChartElemStyle.
                    mm.changeChartElemStyle(
                        val.getUserId()
                        ,
                        val.getChartElemPtr()
                        ,
                        val.getChartModify()
                    );
                } else if (cmd.isChangeExpr()) {
                    ChangeExprCmd val = cmd.asChangeExpr();
                    // tryGetExprId fills the exprIdOrNull slot, between the expression text and
                    // ufn.
                    mm.changeExpr(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getExpr()
                        ,
                        val.tryGetExprId()
                        ,
                        val.getUfn()
                    );
                } else if (cmd.isChangeExprId()) {
                    ChangeExprIdCmd val = cmd.asChangeExprId();
                    mm.changeExprId(
                        val.getUserId()
                        ,
                        val.getExprId()
                    );
                } else if (cmd.isInsertExpr()) {
                    InsertExprCmd val = cmd.asInsertExpr();
                    // As for changeExpr, the optional id comes from tryGetExprId; the style sits
                    // between the id and ufn.
                    mm.insertExpr(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getExpr()
                        ,
                        val.tryGetExprId()
                        ,
                        val.getStyle()
                        ,
                        val.getUfn()
                    );
                } else if (cmd.isChangeExprFormat()) {
                    ChangeExprFormatCmd val = cmd.asChangeExprFormat();
                    mm.changeExprFormat(
                        val.getUserId()
                        ,
                        val.getFormat()
                    );
                } else if (cmd.isInsertRow()) {
                    InsertRowCmd val = cmd.asInsertRow();
                    mm.insertRow(
                        val.getUserId()
                    );
                } else if (cmd.isInsertCol()) {
                    InsertColCmd val = cmd.asInsertCol();
                    mm.insertCol(
                        val.getUserId()
                    );
                } else if (cmd.isChangeBaseRefFilterExpr()) {
                    ChangeFilterCmd val = cmd.asChangeBaseRefFilterExpr();
                    mm.changeBaseRefFilterExpr(
                        val.getUserId()
                        ,
                        val.getFilter()
                    );
                } else if (cmd.isChangeBaseRefSortOrder()) {
                    ChangeSortOrder val = cmd.asChangeBaseRefSortOrder();
                    mm.changeBaseRefSortOrder(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getSort()
                        ,
                        val.getUfn()
                    );
                } else if (cmd.isChangeBaseRefGroupByExpr()) {
                    ChangeGroupByCmd val = cmd.asChangeBaseRefGroupByExpr();
                    mm.changeBaseRefGroupByExpr(
                        val.getUserId()
                        ,
                        val.getGbExpr()
                    );
                } else if (cmd.isCreateCondSel()) {
                    CreateCondSelCmd val = cmd.asCreateCondSel();
                    // tryGetGridCells fills the last, Boolean gridCellsOrNull slot of
                    // createCondSel.
                    mm.createCondSel(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getTitle()
                        ,
                        val.getExpr()
                        ,
                        val.getSmod()
                        ,
                        val.getSel()
                        ,
                        val.getUfn()
                        ,
                        val.tryGetGridCells()
                    );
                } else if (cmd.isChangeCondSel()) {
                    ChangeCondSelCmd val = cmd.asChangeCondSel();
                    // ix and ixx are forwarded in the order they were stored, after the selection
                    // and before ufn.
                    mm.changeCondSel(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getMod()
                        ,
                        val.getSel()
                        ,
                        val.getIx()
                        ,
                        val.getIxx()
                        ,
                        val.getUfn()
                    );
                } else if (cmd.isRemoveCondSel()) {
                    RemoveCondSelCmd val = cmd.asRemoveCondSel();
                    mm.removeCondSel(
                        val.getUserId()
                        ,
                        val.getSel()
                        ,
                        val.getIx()
                        ,
                        val.getIxx()
                    );
                } else if (cmd.isMoveCondSel()) {
                    MoveCondSelCmd val = cmd.asMoveCondSel();
                    // fromIx, toIx and ixx keep the order set by mkMoveCondSel.
                    mm.moveCondSel(
                        val.getUserId()
                        ,
                        val.getSel()
                        ,
                        val.getFromIx()
                        ,
                        val.getToIx()
                        ,
                        val.getIxx()
                    );
                } else if (cmd.isCreateRptLink()) {
                    CreateRptLinkCmd val = cmd.asCreateRptLink();
                    mm.createRptLink(
                        val.getUserId()
                        ,
                        val.getTitle()
                        ,
                        val.getSel()
                        ,
                        val.getDest()
                        ,
                        val.getSchema()
                        ,
                        val.getUfn()
                    );
                } else if (cmd.isModifyRptLink()) {
                    ModifyRptLinkCmd val = cmd.asModifyRptLink();
                    mm.modifyRptLink(
                        val.getUserId()
                        ,
                        val.getModifier()
                        ,
                        val.getSchema()
                        ,
                        val.getUfn()
                    );
                } else if (cmd.isRemoveRptLink()) {
                    RemoveRptLinkCmd val = cmd.asRemoveRptLink();
                    mm.removeRptLink(
                        val.getUserId()
                        ,
                        val.getContentSelPtr()
                    );
                } else if (cmd.isChangeGridToIter()) {
                    ChangeGridToIterCmd val = cmd.asChangeGridToIter();
                    mm.changeGridToIter(
                        val.getUserId()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isChangeIterToGrid()) {
                    ChangeIterToGridCmd val = cmd.asChangeIterToGrid();
                    mm.changeIterToGrid(
                        val.getUserId()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isShowHeader()) {
                    ShowHeaderCmd val = cmd.asShowHeader();
                    mm.showHeader(
                        val.getUserId()
                    );
                } else if (cmd.isShowFooter()) {
                    ShowFooterCmd val = cmd.asShowFooter();
                    mm.showFooter(
                        val.getUserId()
                    );
                } else if (cmd.isShowHideLastPageFooter()) {
                    ShowHideLastPageFooterCmd val = cmd.asShowHideLastPageFooter();
                    mm.showHideLastPageFooter(
                        val.getUserId()
                    );
                } else if (cmd.isShowHideFirstPageHeader()) {
                    ShowHideFirstPageHeaderCmd val = cmd.asShowHideFirstPageHeader();
                    mm.showHideFirstPageHeader(
                        val.getUserId()
                    );
                } else if (cmd.isRemovePageFooter()) {
                    RemovePageFooterCmd val = cmd.asRemovePageFooter();
                    mm.removePageFooter(
                        val.getUserId()
                    );
                } else if (cmd.isRemovePageHeader()) {
                    RemovePageHeaderCmd val = cmd.asRemovePageHeader();
                    mm.removePageHeader(
                        val.getUserId()
                    );
                } else if (cmd.isRemoveFooter()) {
                    RemoveFooterCmd val = cmd.asRemoveFooter();
                    mm.removeFooter(
                        val.getUserId()
                    );
                } else if (cmd.isRemoveHeader()) {
                    RemoveHeaderCmd val = cmd.asRemoveHeader();
                    mm.removeHeader(
                        val.getUserId()
                    );
                } else if (cmd.isShowPageFooter()) {
                    ShowPageFooterCmd val = cmd.asShowPageFooter();
                    mm.showPageFooter(
                        val.getUserId()
                    );
                } else if (cmd.isShowPageHeader()) {
                    ShowPageHeaderCmd val = cmd.asShowPageHeader();
                    mm.showPageHeader(
                        val.getUserId()
                    );
                } else if (cmd.isSetGridHeadersFooters()) {
                    SetGridHeadersFootersCmd val = cmd.asSetGridHeadersFooters();
                    mm.setGridHeadersFooters(
                        val.getUserId()
                        ,
                        val.getHf()
                    );
                } else if (cmd.isToogleBreakGridRows()) {
                    ToogleBreakGridRowsCmd val = cmd.asToogleBreakGridRows();
                    mm.toogleBreakGridRows(
                        val.getUserId()
                    );
                } else if (cmd.isAddExpr()) {
                    AddExprCmd val = cmd.asAddExpr();
                    // getKind returns the AdvExprKind; the caret comes from the payload rather
                    // than from any handler state.
                    mm.addExpr(
                        val.getUserId()
                        ,
                        val.getCaret()
                        ,
                        val.getKind()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isGroupBy()) {
                    GroupByCmd val = cmd.asGroupBy();
                    // The schema getter is spelled getErschema for the grouping and grid-to-chart
                    // cases, matching their erschema parameter name.
                    mm.groupBy(
                        val.getUserId()
                        ,
                        val.getItem()
                        ,
                        val.getStyle()
                        ,
                        val.getErschema()
                    );
                } else if (cmd.isGroupByExpr()) {
                    GroupByExprCmd val = cmd.asGroupByExpr();
                    mm.groupByExpr(
                        val.getUserId()
                        ,
                        val.getItem()
                        ,
                        val.getStyle()
                        ,
                        val.getErschema()
                    );
                } else if (cmd.isUngroup()) {
                    UngroupCmd val = cmd.asUngroup();
                    mm.ungroup(
                        val.getUserId()
                    );
                } else if (cmd.isAddGroupItem()) {
                    AddGroupItemCmd val = cmd.asAddGroupItem();
                    mm.addGroupItem(
                        val.getUserId()
                        ,
                        val.getItem()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isRemoveGroupItem()) {
                    RemoveGroupItemCmd val = cmd.asRemoveGroupItem();
                    mm.removeGroupItem(
                        val.getUserId()
                        ,
                        val.getErschema()
                    );
                } else if (cmd.isSetQueryParams()) {
                    SetQueryParamsCmd val = cmd.asSetQueryParams();
                    // Entity parameter changes go first and value parameter changes second, as in
                    // mkSetQueryParams.
                    mm.setQueryParams(
                        val.getUserId()
                        ,
                        val.getQparams()
                        ,
                        val.getVparams()
                    );
                } else if (cmd.isRemoveOddlParam()) {
                    RemoveOddlParamCmd val = cmd.asRemoveOddlParam();
                    mm.removeOddlParam(
                        val.getUserId()
                        ,
                        val.getParamKey()
                    );
                } else if (cmd.isExpandInner()) {
                    ExpandInnerCmd val = cmd.asExpandInner();
                    mm.expandInner(
                        val.getUserId()
                        ,
                        val.getSchema()
                    );
                } else if (cmd.isExpandOuter()) {
                    ExpandOuterCmd val = cmd.asExpandOuter();
                    mm.expandOuter(
                        val.getUserId()
                        ,
                        val.getSchema()
                    );
                } else if (cmd.isChangePageSize()) {
                    ChangePageSize val = cmd.asChangePageSize();
                    mm.changePageSize(
                        val.getUserId()
                        ,
                        val.getPageDim()
                    );
                } else if (cmd.isChangeTableGridMargin()) {
                    ChangeTableGridMarginCmd val = cmd.asChangeTableGridMargin();
                    mm.changeTableGridMargin(
                        val.getUserId()
                        ,
                        val.getMargin()
                    );
                } else if (cmd.isChangePageSetup()) {
                    ChangePageSetup val = cmd.asChangePageSetup();
                    mm.changePageSetup(
                        val.getUserId()
                        ,
                        val.getSetup()
                        ,
                        val.getPagesCount()
                    );
                } else if (cmd.isChangeGridIntoChart()) {
                    ChangeGridIntoChartCmd val = cmd.asChangeGridIntoChart();
                    mm.changeGridIntoChart(
                        val.getUserId()
                        ,
                        val.getErschema()
                        ,
                        val.getDesc()
                        ,
                        val.getUfn()
                    );
                } else if (cmd.isChangeChartIntoGrid()) {
                    ChangeChartIntoGridCmd val = cmd.asChangeChartIntoGrid();
                    mm.changeChartIntoGrid(
                        val.getUserId()
                        ,
                        val.getStyle()
                    );
                } else if (cmd.isInsertPageNumber()) {
                    InsertPageNumberCmd val = cmd.asInsertPageNumber();
                    // The seven values are forwarded in the payload's order, ending with the int
                    // page count.
                    mm.insertPageNumber(
                        val.getUserId()
                        ,
                        val.getSchema()
                        ,
                        val.getHeaderOrFooter()
                        ,
                        val.getPageAlign()
                        ,
                        val.getFirstLastPgNr()
                        ,
                        val.getStyle()
                        ,
                        val.getPageCount()
                    );
                } else if (cmd.isResizeChart()) {
                    ResizeChartCmd val = cmd.asResizeChart();
                    // Size, int pos and container pointer are forwarded in the order set by
                    // mkResizeChart.
                    mm.resizeChart(
                        val.getUserId()
                        ,
                        val.getSize()
                        ,
                        val.getPos()
                        ,
                        val.getContPtr()
                    );
                } else if (cmd.isSetChartIndent()) {
                    SetChartIndentCmd val = cmd.asSetChartIndent();
                    mm.setChartIndent(
                        val.getUserId()
                        ,
                        val.getIndent()
                        ,
                        val.getPos()
                        ,
                        val.getContPtr()
                    );
                } else if (cmd.isInsertConstDate()) {
                    InsertConstDateCmd val = cmd.asInsertConstDate();
                    // The date is forwarded first and the user id second, the reverse of every
                    // other branch that carries a user id.
                    mm.insertConstDate(
                        val.getDate()
                        ,
                        val.getUserId()
                        ,
                        val.getCaret()
                        ,
                        val.getStyle()
                        ,
                        val.getSchema()
                    );
                } else throw Err.err();
            }
        }

        /**
         * Implements every MMIntf method by building that case's command with the same create
         * calls the mk* helpers use, then forwarding it to the wrapped MM. It holds no state
         * besides that reference.
         */
        private static class MyMMIntf implements MMIntf {

            public MyMMIntf(MM mm) {
                this.mm = mm;
            }

            /**
             * Receiver of every packed command, set once in the constructor.
             */
            private final MM mm;

            public void combine(
                ReportCmd first
                ,
                ReportCmd second
            ) {
                // The two nested commands are packed into a combine as given; no nested command is
                // dispatched here.
                mm.invoke(ReportCmd.createCombine(ReportCmdCombine.create(
                    first
                    ,
                    second)));
            }
            public void setCaretPos(
                String userId
                ,
                CaretPos caretPos
            ) {
                mm.invoke(ReportCmd.createSetCaretPos(SetCaretPosCmd.create(
                    userId
                    ,
                    caretPos)));
            }
            public void setCaret(
                String userId
                ,
                RSCaret rsCaret
            ) {
                mm.invoke(ReportCmd.createSetCaret(SetCaretCmd.create(
                    userId
                    ,
                    rsCaret)));
            }
            /**
             * Packs the four arguments in InsertCharCmd.create's order and sends the tag 3 command
             * on.
             */
            public void insertChar(
                String userId
                ,
                ERSchema schema
                ,
                String character
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createInsertChar(InsertCharCmd.create(
                    userId
                    ,
                    schema
                    ,
                    character
                    ,
                    style)));
            }
            public void insertBr(
                String userId
                ,
                ERSchema schema
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createInsertBr(InsertBrCmd.create(
                    userId
                    ,
                    schema
                    ,
                    style)));
            }
            public void insertNbsp(
                String userId
                ,
                ERSchema schema
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createInsertNbsp(InsertNbspCmd.create(
                    userId
                    ,
                    schema
                    ,
                    style)));
            }
            public void insertPageBr(
                String userId
                ,
                ERSchema schema
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createInsertPageBr(InsertPageBrCmd.create(
                    userId
                    ,
                    schema
                    ,
                    style)));
            }
            public void insertNewLine(
                String userId
                ,
                ERSchema schema
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createInsertNewLine(InsertNewLineCmd.create(
                    userId
                    ,
                    schema
                    ,
                    style)));
            }
            public void insertHTab(
                String userId
                ,
                ERSchema schema
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createInsertHTab(InsertHTabCmd.create(
                    userId
                    ,
                    schema
                    ,
                    style)));
            }
            /**
             * The Length goes into a tag 9 command; no schema is involved.
             */
            public void changeDefHTabSize(
                String userId
                ,
                Length length
            ) {
                mm.invoke(ReportCmd.createChangeDefHTabSize(ChangeDefHTabSizeCmd.create(
                    userId
                    ,
                    length)));
            }
            public void insertImage(
                String userId
                ,
                ERSchema schema
                ,
                RSImage image
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createInsertImage(InsertImageCmd.create(
                    userId
                    ,
                    schema
                    ,
                    image
                    ,
                    style)));
            }
            public void setImageScale(
                String userId
                ,
                ManipImageScale scale
            ) {
                mm.invoke(ReportCmd.createSetImageScale(SetImageScaleCmd.create(
                    userId
                    ,
                    scale)));
            }
            public void deleteChartElem(
                String userId
                ,
                RSChartElemPtr chartElemPtr
            ) {
                mm.invoke(ReportCmd.createDeleteChartElem(DeleteChartElem.create(
                    userId
                    ,
                    chartElemPtr)));
            }
            /**
             * Keeps the anchor, style, schema order that MyMM.invoke reads back, so a command
             * round-tripped through both wrappers arrives with its fields in the same slots.
             */
            public void insertAnchor(
                String userId
                ,
                RSAnchorData anchor
                ,
                NewElemStyle style
                ,
                ERSchema schema
            ) {
                mm.invoke(ReportCmd.createInsertAnchor(InsertAnchorCmd.create(
                    userId
                    ,
                    anchor
                    ,
                    style
                    ,
                    schema)));
            }
            public void editAnchor(
                String userId
                ,
                RSAnchorData anchor
                ,
                NewElemStyle style
                ,
                ERSchema schema
            ) {
                mm.invoke(ReportCmd.createEditAnchor(EditAnchorCmd.create(
                    userId
                    ,
                    anchor
                    ,
                    style
                    ,
                    schema)));
            }
            public void backspace(
                String userId
                ,
                ERSchema schema
            ) {
                mm.invoke(ReportCmd.createBackspace(BackspaceCmd.create(
                    userId
                    ,
                    schema)));
            }
            public void delete(
                String userId
                ,
                ERSchema schema
            ) {
                mm.invoke(ReportCmd.createDelete(DeleteCmd.create(
                    userId
                    ,
                    schema)));
            }
            /**
             * The primitive permanent flag is packed directly into the CutCmd payload.
             */
            public void cut(
                String userId
                ,
                ERSchema schema
                ,
                boolean permanent
            ) {
                mm.invoke(ReportCmd.createCut(CutCmd.create(
                    userId
                    ,
                    schema
                    ,
                    permanent)));
            }
            public void paste(
                String userId
                ,
                ERSchema eRSchema
                ,
                RSClipboard clipboard
                ,
                SelectedRemapperArray remappers
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createPaste(PasteCmd.create(
                    userId
                    ,
                    eRSchema
                    ,
                    clipboard
                    ,
                    remappers
                    ,
                    style)));
            }
            /**
             * The place argument sits before the schema, mirroring mkPasteAtPlace.
             */
            public void pasteAtPlace(
                String userId
                ,
                RSPlace place
                ,
                ERSchema eRSchema
                ,
                RSClipboard clipboard
                ,
                SelectedRemapperArray remappers
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createPasteAtPlace(PasteAtPlaceCmd.create(
                    userId
                    ,
                    place
                    ,
                    eRSchema
                    ,
                    clipboard
                    ,
                    remappers
                    ,
                    style)));
            }
            public void cutAndPaste(
                String userId
                ,
                RSPlace place
                ,
                ERSchema eRSchema
                ,
                SelectedRemapperArray remappers
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createCutAndPaste(CutAndPasteCmd.create(
                    userId
                    ,
                    place
                    ,
                    eRSchema
                    ,
                    remappers
                    ,
                    style)));
            }
            public void applyStyle(
                String userId
                ,
                ELStyle style
            ) {
                mm.invoke(ReportCmd.createApplyStyle(ApplyStyleCmd.create(
                    userId
                    ,
                    style)));
            }
            public void applyBorderStyle(
                String userId
                ,
                BordersStyleArray borderStyle
            ) {
                mm.invoke(ReportCmd.createApplyBorderStyle(ApplyBorderStyleCmd.create(
                    userId
                    ,
                    borderStyle)));
            }
            public void setColumnWidth(
                String userId
                ,
                RSReportContPtr ptr
                ,
                int pos
                ,
                TableHDims widths
            ) {
                mm.invoke(ReportCmd.createSetColumnWidth(SetColumnWidthCmd.create(
                    userId
                    ,
                    ptr
                    ,
                    pos
                    ,
                    widths)));
            }
            /**
             * The three int arguments go into MoveGridColCmd.create in the same order MyMM.invoke
             * reads them back.
             */
            public void moveGridCol(
                String userId
                ,
                RSReportContPtr ptr
                ,
                int pos
                ,
                int fromCol
                ,
                int toCol
            ) {
                mm.invoke(ReportCmd.createMoveGridCol(MoveGridColCmd.create(
                    userId
                    ,
                    ptr
                    ,
                    pos
                    ,
                    fromCol
                    ,
                    toCol)));
            }
            public void changeDocMargin(
                String userId
                ,
                MarginModify margin
            ) {
                mm.invoke(ReportCmd.createChangeDocMargin(ChangeMarginCmd.create(
                    userId
                    ,
                    margin)));
            }
            public void changeHeaderFooterStyle(
                String userId
                ,
                HeaderFooterStyle style
            ) {
                mm.invoke(ReportCmd.createChangeHeaderFooterStyle(ChangeHeaderFooterStyleCmd.create(
                    userId
                    ,
                    style)));
            }
            public void setSpecialHeaders(
                String userId
                ,
                SpecialHeadersPresence headersPresence
                ,
                int pagesCount
            ) {
                mm.invoke(ReportCmd.createSetSpecialHeaders(SetSpecialHeadersCmd.create(
                    userId
                    ,
                    headersPresence
                    ,
                    pagesCount)));
            }
            public void startEditHeadersMode(
                String userId
                ,
                int pageNo
                ,
                int pagesCount
                ,
                HeaderOrFooter destination
                ,
                CaretPos returnCaret
            ) {
                mm.invoke(ReportCmd.createStartEditHeadersMode(StartEditHeadersModeCmd.create(
                    userId
                    ,
                    pageNo
                    ,
                    pagesCount
                    ,
                    destination
                    ,
                    returnCaret)));
            }
            public void stopEditHeadersMode(
                String userId
            ) {
                mm.invoke(ReportCmd.createStopEditHeadersMode(StopEditHeadersModeCmd.create(
                    userId)));
            }
            /**
             * Columns before rows again, consistent with mkCreateTable and the invoke branch.
             */
            public void createTable(
                String userId
                ,
                ERSchema schema
                ,
                int cols
                ,
                int rows
                ,
                NewElemStyle style
                ,
                RSBorderLine border
            ) {
                mm.invoke(ReportCmd.createCreateTable(CreateTableCmd.create(
                    userId
                    ,
                    schema
                    ,
                    cols
                    ,
                    rows
                    ,
                    style
                    ,
                    border)));
            }
            public void createChart(
                String userId
                ,
                ERSchema schema
                ,
                UFNames ufn
                ,
                ChartDesc chart
            ) {
                mm.invoke(ReportCmd.createCreateChart(CreateChartCmd.create(
                    userId
                    ,
                    schema
                    ,
                    ufn
                    ,
                    chart)));
            }
            public void editChart(
                String userId
                ,
                ERSchema schema
                ,
                UFNames ufn
                ,
                ChartDesc chart
            ) {
                mm.invoke(ReportCmd.createEditChart(EditChartCmd.create(
                    userId
                    ,
                    schema
                    ,
                    ufn
                    ,
                    chart)));
            }
            public void changeChartElemStyle(
                String userId
                ,
                RSChartElemPlace chartElemPtr
                ,
                ChartStyleModify chartModify
            ) {
                mm.invoke(ReportCmd.createChangeChartElemStyle(ChangeChartElemStyleCmd.create(
                    userId
                    ,
                    chartElemPtr
                    ,
                    chartModify)));
            }
            /**
             * exprIdOrNull is passed on as received; on the way back MyMM.invoke reads it with
             * tryGetExprId.
             */
            public void changeExpr(
                String userId
                ,
                ERSchema schema
                ,
                String expr
                ,
                String exprIdOrNull
                ,
                UFNames ufn
            ) {
                mm.invoke(ReportCmd.createChangeExpr(ChangeExprCmd.create(
                    userId
                    ,
                    schema
                    ,
                    expr
                    ,
                    exprIdOrNull
                    ,
                    ufn)));
            }
            public void changeExprId(
                String userId
                ,
                String exprId
            ) {
                mm.invoke(ReportCmd.createChangeExprId(ChangeExprIdCmd.create(
                    userId
                    ,
                    exprId)));
            }
            public void insertExpr(
                String userId
                ,
                ERSchema schema
                ,
                String expr
                ,
                String exprIdOrNull
                ,
                NewElemStyle style
                ,
                UFNames ufn
            ) {
                mm.invoke(ReportCmd.createInsertExpr(InsertExprCmd.create(
                    userId
                    ,
                    schema
                    ,
                    expr
                    ,
                    exprIdOrNull
                    ,
                    style
                    ,
                    ufn)));
            }
            public void changeExprFormat(
                String userId
                ,
                ExprFormat format
            ) {
                mm.invoke(ReportCmd.createChangeExprFormat(ChangeExprFormatCmd.create(
                    userId
                    ,
                    format)));
            }
            public void insertRow(
                String userId
            ) {
                mm.invoke(ReportCmd.createInsertRow(InsertRowCmd.create(
                    userId)));
            }
            public void insertCol(
                String userId
            ) {
                mm.invoke(ReportCmd.createInsertCol(InsertColCmd.create(
                    userId)));
            }
            public void changeBaseRefFilterExpr(
                String userId
                ,
                ValueExpr filter
            ) {
                mm.invoke(ReportCmd.createChangeBaseRefFilterExpr(ChangeFilterCmd.create(
                    userId
                    ,
                    filter)));
            }
            public void changeBaseRefSortOrder(
                String userId
                ,
                ERSchema schema
                ,
                SortOrder sort
                ,
                UFNames ufn
            ) {
                mm.invoke(ReportCmd.createChangeBaseRefSortOrder(ChangeSortOrder.create(
                    userId
                    ,
                    schema
                    ,
                    sort
                    ,
                    ufn)));
            }
            public void changeBaseRefGroupByExpr(
                String userId
                ,
                GroupByExpr gbExpr
            ) {
                mm.invoke(ReportCmd.createChangeBaseRefGroupByExpr(ChangeGroupByCmd.create(
                    userId
                    ,
                    gbExpr)));
            }
            /**
             * Eight arguments are packed in order; the boxed Boolean gridCellsOrNull goes last, so
             * the type admits a null here.
             */
            public void createCondSel(
                String userId
                ,
                ERSchema schema
                ,
                String title
                ,
                String expr
                ,
                RSStyleModifier smod
                ,
                RSSel sel
                ,
                UFNames ufn
                ,
                Boolean gridCellsOrNull
            ) {
                mm.invoke(ReportCmd.createCreateCondSel(CreateCondSelCmd.create(
                    userId
                    ,
                    schema
                    ,
                    title
                    ,
                    expr
                    ,
                    smod
                    ,
                    sel
                    ,
                    ufn
                    ,
                    gridCellsOrNull)));
            }
            /**
             * ix and ixx follow the selection, matching ChangeCondSelCmd.create and the invoke
             * branch.
             */
            public void changeCondSel(
                String userId
                ,
                ERSchema schema
                ,
                CondSelModifierInfo mod
                ,
                RSSel sel
                ,
                int ix
                ,
                int ixx
                ,
                UFNames ufn
            ) {
                mm.invoke(ReportCmd.createChangeCondSel(ChangeCondSelCmd.create(
                    userId
                    ,
                    schema
                    ,
                    mod
                    ,
                    sel
                    ,
                    ix
                    ,
                    ixx
                    ,
                    ufn)));
            }
            public void removeCondSel(
                String userId
                ,
                RSSel sel
                ,
                int ix
                ,
                int ixx
            ) {
                mm.invoke(ReportCmd.createRemoveCondSel(RemoveCondSelCmd.create(
                    userId
                    ,
                    sel
                    ,
                    ix
                    ,
                    ixx)));
            }
            /**
             * fromIx, toIx and ixx are packed in order; the ints are not checked here against any
             * range.
             */
            public void moveCondSel(
                String userId
                ,
                RSSel sel
                ,
                int fromIx
                ,
                int toIx
                ,
                int ixx
            ) {
                mm.invoke(ReportCmd.createMoveCondSel(MoveCondSelCmd.create(
                    userId
                    ,
                    sel
                    ,
                    fromIx
                    ,
                    toIx
                    ,
                    ixx)));
            }
            public void createRptLink(
                String userId
                ,
                String title
                ,
                RSSel sel
                ,
                RptLinkDest dest
                ,
                ERSchema schema
                ,
                UFNames ufn
            ) {
                mm.invoke(ReportCmd.createCreateRptLink(CreateRptLinkCmd.create(
                    userId
                    ,
                    title
                    ,
                    sel
                    ,
                    dest
                    ,
                    schema
                    ,
                    ufn)));
            }
            public void modifyRptLink(
                String userId
                ,
                ManipLinkModifier modifier
                ,
                ERSchema schema
                ,
                UFNames ufn
            ) {
                mm.invoke(ReportCmd.createModifyRptLink(ModifyRptLinkCmd.create(
                    userId
                    ,
                    modifier
                    ,
                    schema
                    ,
                    ufn)));
            }
            public void removeRptLink(
                String userId
                ,
                ContentSelPtr contentSelPtr
            ) {
                mm.invoke(ReportCmd.createRemoveRptLink(RemoveRptLinkCmd.create(
                    userId
                    ,
                    contentSelPtr)));
            }
            public void changeGridToIter(
                String userId
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createChangeGridToIter(ChangeGridToIterCmd.create(
                    userId
                    ,
                    style)));
            }
            public void changeIterToGrid(
                String userId
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createChangeIterToGrid(ChangeIterToGridCmd.create(
                    userId
                    ,
                    style)));
            }
            public void showHeader(
                String userId
            ) {
                mm.invoke(ReportCmd.createShowHeader(ShowHeaderCmd.create(
                    userId)));
            }
            public void showFooter(
                String userId
            ) {
                mm.invoke(ReportCmd.createShowFooter(ShowFooterCmd.create(
                    userId)));
            }
            public void showHideLastPageFooter(
                String userId
            ) {
                mm.invoke(ReportCmd.createShowHideLastPageFooter(ShowHideLastPageFooterCmd.create(
                    userId)));
            }
            public void showHideFirstPageHeader(
                String userId
            ) {
                mm.invoke(ReportCmd.createShowHideFirstPageHeader(ShowHideFirstPageHeaderCmd.create(
                    userId)));
            }
            public void removePageFooter(
                String userId
            ) {
                mm.invoke(ReportCmd.createRemovePageFooter(RemovePageFooterCmd.create(
                    userId)));
            }
            public void removePageHeader(
                String userId
            ) {
                mm.invoke(ReportCmd.createRemovePageHeader(RemovePageHeaderCmd.create(
                    userId)));
            }
            public void removeFooter(
                String userId
            ) {
                mm.invoke(ReportCmd.createRemoveFooter(RemoveFooterCmd.create(
                    userId)));
            }
            public void removeHeader(
                String userId
            ) {
                mm.invoke(ReportCmd.createRemoveHeader(RemoveHeaderCmd.create(
                    userId)));
            }
            public void showPageFooter(
                String userId
            ) {
                mm.invoke(ReportCmd.createShowPageFooter(ShowPageFooterCmd.create(
                    userId)));
            }
            public void showPageHeader(
                String userId
            ) {
                mm.invoke(ReportCmd.createShowPageHeader(ShowPageHeaderCmd.create(
                    userId)));
            }
            public void setGridHeadersFooters(
                String userId
                ,
                HeaderFooterModify hf
            ) {
                mm.invoke(ReportCmd.createSetGridHeadersFooters(SetGridHeadersFootersCmd.create(
                    userId
                    ,
                    hf)));
            }
            /**
             * Only the user id is packed; the Toogle spelling carries through to the payload type.
             */
            public void toogleBreakGridRows(
                String userId
            ) {
                mm.invoke(ReportCmd.createToogleBreakGridRows(ToogleBreakGridRowsCmd.create(
                    userId)));
            }
            /**
             * AdvExprKind is again written with its full package name, matching the MMIntf
             * declaration.
             */
            public void addExpr(
                String userId
                ,
                RSCaret caret
                ,
                lorvotec.manip.intf.types.AdvExprKind kind
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createAddExpr(AddExprCmd.create(
                    userId
                    ,
                    caret
                    ,
                    kind
                    ,
                    style)));
            }
            public void groupBy(
                String userId
                ,
                GroupCmdItem item
                ,
                NewElemStyle style
                ,
                ERSchema erschema
            ) {
                mm.invoke(ReportCmd.createGroupBy(GroupByCmd.create(
                    userId
                    ,
                    item
                    ,
                    style
                    ,
                    erschema)));
            }
            public void groupByExpr(
                String userId
                ,
                GroupByExpr item
                ,
                NewElemStyle style
                ,
                ERSchema erschema
            ) {
                mm.invoke(ReportCmd.createGroupByExpr(GroupByExprCmd.create(
                    userId
                    ,
                    item
                    ,
                    style
                    ,
                    erschema)));
            }
            public void ungroup(
                String userId
            ) {
                mm.invoke(ReportCmd.createUngroup(UngroupCmd.create(
                    userId)));
            }
            public void addGroupItem(
                String userId
                ,
                GroupCmdItem item
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createAddGroupItem(AddGroupItemCmd.create(
                    userId
                    ,
                    item
                    ,
                    style)));
            }
            public void removeGroupItem(
                String userId
                ,
                ERSchema erschema
            ) {
                mm.invoke(ReportCmd.createRemoveGroupItem(RemoveGroupItemCmd.create(
                    userId
                    ,
                    erschema)));
            }
            public void setQueryParams(
                String userId
                ,
                EntityParamChangesDict qparams
                ,
                ValueParamChangesDict vparams
            ) {
                mm.invoke(ReportCmd.createSetQueryParams(SetQueryParamsCmd.create(
                    userId
                    ,
                    qparams
                    ,
                    vparams)));
            }
            public void removeOddlParam(
                String userId
                ,
                ODDLParamKey paramKey
            ) {
                mm.invoke(ReportCmd.createRemoveOddlParam(RemoveOddlParamCmd.create(
                    userId
                    ,
                    paramKey)));
            }
            public void expandInner(
                String userId
                ,
                ERSchema schema
            ) {
                mm.invoke(ReportCmd.createExpandInner(ExpandInnerCmd.create(
                    userId
                    ,
                    schema)));
            }
            public void expandOuter(
                String userId
                ,
                ERSchema schema
            ) {
                mm.invoke(ReportCmd.createExpandOuter(ExpandOuterCmd.create(
                    userId
                    ,
                    schema)));
            }
            public void changePageSize(
                String userId
                ,
                PageDim pageDim
            ) {
                mm.invoke(ReportCmd.createChangePageSize(ChangePageSize.create(
                    userId
                    ,
                    pageDim)));
            }
            public void changeTableGridMargin(
                String userId
                ,
                RSMargin margin
            ) {
                mm.invoke(ReportCmd.createChangeTableGridMargin(ChangeTableGridMarginCmd.create(
                    userId
                    ,
                    margin)));
            }
            public void changePageSetup(
                String userId
                ,
                PageSetup setup
                ,
                int pagesCount
            ) {
                mm.invoke(ReportCmd.createChangePageSetup(ChangePageSetup.create(
                    userId
                    ,
                    setup
                    ,
                    pagesCount)));
            }
            public void changeGridIntoChart(
                String userId
                ,
                ERSchema erschema
                ,
                ChartDesc desc
                ,
                UFNames ufn
            ) {
                mm.invoke(ReportCmd.createChangeGridIntoChart(ChangeGridIntoChartCmd.create(
                    userId
                    ,
                    erschema
                    ,
                    desc
                    ,
                    ufn)));
            }
            public void changeChartIntoGrid(
                String userId
                ,
                NewElemStyle style
            ) {
                mm.invoke(ReportCmd.createChangeChartIntoGrid(ChangeChartIntoGridCmd.create(
                    userId
                    ,
                    style)));
            }
            /**
             * Packs seven arguments for tag 79, ending with the int pageCount.
             */
            public void insertPageNumber(
                String userId
                ,
                ERSchema schema
                ,
                PageNumberPlace headerOrFooter
                ,
                PageNumberAlign pageAlign
                ,
                FirstLastInsertPgNr firstLastPgNr
                ,
                NewElemStyle style
                ,
                int pageCount
            ) {
                mm.invoke(ReportCmd.createInsertPageNumber(InsertPageNumberCmd.create(
                    userId
                    ,
                    schema
                    ,
                    headerOrFooter
                    ,
                    pageAlign
                    ,
                    firstLastPgNr
                    ,
                    style
                    ,
                    pageCount)));
            }
            public void resizeChart(
                String userId
                ,
                Size size
                ,
                int pos
                ,
                RSReportContPtr contPtr
            ) {
                mm.invoke(ReportCmd.createResizeChart(ResizeChartCmd.create(
                    userId
                    ,
                    size
                    ,
                    pos
                    ,
                    contPtr)));
            }
            public void setChartIndent(
                String userId
                ,
                Length indent
                ,
                int pos
                ,
                RSReportContPtr contPtr
            ) {
                mm.invoke(ReportCmd.createSetChartIndent(SetChartIndentCmd.create(
                    userId
                    ,
                    indent
                    ,
                    pos
                    ,
                    contPtr)));
            }
            /**
             * The date comes before the user id, the same exception to the usual order as in
             * mkInsertConstDate.
             */
            public void insertConstDate(
                String date
                ,
                String userId
                ,
                RSCaret caret
                ,
                NewElemStyle style
                ,
                ERSchema schema
            ) {
                mm.invoke(ReportCmd.createInsertConstDate(InsertConstDateCmd.create(
                    date
                    ,
                    userId
                    ,
                    caret
                    ,
                    style
                    ,
                    schema)));
            }
        }
    }

    /**
     * One method per command case, each named after its case and taking the payload fields in the
     * order the payload factories receive them. For a known tag, MyMM.invoke calls exactly one of
     * these methods.
     */
    public interface MMIntf {

        /**
         * Receives the two nested commands of a combine; whether and how they are run is up to the
         * implementation.
         */
        void combine(

            ReportCmd first

            ,
            ReportCmd second

        );

        void setCaretPos(

            String userId

            ,
            CaretPos caretPos

        );

        void setCaret(

            String userId

            ,
            RSCaret rsCaret

        );

        /**
         * The character arrives as a String, in the slot between schema and style.
         */
        void insertChar(

            String userId

            ,
            ERSchema schema

            ,
            String character

            ,
            NewElemStyle style

        );

        void insertBr(

            String userId

            ,
            ERSchema schema

            ,
            NewElemStyle style

        );

        void insertNbsp(

            String userId

            ,
            ERSchema schema

            ,
            NewElemStyle style

        );

        void insertPageBr(

            String userId

            ,
            ERSchema schema

            ,
            NewElemStyle style

        );

        void insertNewLine(

            String userId

            ,
            ERSchema schema

            ,
            NewElemStyle style

        );

        void insertHTab(

            String userId

            ,
            ERSchema schema

            ,
            NewElemStyle style

        );

        void changeDefHTabSize(

            String userId

            ,
            Length length

        );

        void insertImage(

            String userId

            ,
            ERSchema schema

            ,
            RSImage image

            ,
            NewElemStyle style

        );

        void setImageScale(

            String userId

            ,
            ManipImageScale scale

        );

        void deleteChartElem(

            String userId

            ,
            RSChartElemPtr chartElemPtr

        );

        /**
         * Schema last, after anchor and style, as in every other place the insert-anchor case
         * appears.
         */
        void insertAnchor(

            String userId

            ,
            RSAnchorData anchor

            ,
            NewElemStyle style

            ,
            ERSchema schema

        );

        void editAnchor(

            String userId

            ,
            RSAnchorData anchor

            ,
            NewElemStyle style

            ,
            ERSchema schema

        );

        void backspace(

            String userId

            ,
            ERSchema schema

        );

        void delete(

            String userId

            ,
            ERSchema schema

        );

        /**
         * The permanent flag is a primitive boolean here too, so it always has a value.
         */
        void cut(

            String userId

            ,
            ERSchema schema

            ,
            boolean permanent

        );

        void paste(

            String userId

            ,
            ERSchema eRSchema

            ,
            RSClipboard clipboard

            ,
            SelectedRemapperArray remappers

            ,
            NewElemStyle style

        );

        void pasteAtPlace(

            String userId

            ,
            RSPlace place

            ,
            ERSchema eRSchema

            ,
            RSClipboard clipboard

            ,
            SelectedRemapperArray remappers

            ,
            NewElemStyle style

        );

        void cutAndPaste(

            String userId

            ,
            RSPlace place

            ,
            ERSchema eRSchema

            ,
            SelectedRemapperArray remappers

            ,
            NewElemStyle style

        );

        void applyStyle(

            String userId

            ,
            ELStyle style

        );

        void applyBorderStyle(

            String userId

            ,
            BordersStyleArray borderStyle

        );

        void setColumnWidth(

            String userId

            ,
            RSReportContPtr ptr

            ,
            int pos

            ,
            TableHDims widths

        );

        /**
         * Three adjacent ints: pos, fromCol, toCol.
         */
        void moveGridCol(

            String userId

            ,
            RSReportContPtr ptr

            ,
            int pos

            ,
            int fromCol

            ,
            int toCol

        );

        void changeDocMargin(

            String userId

            ,
            MarginModify margin

        );

        void changeHeaderFooterStyle(

            String userId

            ,
            HeaderFooterStyle style

        );

        void setSpecialHeaders(

            String userId

            ,
            SpecialHeadersPresence headersPresence

            ,
            int pagesCount

        );

        void startEditHeadersMode(

            String userId

            ,
            int pageNo

            ,
            int pagesCount

            ,
            HeaderOrFooter destination

            ,
            CaretPos returnCaret

        );

        void stopEditHeadersMode(

            String userId

        );

        /**
         * cols precedes rows, and both are ints; the border comes last.
         */
        void createTable(

            String userId

            ,
            ERSchema schema

            ,
            int cols

            ,
            int rows

            ,
            NewElemStyle style

            ,
            RSBorderLine border

        );

        void createChart(

            String userId

            ,
            ERSchema schema

            ,
            UFNames ufn

            ,
            ChartDesc chart

        );

        void editChart(

            String userId

            ,
            ERSchema schema

            ,
            UFNames ufn

            ,
            ChartDesc chart

        );

        void changeChartElemStyle(

            String userId

            ,
            RSChartElemPlace chartElemPtr

            ,
            ChartStyleModify chartModify

        );

        /**
         * The String parameters expr and exprIdOrNull are adjacent, so implementations must read
         * them in this order.
         */
        void changeExpr(

            String userId

            ,
            ERSchema schema

            ,
            String expr

            ,
            String exprIdOrNull

            ,
            UFNames ufn

        );

        void changeExprId(

            String userId

            ,
            String exprId

        );

        void insertExpr(

            String userId

            ,
            ERSchema schema

            ,
            String expr

            ,
            String exprIdOrNull

            ,
            NewElemStyle style

            ,
            UFNames ufn

        );

        void changeExprFormat(

            String userId

            ,
            ExprFormat format

        );

        void insertRow(

            String userId

        );

        void insertCol(

            String userId

        );

        void changeBaseRefFilterExpr(

            String userId

            ,
            ValueExpr filter

        );

        void changeBaseRefSortOrder(

            String userId

            ,
            ERSchema schema

            ,
            SortOrder sort

            ,
            UFNames ufn

        );

        void changeBaseRefGroupByExpr(

            String userId

            ,
            GroupByExpr gbExpr

        );

        /**
         * The last parameter is a boxed Boolean, so an implementation has to allow for null there.
         */
        void createCondSel(

            String userId

            ,
            ERSchema schema

            ,
            String title

            ,
            String expr

            ,
            RSStyleModifier smod

            ,
            RSSel sel

            ,
            UFNames ufn

            ,
            Boolean gridCellsOrNull

        );

        void changeCondSel(

            String userId

            ,
            ERSchema schema

            ,
            CondSelModifierInfo mod

            ,
            RSSel sel

            ,
            int ix

            ,
            int ixx

            ,
            UFNames ufn

        );

        void removeCondSel(

            String userId

            ,
            RSSel sel

            ,
            int ix

            ,
            int ixx

        );

        /**
         * fromIx and toIx precede ixx, following the same pattern as the other
         * conditional-selection methods.
         */
        void moveCondSel(

            String userId

            ,
            RSSel sel

            ,
            int fromIx

            ,
            int toIx

            ,
            int ixx

        );

        void createRptLink(

            String userId

            ,
            String title

            ,
            RSSel sel

            ,
            RptLinkDest dest

            ,
            ERSchema schema

            ,
            UFNames ufn

        );

        void modifyRptLink(

            String userId

            ,
            ManipLinkModifier modifier

            ,
            ERSchema schema

            ,
            UFNames ufn

        );

        void removeRptLink(

            String userId

            ,
            ContentSelPtr contentSelPtr

        );

        void changeGridToIter(

            String userId

            ,
            NewElemStyle style

        );

        void changeIterToGrid(

            String userId

            ,
            NewElemStyle style

        );

        void showHeader(

            String userId

        );

        void showFooter(

            String userId

        );

        void showHideLastPageFooter(

            String userId

        );

        void showHideFirstPageHeader(

            String userId

        );

        void removePageFooter(

            String userId

        );

        void removePageHeader(

            String userId

        );

        void removeFooter(

            String userId

        );

        void removeHeader(

            String userId

        );

        void showPageFooter(

            String userId

        );

        void showPageHeader(

            String userId

        );

        void setGridHeadersFooters(

            String userId

            ,
            HeaderFooterModify hf

        );

        /**
         * Takes only the user id, with the Toogle spelling kept.
         */
        void toogleBreakGridRows(

            String userId

        );

        void addExpr(

            String userId

            ,
            RSCaret caret

            ,
            lorvotec.manip.intf.types.AdvExprKind kind

            ,
            NewElemStyle style

        );

        void groupBy(

            String userId

            ,
            GroupCmdItem item

            ,
            NewElemStyle style

            ,
            ERSchema erschema

        );

        void groupByExpr(

            String userId

            ,
            GroupByExpr item

            ,
            NewElemStyle style

            ,
            ERSchema erschema

        );

        void ungroup(

            String userId

        );

        void addGroupItem(

            String userId

            ,
            GroupCmdItem item

            ,
            NewElemStyle style

        );

        void removeGroupItem(

            String userId

            ,
            ERSchema erschema

        );

        void setQueryParams(

            String userId

            ,
            EntityParamChangesDict qparams

            ,
            ValueParamChangesDict vparams

        );

        void removeOddlParam(

            String userId

            ,
            ODDLParamKey paramKey

        );

        void expandInner(

            String userId

            ,
            ERSchema schema

        );

        void expandOuter(

            String userId

            ,
            ERSchema schema

        );

        void changePageSize(

            String userId

            ,
            PageDim pageDim

        );

        void changeTableGridMargin(

            String userId

            ,
            RSMargin margin

        );

        void changePageSetup(

            String userId

            ,
            PageSetup setup

            ,
            int pagesCount

        );

        void changeGridIntoChart(

            String userId

            ,
            ERSchema erschema

            ,
            ChartDesc desc

            ,
            UFNames ufn

        );

        void changeChartIntoGrid(

            String userId

            ,
            NewElemStyle style

        );

        /**
         * pageCount is the trailing int after the style, as in the payload.
         */
        void insertPageNumber(

            String userId

            ,
            ERSchema schema

            ,
            PageNumberPlace headerOrFooter

            ,
            PageNumberAlign pageAlign

            ,
            FirstLastInsertPgNr firstLastPgNr

            ,
            NewElemStyle style

            ,
            int pageCount

        );

        void resizeChart(

            String userId

            ,
            Size size

            ,
            int pos

            ,
            RSReportContPtr contPtr

        );

        void setChartIndent(

            String userId

            ,
            Length indent

            ,
            int pos

            ,
            RSReportContPtr contPtr

        );

        /**
         * The date String comes before the user id String, unlike every other method here that
         * takes a user id.
         */
        void insertConstDate(

            String date

            ,
            String userId

            ,
            RSCaret caret

            ,
            NewElemStyle style

            ,
            ERSchema schema

        );

    }

    /**
     * Single-entry handler that receives whole commands; asSimple turns an MMIntf into one, and
     * asIntf turns one back into an MMIntf.
     */
    public interface MM {

        void invoke(ReportCmd cmd);
    }
}
