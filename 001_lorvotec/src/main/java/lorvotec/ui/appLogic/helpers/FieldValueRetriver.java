/*
 * Fetches the distinct values of one attribute of an entity as a sorted list of strings.
 * getValuesForField first rejects entities that are missing from the schema or marked as return
 * entities. createQuery then builds a query that iterates all rows of the entity with an
 * always-true filter, groups them by the attribute read as a string, orders the groups by that
 * value and emits each group as a row keyed "value" under an iteration keyed "iter". The data
 * source runs the query under a row limit, and getResult walks the "iter" array, keeping each
 * non-empty scalar value found by tryGetVal. A failed lookup or fetch yields an empty array, while
 * an unexpected field shape throws.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;

import ocean.common.Err;

public class FieldValueRetriver {

    /**
     * Constant filter expression whose value is the boolean true, so the entity loop keeps every
     * row; its text part is empty.
     */
    private static final ValueExprWithText TRUE_FILTER =
        ValueExprWithText.create("", ValueExpr.createConstVal(TypedValue.create(
                    "true", DataType.createBoolean())));

    /**
     * Keys shared by createQuery, which names the iteration and the per-row variable with them,
     * and by getResult and tryGetVal, which read them back; changing only one side makes every
     * result empty.
     */
    private static final String ITER_KEY = "iter";
    private static final String VALUE_KEY = "value";
    private static final DataValueArray EMPTY = DataValueArray.EMPTY;
    /**
     * Row cap used when the caller passes a null limit.
     */
    private static final DataLimit DEFAULT_LIMIT = DataLimit.createRowLimit(5000);

    /**
     * zwraca wartości dla żądanego pola lub pustą listę w razie błędu
     */
    public static DataValueArray getValuesForField(ODDLDataSource dataSource, EntityRef entity, AttrRef attr, ODDLSchema odl, DataLimit limit) {

        // preliminary check
        if (isReturnEnt(odl, entity)) {
            // Unknown entities and return entities are not queried at all.
            return DataValueArray.EMPTY;
        }
        // create query
        RSQuery query = createQuery(entity, attr);
        // fetch data
        LimitedTreeData data = dataSource.tryFetchData(odl, query, RSQueryArgs.EMPTY,
                limit == null ? DEFAULT_LIMIT : limit);
        // tryFetchData signals a failed fetch with null, which is reported as no values rather
        // than as an error.
        if (data == null) {
            return DataValueArray.EMPTY;
        }
        TreeData fetchData = data.getData();
        return getResult(fetchData);
    }

    /**
     * True when the entity name is not found among the schema's ER entities or the entity is
     * flagged as a return entity; either case makes getValuesForField return an empty array.
     */
    private static boolean isReturnEnt(ODDLSchema odl, EntityRef entity) {
        Entity ent = odl.getEr().getEntities().tryGet(entity.getEntityName());
        if (ent == null || ent.getIsReturnEntity()) {
            return true;
        }
        return false;
    }

    /**
     * Collects values in row order from the "iter" field. A missing, null or error field gives an
     * empty array, and a scalar or identifier field throws, because only an array is expected
     * there.
     */
    private static DataValueArray getResult(TreeData data) {
        DataValueArray ret = EMPTY;
        // preliminary checks
        FieldData iter = data.tryGet(ITER_KEY);
        if (iter == null) {
            return ret;
        }
        if (iter.isScalar() || iter.isIdent())
            throw Err.err();
        if (iter.isArr()) {
            ArrData arr = iter.asArr();
            int s = arr.size();
            for (int i = 0; i < s; ++i) {
                // document values "get(.@value)"
                TreeData arrI = arr.get(i);
                String v = tryGetVal(arrI);
                if (v != null) {
                    // DataValueArray.add returns the extended array, so the result must be
                    // reassigned; rows whose value is missing, empty or null are skipped.
                    ret = ret.add(v);
                }
            }
        } else if (iter.isNull() || iter.isError()) {
        } else {
            throw Err.errM(iter);
        }
        return ret;
    }

    /**
     * Returns the scalar under "value", or null when the key is absent, the value is null or
     * error, or the string is empty; for example "" is dropped while "abc" is kept. Arrays and
     * identifiers throw.
     */
    private static String tryGetVal(TreeData val) throws Error {
        FieldData v = val.tryGet(VALUE_KEY);
        if (v == null)
            return null;
        if (v.isScalar()) {
            String ret = v.asScalar();
            return ret.length() > 0 ? ret : null;
        } else if (v.isArr() || v.isIdent()) {
            throw Err.err();
        } else if (v.isNull() || v.isError()) {
            return null;
        } else {
            throw Err.errM(v);
        }
    }

    private static RSQuery createQuery(EntityRef entity, AttrRef attr) {
        ForEntity forEntity = ForEntity.create(
                DomainExpr.createAll(entity),
                TRUE_FILTER);
        // The attribute is read as a string-typed value, so each grouped value reaches tryGetVal
        // as a scalar text.
        ValueExpr tmp = ValueExpr.mkAttribute(
            EnvRef.create(
                EnvRefKind.mkLocal(0, 0),
                EntityRef.create("")),
            attr,
            LinkPath.EMPTY,
            DataType.createString());
        ForExpr forExpr = ForExpr.mkGroupBy(   // only distinct values of field should be taken
                GroupByForExpr.createForEntity(forEntity),
                GroupItems.EMPTY.add(
                    GroupItem.createExpr(
                        tmp)),
                ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())));

        // query
        // .list(.query(value *in* for (.enty.@text in :all order by .enty.@text) collect (value : .enty.@text)),
        ValueExpr passExpr = ValueExpr.mkValueRef(0, 0);

        // The same reference expression is used as the row's "value" variable and, below, as the
        // sort key, so the output order follows the emitted value.
        QueryVar var = QueryVar.create(
                VALUE_KEY,
                QueryVarExpr.createValueExpr(passExpr));
        RSQueryNode node = RSQueryNode.create(
                QueryVars.EMPTY.add(var),
                QueryIters.EMPTY);
        // Ordered group-by loop with one sort entry flagged true, wrapped around the inner node
        // that emits "value" for each group.
        QueryIter iter = QueryIter.create(
            ITER_KEY,
            OrderedForExpr.create(
                forExpr,
                SortOrder.EMPTY.add(
                    OrderExpr.create(
                        ValueExprWithText.create("", passExpr),
                        true))),
            node);
        // The root node holds only the "iter" iteration; the query takes no parameters.
        node = RSQueryNode.create(
                QueryVars.EMPTY,
                QueryIters.EMPTY.add(iter));
        return RSQuery.create(
                RSQueryParams.EMPTY,
                RSQueryValueParams.EMPTY,
                node);
    }

}
