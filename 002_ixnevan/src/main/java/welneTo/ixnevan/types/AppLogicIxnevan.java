/*
 * Builds an AppLogicIxnevanIntf that routes each AppLogicCmd to the matching handler of an
 * AppLogicCommandInvokerIntf. The returned object keeps no state of its own. The state, the
 * deliverer and any payload taken from the command go straight to the handler, and the state that
 * handler returns is the result.
 */
package welneTo.ixnevan.types;

import ixnevan.AppLogicCmd;
import ixnevan.AppLogicExtCmd;
import ixnevan.AppState;

import ocean.common.Err;

public class AppLogicIxnevan {

    public static AppLogicIxnevanIntf create(final AppLogicCommandInvokerIntf invoker) {
        return new AppLogicIxnevanIntf() {
            @Override
            public AppState invoke(AppState state, AppLogicCmd cmd, AppLogicExtCmd.MMIntf deliverer) {
                // The checks run in a fixed order and the first matching variant wins. A new
                // AppLogicCmd variant needs a branch here and a method on the invoker, or it falls
                // through to the throw.
                if(cmd.isRun()) {
                    return invoker.run(state, deliverer);
                }

                else if(cmd.isClose()) {
                    return invoker.close(state, deliverer);
                }

                else if(cmd.isSetPdfOutput()) {
                    return invoker.setPdfOutput(state, deliverer);
                }

                else if(cmd.isSetHtmlOutput()) {
                    return invoker.setHtmlOutput(state, deliverer);
                }

                else if(cmd.isSetXlsOutput()) {
                    return invoker.setXlsOutput(state, deliverer);
                }

                else if(cmd.isGenerateRequest()) {
                    return invoker.generateRequest(state, deliverer);
                }

                else if(cmd.isReportGenerated()) {
                    // Variants that carry a payload are unwrapped with the matching as method
                    // before dispatch.
                    return invoker.reportGenerated(state, cmd.asReportGenerated(), deliverer);
                }

                else if(cmd.isReportFileCmd()) {
                    return invoker.reportFileCmd(state, cmd.asReportFileCmd(), deliverer);
                }

                else if(cmd.isXmlFileCmd()) {
                    return invoker.xmlFileCmd(state, cmd.asXmlFileCmd(), deliverer);
                }

                else if(cmd.isXsdFileCmd()) {
                    return invoker.xsdFileCmd(state, cmd.asXsdFileCmd(), deliverer);
                }

                else if(cmd.isOutputFileCmd()) {
                    return invoker.outputFileCmd(state, cmd.asOutputFileCmd(), deliverer);
                }

                else if(cmd.isMessageDialogClosed()) {
                    return invoker.messageDialogClosed(state, deliverer, cmd.asMessageDialogClosed());

                } else {
                    // This is reached only when no is check matches, and the command goes to errM.
                    throw Err.errM(cmd);
                }
            }
        };
    }

}
