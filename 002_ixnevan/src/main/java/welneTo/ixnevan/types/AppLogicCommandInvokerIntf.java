package welneTo.ixnevan.types;

import ixnevan.AppLogicExtCmd;
import ixnevan.AppState;
import ixnevan.SelectFileCmd;
import ixnevan.lorvotec.LorvotecPluginEvent;

/**
 * One handler per AppLogicCmd variant. AppLogicIxnevan calls exactly one of them for each command
 * and returns the state that handler gives back.
 */
public interface AppLogicCommandInvokerIntf {

    AppState run(AppState state, AppLogicExtCmd.MMIntf deliverer);

    AppState close(AppState state, AppLogicExtCmd.MMIntf deliverer);

    AppState setPdfOutput(AppState state, AppLogicExtCmd.MMIntf deliverer);

    AppState setHtmlOutput(AppState state, AppLogicExtCmd.MMIntf deliverer);

    AppState setXlsOutput(AppState state, AppLogicExtCmd.MMIntf deliverer);

    AppState generateRequest(AppState state, AppLogicExtCmd.MMIntf deliverer);

    AppState reportGenerated(AppState state, LorvotecPluginEvent reportGenerated, AppLogicExtCmd.MMIntf deliverer);

    AppState reportFileCmd(AppState state, SelectFileCmd reportFileCmd, AppLogicExtCmd.MMIntf deliverer);

    AppState xmlFileCmd(AppState state, SelectFileCmd xmlFileCmd, AppLogicExtCmd.MMIntf deliverer);

    AppState xsdFileCmd(AppState state, SelectFileCmd xsdFileCmd, AppLogicExtCmd.MMIntf deliverer);

    AppState outputFileCmd(AppState state, SelectFileCmd outputFileCmd, AppLogicExtCmd.MMIntf deliverer);

    /**
     * Unlike the other handlers, the deliverer comes before the payload here. AppLogicIxnevan
     * passes the arguments in this order.
     */
    AppState messageDialogClosed(AppState state, AppLogicExtCmd.MMIntf deliverer, String messageDialogClosed);

}
