/*
 * Holds the PrintDoc built by LorvotecAPI.preparePrintout, which generatePDF and getPDF read back
 * through getPrintDoc.
 */
package com.talronor.lorvotec.api.v1twp.j2se;

import lorvotec.renderschema.PrintDoc;

/** Represents document to be printed. **/
public class Printout {
    private final PrintDoc pdoc;

    public Printout (final PrintDoc pdoc) {
        this.pdoc = pdoc;
    }

    public PrintDoc getPrintDoc() {
        return this.pdoc;
    }
}
