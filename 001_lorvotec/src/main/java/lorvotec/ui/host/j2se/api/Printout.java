/*
 * Holds an already prepared PrintDoc for preview, printing or PDF export.
 */
package lorvotec.ui.host.j2se.api;

import lorvotec.renderschema.PrintDoc;

public class Printout {

	private final PrintDoc pdoc;
	
	public Printout(PrintDoc pdoc) {
		this.pdoc = pdoc;
	}

	public PrintDoc getPrintDoc() {
		return pdoc;
	}

}
