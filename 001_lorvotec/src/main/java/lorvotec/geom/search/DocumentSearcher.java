/*
 * Finds the next or previous occurrence of a text in a report, starting from a caret and moving
 * forward or backward. The static entry point picks the starting caret from the selection. An
 * instance then normalizes the query and walks the report tree depth-first in the search
 * direction: content elements, table and grid cells, and iterations, down to paragraphs.
 * Paragraphs lying wholly on the far side of the caret are skipped, and the rest go to ParSearcher
 * with the precomputed caret kind. The first found result ends the walk at every level, and a
 * caret in a header or footer may carry the search into the matching footer or header.
 */
package lorvotec.geom.search;

import lorvotec.geom.caret.helper.Bounds;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.SearchResult;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM.ContentElemNode;
import lorvotec.geom.rdom.intf.RDOM.ContentNode;
import lorvotec.geom.rdom.intf.RDOM.GridNode;
import lorvotec.geom.rdom.intf.RDOM.IterNode;
import lorvotec.geom.rdom.intf.RDOM.ParNode;
import lorvotec.geom.rdom.intf.RDOM.ReportRoot;
import lorvotec.geom.rdom.intf.RDOM.TableNode;
import lorvotec.geom.search.types.CaretRangePos;
import lorvotec.geom.search.types.ParCaretKind;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class DocumentSearcher {

  /***************************************************************************************************/
  // INTERFACE

  public static SearchResult find(ReportWithData rd, boolean fwd, CaretPos caretPos, String text, boolean caseSens) {
    // The selection may run either way, so begin can lie after end, and both ends are compared to
    // find the right starting caret.
    final RSCaret caretMin = caretPos.getBeg(), caretMax = caretPos.getEnd();
    RSCaret caret = null;
    // Forward search starts from the later of the two ends and backward search from the earlier
    // one. For example, in a selection made right to left the end precedes the begin, so a forward
    // search starts at the begin.
    if (fwd) {
      caret = caretMax;
      if (ParCaretHelper.isLess(caretMax, caretMin))
        caret = caretMin;
    }
    else {
      caret = caretMin;
      if (ParCaretHelper.isLess(caretMax, caretMin))
        caret = caretMax;
    }
    // A fresh instance is used per call because caret_ and caretKind_ can change during a single
    // search.
    return new DocumentSearcher(rd, fwd, caret, caseSens).find(text);
  }

  /***************************************************************************************************/
  // MAIN

  private static final SearchResult NOT_FOUND = SearchResult.createNotFound();

  private final Report report_;
  private final boolean fwd_;
  /**
   * This is mutable: it is replaced when the search moves from a header into a footer or back.
   */
  private RSCaret caret_;
  /**
   * This is derived from caret_ and must be recomputed each time caret_ changes, because every
   * paragraph check relies on it.
   */
  private ParCaretKind caretKind_;
  private final boolean caseSens_;

  private DocumentSearcher(ReportWithData rd, boolean fwd, RSCaret caret, boolean caseSens) {
    report_ = new Report(rd);
    fwd_ = fwd;
    caret_ = caret;
    caretKind_ = ParCaretHelper.getParCaretKind(report_, caret_);
    caseSens_ = caseSens;
  }

  /***************************************************************************************************/
  // Positions

  private boolean isFound(SearchResult res) {
    // Any result that is neither not-found nor found raises an error instead of being treated as a
    // miss.
    if (res.isNotFound())
      return false;

    if (res.isFound())
      return true;

    throw Err.errM(res);
  }

  /***************************************************************************************************/
  // Headers and footers

  private SearchResult findInHeader(GridNode gnode, String text) {
    // Only header row 0 is scanned, and its columns are taken in the search direction. With 3
    // columns, a backward search visits 2, 1, 0.
    SearchResult res = NOT_FOUND;
    if (!gnode.hasHeader())
      return res;
    // Checking both bounds lets one loop serve both directions. With zero columns, the backward
    // start of -1 ends the loop at once.
    for (int pos=fwd_ ? 0 : gnode.getNumCols()-1; pos >=0 && pos < gnode.getNumCols(); pos += fwd_ ? 1 : -1) {
      res = find(gnode.getHeaderCell(pos, 0), text);
      if (isFound(res))
        return res;
    }

    return res;
  }

  private SearchResult findInFooter(GridNode gnode, String text) {
    SearchResult res = NOT_FOUND;
    if (!gnode.hasFooter())
      return res;
    for (int pos=fwd_ ? 0 : gnode.getNumCols()-1; pos >=0 && pos < gnode.getNumCols(); pos += fwd_ ? 1 : -1) {
      // Footer cells are addressed at row getNumRows()-1, and only that row is scanned.
      res = find(gnode.getFooterCell(pos, gnode.getNumRows()-1), text);
      if (isFound(res))
        return res;
    }
    return res;
  }

  /***************************************************************************************************/
  // Non-special nodes

  private SearchResult find(GridNode gnode, String text) {
    SearchResult res = NOT_FOUND;

    // Forward order is header, detail rows, footer. Backward order reverses this to footer, detail
    // rows, header.
    if (fwd_)
      res = findInHeader(gnode, text);
    else
      res = findInFooter(gnode, text);

    if (isFound(res))
      return res;

    res = findAtDetail(gnode, text);
    if (isFound(res))
      return res;
    
    if (fwd_)
      res = findInFooter(gnode, text);
    else
      res = findInHeader(gnode, text);
    return res;
  }

  private SearchResult findAtDetail(GridNode gnode, String text) {
    SearchResult res = NOT_FOUND;
    // Rows are taken in the search direction, and so are the columns within each row. A backward
    // search therefore starts at the last cell of the last row.
    for (int y = fwd_ ? 0 : gnode.getNumRows()-1; y>= 0 && y < gnode.getNumRows(); y += fwd_ ? 1 : -1) {
      res = findAtRow(gnode, y, text);
      if (isFound(res))
        return res;
    }

    return res;
  }

  private SearchResult findAtRow(GridNode gnode, int y, String text) {
    SearchResult res = NOT_FOUND;
    for (int x = fwd_ ? 0 : gnode.getNumCols()-1; x >= 0 && x < gnode.getNumCols(); x += fwd_ ? 1 : -1) {
      res = find(gnode.getDetailCell(x, y), text);
      if (isFound(res))
        return res;
    }

    return res;
  }

  private SearchResult find(IterNode inode, String text) {
    // Each iteration is reached through a detail edge built from its index, in the search
    // direction.
    int pos = fwd_ ? 0 : inode.getNumIters()-1;
    SearchResult res = NOT_FOUND;
    for (; pos >= 0 && pos < inode.getNumIters(); pos += fwd_ ? 1 : -1) {
      res = find(inode.getIter(RSIterEdge.createDetail(pos)), text);
      if (isFound(res))
        return res;
    }

    return res;
  }
  
  private SearchResult find(ParNode pnode, String text) {
    // The range runs from the first non-empty element, or from the paragraph end if there is none,
    // to the paragraph end.
    final CaretPos caretPos = ParCaretHelper.mkParRange(pnode);
    // The result is before when the caret precedes the range start, inside when it lies within the
    // range, and after when it lies at or past the range end.
    final CaretRangePos caretCmp = ParCaretHelper.cmpCarets(caretPos.getBeg(), caretPos.getEnd(), caret_);

    if (fwd_) {// Check whether the current paragraph occurs AFTER the caret or INSIDE the paragraph
      // A forward search needs a paragraph that starts after the caret or contains it. A caret at
      // or past the paragraph end means the paragraph is already behind and is skipped.
      if (!caretCmp.isBefore() && !caretCmp.isInside()) {
        if (caretCmp.isAfter()) // the paragraph is before the caret
          return NOT_FOUND;
        else
          throw Err.errM(caretCmp); // should not happen
      }
    }
    else {// check whether the current paragraph occurs BEFORE the caret or INSIDE the paragraph
      // When searching backward, a caret before the paragraph start means the whole paragraph lies
      // ahead of the caret, so it is skipped. Inside and after both go on to the paragraph search.
      if (caretCmp.isBefore()) // the paragraph is after the caret
        return NOT_FOUND;
      else {
        if (!caretCmp.isInside() && !caretCmp.isAfter()) // should not happen
          throw Err.errM(caretCmp);
      }
    }

    // ParSearcher receives the caret kind and the comparison so that it can limit matches inside
    // the paragraph that holds the caret.
    return ParSearcher.find(pnode, fwd_, caseSens_, caretKind_, caretCmp, text);
  }

  private SearchResult find(TableNode tnode, String text) {
    int y = fwd_ ? 0 : tnode.getNumRows()-1;
    SearchResult res = NOT_FOUND;
    for (; (y>=0 && y < tnode.getNumRows()); y += fwd_ ? 1 : -1) {
      res = findAtRow(tnode, y, text);
      if (isFound(res))
        return res;
    }

    return res;
  }
  
  private SearchResult findAtRow(TableNode tnode, int y, String text) {
    SearchResult res = NOT_FOUND;
    for (int x = fwd_ ? 0 : tnode.getNumCols()-1; x >= 0 && x < tnode.getNumCols(); x += fwd_ ? 1 : -1) {
      res = find(tnode.getCell(x, y), text);
      if (isFound(res))
        return res;
    }

    return res;
  }

  /**
   * Page breaks and charts carry no searchable text, so they yield not-found.
   */
  private SearchResult find(ContentElemNode cenode, String text) {
    if (cenode.isTable())
      return find(cenode.asTable(), text);

    else if (cenode.isPar())
      return find(cenode.asPar(), text);

    else if (cenode.isIter())
      return find(cenode.asIter(), text);
    
    else if (cenode.isGrid())
      return find(cenode.asGrid(), text);

    else if (cenode.isPar())
      return find(cenode.asPar(), text);
    else if (cenode.isPageBr() || cenode.isChart())
      return NOT_FOUND;
    else
      GeomErr.err();

    return NOT_FOUND;
  }

  /**
   * Content elements are visited in the search direction, stopping at the first hit.
   */
  private SearchResult find(ContentNode cnode, String text) {
    int pos = fwd_ ? 0 : cnode.size()-1;
    SearchResult res = NOT_FOUND;
    for (; pos >= 0 && pos < cnode.size(); pos += fwd_ ? 1 : -1) {
      res = find(cnode.getElem(pos), text);
      if (isFound(res))
        return res;
    }

    return res;
  }

  // Search the header, if there is one (returns null otherwise)
  private SearchResult tryFindInHeader(ReportRoot root, String text, HeadersPtr hp, boolean changeCaret) {
    // A null return means no such section exists, which callers keep apart from a section that was
    // searched without a match.
    final ContentNode cnode = root.tryGetHeader(hp);
    if (cnode == null)
      return null;

    // When the search moves into this section, the caret is put at a document bound chosen by the
    // direction. The caret kind is then recomputed so that paragraph checks use the new caret.
    if (changeCaret) {
      caret_ = Bounds.getDocBound(report_, ReportElemPtr.createHeader(hp), fwd_);
      caretKind_ = ParCaretHelper.getParCaretKind(report_, caret_);
    }
    
    return find(cnode, text);
  }

  // Search the footer, if there is one (returns null otherwise)
  private SearchResult tryFindInFooter(ReportRoot root, String text, HeadersPtr hp, boolean changeCaret) {
    final ContentNode cnode = root.tryGetFooter(hp);
    if (cnode == null)
      return null;

    if (changeCaret) {
      caret_ = Bounds.getDocBound(report_, ReportElemPtr.createFooter(hp), fwd_);
      caretKind_ = ParCaretHelper.getParCaretKind(report_, caret_);
    }
    
    return find(cnode, text);
  }

  // Start the search from the header (by default we expect the caret inside header)
  private SearchResult findFromHeader(ReportRoot root, HeadersPtr hp, String text) {
    SearchResult res = null;
    // The first pass keeps the current caret, because the caret is expected inside this header.
    res = tryFindInHeader(root, text, hp, false);
    if (res == null)
      return NOT_FOUND;

    if (isFound(res))
      return res;
    
    // Only a forward search continues into the footer of the same pointer. When searching
    // backward, fres stays null and the result is not found.
    SearchResult fres = null;
    // Try to continue with the footer
    if (fwd_)
      fres = tryFindInFooter(root, text, hp, true);
    
    // fres is also null when the continuation is not taken or the footer does not exist.
    if (fres == null)
      return NOT_FOUND;
    
    return fres;
  }

  // Start the search from the footer (by default we expect the caret inside footer)
  private SearchResult findFromFooter(ReportRoot root, HeadersPtr hp, String text) {
    SearchResult res = null;
    res = tryFindInFooter(root, text, hp, false);

    if (res == null)
      return NOT_FOUND;
    
    if (isFound(res))
      return res;
    
    // This mirrors the header case: only a backward search continues from the footer into the
    // header.
    SearchResult fres = null;
    // Try to continue with the header
    if (!fwd_)
      fres = tryFindInHeader(root, text, hp, true);
    
    if (fres == null)
      return NOT_FOUND;
    
    return fres;
  }

  private SearchResult find(String text) {
    ReportRoot root = report_.getRoot();
    // The query is normalized once here, so ParSearcher always receives the collapsed, case-folded
    // form.
    text = processText(text);
    // The section holding the caret picks the start. Main content is searched alone, and only
    // headers and footers continue into their counterpart.
    ReportElemPtr kind = caret_.getPrefix().getKind();

    if (kind.isMainContent())
      return find(root.getContent(), text);
    else if (kind.isFooter())
      return findFromFooter(root, kind.asFooter(), text);
    else if (kind.isHeader())
      return findFromHeader(root, kind.asHeader(), text);
    else
      throw Err.errM(kind);
  }

  /***************************************************************************************************/
  // Processing text

  // Returns the position of the first non-whitespace character at or after startPos
  private int processWS(String text, int textLen, int startPos) {
    int pos=startPos;
    while (pos < textLen && Character.isWhitespace(text.charAt(pos))) 
      pos++;
    return pos;
  }

  // Returns the position of the first whitespace character at or after startPos
  private int processNonWS(String text, int textLen, int startPos) {
    int pos=startPos;
    while (pos < textLen && !Character.isWhitespace(text.charAt(pos))) 
      pos++;
    return pos;
  }
  
  /**
   * Runs of whitespace collapse to single spaces, and leading and trailing whitespace is dropped.
   * For example, "  Foo \t bar " becomes "Foo bar", and then "foo bar" when the search is
   * case-insensitive. Input that is empty or all whitespace gives "".
   */
  public String processText(String text) {
    StringBuffer sb = new StringBuffer();
    final int textLen = text.length();
    int pos=0, wordBeg=0;
    while (pos < textLen) {
      pos = processWS(text, textLen, pos);
      if (pos >= textLen)
        break;

      wordBeg = pos;
      pos = processNonWS(text, textLen, pos);
      final String word = text.substring(wordBeg, pos);
      // A space is added only between words, never before the first one.
      if (sb.length() > 0)
        sb.append(" ");
      sb.append(word);
    }
    
    String prepText = sb.toString();
    // toLowerCase() without arguments uses the default locale.
    if (!caseSens_)
      prepText = prepText.toLowerCase();

    return prepText;
  }
}
