/*
 * Hands out one manipulator object for each editing area of a report schema, such as text,
 * selection, style, tables, grids, charts, images and data. Each getter builds a new instance on
 * every call, and this class keeps no fields, so nothing is shared between the objects it returns.
 * Expression handling is the one area without a named implementation class. Instead, an anonymous
 * ExpressionManip forwards each call to static methods, mostly in ExpressionManipImpl. Clipboard
 * content for function expressions goes to TextElemsManip, and the filter and sort checks are
 * answered by ExprHelper.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.complex.TextElemsManip;
import lorvotec.manip.impl.expr.ExprHelper;
import lorvotec.manip.intf.CaretManip;
import lorvotec.manip.intf.ChartManip;
import lorvotec.manip.intf.ColumnWidthManip;
import lorvotec.manip.intf.ContentModifiersManip;
import lorvotec.manip.intf.DataManip;
import lorvotec.manip.intf.EntityManip;
import lorvotec.manip.intf.ExprMakerManip;
import lorvotec.manip.intf.ExpressionManip;
import lorvotec.manip.intf.GridManip;
import lorvotec.manip.intf.GridVsIterManip;
import lorvotec.manip.intf.GroupByManip;
import lorvotec.manip.intf.HeaderManip;
import lorvotec.manip.intf.ImageManip;
import lorvotec.manip.intf.Manipulator;
import lorvotec.manip.intf.PageHeadresManip;
import lorvotec.manip.intf.RptLinksManip;
import lorvotec.manip.intf.SelManip;
import lorvotec.manip.intf.StyleManip;
import lorvotec.manip.intf.TableManip;
import lorvotec.manip.intf.TextManip;
import lorvotec.manip.intf.types.ExprCorrectOption;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFNames;

public class ManipulatorImpl 
implements Manipulator {
  
  /**
   * Returns a new TextManipImpl on every call; a caller that needs the same instance across calls
   * must keep the returned object itself.
   */
  @Override
  public TextManip getTextManip() {
    return new TextManipImpl();
  }

  @Override
  public SelManip getSelManip() {
    return new SelManipImpl();
  }

  @Override
  public StyleManip getStyleManip() {
    return new StyleManipImpl();
  }

  @Override
  public ColumnWidthManip getColumnWidthManip() {
    return new ColumnWidthManipImpl();
  }

  @Override
  public HeaderManip getHeaderManip() {
    return new HeaderManipImpl();
  }

  @Override
  public TableManip getTableManip() {
    return new TableManipImpl();
  }

  @Override
  public ContentModifiersManip getContentModifiersManip() {
    return new ContentModifiersManipImpl();
  }

  @Override
  public ExpressionManip getExpressionManip() {
    // The anonymous implementation has no fields, so its methods behave exactly like the static
    // calls they forward to. Changing an argument order here changes which value each downstream
    // parameter receives.
    return new ExpressionManip() {
      @Override
      public ReportSchema prettyPrint(ReportSchema rs, ERSchema ers, UFNames ufNames) {
        return ExpressionManipImpl.print(rs, ers, ufNames);
      }
      
      @Override
      public RSClipboard tryGetUFExprContent(UFExpr ufExpr, EntityTail tail, ReportSchema rs, ERSchema ers, NewElemStyle style) {
        return TextElemsManip.tryGetUFExprContent(ufExpr, tail, rs, ers, style);
      }
      
      @Override
      public ExprCorrectOption checkExprCorrect(String expr, ReportSchema rs, ERSchema ers, RSSel sel, UFNames ufNames) {
        return ExpressionManipImpl.checkExprCorrect(expr, rs, ers, sel, ufNames);
      }
      
      @Override
      public ExprCorrectOption checkExprCorrect(String expr, ERSchema ers, UFNames ufNames, ExtendedEnv repEnv,
          ExtendedEnv folioEnv) {
        return ExpressionManipImpl.checkExprCorrect(expr, ers, ufNames, repEnv, folioEnv);
      }
      
      @Override
      public boolean isFilterExpr(Expr expr) {
        return ExprHelper.tryGetVarRef(expr) != null;
      }
      
      @Override
      public boolean isDefaultSortExpr(Expr expr) {
        return ExprHelper.isValueExpr(expr);
      }
      
      @Override
      public String prettyPrintLinkExpr(LinkExpr expr, ExtendedEnv env, UFNames ufNames, ERSchema ers) {
        return ExpressionManipImpl.prettyPrintLinkExpr(expr, env, ufNames, ers);
      }
      
      @Override
      public String prettyPrintExpr(ExprKind expr, ExtendedEnv env, ExtendedEnv folioEnv, UFNames ufNames, ERSchema ers) {
        return ExpressionManipImpl.prettyPrintExpr(expr, env, folioEnv, ufNames, ers);
      }
      
      @Override
      public String prettyPrintExpr(ValueExpr expr, UFNames ufNames, ExtendedEnv env, ERSchema ers) {
        return ExpressionManipImpl.prettyPrintExpr(expr, env, ufNames, ers);
      }
      
      @Override
      public String prettyPrintExpr(ExprHolder expr, ExtendedEnv env, ExtendedEnv folioEnv, UFNames ufNames, ERSchema ers) {
        return ExpressionManipImpl.prettyPrintExpr(expr, env, folioEnv, ufNames, ers);
      }
      
      @Override
      public String prettyPrintForExpr(ForExpr expr, ExtendedEnv env, UFNames ufNames, ERSchema ers) {
        return ExpressionManipImpl.prettyPrintForExpr(expr, env, ufNames, ers);
      }
      
      @Override
      public String prettyNicePrintExpr(ValueExpr expr, UFNames ufNames, ExtendedEnv env, ERSchema ers) {
        return ExpressionManipImpl.prettyNicePrintExpr(expr, env, ufNames, ers);
      }
      
      @Override
      public ValueExpr tryParseValueExpr(String text, ExtendedEnv env, UFNames ufNames, ERSchema ers) {
        return ExpressionManipImpl.tryParseValueExpr(text, env, ufNames, ers);
      }
      
      @Override
      public ForExpr tryParseForExpr(String text, ExtendedEnv env, UFNames ufNames, ERSchema ers) {
        return ExpressionManipImpl.tryParseForExpr(text, env, ufNames, ers);
      }
      
      @Override
      public LinkPath tryParseLinkPath(String text, ExtendedEnv env, UFNames ufNames, ERSchema ers) {
        return ExpressionManipImpl.tryParseLinkPath(text, env, ufNames, ers);
      }
      
      @Override
      public ValueExpr remapExpr(ERSchema ers, QueryEnv queryEnv, ValueExpr expr, EntityRef baseQueryEntity, EnvRef baseRptVar, LinkPath inEntPath) {
        return ExpressionManipImpl.remapExpr(ers, queryEnv, expr, baseQueryEntity, baseRptVar, inEntPath);
      }
      
      @Override
      public ValueExpr inline(ValueExpr vExpr, ExtendedEnv env, ERSchema schema) {
        return ExpressionManipImpl.inline(vExpr, env, schema);
      }
      
      @Override
      public ReportSchema convertExpressions(ReportSchema rs, ERSchema ers, UFExprs ufExprs) {
        return ExpressionManipImpl.convertExpressions(rs, ers, ufExprs);
      }
    };
  }
  
  @Override
  public GridVsIterManip getGridVsIterManip() {
    return new GridVsIterManipImpl();
  }
  
  @Override
  public EntityManip getEntityManip() {
    return new EntityManipImpl();
  }

  /**
   * The folio getter is served by ExprMakerManipImpl.
   */
  @Override
  public ExprMakerManip getFolioManip() {
    return new ExprMakerManipImpl();
  }

  @Override
  public CaretManip getCaretManip() {
    return new CaretManipImpl();
  }

  @Override
  public GroupByManip getGroupManip() {
    return new GroupByManipImpl();
  }

  @Override
  public GridManip getGridManip() {
    return new GridManipImpl();
  }
  
  @Override
  public PageHeadresManip getPageHeadresManip() {
    return new PageHeadresManipImpl();
  }
  
  @Override
  public RptLinksManip getRptLinksManip() {
    return new RptLinksManipImpl();
  }

  @Override
  public ChartManip getChartManip() {
    return new ChartManipImpl();
  }

  /**
   * Returns a new ImageManipImpl on every call; that class keeps no fields, so any two instances
   * behave the same.
   */
  @Override
  public ImageManip getImageManip() {
    return new ImageManipImpl();
  }
  
  @Override
  public DataManip getDataManip() {
    return new DataManipImpl();
  }
}
