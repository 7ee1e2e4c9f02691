/*
 * Builds style components (font style, fill style, underline selection and border) as CompHandles
 * from Models, builds a report view as a ViewHandle driven by a ViewMM, and opens a print dialog.
 */
package lorvotec.ui.lorvotecCompLib.base;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Proc;
import ocean.models.Model;

public interface LorvotecCompsFactory {
	CompHandle createFontStyleView(Model styleMM, String title, Dim imageSize, FontOption underlineStyle, Dictionary dict);
	CompHandle createFillStyleView(Model mm, Dim imageSize, FontMS measureFont);
	CompHandle createUnderlineSel(Model nameMM, ArgProc isOpenAccess, Model underlineStyleMM, Proc apply, Menu mainMenu, Dictionary dict);
	/**
	 * The returned ViewHandle supplies the component and a focus-transfer Proc, and lets the
	 * context-action Model be replaced later.
	 */
	ViewHandle createReportView(Model mainReportMM, ViewMM vmm, FontMS measureFont, Model contextActionMM, ImageSet images, int dpi);
	CompHandle createBorderView(Model mm, Dim imageSize);
	/**
	 * Gets its document source as a PrintDocGetter, its message box as an InformMsgBox and an
	 * onFinish Proc, along with the default printer settings.
	 */
	void showPrintDialog(ParentComp parent, InformMsgBox chartMsgBox, PrinterSettings defaultPrinter, PrintDocGetter docGetter, FontMS measureFont, Dictionary dict, Proc onFinish);
}
