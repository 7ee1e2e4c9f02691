/*
 * Flattens a builder's entry list into one searchable string and keeps one marker per word that
 * links its index span back to the entry. With the markers, string matches map to carets and
 * carets map to string indexes. The constructor builds text and markers once. findPosIxForText and
 * findPosIxForOther turn a caret into a start index for the given direction, and tryFindCaretPos
 * turns a match span back into begin and end carets. The direction decides the order in which
 * markers are walked and which fallback index is returned.
 */
package lorvotec.geom.search;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.search.types.TextContentElem;
import lorvotec.geom.search.types.TextMarker;
import lorvotec.geom.search.types.TextMarkers;
import lorvotec.geom.search.types.TextWithCaretPos;
import lorvotec.reportschema.selAndPtrs.RSCaret;

import ocean.common.Err;

public class TextWithMarkers
{
  public  static final String WORDS_SEPARATOR = " ";

  /**
   * A break flattens to two spaces, so a query with a single space never matches across it:
   * entries ab, break, cd give "ab  cd", where "b c" is not found.
   */
  private static final String BREAK_SEPARATOR = "  ";

  public final String text;

  public final TextMarkers markers;

  private final boolean fwd;

  private final TextElemsBuilder.TextElemEntries elems;

  public TextWithMarkers( boolean fwd, TextElemsBuilder.TextElemEntries elems )
  {
    this.fwd = fwd;
    this.elems = elems;

    StringBuffer sb = new StringBuffer();
    TextMarkers marks = new TextMarkers();

    for ( int i = 0; i < elems.size(); ++i )
    {
      TextElemsBuilder.TextElemEntry entry = elems.tryGet(i);

      if ( entry == null )
        continue;

      if (entry.isBreak())
        sb.append( BREAK_SEPARATOR );
      else if (entry.isWhitespace())
        sb.append( WORDS_SEPARATOR );
      else if ( entry.isText() )
      {
        int begIx = sb.length();

        TextWithCaretPos twcp = tryGetTextWithCaretPos( entry.elem );

        if ( twcp == null )
          continue;

        String word = twcp.getText();

        sb.append( word );

        int endIx = begIx + word.length();

        // Entries ab, whitespace, cd, break, ef give "ab cd  ef" with markers (0,2,0), (3,5,2),
        // (7,9,4); spans are end-exclusive and keep the entry's list index.
        marks = marks.add( TextMarker.create(begIx, endIx, i ) );
      }
    }

    this.text = sb.toString();
    this.markers = marks;
  }

  public int findPosIxForOther( int parPos )
  {
    // Forward, the first word whose node sits at or after parPos gives its begin index; backward,
    // the last word before parPos gives its end index. A missing entry or node, or no such word,
    // yields the index from which the search finds nothing: the text end forward, 0 backward.
    for ( int pos = fwd? 0 : markers.size()-1;
          pos>=0 && pos < markers.size();
          pos += (fwd? 1 : -1) )
    {
      TextMarker m = markers.get( pos );
      TextElemsBuilder.TextElemEntry entry = elems.tryGet( m.getElemIx() );

      if ( entry == null )
        return fwd? text.length() : 0;

      RDOM.ParElemNode penodeOrNull = entry.penodeOrNull;

      if ( penodeOrNull == null )
        return fwd? text.length() : 0;

      int elemParPos = penodeOrNull.getParPos();

      if (fwd)
      {
        if (elemParPos >= parPos)
          return m.getBegIx();
      }
      else
      {
        if (elemParPos < parPos)
          return m.getEndIx();
      }
    }

    return fwd? text.length() : 0;
  }

  public int findPosIxForText( int parPos, int charPos )
  {
    for ( int pos = fwd? 0 : markers.size()-1;
          pos>=0 && pos < markers.size();
          pos +=  (fwd? 1 : -1) )
    {
      TextMarker m = markers.get( pos );
      TextElemsBuilder.TextElemEntry entry =
        elems.tryGet( m.getElemIx() );

      // Unlike findPosIxForOther, a missing entry here returns the index from which the whole text
      // is searched.
      if ( entry == null )
        return fwd? 0 : text.length();

      int posIx = tryFindInside( m, entry, parPos, charPos );

      if ( posIx != -1 )
        return posIx;
    }

    return fwd? text.length() : 0;
  }

  private int tryFindInside( TextMarker m,
                             TextElemsBuilder.TextElemEntry entry,
                             int parPos, int charPos )
  {
    int elemCharPos = entry.charPos;

    TextWithCaretPos twcp = tryGetTextWithCaretPos( entry.elem );

    if ( twcp == null )
      return -1;

    RDOM.ParElemNode penodeOrNull = entry.penodeOrNull;

    if ( penodeOrNull == null )
      return -1;

    int entryParPos = penodeOrNull.getParPos();
    int wordLen = twcp.getText().length();

    // A word in a later paragraph element (forward) or an earlier one (backward) means the caret
    // lies before it in search order, so the search starts at that word's near edge.
    if (fwd)
    {
      if ( parPos < entryParPos )
        return m.getBegIx();
    }
    else
    {
      if ( parPos > entryParPos )
        return m.getEndIx();
    }

    if ( parPos != entryParPos )
      return -1;

    if ( charPos < elemCharPos )
      return -1;

    // Inside a word, an expression word is taken whole, while a plain word maps the offset
    // directly; a word at charPos 10 with begIx 6 and a caret at 12 gives 8.
    if (charPos < elemCharPos + wordLen)
    {
      if ( twcp.getIsExpr() )
        return fwd? m.getBegIx() : m.getEndIx();
      else
        return m.getBegIx() + (charPos - elemCharPos);
    }

    // A caret right after the word maps to its end index; a caret further on falls through to the
    // next marker.
    if ( charPos == elemCharPos + wordLen )
      return m.getBegIx() + (charPos - elemCharPos);
    else
      return -1;
  }

  /**
   * Markers are scanned from the start in either direction; a position inside a word maps to a
   * caret, and a position inside a separator yields null, because every later marker begins after
   * it.
   */
  private RSCaret tryFindCaret( int posIx, boolean isBegin )
  {
    for ( int pos = 0; pos<markers.size(); ++pos )
    {
      TextMarker m = markers.get( pos );
      TextElemsBuilder.TextElemEntry entry =
        elems.tryGet( m.getElemIx() );

      if ( entry == null )
        return null;

      int begIx = m.getBegIx();
      TextWithCaretPos twcp = tryGetTextWithCaretPos( entry.elem );

      if ( twcp == null )
        return null;

      int wordLen = twcp.getText().length();

      if ( posIx < begIx )
        continue;

      // At a word's end, a begin position belongs to the next word, while an end position takes
      // this word's end caret when a separator or the text end follows; words with no separator
      // between them go on to the next word, which covers the position.
      if ( posIx >= begIx + wordLen )
      {
        if (isBegin)
          continue;

        if (posIx == begIx + wordLen)
        {
          // : end of a word at the end of the text or before a separator
          if (posIx >= text.length()
              || text.charAt(posIx) == WORDS_SEPARATOR.charAt(0))
            return twcp.getCaretPos().getEnd();

          continue;
        }

        continue;
      }

      // An expression word has no carets inside it, so any position in it snaps to its begin or
      // end caret.
      if ( twcp.getIsExpr() )
      {
        if (isBegin)
          return twcp.getCaretPos().getBeg();
        else
          return twcp.getCaretPos().getEnd();
      }
      else
      {
        RDOM.ParElemNode penodeOrNull = entry.penodeOrNull;

        if ( penodeOrNull == null )
          return null;

        // For "ab cd", a match ending at 4 falls in "cd" (begIx 3, charPos 3) and gives a text
        // caret at offset 4.
        return ParCaretHelper.mkTextCaret
          ( penodeOrNull, entry.charPos + (posIx - begIx) );
      }
    }

    return null;
  }

  public CaretPos tryFindCaretPos( int begPosIx, int endPosIx )
  {
    RSCaret caretBeg = tryFindCaret( begPosIx, true );

    if ( caretBeg == null )
      return null;

    RSCaret caretEnd = tryFindCaret( endPosIx, false );

    if ( caretEnd == null )
      return null;

    return CaretPos.create( caretBeg, caretEnd );
  }

  /**
   * Yields the word payload, null for either separator, and throws for any other kind.
   */
  private static TextWithCaretPos
    tryGetTextWithCaretPos( TextContentElem elem )
  {
    if ( elem.isTextWithCaretPos() )
      return elem.asTextWithCaretPos();
    else if ( elem.isBreak() )
      return null;
    else if ( elem.isWhiteSpace() )
      return null;
    else
      throw Err.errM(elem);
  }
}
