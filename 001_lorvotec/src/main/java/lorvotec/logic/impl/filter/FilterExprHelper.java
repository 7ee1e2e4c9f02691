/*
 * Resolves and classifies the data types of query value expressions, and turns query iterators and
 * report variable references into the forms the filter code works with. tryResolveType and
 * tryAsValueRefExpr both ask ExpressionHelper for a type and return null instead of throwing when
 * that type is null or an error type. isError is the shared check. It accepts exactly the integer,
 * boolean, decimal, string and datetime kinds, so any other kind makes these callers throw rather
 * than return null.
 */
package lorvotec.logic.impl.filter;

import lorvotec.logic.intf.types.AttrExpr;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.logic.odl_rs.ExpressionHelper;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

import ocean.common.Err;

public class FilterExprHelper {

  /**
   * Shared type instances, created once when the class loads, that isDate, isString and isBoolean
   * compare against with eq.
   */
  private static final DataType DATE = DataType.createDatetime();
  private static final DataType STRING = DataType.createString();
  private static final DataType BOOLEAN = DataType.createBoolean();

  public static DataType tryResolveType(ValueExpr expr, ExtendedEnv env, ERSchema er) {
    DataType type = ExpressionHelper.tryResolveType(env, expr, er);
    if (type == null)
      return null;

    return isError(type) ? null : type;
  }

  public static boolean isDate(DataType type) {
    return type.eq(DATE);
  }

  public static boolean isString(DataType type) {
    return type.eq(STRING);
  }

  public static boolean isBoolean(DataType type) {
    return type.eq(BOOLEAN);
  }

  /**
   * Returns false for the five value kinds and true for the error kind. It throws the error built
   * by Err.errM for any other kind, so callers must pass only types of these six kinds.
   */
  public static boolean isError(DataType type) {
    if (type.isInteger())
      return false;
    if (type.isBoolean())
      return false;
    if (type.isDecimal())
      return false;
    if (type.isString())
      return false;
    if (type.isDatetime())
      return false;
    if (type.isError())
      return true;
    throw Err.errM(type);
  }

  public static ForEntity tryAsForEntity(ForExpr expr) {
    if (expr.isForEntity())
      return expr.asForEntity();

    if (expr.isForJoin())
      throw Err.err("Not yet implemented");

    // A group-by is unwrapped through its inner iterator and retried, so nested group-bys reduce
    // to the entity they finally iterate, or to null.
    if (expr.isGroupBy()) {
      GroupByForExpr iter = expr.asGroupBy().getIter();
      return tryAsForEntity(ForExprHelpers.toForExpr(iter));
    }

    // Iteration over a group and error iterators have no single entity, so callers get null.
    if (expr.isIterGroup() || expr.isError())
      return null;

    throw Err.errM(expr);
  }

  public static ValueRefExpr tryAsValueRefExpr(VarRef ref, ExtendedEnv env, ERSchema er) {
    ValueExpr expr = ref.getQuery().getExpr().getExpr();
    DataType typeOrNull = ExpressionHelper.tryResolveType(env, expr, er);
    if (typeOrNull == null || isError(typeOrNull))
      return null;

    // A non-attribute expression becomes a plain reference that carries only the variable's
    // identifier and its resolved type.
    final AttrValueExpr attr = ValueExprHelper.tryAsAttrValueExpr(expr);
    if (attr == null)
      return ValueRefExpr.mkRefExpr(ref.getIdent(), typeOrNull);

    // For an attribute, the entity it belongs to is looked up in the environment. The result is
    // null when that entity cannot be resolved or is unknown.
    final EntityType entity = ODLFactory.createEnvUtils(er).tryResolveAttrEntity(attr, env.getEnv());
    if (entity == null)
      return null;

    EntityRef entityRef = tryAsEntity(entity.getEntity());
    if (entityRef == null)
      return null;

    return ValueRefExpr.mkAttrRefExpr(ref.getIdent(), AttrExpr.createAttrValueExpr(attr), entityRef,
        typeOrNull);
  }

  private static EntityRef tryAsEntity(EntityRefOption entOpt) {
    if (entOpt.isEntity())
      return entOpt.asEntity();
    if (entOpt.isUnknown())
      return null;
    throw Err.errM(entOpt);
  }
}
