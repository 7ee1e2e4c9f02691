/*
 * Checks that AggregationProcessor, given an empty rowset, returns one row for a signature of one
 * count and none for a signature that also has a group element.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import static org.junit.Assert.assertEquals;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.AggrElem;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.AggregationSig;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlRowset;

import org.junit.Test;

public class AggregationProcessorTest {

    @Test
    public void groupedCountOverNoRowsGivesNoRows() {
        AggregationSig count = AggregationSig.EMPTY.add(AggrElem.createAggr(SqlAggrKind.createCount()));
        // The same count, preceded by a group element, which turns the whole-table aggregate into
        // a per-group one.
        AggregationSig grouped = AggregationSig.EMPTY.add(AggrElem.createGroupElem()).add(AggrElem.createAggr(SqlAggrKind.createCount()));
        // SELECT COUNT(x) over no rows gives one row, SELECT g, COUNT(x) ... GROUP BY g none.
        assertEquals(1, AggregationProcessor.process(count, SqlRowset.EMPTY).size());
        assertEquals(0, AggregationProcessor.process(grouped, SqlRowset.EMPTY).size());
    }
}
