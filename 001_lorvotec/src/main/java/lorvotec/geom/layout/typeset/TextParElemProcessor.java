/*
 * Flattens a paragraph's elements into one string for bidi analysis and records each element's
 * start offset. Breaks, images and tabs each become a single character. getResult appends the
 * paragraph-end element and must be called once, after all elements, since each call appends
 * again.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.layout.bidi.BidiIntf;
import lorvotec.geom.layout.types.IntArray;
import lorvotec.geom.layout.types.TextWithParElemPtrs;

public class TextParElemProcessor  {
  private static final char BREAK_LINE = '\u2028';
  private static final String TAB = "\t";
  private static final String IMAGE = "\uFFFC";

  private StringBuffer text = new StringBuffer();
  /**
   * One offset per processed element, in ascending order; an empty text element shares its offset
   * with the next element.
   */
  private IntArray parElemPtrs = new IntArray();

  public void processTextParElem( String string ) {
    parElemPtrs = parElemPtrs.add( text.length() );
    text = text.append( convertNewParSignsToBreakLines( string ) );
  }

  private String convertNewParSignsToBreakLines( String string ) {
    StringBuffer res = new StringBuffer();

    int L = string.length();
    for( int i = 0; i < L; i++ ) {
      char ch = string.charAt( i );
      // Characters of bidi paragraph-separator type are replaced with U+2028 so the bidi algorithm
      // sees one paragraph and the text length is unchanged.
      if( BidiIntf.getUnicodeBidiType( ch ) == BidiIntf.getBType() ) {
        ch = BREAK_LINE;
      }

      res = res.append( ch );
    }

    return res.toString();
  }

  public void processBrParElem() {
    processTextParElem( "\u2028" );
  }

  public void processImageParElem() {
    processTextParElem( IMAGE );
  }

  public void processHTabParElem() {
    processTextParElem( TAB );
  }

  private void processParEnd() {
    processTextParElem( "\u2028" );
  }

  public TextWithParElemPtrs getResult() {
    processParEnd();
    return TextWithParElemPtrs.create( text.toString(), parElemPtrs );
  }

}
