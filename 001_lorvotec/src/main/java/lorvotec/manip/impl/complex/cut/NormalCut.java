/*
 * Cuts a range of positions inside one content out of a report. cut splits the elements at both
 * ends, copies the covered element range with its matching content modifiers into a clipboard
 * content, and deletes that range. It may then insert an empty paragraph or join the paragraphs
 * around the gap. The private predicates read the begin and end pointers to decide the range and
 * the repair, and the two optimize helpers tidy the elements beside the gap while moving the caret
 * and place to match.
 */
package lorvotec.manip.impl.complex.cut;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.complex.common.ClipboardMaker;
import lorvotec.manip.impl.complex.common.NormalCutHelper;
import lorvotec.manip.impl.complex.common.NormalPlaceMapper;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.PlaceHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.FullContentOptimizer;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class NormalCut {

  public static CutResult cut(ERSchema schema, ReportSchema report, RSNormalSel sel, RSPlace place) {
    RSReportContPtr selContext = sel.getContext();
    // Taken from the report before any change; it later seeds the environment for the clipboard's
    // expressions.
    DataContext dataContext = DataContextUtil.getDataContext(report, selContext);

    // get objects from report
    RSContent content = ReportManip.getContent(report, selContext);
    ContentManip cm = new ContentManip(content, selContext);
    RSSelPtr begin = sel.getBegin(), end = sel.getEnd();

    RSContentElem oldContentElem = content.getElems().get(begin.getPos());

    SplitInfo right = cm.splitRight(end);
    SplitInfo left = cm.splitLeft(begin);

    // get pieces from content
    RSContentElems elems = RSContentElems.EMPTY;
    boolean deleteFirst = deleteFirst(begin, content);
    boolean insertEmpty = insertEmpty(end, content);
    boolean doJoin = doJoin(begin, end, content);
    boolean leftAtBeginPar = NormalCutHelper.isLeftAtBeginPar(begin, content);

    // Example: right.getIx() = 5 gives rIx 5 when the left split cut an element and 4 otherwise.
    // left.getIx() = 2 with deleteFirst gives lIx 1, so elements 1 to rIx are copied and then
    // deleted.
    int rIx = left.getCut() ? right.getIx() : right.getIx() - 1;
    int lIx = deleteFirst ? left.getIx() - 1 : left.getIx();
    RSContentElem lastElem = cm.getResult().getElems().get(rIx);

    for (int i = lIx; i <= rIx; i++)
      elems = elems.add(cm.getResult().getElems().get(i));
    RSContentLinks links = RSContentLinks.EMPTY;
    boolean endOfPar = false;
    // endOfPar holds only when the left split cut nothing, the begin is not at a paragraph start,
    // and no preceding element is taken.
    if (!left.getCut() && !leftAtBeginPar && !deleteFirst)
      endOfPar = true;
    RSContentModifierArray modArr = cm.getCutCondSel(content.getContentModifiers(), begin, end, oldContentElem,
        endOfPar);
    RSContent clipCont = RSContent.create(modArr, links, elems);
    cm.deleteElements(lIx, rIx);

    // An end at the last position of a paragraph leaves an empty paragraph at lIx, carrying the
    // last cut paragraph's settings without its elements. If that last element is not a paragraph,
    // the cut fails with wrongData for known kinds and inconsistentSchema otherwise.
    if (insertEmpty) {
      if (lastElem.isPar()) {
        RSContentElem ce = RSContentElem.createPar(lastElem.asPar().setElems(RSParElems.EMPTY));
        cm.insertContentElem(ce, lIx);
      } else {
        if (lastElem.isGrid() || lastElem.isIter() || lastElem.isPageBr() || lastElem.isTable() || lastElem.isChart())
          throw ManipErrors.wrongData();
        else
          throw ManipErrors.inconsistentSchema();
      }
    }
    // The caret is set before any join. It goes to the start of the element now at lIx when the
    // cut began at a paragraph start, and otherwise to the end of the element before the gap.
    RSCaretPtr cPtr;
    if (leftAtBeginPar)
      cPtr = createCaretAfterCut(cm.getResult(), lIx, true);
    else
      cPtr = createCaretAfterCut(cm.getResult(), lIx - 1, false);

    // Mapped from the original selection and content.
    if (place != null)
      place = NormalPlaceMapper.tryMapPlaceAfterNormalCut(place, sel, content);

    // The paragraphs around the gap are joined only when all of these hold: doJoin is true, an
    // element precedes the gap, the cut began neither at a paragraph start nor with a preceding
    // element, and a paragraph follows the gap.
    if (doJoin)
      if (lIx > 0 && !leftAtBeginPar && !deleteFirst)
        if (lIx < cm.getResult().getElems().size())
          if (isPar(cm.getResult().getElems().get(lIx)))
            cm.joinPar(lIx - 1, false);
    // optimizeCaret uses its own ContentManip and keeps only the caret. optimize runs on cm and
    // writes back through updateOptimizer, so its changes reach the report update below.
    RSCaret caret = RSCaret.create(selContext, cPtr);
    caret = optimizeCaret(caret, cm.getResult(), lIx - 1, lIx, selContext);

    place = optimize(place, cm, lIx - 1, lIx, selContext);
    // update the report
    report = ReportManip.changeRSContent(report, selContext, cm.getResult());

    NewExprDict outer = ExpressionExtractor.extract(report, schema);
    NewExprDict inner = ExpressionExtractor.extract(clipCont, schema,
        DataContextUtil.createInitialEnv(schema, dataContext));

    if (NormalCutHelper.isCutPar(end.getElemPtr()))
      return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), caret,
          RSClipboard.createContent(ClipboardMaker.createCutParClipboard(schema, dataContext, clipCont, report,
              selContext)),
          place, inner, outer);
    else
      return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), caret,
          RSClipboard.createContent(
              ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report, selContext)),
          place, inner, outer);
  }

  /**
   * Clamps the range to the content. Example: lIx = 0 gives from -1, which is raised to 0, so only
   * element 0 is optimized. Empty content returns the caret as it is.
   */
  private static RSCaret optimizeCaret(RSCaret caret, RSContent content, int from, int to,
      RSReportContPtr context) {
    if (content.getElems().size() == 0)
      return caret;
    ContentManip cm = new ContentManip(content, context);
    if (from < 0)
      from = 0;
    if (to > content.getElems().size() - 1)
      to = content.getElems().size() - 1;
    RSSelPtr begin = SelHelper.createPtrToBeginOfContentElem(content.getElems().get(from), from);
    RSSelPtr end = SelHelper.createPtrToEndOfContentElem(content.getElems().get(to), to);
    RSSel sel = RSSel.createNormal(RSNormalSel.create(context, begin, end));
    FullContentOptimizer fco = cm.getFullContentOptimizer(sel, caret);
    fco.improve();
    return fco.getCaret();
  }

  private static boolean isPar(RSContentElem elem) {
    if (elem.isPar())
      return true;
    if (elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isTable() || elem.isChart())
      return false;
    else
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * Clamps the range like optimizeCaret, but optimizes with the place's caret and stores the
   * result in both the place and cm.
   */
  private static RSPlace optimize(RSPlace place, ContentManip cm, int from, int to,
      RSReportContPtr context) {
    RSContent content = cm.getResult();
    if (content.getElems().size() == 0)
      return place;
    if (from < 0)
      from = 0;
    if (to > content.getElems().size() - 1)
      to = content.getElems().size() - 1;
    RSSelPtr begin = SelHelper.createPtrToBeginOfContentElem(content.getElems().get(from), from);
    RSSelPtr end = SelHelper.createPtrToEndOfContentElem(content.getElems().get(to), to);
    RSSel sel = RSSel.createNormal(RSNormalSel.create(context, begin, end));
    RSCaret caret = PlaceHelper.tryGetCaret(place);
    FullContentOptimizer fco = cm.getFullContentOptimizer(sel, caret);
    fco.improve();
    place = PlaceHelper.setCaret(fco.getCaret(), place);
    cm.updateOptimizer(fco);
    return place;
  }

  /**
   * Reads the end pointer into beginSelptr and the begin pointer into endSelPtr. Both must be
   * paragraph pointers. A join is then wanted when the end is not in the last element; in the last
   * element, it is wanted only when the end points at a text or other element rather than the
   * paragraph end.
   */
  private static boolean doJoin(RSSelPtr begin, RSSelPtr end, RSContent content) {
    RSSelElemPtr endSelPtr = begin.getElemPtr();
    RSSelElemPtr beginSelptr = end.getElemPtr();
    if (beginSelptr.isGridRow() || beginSelptr.isIter() || beginSelptr.isPageBr() || beginSelptr.isTableRow()
        || beginSelptr.isChart())
      return false;
    if (beginSelptr.isPar()) {
      RSSelParPtr beginParPtr = beginSelptr.asPar();
      if (endSelPtr.isGridRow() || endSelPtr.isIter() || endSelPtr.isPageBr() || endSelPtr.isTableRow()
          || endSelPtr.isChart())
        return false;
      if (endSelPtr.isPar()) {
        if (end.getPos() < content.getElems().size() - 1)
          return true;
        if (beginParPtr.isParEnd())
          return false;
        if (beginParPtr.isOtherElem() || beginParPtr.isTextElem())
          return true;
        throw ManipErrors.inconsistentSchema();
      } else
        return false;
    } else
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * True for a begin on a header, page header or detail grid row, or at the end of an empty
   * paragraph; lIx then starts one element before the left split's index. A text or element
   * pointer inside an empty paragraph is wrong data.
   */
  private static boolean deleteFirst(RSSelPtr begin, RSContent content) {
    RSSelElemPtr beginSelptr = begin.getElemPtr();
    if (beginSelptr.isGridRow()) {
      RSIterRow row = beginSelptr.asGridRow();
      if (row.isPageHeader() || row.isHeader() || row.isDetail())
        return true;
      else if (row.isPageFooter() || row.isFooter())
        return false;
      else
        throw ManipErrors.inconsistentSchema();
    }
    if (beginSelptr.isIter() || beginSelptr.isPageBr() || beginSelptr.isChart() || beginSelptr.isTableRow())
      return false;
    if (beginSelptr.isPar()) {
      RSSelParPtr parPtr = beginSelptr.asPar();
      RSContentElem ce = content.getElems().get(begin.getPos());
      if (ce.isPar()) {
        RSPar par = ce.asPar();
        if (par.getElems().size() == 0) {

          if (parPtr.isParEnd())
            return true;
          else if (parPtr.isOtherElem())
            throw ManipErrors.wrongData();
          else if (parPtr.isTextElem())
            throw ManipErrors.wrongData();
        } else
          return false;
      } else if (ce.isGrid() || ce.isIter() || ce.isPageBr() || ce.isTable() || ce.isChart())
        return false;
      else
        throw ManipErrors.inconsistentSchema();
      return false;
    }
    throw ManipErrors.inconsistentSchema();
  }

  /**
   * Example: ix -1 means nothing precedes the gap, so the caret goes to the start of element 0. An
   * ix at or past the size puts the caret at the end of the last element.
   */
  private static RSCaretPtr createCaretAfterCut(RSContent content, int ix, boolean begin) {
    if (content.getElems().size() == 0)
      return RSCaretPtr.createEmptyContent(true);
    if (ix == -1)
      return CaretHelper.createSuffixAtBeginOfContentElem(content, 0);
    if (ix < content.getElems().size()) {
      if (begin)
        return CaretHelper.createSuffixAtBeginOfContentElem(content, ix);
      else
        return CaretHelper.createSuffixAtEndOfContentElem(content, ix);
    } else {
      ix = content.getElems().size() - 1;
      return CaretHelper.createSuffixAtEndOfContentElem(content, ix);
    }
  }

  /**
   * True when the end points at the last element of a paragraph or at the end of its last text.
   * Example: a paragraph of three elements with an other-element pointer 2 gives true.
   */
  private static boolean insertEmpty(RSSelPtr end, RSContent content) {
    RSSelElemPtr endSelptr = end.getElemPtr();
    if (endSelptr.isGridRow() || endSelptr.isIter() || endSelptr.isPageBr() || endSelptr.isPageBr()
        || endSelptr.isTableRow() || endSelptr.isChart())
      return false;
    if (endSelptr.isPar()) {
      RSSelParPtr parPtr = endSelptr.asPar();
      RSContentElem ce = content.getElems().get(end.getPos());
      if (ce.isPar()) {
        RSPar par = ce.asPar();

        if (parPtr.isParEnd())
          return false;
        else if (parPtr.isOtherElem()) {
          return (parPtr.asOtherElem() == par.getElems().size() - 1);
        } else if (parPtr.isTextElem())
          return isAtAndOfPar(par, parPtr.asTextElem());
      } else if (ce.isGrid() || ce.isIter() || ce.isPageBr() || ce.isTable() || ce.isChart())
        return false;
      else
        throw ManipErrors.inconsistentSchema();
      return false;
    }
    throw ManipErrors.inconsistentSchema();
  }

  /**
   * Only the last paragraph element is checked, once the pointer has reached it. Example: a last
   * text "abc" gives true for character position 2 and false for 1; a non-text last element is
   * wrong data.
   */
  private static boolean isAtAndOfPar(RSPar par, RSSelTextPtr ptr) {
    if (ptr.getParElemPos() < par.getElems().size() - 1)
      return false;
    RSParElem parElem = par.getElems().get(par.getElems().size() - 1);
    if (parElem.getKind().isText()) {
      String text = parElem.getKind().asText();
      if (ptr.getCharPos() < text.length() - 1)
        return false;
      else
        return true;
    } else if (parElem.getKind().isBr() || parElem.getKind().isExpr() || parElem.getKind().isHTab()
        || parElem.getKind().isImage() || parElem.getKind().isNbsp())
      throw ManipErrors.wrongData();
    else
      throw ManipErrors.inconsistentSchema();
  }

}
