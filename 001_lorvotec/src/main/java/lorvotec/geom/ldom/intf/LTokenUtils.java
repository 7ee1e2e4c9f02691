/*
 * Maps between x coordinates and caret positions for one laid-out token. getTextX measures the
 * display text up to a direction-adjusted position and adds the token's left x. locateCaret goes
 * the other way: it picks a caret kind from the token pointer kind and, for plain text, scans
 * characters for the nearest boundary. Both use LTokenDirHelper so right-to-left tokens come out
 * mirrored.
 */
package lorvotec.geom.ldom.intf;

import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.common.WeightTextHelper;
import lorvotec.geom.geom_doc.LText;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.TokenTextPtr;
import lorvotec.geom.geom_doc.WeightText;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

public class LTokenUtils {
  /**
   * Example: a left-to-right token at x 200 with pos 3 gives 200 plus the width of the first 3
   * units; a right-to-left token of length 5 measures 2 units instead.
   */
  public static long getTextX(LDOM.LTokenObj t, int pos, TextMetrics tm) {
    LText lt = t.getToken().tryGetDisplayText();
    GeomErr.ensure(lt != null);
    pos = LTokenDirHelper.getPosRelatedToDirection(t, pos);
    return t.getRect().getX() +
        WeightTextHelper.getSubstringWidth(lt.getText(), pos, tm, lt.getFont());
  }

  /**
   * A pos equal to the length returns the text itself; otherwise the first pos characters.
   */
  private static String getSubstring(String text, int pos) {
    return pos == text.length() ? text : text.substring(0, pos);
  }

  /**
   * Break, page break, image, tab and anchor tokens give a paragraph caret at their Par position
   * on the half x falls in. ParEnd, EmptyContent and ParBrSym give element-level carets instead.
   * For ParEnd, the left half gives the paragraph end and the right half gives after the element.
   */
  public static RSCaretElemPtr locateCaret(LDOM.LTokenObj t, long x, TextMetrics tm) {
    TokenPtr tp = t.getToken().getPtr();
    if (tp.isBr()) {
      return CaretBuilder.mkParOther(tp.asBr().getParPos(), getSide(t, x));
    } else if (tp.isPagebr()) {
      return CaretBuilder.mkParOther(tp.asPagebr().getParPos(), getSide(t, x));
    } else if (tp.isParEnd()) {
      Side side = getSide(t, x);
      if (side.isLeft()) {
        return CaretBuilder.mkParEnd();
      } else if (side.isRight()) {
        return CaretBuilder.mkAfterElem();
      } else {
        throw Err.errM(side);
      }
    } else if (tp.isText()) {
      TokenTextPtr tx1 = tp.asText();
      // Variable text is not entered character by character; it only snaps to a side.
      if (tx1.getIsVar()) {
        Side side = getVarTextSide(t, tx1, x);
        return CaretBuilder.mkParOther(tx1.getParPos(), side);
      } else {
        return locateCaretInText(t, tx1, x, tm);
      }
    } else if (tp.isEmptyContent()) {
      Side side = getSide(t, x);
      if (side.isLeft()) {
        return CaretBuilder.mkBeforeElem();
      } else if (side.isRight()) {
        return CaretBuilder.mkAfterElem();
      } else {
        throw GeomErr.errM(side);
      }
    } else if (tp.isImage()) {
      return CaretBuilder.mkParOther(tp.asImage().getParPos(), getSide(t, x));
    } else if (tp.isHTab()) {
      return CaretBuilder.mkParOther(tp.asHTab().getParPos(), getSide(t, x));
    } else if (tp.isParBrSym()) {
      Side side = getSide(t, x);
      if (side.isLeft()) {
        return CaretBuilder.mkBeforeElem();
      } else if (side.isRight()) {
        return CaretBuilder.mkAfterElem();
      } else {
        throw GeomErr.errM(side);
      }
    } else if (tp.isAnchor()) {
      return CaretBuilder.mkParOther(tp.asAnchor().getParPos(), getSide(t, x));
    } else {
      throw GeomErr.err();
    }
  }

  /**
   * -1 marks the kinds that have no position inside the paragraph.
   */
  private static int getParPos(TokenPtr tp) {
    if (tp.isBr()) {
      return tp.asBr().getParPos();
    } else if (tp.isPagebr()) {
      return tp.asPagebr().getParPos();
    } else if (tp.isText()) {
      return tp.asText().getParPos();
    } else if (tp.isParEnd() || tp.isEmptyContent() || tp.isParBrSym()) {
      return -1;
    } else if (tp.isImage()) {
      return tp.asImage().getParPos();
    } else if (tp.isHTab()) {
      return tp.asHTab().getParPos();
    } else if (tp.isAnchor()) {
      return tp.asAnchor().getParPos();
    } else {
      throw GeomErr.err();
    }
  }

  /**
   * x is made relative to the token's left edge; the loop stops at the first boundary whose prefix
   * width reaches x, or at b+1. E.g. a=0, b=2, each char 10 wide, x 14: ix stops at 2, x2=10,
   * x3=20, 4<6 so left side of char 1. Ties go right.
   */
  private static RSCaretElemPtr locateCaretInText(LDOM.LTokenObj t, TokenTextPtr tp, long x,
      TextMetrics tm) {
    LText lt = t.getToken().tryGetDisplayText();
    Err.errN(lt);
    WeightText w = lt.getText();
    RSFont font = lt.getFont();
    x -= t.getRect().getX();
    int a = tp.getCharStart();
    int b = tp.getCharEnd();
    int ix = a + 1;
    while (ix <= b &&
    WeightTextHelper.getSubstringWidth(w, ix - a, tm, font) < x) {
      ++ix;
    }
    long x2 = WeightTextHelper.getSubstringWidth(w, ix - 1 - a, tm, font);
    long x3 = WeightTextHelper.getSubstringWidth(w, ix - a, tm, font);
    boolean isleftside = (x - x2 < x3 - x);
    RSDirection d = LTokenDirHelper.getTokenDirection(t);
    if (d.isLeftToRight()) {
      return CaretBuilder.mkParText(tp.getParPos(), ix - 1, isleftside);
    } else if (d.isRightToLeft()) {
      return CaretBuilder.mkParText(tp.getParPos(), getCharPos(a, b, ix - 1), !isleftside);
    } else {
      throw Err.errM(d);
    }
  }

  /**
   * Mirrors pos within a..b, e.g. a=0, b=4, pos 1 gives 3.
   */
  private static int getCharPos(int a, int b, int pos) {
    return b + a - pos;
  }

  /**
   * charEnd is inclusive: a piece that starts but doesn't end the element text gives Left, one
   * that ends but doesn't start gives Right, and whole or middle pieces use the half x is on.
   */
  private static Side getVarTextSide(LDOM.LTokenObj t, TokenTextPtr tp, long x) {
    boolean begin = tp.getCharStart() == 0;
    boolean end = tp.getCharEnd() == tp.getParElemTextLen() - 1;
    if (begin && !end) {
      return Side.createLeft();
    } else if (end && !begin) {
      return Side.createRight();
    } else {
      return getSide(t, x);
    }
  }

  /**
   * x up to and including half the width from the left edge means Left; XOR flips it for right to
   * left, e.g. x 115 on rect x 100, width 40 gives Left, or Right if right to left.
   */
  private static Side getSide(LDOM.LTokenObj t, long x) {
    RSDirection d = LTokenDirHelper.getTokenDirection(t);
    Rect rect = t.getRect();
    if ((x - rect.getX() <= (rect.getW() / 2)) ^ isRightToLeft(d)) {
      return Side.createLeft();
    } else {
      return Side.createRight();
    }
  }

  private static boolean isRightToLeft(RSDirection d) {
    if (d.isLeftToRight()) {
      return false;
    } else if (d.isRightToLeft()) {
      return true;
    } else {
      throw Err.errM(d);
    }
  }
}
