/*
 * Implements LorvotecCompsFactory by forwarding each request to the static create or print method
 * of the matching component class. Its only state is the AwtCompsFactory and ImageSet given at
 * construction. Among the methods here, only the underline selector receives the AwtCompsFactory;
 * the rest pass the caller's arguments straight through.
 */
package lorvotec.ui.lorvotecCompLib.j2se.intf;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.impl.AwtCompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.InformMsgBox;
import lorvotec.ui.lorvotecCompLib.base.PrintDocGetter;
import lorvotec.ui.lorvotecCompLib.base.ViewHandle;
import lorvotec.ui.lorvotecCompLib.base.ViewMM;
import lorvotec.ui.lorvotecCompLib.j2se.comps.BorderView;
import lorvotec.ui.lorvotecCompLib.j2se.comps.FillStyleView;
import lorvotec.ui.lorvotecCompLib.j2se.comps.FontStyleView;
import lorvotec.ui.lorvotecCompLib.j2se.comps.PrintDialog;
import lorvotec.ui.lorvotecCompLib.j2se.comps.ReportView;
import lorvotec.ui.lorvotecCompLib.j2se.comps.UnderlineSel;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Proc;
import ocean.models.Model;

public class AwtLorvotecCompsFactory implements LorvotecCompsFactory {

    final private AwtCompsFactory awtFactory;
    final private ImageSet imageSet;

    private AwtLorvotecCompsFactory(AwtCompsFactory awtFactory, ImageSet imageSet) {
        this.awtFactory = awtFactory;
        this.imageSet = imageSet;
    }

    /**
     * Construction goes only through this method; the private constructor stores both arguments
     * without checks.
     */
    public static LorvotecCompsFactory createCompsFactory(AwtCompsFactory awtFactory, ImageSet imageSet) {
        return new AwtLorvotecCompsFactory(awtFactory, imageSet);
    }

    @Override
    public ViewHandle createReportView(Model m, ViewMM mm, FontMS fms, Model contextActionM, ImageSet imageSet, int contScrollIcon) {
        return ReportView.create(m, mm, fms, contextActionM, imageSet, contScrollIcon);
    }

    @Override
    public CompHandle createBorderView(Model m, Dim size) {
        return BorderView.create(m, size);
    }

    @Override
    public CompHandle createFontStyleView(Model m, String captionOrNull, Dim size, FontOption defaultFont, Dictionary dictionary) {
        return FontStyleView.create(m, captionOrNull, size, defaultFont);
    }

    @Override
    public CompHandle createUnderlineSel(Model m, ArgProc setter, Model enabled, Proc focusTransfer, Menu menu, Dictionary dictionary) {
        // The stored AwtCompsFactory is passed on here together with the caller's setter, enabled
        // model, focus-transfer proc, menu and dictionary.
        return UnderlineSel.create(m, setter, enabled, focusTransfer, menu, awtFactory, dictionary);
    }

    @Override
    public void showPrintDialog(ParentComp pc, InformMsgBox msgbox, PrinterSettings settings, PrintDocGetter rd, FontMS fms, Dictionary dictionary, Proc closing) {
        PrintDialog.print(pc, msgbox, settings, rd, fms, dictionary, closing);
    }

    @Override
    public CompHandle createFillStyleView(Model fillM, Dim size, FontMS fms) {
        // The fill model, size and font source go unchanged to FillStyleView.create.
        return FillStyleView.create(fillM, size, fms);
    }

}
