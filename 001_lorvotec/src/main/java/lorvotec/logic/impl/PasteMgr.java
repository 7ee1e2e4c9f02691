/*
 * Turns clipboard data into an RSClipboard and wraps it in a single paste ReportCmd for the
 * server, with no local logic commands. The editor's own clipboard is used as is, HTML is imported
 * by geom at the selection under the caret, and plain text is converted using the current insert
 * font. That same insert font also goes into the paste command.
 */
package lorvotec.logic.impl;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.RemoteCmd;
import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.types.ExecuteCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.manip.ManipFactory;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

import ocean.common.Err;

/**
 * Zpracovávač příkazu PASTE.
 */
public class PasteMgr {
    /** Report schéma manipulátor. */
    private final ManipInfo manip;
    /** Reportový mechanismus. */
    private final Geom geom;

    public PasteMgr(ManipInfo manip,Geom geom) {
        this.manip=manip;
        this.geom=geom;
    }

    /**
     * Základní operace PASTE.
     * Provede současně akce jak lokální tak ReportCmd serveru.
     * @param schema Relevantní ER schéma.
     * @param els Stav editoru.
     * @param data Data ze schránky k vložení.
     * @param remapper Přemapovávač selekcí.
     * @return {@link lorvotec.logic.intf.types.ELState}+příkazy pro server.
     */
    public ExecuteCmd paste(ERSchema schema,ELState els, ClipboardDataToPaste data,SelectedRemapperArray remapper) {
        // Stays EMPTY on every path, so the paste changes editor state only through the server
        // command.
        LogicCmds lCmds=LogicCmds.EMPTY;
        RSClipboard clipboard;
        if (data.isOwn()) {
            // jen schranka v editoru
            clipboard=data.asOwn();
        } else if (data.isHtml()) {
            // html
            ReportSchema report=els.getState().getReport();
            // This local ManipInfo hides the field and is used only to find the selection for the
            // HTML import; its scope ends with this branch.
            ManipInfo manip=new ManipInfo(ManipFactory.create(),geom);
            // Builds a normal data mode from the editor's data and simple dictionary, so the
            // selection is resolved against the report as filled with current data.
            DataMode dataMode=DataMode.create(
                    DataModeKind.createNormal(),DataModeBody.createData(els.getData()),els.getSimpleDict());
            RSSel rsSel=manip.getSel(ReportWithData.create(els.getState().getReport(),dataMode),
                    ELStateHelper.getCaretPos(els));
            clipboard=geom.tryImportHtml(report,rsSel,data.asHtml());
            // tryImportHtml gives null when the HTML cannot be imported; the paste then goes ahead
            // with an empty clipboard after an info message instead of failing.
            if (clipboard==null) {
                Err.info("Wrong Html");
                clipboard=RSClipboard.createEmpty();
            }
        } else if (data.isTxt()) {
            // text
            clipboard=TxtConverter.convertTxtToRSClipboard(data.asTxt(),manip.getInsertFont(els));
        } else {
            // Any data kind other than own, HTML or text is rejected with an error carrying the
            // data.
            throw Err.errM(data);
        }
        // Here manip is the field again, so the insert font comes from the shared manipulator, not
        // the one made for HTML.
        return ExecuteCmd.create(lCmds,RemoteCmd.createReportCmd(
                ReportCmd.mkPaste(els.getUserId(),schema,clipboard,remapper,manip.getInsertFont(els))));
    }
}
