/*
 * Turns a point on a laid-out page into a caret in the report document, either as a single caret
 * or as a begin/end caret pair. It first finds the top content region under the point. It then
 * descends region by region to the nearest child that can hold a caret, until it reaches a text
 * token, a page break, a chart, or the before/after sign of a grid, table or iteration. Unless raw
 * output is asked for, after-element pointers that follow a paragraph or page break are rewritten.
 * Empty-content pointers are also normalized. All methods are static and share no state.
 */
package lorvotec.geom.caret.locator;

import static lorvotec.geom.caret.locator.ContentRegionLocator.tryFindTopContentRegion;
import static lorvotec.geom.common.CaretBuilder.mkCaret;
import static lorvotec.geom.common.CaretBuilder.mkEmptyContent;
import static lorvotec.geom.common.CaretBuilder.mkParEnd;
import static lorvotec.reportschema.base.LengthHelper.calcLogPx;
import static ocean.common.Err.err;
import static ocean.common.Err.errM;
import static ocean.common.Err.errN;

import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.LToken;
import lorvotec.geom.geom_doc.LTokens;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.TokenTextPtr;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.LDOM.ContentElemRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentRegion;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;
import lorvotec.geom.ldom.intf.LDOM.LTokenObj;
import lorvotec.geom.ldom.intf.LDOM.RegionVariant;
import lorvotec.geom.ldom.intf.LDOM.TextLineRegion;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.ldom.intf.TextRegion;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM.ContentNode;
import lorvotec.geom.rdom.intf.RDOM.ParElemNode;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;

/**
 * Stateless helper. Every lookup walks the layout regions of one page and builds carets from the
 * content pointers of the regions it reaches.
 */
public class CaretPtrLocator {
  private static final double REVERSE_CURSOR_AREA_WIDTH_RATIO=0.66; // part of the left margin that counts as the margin area

  /**
   * Returns null when no content region lies under the point. With forCutoutStart the raw caret is
   * kept. Otherwise after-paragraph pointers become paragraph ends and empty-content pointers are
   * forced to their start form.
   */
  public static RSCaret tryFindCaret(final LDOM.LPageObj pg,final long coordX, final long coordY,final boolean forCutoutStart, final boolean editHeaderFooter,final TextMetrics tm) {
    RSCaret c=tryFindCaret(pg,coordX,coordY, editHeaderFooter, tm);
    if(c==null) return null;
    if(forCutoutStart) {
      return c;
    } else {
      Report rdom=pg.getRdom();
      c=convertAfterParElemToParEnd(rdom,c);
      c=normalizeEmptyContent(c);
      return c;
    }
  }

  /**
   * Any empty-content suffix is replaced by its start form (true). An inside suffix passes
   * unchanged, and any other suffix kind raises an error.
   */
  private static RSCaret normalizeEmptyContent(RSCaret c) {
    final RSCaretPtr suff=c.getSufix();
    if(suff.isEmptyContent()) {
      return c.setSufix(RSCaretPtr.createEmptyContent(true));
    } else if(suff.isInside()) {
      return c;
    } else
      throw errM(suff);
  }
  /**
   * The begin caret is always normalized to the start form. The end is flipped only when both ends
   * are empty content and the begin flag was false. For example, begin false and end false become
   * begin true and end true. With begin true, the end keeps its flag.
   */
  private static CaretPos normalizeEmptyContent(CaretPos cp) {
    final RSCaretPtr suff=cp.getBeg().getSufix();
    final RSCaretPtr endSuff=cp.getEnd().getSufix();
    if(suff.isEmptyContent()) {
      final boolean start=suff.asEmptyContent();
      RSCaret end=cp.getEnd();
      if(endSuff.isEmptyContent()) {
        final boolean finish=endSuff.asEmptyContent();
        if(!start) end=end.setSufix(RSCaretPtr.createEmptyContent(!finish));
      }
      RSCaret beg=normalizeEmptyContent(cp.getBeg());
      return CaretPos.create(beg,end);
    } else if(suff.isInside()) {
      return cp;
    } else
      throw errM(suff);
  }

  /**
   * The begin caret keeps the raw hit. The end is the same hit with an after-paragraph or
   * after-page-break pointer converted. So clicking just after a paragraph spans from the
   * after-element pointer to that paragraph's end.
   */
  public static CaretPos tryFindCaretPos(final LDOM.LPageObj pg, final long coordX, final long coordY, final boolean editHeaderFooter, final TextMetrics tm){
    RSCaret caretBeg = tryFindCaret(pg, coordX, coordY, editHeaderFooter, tm);
    if(caretBeg == null) { return null; }
    final Report rdom = pg.getRdom();

    RSCaret caretEnd = convertAfterParElemToParEnd(rdom, caretBeg);
    CaretPos caretPos = CaretPos.create(caretBeg, caretEnd);
    caretPos = normalizeEmptyContent(caretPos);

    return caretPos;
  }

  /**
   * Page-level entry to the conversion. It only fetches the page's report model and delegates.
   */
  public static RSCaret convertAfterParElemToParEnd(LDOM.LPageObj pg, RSCaret caret) {
    Report rdom=pg.getRdom();
    return convertAfterParElemToParEnd(rdom,caret);
  }
  /**
   * Only after-element pointers change, and which way depends on the element at the pointer's
   * position. For a paragraph the suffix becomes that paragraph's end. For a page break it becomes
   * before-element at the same position. Empty content, before-element and paragraph pointers pass
   * through, and any other element pointer raises an error.
   */
  private static RSCaret convertAfterParElemToParEnd(Report rdom,RSCaret caret) {
    // The node is looked up from the caret's prefix up front, but it is only consulted in the
    // after-element branch.
    ContentNode node=rdom.getContentNode(caret.getPrefix());
    final RSCaretPtr sufix=caret.getSufix();
    if(sufix.isEmptyContent()) {
      return caret;
    } else if(sufix.isInside()) {
    final RSCaretInsidePtr ptr=sufix.asInside();
    final RSCaretElemPtr elemPtr=ptr.getElemPtr();
      if(elemPtr.isBeforeElem()) {
        return caret;
      } else if(elemPtr.isAfterElem()) {
        // If the element is neither a paragraph nor a page break, execution falls through and the
        // caret is returned unchanged.
        if(node.getElem(ptr.getPos()).isPar()) return caret.setSufix(mkParEnd(ptr.getPos()));
        else if(node.getElem(ptr.getPos()).isPageBr()) return caret.setSufix(CaretBuilder.mkBeforeElem(ptr.getPos()));
      } else if(!elemPtr.isPar()) throw errM(elemPtr);

      return caret;
    } else {
      throw errM(sufix);
    }
  }

  /**
   * Finds a caret inside one text line, using only the horizontal coordinate. It returns null when
   * the line holds only a middle part of a variable text, or when no token in it can take a caret.
   */
  public static RSCaret tryFindCaretInLine(TextLineRegion line, final long coordX, final TextMetrics tm) {
    if(!canCaretStandInside(line)) return null;
    // The vertical coordinate is pinned to the line's top edge. Tokens are then compared by their
    // vertical distance to that edge, and horizontal distance breaks ties.
    long coordY=line.getRect().getY();
    LTokenObj token=tryGetNearestChild(line,coordX,coordY);
    if(token == null) { return null; }
    RSCaret caret=findCaretInToken(token, coordX, tm);
    Report rdom=line.getPage().getRdom();
    // The same after-paragraph conversion as in page hits is applied. A caret from a line is
    // therefore never left after a paragraph element.
    caret=convertAfterParElemToParEnd(rdom,caret);
    return caret;
  }

  /**
   * Uses the header/footer flag to pick the top content region. Null means the point hit no
   * content region.
   */
  private static RSCaret tryFindCaret(LPageObj pg,final long coordX,final long coordY,final boolean editHeaderFooter,final TextMetrics tm){
    final ContentRegion rgn = tryFindTopContentRegion(pg, coordX, coordY, editHeaderFooter);
    if(rgn==null) return null;
    return tryFindCaretInRegion(rgn, coordX, coordY, tm);
  }

  /**
   * Recursive descent. Leaf kinds (token, page break, chart) produce a caret directly. Container
   * kinds first test their delimiting signs, then recurse into the best child. An empty container
   * yields null.
   */
  private static RSCaret tryFindCaretInRegion(final Region rgn, final long coordX, final long coordY, final TextMetrics tm) {
    RegionVariant rgnVar=rgn.asVariant();
    if(rgnVar.isLToken()) {
      return findCaretInToken(rgnVar.asLToken(), coordX,tm);
    } else if(rgnVar.isPageBr()) {
      // For page breaks, the sign tests decide first. Failing those, a point left of the break's
      // rectangle and above its bottom edge counts as before it. Any other point counts as after
      // it.
      if(isCaretInBeforeElemSign(rgnVar.asPageBr().getRect(), coordX, coordY, rgnVar.asPageBr().getRgn().getPageBrSign())) {
        return mkBeforeElem(rgnVar);
      } else if(isCaretInAfterElemSign(rgnVar.asPageBr().getRect(), coordX, coordY, rgnVar.asPageBr().getRgn().tryGetAfterElemSign())) {
        return mkAfterElem(rgnVar);
      } else {
        Rect rect = rgnVar.asPageBr().getRect();
        if(rect.getX() > coordX && coordY < rect.getY() + rect.getH()) {
          return mkBeforeElem(rgnVar);
        } else {
          return mkAfterElem(rgnVar);
        }
      }
    } else if(rgnVar.isChart()) {
      // A chart has no inner caret positions here, so only which half of its rectangle was hit
      // matters.
      return getSimpleCaret(coordX, rgnVar.asChart().getRect(), rgnVar);
    } else if(rgn.size() == 0) { return null; }

    // Grids, tables and iterations accept a click on their before or after sign. The before sign
    // is tested first, so a point matching both gets the before-element caret.
    if(rgnVar.isGrid()) {
      if(isCaretInBeforeElemSign(rgnVar.asGrid().getRect(), coordX, coordY, rgnVar.asGrid().getRgn().tryGetBeforeElemSign())) {
        return mkBeforeElem(rgnVar);
      }else if(isCaretInAfterElemSign(rgnVar.asGrid().getRect(), coordX, coordY, rgnVar.asGrid().getRgn().tryGetAfterElemSign())) {
        return mkAfterElem(rgnVar);
      }
    }

    if(rgnVar.isTable()) {
      if(isCaretInBeforeElemSign(rgnVar.asTable().getRect(), coordX, coordY, rgnVar.asTable().getRgn().tryGetBeforeElemSign())) {
        return mkBeforeElem(rgnVar);
      } else if(isCaretInAfterElemSign(rgnVar.asTable().getRect(), coordX, coordY, rgnVar.asTable().getRgn().tryGetAfterElemSign())) {
        return mkAfterElem(rgnVar);
      }
    }

    if(rgnVar.isIter()) {
      if(isCaretInBeforeElemSign(rgnVar.asIter().getRect(), coordX, coordY, rgnVar.asIter().getRgn().tryGetBeforeElemSign())) {
        return mkBeforeElem(rgnVar);
      } else if(isCaretInAfterElemSign(rgnVar.asIter().getRect(), coordX, coordY, rgnVar.asIter().getRgn().tryGetAfterElemSign())) {
        return mkAfterElem(rgnVar);
      }
    }

    // This point is reached only for containers with at least one child, so the nearest-child
    // search always has a child to seed from.
    final Region best=getNearestChild(rgn, coordX, coordY);
    return tryFindCaretInRegion(best, coordX, coordY, tm);
  }

  /**
   * Splits the rectangle at its horizontal middle. With x=100 and w=50 the middle is 125: coordX
   * 120 gives before-element, and 125 gives after-element.
   */
  private static RSCaret getSimpleCaret(final long coordX, final Rect rect, final RegionVariant rgnVar) {
    final long middle = rect.getX() + rect.getW() / 2;
    if(coordX < middle) {
      return mkBeforeElem(rgnVar);
    } else {
      return mkAfterElem(rgnVar);
    }
  }

  /**
   * Maps each block-like region kind to its content-element parent. Any other region kind raises
   * an error, so callers must pass only grids, tables, iterations, page breaks or charts.
   */
  private static RSCaret mkBeforeElem(final RegionVariant region) {
    if(region.isGrid()) {
      return mkBeforeElem(region.asGrid().getParent());
    } else if(region.isTable()) {
      return mkBeforeElem(region.asTable().getParent());
    } else if(region.isIter()) {
      return mkBeforeElem(region.asIter().getParent());
    } else if(region.isPageBr()) {
      return mkBeforeElem(region.asPageBr().getParent());
    } else if(region.isChart()) {
      return mkBeforeElem(region.asChart().getParent());
    } else throw err();
  }

  /**
   * Mirror of the before-element dispatch, with the same set of accepted region kinds and the same
   * error for others.
   */
  private static RSCaret mkAfterElem(final RegionVariant region) {
    if(region.isGrid()) {
      return mkAfterElem(region.asGrid().getParent());
    } else if(region.isTable()) {
      return mkAfterElem(region.asTable().getParent());
    } else if(region.isIter()) {
      return mkAfterElem(region.asIter().getParent());
    } else if(region.isPageBr()) {
      return mkAfterElem(region.asPageBr().getParent());
    } else if(region.isChart()) {
      return mkAfterElem(region.asChart().getParent());
    } else throw err();
  }

  /**
   * The caret's prefix is the pointer of the enclosing content region. The suffix points after the
   * element's position within that content.
   */
  private static RSCaret mkAfterElem(final ContentElemRegion region) {
    return mkCaret(region.getParent().getRgn().getPtr(), CaretBuilder.mkAfterElem(region.getContentPos()));
  }

  /**
   * Built like the after-element caret, but its suffix points before the element's position.
   */
  private static RSCaret mkBeforeElem(final ContentElemRegion region) {
    return mkCaret(region.getParent().getRgn().getPtr(), CaretBuilder.mkBeforeElem(region.getContentPos()));
  }

  /**
   * The sign rectangle is relative to the base rectangle. The test passes when the point is left
   * of the sign's right edge: with base x=10, sign x=0 and w=8, any coordX below 18 counts.
   */
  private static boolean isCaretInBeforeElemSign(final Rect base, final long coordX, final long coordY, final DelimitingSign signOrNull){
    if(signOrNull == null) return false;
    Rect rect = signOrNull.getRect();
    return coordX < base.getX() + rect.getX() + rect.getW(); // only the horizontal position is considered
  }

  /**
   * Passes when the point is right of the sign's left edge in page coordinates. With base x=10 and
   * sign x=200, any coordX above 210 counts.
   */
  private static boolean isCaretInAfterElemSign(final Rect base, final long coordX, final long coordY, final DelimitingSign signOrNull){
    if(signOrNull == null) return false;
    Rect rect = signOrNull.getRect();
    return coordX > base.getX() + rect.getX(); // only the horizontal position is considered
  }

  private static boolean isCaretInDelimitingSign(final Rect base, final long coordX, final long coordY, final DelimitingSign signOrNull){
    if(signOrNull == null) return false;
    Rect rect = signOrNull.getRect();
    return isInsideRect(coordX, coordY, Rect.create(base.getX() + rect.getX(), base.getY() + rect.getY(), rect.getW(), rect.getH()));
  }

  private static boolean isInsideRect(final long coordX, final long coordY, final Rect rect) {
    return getDist(rect, coordX, coordY) <= 0;
  }

  private static Region getNearestChild(final Region region, final long coordX, final long coordY) {
    // Child 0 seeds the search and is kept only if no later child can hold the caret or it can
    // hold one itself. Later children are compared only if the caret can stand in them. The size
    // check before the call guarantees child 0 exists.
    Region best=region.tryGetChild(0);
    errN(best);
    boolean bestOk=canCaretStandInside(best);
    for(int i = 1; i < region.size(); i++) {
      final Region child = region.tryGetChild(i);
      errN(child);
      if(canCaretStandInside(child)) {
        // On an exact tie getNearest keeps the current best. The earliest equally near child that
        // can hold a caret therefore wins.
        best = bestOk ? getNearest(child, best, coordX, coordY) : child;
        bestOk = true;
      }
    }
    return best;
  }

  /**
   * Returns null when no token of the line can hold a caret. An empty line also gives null.
   */
  private static LTokenObj tryGetNearestChild(final TextLineRegion region, final long coordX, final long coordY){
    LTokenObj best=null;
    for(int i = 0; i < region.size(); i++){
      final LTokenObj child=region.getToken(i);
      if(canCaretStandInside(child)) best = correctBest(best, child, coordX, coordY);
    }
    return best;
  }

  /**
   * The first candidate seen becomes best unconditionally. After that, the nearest-region rule
   * decides, and ties keep the earlier token.
   */
  private static LTokenObj correctBest(final LTokenObj bestOrNull, final LTokenObj child, final long coordX, final long coordY){
    if(bestOrNull == null) return child;
    else return (LTokenObj) getNearest(child, bestOrNull, coordX, coordY);
  }

  /**
   * True only when the token belongs to a paragraph element whose text is present and empty. A
   * missing node or missing text counts as not zero-length.
   */
  private static boolean isZeroLenghtText(final LTokenObj child){
    final ParElemNode node=child.tryGetParElemNode();
    if(node == null) return false;
    final String text=node.tryGetText();
    if(text == null) return false;
    return text.length() == 0;
  }

  // vertical distance decides first, horizontal distance breaks ties
  private static Region getNearest(final Region child, final Region best, final long x, final long y){
    final Rect rc=child.getRect();
    final Rect br=best.getRect();

    // A negative difference means the child is vertically closer. For example, with y=50, a child
    // spanning y 40–60 has distance 0 and a best spanning 70–80 has distance 20, so the child
    // wins.
    final long dy=getD(y,rc.getY(),rc.getH()) - getD(y,br.getY(),br.getH());
    if(dy < 0) return child;
    if(dy > 0) return best;

    final long dx=getD(x,rc.getX(),rc.getW()) - getD(x,br.getX(),br.getW());
    // Horizontal distance decides only when vertical distances are equal, and a full tie keeps
    // best.
    return dx < 0 ? child : best;
  }

  private static long getDist(final Rect rect, final long x, final long y) {
    return getD(x, rect.getX(), rect.getW()) + getD(y, rect.getY(), rect.getH());
  }

  // distance of pos from the interval [start, start+len], zero when inside
  private static long getD(final long pos, final long start, final long len) {
    // For example, with start=10 and len=4, pos 5 gives 5, pos 16 gives 2, and pos 12 gives 0.
    return pos < start ? start - pos : pos > start + len ? pos - (start + len) : 0;
  }

  /**
   * The token's grandparent is its paragraph or chart text region, and that region's grandparent
   * is the enclosing content region. The caret prefix comes from the content region, and the
   * element position from the text region.
   */
  private static RSCaret findCaretInToken(final LTokenObj token,final long coordX, final TextMetrics tm) {
    final TextRegion par=token.getParent().getParent();
    final ContentRegion content=par.getParent().getParent();
    // The in-token element pointer is computed before the empty-content branch, though that branch
    // does not use it.
    final RSCaretElemPtr ptr=token.locateCaret(coordX,tm);
    // With empty content the caret is an empty-content marker. It is the start form by default, or
    // the end form when the content pointer path is non-empty and the point lies right of the
    // token.
    if(content.getNode().size()==0) {
      boolean begin=true;
      if(content.getNode().getPtr().getPtr().size()!=0) {
        Rect rect=token.getRect();
        if(coordX>rect.getX()+rect.getW()) begin=false;
      }
      return mkCaret(content.getRgn().getPtr(),mkEmptyContent(begin));
    } else if(par.isPar()) {
      return mkCaret(content.getRgn().getPtr(),par.asPar().getRgn().getContentPos(),ptr);
    } else if(par.isChart()) {
      return mkCaret(content.getRgn().getPtr(),par.asChart().getContentPos(),ptr);
    } else throw err();
  }


  /**
   * True when coordX falls in [0, leftMargin × ratio]. With a left margin of 100 logical pixels
   * the bound is 66, so 66 is inside and 67 is not.
   */
  public static boolean isInLeftMargin(final LPageObj pg,final long coordX) {
    final long leftMargin=calcLogPx(pg.getMargin().getLeft());
    if(coordX>leftMargin*REVERSE_CURSOR_AREA_WIDTH_RATIO) return false;
    if(coordX<0) return false;
    return true;
  }

  /**
   * Yields the text pointer only for variable text tokens. Fixed text and the listed non-text
   * kinds give null, and any other token kind raises an error.
   */
  private static TokenTextPtr tryAsVarTextToken(final LToken token) {
    final TokenPtr ptr=token.getPtr();
    if(ptr.isText()) {
      final TokenTextPtr text=ptr.asText();
      if(text.getIsVar()) return text;
    } else if(ptr.isParEnd()
        || ptr.isBr()
        || ptr.isHTab()
        || ptr.isPagebr()
        || ptr.isImage()
        || ptr.isEmptyContent()
        || ptr.isParBrSym()
        || ptr.isAnchor()) {
      return null;
    } else throw errM(ptr);
    return null;
  }

  /**
   * True when every token is variable text and all share one paragraph position, meaning the
   * tokens are pieces of a single variable text. An empty list returns true.
   */
  private static boolean onlyUnbreakableTokens(final LTokens tokens) {
    int pos=-1;
    for(int i=0;i<tokens.size();i++) {
      TokenTextPtr varTextPtr=tryAsVarTextToken(tokens.get(i));
      if(varTextPtr==null) return false;
      final int tokenParPos=varTextPtr.getParPos();
      // The first token fixes the expected paragraph position, and -1 marks that none is fixed
      // yet.
      if(pos==-1) {
        pos=tokenParPos;
      } else {
        if(pos!=tokenParPos) return false;
      }
    }
    return true;
  }

  /**
   * Only tokens and text lines are restricted. Every other region kind is treated as able to hold
   * a caret.
   */
  private static boolean canCaretStandInside(final Region child) {
    final RegionVariant variant = child.asVariant();
    if(variant.isLToken()) {
      return canCaretStandInside(variant.asLToken());
    } else if(variant.isTextLine()) {
      return canCaretStandInside(variant.asTextLine());
    }
    return true;
  }

  /**
   * A variable text split across several tokens accepts a caret only in a piece holding its first
   * character or its last one. The end index is inclusive. For a text of length 10, a piece
   * covering chars 3–6 is rejected, while 0–4 and 5–9 are accepted.
   */
  private static boolean canCaretStandInside(final LTokenObj token) {
    if(isZeroLenghtText(token)) return false;
    final TokenTextPtr ptr=tryAsVarTextToken(token.getToken());
    if(ptr!=null) {
      return ptr.getCharStart()==0 || ptr.getCharEnd()==ptr.getParElemTextLen()-1 ;
    } else return true;
  }

  /**
   * Applies the token rule to a whole line. A line holding only pieces of one variable text
   * accepts a caret only if it contains that text's start or end, and any other line accepts one.
   */
  public static boolean canCaretStandInside(final TextLineRegion line) {
    LTokens tokens=line.getRgn().getTokens();
    if(onlyUnbreakableTokens(tokens)) {
      TokenTextPtr first=tryAsVarTextToken(tokens.get(0));
      TokenTextPtr last=tryAsVarTextToken(tokens.get(tokens.size()-1));
      errN(first);
      errN(last);
      return first.getCharStart()==0 || last.getCharEnd()==last.getParElemTextLen()-1 ;
    } else return true;
  }
}
