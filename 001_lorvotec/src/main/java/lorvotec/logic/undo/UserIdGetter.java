/*
 * Finds the user id a ReportCmd carries by testing its kind against each known kind in turn and
 * reading the id from the matching typed view. A Combine command takes the id of its first part.
 * The undo code calls this to pick a user's latest entry and to decide whether two caret moves may
 * merge; an unmatched kind ends in Err.errM(cmd).
 */
package lorvotec.logic.undo;

import lorvotec.logic.intf.types.ReportCmd;

import ocean.common.Err;

public class UserIdGetter {

	/**
	 * The first test that answers true decides the result, so the order of the branches matters
	 * only if a command could match more than one kind.
	 */
	public static String getUserId(ReportCmd cmd) {
		if (cmd.isCombine()) {
			// Recursion follows nested Combines through their first part; the ids of later parts
			// are never read.
			return getUserId(cmd.asCombine().getFirst());
		}
		// These two caret kinds are the ones ReportUndoApplierMM merges when consecutive moves
		// come from the same user.
		if (cmd.isSetCaretPos()) {
			return cmd.asSetCaretPos().getUserId();
		}
		if (cmd.isSetCaret()) {
			return cmd.asSetCaret().getUserId();
		}
		// Every command passed through doInvoke becomes an undo entry, so each kind, plain text
		// inserts included, needs a branch here.
		if (cmd.isInsertChar()) {
			return cmd.asInsertChar().getUserId();
		}
		if (cmd.isInsertBr()) {
			return cmd.asInsertBr().getUserId();
		}
		if (cmd.isInsertNbsp()) {
			return cmd.asInsertNbsp().getUserId();
		}
		if (cmd.isInsertPageBr()) {
			return cmd.asInsertPageBr().getUserId();
		}
		if (cmd.isInsertNewLine()) {
			return cmd.asInsertNewLine().getUserId();
		}
		if (cmd.isInsertHTab()) {
			return cmd.asInsertHTab().getUserId();
		}
		if (cmd.isChangeDefHTabSize()) {
			return cmd.asChangeDefHTabSize().getUserId();
		}
		if (cmd.isInsertImage()) {
			return cmd.asInsertImage().getUserId();
		}
		if (cmd.isBackspace()) {
			return cmd.asBackspace().getUserId();
		}
		if (cmd.isDelete()) {
			return cmd.asDelete().getUserId();
		}
		// Cut, paste and their variants each name one user, so a cut-and-paste is a single undo
		// entry for that user.
		if (cmd.isCut()) {
			return cmd.asCut().getUserId();
		}
		if (cmd.isPaste()) {
			return cmd.asPaste().getUserId();
		}
		if (cmd.isPasteAtPlace()) {
			return cmd.asPasteAtPlace().getUserId();
		}
		if (cmd.isCutAndPaste()) {
			return cmd.asCutAndPaste().getUserId();
		}
		if (cmd.isApplyStyle()) {
			return cmd.asApplyStyle().getUserId();
		}
		if (cmd.isApplyBorderStyle()) {
			return cmd.asApplyBorderStyle().getUserId();
		}
		if (cmd.isSetColumnWidth()) {
			return cmd.asSetColumnWidth().getUserId();
		}
		if (cmd.isMoveGridCol()) {
			return cmd.asMoveGridCol().getUserId();
		}
		if (cmd.isChangeDocMargin()) {
			return cmd.asChangeDocMargin().getUserId();
		}
		if (cmd.isChangeHeaderFooterStyle()) {
			return cmd.asChangeHeaderFooterStyle().getUserId();
		}
		if (cmd.isSetSpecialHeaders()) {
			return cmd.asSetSpecialHeaders().getUserId();
		}
		// Header editing mode switches are recorded like edits, so an undo by their user can
		// remove them too.
		if (cmd.isStartEditHeadersMode()) {
			return cmd.asStartEditHeadersMode().getUserId();
		}
		if (cmd.isStopEditHeadersMode()) {
			return cmd.asStopEditHeadersMode().getUserId();
		}
		if (cmd.isCreateTable()) {
			return cmd.asCreateTable().getUserId();
		}
		if (cmd.isChangeExpr()) {
			return cmd.asChangeExpr().getUserId();
		}
		if (cmd.isChangeExprId()) {
			return cmd.asChangeExprId().getUserId();
		}
		if (cmd.isInsertExpr()) {
			return cmd.asInsertExpr().getUserId();
		}
		if (cmd.isChangeExprFormat()) {
			return cmd.asChangeExprFormat().getUserId();
		}
		// Row and column inserts are attributed per user like text edits, so one user's undo never
		// removes another user's row.
		if (cmd.isInsertRow()) {
			return cmd.asInsertRow().getUserId();
		}
		if (cmd.isInsertCol()) {
			return cmd.asInsertCol().getUserId();
		}
		if (cmd.isChangeBaseRefFilterExpr()) {
			return cmd.asChangeBaseRefFilterExpr().getUserId();
		}
		if (cmd.isChangeBaseRefSortOrder()) {
			return cmd.asChangeBaseRefSortOrder().getUserId();
		}
		if (cmd.isChangeBaseRefGroupByExpr()) {
			return cmd.asChangeBaseRefGroupByExpr().getUserId();
		}
		if (cmd.isCreateCondSel()) {
			return cmd.asCreateCondSel().getUserId();
		}
		if (cmd.isChangeCondSel()) {
			return cmd.asChangeCondSel().getUserId();
		}
		if (cmd.isRemoveCondSel()) {
			return cmd.asRemoveCondSel().getUserId();
		}
		if (cmd.isMoveCondSel()) {
			return cmd.asMoveCondSel().getUserId();
		}
		if (cmd.isChangeGridToIter()) {
			return cmd.asChangeGridToIter().getUserId();
		}
		if (cmd.isChangeIterToGrid()) {
			return cmd.asChangeIterToGrid().getUserId();
		}
		if (cmd.isShowHeader()) {
			return cmd.asShowHeader().getUserId();
		}
		if (cmd.isShowFooter()) {
			return cmd.asShowFooter().getUserId();
		}
		if (cmd.isShowHideLastPageFooter()) {
			return cmd.asShowHideLastPageFooter().getUserId();
		}
		if (cmd.isShowHideFirstPageHeader()) {
			return cmd.asShowHideFirstPageHeader().getUserId();
		}
		if (cmd.isRemovePageFooter()) {
			return cmd.asRemovePageFooter().getUserId();
		}
		if (cmd.isRemovePageHeader()) {
			return cmd.asRemovePageHeader().getUserId();
		}
		if (cmd.isRemoveFooter()) {
			return cmd.asRemoveFooter().getUserId();
		}
		if (cmd.isRemoveHeader()) {
			return cmd.asRemoveHeader().getUserId();
		}
		if (cmd.isShowPageFooter()) {
			return cmd.asShowPageFooter().getUserId();
		}
		if (cmd.isShowPageHeader()) {
			return cmd.asShowPageHeader().getUserId();
		}
		if (cmd.isSetGridHeadersFooters()) {
			return cmd.asSetGridHeadersFooters().getUserId();
		}
		if (cmd.isToogleBreakGridRows()) {
			return cmd.asToogleBreakGridRows().getUserId();
		}
		if (cmd.isAddExpr()) {
			return cmd.asAddExpr().getUserId();
		}
		// Each grouping command belongs to one user; undoing one replays the others from the tail,
		// so another user's later grouping is reapplied on the rebuilt state.
		if (cmd.isGroupBy()) {
			return cmd.asGroupBy().getUserId();
		}
		if (cmd.isGroupByExpr()) {
			return cmd.asGroupByExpr().getUserId();
		}
		if (cmd.isUngroup()) {
			return cmd.asUngroup().getUserId();
		}
		if (cmd.isAddGroupItem()) {
			return cmd.asAddGroupItem().getUserId();
		}
		if (cmd.isRemoveGroupItem()) {
			return cmd.asRemoveGroupItem().getUserId();
		}
		if (cmd.isSetQueryParams()) {
			return cmd.asSetQueryParams().getUserId();
		}
		if (cmd.isRemoveOddlParam()) {
			return cmd.asRemoveOddlParam().getUserId();
		}
		if (cmd.isExpandInner()) {
			return cmd.asExpandInner().getUserId();
		}
		if (cmd.isExpandOuter()) {
			return cmd.asExpandOuter().getUserId();
		}
		if (cmd.isChangePageSize()) {
			return cmd.asChangePageSize().getUserId();
		}
		if (cmd.isChangeTableGridMargin()) {
			return cmd.asChangeTableGridMargin().getUserId();
		}
		if (cmd.isChangePageSetup()) {
			return cmd.asChangePageSetup().getUserId();
		}
		if (cmd.isCreateRptLink()) {
			return cmd.asCreateRptLink().getUserId();
		}
		if (cmd.isModifyRptLink()) {
			return cmd.asModifyRptLink().getUserId();
		}
		if (cmd.isRemoveRptLink()) {
			return cmd.asRemoveRptLink().getUserId();
		}
		if (cmd.isCreateChart()) {
			return cmd.asCreateChart().getUserId();
		}
		if (cmd.isEditChart()) {
			return cmd.asEditChart().getUserId();
		}
		if (cmd.isChangeChartElemStyle()) {
			return cmd.asChangeChartElemStyle().getUserId();
		}
		if (cmd.isChangeGridIntoChart()) {
			return cmd.asChangeGridIntoChart().getUserId();
		}
		if (cmd.isChangeChartIntoGrid()) {
			return cmd.asChangeChartIntoGrid().getUserId();
		}
		if (cmd.isDeleteChartElem()) {
			return cmd.asDeleteChartElem().getUserId();
		}
		if (cmd.isInsertPageNumber()) {
			return cmd.asInsertPageNumber().getUserId();
		}
		if (cmd.isSetImageScale()) {
			return cmd.asSetImageScale().getUserId();
		}
		if (cmd.isResizeChart()) {
			return cmd.asResizeChart().getUserId();
		}
		if (cmd.isSetChartIndent()) {
			return cmd.asSetChartIndent().getUserId();
		}
		if (cmd.isEditAnchor()) {
			return cmd.asEditAnchor().getUserId();
		}
		if (cmd.isInsertAnchor()) {
			return cmd.asInsertAnchor().getUserId();
		}
		// Every branch reads the id stored on the command itself; none looks at the report state.
		if (cmd.isInsertConstDate()) {
			return cmd.asInsertConstDate().getUserId();
		}
		// Any new ReportCmd kind needs a branch above, or this throws; because getLastUserCmd
		// checks entries from the newest down, one such entry newer than a user's latest makes
		// that user's undo or redo throw.
		throw Err.errM(cmd);
	}
	
}
