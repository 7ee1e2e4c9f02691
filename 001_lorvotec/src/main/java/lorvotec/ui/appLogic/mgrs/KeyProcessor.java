/*
 * Translates keyboard events from the editor UI into editing commands, document actions and UI
 * procedures. The full entry point first reads the logic option from the model. It then sends
 * ordinary keys straight to the logic command interface and routes special keys through a long
 * if-else chain. The reduced entry point ignores ordinary keys and reacts only to print and close
 * shortcuts. In both entry points, special keys are packed into a ShourtcutKey from their alt,
 * ctrl and shift flags and key code, and the first dictionary constant that matches decides the
 * action. Document actions pass through run, which fires a handler only while its action is
 * enabled.
 */
package lorvotec.ui.appLogic.mgrs;

import static lorvotec.ui.appLogic.mgrs.KeyDictionary.*;
import static ocean.common.Err.err;
import static ocean.common.Err.errM;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.types.CaretMove;
import lorvotec.logic.intf.types.ELKeyboardEvent;
import lorvotec.logic.intf.types.ParElem;
import lorvotec.logic.intf.types.SelectCaretMove;
import lorvotec.logic.intf.types.ShourtcutKey;
import lorvotec.logic.intf.types.SimpleCaretMove;
import lorvotec.ui.appLogic.mgrs.operations.CutAndPasteOperations;
import lorvotec.ui.appLogic.mgrs.operations.SimpleOperations;
import lorvotec.ui.compLib.base.Action;

import ocean.common.Proc;
import ocean.models.Model;

/**
 * Holds only static methods and no fields, so nothing carries over between events; callers pass
 * every collaborator in again on each call.
 */
public class KeyProcessor {
    /**
     * Handles one keyboard event for an open editing session, forwarding to processSpecialKey for
     * anything that is not an ordinary key.
     */
    public static void processKey(
            LogicCmd.MMIntf logicMM,

            Model logicM,

            ELKeyboardEvent evt,
            SimpleOperations simpleOperations,
            CutAndPasteOperations cutAndPasteOps,
            DocumentMgr docMgr,
            Proc searchProc,
            Proc printProc,
            Proc gotoProc,
            Proc printPreviewProc,
            Proc insertChartProc,
            Proc changeFontProc,
            Action refreshAction,
            Proc showHelpProc
    ) {
        // Computed once, before the event is inspected, so every branch below sees the same
        // answer; an option that is neither logic nor none throws here and aborts the event.
        final boolean isLogic = isLogicOptionIsLogic(logicM);

        ELKeyboardEvent lastKeyEvent = evt;
                // Ordinary keys go straight to the logic interface, but only when the option is
                // logic; with none they are dropped with no error.
                if (lastKeyEvent.isOrdinary()) {
                    if(isLogic) {
                        logicMM.processKey(lastKeyEvent.asOrdinary());
                    }
                } else if (lastKeyEvent.isSpecial()) {
                    // Packing the three modifier flags and the key into one value lets each branch
                    // of the special-key chain test a single eq call against a dictionary
                    // constant.
                    final ShourtcutKey key =
                            ShourtcutKey.create(
                            lastKeyEvent.asSpecial().getAlt(),
                            lastKeyEvent.asSpecial().getCtrl(),
                            lastKeyEvent.asSpecial().getShift(),
                            lastKeyEvent.asSpecial().getKey()
                            );

                    processSpecialKey(
                            logicMM,
                            simpleOperations,
                            cutAndPasteOps,
                            docMgr,
                            searchProc,
                            printProc,
                            gotoProc,
                            printPreviewProc,
                            insertChartProc,
                            changeFontProc,
                            refreshAction,
                            showHelpProc,
                            key, isLogic);
                } else {
                    // Reached only when an event is neither ordinary nor special; unlike the
                    // reduced entry point, the error carries no event detail.
                    throw err();
                }
    }


    /**
     * Reduced entry point that needs only a print and an exit procedure. Ordinary keys are ignored
     * here regardless of any logic option.
     */
    public static void processKey(ELKeyboardEvent evt, Proc printProc, Proc exitProc) {
        if (evt.isOrdinary()) {
            //do nothing.
        } else if (evt.isSpecial()) {
            final ShourtcutKey key =
                    ShourtcutKey.create(
                            evt.asSpecial().getAlt(),
                            evt.asSpecial().getCtrl(),
                            evt.asSpecial().getShift(),
                            evt.asSpecial().getKey()
                    );
            processSpecialKey(key, printProc, exitProc);
        } else {
            // The event is passed to errM so the failure carries the unexpected event.
            throw errM(evt);
        }
    }

    /**
     * Both CLOSE_DOCUMENT and F4_WITH_CTRL run exitProc, so in this mode a close shortcut exits.
     * Every other key, including all those the full chain handles, is ignored.
     */
    private static void processSpecialKey(ShourtcutKey key, Proc printProc, Proc exitProc) {

        if ( key.eq(PRINT)) {
            printProc.run();
        }
        else if ( key.eq(CLOSE_DOCUMENT)) {
            exitProc.run();
        }
        else if (key.eq(F4_WITH_CTRL)) {
            exitProc.run();
        }
    }

    /**
     * Branches are tested top to bottom and only the first match runs. Most branches also require
     * isLogic. Only NEW_DOCUMENT, OPEN_DOCUMENT, F12_WITH_CTRL and F1 act when the option is none.
     * A key that matches but fails its isLogic test keeps falling through later tests and ends in
     * the empty else.
     */
    private static void processSpecialKey(
            LogicCmd.MMIntf logicMM,

            SimpleOperations operationsLogic,

            CutAndPasteOperations cutAndPasteOps,

            DocumentMgr docMgr,

            Proc searchProc,
            Proc printProc,

            Proc gotoProc,

            Proc printPreviewProc,

            Proc insertChartProc,

            Proc changeFontProc,

            Action refreshAction,

            Proc showHelpProc,

            ShourtcutKey key,
            boolean isLogic
    ) {

        if ( key.eq(SELECT_ALL) && isLogic ) {
            logicMM.selectAll();
        }
        else if ( key.eq(COPY) && isLogic ) {
            cutAndPasteOps.doCopy();
        }
        else if ( key.eq(PASTE) && isLogic ) {
            // Passes false to doPaste; INSERT_WITH_SHIFT further down makes the identical call, so
            // both shortcuts paste the same way.
            cutAndPasteOps.doPaste(false);
        }
        else if ( key.eq(UNDO) && isLogic ) {
            logicMM.undo();
        }
        else if ( key.eq(REDO) && isLogic ) {
            logicMM.redo();
        }
        else if ( key.eq(NEW_DOCUMENT) ) {
            // Goes through run so the shortcut obeys the action's enabled state rather than
            // calling its handler directly.
            run(docMgr.newGrsAction);
        }
        else if ( key.eq(PRINT) && isLogic ) {
            printProc.run();
        }
        else if ( key.eq(OPEN_DOCUMENT) ) {
            run(docMgr.openGrsAction);
        }
        else if ( key.eq(F12_WITH_CTRL) ) {
            run(docMgr.openGrsAction);
        }
        else if ( key.eq(SAVE_DOCUMENT) && isLogic ) {
            run(docMgr.saveGrsAction);
        }
        else if ( key.eq(F12) && isLogic ) {
            // The save-as action may be absent; when it is null, F12 does nothing instead of
            // throwing.
            final Action actOrNull =
                    docMgr.saveAsGrsActionOrNull;

            if (actOrNull != null) {
                run(actOrNull);
            }
            else {
				//do nothing.
            }
        }
        else if ( key.eq(F2_WITH_CTRL) && isLogic ) {
            printPreviewProc.run();
        }
        else if ( key.eq(FONT) && isLogic ) {
            changeFontProc.run();
        }
        else if ( key.eq(F11) && isLogic ) {
            insertChartProc.run();
        }
        else if ( key.eq(F5) && isLogic ) {
            run(refreshAction);
        }
        else if ( key.eq(F1) ) {
            showHelpProc.run();
        }
        else if ( key.eq(CLOSE_DOCUMENT) && isLogic ) {
            run(docMgr.closeGrsAction);
        }
        else if ( key.eq(F4_WITH_CTRL) && isLogic ) {
            run(docMgr.closeGrsAction);
        }
        else if ( key.eq(CUT) && isLogic ) {
            cutAndPasteOps.doCut();
        }
        else if ( key.eq(BOLD) && isLogic ) {
            operationsLogic.changeBoldStyle();
        }
        else if ( key.eq(ITALIC) && isLogic ) {
            operationsLogic.changeItalicStyle();
        }
        else if ( key.eq(UNDERLINE) && isLogic ) {
            operationsLogic.changeUnderlineStyle();
        }
        else if ( key.eq(LEFT_ALIGN) && isLogic ) {
            operationsLogic.alignLeft();
        }
        else if ( key.eq(RIGHT_ALIGN) && isLogic ) {
            operationsLogic.alignRight();
        }
        else if ( key.eq(CENTER) && isLogic ) {
            operationsLogic.alignCenter();
        }
        else if ( key.eq(JUSTIFY) && isLogic ) {
            operationsLogic.justify();
        }
        else if ( key.eq(KEY_UP_WITH_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createSelect(SelectCaretMove.createUp())
            );
        }
        else if ( key.eq(KEY_UP_WITH_CTRL_SHIFT) && isLogic ) {
            // Ctrl+Shift+Up builds the same selection move as Shift+Up, and Ctrl+Up below matches
            // plain Up, so Ctrl adds nothing for vertical moves.
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createUp())
            );
        }
        else if ( key.eq(KEY_UP) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createMove(SimpleCaretMove.createUp())
            );
        }
        else if ( key.eq(KEY_UP_WITH_CTRL) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createUp())
            );
        }
        else if ( key.eq(TAB) && isLogic ) {
            // Tab inserts a horizontal-tab paragraph element into the document.
            logicMM.processParElem(ParElem.createHTab());
        }
        else if ( key.eq(SPACEBAR_WITH_SHIFT) && isLogic ) {
            // All three spacebar variants send the same single-space string, so Shift and
            // Ctrl+Shift make no difference to the inserted text.
            logicMM.processKey(" ");
        }
        else if ( key.eq(SPACEBAR_WITHOUT_SHIFT) && isLogic ) {
            logicMM.processKey(" ");
        }
        else if ( key.eq(SPACEBAR_WITH_CTRL_SHIFT) && isLogic ) {
            logicMM.processKey(" ");
        }
        else if ( key.eq(RIGHT_WITH_SHIFT) && isLogic ) {
            // Shift wraps the move in createSelect so the selection extends; without Shift,
            // createMove only moves the caret.
            logicMM.processCaretMove(
                CaretMove.createSelect(SelectCaretMove.createRight())
            );
        }
        else if ( key.eq(RIGHT) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createMove(SimpleCaretMove.createRight())
            );
        }
        else if ( key.eq(RIGHT_WITH_CTRL_SHIFT) && isLogic ) {
            // Adding Ctrl switches from character steps to word steps: NextWord here and PrevWord
            // for the left arrow below.
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createNextWord())
            );
        }
        else if ( key.eq(RIGHT_WITH_CTRL) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createNextWord())
            );
        }
        else if ( key.eq(PAGE_UP) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createPageUp())
            );
        }
        else if ( key.eq(PAGE_UP_WITH_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createPageUp())
            );
        }
        else if ( key.eq(PAGE_UP_WITH_CTRL_SHIFT) && isLogic ) {
            // Ctrl+Shift+PageUp gives the same selection as Shift+PageUp; PageDown below follows
            // the same pattern.
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createPageUp())
            );
        }
        else if ( key.eq(PAGE_DOWN) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createPageDown())
            );
        }
        else if ( key.eq(PAGE_DOWN_WITH_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createPageDown())
            );
        }
        else if ( key.eq(PAGE_DOWN_WITH_CTRL_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createPageDown())
            );
        }
        else if ( key.eq(LEFT_WITH_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createSelect(SelectCaretMove.createLeft())
            );
        }
        else if ( key.eq(LEFT) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createLeft())
            );
        }
        else if ( key.eq(LEFT_WITH_CTRL) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createPrevWord())
            );
        }
        else if ( key.eq(LEFT_WITH_CTRL_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createPrevWord())
            );
        }
        else if ( key.eq(INSERT_WITH_CTRL) && isLogic ) {
            // Ctrl+Insert copies exactly like COPY, giving a second shortcut for the same
            // operation.
            cutAndPasteOps.doCopy();
        }
        else if ( key.eq(INSERT_WITH_SHIFT) && isLogic ) {
            cutAndPasteOps.doPaste(false);
        }
        else if ( key.eq(HOME_WITH_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createSelect(SelectCaretMove.createHome())
            );
        }
        else if ( key.eq(HOME_WITH_CTRL) && isLogic ) {
            // Ctrl+Home jumps to DocBegin, while plain Home further down uses createHome; Shift on
            // either variant turns the move into a selection.
            logicMM.processCaretMove(
                CaretMove.createMove(SimpleCaretMove.createDocBegin())
            );
        }
        else if ( key.eq(HOME_WITH_CTRL_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createSelect(SelectCaretMove.createDocBegin())
            );
        }
        else if ( key.eq(HOME) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createMove(SimpleCaretMove.createHome())
            );
        }
        else if ( key.eq(ENTER) && isLogic ) {
            // The three Enter variants insert different paragraph elements: plain Enter a new
            // line, Shift+Enter a break, Ctrl+Enter a page break.
            logicMM.processParElem(ParElem.createNewLine());
        }
        else if ( key.eq(ENTER_WITH_SHIFT) && isLogic ) {
            logicMM.processParElem(ParElem.createBr());
        }
        else if ( key.eq(ENTER_WITH_CTRL) && isLogic ) {
            logicMM.processParElem(ParElem.createPageBr());
        }
        else if ( key.eq(END) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createEnd())
            );
        }
        else if ( key.eq(END_WITH_CTRL) && isLogic ) {
            // Ctrl+End mirrors Ctrl+Home and targets DocEnd instead of End.
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createDocEnd())
            );
        }
        else if ( key.eq(END_WITH_CTRL_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createDocEnd())
            );
        }
        else if ( key.eq(END_WITH_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createSelect(SelectCaretMove.createEnd())
            );
        }
        else if ( key.eq(DOWN) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createMove(SimpleCaretMove.createDown())
            );
        }
        else if ( key.eq(DOWN_WITH_CTRL) && isLogic ) {
            // Ctrl+Down repeats plain Down, and Ctrl+Shift+Down below repeats Shift+Down.
            logicMM.processCaretMove(
                    CaretMove.createMove(SimpleCaretMove.createDown())
            );
        }
        else if ( key.eq(DOWN_WITH_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                CaretMove.createSelect(SelectCaretMove.createDown())
            );
        }
        else if ( key.eq(DOWN_WITH_CTRL_SHIFT) && isLogic ) {
            logicMM.processCaretMove(
                    CaretMove.createSelect(SelectCaretMove.createDown())
            );
        }
        else if ( key.eq(DELETE) && isLogic ) {
            // Plain Delete and Backspace go to the logic interface, while Shift+Delete below is
            // routed to doCut like CUT.
            logicMM.processDelete();
        }
        else if ( key.eq(DELETE_WITH_SHIFT) && isLogic ) {
            cutAndPasteOps.doCut();
        }
        else if ( key.eq(BACKSPACE) && isLogic ) {
            logicMM.processBackspace();
        }
        else if ( key.eq(SEARCH) && isLogic ) {
            // Search and goto are UI procedures rather than logic commands, but they still require
            // the logic option.
            searchProc.run();
        }
        else if ( key.eq(GOTO) && isLogic ) {
            gotoProc.run();
        }
        else {
			//do nothing.
        }
    }


    /**
     * Runs the handler only when enabled yields true. A disabled action is skipped with no error,
     * so no shortcut bypasses an action's enabled state.
     */
    private static void run(Action act) {
        if (act.enabled.get().equals(true)) {
            act.handler.run();
        }
    }
    
    
    /**
     * Casts the model's value to ExtLogic and reads its LogicOption. For example, a logic option
     * returns true and a none option returns false. Any other option throws through err, so
     * callers never receive a default value.
     */
    private static boolean isLogicOptionIsLogic(Model logicM) {
        final LogicOption logic = ((ExtLogic)logicM.get()).getLogicOption();

        if (logic.isLogic()) {
            return true;
        }
        else if (logic.isNone()) {
            return false;
        }
        else {
            throw err();
        }
    }
}
