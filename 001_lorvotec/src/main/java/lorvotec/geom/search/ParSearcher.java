/*
 * Searches a single paragraph. The constructor flattens its elements, in order, into a sequence of
 * text, whitespace and break entries built by TextElemsBuilder. TextElemsSearcher then matches the
 * query against that sequence using the caret kind and the caret's place relative to the
 * paragraph. Each instance handles one paragraph, because the builder accumulates entries.
 */
package lorvotec.geom.search;

import lorvotec.geom.intf.types.SearchResult;
import lorvotec.geom.rdom.intf.RDOM.ParElemNode;
import lorvotec.geom.rdom.intf.RDOM.ParNode;
import lorvotec.geom.search.TextElemsBuilder.TextElemEntries;
import lorvotec.geom.search.types.CaretRangePos;
import lorvotec.geom.search.types.ParCaretKind;
import lorvotec.reportschema.document.RSParElemKind;

import ocean.common.Err;

public class ParSearcher {

  /***********************************************************************************************************/
  // Interface

  public static SearchResult find(ParNode node, boolean fwd, boolean caseSens, ParCaretKind caretKind, CaretRangePos caretCmp, String text) {
    return new ParSearcher(node).find(fwd, caseSens, caretKind, caretCmp, text);
  }

  /***********************************************************************************************************/
  // aux methods

  private final TextElemsBuilder builder_ = new TextElemsBuilder();
  private final TextElemEntries   words_;

  /**
   * The builder_ field initializer runs before this body, so getWords can fill it here.
   */
  private ParSearcher(ParNode node) {
    words_ = getWords(node);
  }
  
  private SearchResult find(boolean fwd, boolean caseSens, ParCaretKind caretKind, CaretRangePos caretCmp, String text) {
    return TextElemsSearcher.find(caretKind, caretCmp, fwd, caseSens, words_, text);
  }
  
  private void getWords(ParElemNode penode) {
    final RSParElemKind pek = penode.getRS().getKind();
    // Text from text elements is added with false and expression text with true. Text that is null
    // adds nothing.
    if (pek.isText()) {
      final String text = penode.tryGetText();
      if (text != null)
        builder_.addText(text, penode, false);
    }
    else if (pek.isExpr()) {
      final String text = penode.tryGetVarText();
      if (text != null)
        builder_.addText(text, penode, true);
    }
    else if (pek.isBr() || pek.isAnchor())
      builder_.addBreak();
    else if (pek.isHTab() || pek.isImage() || pek.isNbsp())
      builder_.addWhitespace();
    else
      throw Err.errM(pek);
  }
  
  private TextElemEntries getWords(ParNode pnode) {
    for (int i=0; i <pnode.size(); i++)
      getWords(pnode.getElem(i));
    // A trailing break is added after the last element, so the sequence always ends with a break.
    builder_.addBreak();
    return builder_.getElems();
  }
}
