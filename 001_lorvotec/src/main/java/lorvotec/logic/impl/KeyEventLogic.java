package lorvotec.logic.impl;

import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.LogicErr;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ParElem;
import lorvotec.logic.intf.types.RemoteCmd;
import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.types.ExecuteCmd;
import lorvotec.logic.types.LogicCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

/**
 * Logika zpracování (některých) událostí od klávesnice.
 */
public class KeyEventLogic {

    /**
     * Source of the current selection and the insert font for every command built here.
     */
    private final ManipInfo manip;

    /**
     * Konstruktor.
     * @param manip Manipulátor report schématu.
     */
    public KeyEventLogic(ManipInfo manip) {
        this.manip=manip;
    }

    /**
     * Zpracuj událost ze stisknuté klávesnice.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @param text Text k vložení (ordinární znak).
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    public ExecuteCmd processKey(ERSchema schema, ELState els, String text) {
        // Validation runs before any command is built, so a rejected string produces no server
        // command. An empty string passes, because the loop never runs.
        ensureOrdinary(text);
        return processOrdinaryKey(schema, els, text);
    }

    /**
     * Ensure chars are "ordinary" (not to handle arrow key etc.).
     * @param text Checked text.
     */
    private void ensureOrdinary(String text) {
        for (int i=0;i<text.length();i++) {
            // Characters below a space (U+0020), such as '\n' or '\t', are rejected here. Line
            // breaks, page breaks and tabs reach the report only as paragraph elements through
            // insertParElem.
            LogicErr.ensure(text.charAt(i)>=' ');
        }
    }

    /**
     * Zpracuj DEL klávesu.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    public ExecuteCmd processDeleteKey(ERSchema schema, ELState els) {

        RSChartElemPtr chartElemPtr=ELStateHelper.getChartSelection(els);
        // A chart element selection takes precedence: in that case the text selection is never
        // read.
        if (chartElemPtr.isChartElemPlace()) { // v modu smazani prvku grafu
            return processDeleteChartElem(els,chartElemPtr);
        } else {
            RSSel sel=manip.getSel(ELStateHelper.getReportWithData(els),ELStateHelper.getCaretPos(els));
            // A collapsed selection sends a plain delete. A range is removed by a cut with the
            // flag set, the same command BACKSPACE sends for a range.
            if (sel.isCaret()) { // sem caret
                return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
                    ReportCmd.mkDelete(els.getUserId(),schema)));
            } else {  // nyni je selection
                return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
                    ReportCmd.mkCut(els.getUserId(),schema,true)));
            }
            
        }
    }

    /**
     * Zpracuj DEL klávesu když je vybráný element grafu.
     */
    private ExecuteCmd processDeleteChartElem(ELState els,RSChartElemPtr chartElemPtr) {
        // The chart selection is cleared locally in the same ExecuteCmd that deletes the element.
        // That way the editor is not left pointing at an element the server removes.
        LogicCmds cmds=LogicCmds.EMPTY;
        // zrus vyber grafu
        cmds=cmds.add(LogicCmd.createSetChartSelection(RSChartElemPtr.createNone()));
        // smaz element
        return ExecuteCmd.create(cmds,RemoteCmd.createReportCmd(
             ReportCmd.mkDeleteChartElem(els.getUserId(),chartElemPtr)));
    }

    /**
     * Zpracuj BACK SPACE klávesu.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    public ExecuteCmd processBackspaceKey(ERSchema schema, ELState els) {
        RSSel sel=manip.getSel(ELStateHelper.getReportWithData(els),ELStateHelper.getCaretPos(els));
        // Only the caret case differs from DEL (backspace instead of delete). A range is cut
        // identically by both keys.
        if (sel.isCaret()) { // sem caret
            return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
                ReportCmd.mkBackspace(els.getUserId(),schema)));
        } else { // selection je
            return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
                ReportCmd.mkCut(els.getUserId(),schema,true))); // true=> smaz query
        }
    }
    /**
     * Zpracuj NEW LINE.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    private ExecuteCmd processNewLineKey(ERSchema schema, ELState els) {
        // The new element takes the current insert font, so it matches the text typed at the same
        // place.
        NewElemStyle style=manip.getInsertFont(els);
        return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
            ReportCmd.mkInsertNewLine(els.getUserId(),schema,style)));
    }
    /**
     * Zpracuj PAGE BR (podle {@link ELState}u).
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    private ExecuteCmd processPageBrKey(ERSchema schema, ELState els) {
        // A page break is ignored while a header or footer is edited. No local commands are sent
        // and the remote command is null, so callers must accept a null remote command.
        if (ELStateHelper.isHeaderFooterEdited(els)) {
            return ExecuteCmd.create(LogicCmds.EMPTY,null);
        } else {
            NewElemStyle style=manip.getInsertFont(els);
            return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
                ReportCmd.mkInsertPageBr(els.getUserId(),schema,style)));
        }
    }
    /**
     * Zpracuj BR.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    private ExecuteCmd processBrKey(ERSchema schema, ELState els) {
        NewElemStyle style=manip.getInsertFont(els);
        return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
            ReportCmd.mkInsertBr(els.getUserId(),schema,style)));
    }
    /**
     * Zpracuj NBSP.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    private ExecuteCmd processNbspKey(ERSchema schema, ELState els) {
        NewElemStyle style=manip.getInsertFont(els);
        return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
            ReportCmd.mkInsertNbsp(els.getUserId(),schema,style)));
    }
    /**
     * Zpracuj TAB.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    private ExecuteCmd processTabKey(ERSchema schema, ELState els) {
        NewElemStyle style=manip.getInsertFont(els);
        return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
                ReportCmd.mkInsertHTab(els.getUserId(),schema,style)));
    }
    
    /**
     * Zpracuj ordinární znak.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    private ExecuteCmd processOrdinaryKey(ERSchema schema, ELState els,String text) {
        return insertCharacter(schema, els, text);
    }


    /**
     * Vlož znak.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @param text Txt k vložení.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    private ExecuteCmd insertCharacter(ERSchema schema, ELState els, String text) {
        // The font is read at insertion time from the editor state, not cached.
        NewElemStyle style=manip.getInsertFont(els);
        return insertCharWithFont(schema,els,text,style);
    }
    
    /**
     * Vlož znak daného fontu
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @param text Text.
     * @param style Styl.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    private ExecuteCmd insertCharWithFont(ERSchema schema,ELState els,String text,NewElemStyle style) {
        return ExecuteCmd.create(LogicCmds.EMPTY,RemoteCmd.createReportCmd(
                ReportCmd.mkInsertChar(els.getUserId(),schema,text,style)));
    }
    /**
     * Vlož paragraf element.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @param elem Relevantní element
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    public ExecuteCmd insertParElem(ERSchema schema,ELState els,ParElem elem) {
        // Checks run in this order and the first match wins. Any other element kind throws rather
        // than being ignored.
        if (elem.isBr()) { return processBrKey(schema, els); }
        else if (elem.isNewLine()) { return processNewLineKey(schema, els); }
        else if (elem.isPageBr()) { return processPageBrKey(schema, els); }
        else if (elem.isNbsp()) { return processNbspKey(schema, els); }
        else if (elem.isHTab()) { return processTabKey(schema, els); }
        else
            throw LogicErr.err("not implemented");
    }
}
