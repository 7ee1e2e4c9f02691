/*
 * Implements the text-editing operations of the report editor by handing each one to
 * TextElemsManip or TextChangesManip. Most editing methods follow one pattern: validate the
 * incoming report with its line breaks and caret or selection, run the manipulation, let
 * ResultConverter.convert turn the raw result into a ManipResult using the same breaks and carets,
 * then validate that result before returning it. The query methods return data instead of a
 * ManipResult. tryGetValueExprWithText also pretty-prints a global expression found at the
 * selection.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.complex.TextChangesManip;
import lorvotec.manip.impl.complex.TextElemsManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprParserHelpers;
import lorvotec.manip.impl.expr.PrettyExprWriter;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.ValueExprWithEnv;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.TextManip;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.manip.intf.types.FirstLastInsertPgNr;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NamesDict;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.PageNumberPlace;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class TextManipImpl implements TextManip {


  /**
   * Validation runs twice. The first pass checks the inputs, so a malformed report, break list or
   * caret fails before any edit. The second pass checks the converted result, so an inconsistent
   * outcome is rejected instead of returned.
   */
  @Override
  public ManipResult insertText(String txt, NewElemStyle style, ReportSchema report,
    RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertText(txt, style, report, caret), breaks, carets));
  }


  @Override
  public ManipResult insertBr(NewElemStyle style, ReportSchema report,
    RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertBr(style, report, caret), breaks, carets));
  }


  @Override
  public ManipResult insertPageBr(NewElemStyle style, ReportSchema report,
    RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertPageBr(style, report, caret), breaks, carets));
  }


  /**
   * This signature takes the report before the style, unlike the other insert methods. The
   * arguments are reordered into TextElemsManip's style, report, caret order.
   */
  @Override
  public ManipResult insertNewLine(ReportSchema report, NewElemStyle style, RSCaret caret,
    RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertNewLine(style, report, caret), breaks, carets));
  }


  @Override
  public ManipResult insertAnchor(RSAnchorData anchor, NewElemStyle style, ReportSchema report,
    RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertAnchor(anchor, style, report, caret), breaks, carets));
  }


  @Override
  public ManipResult editAnchor(RSAnchorData anchor, NewElemStyle style, ReportSchema report,
    RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.editAnchor(anchor, style, report, caret), breaks, carets));
  }


  /**
   * This is a plain lookup with no validation. Whatever TextElemsManip returns reaches the caller
   * unchanged.
   */
  @Override
  public RSAnchorData tryGetCurrentAnchor(ReportSchema rs, RSCaret caret) {
    return TextElemsManip.tryGetCurrentAnchor(rs, caret);
  }


  /**
   * Delete and Backspace go through TextChangesManip instead of TextElemsManip. They also pass the
   * ER schema along with the report and caret.
   */
  @Override
  public ManipResult pressedDelete(ReportSchema report, ERSchema schema, RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets) {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextChangesManip.processDelete(report, schema, caret), breaks, carets));
  }

  @Override
  public ManipResult pressedBackspace(ReportSchema report, ERSchema schema, RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets) {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextChangesManip.processBackspace(report, schema, caret), breaks, carets));
  }


  @Override
  public ManipResult insertNbsp(NewElemStyle style,
    ReportSchema report,
    RSCaret caret,
    RSLinePtrs breaks,
    RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertNbsp(style, report, caret), breaks, carets));
  }

  @Override
  public ManipResult insertHTab(NewElemStyle style, ReportSchema report, RSCaret caret,
    RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertHTab(style, report, caret), breaks, carets));
  }


  /**
   * This changes a report-wide value rather than acting at a position. Only the report and breaks
   * are validated, and no caret reaches the manipulation, but the carets are still handed to the
   * converter with the breaks.
   */
  @Override
  public ManipResult changeDefHTabSize(ReportSchema report, Length defTabSize, RSLinePtrs breaks, RSDualCaretArray carets) {
    Validator.validate(report, breaks);
    return Validator.validate(ResultConverter.convert(TextElemsManip.changeDefHTabSize(report, defTabSize), breaks, carets));
  }


  /**
   * Only the report and selection are validated before TextChangesManip describes the expression
   * there. tryGetValueExprWithoutText builds on this result.
   */
  @Override
  public ExprOption getExprInfo(ERSchema schema, ReportSchema report, RSSel sel) {
    Validator.validate(report, sel);
    return TextChangesManip.getExprInfo(schema, report, sel);
  }


  /**
   * The selection, not a caret, marks the expression to change. The new text is passed to
   * TextChangesManip together with the ER schema and the user function names.
   */
  @Override
  public ManipResult changeExpr(String expr,
    ReportSchema report,
    RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets, ERSchema schema,
    UFNames ufn)
  {
    Validator.validate(report, breaks, sel);
    return Validator.validate(ResultConverter.convert(TextChangesManip.changeExpr(schema,expr,report, sel, ufn), breaks, carets));
  }


  @Override
  public ManipResult changeExprId(String exprId, ReportSchema report, RSSel sel,
    RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, sel);
    return Validator.validate(ResultConverter.convert(TextChangesManip.changeExprId(exprId, report, sel), breaks, carets));
  }


  /**
   * The id argument is forwarded as given, together with the schema and user function names, to
   * TextElemsManip.insertExpr.
   */
  @Override
  public ManipResult insertExpr(String expr, String exprIdOrNull, NewElemStyle style, ReportSchema report,
    RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets, ERSchema schema, UFNames ufn)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertExpr(schema, expr, exprIdOrNull,
      style, report, caret, ufn), breaks, carets));
  }


  @Override
  public ManipResult changeExprFormat(ExprFormat format, ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets) {
    Validator.validate(report, breaks, sel);
    return Validator.validate(ResultConverter.convert(TextChangesManip.changeExprFormat(format, report, sel), breaks, carets));
  }


  /**
   * Only the report is validated on entry, since no caret or selection is taken. The two name
   * dictionaries go straight to TextChangesManip.
   */
  @Override
  public ManipResult changeParamsNames(ReportSchema report, NamesDict entNames, NamesDict valNames,
    RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report);
    return Validator.validate(ResultConverter.convert(TextChangesManip.changeParamsNames(report, entNames, valNames), breaks, carets));
  }

  @Override
  public ManipResult insertImage(RSImage image, NewElemStyle style, ReportSchema report,
    RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(TextElemsManip.insertImage(image, style, report, caret), breaks, carets));
  }



  /**
   * Maps each selection kind to the content pointer it lives in: a caret's prefix, a normal
   * selection's context, or the content of the grid, table or iter pointer. Any other kind throws
   * an inconsistent-schema error.
   */
  private static RSReportContPtr getContentPtr(RSSel sel) {
    if(sel.isCaret()) return sel.asCaret().getPrefix();
    else if(sel.isNormal()) return sel.asNormal().getContext();
    else if(sel.isGrid()) return sel.asGrid().getGridPtr().getContent();
    else if(sel.isTable()) return sel.asTable().getTablePtr().getContent();
    else if(sel.isIter()) return sel.asIter().getIterPtr().getContent();
    else throw ManipErrors.inconsistentSchema();
  }


  /**
   * Returns a value expression with its query environment only for global expressions. A global
   * expression yields its query's expression, and an expression with id yields the expression of
   * its global kind. No expression, local, error and base-reference cases give null. Any
   * unrecognized variant throws an inconsistent-schema error.
   */
  private ValueExprWithEnv tryGetValueExprWithoutText(ERSchema schema, ReportSchema rs, RSSel sel) {
    ExprOption exprOption = getExprInfo(schema, rs, sel);
    if(exprOption.isNone()) return null;
    else if(exprOption.isExpr()) {
      QueryEnv env = exprOption.asExpr().getEnv();
      ExprHolder exprHolder = exprOption.asExpr().getExpr();
      if(exprHolder.isExpr()) {
        Expr expr = exprHolder.asExpr().getExpr();
        if(expr.isGlobal()) {
          return ValueExprWithEnv.create(
            expr.asGlobal().getQuery().getExpr(),
            env);
        }
        else if(expr.isLocal()) return null;
        else if(expr.isError()) return null;
        else if(expr.isExprWithId()){
          // An expression with an id wraps an ExprKind that has the same global, local and error
          // cases, which are checked the same way.
          ExprWithId exprWithId = expr.asExprWithId();
          ExprKind r = exprWithId.getExpr();
          if(r.isGlobal()) return ValueExprWithEnv.create(r.asGlobal().getExpr(), env);
          else if(r.isLocal()) return null;
          else if(r.isError()) return null;
          else throw ManipErrors.inconsistentSchema();
        }
        else throw ManipErrors.inconsistentSchema();
      }
      else if (exprHolder.isBaseRef()) return null;
      else throw ManipErrors.inconsistentSchema();
    }
    else throw ManipErrors.inconsistentSchema();
  }


  @Override
  public ValueExprWithText tryGetValueExprWithText(ERSchema schema, ReportSchema rs, UFNames ufNames, RSSel sel) {
    // A null from the lookup passes straight through. The caller therefore gets null for a missing
    // or non-global expression.
    ValueExprWithEnv vewe = tryGetValueExprWithoutText(schema, rs, sel);
    if(vewe == null) return null;
    ValueExprWithText expr = vewe.getExpr();
    // The text is regenerated rather than reused. The query environment is converted to a data
    // environment and the report's expression dictionary is extracted, then PrettyExprWriter
    // renders the expression against both and the user function names.
    DataEnv dataEnv = ExprParserHelpers.convert(vewe.getEnv());
    NewExprDict exprDict = ExpressionExtractor.extract(rs, schema);
    String text = PrettyExprWriter.print(expr.getExpr(), ufNames, schema , dataEnv, exprDict);
    // setText's return value is what gets returned, so this reassignment is what puts the printed
    // text into the result.
    expr = expr.setText(text);
    return expr;
  }


  /**
   * The caret is validated as in the other inserts but is not passed to
   * TextElemsManip.insertPageNumberParagraph. Placement comes from headerOrFooter and
   * firstLastPgNr instead.
   */
  @Override
  public ManipResult insertPageNumberParagraph(ERSchema schema,
    PageNumberPlace headerOrFooter, FirstLastInsertPgNr firstLastPgNr,
    NewElemStyle style, ReportSchema report, RSCaret caret, RSLinePtrs breaks,
    RSDualCaretArray carets)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(
      TextElemsManip.insertPageNumberParagraph(schema,
        headerOrFooter,
        firstLastPgNr,
        style,
        report), breaks, carets));
  }


  /**
   * The date arrives as a ready string. It is passed on unchanged with the style, caret and ER
   * schema.
   */
  @Override
  public ManipResult insertConstDate(String date, ReportSchema report,
    NewElemStyle style, RSCaret caret, RSLinePtrs breaks,
    RSDualCaretArray carets, ERSchema schema)
  {
    Validator.validate(report, breaks, caret);
    return Validator.validate(ResultConverter.convert(
      TextElemsManip.insertConstDate(date, style, report, caret, schema), breaks, carets));
  }

}
