/*
 * Removes a selected row range of an iteration element from its content and returns the changed
 * report with a clipboard, caret, mapped place and two expression sets. ccInIterContent sends a
 * range that covers every existing row, or the detail row, to ccContentElem, which deletes the
 * whole element. Any other range goes to ccPartOfIter, which strips only the covered bands into a
 * new iteration for the clipboard. Both paths write the changed content into the report before
 * they build the clipboard, and they extract the outer expressions from that updated report.
 */
package lorvotec.manip.impl.complex.cut;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.complex.common.ClipboardMaker;
import lorvotec.manip.impl.complex.common.PlaceMapper;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.PosHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.IterManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/**
 * Cuts a row range of one iteration element. The whole element goes to the clipboard when the
 * range covers all of its rows or the detail row. Otherwise only the selected headers and footers
 * are moved out.
 */
public class IterCut {

  /**
   * The place may be null; then nothing is remapped and null is passed on to the result.
   */
  public static CutResult cut(ERSchema schema, ReportSchema report, RSIterSel sel, RSPlace place) {
    RSIterRow begin = sel.getBegin(), end = sel.getEnd();
    return ccInIterContent(schema, report, sel.getIterPtr(), begin, end, place);
  }

  private static CutResult ccInIterContent(ERSchema schema, ReportSchema report, RSContentElemPtr iterPtr, RSIterRow begin, RSIterRow end, RSPlace place) {
    // get objects from report
    RSContent content = ReportManip.getContent(report, iterPtr.getContent());
    RSIter iter = content.getElems().get(iterPtr.getPos()).asIter();

    // A selection that spans from the outermost existing top row to the outermost existing bottom
    // row, or that contains the detail row, is cut as a single content element.
    if (selectedAllIter(iter, begin, end) || isInsideContent(begin, end))
      return ccContentElem(schema, report, iterPtr, content, place);

    return ccPartOfIter(schema, report, content, iterPtr.getContent(), iterPtr.getPos(), begin, end, place);
  }

  /**
   * iter keeps the bands as they were, while newIter starts as the same iteration with every band
   * cleared and receives only the covered ones. Each covered band is removed from the IterManip in
   * the same step, so the report and the clipboard split the bands between them.
   */
  private static CutResult ccPartOfIter(ERSchema schema, ReportSchema report, RSContent content,
      RSReportContPtr context, int pos, RSIterRow begin, RSIterRow end, RSPlace place) {
    ContentManip cm = new ContentManip(content, context);
    IterManip im = cm.getIterManip(pos);
    RSIter iter = im.getResult();

    RSIter newIter = im.getResult()
        .setHeaders(RSIterHeaders.create(RSHeaderFooter.create(null, null), RSPageHeaderFooter.create(null, null)));
    // The band tests assume the row order header, page header, detail, page footer, footer.
    // Example: begin = header, end = page header covers both the header and the page header, so
    // both bands move.
    if (isInsideHeader(begin, end)) {
      newIter = addHeader(newIter, iter.getHeaders().getNormal().tryGetHeader());
      im.removeHeader();
    }
    if (isInsideFooter(begin, end)) {
      newIter = addFooter(newIter, iter.getHeaders().getNormal().tryGetFooter());
      im.removeFooter();
    }
    if (isInsidePageFooter(begin, end)) {
      newIter = addPageFooter(newIter, iter.getHeaders().getPage().tryGetFooter());
      im.removePageFooter();
    }
    if (isInsidePageHeader(begin, end)) {
      newIter = addPageHeader(newIter, iter.getHeaders().getPage().tryGetHeader());
      im.removePageHeader();
    }
    // With the detail row in range, the element itself is deleted and the place is remapped;
    // otherwise the stripped IterManip is written back into the ContentManip.
    if (isInsideContent(begin, end)) {
      cm.deleteElements(pos, pos);
      if (place != null)
        place = PlaceMapper.tryCutPtrElem(RSContentElemPtr.create(context, pos), place);
    } else
      cm.updateIter(im);

    RSContent clipCont = ContentHelper.createWith(RSContentElem.createIter(newIter));
    // The report is updated before the data context is read, so the clipboard is built against the
    // content as it is after the cut.
    report = ReportManip.changeRSContent(report, context, cm.getResult());
    DataContext dataContext = DataContextUtil.getDataContext(report, context);
    ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report,
        context);
    RSClipboard clipboard = RSClipboard.createContent(contClip);

    NewExprDict outer = ExpressionExtractor.extract(report, schema);
    NewExprDict inner = ExpressionExtractor.extract(clipCont, schema,
        DataContextUtil.createInitialEnv(schema, dataContext));

    // The caret goes into detail row 0 of the iteration left at pos, reached by adding an edge to
    // the content context.
    RSCaret caret = RSCaret.create(
        ContextHelper.addEdge(context,
            RSContentEdge.create(pos, RSContentElemEdge.createIter(RSIterEdge.createDetail(0)))),
        RSCaretPtr.createEmptyContent(true));
    return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), caret, clipboard, place, inner, outer);
  }

  /**
   * True when the detail row's PosHelper position lies between the positions of begin and end,
   * both ends included.
   */
  private static boolean isInsideContent(RSIterRow begin, RSIterRow end) {
    int begPos = PosHelper.getIterPos(begin);
    int endPos = PosHelper.getIterPos(end);
    int contPos = PosHelper.getIterPos(RSIterRow.createDetail());
    return begPos <= contPos && contPos <= endPos;
  }

  /**
   * Covered when the range starts at the header or the page header and does not end at the header.
   * Example: begin = end = header gives false, since only the header is selected.
   */
  private static boolean isInsidePageHeader(RSIterRow begin, RSIterRow end) {
    return !end.isHeader() && (begin.isHeader() || begin.isPageHeader());
  }

  /**
   * Mirror of the page header test, applied to the bottom bands.
   */
  private static boolean isInsidePageFooter(RSIterRow begin, RSIterRow end) {
    return !begin.isFooter() && (end.isFooter() || end.isPageFooter());
  }

  private static boolean isInsideFooter(RSIterRow begin, RSIterRow end) {
    return end.isFooter();
  }

  private static boolean isInsideHeader(RSIterRow begin, RSIterRow end) {
    return begin.isHeader();
  }

  /**
   * Each add helper replaces one band through the set methods and returns the result; a null band
   * leaves that band empty.
   */
  private static RSIter addPageHeader(RSIter iter, RSPageHeader header) {
    RSIterHeaders headers = iter.getHeaders();
    headers = headers.setPage(headers.getPage().setHeader(header));
    return iter.setHeaders(headers);
  }

  private static RSIter addPageFooter(RSIter iter, RSPageHeader footer) {
    RSIterHeaders headers = iter.getHeaders();
    headers = headers.setPage(headers.getPage().setFooter(footer));
    return iter.setHeaders(headers);
  }

  private static RSIter addFooter(RSIter iter, RSContent footer) {
    RSIterHeaders headers = iter.getHeaders();
    headers = headers.setNormal(headers.getNormal().setFooter(footer));
    return iter.setHeaders(headers);
  }

  private static RSIter addHeader(RSIter iter, RSContent header) {
    RSIterHeaders headers = iter.getHeaders();
    headers = headers.setNormal(headers.getNormal().setHeader(header));
    return iter.setHeaders(headers);
  }

  /**
   * The clipboard element is read from the unchanged content, so it is the element that the
   * ContentManip deletes; the caret is then chosen in the shrunken content.
   */
  private static CutResult ccContentElem(ERSchema schema, ReportSchema report, RSContentElemPtr iterPtr,
      RSContent content, RSPlace place) {
    ContentManip cm = new ContentManip(content, iterPtr.getContent());
    cm.deleteElements(iterPtr.getPos(), iterPtr.getPos());

    RSContent clipCont = ContentHelper.createWith(content.getElems().get(iterPtr.getPos()));

    content = cm.getResult();
    report = ReportManip.changeRSContent(report, iterPtr.getContent(), content);
    DataContext dataContext = DataContextUtil.getDataContext(report, iterPtr.getContent());
    ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report,
        iterPtr.getContent());
    RSClipboard clipboard = RSClipboard.createContent(contClip);

    NewExprDict outer = ExpressionExtractor.extract(report, schema);
    NewExprDict inner = ExpressionExtractor.extract(clipCont, schema,
        DataContextUtil.createInitialEnv(schema, dataContext));

    if (place != null)
      place = PlaceMapper.tryCutPtrElem(iterPtr, place);

    // Empty content gets an empty-content caret. When the removed element was the last one, the
    // caret goes to the end of the new last element; otherwise it goes to the start of the element
    // that moved into pos. Example: of three elements, cutting element 2 leaves size 2 == pos, so
    // the caret ends element 1.
    if (content.getElems().size() == 0)
      return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(),
          RSCaret.create(iterPtr.getContent(), RSCaretPtr.createEmptyContent(true)), clipboard, place, inner, outer);
    else if (iterPtr.getPos() == content.getElems().size())
      return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(),
          RSCaret.create(iterPtr.getContent(),
              CaretHelper.createSuffixAtEndOfContentElem(content, iterPtr.getPos() - 1)),
          clipboard, place, inner, outer);
    else
      return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(),
          RSCaret.create(iterPtr.getContent(),
              CaretHelper.createSuffixAtBeginOfContentElem(content, iterPtr.getPos())),
          clipboard, place, inner, outer);
  }

  /**
   * The outermost top row is the header if present, else the page header, else the detail. The
   * bottom row is picked the same way from the footer and the page footer. Example: with only a
   * page header and a footer, the range from page header to footer matches.
   */
  private static boolean selectedAllIter(RSIter iter, RSIterRow begin, RSIterRow end) {
    RSIterRow rB = RSIterRow.createDetail();
    if (iter.getHeaders().getNormal().tryGetHeader() != null)
      rB = RSIterRow.createHeader();
    else if (iter.getHeaders().getPage().tryGetHeader() != null)
      rB = RSIterRow.createPageHeader();
    RSIterRow rE = RSIterRow.createDetail();
    if (iter.getHeaders().getNormal().tryGetFooter() != null)
      rE = RSIterRow.createFooter();
    else if (iter.getHeaders().getPage().tryGetFooter() != null)
      rE = RSIterRow.createPageFooter();

    return begin.equals(rB) && end.equals(rE);
  }
}
