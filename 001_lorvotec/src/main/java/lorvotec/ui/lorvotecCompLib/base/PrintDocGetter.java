/*
 * Gives access to a PrintDoc, its RenderDocDim and an availability check, plus begin and end
 * printing hooks.
 */
package lorvotec.ui.lorvotecCompLib.base;

import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;

public interface PrintDocGetter {
	PrintDoc tryGetPrintDoc();
	boolean isPrintDocAvailable();
	RenderDocDim tryGetDim();
	void beginPrinting();
	void endPrinting();
}
