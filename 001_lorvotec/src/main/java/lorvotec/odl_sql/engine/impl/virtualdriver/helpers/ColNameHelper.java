/*
 * Builds an ordered ColNames list, either from a RetColOrder or from the select list of a plain
 * SELECT. Each select item must carry an alias, which becomes its name. Unions throw as not
 * implemented.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColNames;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.RetColOrder;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;

import ocean.common.Err;

public class ColNameHelper{
  public static ColNames getColNames(RetColOrder order){
    ColNames names = ColNames.EMPTY;
    int size = order.size();
    for(int i=0;i<size;i++)
      names = names.add(order.get(i));
    return names;
  }
  public static ColNames getColNames(QueryExpr queryExpr){
    if(queryExpr.isSelect())
      return getColNames(queryExpr.asSelect().getSelectList());
    if(queryExpr.isUnion())
      throw Err.err("not implemented");
    throw Err.errM(queryExpr);
  }
  public static ColNames getColNames(SelectList selectList){
    ColNames names = ColNames.EMPTY;
    int size = selectList.size();
    for(int i=0;i<size;i++){
      SelectItem selectItem = selectList.get(i);
      names = names.add(getName(selectItem));
    }
    return names;
  }
  /**
   * Only aliased items yield a name: a plain column or the match-all star raises an internal
   * error, so the select list passed in must contain aliased items only.
   */
  private static String getName(SelectItem item){
    if(item.isColumn() || item.isMatchAllStar())
      throw Err.err("internal error");
    if(item.isColAlias())
      return item.asColAlias().getAlias();
    throw Err.errM(item);
  }
}
