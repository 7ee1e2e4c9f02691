/*
 * Wraps a PrintDoc so that API callers pass it between LorvotecAPI calls.
 */
package com.talronor.lorvotec.api.v1.j2se;

import lorvotec.renderschema.PrintDoc;

public class Printout
{
  private final PrintDoc pdoc;

  public Printout(PrintDoc pdoc)
  {
    this.pdoc = pdoc;
  }
  
  public PrintDoc getPrintDoc()
  {
    return pdoc;
  }
}
