/*
 * Searches the flattened text of a builder's entries for a string, in either direction, from a
 * start position derived from the caret. find builds a TextWithMarkers and picks a start index
 * from caretCmp and caretKind. It then runs indexOf or lastIndexOf and maps the match span back to
 * a begin and end caret. Any failure along the way yields the shared NOT_FOUND result.
 */
package lorvotec.geom.search;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.SearchResult;
import lorvotec.geom.search.types.CaretRangePos;
import lorvotec.geom.search.types.ParCaretKind;
import lorvotec.geom.search.types.TextElem;

import ocean.common.Err;

public class TextElemsSearcher
{
  private static final SearchResult NOT_FOUND = SearchResult.createNotFound();

  private final ParCaretKind caretKind;
  private final CaretRangePos caretCmp;
  private final boolean fwd;
  private final TextElemsBuilder.TextElemEntries elems;
  private final boolean caseSens;

  private TextElemsSearcher( ParCaretKind caretKind,
                             CaretRangePos caretCmp,
                             boolean fwd,
                             boolean caseSens,
                             TextElemsBuilder.TextElemEntries elems )
  {
    this.caretKind = caretKind;
    this.caretCmp = caretCmp;
    this.fwd = fwd;
    this.elems = elems;
    this.caseSens = caseSens;
  }

  public static SearchResult find( ParCaretKind caretKind,
                                   CaretRangePos caretCmp,
                                   boolean fwd,
                                   boolean caseSens,
                                   TextElemsBuilder.TextElemEntries elems,
                                   String text )
  {
    return new TextElemsSearcher( caretKind, caretCmp, fwd, caseSens, elems )
      .find(text);
  }

  private int findPosIx( TextWithMarkers markText, int markTextLen )
  {
    ParCaretKind ck = caretKind;

    // A caret at a paragraph end has the whole text before it, so both directions start at the
    // end. A caret not in a paragraph searches the whole text: forward from 0, backward from the
    // end.
    if (ck.isParEnd())
      return markTextLen;
    else if (ck.isTextElem())
    {
      TextElem te = ck.asTextElem();
      return markText.findPosIxForText( te.getParPos(), te.getCharPos() );
    }
    else if (ck.isOther())
      return markText.findPosIxForOther( ck.asOther() );
    else if (ck.isNotParCaret())
      return fwd? 0 : markTextLen;
    else
      throw Err.errM(caretKind);
  }

  private SearchResult find( TextWithMarkers markText,
                             String text,
                             int charPosIx )
  {
    int retCharPosIx = -1;
    String sourceText = markText.text;

    if (!caseSens)
      sourceText = sourceText.toLowerCase();

    // A backward match must start strictly before charPosIx; with "ab cd" and charPosIx 3,
    // searching "cd" backward looks from index 2 and fails, while forward finds it at 3.
    if (fwd)
      retCharPosIx = sourceText.indexOf( text, charPosIx );
    else if (charPosIx > 0)
      retCharPosIx = sourceText.lastIndexOf( text, charPosIx-1 );
    else
      retCharPosIx = -1;

    if ( retCharPosIx == -1 )
      return NOT_FOUND;

    // The match span is turned back into carets; a match that starts in a separator, such as " cd"
    // in "ab cd", has no begin caret and counts as not found.
    CaretPos caretPos = markText.tryFindCaretPos
      ( retCharPosIx, retCharPosIx+text.length() );

    if (caretPos == null)
      return NOT_FOUND;

    return SearchResult.createFound( caretPos );
  }

  private SearchResult find( String text )
  {
    if (elems.size() == 0)
      return NOT_FOUND;

    if (text.length() == 0)
      return NOT_FOUND;

    TextWithMarkers markText = new TextWithMarkers( fwd, elems );
    int markTextLen = markText.text.length();
    int charPosIx = -1;
    CaretRangePos cmp = caretCmp;

    // Before the range means index 0 and after means the text end, so a backward search with the
    // caret before, or a forward search with it after, finds nothing.
    if (cmp.isBefore())
      charPosIx = 0;
    else if (cmp.isInside())
      charPosIx = findPosIx( markText, markTextLen );
    else if (cmp.isAfter())
      charPosIx = markTextLen;
    else
      throw Err.errM(cmp);

    return find( markText, text, charPosIx );
  }
}
