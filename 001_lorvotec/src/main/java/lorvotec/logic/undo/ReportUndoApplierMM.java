/*
 * Records edits for undo and redo: each ReportCmd sent through the MM hook is applied to the
 * current report state and appended to the queue's command list, along with the page breaks it
 * started from. Past 100 entries, the oldest are applied to the queue's tail state and dropped.
 * Undo moves a user's latest entry to the redo list and replays the rest from the tail; redo moves
 * one entry back and applies it. The fields cur and undoQueue hold the state these calls share,
 * and getValue reads it out.
 */
package lorvotec.logic.undo;

import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.intf.types.UndoCmd;
import lorvotec.logic.intf.types.UndoCmdKind;
import lorvotec.logic.intf.types.UndoCmds;
import lorvotec.logic.intf.types.UndoQueue;
import lorvotec.logic.reportmm.ReportApplier;
import lorvotec.logic.reportmm.ReportApplierMM;
import lorvotec.logic.types.SimpleELState;
import lorvotec.reportschema.FirstDirtyPageNr;

import ocean.common.Err;

public class ReportUndoApplierMM {

	private static final int MAX_UNDO_LEN = 100;
	
	private final ReportApplier mmfactory;
	private final SimpleELState initState;
	private final ReportCmd.MMIntf mmintf;
	private final ReportCmd.MM mm;
	
	private ReportState cur;
	private UndoQueue undoQueue;
	
	public ReportUndoApplierMM(ReportApplier mmfactory, SimpleELState initState) {
		this.mmfactory = mmfactory;
		this.initState = initState;
		// The anonymous MM routes every invoke into doInvoke, and mmintf is a converted view of
		// the same object, so commands sent through either getter are recorded.
		ReportCmd.MM mm = new ReportCmd.MM() {
			@Override
			public void invoke(ReportCmd cmd) { doInvoke(cmd); }
		};
		mmintf = ReportCmd.MMConv.asIntf(mm);
		this.mm = mm;
		
		cur = initState.getState();
		undoQueue = initState.getUndo(); 
	}
	
	public ReportCmd.MMIntf getMMIntf() {
		return mmintf;
	}
	
	public ReportCmd.MM getMM() {
		return mm;
	}
	
	public SimpleELState getValue() {
		// Starting from initState keeps its other fields; only the report state and the undo queue
		// are replaced with the current ones.
		SimpleELState els = initState;
		els = els.setState(cur);
		els = els.setUndo(undoQueue);
		return els;
	}
	
	private void doInvoke(ReportCmd reportCmd) {
		// The page breaks are captured before the command runs, so a later replay in apply starts
		// from the same page breaks.
		UndoCmd cmd = UndoCmd.create(UndoCmdKind.createReportCmd(reportCmd), cur.getPBreaks());
		cur = apply(cur, cmd);
		addUndoCmd(cmd);
	}
	
	private void addUndoCmd(UndoCmd ucmd) {
		UndoCmds redo = undoQueue.getRedo();
		UndoCmds cmds = undoQueue.getCmds();
		ReportState tail = undoQueue.getTail();

		cmds = addAndCompressSetCaret(cmds, ucmd);
		
		// the oldest commands beyond the limit are folded into the tail state
		while (cmds.size() > MAX_UNDO_LEN) {
			// Example: with 100 entries, adding a non-caret command gives 101; one pass applies
			// entry 0 to the tail and removes it, leaving 100.
			tail = apply(tail, cmds.get(0));
			cmds = cmds.remove(0);
		}
		
		// Any new command empties the redo list, whichever user's entries it held.
		if (redo.size() > 0) {
			redo = new UndoCmds();
			undoQueue = undoQueue.setRedo(redo);
		}
		
		undoQueue = undoQueue.setTail(tail);
		undoQueue = undoQueue.setCmds(cmds);
	}

	// consecutive caret moves of the same user collapse into a single entry
	private UndoCmds addAndCompressSetCaret(UndoCmds cmds, UndoCmd cur) {
		UndoCmd last = cmds.size() == 0 ? null : cmds.get(cmds.size() - 1);
		if (last != null) {
			if (!last.getCmdKind().isReportCmd()) {
				throw Err.err();
			}
			if (cur.getCmdKind().isReportCmd()) {
				ReportCmd lastCmd = last.getCmdKind().asReportCmd();
				ReportCmd curCmd = cur.getCmdKind().asReportCmd();
				if (	last != null && 
						isCaretMove(lastCmd) && 
						isCaretMove(curCmd) && 
						UserIdGetter.getUserId(lastCmd).equals(UserIdGetter.getUserId(curCmd))
				) {
					// The earlier caret move is dropped rather than folded into the tail, so
					// replays after an undo skip it.
					cmds = cmds.remove(cmds.size() - 1);
				}
			}
		}
		cmds = cmds.add(cur);
		return cmds;
	}

	private boolean isCaretMove(ReportCmd cmd) {
		return (cmd.isSetCaret() || cmd.isSetCaretPos());
	}

	private ReportState apply(ReportState state, UndoCmd cmd) {
		if (!cmd.getCmdKind().isReportCmd()) {
			throw Err.err();
		}
		// Each step uses a fresh ReportApplierMM from the factory, seeded with the page breaks
		// stored in the entry.
		ReportApplierMM app = mmfactory.create(state.setPBreaks(cmd.getPbreaks()));
		app.getMM().invoke(cmd.getCmdKind().asReportCmd());
		return app.getValue();
	}

	private ReportState applyCmds(ReportState state, UndoCmds cmds) {
		for (int i = 0; i < cmds.size(); i++) {
			UndoCmd cmd = cmds.get(i);
			state = apply(state, cmd);
		}
		return state;
	}
	
	public void undo(String userId) {
		UndoCmds cmds = undoQueue.getCmds();
		UndoCmds redo = undoQueue.getRedo();
		if (cmds.size() == 0) {
			return;
		}
		// Only this user's latest entry is undone, even if entries from other users follow it.
		int lastIx = getLastUserCmd(userId, cmds);
		if (lastIx == -1) {
			return;
		}
		UndoCmd cmd = cmds.get(lastIx);
		redo = redo.add(cmd);
		cmds = cmds.remove(lastIx);
		// The current state is rebuilt by replaying every remaining entry from the tail, which can
		// mean up to 100 apply calls.
		cur = applyCmds(undoQueue.getTail(), cmds);
		markPBreaksDirty();
		undoQueue = undoQueue.setCmds(cmds);
		undoQueue = undoQueue.setRedo(redo);
	}
	
	private int getLastUserCmd(String userId, UndoCmds cmds) {
		int lastIx = cmds.size() - 1;
		for (; lastIx >= 0; lastIx--) {
			UndoCmd cmd = cmds.get(lastIx);
			if (!cmd.getCmdKind().isReportCmd()) {
				throw Err.err();
			}
			if (UserIdGetter.getUserId(cmd.getCmdKind().asReportCmd()).equals(userId)) {
				return lastIx;
			}
		}
		return -1;
	}
	
	public void redo(String userId) {
		UndoCmds cmds = undoQueue.getCmds();
		UndoCmds redo = undoQueue.getRedo();
		if (redo.size() == 0) {
			return;
		}
		int lastIx = getLastUserCmd(userId, redo);
		if (lastIx == -1) {
			return;
		}
		UndoCmd cmd = redo.get(lastIx);
		redo = redo.remove(lastIx);
		cmds = cmds.add(cmd);
		// Redo needs no replay: the entry is applied once on top of the current state.
		cur = apply(cur, cmd);
		markPBreaksDirty();
		undoQueue = undoQueue.setCmds(cmds);
		undoQueue = undoQueue.setRedo(redo);
	}
	
	private void markPBreaksDirty() {
		// Undo and redo both call this after changing the state, setting the first dirty page to
		// number 0.
		cur = cur.setPBreaks(cur.getPBreaks().setFirstDirty(FirstDirtyPageNr.createNumber(0)));
	}
	
}
