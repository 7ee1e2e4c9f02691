/*
 * Builds one report query with a decimal value parameter, plus the matching argument list, and
 * runs it against any ODDLDataSource so that several data engines can be checked the same way.
 * query builds a root node with no variables and one iterator over all rows of the entity that
 * pass the amount filter, each row giving the variables nr and betrag. args supplies the value for
 * minBetrag as text. rows fetches the result under ITER and turns each record into a string that
 * compares equally across engines. Entity and attribute names are passed in because each source
 * may spell them differently.
 */
package lorvotec.ui.host.j2se.xml;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;

/**
 * Test helper: the report query shared by the XML, SQL Server and Oracle tests over the data in
 * src/test/resources/data/shop.*: every order (Auftrag) whose amount (Betrag) is at least the value
 * parameter minBetrag, with its number and amount.
 */
public class ShopReport {

    /**
     * Name of the iterator; rows reads the result under this key, so query and rows must agree on
     * it.
     */
    public static final String ITER = "auftraege";

    public static String resource(String name) {
        // Resolves a classpath resource under /data/ to its file path; a missing resource makes
        // getResource return null, and this line then throws.
        return ShopReport.class.getResource("/data/" + name).getFile();
    }

    /** Names as the source spells them (Oracle folds unquoted names to upper case). */
    public static RSQuery query(String entity, String nrAttr, String betragAttr) {
        EntityRef auftrag = EntityRef.create(entity);
        // Both attribute expressions read through this one environment reference with an empty
        // link path, so they take the current row's own attributes rather than following a
        // relation.
        EnvRef here = EnvRef.create(EnvRefKind.mkLocal(0, 0), auftrag);
        ValueExpr betrag = ValueExpr.mkAttribute(here, AttrRef.create(betragAttr), LinkPath.EMPTY, DataType.createDecimal());
        ValueExpr nr = ValueExpr.mkAttribute(here, AttrRef.create(nrAttr), LinkPath.EMPTY, DataType.createInteger());
        // Greater-or-equal, so an amount equal to minBetrag is kept.
        ValueExpr filter = ValueExpr.mkBinaryExpr(betrag, ValueExpr.createValueParam("minBetrag"),
                BinaryExprKind.createCmp(CmpExprKind.createGeq()));
        QueryVars vars = QueryVars.EMPTY
                .add(QueryVar.create("nr", QueryVarExpr.createValueExpr(nr)))
                .add(QueryVar.create("betrag", QueryVarExpr.createValueExpr(betrag)));
        ForExpr forExpr = ForExpr.createForEntity(ForEntity.create(DomainExpr.createAll(auftrag),
                ValueExprWithText.create(betragAttr + " >= minBetrag", filter)));
        QueryIter iter = QueryIter.create(ITER, OrderedForExpr.create(forExpr, SortOrder.EMPTY),
                RSQueryNode.create(vars, QueryIters.EMPTY));
        // minBetrag is declared here as a decimal value parameter; args must supply an argument
        // under the same name.
        return RSQuery.create(RSQueryParams.EMPTY,
                RSQueryValueParams.EMPTY.put("minBetrag", ParamDataType.create(DataType.createDecimal(), false)),
                RSQueryNode.create(QueryVars.EMPTY, QueryIters.EMPTY.add(iter)));
    }

    public static RSQueryArgs args(String minBetrag) {
        // The amount travels as a string, for example "50", in a one-element value array.
        return RSQueryArgs.EMPTY.add(RSQueryArg.create("minBetrag",
                RSQueryArgValue.createValue(DataValueArray.EMPTY.add(minBetrag))));
    }

    /** Runs the query and returns "nr:betrag" per row, sorted, amounts without trailing zeros. */
    public static List<String> rows(ODDLDataSource ds, RSQuery query, String minBetrag, DataLimit limit) {
        // The schema is fetched first because tryFetchData takes it alongside the query.
        ODDLSchema oddl = ds.tryRetrieveODDL();
        LimitedTreeData res = ds.tryFetchData(oddl, query, args(minBetrag), limit);
        FieldData field = res.getData().tryGet(ITER);
        // A non-array field means the fetch produced no rows level; the error carries the whole
        // result text to show why.
        if (!field.isArr()) throw new AssertionError("no rows: " + res);
        ArrData arr = field.asArr();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < arr.size(); i++) {
            TreeData row = arr.get(i);
            // The SQL engine answers an empty level with one record that holds only the level's
            // errors (RowsetMerger), the XML engine with no record.
            if (!row.hasKey("nr")) continue;
            // Normalises the amount so that engines returning different scales compare equal:
            // 100.00 strips to 1E+2 and prints as 100, and 5.50 prints as 5.5.
            BigDecimal betrag = new BigDecimal(row.tryGet("betrag").asScalar()).stripTrailingZeros();
            rows.add(row.tryGet("nr").asScalar() + ":" + betrag.toPlainString());
        }
        // This is a string sort, not a numeric one: 10:5.5 sorts before 9:1, and 11:70 before
        // 12:100.
        Collections.sort(rows);
        return rows;
    }
}
