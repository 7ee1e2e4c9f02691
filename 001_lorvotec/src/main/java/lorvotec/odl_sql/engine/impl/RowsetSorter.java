/*
 * Sorts SQL rows by a plan's sort order before the merger nests them. The rows are copied to an
 * array, sorted with a comparator that walks the sort keys in order, and rebuilt into a new
 * rowset. Each key compares one column as locale text, datetime text or numbers.
 */
package lorvotec.odl_sql.engine.impl;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.Sorter;
import lorvotec.odl.intf.types.query.SortKind;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.sqlplan.PlanSortOrder;
import lorvotec.odl_sql.engine.sqlplan.PlanSortVar;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;

public class RowsetSorter {

	public static SqlRowset sort(final SqlRowset rowset, final PlanSortOrder order) {
		// No sort keys: the input rowset is returned unchanged.
		if(order.size() == 0) { return rowset; }
		
		SqlRow[] rows = new SqlRow[rowset.size()];
		for(int i=0; i<rows.length; i++) {
			rows[i] = rowset.get(i);
		}
		
		Sorter.sort(rows, new Sorter.Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return doCompare((SqlRow)o1, (SqlRow)o2, order);
			}
		});
		
		SqlRowset res = SqlRowset.EMPTY;
		for(int i=0; i<rows.length; i++) {
			res = res.add(rows[i]);
		}
		
		return res;
	}
	
	private static int doCompare(SqlRow row1, SqlRow row2, PlanSortOrder order) {
		
		for(int i=0; i<order.size(); i++) {
			PlanSortVar var = order.get(i);
			
			int col = var.getSqlCol();
			int cmpRes = compareValues(row1.get(col).tryGetValue(), row2.get(col).tryGetValue(), var.getKind());
			if(cmpRes != 0) { 
				// The first key that differs decides; a descending key negates its result.
				return var.getAscending() ? cmpRes : -cmpRes; 
			}
		}
		return 0;
	}
	
	private static int compareValues(String string1, String string2, SortKind kind) {
		
		// Missing values compare as empty strings.
		if(string1 == null) { string1 = ""; }
		if(string2 == null) { string2 = ""; }
		
		if( kind.isLexical() ) { 
			return (ODLFactory.create()).compareLocalePL(string1, string2); 
		}
		
		if( kind.isDatetime() ) { 
			return cmpDatatime(string1, string2); 
		}
		
		if( kind.isNumbers() ) { 
			return cmpNumeric(string1, string2); 
		}
		
		// A sort kind that is none of the three throws.
		throw ODLSqlErr.err();
	}
	

	/** iso compare */	 
	public static int cmpDatatime(String string1, String string2) {
		// Plain string comparison; it orders correctly only when both values share the same ISO
		// layout.
		return string1.compareTo(string2);
	}
	
	public static int cmpNumeric(String string1, String string2) {
		// Text that does not parse, including an empty string, counts as 0; so "abc" vs "-1"
		// compares 0 with -1 and gives 1.
		return cmpDouble( asDouble(string1, 0), asDouble(string2, 0) );
	}

	
	private static int cmpDouble(double d1, double d2) {
		// If either value is NaN, both tests are false and the result is 0.
		if(d1<d2) { return -1; } 
		else if(d1>d2){ return 1; } 
		else { return 0; }
	}
	
	private static double asDouble(String string1, double defaultValue) {
		try {
			return Double.parseDouble(string1);
			
		} catch (Exception e) {
			return defaultValue;
		}
	}

	
	
}
