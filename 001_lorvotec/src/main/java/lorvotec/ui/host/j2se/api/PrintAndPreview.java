/*
 * Shows a prepared Printout either in a preview dialog or in a print dialog; both use an
 * information message box built from the dictionary.
 */
package lorvotec.ui.host.j2se.api;

import lorvotec.logic.intf.FontMS;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.mgrs.PrintPreviewDialog;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.InformMsgBox;
import lorvotec.ui.lorvotecCompLib.base.PrintDocGetter;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Proc;

class PrintAndPreview {

    public static void preview(Printout pdoc, FontMS fms, CompsFactory cFactory, LorvotecCompsFactory gFactory, ParentComp parentComp, String jobName, Dictionary dictionary, ImageSet imageSet) {
        InformMsgBox msgbox = MsgBox.getInformMsgBox(cFactory, dictionary);
        PrintPreviewDialog.show(parentComp, cFactory, gFactory, jobName, pdoc.getPrintDoc(), fms, msgbox, dictionary, imageSet);
    }

    public static void print(Printout pdoc, FontMS fms, CompsFactory cFactory, LorvotecCompsFactory gFactory, ParentComp parentComp, String jobName, Dictionary dictionary) {
        // Held in a final local so that the anonymous getter always serves this same document.
        final PrintDoc tmpPdoc = pdoc.getPrintDoc();
        InformMsgBox msgbox = MsgBox.getInformMsgBox(cFactory, dictionary);
        // The getter always reports the document as available, and tryGetDim reads the dimensions
        // from that same document. Its begin and end hooks do nothing, and the final Proc passed
        // is empty.
        gFactory.showPrintDialog(parentComp, msgbox, mkEmptyPrinterSettings(jobName), new PrintDocGetter() {
            public PrintDoc tryGetPrintDoc() {
                return tmpPdoc;
            }

            public RenderDocDim tryGetDim() {
                return tmpPdoc.getDim();
            }

            public void beginPrinting() {
            }

            public void endPrinting() {
            }

            public boolean isPrintDocAvailable() {
                return true;
            }
        }, fms, dictionary, new Proc() {
            public void run() {
            }
        });
    }

    private static PrinterSettings mkEmptyPrinterSettings(String jobName) {
        // Only the job name is set; every other setting is passed as null.
        return PrinterSettings.create(jobName, null, null, null, null, null, null);
    }

}
