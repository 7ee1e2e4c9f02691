/*
 * Front end for previewing and printing a PrintDoc. createPreview builds a preview component for
 * the caller to place, preview shows the preview dialog over a parent, and print opens the
 * factory's print dialog. Each method first obtains an information message box from the component
 * factory and dictionary, which it passes to the dialog.
 */
package lorvotec.ui.appLogic.api;

import lorvotec.logic.intf.FontMS;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.mgrs.PrintPreviewDialog;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.InformMsgBox;
import lorvotec.ui.lorvotecCompLib.base.PrintDocGetter;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Proc;

public class PrintAndPreview 
{
	public static CompHandle createPreview(PrinterSettings settings, PrintDoc pdoc, FontMS fms, 
			CompsFactory cFactory, LorvotecCompsFactory gFactory, Dictionary dictionary, 
			ImageSet imageSet)
	{
		InformMsgBox msgbox = MsgBox.getInformMsgBox(cFactory, dictionary);
		return PrintPreviewDialog.create(cFactory, gFactory, settings, pdoc, fms, msgbox, dictionary, imageSet);
	}
	
	

	public static void preview(PrintDoc pdoc, FontMS fms, CompsFactory cFactory, 
			LorvotecCompsFactory gFactory, ParentComp parentComp, String jobName, 
			Dictionary dictionary, ImageSet imageSet)
	{
		InformMsgBox msgbox = MsgBox.getInformMsgBox(cFactory, dictionary);
		// Unlike createPreview, no printer settings are passed here; a job name is passed instead.
		PrintPreviewDialog.show(parentComp, cFactory, gFactory, jobName, pdoc, fms, msgbox, dictionary, imageSet);
	}
	
	
	public static void print(PrinterSettings settings, PrintDoc pdoc, FontMS fms,
			CompsFactory cFactory, LorvotecCompsFactory gFactory, ParentComp parentComp, 
			Dictionary dictionary, Proc closingOrNull, @SuppressWarnings("unused") ImageSet imageSet)
	{
		// A final copy, so the anonymous getter below can capture the document.
		final PrintDoc tmpPdoc = pdoc;
		
		InformMsgBox msgbox = MsgBox.getInformMsgBox(cFactory, dictionary);
		// A no-op callback replaces null, so the print dialog always receives a callback.
		if (closingOrNull==null)
		{
			closingOrNull = new Proc()
			{
				public void run()
				{
				}
			};
		}
		
		// Always returns the same document, reports it as available, and does nothing when
		// printing begins or ends.
		PrintDocGetter pdg = new PrintDocGetter() 
		{
			public PrintDoc tryGetPrintDoc() 
			{
				return tmpPdoc;
			}
			
			public RenderDocDim tryGetDim() 
			{
				return tmpPdoc.getDim();
			}
			
			public void beginPrinting()
			{
			}
			
			public void endPrinting()
			{
			}
			@Override
			public boolean isPrintDocAvailable() {
				return true;
			}
		};
		gFactory.showPrintDialog(parentComp, msgbox, settings, pdg, fms, dictionary, closingOrNull);
	}
	
}
