/*
 * Builds and classifies paragraph carets for the search code. A caret is made by joining a
 * paragraph-level pointer with the position of the paragraph's element in its content node. Range
 * and next-caret helpers skip empty text elements and land on the first element with content, or
 * on the paragraph end. Right-side pointers are rewritten as left-side pointers on the next
 * character or element, so each position has one form before it is turned into a ParCaretKind.
 * Caret ordering goes through CaretCompare, and any result other than less, equal or greater
 * raises an error.
 */
package lorvotec.geom.search;

import lorvotec.geom.caret.ptr.CaretCompare;
import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.intf.types.CaretCmpResult;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM.ContentElemNode;
import lorvotec.geom.rdom.intf.RDOM.ContentNode;
import lorvotec.geom.rdom.intf.RDOM.ParElemNode;
import lorvotec.geom.rdom.intf.RDOM.ParNode;
import lorvotec.geom.search.types.CaretRangePos;
import lorvotec.geom.search.types.ParCaretKind;
import lorvotec.geom.search.types.TextElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

public class ParCaretHelper {

  public static RSCaret mkTextCaret(ParElemNode penode, int charPos) {
    final RSCaretElemPtr ptr = CaretBuilder.mkParText(penode.getParPos(), charPos, true);
    return mkCaret(penode, ptr);
  }

  public static RSCaret mkCaret(ParElemNode penode, RSCaretElemPtr ptr) {
    return mkCaret(penode.getParent(), ptr);
  }

  /**
   * The caret prefix is the pointer of the content node holding the paragraph, and the position is
   * the index of the paragraph's element within that node.
   */
  public static RSCaret mkCaret(ParNode pnode, RSCaretElemPtr ptr) {
    final ContentElemNode ce = pnode.getParent();;
    return CaretBuilder.mkCaret(ce.getParent().getPtr(), ce.getContentPos(), ptr);
  }

  /********************************************************************************************/
  // Find the next caret (to the right of the given paragraph element)

  public static RSCaret findCaretAftParElemNode(ParElemNode penode) {
    // The scan starts at the element right after penode. Empty text elements are passed over, and
    // the first non-text element or non-empty text gets a caret at its start. If none is found,
    // the caret goes to the paragraph end.
    ParNode node = penode.getParent();
    int parPos = penode.getParPos()+1;
    while (parPos < node.size()) {
      final ParElemNode elemNode = node.getElem(parPos);
      final RSParElemKind kind = elemNode.getRS().getKind();
      final String text = tryAsText(kind);

      if (text == null) // The text element is of "other" type
        return mkCaret(node, CaretBuilder.mkParOther(parPos, true));
      else {
        final int textLen = text.length();
        if ( textLen > 0)
          return mkCaret(node, CaretBuilder.mkParText(parPos, 0, true));
      }

      parPos++;
    }

    return mkCaret(node, CaretBuilder.mkParEnd());
  }

  /********************************************************************************************/

  public static RSCaretParPtr convSideToLeft(ParNode node, RSCaretParPtr ptr) {
    // The paragraph end has no right side, so it is returned unchanged.
    if (ptr.isParEnd())
      return ptr;

    if (ptr.isInside()) {
      // A null result means the pointer is already left-sided, so the original is kept.
      RSCaretParPtr result = tryConvSideToLeft(node, ptr.asInside());
      return (result == null ? ptr : result);
    }

    throw Err.errM(ptr);
  }
  
  private static RSCaretParPtr tryConvSideToLeft(ParNode node, RSCaretElemPar par) {
    final int parPos = par.getParPos();
    final RSParElemPtr elemPtr = par.getParElemPtr();
    
    if (elemPtr.isTextPos()) {
      return tryConvTextPtrSideToLeft(node, parPos, elemPtr.asTextPos());
    }
    else if (elemPtr.isOther()) {
      final Side side = elemPtr.asOther();
      // The right side of element parPos is the same place as the left side of element parPos+1.
      if (side.isLeft())
        return null;
      else if (side.isRight()) 
        return getLeftSidePtr(node, parPos+1);
      else throw Err.errM(side);
    }
    else throw Err.errM(elemPtr);
  }
  
  private static RSCaretParPtr tryConvTextPtrSideToLeft(ParNode node, int parPos, RSParTextPtr textPtr) {
    final Side side = textPtr.getSide();
    if (side.isLeft())
      return null;
    else if (side.isRight()) {
      String text = tryGetText(node.getElem(parPos));
      // An element without text counts as length 0, so its right side always moves on to the next
      // element.
      final int textLen = (text == null ? 0 : text.length());
      
      // For example, in "abcd" (length 4) the right side of char 2 becomes the left side of char
      // 3. The right side of char 3 gives chPos 4, which is not below 4, so the pointer moves to
      // the next element.
      int chPos = textPtr.getCharPos()+1;
      if (chPos < textLen)
        return CaretBuilder.mkCaretPtr(parPos, chPos, true);
      else
        return getLeftSidePtr(node, parPos+1);
    }
    else throw Err.errM(side);
  }

  private static RSCaretParPtr getLeftSidePtr(ParNode node, int parPos) {
    // Stepping past the last element gives the paragraph end pointer.
    if (parPos == node.size())
      return CaretBuilder.mkCaretEnd();
    
    final ParElemNode elemNode = node.getElem(parPos);
    final RSParElemKind kind = elemNode.getRS().getKind();
    // This classifies by element kind, so expression elements count as "other" here, not as text.
    final String text = tryAsText(kind);

    if (text == null)
      return CaretBuilder.mkCaretPtrOther(parPos, true);
    else 
      return CaretBuilder.mkCaretPtr(parPos, 0, true);
  }

  /**
   * If every element is empty text, or the paragraph has none, the begin is set to the end, giving
   * an empty range.
   */
  public static CaretPos mkParRange(ParNode node) {
    RSCaret caretEnd = mkCaret(node, CaretBuilder.mkParEnd());
    RSCaret caretBeg = null;
    int parPos = 0;
    boolean isBegNull = (caretBeg == null);
    
    while (isBegNull && parPos < node.size()) {
      final ParElemNode elemNode = node.getElem(parPos);
      final RSParElemKind kind = elemNode.getRS().getKind();
      final String text = tryAsText(kind);
      
      if (text == null){// The text element is of "other" type
        caretBeg = mkCaret(node, CaretBuilder.mkParOther(parPos, true));
        isBegNull = false;
      }
      else {
        final int textLen = text.length();
        if ( textLen > 0) {
          caretBeg = mkCaret(node, CaretBuilder.mkParText(parPos, 0, true));
          isBegNull = false;
        }
        else
          parPos++;
      }
    }

    if (isBegNull)
      caretBeg = caretEnd;
    
    return CaretPos.create(caretBeg, caretEnd);
  }

  /**
   * A caret outside a paragraph element yields the not-paragraph kind; this covers empty content
   * and before or after an element. Otherwise the result is the paragraph end, a text element with
   * its char position, or an "other" element with its index.
   */
  public static ParCaretKind getParCaretKind(Report report, RSCaret caret) {
    final ParCaretKind 
      error = ParCaretKind.createNotParCaret (); 
    ContentNode node = report.getContentNode(caret.getPrefix());
    
    final RSCaretPtr ptr = caret.getSufix();
    if (ptr.isEmptyContent())
      return error;
    else if (ptr.isInside()) {

      final int pos = ptr.asInside().getPos();
      final RSCaretElemPtr elemPtr = ptr.asInside().getElemPtr();
      if (elemPtr.isAfterElem())
        return error;
      else if (elemPtr.isBeforeElem())
        return error;
      else if (elemPtr.isPar()) {
        ParNode parNode = node.getElem(pos).asPar();
        RSCaretParPtr parPtr = elemPtr.asPar();
        // The pointer is normalized first, so a right-side caret is classified as the left side of
        // the position that follows.
        parPtr = ParCaretHelper.convSideToLeft(parNode, parPtr);
        if (parPtr.isParEnd())
          return ParCaretKind.createParEnd();
        else if (parPtr.isInside()) {
          final RSCaretElemPar elemPar = parPtr.asInside();
          final ParElemNode parElemNode = parNode.getElem(elemPar.getParPos());
          final RSParElemPtr parElemPtr = elemPar.getParElemPtr();
          if (parElemPtr.isTextPos()) {
            final String text = tryGetText(parElemNode);
            final int textLen =  (text == null ? 0 : text.length());
            // An empty text element, or one whose text is unavailable, is recorded with char
            // position -1.
            if (textLen == 0)
              return ParCaretKind.createTextElem( TextElem.create(parElemNode.getParPos(), -1) );
            else 
              return ParCaretKind.createTextElem( TextElem.create(parElemNode.getParPos(), parElemPtr.asTextPos().getCharPos()) );
          }
          else if (parElemPtr.isOther())
            return ParCaretKind.createOther(parElemNode.getParPos());
          else throw Err.errM(parElemPtr);
        }
        else throw Err.errM(parPtr);
      }
      else throw Err.errM(elemPtr);
    }
    else throw Err.errM(ptr);
  }

  public static CaretRangePos cmpCarets(RSCaret caretBeg, RSCaret caretEnd, RSCaret caretProbe) {
    // The range is half-open. A probe equal to the begin is inside, and a probe equal to the end
    // is after.
    if (ParCaretHelper.isLess(caretProbe, caretBeg)) // the caret is before the range
      return CaretRangePos.createBefore();
    else if (!ParCaretHelper.isLess(caretProbe, caretEnd))// the caret is at or after the end of the range
      return CaretRangePos.createAfter();
    else
      return CaretRangePos.createInside();
  }

  /**
   * Literal text comes from the text element, and expression elements give their variable text.
   * Either may be null. Breaks, tabs, images, non-breaking spaces and anchors give null.
   */
  private static String tryGetText(ParElemNode penode) {
    RSParElemKind pek = penode.getRS().getKind();
    if (pek.isText())
      return penode.tryGetText();
    else if (pek.isExpr())
      return penode.tryGetVarText();
    else if (pek.isBr() || pek.isHTab() || pek.isImage() || pek.isNbsp() || pek.isAnchor())
      return null;
    else throw Err.errM(pek);
  }
  
  public static boolean isLess(RSCaret caret1, RSCaret caret2) {

    final CaretCmpResult res = CaretCompare.cmpCaret(caret1, caret2);
    if (res.isLess())
      return true;
    else if (res.isEqual() || res.isGreater())
      return false;
    else throw Err.errM(res);
  }

  private static String tryAsText(RSParElemKind kind) {
    if (kind.isText())
      return kind.asText();
    else if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor())
      return null;
    else throw Err.errM(kind);
  }
}
