/*
 * Exposes each row of an accessor array as a DataContext, with the environment holding the total
 * row count and that row's number.
 */
package lorvotec.geom.data;

import lorvotec.geom.data.expr.DataAccessor;
import lorvotec.geom.data.expr.ExprEnv;

public class DataContextArray {

	private final DataAccessor.Array dcarr;
	private final ExprEnv base;
	private final boolean showFormulas;

		public DataContextArray(DataAccessor.Array arr, ExprEnv env, boolean showFormulas) {
			base = env.setRowsCount(arr.size());
			this.showFormulas = showFormulas;
			dcarr = arr;
		}

		public DataContext get(int i) {
			// Index i maps to row number i + 1, so row numbers start at 1.
			return DataContext.create(dcarr.get(i), base.setRowNr(i + 1), showFormulas);
		} //end get

		public int size() {
			return dcarr.size();
		} //end size		
	} //end class
