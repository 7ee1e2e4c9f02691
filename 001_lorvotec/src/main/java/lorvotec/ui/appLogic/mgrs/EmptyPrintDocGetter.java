/*
 * A PrintDocGetter with nothing to print: both getters return null, the printing hooks do nothing,
 * and availability is reported as false.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.ui.lorvotecCompLib.base.PrintDocGetter;

public class EmptyPrintDocGetter implements PrintDocGetter {

	public PrintDoc tryGetPrintDoc() {
		return null;
	}

	public RenderDocDim tryGetDim() {
		return null;
	}

	public void beginPrinting() {
	}

	public void endPrinting() {
	}

	public boolean isPrintDocAvailable() {
		return false;
	}
}
