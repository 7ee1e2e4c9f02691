/*
 * Declares stepwise printing: a ProgressivePrintDoc is created, optionally from TreeData, and
 * advanced by tryPrintStep, which returns a doc. That doc is then queried for whether printing has
 * finished, for its PrintDoc and for its progress state; the render dimensions can also be read.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.types.PrintProgressState;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;

public interface PrintFunc {
    ProgressivePrintDoc tryCreatePrinting();
    ProgressivePrintDoc tryCreatePrinting(TreeData treeData);
    ProgressivePrintDoc tryPrintStep(ProgressivePrintDoc doc);
    Boolean tryIsPrintFinished(ProgressivePrintDoc doc);
    PrintDoc tryExtractPrintDoc(ProgressivePrintDoc doc);
    PrintProgressState tryExtractPrintState(ProgressivePrintDoc doc);
    RenderDocDim tryGetDim();
}
