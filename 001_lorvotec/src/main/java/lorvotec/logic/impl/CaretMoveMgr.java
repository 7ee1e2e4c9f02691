/*
 * Turns a user's caret-move or selection-extend request into commands: a local list that always
 * starts with a go-to-caret flag and, on success, a new walk state, plus a remote report command
 * that sets the user's caret or caret range. move() dispatches on the request kind, convert() maps
 * it to a geometry MoveCmd, and Geom computes the target position. For up, down and page moves,
 * the horizontal position is carried across successive moves through WalkState, so getWalkX either
 * measures the caret's x or reuses the remembered value.
 */
package lorvotec.logic.impl;

import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.CaretCmpResult;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.MoveCmd;
import lorvotec.geom.intf.types.PageMoveArgs;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.LogicErr;
import lorvotec.logic.intf.types.CaretMove;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.RemoteCmd;
import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.intf.types.SelectCaretMove;
import lorvotec.logic.intf.types.SimpleCaretMove;
import lorvotec.logic.intf.types.WalkState;
import lorvotec.logic.types.ExecuteCmd;
import lorvotec.logic.types.LogicCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.reportschema.selAndPtrs.RSCaret;

import ocean.common.Err;

public class CaretMoveMgr {

    private final Geom geom;

    public CaretMoveMgr(final Geom geom) {
        this.geom = geom;
    }

    /**
     * Up, down, page-up and page-down moves record the x they used as the walk state, so the next
     * vertical move starts from the same column. Any other move resets the walk to initial, which
     * forces a fresh measurement the next time.
     */
    private WalkState getWalkState(final MoveCmd move) {
        if (move.isUp()) return WalkState.createPreserveX(move.asUp());
        else if (move.isDown()) return WalkState.createPreserveX(move.asDown());
        else if (move.isPageUp()) return WalkState.createPreserveX(move.asPageUp().getX());
        else if (move.isPageDown()) return WalkState.createPreserveX(move.asPageDown().getX());
        else return WalkState.createInitial();
    }

    private long getWalkX(ELState els, RSCaret caret) {
        // An initial walk means no column is remembered yet. The page holding the caret is laid
        // out with the current page breaks, and the caret's x is measured in that layout.
        if (els.getWalk().isInitial()) {
            final ReportWithData rd = ELStateHelper.getReportWithData(els);
            GeomDocWithBreaks doc = geom.layoutPageWithCaret(rd, els.getState().getPBreaks(), caret);
            els = els.setState(els.getState().setPBreaks(doc.getPbreaks()));
            return geom.getCaretX(rd, doc.getGeomDoc(), caret, false);
        }
        else return els.getWalk().asPreserveX();
    }

    public ExecuteCmd move(final ELState els, final CaretMove move) {
        final CaretPos caretPos = ELStateHelper.getCaretPos(els);

        LogicCmds lCmds = LogicCmds.EMPTY;

        // This is added before anything else, so even a move that Geom rejects still returns the
        // go-to-caret flag.
        lCmds = lCmds.add(LogicCmd.createSetGoToCaret(true));

        if (move.isMove()) {
            final MoveCmd moveCmd = convert(els, move.asMove());
            final WalkState walk = getWalkState(moveCmd);
            // A plain move collapses any selection: getOldCaret picks the range end that lies in
            // the direction of travel, and Geom moves from there.
            final RSCaret newCaret = geom.moveCaret(ELStateHelper.getReportWithData(els),
                                                    els.getState().getPBreaks(),
                                                    getOldCaret(caretPos, move.asMove()),
                                                    moveCmd);
            // A null caret means Geom found no position to move to. The walk state is then left
            // unchanged and no remote command is produced.
            if (null == newCaret) {
                return ExecuteCmd.create(lCmds, null);
            }
            else {
                lCmds = lCmds.add(LogicCmd.createSetWalk(walk));
                return ExecuteCmd.create(lCmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaret(els.getUserId(), newCaret)));
            }
        }
        else if (move.isSelect()) {
            final MoveCmd moveCmd = convert(els, move.asSelect());
            final WalkState walk = getWalkState(moveCmd);
            final RSCaret newCaret = geom.moveCaretForSelection(ELStateHelper.getReportWithData(els),
                                                                els.getState().getPBreaks(),
                                                                caretPos,
                                                                moveCmd);
            if (null == newCaret) {
                return ExecuteCmd.create(lCmds, null);
            }
            else {
                // The beginning stays as the anchor and only the end is replaced, so the selection
                // grows or shrinks from the fixed side.
                final CaretPos newCaretPos = caretPos.setEnd(newCaret);
                lCmds = lCmds.add(LogicCmd.createSetWalk(walk));
                return ExecuteCmd.create(lCmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), newCaretPos)));
            }
        }
        else {
            throw LogicErr.err();
        }
    }

    private RSCaret getOldCaret(final CaretPos caretPos, final SimpleCaretMove move) {
        RSCaret begin = caretPos.getBeg();
        RSCaret end = caretPos.getEnd();
        // Geom decides document order, because the stored beginning may lie after the end when a
        // selection was extended backwards.
        final CaretCmpResult cmpResult = geom.cmpCaret(begin, end);
        if (cmpResult.isLess() || cmpResult.isEqual()) {
            // nothing to do
        }
        else if (cmpResult.isGreater()) {
            RSCaret temp = end;
            end = begin;
            begin = temp;

        }
        else {
            throw Err.errM(cmpResult);
        }

        // Backward moves start from the earlier caret and forward moves from the later one. For
        // example, pressing Left on a range stored as 10 to 4 swaps it to 4 to 10 and moves from
        // 4.
        if (move.isLeft() || move.isPrevWord() || move.isUp() || move.isPageUp() || move.isHome() || move.isDocBegin()) {
            return begin;
        }
        else if (move.isRight() || move.isNextWord() || move.isDown() || move.isPageDown() || move.isEnd() || move.isDocEnd()) {
            return end;
        }
        else {
            throw Err.errM(move);
        }
    }

    private MoveCmd convert(final ELState els, final SimpleCaretMove move) {
        if (move.isLeft()) return MoveCmd.createLeft();
        else if (move.isPrevWord()) return MoveCmd.createLeftWord();
        else if (move.isRight()) return MoveCmd.createRight();
        else if (move.isNextWord()) return MoveCmd.createRightWord();
        else if (move.isHome()) return MoveCmd.createLineHome();
        else if (move.isDocBegin()) return MoveCmd.createDocHome();
        else if (move.isEnd()) return MoveCmd.createLineEnd();
        else if (move.isDocEnd()) return MoveCmd.createDocEnd();
        else if (move.isUp()) {
            // The x is measured from the same range end that getOldCaret picks again in move(), so
            // the column matches the caret the move starts from.
            final CaretPos caretPos = ELStateHelper.getCaretPos(els);
            return MoveCmd.createUp(getWalkX(els, getOldCaret(caretPos, move)));
        }
        else if (move.isDown()) {
            final CaretPos caretPos = ELStateHelper.getCaretPos(els);
            return MoveCmd.createDown(getWalkX(els, getOldCaret(caretPos, move)));
        }
        else if (move.isPageUp()) {
            final CaretPos caretPos = ELStateHelper.getCaretPos(els);
            return MoveCmd.createPageUp(PageMoveArgs.create(getWalkX(els, getOldCaret(caretPos, move)), 0));
        }
        else if (move.isPageDown()) {
            final CaretPos caretPos = ELStateHelper.getCaretPos(els);
            return MoveCmd.createPageDown(PageMoveArgs.create(getWalkX(els, getOldCaret(caretPos, move)), 0));
        }
        else {
            throw LogicErr.err();
        }
    }

    private MoveCmd convert(final ELState els, final SelectCaretMove move) {
        if (move.isLeft()) return MoveCmd.createLeft();
        else if (move.isPrevWord()) return MoveCmd.createLeftWord();
        else if (move.isRight()) return MoveCmd.createRight();
        else if (move.isNextWord()) return MoveCmd.createRightWord();
        else if (move.isHome()) return MoveCmd.createLineHome();
        else if (move.isDocBegin()) return MoveCmd.createDocHome();
        else if (move.isEnd()) return MoveCmd.createLineEnd();
        else if (move.isDocEnd()) return MoveCmd.createDocEnd();
        else if (move.isUp()) {
            // Unlike the plain variant, the range is not sorted here. Up and page up measure x
            // from the stored beginning, and down and page down measure it from the stored end.
            final RSCaret caret = ELStateHelper.getCaretPos(els).getBeg();
            return MoveCmd.createUp(getWalkX(els, caret));
        }
        else if (move.isDown()) {
            final RSCaret caret = ELStateHelper.getCaretPos(els).getEnd();
            return MoveCmd.createDown(getWalkX(els, caret));
        }
        else if (move.isPageUp()) {
            final RSCaret caret = ELStateHelper.getCaretPos(els).getBeg();
            return MoveCmd.createPageUp(PageMoveArgs.create(getWalkX(els, caret), 0));
        }
        else if (move.isPageDown()) {
            final RSCaret caret = ELStateHelper.getCaretPos(els).getEnd();
            return MoveCmd.createPageDown(PageMoveArgs.create(getWalkX(els, caret), 0));
        }
        else {
            throw LogicErr.err();
        }
    }

}
