/*
 * Pastes the clipboard into the report at the given place, choosing a paste routine by clipboard
 * kind. An empty clipboard returns the report unchanged with an EMPTY shape, and content goes to
 * the cut-paragraph or the ordinary content paste. An entity part goes to the entity paste. A
 * value clipboard is first wrapped as a content clipboard holding one paragraph with one
 * expression that refers to a value parameter, then pasted like content. Any other clipboard kind
 * throws an inconsistent-schema error.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.complex.paste.ContentPaste;
import lorvotec.manip.impl.complex.paste.CutParPaste;
import lorvotec.manip.impl.complex.paste.EntityPaste;
import lorvotec.manip.impl.complex.paste.PasteResult;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.clipboard.ValueClipboardExt;
import lorvotec.reportschema.clipboard.ValueTails;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSPlace;

public class Paste
{

  /**
   * The kind checks are tried in a fixed order and each branch returns, so exactly one paste
   * routine runs; the style argument reaches only the entity and value paths.
   */
  public static NewManipResult paste(ERSchema schema, 
                                     RSClipboard clipboard, 
                                     SelectedRemapperArray remapper,
                                     ReportSchema report, 
                                     RSPlace place, 
                                     NewElemStyle style) {
    if (clipboard.isEmpty()) {
      return PasteResult.build(report, ManipShape.EMPTY, place);
    } else if (clipboard.isContent()) {
      // A content clipboard flagged as cut paragraph goes to CutParPaste, which takes no style and
      // no trailing flag; otherwise ContentPaste receives the content unchanged.
      if (clipboard.asContent().getCutPar())
        return CutParPaste.paste(schema, clipboard.asContent(), remapper, report, place);
      else
        return ContentPaste.paste(schema, 
                                clipboard.asContent(), 
                                remapper, 
                                report, 
                                place, 
                                true) ;
    }  else if (clipboard.isEntityPart()) {
      return EntityPaste.paste(schema, style, clipboard.asEntityPart(), remapper, report, place);
    } else if (clipboard.isValue()) {
      // The value path reuses ContentPaste by turning the value into content, so a value paste
      // ends up with the same result shape as a content paste.
      return ContentPaste.paste(schema,
                                mkValueClip(clipboard.asValue(), style) ,
                                remapper, 
                                report, 
                                place, 
                                true);
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }
  

  /**
   * Wraps a value clipboard as content: the data context binds the parameter name to the value's
   * tail, and the single expression refers to that same name, so the pasted expression resolves to
   * the copied value.
   */
  private static ContentClipboardExt mkValueClip(ValueClipboardExt type, NewElemStyle style) {
     // The name comes from RemapperUtil, which takes it from DataContextUtil, so the remappers
     // computed for a value paste and this wrapper use the same parameter name.
     String paramName = RemapperUtil.getValueClipParamName();
     
     // No entity tails are carried; the value tails hold only the one entry for the parameter.
     ClipboardDataContext clipDC = ClipboardDataContext.create(EntityTails.EMPTY, ValueTails.EMPTY.put(paramName, type.getTail()));
     ValueExpr expr = ValueExpr.createValueParam(paramName);
     RSContent content = mkContent(style, expr);
     return ContentClipboardExt.create(clipDC, content, true, null);
  }
  
  private static RSContent mkContent(NewElemStyle style, ValueExpr expr) {
    // The expression inside the new paragraph gets the id "varref_ident".
    return mkContent(mkPar(expr, style, "varref_ident"));
  }
  
  private static RSContent mkContent(RSContentElem elem) {
    return ContentHelper.createWith(elem);
  }
  
  /**
   * Builds one paragraph whose only element is a global expression wrapping a query variable
   * reference to the value expression, in the style's font, with a plain format and no break
   * symbol.
   */
  private static RSContentElem mkPar(ValueExpr expr, NewElemStyle style, String qid) {
    ValueExprWithText exprText = ValueExprWithText.create("ValueExprWithText.text  is deprecated", expr);
    RSParElem elem = RSParElem.create(style.getFont(), 
                                      RSParElemKind.mkExpr(Expr.mkExprWithId(qid, ExprKind.createGlobal(RSQueryVarRef.create(exprText))),
                                      Formatting.create(ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()))));
    // The paragraph starts with no elements, and its element list is then set to a list holding
    // just this expression element.
    return RSContentElem.createPar(createEmptyPar(style).setElems(RSParElems.EMPTY.add(elem)));
  }
  
  /**
   * Copies the style's font, margin, border, alignment, direction, line spacing, indent and border
   * thickness; the paragraph gets no tab positions and no elements.
   */
  private static RSPar createEmptyPar(NewElemStyle style) {
    return RSPar.create( 
        style.getFont(), 
        RSHTabPosArray.EMPTY, 
        style.getMargin(), 
        style.getBorder(), 
        style.getTextAlign(), 
        style.getDirection(), 
        style.getLineSpacing(), 
        style.getIndent(), 
        RSParElems.EMPTY, 
        style.getAddBorderThickness());
  }
}
