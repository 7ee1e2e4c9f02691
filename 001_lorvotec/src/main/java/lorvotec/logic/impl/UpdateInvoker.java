/*
 * Applies one LogicCmd to the editor state and returns the resulting ELState. apply tests the
 * command kind in a fixed chain and stores the command's payload through the matching setter. For
 * kinds whose change affects output, it then hands the new state to the shared Updating object to
 * recompute the drawing, the report and caret position, the operation or the view. Each setter's
 * result is reassigned to els before that call, so the recomputation sees the value just set.
 * Closing the context menu, highlighting a selection and setting all visual flags at once go
 * through private helpers.
 */
package lorvotec.logic.impl;

import lorvotec.config.VisualFlags;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.CaretPosArray;
import lorvotec.geom.intf.types.VisibleSelections;
import lorvotec.geom.intf.types.VisibleSelectionsDict;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.ContextMenuInternalState;
import lorvotec.logic.intf.types.ELOptions;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.types.LogicCmd;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;

import ocean.common.Err;

public class UpdateInvoker {
    /**
     * Supplied once by the constructor and used for every recomputation that apply triggers.
     */
    private final Updating upd;
    
    public UpdateInvoker(Updating upd) {
        this.upd=upd;
    }
    
    public ELState apply(ELState els, LogicCmd cmd) {
        if (cmd.isSetMouseCursor()) {
            els=els.setMouseCursor(cmd.asSetMouseCursor());
        } else if (cmd.isSetDrag()) {
        	els=els.setDrag(cmd.asSetDrag());        	
        	els=upd.updateDrawing(els);
        } else if (cmd.isSetWalk()) {
        	els=els.setWalk(cmd.asSetWalk());        	
        } else if (cmd.isSetDraggedContent()) {
        	els=els.setDraggedContent(cmd.asSetDraggedContent());
        } else if (cmd.isSetStyle()) {
            els=els.setStyle(cmd.asSetStyle());
        } else if (cmd.isSetData()) {
        	els=els.setData(cmd.asSetData());
        	// Replacing the data changes the report content, so the report and caret positions are
        	// rebuilt; SetSimpleDict is followed by the same call.
        	els = upd.updateReportAndCaretPos(els, false);
        } else if (cmd.isSetBdLine()) {
        	BdStyle bd = els.getBdStyle().setBdLine(cmd.asSetBdLine());
        	els=els.setBdStyle(bd);
        } else if (cmd.isToggleShowSpecialSigns()) {
        	els=els.setOptions(els.getOptions().setShowSpecialSigns(!els.getOptions().getShowSpecialSigns()));
        	els=upd.updateDrawing(els);
        } else if (cmd.isToggleShowTableLines()) {
        	boolean stl = els.getOptions().getShowTableLines(); 
        	els=els.setOptions(els.getOptions().setShowTableLines(!stl));
        	els=upd.updateDrawing(els);
        } else if (cmd.isToggleShowAllVariables()) {
            boolean sav = els.getOptions().getShowAllVariables(); 
            els=els.setOptions(els.getOptions().setShowAllVariables(!sav));
            els=upd.updateDrawing(els);
        } else if (cmd.isToggleShowFormulas()) {
            boolean sf = els.getOptions().getShowFormulas(); 
            els=els.setOptions(els.getOptions().setShowFormulas(!sf));
            // Showing formulas goes through updateOperation rather than only updateDrawing, unlike
            // the other display toggles.
            els=upd.updateOperation(els);
        } else if (cmd.isUpdateView()) {
            els=upd.updateView(els);
        } else if (cmd.isUpdateOperation()) {
            els=upd.updateOperation(els);
        } else if (cmd.isSetClipboard()) {
        	els=els.setClipboard(cmd.asSetClipboard());
        } else if (cmd.isSetCaretPosDict()) {
        	ReportState rs=els.getState();
        	rs=rs.setCarets(cmd.asSetCaretPosDict());
        	els=els.setState(rs);        	
        } else if (cmd.isSetUserId()) {
        	els=els.setUserId(cmd.asSetUserId());        	
        } else if (cmd.isSetViewportWindow()) {
        	els = upd.setViewportWindow(els, cmd.asSetViewportWindow());
        } else if (cmd.isResetState()) {
        	// ResetState carries a complete ELState that replaces the current one, discarding
        	// every earlier change.
        	els=cmd.asResetState();
        } else if (cmd.isSetAutoScroll()) {
        	els=els.setAutoscroll(cmd.asSetAutoScroll());         	
        } else if (cmd.isSetReportState()) {
        	els=els.setState(cmd.asSetReportState());
        } else if (cmd.isOpenContextMenu()) {
        	els=upd.updateContextMenu(els, cmd.asOpenContextMenu());
        } else if (cmd.isCloseContextMenu()) {
            // The menu is closed only when the close request comes from the location stored for
            // it; otherwise the state is left unchanged.
            if (needClose(els.getContextMenuState(), cmd.asCloseContextMenu())) {
                els=els.setContextMenuState(ContextMenuInternalState.createClosed()); 
            }
        } else if (cmd.isFind()) {
        	// Find only re-runs the caret update on the current state; no payload is read from the
        	// command.
        	els=upd.updateCaret(els);
        } else if (cmd.isSetSimpleDict()) {
            els = els.setSimpleDict(cmd.asSetSimpleDict());
            els = upd.updateReportAndCaretPos(els, false);
        } else if (cmd.isSetGoToCaret()) {
            els = ELStateHelper.setGoToCaret(els, cmd.asSetGoToCaret());
        } else if (cmd.isSetChartSelection()) {
            RSChartElemPtr chartSelection = cmd.asSetChartSelection();
            els = ELStateHelper.setChartSelection(els, chartSelection);
        } else if (cmd.isSelectCondSel()) {
            els = highlightSelection(els, cmd.asSelectCondSel());
            els = upd.updateDrawing(els);
        } else if (cmd.isSelectRptLink()) {
            els = highlightSelection(els, cmd.asSelectRptLink());
            els = upd.updateDrawing(els);
        } else if (cmd.isSetVisualFlags()) {
            els = setVisualFlags(els, cmd.asSetVisualFlags());
            // The four flags are set together and only redrawn, whereas toggling formulas on its
            // own runs updateOperation.
            els = upd.updateDrawing(els);
        } else {
            // Any command kind not handled above fails rather than being ignored.
            throw Err.errM(cmd);
        }
        return els;
    }
    
    /**
     * A closed menu needs no closing. An opening or opened menu is closed only if its stored
     * location equals loc. Any other menu state throws.
     */
    private boolean needClose(ContextMenuInternalState ctxMS, Pnt loc) {
    	if (ctxMS.isClosed()) {
    		return false;
    	}
    	if (ctxMS.isOpening()) {
    		return ctxMS.asOpening().getLoc().eq(loc);
    	} 
    	if (ctxMS.isOpened()) {
    		return ctxMS.asOpened().getLoc().eq(loc);    		
    	}
    	throw Err.errM(ctxMS);
    }
    
    /**
     * Marks resPos as the current user's visible selection. A VisibleSelections holding just that
     * position is put into the report state's dictionary, and the updated report state is stored
     * back into els.
     */
    private ELState highlightSelection(ELState els, CaretPos resPos) {
        ReportState state = els.getState();
        VisibleSelectionsDict visSel =  state.getVisibleSelection();
        VisibleSelections vSel = VisibleSelections.create(els.getUserId(), CaretPosArray.EMPTY.add(resPos));
        visSel = visSel.put(vSel);
        state = state.setVisibleSelection(visSel);
        return els.setState(state);
    }  
    
    /**
     * Copies the four display flags from vf in one step, overwriting whatever values the toggles
     * set before.
     */
    private ELState setVisualFlags(ELState els, VisualFlags vf) {
        ELOptions opts = els.getOptions();
        opts = opts.setShowAllVariables(vf.getShowAllVariables()).setShowFormulas(vf.getShowFormulas()).setShowSpecialSigns(vf.getShowSpecialSigns()).setShowTableLines(vf.getShowTableLines());
        return els.setOptions(opts);
    }
}
