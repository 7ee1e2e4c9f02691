/*
 * Represents one report-manipulation action as a tagged union: an int tag picks one of 25 payload
 * kinds, and the payload object is stored alongside it. Instances are built in two ways. A create*
 * factory tags a payload that already exists. A mk* helper first builds the payload from raw
 * arguments through that payload type's create method, then passes it to the matching create*.
 * Callers test the kind with an is* method and then call the paired as* accessor, which checks the
 * tag again before casting. Equality, hashing and toString each combine the tag with the payload's
 * own equals, hashCode and toString.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Every field except the lazily cached hash is final and is set once in the private constructor,
 * so the tag and the payload never change after creation.
 */
public class ActionKind implements ImmObject{
    /**
     * Tag from 0 to 24. Each create* factory fixes one number, and the matching is* test compares
     * against that same number. The two must change together, or as* will reject instances that
     * carry the right payload.
     */
    final private int variant;
    /**
     * Payload of the type that the tag names. It is stored as Object and cast back by the as*
     * accessors.
     */
    final private Object value;

    /**
     * Private, so instances can only come from the factories below, which always pair a tag in 0
     * to 24 with its own payload type.
     */
    private ActionKind(int variant_, Object value_) {
        // Rejecting null here means every as* accessor hands back a non-null payload, and eq and
        // hashCode always have a payload to delegate to.
        SchemaException.ensure(value_ != null);

        variant = variant_;
        value = value_;
    }

    /**
     * Tags an existing GridHeadersCutAction with variant 0. The other create* factories follow the
     * same pattern, with consecutive numbers up to 24.
     */
    public static ActionKind createGridHeadersCut(GridHeadersCutAction value) {
        return new ActionKind(0, value);
    }

    public static ActionKind createGridFillEmptyCells(GridFillEmptyCellsAction value) {
        return new ActionKind(1, value);
    }

    public static ActionKind createIterHeadersCut(IterHeadersCutAction value) {
        return new ActionKind(2, value);
    }

    public static ActionKind createInsertContentElem(InsertContentElemAction value) {
        return new ActionKind(3, value);
    }

    public static ActionKind createInsertParElem(InsertParElemAction value) {
        return new ActionKind(4, value);
    }

    public static ActionKind createJoinPar(JoinParAction value) {
        return new ActionKind(5, value);
    }

    public static ActionKind createParOptimizer(ParOptimizerAction value) {
        return new ActionKind(6, value);
    }

    public static ActionKind createRemoveContentElems(RemoveContentElemsAction value) {
        return new ActionKind(7, value);
    }

    public static ActionKind createRemoveParElems(RemoveParElemsAction value) {
        return new ActionKind(8, value);
    }

    public static ActionKind createSplitPar(SplitParAction value) {
        return new ActionKind(9, value);
    }

    public static ActionKind createSplitTextInPar(SplitTextInParAction value) {
        return new ActionKind(10, value);
    }

    public static ActionKind createTableColsCut(TableColsCutAction value) {
        return new ActionKind(11, value);
    }

    public static ActionKind createTableCellsCut(TableCellsCutAction value) {
        return new ActionKind(12, value);
    }

    public static ActionKind createTableRowsCut(TableRowsCutAction value) {
        return new ActionKind(13, value);
    }

    public static ActionKind createTableRowSplit(TableRowSplitAction value) {
        return new ActionKind(14, value);
    }

    /**
     * The tag numbers are private to this class. They drive the is* tests, the hashCode seeds and
     * the branch order of match, matchUnpack and toString, so renumbering one kind means updating
     * all of those.
     */
    public static ActionKind createGridPaste(GridPasteAction value) {
        return new ActionKind(15, value);
    }

    public static ActionKind createTablePaste(TablePasteAction value) {
        return new ActionKind(16, value);
    }

    public static ActionKind createGridColMove(GridColMoveAction value) {
        return new ActionKind(17, value);
    }

    public static ActionKind createGridColsCut(GridColsCutAction value) {
        return new ActionKind(18, value);
    }

    public static ActionKind createGridGroupBy(GridGroupByAction value) {
        return new ActionKind(19, value);
    }

    public static ActionKind createGridUngroup(GridUngroupAction value) {
        return new ActionKind(20, value);
    }

    public static ActionKind createTableRowsAdd(TableRowsAddAction value) {
        return new ActionKind(21, value);
    }

    public static ActionKind createTableColsAdd(TableColsAddAction value) {
        return new ActionKind(22, value);
    }

    public static ActionKind createGridColsAdd(GridColsAddAction value) {
        return new ActionKind(23, value);
    }

    /**
     * The factory, tester and accessor for tag 24 are named ChangeHeadersPresence, while the
     * payload type is PageHeadersPresenceAction, so searching by the payload name will not find
     * them.
     */
    public static ActionKind createChangeHeadersPresence(PageHeadersPresenceAction value) {
        return new ActionKind(24, value);
    }

    /**
     * Builds the payload and tags it in one step. Every mk* helper passes its parameters, in the
     * same order, to the payload type's create and then calls the matching create* factory.
     */
    public static ActionKind mkGridHeadersCut(RSGrid gr, boolean isHeader, boolean isPage, int pos) {
        return ActionKind.createGridHeadersCut(GridHeadersCutAction.create(gr, isHeader, isPage, pos));
    }

    /**
     * The column range and the five section flags are passed by position. Swapping two boolean
     * arguments here still compiles but changes which sections the payload receives.
     */
    public static ActionKind mkGridFillEmptyCells(int pos, int ixCB, int ixCE, boolean isHead, boolean isPageHead, 
        boolean isDetail, boolean isFoot, boolean isPageFoot) {
        return ActionKind.createGridFillEmptyCells(GridFillEmptyCellsAction.create(pos, ixCB, ixCE, isHead, isPageHead, 
            isDetail, isFoot, isPageFoot));
    }

    public static ActionKind mkIterHeadersCut(RSIter it, boolean isHeader, boolean isPage, int pos) {
        return ActionKind.createIterHeadersCut(IterHeadersCutAction.create(it, isHeader, isPage, pos));
    }

    public static ActionKind mkInsertContentElem(int pos, RSContentElem elem) {
        return ActionKind.createInsertContentElem(InsertContentElemAction.create(pos, elem));
    }

    public static ActionKind mkInsertParElem(int pos, int parPos) {
        return ActionKind.createInsertParElem(InsertParElemAction.create(pos, parPos));
    }

    public static ActionKind mkJoinPar(int pos, int parLen) {
        return ActionKind.createJoinPar(JoinParAction.create(pos, parLen));
    }

    public static ActionKind mkParOptimizer(RSPar par, int pos, int l, int max) {
        return ActionKind.createParOptimizer(ParOptimizerAction.create(par, pos, l, max));
    }

    /**
     * The two neighbouring elements are passed through unchanged. The constructor's non-null check
     * applies only to the payload built from them, not to these arguments.
     */
    public static ActionKind mkRemoveContentElems(int elemsCount, RSContentElem beforeOrNull, RSContentElem afterOrNull, 
        int from, int to) {
        return ActionKind.createRemoveContentElems(RemoveContentElemsAction.create(elemsCount, beforeOrNull, 
            afterOrNull, from, to));
    }

    /**
     * Parameter order differs from mkRemoveContentElems: here the from/to range comes before the
     * neighbouring elements, and it is passed on in that order.
     */
    public static ActionKind mkRemoveParElems(RSParElems elems, int pos, int from, int to, RSContentElem beforeOrNull, 
        RSContentElem afterOrNull) {
        return ActionKind.createRemoveParElems(RemoveParElemsAction.create(elems, pos, from, to, beforeOrNull, 
            afterOrNull));
    }

    public static ActionKind mkSplitPar(int pos, int parPos) {
        return ActionKind.createSplitPar(SplitParAction.create(pos, parPos));
    }

    public static ActionKind mkSplitTextInPar(int pos, int parPos, int cPos) {
        return ActionKind.createSplitTextInPar(SplitTextInParAction.create(pos, parPos, cPos));
    }

    public static ActionKind mkTableColsCut(int pos, int ixCB, int ixCE, RSTable table) {
        return ActionKind.createTableColsCut(TableColsCutAction.create(pos, ixCB, ixCE, table));
    }

    /**
     * Arguments interleave columns and rows (ixCB, ixRB, ixCE, ixRE), unlike mkTablePaste, which
     * takes both column indexes first. Callers must follow each method's own order, because every
     * parameter is an int and a mix-up still compiles.
     */
    public static ActionKind mkTableCellsCut(int pos, int ixCB, int ixRB, int ixCE, int ixRE) {
        return ActionKind.createTableCellsCut(TableCellsCutAction.create(pos, ixCB, ixRB, ixCE, ixRE));
    }

    public static ActionKind mkTableRowsCut(int pos, int ixRB, int ixRE, int rowCount, RSTable table) {
        return ActionKind.createTableRowsCut(TableRowsCutAction.create(pos, ixRB, ixRE, rowCount, table));
    }

    public static ActionKind mkTableRowSplit(int pos, int row) {
        return ActionKind.createTableRowSplit(TableRowSplitAction.create(pos, row));
    }

    public static ActionKind mkGridPaste(int pos, int col, int newCols) {
        return ActionKind.createGridPaste(GridPasteAction.create(pos, col, newCols));
    }

    public static ActionKind mkTablePaste(int pos, int ixCB, int ixCE, int ixRB, int ixRE, boolean cross, 
        RSTable table) {
        return ActionKind.createTablePaste(TablePasteAction.create(pos, ixCB, ixCE, ixRB, ixRE, cross, table));
    }

    public static ActionKind mkGridColMove(int pos, int fromCol, int toCol) {
        return ActionKind.createGridColMove(GridColMoveAction.create(pos, fromCol, toCol));
    }

    public static ActionKind mkGridColsCut(int pos, RSGrid grid, int ixCB, int ixCE, int colCount) {
        return ActionKind.createGridColsCut(GridColsCutAction.create(pos, grid, ixCB, ixCE, colCount));
    }

    public static ActionKind mkGridGroupBy(int pos) {
        return ActionKind.createGridGroupBy(GridGroupByAction.create(pos));
    }

    public static ActionKind mkGridUngroup(int pos, RSContentElemPtr ptr) {
        return ActionKind.createGridUngroup(GridUngroupAction.create(pos, ptr));
    }

    public static ActionKind mkTableRowsAdd(int pos, int ixRB, int rowCount) {
        return ActionKind.createTableRowsAdd(TableRowsAddAction.create(pos, ixRB, rowCount));
    }

    public static ActionKind mkTableColsAdd(int pos, int ixCB, int colCount) {
        return ActionKind.createTableColsAdd(TableColsAddAction.create(pos, ixCB, colCount));
    }

    public static ActionKind mkGridColsAdd(int pos, int ixCB, int colCount) {
        return ActionKind.createGridColsAdd(GridColsAddAction.create(pos, ixCB, colCount));
    }

    /**
     * Unlike the other mk* helpers, this one takes a whole ReportSchema and a page count rather
     * than positions inside the document.
     */
    public static ActionKind mkChangeHeadersPresence(ReportSchema newRS, int pagesCount) {
        return ActionKind.createChangeHeadersPresence(PageHeadersPresenceAction.create(newRS, pagesCount));
    }

    /**
     * Each is* test is a single int comparison. The usual pattern is to test first and only then
     * call the paired as* accessor.
     */
    public boolean isGridHeadersCut() { return variant == 0; }

    /**
     * The cast is guarded by SchemaException.ensure on the tag, so asking for the wrong kind is
     * caught by that check instead of reaching the cast. Every as* accessor below works the same
     * way.
     */
    public GridHeadersCutAction asGridHeadersCut() {
        SchemaException.ensure(isGridHeadersCut());

        return (GridHeadersCutAction) value;
    }

    public boolean isGridFillEmptyCells() { return variant == 1; }

    public GridFillEmptyCellsAction asGridFillEmptyCells() {
        SchemaException.ensure(isGridFillEmptyCells());

        return (GridFillEmptyCellsAction) value;
    }

    public boolean isIterHeadersCut() { return variant == 2; }

    public IterHeadersCutAction asIterHeadersCut() {
        SchemaException.ensure(isIterHeadersCut());

        return (IterHeadersCutAction) value;
    }

    public boolean isInsertContentElem() { return variant == 3; }

    public InsertContentElemAction asInsertContentElem() {
        SchemaException.ensure(isInsertContentElem());

        return (InsertContentElemAction) value;
    }

    public boolean isInsertParElem() { return variant == 4; }

    public InsertParElemAction asInsertParElem() {
        SchemaException.ensure(isInsertParElem());

        return (InsertParElemAction) value;
    }

    public boolean isJoinPar() { return variant == 5; }

    public JoinParAction asJoinPar() {
        SchemaException.ensure(isJoinPar());

        return (JoinParAction) value;
    }

    public boolean isParOptimizer() { return variant == 6; }

    public ParOptimizerAction asParOptimizer() {
        SchemaException.ensure(isParOptimizer());

        return (ParOptimizerAction) value;
    }

    public boolean isRemoveContentElems() { return variant == 7; }

    public RemoveContentElemsAction asRemoveContentElems() {
        SchemaException.ensure(isRemoveContentElems());

        return (RemoveContentElemsAction) value;
    }

    public boolean isRemoveParElems() { return variant == 8; }

    public RemoveParElemsAction asRemoveParElems() {
        SchemaException.ensure(isRemoveParElems());

        return (RemoveParElemsAction) value;
    }

    public boolean isSplitPar() { return variant == 9; }

    public SplitParAction asSplitPar() {
        SchemaException.ensure(isSplitPar());

        return (SplitParAction) value;
    }

    public boolean isSplitTextInPar() { return variant == 10; }

    public SplitTextInParAction asSplitTextInPar() {
        SchemaException.ensure(isSplitTextInPar());

        return (SplitTextInParAction) value;
    }

    public boolean isTableColsCut() { return variant == 11; }

    public TableColsCutAction asTableColsCut() {
        SchemaException.ensure(isTableColsCut());

        return (TableColsCutAction) value;
    }

    public boolean isTableCellsCut() { return variant == 12; }

    public TableCellsCutAction asTableCellsCut() {
        SchemaException.ensure(isTableCellsCut());

        return (TableCellsCutAction) value;
    }

    public boolean isTableRowsCut() { return variant == 13; }

    public TableRowsCutAction asTableRowsCut() {
        SchemaException.ensure(isTableRowsCut());

        return (TableRowsCutAction) value;
    }

    public boolean isTableRowSplit() { return variant == 14; }

    public TableRowSplitAction asTableRowSplit() {
        SchemaException.ensure(isTableRowSplit());

        return (TableRowSplitAction) value;
    }

    public boolean isGridPaste() { return variant == 15; }

    public GridPasteAction asGridPaste() {
        SchemaException.ensure(isGridPaste());

        return (GridPasteAction) value;
    }

    public boolean isTablePaste() { return variant == 16; }

    public TablePasteAction asTablePaste() {
        SchemaException.ensure(isTablePaste());

        return (TablePasteAction) value;
    }

    public boolean isGridColMove() { return variant == 17; }

    public GridColMoveAction asGridColMove() {
        SchemaException.ensure(isGridColMove());

        return (GridColMoveAction) value;
    }

    public boolean isGridColsCut() { return variant == 18; }

    public GridColsCutAction asGridColsCut() {
        SchemaException.ensure(isGridColsCut());

        return (GridColsCutAction) value;
    }

    public boolean isGridGroupBy() { return variant == 19; }

    public GridGroupByAction asGridGroupBy() {
        SchemaException.ensure(isGridGroupBy());

        return (GridGroupByAction) value;
    }

    public boolean isGridUngroup() { return variant == 20; }

    public GridUngroupAction asGridUngroup() {
        SchemaException.ensure(isGridUngroup());

        return (GridUngroupAction) value;
    }

    public boolean isTableRowsAdd() { return variant == 21; }

    public TableRowsAddAction asTableRowsAdd() {
        SchemaException.ensure(isTableRowsAdd());

        return (TableRowsAddAction) value;
    }

    public boolean isTableColsAdd() { return variant == 22; }

    public TableColsAddAction asTableColsAdd() {
        SchemaException.ensure(isTableColsAdd());

        return (TableColsAddAction) value;
    }

    public boolean isGridColsAdd() { return variant == 23; }

    public GridColsAddAction asGridColsAdd() {
        SchemaException.ensure(isGridColsAdd());

        return (GridColsAddAction) value;
    }

    public boolean isChangeHeadersPresence() { return variant == 24; }

    public PageHeadersPresenceAction asChangeHeadersPresence() {
        SchemaException.ensure(isChangeHeadersPresence());

        return (PageHeadersPresenceAction) value;
    }

    /**
     * Walks the tags in numeric order from 0 to 24 and does no work for any of them. A tag with no
     * branch falls through to the final else, which throws the error that Err.errM builds from
     * this instance. When a kind is added, a branch must be added here before the else, or
     * instances of the new kind will throw.
     */
    public void match() {
        if (this.isGridHeadersCut()) {
            // Do nothing
        } else if (this.isGridFillEmptyCells()) {
            // Do nothing
        } else if (this.isIterHeadersCut()) {
            // Do nothing
        } else if (this.isInsertContentElem()) {
            // Do nothing
        } else if (this.isInsertParElem()) {
            // Do nothing
        } else if (this.isJoinPar()) {
            // Do nothing
        } else if (this.isParOptimizer()) {
            // Do nothing
        } else if (this.isRemoveContentElems()) {
            // Do nothing
        } else if (this.isRemoveParElems()) {
            // Do nothing
        } else if (this.isSplitPar()) {
            // Do nothing
        } else if (this.isSplitTextInPar()) {
            // Do nothing
        } else if (this.isTableColsCut()) {
            // Do nothing
        } else if (this.isTableCellsCut()) {
            // Do nothing
        } else if (this.isTableRowsCut()) {
            // Do nothing
        } else if (this.isTableRowSplit()) {
            // Do nothing
        } else if (this.isGridPaste()) {
            // Do nothing
        } else if (this.isTablePaste()) {
            // Do nothing
        } else if (this.isGridColMove()) {
            // Do nothing
        } else if (this.isGridColsCut()) {
            // Do nothing
        } else if (this.isGridGroupBy()) {
            // Do nothing
        } else if (this.isGridUngroup()) {
            // Do nothing
        } else if (this.isTableRowsAdd()) {
            // Do nothing
        } else if (this.isTableColsAdd()) {
            // Do nothing
        } else if (this.isGridColsAdd()) {
            // Do nothing
        } else if (this.isChangeHeadersPresence()) {
            // Do nothing
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Same chain and order as match, but each branch fetches the payload through its typed
     * accessor. This means the tag check and the cast to the payload type both run for whichever
     * kind this instance holds. A new kind needs its own branch here too.
     */
    public void matchUnpack() {
        if (this.isGridHeadersCut()) {
            GridHeadersCutAction x = (this.asGridHeadersCut());
        } else if (this.isGridFillEmptyCells()) {
            GridFillEmptyCellsAction x = (this.asGridFillEmptyCells());
        } else if (this.isIterHeadersCut()) {
            IterHeadersCutAction x = (this.asIterHeadersCut());
        } else if (this.isInsertContentElem()) {
            InsertContentElemAction x = (this.asInsertContentElem());
        } else if (this.isInsertParElem()) {
            InsertParElemAction x = (this.asInsertParElem());
        } else if (this.isJoinPar()) {
            JoinParAction x = (this.asJoinPar());
        } else if (this.isParOptimizer()) {
            ParOptimizerAction x = (this.asParOptimizer());
        } else if (this.isRemoveContentElems()) {
            RemoveContentElemsAction x = (this.asRemoveContentElems());
        } else if (this.isRemoveParElems()) {
            RemoveParElemsAction x = (this.asRemoveParElems());
        } else if (this.isSplitPar()) {
            SplitParAction x = (this.asSplitPar());
        } else if (this.isSplitTextInPar()) {
            SplitTextInParAction x = (this.asSplitTextInPar());
        } else if (this.isTableColsCut()) {
            TableColsCutAction x = (this.asTableColsCut());
        } else if (this.isTableCellsCut()) {
            TableCellsCutAction x = (this.asTableCellsCut());
        } else if (this.isTableRowsCut()) {
            TableRowsCutAction x = (this.asTableRowsCut());
        } else if (this.isTableRowSplit()) {
            TableRowSplitAction x = (this.asTableRowSplit());
        } else if (this.isGridPaste()) {
            GridPasteAction x = (this.asGridPaste());
        } else if (this.isTablePaste()) {
            TablePasteAction x = (this.asTablePaste());
        } else if (this.isGridColMove()) {
            GridColMoveAction x = (this.asGridColMove());
        } else if (this.isGridColsCut()) {
            GridColsCutAction x = (this.asGridColsCut());
        } else if (this.isGridGroupBy()) {
            GridGroupByAction x = (this.asGridGroupBy());
        } else if (this.isGridUngroup()) {
            GridUngroupAction x = (this.asGridUngroup());
        } else if (this.isTableRowsAdd()) {
            TableRowsAddAction x = (this.asTableRowsAdd());
        } else if (this.isTableColsAdd()) {
            TableColsAddAction x = (this.asTableColsAdd());
        } else if (this.isGridColsAdd()) {
            GridColsAddAction x = (this.asGridColsAdd());
        } else if (this.isChangeHeadersPresence()) {
            PageHeadersPresenceAction x = (this.asChangeHeadersPresence());
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Renders the kind name followed by the payload's own toString in parentheses. For example, a
     * JoinPar payload whose toString gives P renders as joinPar(P). For tag 24 the name printed is
     * changeHeadersPresence, not the payload type's name.
     */
    @Override
    public String toString() {
        if (isGridHeadersCut()) {
            return "gridHeadersCut" + "("+ asGridHeadersCut() +")";
        } else if (isGridFillEmptyCells()) {
            return "gridFillEmptyCells" + "("+ asGridFillEmptyCells() +")";
        } else if (isIterHeadersCut()) {
            return "iterHeadersCut" + "("+ asIterHeadersCut() +")";
        } else if (isInsertContentElem()) {
            return "insertContentElem" + "("+ asInsertContentElem() +")";
        } else if (isInsertParElem()) {
            return "insertParElem" + "("+ asInsertParElem() +")";
        } else if (isJoinPar()) {
            return "joinPar" + "("+ asJoinPar() +")";
        } else if (isParOptimizer()) {
            return "parOptimizer" + "("+ asParOptimizer() +")";
        } else if (isRemoveContentElems()) {
            return "removeContentElems" + "("+ asRemoveContentElems() +")";
        } else if (isRemoveParElems()) {
            return "removeParElems" + "("+ asRemoveParElems() +")";
        } else if (isSplitPar()) {
            return "splitPar" + "("+ asSplitPar() +")";
        } else if (isSplitTextInPar()) {
            return "splitTextInPar" + "("+ asSplitTextInPar() +")";
        } else if (isTableColsCut()) {
            return "tableColsCut" + "("+ asTableColsCut() +")";
        } else if (isTableCellsCut()) {
            return "tableCellsCut" + "("+ asTableCellsCut() +")";
        } else if (isTableRowsCut()) {
            return "tableRowsCut" + "("+ asTableRowsCut() +")";
        } else if (isTableRowSplit()) {
            return "tableRowSplit" + "("+ asTableRowSplit() +")";
        } else if (isGridPaste()) {
            return "gridPaste" + "("+ asGridPaste() +")";
        } else if (isTablePaste()) {
            return "tablePaste" + "("+ asTablePaste() +")";
        } else if (isGridColMove()) {
            return "gridColMove" + "("+ asGridColMove() +")";
        } else if (isGridColsCut()) {
            return "gridColsCut" + "("+ asGridColsCut() +")";
        } else if (isGridGroupBy()) {
            return "gridGroupBy" + "("+ asGridGroupBy() +")";
        } else if (isGridUngroup()) {
            return "gridUngroup" + "("+ asGridUngroup() +")";
        } else if (isTableRowsAdd()) {
            return "tableRowsAdd" + "("+ asTableRowsAdd() +")";
        } else if (isTableColsAdd()) {
            return "tableColsAdd" + "("+ asTableColsAdd() +")";
        } else if (isGridColsAdd()) {
            return "gridColsAdd" + "("+ asGridColsAdd() +")";
        } else if (isChangeHeadersPresence()) {
            return "changeHeadersPresence" + "("+ asChangeHeadersPresence() +")";
        } else {
            // Throws instead of returning a placeholder string, so a kind without a branch here
            // fails when printed rather than producing misleading output.
            throw SchemaException.err();
        }
    }

    /**
     * Equal only when the tag matches and the payloads are equal by the payload's equals. A null
     * argument gives false, and the same reference returns true without consulting the payload.
     */
    public boolean eq(ActionKind obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        // The constructor rejects null, so for instances built through the factories this
        // comparison comes down to the tags plus value.equals(obj.value).
        return variant == obj.variant && 
            (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    /**
     * Type-checks and then delegates to eq, so any object that is not an ActionKind, including
     * null, compares unequal. equals and hashCode stay consistent as long as each payload type's
     * own equals and hashCode are consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ActionKind ? this.eq((ActionKind)obj) : false;
    }

    /**
     * Cache for hashCode, where zero means not yet computed. It is the only field that is not
     * final.
     */
    private int hash = 0; 
    @Override
    public int hashCode() { 
        if (hash == 0) {
            // The seed variant*(variant-79)+1601 is different for every tag from 0 to 39, because
            // the quadratic keeps falling until 39.5. For example, tag 0 gives 1601, tag 1 gives
            // 1523, and tag 5 gives 5*(-74)+1601 = 1231. Tags 40 and above would repeat earlier
            // seeds, since v and 79-v give the same value.
            int h = variant * (variant - 79) + 1601; 
            if (value != null) {
               // Mixes in the payload's hash, so two instances with the same tag hash alike only
               // when their payloads do.
               h ^= value.hashCode();
            } else {
               h ^= TYPE_HASH;
            }
            // A result of zero would look like an empty cache and be recomputed on every call, so
            // it is replaced by TYPE_HASH. hashCode therefore never returns 0.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    /**
     * Fixed substitute for a computed hash of zero, which keeps the zero sentinel in the hash
     * field unambiguous.
     */
    private static final int TYPE_HASH = -449904886;
}
