/*
 * Resolves the writing direction of a laid-out token and uses it to mirror character positions and
 * horizontal bounds. A text token's own character direction wins. Otherwise the enclosing Par's
 * direction applies, while tokens in a Chart are treated as left to right.
 */
package lorvotec.geom.ldom.intf;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.WeightTextHelper;
import lorvotec.geom.geom_doc.LText;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.document.RSDirection;

import ocean.common.Err;

public class LTokenDirHelper {
  /**
   * Turns a logical position into an offset from the token's left edge: unchanged for left to
   * right, mirrored against the display text length for right to left, e.g. pos 2 in a 5-long
   * right-to-left token gives 3.
   */
  public static int getPosRelatedToDirection(LDOM.LTokenObj t, int pos) {
    RSDirection d = getTokenDirection(t);
    LText lt = t.getToken().tryGetDisplayText();
    GeomErr.errN(lt);
    if (d.isLeftToRight()) {
      return pos;
    } else if (d.isRightToLeft()) {
      return WeightTextHelper.getRSLength(lt.getText()) - pos;
    } else {
      throw Err.errM(d);
    }
  }

  /**
   * Only text tokens carry their own direction; the listed non-text kinds return null so the Par
   * direction is used, and any other kind is an error.
   */
  private static RSDirection tryGetTokenCharsDirection(LDOM.LTokenObj t) {
    TokenPtr r = t.getToken().getPtr();
    if (r.isParEnd() || r.isBr() || r.isHTab() || r.isPagebr() || r.isImage() || r.isEmptyContent() ||
        r.isParBrSym() || r.isAnchor()) {
      return null;
    } else if (r.isText()) {
      return r.asText().getCharsDir();
    } else {
      throw Err.errM(r);
    }
  }

  public static RSDirection getTokenDirection(LDOM.LTokenObj t) {
    RSDirection d = tryGetTokenCharsDirection(t);
    TextRegion r = t.getParent().getParent();
    if (r.isPar()) {
      RSDirection dpar = getParDir(r.asPar().getNode());
      return getDirection(dpar, d);
    } else if (r.isChart()) {
      // charts are always laid out left to right, regardless of the token's own direction
      return RSDirection.createLeftToRight();
    } else {
      throw Err.errM(r);
    }
  }

  /**
   * Returns the rectangle's left x or right x (x plus width); right to left swaps the requested
   * side, e.g. isLeftSide true on a token at x 100, width 40 gives 140.
   */
  public static long getBound(LDOM.LTokenObj t, boolean isLeftSide) {
    RSDirection d = getTokenDirection(t);
    // Left to right keeps the side as asked; only the right-to-left branch flips it.
    if (d.isLeftToRight()) {
    } else if (d.isRightToLeft()) {
      isLeftSide = !isLeftSide;
    } else {
      throw Err.errM(d);
    }
    Rect rect = t.getRect();
    return isLeftSide ? rect.getX() : (rect.getX() + rect.getW());
  }

  public static RSDirection getParDir(RDOM.ParNode n) {
    return n.getRS().getDirection();
  }

  /**
   * A null token direction defers to the paragraph direction.
   */
  private static RSDirection getDirection(RSDirection pardir, RSDirection tokenDirOrNull) {
    return tokenDirOrNull == null ? pardir : tokenDirOrNull;
  }
}
