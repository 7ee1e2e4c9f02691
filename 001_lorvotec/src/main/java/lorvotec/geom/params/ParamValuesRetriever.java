/*
 * Resolves report link parameters, or one field value, from a data tree. The public entry points
 * take either a TreeData or a DataMode, and a DataMode yields a tree only in its data mode. They
 * ask GridContext for the row path of a content pointer and walk that path down to a row, then
 * read fields from that row by id. A missing row, a missing field or a field of the wrong kind
 * makes the whole result null instead of a partial one, and any unlisted variant throws GeomErr.
 */
package lorvotec.geom.params;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.GridContext;
import lorvotec.geom.data.types.DataEdge;
import lorvotec.geom.data.types.DataRowPtr;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.RSLinkParam;
import lorvotec.reportschema.document.RSLinkParamExpr;
import lorvotec.reportschema.document.RSLinkParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ParamValuesRetriever {

  public static RSQueryArgs tryGetValues(
    ReportSchema report,
    TreeData data,
    RSReportContPtr contentPtr,
    RSLinkParams params) {
    // The grid context is the chain of grid edges from the tree root to the row that holds the
    // content, so fields are read in that row's scope.
    DataRowPtr gridContext = GridContext.getGridContext(report, contentPtr);
    return tryGetValues(data, gridContext, params);
  }

  private static RSQueryArgs tryGetValues(
    TreeData data,
    DataRowPtr dataRowPtr,
    RSLinkParams params) {
    TreeData linkRow = tryFindRow(data, dataRowPtr);
    if (linkRow == null) {
      return null;
    }
    else {
      // RSQueryArgs is extended through add, whose result is reassigned on each pass. The argument
      // is keyed by the parameter name, while the field is looked up by the parameter id.
      RSQueryArgs args = RSQueryArgs.EMPTY;
      for (int i = 0; i < params.size(); i++) {
        RSLinkParam param = params.get(i);
        RSQueryArgValue paramValue = tryGetValue(param, linkRow);
        if (paramValue == null) {
          // The result is all or nothing: with parameters p1 and p2, if p2's field is absent or of
          // the wrong kind, null is returned and p1's value is discarded.
          return null;
        }
        else {
          args = args.add(RSQueryArg.create(param.getParamName(), paramValue));
        }
      }
      return args;
    }
  }

  private static RSQueryArgValue tryGetValue(
    RSLinkParam param,
    TreeData linkRow) {
    RSLinkParamExpr expr = param.getExpr();
    String id = param.getId();
    // An identifier expression must find an ident field and a value expression must find a scalar
    // field; any other expression kind throws.
    if (expr.isIdentExpr()) {
      DataValueArray ident = tryGetIdent(linkRow, id);
      if (ident != null) {
        return convert(ident);
      }
      else {
        return null;
      }
    }
    else if (expr.isValueExpr()) {
      String value = tryGetScalar(linkRow, id);
      if (value != null) {
        return convert(value);
      }
      else {
        return null;
      }
    }
    else {
      throw GeomErr.err();
    }
  }

  private static RSQueryArgValue convert(String value) {
    // A scalar is wrapped as a one-element array, so both expression kinds produce the same value
    // type.
    DataValueArray arr = DataValueArray.EMPTY.add(value);
    return RSQueryArgValue.createValue(arr);
  }

  private static RSQueryArgValue convert(DataValueArray ident) {
    // An empty ident array becomes an explicit "none" argument rather than a failure.
    if (ident.size() == 0) {
      return RSQueryArgValue.createNone();
    }
    else {
      return RSQueryArgValue.createValue(ident);
    }
  }

  private static String tryGetScalar(TreeData row, String id) {
    FieldData field = row.tryGet(id);
    if (field == null) {
      return null;
    }
    else if (field.isIdent()
      || field.isArr()
      || field.isNull()
      || field.isError()) {
      return null;
    }
    else if (field.isScalar()) {
      return field.asScalar();
    }
    else {
      throw GeomErr.err();
    }
  }

  private static DataValueArray tryGetIdent(TreeData row, String id) {
    FieldData field = row.tryGet(id);
    if (field == null) {
      return null;
    }
    else if (field.isScalar()
      || field.isArr()
      || field.isNull()
      || field.isError()) {
      return null;
    }
    else if (field.isIdent()) {
      return field.asIdent();
    }
    else {
      throw GeomErr.err();
    }
  }

  /**
   * A grid is stored as an array field whose elements are row trees, and tryFindRow uses this to
   * step one level down.
   */
  private static ArrData tryGetGrid(TreeData row, String id) {
    FieldData field = row.tryGet(id);
    if (field == null) {
      return null;
    }
    else if (field.isScalar()
      || field.isIdent()
      || field.isNull()
      || field.isError()) {
      return null;
    }
    else if (field.isArr()) {
      return field.asArr();
    }
    else {
      throw GeomErr.err();
    }
  }

  private static TreeData tryFindRow(
    TreeData data,
    DataRowPtr dataRowPtr) {
    // Each edge is consumed from the front and the rest is resolved from the row it selects. For
    // example, the path [(g1,2),(g2,0)] resolves to row 0 of g2 inside row 2 of g1, and an empty
    // path means the root itself.
    if (dataRowPtr.size() == 0) {
      return data;
    }
    else {
      DataEdge edge = dataRowPtr.get(0);
      TreeData row = tryFindRow(data, edge);
      if (row == null) {
        return null;
      }
      else {
        return tryFindRow(row, dataRowPtr.remove(0));
      }
    }
  }

  private static TreeData tryFindRow(
    TreeData data,
    DataEdge edge) {
    ArrData arr = tryGetGrid(data, edge.getExprId());
    if (arr == null) {
      return null;
    }
    else {
      int ix = edge.getRowNo();
      // Only the upper bound is checked, so a row number past the end of the grid gives null
      // instead of an exception.
      if (ix >= arr.size()) {
        return null;
      }
      else {
        return arr.get(ix);
      }
    }
  }

  public static RSQueryArgs tryGetValues(
    ReportSchema report,
    DataMode data,
    RSReportContPtr contentPtr,
    RSLinkParams params) {
    TreeData treeData = tryGetTree(data);
    if (treeData == null) {
      return null;
    }
    else {
      return tryGetValues(report, treeData, contentPtr, params);
    }
  }

  private static TreeData tryGetTree(DataMode dataMode) {
    DataModeBody mode = dataMode.getMode();
    // Only the data mode carries a tree. The formula, error, empty and more-data modes yield null
    // so that callers return null, and any other mode throws.
    if (mode.isData()) {
      return mode.asData().getData();
    }
    else if (mode.isShowFormulas()
      || mode.isErrorInData()
      || mode.isEmptyData()
      || mode.isMoreData()) {
      return null;
    }
    else {
      throw GeomErr.err();
    }
  }

  /**
   * Single-field variant: it follows the same row lookup as the parameter path but returns the raw
   * scalar string of one expression.
   */
  public static String tryGetValue(
    ReportSchema report,
    DataMode data,
    RSReportContPtr contentPtr,
    ExprWithId expr) {
    TreeData treeData = tryGetTree(data);
    if (treeData == null) {
      // Нет данных, ошибка в данных или режим формул
      return null;
    }
    else {
      DataRowPtr gridContext = GridContext.getGridContext(report, contentPtr);
      return tryGetValue(treeData, gridContext, expr);
    }
  }

  private static String tryGetValue(
    TreeData data,
    DataRowPtr dataRowPtr,
    ExprWithId expr) {
    TreeData linkRow = tryFindRow(data, dataRowPtr);
    if (linkRow == null) {
      // Нет такой строки в данных
      return null;
    }
    else {
      String value = tryGetScalar(linkRow, expr.getId());
      if (value == null) {
        // Нет поля или неверный тип
        return null;
      }
      else {
        return value;
      }
    }
  }
}
