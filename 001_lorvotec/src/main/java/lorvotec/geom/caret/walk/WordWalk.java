/*
 * Moves a caret by whole words over a laid-out page, and finds both ends of a word for selection.
 * The static entry points build a short-lived WordWalk holding the layout, shift flag and
 * direction, then dispatch on the kind CharWalk reports at the caret: non-whitespace, whitespace
 * or other. Each handler steps one character at a time with CharWalk.tryMoveChar and stops when
 * the kind changes or no step is possible, keeping the last caret reached. The Select variants
 * classify with getCaretElemKindForSelect and use the caret's side of an element to decide whether
 * that element joins the selection.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.impltypes.CaretElemKind;
import lorvotec.geom.impltypes.CaretOtherElemKind;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

/**
 * Instances are created only by the static entry points, one per walk, and hold no state beyond
 * the three final fields.
 */
public class WordWalk
{
  private final LPageObj layt;
  /**
   * shift is passed unchanged to every CharWalk call and is not otherwise read here.
   */
  private final boolean shift;
  /**
   * fwd sets the direction of every step and picks, in each handler, the forward branch or the
   * backward scan.
   */
  private final boolean fwd;
  
  private WordWalk(LPageObj layt, boolean shift, boolean fwd)
  {
    this.layt = layt;
    this.shift = shift;
    this.fwd = fwd;
  }
  
  /**
   * Finds the word around initCaret by walking backward for its start and forward for its end,
   * both with shift set; tm is not read.
   */
  @SuppressWarnings("unused")
  public static CaretPos selectWord(LPageObj obj, TextMetrics tm, RSCaret initCaret)
  {
    RSCaret beg = getWordBeg(obj, tm, initCaret);
    RSCaret end = getWordEnd(obj, tm, initCaret);
    
    return CaretPos.create(beg, end);
  }
  
  private static RSCaret getWordEnd(LPageObj obj, TextMetrics tm, RSCaret initCaret)
  {
    return moveWordSelect(obj, initCaret, true, true);
  }

  private static RSCaret getWordBeg(LPageObj obj, TextMetrics tm, RSCaret initCaret)
  {
    return moveWordSelect(obj, initCaret, true, false);
  }

  /**
   * Falls back to the original caret when the walk yields null, so callers get a caret back
   * instead of null.
   */
  public static RSCaret moveWord(LPageObj layt, RSCaret caret, boolean shift, boolean fwd)
  {
    RSCaret newCaretOrNull = new WordWalk(layt, shift, fwd).tryNextWord(caret);
    
    if (newCaretOrNull != null)
      return newCaretOrNull;
    else
      return caret;
  }
  
  /**
   * Same fallback as moveWord, but the walk takes the selection path with its own classification
   * and element handling.
   */
  public static RSCaret moveWordSelect(LPageObj layt, RSCaret caret, boolean shift, boolean fwd)
  {
    RSCaret newCaretOrNull = new WordWalk(layt, shift, fwd).tryNextWordSelect(caret);
    
    if (newCaretOrNull != null)
      return newCaretOrNull;
    else
      return caret;
  }

  private RSCaret tryNextWordSelect(RSCaret caret)
  {
    // Only this first classification uses the selection variant; the scanning loops called
    // afterwards classify with getCaretElemKind.
    CaretElemKind elemKind = CharWalk.getCaretElemKindForSelect(layt, caret, shift, fwd);
    
    if (elemKind.isNonwhiteSpace())
      return tryNextWordNonWSSelect(caret);
    else if (elemKind.isWhiteSpace())
      return tryNextWordWSSelect(caret);
    else if (elemKind.isOther())
    {
      CaretOtherElemKind otherElemKind = elemKind.asOther();
      
      // Paragraph ends, empty content and before/after-element positions end the walk where it
      // started; only an inline element goes on to side-based selection.
      if (otherElemKind.isParEnd())
        return caret;
      else if (otherElemKind.isEmptyContent())
        return caret;
      else if (otherElemKind.isBeforeOrAfterElem())
        return caret;
      else if (otherElemKind.isElement())
        return nextWordOtherSelect(caret);
      else
        throw Err.errM(otherElemKind);
    }
    else
      throw GeomErr.err();
  }

  /**
   * Forward takes one step; backward takes a step, checks its kind, and for every recognised kind
   * passes the original caret to findAheadNonWSOrWSSelect, which repeats the step and picks a
   * side; an unrecognised kind throws.
   */
  private RSCaret nextWordOtherSelect(RSCaret caret)
  {
    CaretElemKind elemKind = null;
    RSCaret nextCaret = null;
    
    if (fwd)
      return findNonWSOrWSSelect(caret);
    
    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    elemKind = CharWalk.getCaretElemKindForSelect(layt, nextCaret, shift, fwd);
    
    if (elemKind.isWhiteSpace())
      return findAheadNonWSOrWSSelect(caret);
    else if (elemKind.isNonwhiteSpace())
      return findAheadNonWSOrWSSelect(caret);
    else if (elemKind.isOther())
      return findAheadNonWSOrWSSelect(caret);
    else
      throw GeomErr.err();
  }

  private RSCaret findAheadNonWSOrWSSelect(RSCaret caret)
  {
    RSCaret nextCaret = null;
    
    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    return selectOtherBackward(caret, nextCaret);
  }

  /**
   * A caret on an element's left side stays put going backward, and one on its right side moves
   * one step.
   */
  private RSCaret selectOtherBackward(RSCaret caret, RSCaret nextCaret)
  {
    if (isCaretOnLeftSide(caret))
      return caret;
    else
      return nextCaret;
  }

  private RSCaret findNonWSOrWSSelect(RSCaret caret)
  {
    RSCaret nextCaret = null;
    
    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    return selectOtherForward(caret, nextCaret);
  }

  /**
   * Mirror of selectOtherBackward, so the two ends bracket the element: a caret on its left side
   * gives beg = caret and end = the step past the element.
   */
  private RSCaret selectOtherForward(RSCaret caret, RSCaret nextCaret)
  {
    if (isCaretOnLeftSide(caret))
      return nextCaret;
    else
      return caret;
  }

  /**
   * Backward, the caret steps once and then scans from that new position, so the start returned is
   * at least one step away; an element reached on the first step is returned as is.
   */
  private RSCaret tryNextWordNonWSSelect(RSCaret caret)
  {
    CaretElemKind elemKind = null;
    RSCaret nextCaret = null;
    
    if (fwd)
      return tryFindWSOrOther(caret);
    
    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    // next kind
    
    elemKind = CharWalk.getCaretElemKindForSelect(layt, nextCaret, shift, fwd);
    
    if (elemKind.isNonwhiteSpace())
      return tryFindAheadWSOrOther(nextCaret);
    else if (elemKind.isWhiteSpace())
      return tryFindAheadNonWSOrOther(nextCaret);
    else if (elemKind.isOther())
      return nextCaret;
    else
      throw GeomErr.err();
  }
  
  /**
   * Unlike the selection path, every other-kind position, paragraph ends included, goes to
   * tryNextWordOther.
   */
  private RSCaret tryNextWord(RSCaret caret)
  {
    CaretElemKind elemKind = CharWalk.getCaretElemKind(layt, caret, shift, fwd);
    
    if (elemKind.isNonwhiteSpace())
      return tryNextWordNonWS(caret);
    else if (elemKind.isWhiteSpace())
      return tryNextWordWS(caret);
    else if (elemKind.isOther())
      return tryNextWordOther(caret);
    else
      throw GeomErr.err();
  }

  /**
   * Backward, the kind one step away picks the scan, but each scan restarts from the original
   * caret, so the first step is taken again inside it.
   */
  private RSCaret tryNextWordOther(RSCaret caret)
  {
    CaretElemKind elemKind = null;
    RSCaret nextCaret = null;
    
    if (fwd)
      return findNonWSOrWS(caret);
    
    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    elemKind = CharWalk.getCaretElemKind(layt, nextCaret, shift, fwd);
    
    if (elemKind.isWhiteSpace())
      return tryFindAheadNonWSOrOther(caret);
    else if (elemKind.isNonwhiteSpace())
      return tryFindAheadWSOrOther(caret);
    else if (elemKind.isOther())
      return findAheadNonWSOrWS(caret);
    else
      throw GeomErr.err();
  }

  /**
   * Moves exactly one character, keeping the caret when no step is possible.
   */
  private RSCaret findAheadNonWSOrWS(RSCaret caret)
  {
    RSCaret nextCaret = null;
    
    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    return nextCaret;
  }
  
  /**
   * Forward counterpart used when starting on an element: one character step, or the same caret at
   * the end.
   */
  private RSCaret findNonWSOrWS(RSCaret caret)
  {
    RSCaret nextCaret = null;
    
    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    return nextCaret;
  }

  /**
   * Forward skips the whitespace run to the first non-whitespace or element position; backward
   * steps once, scans from there, and returns an element's position directly.
   */
  private RSCaret tryNextWordWS(RSCaret caret)
  {
    CaretElemKind elemKind = null;
    RSCaret nextCaret = null;
    
    if (fwd)
      return tryFindNonWSOrOther(caret);

    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    caret = nextCaret;
    
    elemKind = CharWalk.getCaretElemKind(layt, caret, shift, fwd);
    
    if (elemKind.isWhiteSpace())
      return tryFindAheadNonWSOrOther(caret);
    else if (elemKind.isNonwhiteSpace())
      return tryFindAheadWSOrOther(caret);
    else if (elemKind.isOther())
      return caret;
    else
      throw GeomErr.err();
  }
  
  /**
   * Differs from tryNextWordWS when the first backward step reaches an element: the original caret
   * is returned, so selection does not extend over it.
   */
  private RSCaret tryNextWordWSSelect(RSCaret caret)
  {
    CaretElemKind elemKind = null;
    RSCaret nextCaret = null;
    
    if (fwd)
      return tryFindNonWSOrOther(caret);

    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    elemKind = CharWalk.getCaretElemKindForSelect(layt, nextCaret, shift, fwd);
    
    if (elemKind.isWhiteSpace())
      return tryFindAheadNonWSOrOther(nextCaret);
    else if (elemKind.isNonwhiteSpace())
      return tryFindAheadWSOrOther(nextCaret);
    else if (elemKind.isOther())
      return caret;
    else
      throw GeomErr.err();
  }

  /**
   * Backward lands on the start of the run the first step enters: steps giving kinds nonWS, nonWS,
   * whitespace return the second nonWS position.
   */
  private RSCaret tryNextWordNonWS(RSCaret caret)
  {
    CaretElemKind elemKind = null;
    RSCaret nextCaret = null;
    
    if (fwd)
      return tryFindWSOrOther(caret);
      
    nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
    
    if (nextCaret == null)
      return caret;
    
    caret = nextCaret;
    elemKind = CharWalk.getCaretElemKind(layt, caret, shift, fwd);
    
    if (elemKind.isNonwhiteSpace())
      return tryFindAheadWSOrOther(caret);
    else if (elemKind.isWhiteSpace())
      return tryFindAheadNonWSOrOther(caret);
    else if (elemKind.isOther())
      return caret;
    else
      throw GeomErr.err();
  }

  /**
   * Reads the caret's suffix pointer: true only on an element's left side inside a paragraph or at
   * a paragraph end; text positions, before/after-element positions, the right side and empty
   * content give false, and any other pointer shape throws.
   */
  private boolean isCaretOnLeftSide(RSCaret caret)
  {
    boolean result = false;
    RSCaretPtr ptr = caret.getSufix();
    
    if (ptr.isInside())
    {
      RSCaretElemPtr elemPtr = ptr.asInside().getElemPtr();
      
      if (elemPtr.isPar())
      {
        RSCaretParPtr parPtr = elemPtr.asPar();
        
        if (parPtr.isInside())
        {
          RSCaretElemPar elemPar = parPtr.asInside();
          RSParElemPtr parElemPtr = elemPar.getParElemPtr();
          
          if (parElemPtr.isOther())
          {
            Side side = parElemPtr.asOther();
            
            if (side.isLeft())
              result = true;
            else if (side.isRight())
              result = false;
            else
              throw Err.errM(ptr);
          }
          else if (parElemPtr.isTextPos())
            result = false;
          else
            throw Err.errM(ptr);
        }
        else if (parPtr.isParEnd())
          result = true;
        else
          throw Err.errM(ptr);
      }
      else if (elemPtr.isAfterElem() || elemPtr.isBeforeElem())
        result = false;
      else
        throw Err.errM(ptr);
    }
    else if (ptr.isEmptyContent())
      result = false;
    else
      throw Err.errM(ptr);
    
    return result;
  }
  
  /**
   * Returns the last non-whitespace position reached, not the first position past it, so a
   * backward scan ends at the run's start; running out of steps also returns the last caret
   * reached.
   */
  private RSCaret tryFindAheadWSOrOther(RSCaret caret)
  {
    RSCaret nextCaret = null;
    
    while (true)
    {
      nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
      
      if (nextCaret == null)
        return caret;
      
      CaretElemKind kind = CharWalk.getCaretElemKind(layt, nextCaret, shift, fwd);
      
      if (kind.isWhiteSpace())
        return caret;
      else if (kind.isOther())
        return caret;
      else if (kind.isNonwhiteSpace())
        caret = nextCaret;
      else
        throw Err.errM(kind);
    }
  }

  /**
   * Whitespace counterpart of tryFindAheadWSOrOther: stops on the last whitespace position before
   * a non-whitespace or element position.
   */
  private RSCaret tryFindAheadNonWSOrOther(RSCaret caret)
  {
    RSCaret nextCaret = null;
    
    while (true)
    {
      nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
      
      if (nextCaret == null)
        return caret;
      
      CaretElemKind kind = CharWalk.getCaretElemKind(layt, nextCaret, shift, fwd);
      
      if (kind.isNonwhiteSpace())
        return caret;
      else if (kind.isOther())
        return caret;
      else if (kind.isWhiteSpace())
        caret = nextCaret;
      else
        throw Err.errM(kind);
    }
  }
  
  /**
   * Unlike the Ahead scans, returns the first position of a different kind: from p0 with steps
   * giving nonWS then whitespace, the whitespace position is returned, so forward movement ends
   * just past the word.
   */
  private RSCaret tryFindWSOrOther(RSCaret caret)
  {
    RSCaret nextCaret = null;
    
    while (true)
    {
      nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
      
      if (nextCaret == null)
        return caret;
      
      CaretElemKind kind = CharWalk.getCaretElemKind(layt, nextCaret, shift, fwd);
      
      if (kind.isWhiteSpace())
        return nextCaret;
      else if (kind.isOther())
        return nextCaret;
      else if (kind.isNonwhiteSpace())
        caret = nextCaret;
      else
        throw Err.errM(kind);
    }
  }

  /**
   * Skips whitespace and returns the first non-whitespace or element position reached; if the walk
   * ends inside whitespace, the last whitespace position is kept.
   */
  private RSCaret tryFindNonWSOrOther(RSCaret caret)
  {
    RSCaret nextCaret = null;
    
    while (true)
    {
      nextCaret = CharWalk.tryMoveChar(layt, caret, shift, fwd);
      
      if (nextCaret == null)
        return caret;
      
      CaretElemKind kind = CharWalk.getCaretElemKind(layt, nextCaret, shift, fwd);
      
      if (kind.isNonwhiteSpace())
        return nextCaret;
      else if (kind.isOther())
        return nextCaret;
      else if (kind.isWhiteSpace())
        caret = nextCaret;
      else
        throw Err.errM(kind);
    }
  }
}
