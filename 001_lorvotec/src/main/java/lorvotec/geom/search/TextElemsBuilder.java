/*
 * Turns paragraph text into a flat sequence of entries for the text search in this package: words
 * carrying begin and end carets, plus whitespace and break separators. addText splits each string
 * into maximal whitespace and non-whitespace runs. Whitespace goes through addWhitespace one
 * character at a time, and each word goes through addWord with its caret span. The wasWS and
 * wasBreak flags are shared by the add methods, so consecutive separators of the same kind
 * collapse into one entry, and any word resets both flags.
 */
package lorvotec.geom.search;

import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.search.types.TextContentElem;
import lorvotec.geom.search.types.TextWithCaretPos;
import lorvotec.reportschema.selAndPtrs.RSCaret;

import java.util.LinkedList;

import ocean.common.Err;

public class TextElemsBuilder
{
  private TextElemEntries elems = new TextElemEntries();
  /**
   * These flags record the kind of the last entry added; addWhitespace and addBreak add nothing
   * while their own flag is set, and every add method clears the other flag.
   */
  private boolean wasWS = false;
  private boolean wasBreak = false;

  public static class TextElemEntries
  {
    /**
     * This is the raw list of TextElemEntry; get walks the list, so tryGet costs time linear in
     * ix, and an index outside 0..size()-1 throws instead of returning null.
     */
    private LinkedList elems = new LinkedList();

    public int size() { return elems.size(); }

    public TextElemEntry tryGet(int ix)
    {
      return (TextElemEntry) elems.get(ix);
    }

    public void add(TextElemEntry elem)
    {
      elems.add(elem);
    }
  }

  /**
   * Holds one flattened element; a word also carries its paragraph element node and its character
   * offset inside the text passed to addText, while separators carry null and -1.
   */
  public static class TextElemEntry
  {
    public final TextContentElem elem;
    public final RDOM.ParElemNode penodeOrNull;
    public final int charPos;

    public TextElemEntry(TextContentElem elem,
                         RDOM.ParElemNode penodeOrNull,
                         int charPos)
    {
      this.elem = elem;
      this.penodeOrNull = penodeOrNull;
      this.charPos = charPos;
    }

    /**
     * Exactly one of the three kind tests is true for a word, a break or a whitespace, and each
     * throws Err for an element of any other kind.
     */
    public boolean isBreak()
    {
      TextContentElem el = elem;

      if (el.isTextWithCaretPos())
        return false;
      else if (el.isBreak())
        return true;
      else if (el.isWhiteSpace())
        return false;
      else
        throw Err.errM(el);
    }

    public boolean isText()
    {
      TextContentElem el = elem;

      if (el.isTextWithCaretPos())
        return true;
      else if (el.isBreak())
        return false;
      else if (el.isWhiteSpace())
        return false;
      else
        throw Err.errM(el);
    }

    public boolean isWhitespace()
    {
      TextContentElem el = elem;

      if (el.isTextWithCaretPos())
        return false;
      else if (el.isBreak())
        return false;
      else if (el.isWhiteSpace())
        return true;
      else
        throw Err.errM(el);
    }
  }

  public TextElemEntries getElems() { return elems; }

  // : returns new position
  private int processWS( String text, int textLen, int startPos )
  {
    int pos = startPos;

    for ( ; pos < textLen; ++pos)
    {
      char ch = text.charAt(pos);
      boolean isWS = Character.isWhitespace(ch);

      if (!isWS)
        break;

      // This runs once per whitespace character, but only the first of a run adds an entry,
      // because addWhitespace checks wasWS.
      addWhitespace();
    }

    return pos;
  }

  // : returns new position
  private int processNonWS( String text,
                            int textLen, int startPos,
                            RDOM.ParElemNode penode,
                            boolean isExpr )
  {
    int pos = startPos;
    RSCaret caretBeg = null;

    // Guards the loop in addText, so that when processWS ran to the end no empty word is added.
    if (pos >= textLen)
      return pos;

    // An expression word gets a caret on the parent at the node's paragraph position; a plain word
    // gets a text caret at its own offset in this node.
    if (isExpr)
      caretBeg = ParCaretHelper.mkCaret( penode.getParent(),
                                         CaretBuilder.mkParOther
                                         (penode.getParPos(), true) );
    else
      caretBeg = ParCaretHelper.mkTextCaret( penode, pos );

    for ( ; pos < textLen; ++pos)
    {
      char ch = text.charAt(pos);
      boolean isWS = Character.isWhitespace(ch);

      if (isWS)
        break;
    }

    String word = text.substring( startPos, pos );

    RSCaret caretEnd = null;

    // The end caret goes after the whole node for an expression or for the last word, and
    // otherwise at the offset of the whitespace that ended the word; in "ab cd" the word "ab" ends
    // at offset 2 and "cd" ends after the node.
    if (isExpr || (pos >= textLen))
      caretEnd = ParCaretHelper.findCaretAftParElemNode( penode );
    else
      caretEnd = ParCaretHelper.mkTextCaret( penode, pos );

    addWord( caretBeg, caretEnd,
             word, isExpr, penode, startPos );

    return pos;
  }

  public void addText( String text,
                       RDOM.ParElemNode penode,
                       boolean isExpr )
  {
    if (text.length() == 0)
      return;

    int textLen = text.length();
    int pos = 0;

    // Each pass consumes at least one character, because when processWS stops on a non-whitespace
    // character processNonWS takes at least that one, so the loop ends.
    for ( ; pos < textLen; )
    {
      pos = processWS( text, textLen, pos );
      pos = processNonWS( text, textLen, pos, penode, isExpr );
    }
  }

  public void addWord( RSCaret caretBeg, RSCaret caretEnd,
                       String word, boolean isExpr,
                       RDOM.ParElemNode penode, int charPos )
  {
    TextContentElem elem =
      TextContentElem.createTextWithCaretPos
      ( TextWithCaretPos.create( CaretPos.create( caretBeg, caretEnd ),
                                 word,
                                 isExpr ) );
    TextElemEntry entry =
      new TextElemEntry( elem, penode, charPos );

    elems.add( entry );

    // A word ends any run of separators, so the next whitespace or break is recorded again.
    wasBreak = false;
    wasWS = false;
  }

  public void addBreak()
  {
    // A second break in a row adds nothing, but whitespace after a break is still added, since
    // only the flag of the same kind is checked.
    if (!wasBreak)
    {
      TextContentElem elem = TextContentElem.createBreak();
      TextElemEntry entry = new TextElemEntry( elem, null, -1 );

      elems.add( entry );
    }

    wasBreak = true;
    wasWS = false;
  }

  public void addWhitespace()
  {
    if (!wasWS)
    {
      TextContentElem elem = TextContentElem.createWhiteSpace();
      TextElemEntry entry = new TextElemEntry( elem, null, -1 );

      elems.add( entry );
    }

    wasBreak = false;
    wasWS = true;
  }
}
