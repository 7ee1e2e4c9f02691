package com.talronor.lorvotec.api.v1tytan.j2se;

import lorvotec.renderschema.PrintDoc;

/**
 * The class represents Report fixed output, i.e. a document with fixed layout.
 */
public class Printout {
	private final PrintDoc pdoc;

	/**
	 * The PrintDoc is kept as given with no null check.
	 */
	public Printout( final PrintDoc pdoc ) {
		this.pdoc = pdoc;
	}

	/**
	 * The method is to return printout document of the printout.
	 * @return Printout Document structure (PrintDoc) of the Printout
	 */
	public PrintDoc getPrintDoc() {
		return pdoc;
	}

}
